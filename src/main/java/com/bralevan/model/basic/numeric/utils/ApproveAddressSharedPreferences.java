/*
 * Persists the address a user picks during verification in the preference file approve_address.
 * Building, unit and house ids and names are saved one by one as a draft, and saveSubmitInfo
 * copies the current draft into separate submit keys plus a combined address, so later draft edits
 * leave the submitted values unchanged until saveSubmitInfo runs again. Every getter returns ""
 * when its key was never written.
 */
package com.bralevan.model.basic.numeric.utils;

import com.framework.lib.preferences.BaseSharedPreferences;

/**住区认证
 */
public class ApproveAddressSharedPreferences extends BaseSharedPreferences {
    private static final String UNIT_ID = "unit_id";
    private static final String UNIT_NAME = "unit_name";
    private static final String BUILD_ID = "build_id";
    private static final String BUILD_NAME = "build_name";
    private static final String HOUSE_ID = "house_id";
    private static final String HOUSE_NAME = "house_name";
    private static final String ADDRESS = "address";
    private static final String SUBMIT_BUILD_ID = "submit_build_id";
    private static final String SUBMIT_HOUSE_ID = "submit_house_id";
    private static final String SUBMIT_UNIT_ID = "submit_unit_id";


    @Override
    protected String getFileName() {
        return "approve_address";
    }

    /**
     * Obtains the instance through the base class lookup keyed by this class.
     */
    public static ApproveAddressSharedPreferences getInstance() {
        return getInstance(ApproveAddressSharedPreferences.class);
    }

    public void saveBuildId(String buildId) {
        put(BUILD_ID, buildId);
    }

    public String getBuildId() {
        return get(BUILD_ID, "");
    }

    public void saveBuildName(String buildName) {
        put(BUILD_NAME, buildName);
    }

    public String getBuildName() {
        return get(BUILD_NAME, "");
    }

    public void saveUnitId(String unitId) {
        put(UNIT_ID, unitId);
    }

    public String getUnitId() {
        return get(UNIT_ID, "");
    }

    public void saveUnitName(String unitName) {
        put(UNIT_NAME, unitName);
    }

    public String getUnitName() {
        return get(UNIT_NAME, "");
    }

    public void saveHouseId(String houseId) {
        put(HOUSE_ID, houseId);
    }

    public String getHouseId() {
        return get(HOUSE_ID, "");
    }

    public void saveHouseName(String houseName) {
        put(HOUSE_NAME, houseName);
    }

    public String getHouseName() {
        return get(HOUSE_NAME, "");
    }
    /**
     * Reads the draft back through the getters, so the draft setters must run first; names join
     * with no separator, e.g. 3栋, 2单元 and 101 give 3栋2单元101, and a missing part drops out as "".
     */
    public void saveSubmitInfo() {
        put(ADDRESS, getBuildName() + getUnitName() + getHouseName());
        put(SUBMIT_BUILD_ID, getBuildId());
        put(SUBMIT_UNIT_ID, getUnitId());
        put(SUBMIT_HOUSE_ID, getHouseId());
    }
    public String getAddress(){
        return get(ADDRESS,"");
    }
    public String getSubmitBuildId() {
        return get(SUBMIT_BUILD_ID,"");
    }

    public String getSubmitUnitId() {
        return get(SUBMIT_UNIT_ID,"");
    }

    public String getSubmitHouseId() {
        return get(SUBMIT_HOUSE_ID,"");
    }
}
