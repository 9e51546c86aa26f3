/*
 * Wraps a list of picture sets, initialized empty rather than null.
 */
package com.bralevan.model.social.module.pgc.model;

import java.util.ArrayList;
import java.util.List;

public class PgcItemVo {
	public List<PictorialInfo> pictorialInfoList =new ArrayList<>();
}
