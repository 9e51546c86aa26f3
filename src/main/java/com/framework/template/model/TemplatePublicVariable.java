package com.framework.template.model;

/**
 * 模版框架公共变量定义文件
 */
public interface TemplatePublicVariable {

    /** 工单请求标识 */
    String REQUEST_CODE = "requestCode";
    
}
