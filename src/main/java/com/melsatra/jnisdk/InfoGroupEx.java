/*
 * Holds the same group data as InfoGroup plus a group type, delivered through onGroupListEx;
 * unlike InfoGroup it is not Serializable.
 */
package com.melsatra.jnisdk;

public class InfoGroupEx {
    public int dwGroupID;
    public int dwParentID;
    public String groupName;
    public int dwSequence;
    public int dwGroupType;    // EGroupType GROUP_TYPE_HOME|GROUP_TYPE_INDOOR|GROUP_TYPE_ROOM

    public InfoGroupEx() {

    }

    public InfoGroupEx(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The type comes last, after the name; copying the name with new String throws
     * NullPointerException if it is null.
     */
    public InfoGroupEx(int one, int two, int three, String four, int five) {
        dwGroupID  = one;
        dwParentID = two;
        dwSequence = three;
        groupName  = new String(four);
        dwGroupType = five;
    }
}
