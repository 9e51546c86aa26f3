/*
 * Cached area choice holding the area id, the area name and a default flag.
 */
package com.framework.template.model.init;

public class InitDataE implements InitData {

    public String areaId;

    public String areaName;

    public boolean isDefault;

}
