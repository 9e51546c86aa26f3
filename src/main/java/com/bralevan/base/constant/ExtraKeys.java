/*
 * Holds shared compile-time constants: string keys for Intent or Bundle extras, int request codes
 * for activity results, and a few mode and type values. Each field is static final and set from a
 * literal, so the compiler copies its value into every class that reads it, and changing a value
 * means rebuilding those classes. Keys are matched exactly and case-sensitively, so senders and
 * receivers must use the same constant. PARAMS_TITLE and PARAMS_TITLE_2 hold the same string, so
 * both address one extra.
 */
package com.bralevan.base.constant;

/**
 * Intent extra keys and request codes shared across screens.
 */
public final class ExtraKeys {

    /**
     * Plain string value. Any comparison against it is exact and case-sensitive, so callers should
     * pass this constant rather than a retyped literal.
     */
    public static final String DISCOVER_PAGE = "discover";

    /**
     * Differs from TAB_UGC_LIST ("tab_ugc_list") and UGC_IDLE_LIST ("ugc_idle_list"), so each of
     * the three strings selects only its own case in an equality check.
     */
    public static final String UGC_LIST_PAGE = "ugc_list";

    /**
     * 个人发帖列表 （tab_ugc_list情况5的发帖第四个子tab）
     */
    public static final String TAB_UGC_LIST = "tab_ugc_list";

    /**
     * 个人闲置 列表 （ugc_idle_list情况5的闲置第四个子tab）
     */
    public static final String UGC_IDLE_LIST = "ugc_idle_list";

    /**
     * The value is the constant name in lower case. Bundle keys are case-sensitive, so "UGC_NAME"
     * would not find it.
     */
    public static final String UGC_NAME = "ugc_name";
    /**
     * 闲置详情
     */
    public static final String IDLE_DETAIL = "idle_detail";
    /**
     * 闲置tab
     */
    public static final String IDLE_TAB = "idle_tab";

    /**
     * 借用物品
     */
    public static final String LENT_TYPE = "LENT";
    /**
     * 二手商品
     */
    public static final String SECOND_HAND_TYPE = "SECONDHANDER";
    /**
     * 赠送物品
     */
    public static final String GIFT_TYPE = "GIFT";

    /**
     * 海外代购
     */
    public static final String BUSINESS_TYPE = "BUSINESS";

    /**
     * 请求房产关系删除
     */
    public static final int REQUEST_CODE_DELETE_HOUSE_RELATION = 22358;

    /**
     * 更新房产认证（登记）信息
     */
    public static final int REQUEST_CODE_UPDATE_HOUSE_REGISTER_INFO = 22359;

    /**
     * 更新房产关系（用户类型）
     */
    public static final int REQUEST_CODE_UPDATE_HOUSE_USER_TYPE = 22360;

    /**
     * 更换房产 code
     */
    public static final int REQUEST_CODE_CHANGE_HOUSE = 22616;

    /**
     * 更新房产认证（出租）信息
     */
    public static final int REQUEST_CODE_UPDATE_HOUSE_RENT_INFO = 22361;

    /**
     * 更新房号信息
     */
    public static final int REQUEST_CODE_UPDATE_ROOM_NUMBER = 22357;

    /**
     * 更新银行账户
     */
    public static final int REQUEST_CODE_UPDATE_BANK_ACCOUNT = 22356;

    /**
     * 添加房产认证（登记）信息
     */
    public static final int REQUEST_CODE_ADD_HOUSE_REGISTER_INFO = 22355;

    /**
     * 添加房产认证（出租）信息
     */
    public static final int REQUEST_CODE_ADD_HOUSE_RENT_INFO = 22354;

    /**
     * 更换房产后返回更多跳到主页 code
     */
    public static final int REQUEST_CODE_CHANGE_HOUSE_BACK_TO_MAIN = 22368;

    /**
     * 话题详情
     */
    public static final String TOPIC_ID = "topic_id";

    /**
     * 话题名称
     */
    public static final String TOPIC_NAME = "topic_name";

    /**
     * 页面的标题
     */
    public static final String COMMON_TITLE = "common_title";
    /**
     * 通用url
     */
    public static final String PARAMS_URL = "params_url";
    /**
     * 通用标题
     */
    public static final String PARAMS_TITLE = "params_title";

    /**
     * 最近选择的图片
     */
    public static final String MAX_SELECT_IV = "max_select_iv";

    /**
     * 昵称
     */
    public static final String EXTRA_NIKE_NAME = "extra_nike_name";


    /**
     * 相机拍照跳转相册
     */
    public static final int REQUEST_CODE_CAMERA_TO_ALBUM = 0x1001;

    /**
     * 相册选择照片跳转裁剪
     */
    public static final int REQUEST_CODE_ALBUM_TO_CROP = 0x1002;

    /**
     * 相机拍照跳转裁剪
     */
    public static final int REQUEST_CODE_CAMERA_TO_CROP = 0x1003;

    /**
     * 跳转裁剪
     */
    public static final int REQUEST_CODE_CROP = 0x1004;

    /**
     * 跳转相机
     */
    public static final int REQUEST_CODE_CAMERA = 0x1000;

    /**
     * 删除图片
     */
    public static final int REQUEST_CODE_DELETE_IMAGE = 0x1111;

    /**
     * 跳转视频拍摄
     */
    public static final int REQUEST_CODE_RECORD_VIDEO = 0x2001;

    /**
     * 编辑
     */
    public static final int CODE_EDIT = 1;
    /**
     * 新增
     */
    public static final int CODE_ADD = 0;

    /**
     * 默认
     */
    public static final int CODE_DEFAULT = 2;
    /**
     * 联系人 请求 CODE
     */
    public static final int REQUEST_CODE_CONTACT = 12820;
    /**
     * 联系人 ID
     */
    public static final String CONTACT_ID = "contactID";
    /**
     * 图片path
     */
    public static final String IMAGE_PATH_KEY = "IMAGE_PATH";

    /**
     * 跳转交易相机
     */
    public static final String REQUEST_CODE_KEY = "requestCode";

    /**
     * The name only repeats the number. The value comes back unchanged in onActivityResult, so it
     * must differ from the other request codes used by the same caller. At 39321 it also fits
     * within the 16 bits that androidx allows for codes started from a fragment.
     */
    public static final int REQUEST_CODE_39321 = 39321;
    /**
     * 图片是否剪切
     */
    public static final String IS_CROP = "is_crop";

    /**
     * 宽
     */
    public static final String OUTPUT_X_KEY = "OUTPUT_X";
    /**
     * 高
     */
    public static final String OUTPUT_Y_KEY = "OUTPUT_Y";
    /**
     * 索引
     */
    public static final String INDEX_KEY = "indext";
    /**
     * 列表图片集合
     */
    public static final String IMAGE_LIST_KEY = "image_list";

    /**
     * 添加到图片水印
     */
    public static final String ADD_WATER_MARK = "add_water_mark";

    /**
     * 房产的标签
     */
    public static final String HOUSE_TAG = "house_tag";

    /**
     * 是否要打水印
     */
    public static final String IS_ADD_WATER = "is_add_water";

    /**
     * 顶部提示 string
     */
    public static final String ADD_TIPS = "add_tips";

    /**
     * 门店 跳转WebActivity
     */
    public static final int REQUEST_CODE_STORE_WEB = 3333;

    /**
     * 通用 Object data
     */
    public static final String PARAMS_DATA = "params_data";

    /**
     * 通用标题
     */
    public static final String PARAMS_TITLE_2 = "params_title";

    /**
     * 验证密码
     */
    public static final int REQUEST_CODE_VERIFY_PASSWORD = 18260;


    /**
     * 跳转设置支付密码
     */
    public static final int REQUEST_CODE_SET_PAY_PASSWORD = 18261;

    /**
     * 选择商品code
     */
    public static final int REQUEST_CODE_SELECT_GOODS = 4727;

    /**
     * winId
     */
    public static final String WIN_ID = "winId";

    /**
     * Short generic key "form". Any other extra stored under the same text in one Bundle would
     * overwrite it.
     */
    public static final String FORM_KEY = "form";

    /**
     * 密码输入界面的顶部提示
     */
    public static final String PAY_TIPS = "pay_tips";

    /**
     * 公共用的requestCode
     */
    public static final int REQUEST_CODE_COMMON = 1000;
    /**
     * 注册时输入的手机号
     */
    public static final String REGISTER_PHONE = "register_phone";
    /**
     * 注册时输入的验证码
     */
    public static final String REGISTER_VERIFY_IMG = "register_verify_img";

    /**
     * Sits beside REGISTER_VERIFY_IMG and REGISTER_VERIFY_IMG_TOKEN. All three strings differ, so
     * each value travels under its own key in the same Intent.
     */
    public static final String REGISTER_VERIFY_SMS = "register_verify_sms";
    /**
     * 短信验证的Token
     */
    public static final String REGISTER_VERIFY_IMG_TOKEN = "register_verify_img_token";

    /**
     * 点赞
     */
    public static final String DETAIL_IS_PRAISE = "detial_is_parise";
    /**
     * 点赞数量
     */
    public static final String DETAIL_PRAISE_NUMBER = "detial_parise_number";
    /**
     * 评论数量
     */
    public static final String DETAIL_COMMENT_NUMBER = "detial_comment_number";

    /**
     * Named as a flag. Bundle.getBoolean returns false for a missing key, so absence reads as
     * false unless the reader supplies another default.
     */
    public static final String IS_WARM_BOOT = "is_warm_boot";


    /**
     * 房产关系ID
     */
    public static final String PARAMS_HOUSE_ID = "params_house_id";

    /**
     * 房产名称
     */
    public static final String PARAMS_HOUSE_NAME = "params_house_name";
    /**
     * 房产类型
     */
    public static final String PARAMS_USER_TYPE = "params_user_type";
    /**
     * 房产关系ID
     */
    public static final String OLD_REL_ID = "old_rel_id";
    /**
     * 编辑昵称
     */
    public static final String APPLY_EDIT_NAME = "apply_edit_name";
    /**
     * 群ID
     */
    public static final String GROUP_ID = "groupId";
    /**
     * 接受常量类型
     */
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * 接受常量
     */
    public static final String EXTRA_CODE = "extra_code";

    /**
     * Shares the extra_ prefix with EXTRA_TYPE and EXTRA_CODE. The values differ, so all three can
     * be carried in one Intent.
     */
    public static final String EXTRA_UPDATE = "extra_update";

    /**
     * 返回界面判断
     */
    public static final String SELECT_IV_LIST = "select_iv_list";
    /**
     * 图片string数组
     */
    public static final String IMAGE_ARRAY_PATH = "image_array_path";
    /**
     * 图片列表
     */
    public static final String IMAGE_LIST_PATH = "image_list_path";
    /**
     * url 数组
     */
    public static final String IMAGE_STRING_PATH = "image_string_path";
    /**
     * 是否是本地资源true 本地
     */
    public static final String IMAGE_FROM_SERVER = "image_from_server";
    /**
     * 当前索引
     */
    public static final String IMAGE_CURRENT_INDEX = "image_current_index";

    /**
     * 入口标识
     */
    public static final String EXTRA_ENTRY_CODE = "extra_entry_code";

    /**
     * Another flag-style key. With getBooleanExtra, the reader's default decides the result when
     * the sender omitted it.
     */
    public static final String EXTRA_IS_DELETE = "extra_is_delete";

    /**
     * The value is lower case, unlike KEY_MAX_NUM and KEY_NORMAL_FILE_TYPES, whose values repeat
     * their upper-case names.
     */
    public static final String KEY_TITLE_NAME = "key_title_name";

    /**
     * The value is the upper-case name itself, so a lookup with "key_max_num" misses it.
     */
    public static final String KEY_MAX_NUM = "KEY_MAX_NUM";
    /**
     * 是否是只返回文件路径
     */
    public static final String KEY_JUST_RETURN_FILE_PATH = "key_just_return_file_path";

    /**
     * Also upper case as written. A typed Bundle getter asked for the wrong type returns null or
     * its default instead of the stored value.
     */
    public static final String KEY_NORMAL_FILE_TYPES = "KEY_NORMAL_FILE_TYPES";

    /**
     * 二维码扫描标题
     */
    public static final String SCAN_TITLE = "sacn_title";

    /**
     * 密码设置支付的 requestCode
     */
    public static final int REQUEST_CODE_PAY_PASSWORD_SETTING = 21012;

    /**
     * 接受结果值
     */
    public static final String RESULT_CODE_KEY = "result_code";

    /**
     * 优惠券录入Id
     */
    public static final String DISCOUNT_ID = "discount_id";

    /**
     * These id keys use snake_case values, while GOODS_ID, ORDER_ID and GROUP_ID use "goodsId",
     * "orderID" and "groupId". Follow each constant's own value rather than a shared pattern.
     */
    public static final String SELLER_ID = "seller_id";

    /**
     * Distinct from APPLY_ID, so an auth detail id and an apply id can be sent in one Intent.
     */
    public static final String AUTH_DETAIL_ID = "auth_detail_id";

    public static final String APPLY_ID = "apply_id";

    /**
     * 任务超市
     */
    public static final String TASK_GROUP_INFO = "task_group_info";

    /**
     * 注册
     */
    public static final int REQUEST_CODE_REGISTER = 1001;
    /**
     * 快速注册
     */
    public static final String FAST_REGISTER_TEL = "fast_register_tel";

    /**
     * Paired with FAST_REGISTER_TEL. Both start with fast_register_ but differ, so both fit in one
     * Intent.
     */
    public static final String FAST_REGISTER_OPENID = "fast_register_openid";

    /**
     * The value is written "vedio_uri", which differs from the constant's name. Readers must use
     * this constant, because a retyped "video_uri" returns nothing.
     */
    public static final String VIDEO_URI = "vedio_uri";

    /**
     * Its value "vedio_title" follows the same spelling as VIDEO_URI, so the same rule applies.
     */
    public static final String VIDEO_TITLE = "vedio_title";

    /**
     * Separate from IDLE_DETAIL and IDLE_TAB, so each of the three keys addresses its own extra.
     */
    public static final String IDLE_ID = "idle_id";
    /**
     * 画报id
     */
    public static final String PICTORIAL_ID = "pictorial_id";
    /**
     * 画报名称
     */
    public static final String PICTORIAL_NAME = "pictorial_name";
    /**
     * 画报简介
     */
    public static final String PICTORIAL_DESC = "pictorial_desc";
    /**
     * 画报评论条数
     */
    public static final String PICTORIAL_COMMENT = "pictorial_comment";


    /**
     * 一级标题
     */
    public static final String TITLE_KEY = "title";

    /**
     * Mixed case inside the value, "params_instCode". A lookup matches only with that exact
     * capital C.
     */
    public static final String PARAMS_INST_CODE = "params_instCode";

    /**
     * "balancetype" has no underscore, so "balance_type" does not match it.
     */
    public static final String BALANCE_TYPE = "balancetype";
    /**
     * camelCase "goodsId". GOODS_SID is a different key, "goodsSid", so a goods id and a goods sid
     * can be passed together.
     */
    public static final String GOODS_ID = "goodsId";
    /**
     * Like REQUEST_CODE_39321, the name repeats the number. It must not equal another request code
     * used by the same caller, and 38214 stays below the 65535 limit.
     */
    public static final int REQUEST_CODE_38214 = 38214;
    public static final String SERVICE_PROVIDER = "serviceProvider";
    /**
     * categorySid, serviceSid and goodsSid share the Sid suffix and differ only in their prefix,
     * so each is its own key.
     */
    public static final String CATEGORY_SID = "categorySid";
    public static final String SERVICE_SID = "serviceSid";
    public static final String GOODS_SID = "goodsSid";
    /**
     * snake_case "card_info", unlike the camelCase keys around it.
     */
    public static final String CARD_INFO = "card_info";
    /**
     * The stored string is "has_choosed_cardid", which differs from the constant's name. Only this
     * constant matches what senders wrote.
     */
    public static final String HAS_CHOSEN_CARD_ID = "has_choosed_cardid";
    /**
     * ORDER_SID is "order_sid", while ORDER_ID is "orderID" with a capital ID. Sender and reader
     * must agree through these constants.
     */
    public static final String ORDER_SID = "order_sid";
    public static final String ORDER_ID = "orderID";

    //Quiz
    public static final String QUIZ_TYPE_ID = "quiz_type_id";

    /**
     * 1-问答，2-发帖活动
     */
    public static final String UGC_TYPE = "ugc_type";

    /**
     * 评论的内容id
     */
    public static final String OBJ_ID = "obj_id";

    /**
     * 1-问答题目， 2-发帖帖子
     */
    public static final String OBJ_TYPE = "obj_type";

    /**
     * 1-问答题目评论列表3-提问评论列表，2-发帖帖子评论列表，4-提样评论列表
     */
    public static final String ENTRANCE_TYPE = "entrance_type";

    /**
     * Flag-style key like IS_CROP and IS_ADD_WATER. The reader chooses the default used when the
     * sender omits it.
     */
    public static final String IS_COMMENT_BTN = "is_comment_btn";
}
