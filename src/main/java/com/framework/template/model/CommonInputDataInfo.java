/*
 * Holds one field's submitted input: data type, instance id, code, string value and widget type.
 * toString prints only id, code and value.
 */
package com.framework.template.model;

public class CommonInputDataInfo {
    
    public int dataType;
    public String attrInstId;
    public String attrCode;
    public String attrValue;
    public String widgetType;
    
    @Override
    public String toString() {
        return "attrInstId:" + attrInstId
                        + " attrCode:" + attrCode
                        + " attrValue:" + attrValue ;
    }
    
}
