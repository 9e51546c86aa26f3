/*
 * Supplies the default key strings behind ViewParamNames, each getter returning a fixed literal
 * that spells the concept in its method name, such as "required", "seq" or "attrInstId".
 */
package com.framework.template.model.param;

/**
 * Holds no state, so one shared instance can serve every caller. Another ViewParamNames
 * implementation can change any key without touching code that asks through the interface.
 */
public class DefaultViewParamNames implements ViewParamNames{
    @Override
    public String getRequiredParamName() {
        return "required";
    }

    @Override
    public String getReadableParamName() {
        return "readable";
    }

    @Override
    public String getSeqParamName() {
        return "seq";
    }

    @Override
    public String getContentLengthLimitParamName() {
        return "contentLengthLimit";
    }

    @Override
    public String getTitleParamName() {
        return "title";
    }

    @Override
    public String getWritableParamName() {
        return "writable";
    }

    @Override
    public String getAttrValueParamName() {
        return "attrValue";
    }

    @Override
    public String getInitDataParamName() {
        return "initData";
    }

    @Override
    public String getWidgetTypeParamName() {
        return "widgetType";
    }

    @Override
    public String getDisGroupidParamName() {
        // Keys are case-sensitive strings, so any map or payload read with this name must use
        // exactly "disGroupid".
        return "disGroupid";
    }

    @Override
    public String getExpressCodeParamName() {
        return "expressCode";
    }

    @Override
    public String getAttrCodeParamName() {
        return "attrCode";
    }

    @Override
    public String getMarkedWordsParamName() {
        return "markedWords";
    }

    @Override
    public String getAttrInstIdParamName() {
        return "attrInstId";
    }

    @Override
    public String getAttrValueTypeParamName() {
        return "attrValueType";
    }
}
