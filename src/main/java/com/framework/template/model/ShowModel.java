package com.framework.template.model;

/**
 * 属性值的展示模式
 * 
 */
public interface ShowModel {

    /** 仅展示 */
    int JUST_READ = 1;
    
    /** 可处理展示 */
    int CAN_DEAL = 2;
    
}
