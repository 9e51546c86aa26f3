/*
 * One dictionary entry holding code, name and value strings.
 */
package com.bralevan.model.basic.bchapprove.model;

public class DictInfo {

    public String code;
    public String name;
    public String value;
}
