/*
 * A serializable region entry that sorts by its pySname string.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;

public class CityInfo implements Serializable, Comparable<CityInfo> {

    public String code;
    public String name;
    public int level;
    public int infoType;
    public int regionId;
    public String pySname;
    public int status;

    /**
     * Uses natural String order on pySname. A null pySname on either side throws a
     * NullPointerException, so sorting needs every entry to have one.
     */
    @Override
    public int compareTo(CityInfo cityInfo) {
        return this.pySname.compareTo(cityInfo.pySname);
    }
}
