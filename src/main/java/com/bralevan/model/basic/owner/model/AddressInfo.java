/*
 * A serializable shipping address holding consignee details, a default marker and a selection
 * flag.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    public int id;
    public String consignee;
    public String consigneePhone;
    public String addressInfo;
    public int isDefault;

    public boolean hasSelected;//用于选中
}
