/*
 * Defines the fifteen getters through which code obtains view-parameter key names instead of
 * hard-coding the strings.
 */
package com.framework.template.model.param;

/**
 * Implementations choose the strings; DefaultViewParamNames returns literals matching the method
 * names.
 */
public interface ViewParamNames {
    String getRequiredParamName();
    String getReadableParamName();
    String getSeqParamName();
    String getContentLengthLimitParamName();
    String getTitleParamName();
    String getWritableParamName();
    String getAttrValueParamName();
    String getInitDataParamName();
    String getWidgetTypeParamName();
    String getDisGroupidParamName();
    String getExpressCodeParamName();
    String getAttrCodeParamName();
    String getMarkedWordsParamName();
    String getAttrInstIdParamName();
    String getAttrValueTypeParamName();
}
