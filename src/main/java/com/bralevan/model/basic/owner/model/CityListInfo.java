/*
 * A serializable wrapper holding a list of CityInfo entries.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CityListInfo implements Serializable {
    public ArrayList<CityInfo> cityList;
}
