package com.bralevan.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邻问邻答，信息model
 */
public class UGCModelInfo implements Serializable {

    public String browseCount;
    public String cName; // 房屋名称的另一种表现形式
    public String id; // 本条数据id
    public String objId; // 发问 id tuInfo
    public String objType; // 1 用户 2 物业动态 3 pgc动态（都是尽情版动态） 4 小区广播 5 产品6:物业产品
    public ArrayList<String> picture; // 图片
    public String title; // 标题
    public String content;
    public String tel;
    public String rent;
    public String desposit;
    public String markerPrice;
    /**
     * Uses -1 for other, 0 for merchant and 1 for neighbour, so 0 is not a "false".
     */
    public int isBroadCast; // --1：其他,0：商家,1：邻居
    public String communityId;
    public String communityName;
    public String labelId;
    public String labelName;
    public String channelId;
    public int pgcType;
    public String channelName;
    public String commentCount; // 被回复数量
    public String isPraise; // 是否点赞 1:点过,0:没有点过'
    public int praiseCount; // 点赞数
    /**
     * A boxed Long, so it may be null; unboxing a null throws NullPointerException.
     */
    public Long time; // 发布时间戳
    public String shareTitle;
    public String shareContent;
    public String sharePicture;
    public String shareId;
    /**
     * "1" only for the user's own post.
     */
    public String isChange; // 是否为己发布, 0表示非自己发布或外部邻圈pgc发布，1表示自己发布

    /**
     * String status codes 0 to 7 for idle items.
     */
    public String marketStatus; // 0待售 1出租中 2自住 3待租 4出售中 5已出售 6已出租 7已下架
    public String marketType;
    public String className;
    public String isShare;

    public String operationType;

    public String salePrice;

    public String unitName;

    public String price;  // 闲置价格（元）

    public String contacts; // 交易信息 联系人

    public String classId; // 1栋101a

}
