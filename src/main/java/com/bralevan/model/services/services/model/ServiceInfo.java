package com.bralevan.model.services.services.model;

import java.io.Serializable;

/**
 * 生活服务项服务model
 */
public class ServiceInfo implements Serializable {
//    id：ID
//    name:服务项名称
//    extend1:服务类别
//    description: 详细介绍
//    picture：图标
//    sort：排列顺序
    public String id;
    /**
     * Every field is a String, including sort, so any ordering by it compares text, not numbers.
     */
    public String name;
    public String extend1;
    public String description;
    public String picture;
    public String sort;
}
