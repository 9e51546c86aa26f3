package com.bralevan.model.common.model;

import android.net.Uri;

/**
 * 头部实体类
 */
public class SelectPhotoPopVo {
    /**
     * 文件夹名称
     */
    public String dirName;
    /** 
     * 统计数量 
     */
    public String count;
    /** 
     * 缩略图地址
     */
    public Uri path;
    
}
