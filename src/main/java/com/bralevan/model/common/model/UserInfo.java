package com.bralevan.model.common.model;

/**
 * UserInfo
 * 用户信息
 * <p/>
 */
public class UserInfo {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 账户id
     */
    public int id;

    /**
     * 用户id
     */
    public String custId;

    /**
     * 小区ID
     */
    public String communityId;

    /**
     * 小区名称
     */
    public String communityName;

    /**
     * 地区id
     */
    public String regionId;

    /**
     * 用户姓名， 和bill.js的name同义
     */
    public String name;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 账户名
     */
    public String accountName;

    /**
     * 身份
     */
    public String identity;

    /**
     * 身份标识
     */
    public String isDoor;

    /**
     * 小区人员身份： 00:普通会员，01：小区用户，02：小区业委, 03：小区物业, 04：物业业务员, 05：物业控员
     */
    public String level;

    /**
     * 0注销/删除, 1审核认证中, 2有效, 3审核认证驳回, 4香港会员 ,	5香港业务员, 6:保险会员 7:保险业务员
     */
    public String status;

    /**
     * 职业id
     */
    public String professionId;

    /**
     * 职业名称
     */
    public String professionName;

    /**
     * 省群码
     */
    public String provinceId;

    /**
     * 省名称
     */
    public String provinceName;

    /**
     * 城市群码
     */
    public String cityId;

    /**
     * email地址
     */
    public String email;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * Free-text description.
     */
    public String desc;

    /**
     * 父组织名称
     */
    public String parentProfessionPosition;

    /**
     * 区县名称
     */
    public String region;

    /**
     * 性别
     */
    public String sex;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 密码
     */
    public String password;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 用户图标id
     */
    public String ico;

    /**
     * Stored next to masterUserId as a String.
     */
    public String subUserId;

    /**
     * 电话标识
     */
    public String telTagFlag;

    /**
     * 0: 游客  1： 只填了电话   2：填过个人信息   3：以填修改密码
     */
    public String profileFinishFlag;

    /**
     * 0：未提交  1： 已提交
     */
    public String submitAuthFlag;

    /**
     * 年龄
     */
    public String age;
    /**
     * membdy数量
     */
    public int cardCount;
    /**
     * 非会员:1,普通会员:2,业务员:3,非楼栋:4,
     */
    public int authType;

    /**
     * 门牌号ID
     */
    public int addressId;
    /**
     * 地址信息
     */
    public String addressInfo;

    /**
     * 房屋ID
     */
    public int houseId;

    /**
     * 地址信息
     */
    public String houseName;

    /**
     * 消息数量
     */
    public int messageCount;

    /**
     * 订单数量
     */
    public int orderCount;

    /**
     * 成长值
     */
    public String growth;

    /**
     * 积分值
     */
    public String integalValue;

    /**
     * 级别图片【图标】
     */
    public String levelUrl;

    /**
     * QQ号码
     */
    public String qq;

    /**
     * 用户签字
     */
    public String sign;

    /**
     * 上次登录时间
     */
    public String lastLoginTime;

    /**
     * 工号
     */
    public String jobNumber;

    /**
     * 楼栋标签， 0:普通会员  1：楼栋会员
     */
    public String communityTagFlag;

    /**
     * Stored as a String, not an int.
     */
    public String masterUserId;

    /**
     * 组织id
     */
    public String organId;

    /**
     * 用户类型 0：未设置  1：小区用户  2：代理商用户
     */
    public int userType;

    /**
     * 物业绝对客服热线
     */
    public String communityTel;

    /**
     * token
     */
    public String token;

    /**
     * 小区物业发货上门热线
     */
    public String sendExpressServiceTel;

    /**
     * An int flag rather than a boolean.
     */
    public int isHasExpress;

    /**
     * 权限信息
     */
    public UserAuthInfo userAuthInfo;

}
