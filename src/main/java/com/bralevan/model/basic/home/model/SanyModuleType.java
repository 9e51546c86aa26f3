package com.bralevan.model.basic.home.model;

/**
 * String module types from page data; ModuleWidgetTypeSwitcher maps most of them onto
 * MenuWidgetType codes.
 */
@SuppressWarnings("all")
public class SanyModuleType {

    /**
     * {
     * "type": "nav_community_message",
     * "title": {"type": "", "name": "", "color": 16777215, "size": 17, "height": 11},//非必须，
     * 如果线上没有data就从typeItem取，如果都没有就不展示
     * "data": {           //线上展示头像用这个
     * "navImage": "http://123445.jpg", //头像
     * "navImageBg": "http://1234.jpg",    //头像背后的圆环背景需要跟ui商讨方案
     * "communityId": "1",
     * "communityName": "社区名称"
     * },
     * typeItem":  //备用字段
     * {
     * "navigationType": "location",
     * "navTitle": "", //非必须
     * "navBackground":"http://12.jpg"         //
     * "communityList": []  // 家的社区 list
     * }
     * }
     */
    public static final String NAV_COMMUNITY_MESSAGE = "nav_community_message";
    /**
     * "type": "person_info",
     * "title":{"type":"","name":"","color":10.12,"size":2.2, "height": 13},//非必须
     * "data": {
     * "isOwner": true,             暂时不管用
     * "name": "系统管理员",         end
     * "owerInfo": "已认证居民",     end
     * "MyHouse": "我的萝卜们",      end
     * "owerBg": "http://1.jpg",     end
     * "owerImage": "http://1.jpg",  end
     * "MyAttentionSubtitle": "我的关注",    end
     * "MyHouseSubtitle": "我的房屋",  end
     * }
     */
    public static final String PERSON_INFO = "person_info";
    /**
     * "type": "ad_banner", //page_menu 的模块类型
     * "title":{"type":"","name":"","color":10.12,"size":2.2,, "height": 13},// 头条不需要标题
     * <p>
     * "title":{"type":"","name":"","color":10.12,"size":2.2, "height": 13},  //线上没按title,， 先用item图片，子带的模块名称和
     * height 原因 备用
     * "typeItem": [{     //广告 list
     * "image": "http://", // 广告图片
     * "title": "",  //非必须
     * "url": "http://123445.jpg",   //点击事件 需要 跳转处理
     * "activity": "com.tencent."                   //type： 原生type或者h5
     * "param": {}                                  //type： 原生的参数必须
     * "type": "h5",// 2 原生,
     * }]
     */
    public static final String AD_BANNER = "ad_banner";
    /** 所有信息展示 跳转差别在于 activity 是否为空，或者type的不一样，应用于消息滚动控件
     * <p>
     * "type": "property_notification",
     * "title":{"type":"","name":"","color":10.12,"size":2.2, "height": 13},   广告！！ 先用item图片，子带的模块名称和title 备用字段
     * "typeItem":   //广告 list
     * [
     * {
     * "bustyp":"1",               //业务大类（-1表示通知类,0表示自定义）
     * "otherInfo":"", //infoType:5表示提醒,其他表示通知
     * "infoType":"1",             // "核心" or "预警"或"提醒"
     * "content":'皇马客场绝平',         //所有文字
     * "activity":"ad.url"      //url 添加的参数： id，type ， infoType +
     * }
     */
    public static final String PROPERTY_NOTIFICATION = "property_notification";
    /**
     * {    "type": "pgc_tab",
     * "title":{"type":"","name":"","color":10.12,"size":2.2, "height": 13},   广告！！ 先用item图片，子带的模块名称和
     * height 原因 备用
     * "typeItem":
     * [
     * {
     * "image": "http://123pg.jpg",           //tab 列表
     * "nameDestail": "生活服务",           //描述， 数据交给android 自己处理
     * "activity": 3000,                  //跳转
     * "name": "生活服务",                  //
     * <p>
     * "typeItem": [
     * {
     * "type": 13,                         //业态
     * "image":"https-//.png"   图片
     * "title":"",  标题
     * "recommendWords":"",         推荐话术
     * "recommendWords1":""         推荐语 跟right 一样
     * "subtitle":"", 副标题
     * "img": "http://",
     * "heat": 111,                        !!
     * "likes":1,
     * "replies":2,
     * "shareLink":"",
     * "pgcName":"name",              !!
     * "pgcId":"id",                         !!
     */
    public static final String PGC_TAB = "pgc_tab";

    /**
     * The three menu column types are the only ones ModuleWidgetTypeSwitcher.isMenuModule accepts,
     * so Page drops them when they hold no menus.
     */
    public static final String MENU_TWO_COLUMN = "menu_two_column"; //并没有统一 所以单独处理快捷菜单

    public static final String MENU_ONE_COLUMN = "menu_one_column";

    public static final String MENU_FOUR_COLUMN = "menu_four_column";

    /**
     * EDIT_MENU has no case in ModuleWidgetTypeSwitcher, so it passes through turnOldWidgetType
     * unchanged.
     */
    public static final String EDIT_MENU = "edit_menu";


}
