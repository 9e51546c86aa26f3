package com.bralevan.presenter;

/**
 * 业务模块应用配置类
 */
public final class AppConfig {
    
    /** 是否为调试模式 */
    public static final boolean DEBUG = false;

    /** 应用包名 */
    public static final String PACKAGE_NAME = "com.bralevan.presenter";
    
    /** 旧版本包名 */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.bralevan.presenter";

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    /** 应用名称 */
    public static final String APP_NAME = "bralevan";
    
    /** 无效值常量 */
    public static final int NO_VALUE = -1;
    
    /** 空字符串常量 */
    public static final String EMPTY_STRING = "";
}
