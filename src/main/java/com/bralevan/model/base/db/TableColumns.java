/*
 * Collects SQLite column-name strings, grouped into nested interfaces by record kind. Interface
 * fields are implicitly public static final, and nested interfaces are implicitly static, so
 * callers reach a name as TableColumns.Group.NAME without an instance. The shown code uses only
 * RecommendCache, when UHomeCommonDBHelper builds its table. Changing any value renames the column
 * in generated SQL, so tables already on a device that use the old name would no longer match.
 */
package com.bralevan.model.base.db;

import android.provider.BaseColumns;

/** TableColumns. */
public interface TableColumns {

    /** MenuColumns. */
    interface MenuColumns {
        String PARENT_SETTINGS_ID = "parent_settings_id";
        String SETTINGS_ID = "settings_id";
        String MENU_SID = "menu_sid";
        String MENU_TREE_IDS = "menu_tree_ids";
        /**
         * USER_TYPE, TYPE, SERVICE_NAME, SERVICE_DESC and RN repeat in ServiceColumns with the
         * same strings; separate interfaces keep the constants apart even though the values are
         * equal.
         */
        String USER_TYPE = "user_type";
        String SERVICE_NAME = "service_name";
        String SERVICE_DESC = "service_desc";
        String IS_WEB_BILL_PAY = "is_web_bill_pay";
        String IS_BROWSER = "is_browser";
        String WIDGET_TYPE = "widget_type";
        String ANDROID_ICON = "android_icon";
        String ANDROID_ICON_PRE = "android_icon_pre";
        String TYPE = "type";
        String DIS_GROUP = "dis_group";
        String ROW_COL = "row_col";
        String RN = "rn";
        String ACTION = "action";
        String PARENT_MENU_SID = "parent_menu_sid";
        String LINK_URL = "link_url";
        String INST_CODE = "inst_code";
        String RES_CODE = "res_code";
        String TEMPLATE_INST_ID = "template_inst_id";
    }

    /** ServiceColumn. */
    interface ServiceColumns {
        String TEMPINST_ID = "tempinst_id";
        String NODE_TEMPINST_ID = "node_tempinst_id";
        String TYPE = "type";
        String USER_TYPE = "user_type";
        String SERVICE_ID = "service_id";
        String SERVICE_NAME = "service_name";
        String SERVICE_DESC = "service_desc";
        String SERVICE_URL = "service_url";
        String SERVICE_ROW_COL = "service_row_col";
        String SERVICE_TYPE = "service_type";
        /**
         * Unlike the rest of this group, this value mixes snake_case with a camelCase part,
         * iconUrl, which the constant name does not show.
         */
        String SERVICE_ICON_URL = "service_iconUrl";
        String RN = "rn";
    }

    /** AccessColumns. */
    interface AccessColumns {
        /**
         * BaseColumns._ID is the string _id; Android cursor adapters need a column with that name,
         * so the groups that reuse it can back such adapters.
         */
        String _ID = BaseColumns._ID;
        /**
         * DOORID holds doorid and DOOR_ID_STR holds doorIdStr; these are two separate columns.
         */
        String DOORID = "doorid";
        String FLAG = "flag";
        String DEVICEID = "deviceid";
        String DOOR_TYPE = "doorType";
        String SSID = "ssid";
        String NAME = "name";
        String DEVICETYPE = "deviceType";
        String FLAG_NAME = "flagName";
        /**
         * The constant is DOOR_DESC but the column is description, the same string that ActColumns
         * uses for SERVICE_DESCRIPTION.
         */
        String DOOR_DESC = "description";
        String DOOR_ID_STR = "doorIdStr";
        String COMMUNITY_ID = "communityId";
    }


    /** AppointListColumns. */
    interface AppointListColumns {
        /**
         * ID here is the plain string id, not BaseColumns._ID.
         */
        String ID = "id";
        String NAME = "name";
        String ICON = "icon";
        String TYPE = "type";
        String SEQID = "seqId";
        String VERSION = "version";
        String ISREAD = "isRead";
        String TEMPLATEINSTID = "templateInstId";
    }

    /** AppointViewColumns. */
    interface AppointViewColumns {
        String EXPRESSCODE = "expressCode";
        String HINTCONTENT = "hintContent";
        /**
         * The constant is LIMIT but the value is length_limit, so the column is not the bare word
         * limit, a reserved SQL keyword that would need quoting as a column name.
         */
        String LIMIT = "length_limit";
        /**
         * The value carries a new_ prefix that the constant name lacks.
         */
        String MODULEID = "new_moduleId";
        String TITLE = "title";
        String SEQUENCE = "sequence";
        String READABLE = "readable";
        String REQUIRED = "required";
        String VALUE = "value";
        String PARAMID = "paramId";
        String VIEWTYPE = "viewType";
        String APPMODULE = "appModule";
        String WRITABLE = "writable";
    }

    /** ActColumns. */
    interface ActColumns {
        /**
         * Shares _id with AccessColumns, ExpressColumns and PageColumns through BaseColumns.
         */
        String _ID = BaseColumns._ID;
        String SERVICE_ID = "serviceId";
        String SERVICE_GROUP = "serviceGroup";
        String SERVICE_NAME = "serviceName";
        String SERVICE_TYPE_ID = "serviceTypeId";
        String SERVICE_DESCRIPTION = "description";
        String SERVICE_BUILDID = "buildId";
        //活动的状态
        String SERVICE_STATUS = "status";
        /**
         * The constant names say STARTTIME and ENDTIME, but the columns are startDate and endDate.
         */
        String SERVICE_STARTTIME = "startDate";
        String SERVICE_ENDTIME = "endDate";
        String SERVICE_BRIEF = "brief";
        String SERVICE_PLACE = "place";
        String SERVICE_PRICE = "price";
        String SERVICE_PIC1 = "pic1";
        String SERVICE_PIC2 = "pic2";
        String SERVICE_PIC3 = "pic3";
        String SERVICE_PIC4 = "pic4";
        String SERVICE_PIC5 = "pic5";
        String SERVICE_NUM = "activityNum";
        //是否加入活动
        String SERVICE_ISATTEND = "isAttend";

        String PERSON_NUM = "personNum";
        String UPPERSON_NUM = "upPersionNum";
        //活动发布时间
        String SERVICE_ISSUETIME = "issueTime";
        //活动发布人头像
        String SERVICE_ISSUEPERSON_ICO = "userIco";
        String SERVICE_ISSUEPERSON_NAME = "userName";
        //发布活动的人的id
        String SERVICE_ISSUEPERSON = "userId";
        //活动最后更新的时间
        String SERVICE_UPDATETIME = "updateTime";
        //是否有未读信息
        String ISREAD = "isRead";
        //是否有权限创建群
        String SERVICE_CREATEGROUPFLG = "createGroupFlg";
        /**
         * ISTOP maps to top here, while MessageColumns.ISTOP maps to isTop, so the two constants
         * name different columns.
         */
        String ISTOP = "top";
        String VERSION = "version";
    }

    /** NewsColumns. */
    interface NewsColumns {
        String INFO_ID = "info_id";
        String TYPE = "type";
        String ISSUR_PERSON = "issur_person";
        String TITLE = "title";
        String IMAGE_URL = "image_url";
        String EXP = "exp";
        String TOP_FLG = "top_flg";
        String CREATE_TIME = "create_time";
        String VERSION = "version";
        String READ_STATUS = "read_status";
        String UPDATE_TIME = "update_time";
    }

    /** SurveyColumns. */
    interface SurveyColumns {
        String QUESTIONID = "questionId";
        String TYPE = "type";
        String STATUS = "status";
        String TITLE = "title";
        // 结果是否公开
        String ISSHOWRESULT = "isShowResult";
        String STARTTIME = "startTime";
        String ENDTIME = "endTime";
        //说明
        String EXPLAIN = "explain";
        String UPDATETIME = "updateTime";
        String VERSION = "version";
        //是否已读
        String ISREAD = "isRead";
    }

    /** ExpressColumns. */
    interface ExpressColumns {
        String _ID = BaseColumns._ID;
        String EXPRESSID = "expressId";
        String COMPANY = "expressCompany";
        String NUMBER = "expressNumber";
        String SENDER = "sender";
        String CONTACT = "contact";
        String TEL = "tel";
        String ISSUETIME = "issueTime";
        /**
         * STATUS maps to newStatus, not to status.
         */
        String STATUS = "newStatus";
        String TYPE = "type";
        String VERSION = "isRead";
        String IMEI = "imei";
    }

    /** ContactColumns. */
    interface ContactColumns {
        String PHONE_NUMBER = "phone_number";
        String CONTACT_ID = "contact_id";
        String NICKNAME = "nickname";
        String DESCRIPTION = "description";
        String TYPE = "type";
        String FIRST_ALPHA = "first_alpha";
        String AVATAR_URL = "avatar_url";
        String UPDATE_TIME = "update_time";
        /**
         * ID is written out as _id, the same string as the BaseColumns._ID used elsewhere in this
         * file.
         */
        String ID = "_id";
    }

    /** MessageColumns. */
    interface MessageColumns {
        String MSGID = "msg_id";
        String MESSAGE_STATUS = "message_status";
        String CONTENT = "content";
        String LABLE = "lable";
        String CONTENT_TYPE = "contentType";
        String OBJECT_ID = "object_id"; //反馈Id
        String SENDER_ID = "sender_id";
        String TITLE = "title";
        String SENDER = "sender";
        String SENDER_ICON = "sender_icon";
        String CREATE_TIME = "create_time";
        String TYPE = "type";
        String ISTOP = "isTop";
        String GROUP_ID = "group_id";
        String SUBMSG = "submsg";
        String SEND_STATUS = "sendStatus";
        String BUSINESS_TYPE = "business_type";
        String TURN_TYPE = "turnType";
        String TURN_TIP = "turnTip";
    }

    /** PageColumns. */
    interface PageColumns {
        String _ID = BaseColumns._ID;
        /**
         * Both the constant and its value are upper case; SQLite matches column names without
         * regard to case, so CONVENIENTID and convenientid name the same column.
         */
        String CONVENIENTID = "CONVENIENTID";
        String CATEGORYNAME = "categoryName";
        String CATEGORY = "category";
        String NAME = "name";
        String TEL = "tel";
        String ADDRESS = "address";
        String ISCOMMONUSE = "isCommonUse";
        String VERSION = "version";
    }

    /** ShareRecommendCachePageColumns. */
    interface RecommendCache {
        /**
         * UHomeCommonDBHelper makes _time the TEXT PRIMARY KEY of share_recommend_cache and
         * data_list a plain TEXT column, so the table holds at most one row for each _time value.
         */
        String TIME = "_time";
        String DATA_LIST = "data_list";
    }


}
