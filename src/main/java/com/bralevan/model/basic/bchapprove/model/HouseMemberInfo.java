/*
 * One member of a household account list, holding string fields copied from the member JSON and an
 * isEdit flag.
 */
package com.bralevan.model.basic.bchapprove.model;

public class HouseMemberInfo {

    public String houseId;
    public String nickName;
    public String userId;
    public String userIco;
    public String tel;
    public String type;
    public String communityId;
    public boolean isEdit;

    /**
     * Maps type codes to fixed labels. "2", "3", "14" and "15" each have their own label, while
     * "5", any other code and null give "".
     */
    public String getMemberType() {
        String typeName = "";
        if ("2".equals(type)) {
            typeName = "\u4e1a\u4e3b";
        } else if ("3".equals(type)) {
            typeName = "\u4e1a\u4e3b\u6210\u5458";
        } else if ("5".equals(type)) {
            typeName = "";
        } else if ("14".equals(type)) {
            typeName = "\u79df\u6237";
        } else if ("15".equals(type)) {
            typeName = "\u79df\u6237\u6210\u5458";
        }
        return typeName;
    }
}
