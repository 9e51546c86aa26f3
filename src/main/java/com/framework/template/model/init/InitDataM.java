package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 相机类
 */
public class InitDataM implements InitData {

    /**
     * 是否需要使用相机
     */
    public boolean needCamera;

    /**
     * 是否需要从相册选取
     */
    public boolean needAlbum;

    /**
     * 点击某一个图片需要的操作
     */
    public ArrayList<String> types;

}
