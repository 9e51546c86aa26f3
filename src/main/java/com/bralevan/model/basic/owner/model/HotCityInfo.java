/*
 * A serializable pair holding a community id and its name.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;

public class HotCityInfo implements Serializable {
    public int communityId;
    public String communityName;
}
