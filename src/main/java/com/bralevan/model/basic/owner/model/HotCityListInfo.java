/*
 * A serializable wrapper holding a list of HotCityInfo community entries.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotCityListInfo implements Serializable {
    public ArrayList<HotCityInfo> communityList;
}
