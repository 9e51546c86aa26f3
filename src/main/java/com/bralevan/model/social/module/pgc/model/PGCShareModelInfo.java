/*
 * Pairs one PGCShareModel share record with the sharing user's UserInfo.
 */
package com.bralevan.model.social.module.pgc.model;

import com.bralevan.model.common.model.UserInfo;

public class PGCShareModelInfo {
	public PGCShareModel model;
	public UserInfo user;
}
