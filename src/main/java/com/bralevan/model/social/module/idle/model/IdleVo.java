/*
 * Serializable idle goods item filled by the processor's detail and item parsers. Prices, rent,
 * deposit and isAuth are kept as strings. GoodsId, userId, status, isLike and the two counters are
 * ints that default to 0 when the JSON lacks them.
 */
package com.bralevan.model.social.module.idle.model;

import com.bralevan.model.common.model.UserIntegralLevel;
import com.bralevan.model.social.base.model.ItemCommentInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class IdleVo implements Serializable {
    public String classId;
    public String className;
    public int goodsId;
    public String title;
    public String sex;
    public String img;
    public String exp;
    public String type;
    public int status;
    public String userName;
    public String userIcon;
    public String isAuth;
    public String communityName;
    public String createTime;
    public String marketPrice;
    public String salePrice;
    public String rent;
    public String rentUnit;
    public String unitName;
    public String deposit;
    public String depositSign;
    public String cityName;
    public int attenCount;
    public ArrayList<ItemCommentInfo> comment;
    public int commentCount;
    public int userId;
    public int isLike;
    public String changeStatus;
    public String updateTime;
    public String changeCode;
    /**
     * Never assigned by the processor, so it stays null after parsing.
     */
    public UserIntegralLevel userLevel;
}
