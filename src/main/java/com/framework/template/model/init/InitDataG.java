/*
 * Cached issue category entry with its id, value, sequence, floor and parent category id.
 */
package com.framework.template.model.init;

public class InitDataG implements InitData {

    public String issueCategoryId;

    public String issueCategoryValue;

    public String seq;

    public String floor;

    public String parIssueCategoryId;


}
