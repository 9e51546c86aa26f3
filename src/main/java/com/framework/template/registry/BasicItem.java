package com.framework.template.registry;

/**
 * 不声明额外方法的模板控件接口
 */
public interface BasicItem extends TemplateItem {
}
