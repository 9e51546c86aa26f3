package com.framework.template.model;

/**
 * 模版框架控件对外定义类
 * <p>
 * 对外的业务控件模版类型
 * </p>
 */
public interface TemplateViewType {

    /** 文本标签 */
    String LABEL = "label";

    /**
     * 文本输入符
     */
    String TEXT = "text";

    /**
     * 字符串标题
     */
    String TITLE_TEXT = "title";

    /** 描述 */
    String TEXTAREA = "textarea";

    /**
     * 二维码扫描
     */
    String SCAN = "scan";

    /**
     * 照片
     */
    String PHOTO = "photo";

    /**
     * 文件
     */
    String FILE = "file";

    /**
     * 录音
     */
    String RECORD = "record";

    /**
     * 联系电话
     */
    String PHONE = "phone";

    /**
     * 时间显示选择控件
     * <ul>
     * <li>时间显示格式为：yyyy-MM-dd HH:mm:ss</li>
     * </ul>
     */
    String DATE_TIME = "datetime";
    
    /**
     * 时间显示选择控件
     * <ul>
     * <li>时间显示格式为：yyyy-MM-dd HH:mm</li>
     * </ul>
     */
    String DATE_TIME_NO_SECOND = "datetime_nosecond";

    /**
     * 日期显示选择控件
     * <ul>
     * <li>日期显示格式为：yyyy-MM-dd</li>
     * </ul>
     */
    String DATE = "date";

    /**
     * 时间显示选择控件
     * <ul>
     * <li>时间显示格式为：HH:mm</li>
     * </ul>
     */
    String TIME = "time";

    /**
     * 状态文本
     */
    String STATUS_TEXT = "statustext";

    /**
     * 单选控件(多选使用{@link #CHECKBOX}代替)
     */
    String RADIO = "radio";
    /** 别墅的单选控件*/
    String RADIO_HOUSE = "radiohouse";
    
    /**
     * 多选控件
     */
    String CHECKBOX = "checkbox";

    /**
     * 枚举控件
     */
    String ENUM = "enum";

    /**
     * 手机APP打开指定页面
     */
    String ACCESS = "access";

    /**
     * 搜索设备
     */
    String EQUIPMENT = "equipment";

    /**
     * long + lat控件
     */
    String LNGLAT = "lnglat";

    /**
     * 评估
     */
    String EVALUATE = "evaluate";

    /**
     * 评估回复
     */
    String EVALUATE_REPLY = "evaluate_reply";
    
    /**
     * 颜色标签
     */
    String COLOR_LABEL = "color_label";
    
    // 维修方式控件
    String RESOURCE_RADIO = "resource_radio";
    //是否可点击
    String RADIO_CHECKBOX = "radio_checkbox";
    //协议
    String PROTOCOL = "protocol";
    //不良评价
    String BAD_REPLY = "bad_reply";
    //设备控制
    String DEVICE_CONTROL = "device_control";
    //签名
    String SIGNATURE = "signature";
    //巡查控件
    String PATROL_INSTID = "patrolInstId";
    //巡查列表控件
    String PATROL_INST_LIST = "patrolInstList";
    //已付款处理费用控件
    String PAID_SERVICE = "paidService";
    //服务费用控件
    String SCORE_SERVICE = "scoreService";
    //可点击的评分费用控件
    String REVIEW_SCORE_SERVICE = "reviewScoreService";
    // 分发组件的勾选人员填充
    String HANDLER_CHECKBOX = "handler_checkbox";
    // 分发组件的单选人员填充
    String HANDLER_RADIO = "handler_radio";

    // 显示详情(调取页面展示)
    String DETAIL_HREF = "detail_href";

    // 问卷调查
    @Deprecated
    String QUESTIONNAIRE = "questionnaire";

    // 催办时间选择
    @Deprecated
    String REMIND_TIME_MINUTE = "remind_time_minute";

    // 展示问题分类
    String PROBLEM_CLASS = "problem_class";
    
    // 显示场地特征信息
    String COMMUNITY_LOCATION = "community_location";
    // 显示场地设施信息
    String COMMUNITY_AREA = "community_area";

    //巡检定位选择列表
    String POSITION_SELECT = "positionSelect";

    //通知
    String NOTIFY = "notify";

    /**
     * Tag for equipment scanning.
     */
    String EQUIPMENT_SCAN = "equipment_scan";

    /**
     * Tag for fee fields.
     */
    String FEE = "fee";

    //快捷提交
    String QUICK_REPLY = "quick_reply";

    /**
     * Tag for fitting fields.
     */
    String FITTING = "fitting";

    /**
     * Returned by HomeServicesWidget as its request type, so the string has to match the template
     * data.
     */
    String HOME_SERVICES = "homeservices";

    /**
     * Tag for the leave application field shown by LeaveApplicationWidget.
     */
    String LEAVE_APPLICATION = "leave_application";

    /**
     * Tag for album fields.
     */
    String ALBUM = "album";

    /**
     * Tag for camera fields.
     */
    String CAMERA = "camera";

    // (仓储应用)领用申请-详情控件
    String WAREHOUSE_APPLY_DETAIL = "warehouse_apply_detail";
    
    // 仓库切换控件
    String SWITCH_BUSI_TYPE ="switch_busi_type";
}
