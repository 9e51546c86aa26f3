/*
 * Carries a group's ID, parent ID, name and sequence number as public fields; lists of these reach
 * onGroupList.
 */
package com.melsatra.jnisdk;

import java.io.Serializable;

public class InfoGroup implements Serializable {
    public int dwGroupID;
    public int dwParentID;
    public String groupName;
    public int dwSequence;

    public InfoGroup() {

    }

    public InfoGroup(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Arguments come as ID, parent, sequence, then name; new String throws NullPointerException on
     * a null name, while the name-only constructor stores its argument as given.
     */
    public InfoGroup(int one, int two, int three, String four) {
        dwGroupID  = one;
        dwParentID = two;
        dwSequence = three;
        groupName  = new String(four);
    }

    @Override
    public String toString() {
        return "(dwGroupID:" + this.dwGroupID +
                ",dwParentID:" + this.dwParentID +
                ",dwSequence:" + this.dwSequence +
                ",groupName:" + this.groupName +
                ")";
    }
}
