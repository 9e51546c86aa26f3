/*
 * One entry in the neighborhood list, holding the user, the post model and inline replies, plus
 * display fields such as the ad entity, position and recommendation.
 */
package com.bralevan.model.social.module.ugc.model;

import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.common.model.UserInfo;

import java.util.ArrayList;

public class UGCItemInfo {

    public UserInfo user;
    public UGCModelInfo model;
    /**
     * The replies are ChildComment objects, the same type nested under ParentCommentInfo.
     */
    public ArrayList<ChildComment> comment;
    public int more;

    // 小区内容隐藏展示, 先默认为false
    public boolean isOpenMore = false;

    // 广告自定义的实体
    public TxAdListItemInfo txAdListItemInfo;

    public int position;

    public UgcRecommend ugcRecommend;

}
