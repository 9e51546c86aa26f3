/*
 * Static helpers for idle and UGC screens. The two getShareChanel overloads pick which share-panel
 * actions to show. They compare the post's author id with the logged-in user's id from
 * UserInfoPreferences, then branch on the content type string to return a fixed ShareChanel array.
 * The four-argument form also branches on idle status and an isMore flag. idleType2ObjectType maps
 * an idle type id string onto the matching BbsBussEnums value.
 */
package com.bralevan.model.social.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bralevan.base.config.ShareChanel;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.social.module.idle.enums.IdleStatusEnums;
import com.bralevan.model.social.module.idle.enums.IdleTypeEnums;
import com.bralevan.model.social.module.idle.model.IdleVo;

public class TurnUtils {

    /**
     * Returns the actions for one post. With isMore true, the UNINTERESTED entry is left out of
     * another user's panel. Status is read only for the current user's own idle posts. Example:
     * another user's topic with isMore false gives UNINTERESTED then REPORT, while the same call
     * for a non-topic post gives WeChat, PYQ, QQ, UNINTERESTED and REPORT.
     */
    public static ShareChanel[] getShareChanel(String authorId, String ownerType, String status,boolean isMore) {
        ShareChanel[] myChannel;
        ShareChanel[] otherChannel;
        ShareChanel[] viewChannel;
        // The other-user branch needs a non-empty author id that differs from the current user's
        // id. A null or empty author id takes the own-post branch below, just like a matching one.
        if (authorId != null && !TextUtils.isEmpty(authorId) && !UserInfoPreferences.getInstance().getUserInfo().userId.equals(authorId)) {
            if (isMore) {
                otherChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_REPORT};
            } else {
                otherChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_UNINTERESTED, ShareChanel.SHARE_CHANEL_REPORT};
            }
            // Types are matched as strings, so ownerType must be the decimal text of the enum
            // value. A null ownerType matches nothing and gets the generic set.
            if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(ownerType)) {
                if (isMore) {
                    viewChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_REPORT};
                } else {
                    viewChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_UNINTERESTED, ShareChanel.SHARE_CHANEL_REPORT};
                }
            } else {
                viewChannel = otherChannel;
            }
        } else {
            // Own posts: idle posts get EDIT and SELLOUT while listed and SHELVES otherwise, and
            // own topics can only be deleted.
            if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(ownerType)) {
                // IDLE_UP has value 1, so a status of "1" yields six actions ending in DELETE,
                // EDIT and SELLOUT. Any other status, including null, yields five actions ending
                // in DELETE and SHELVES.
                if (String.valueOf(IdleStatusEnums.IDLE_UP.value()).equals(status)) {
                    myChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE, ShareChanel.SHARE_CHANEL_EDIT, ShareChanel.SHARE_CHANEL_SELLOUT};
                } else {
                    myChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE, ShareChanel.SHARE_CHANEL_SHELVES};
                }
            } else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(ownerType)) {
                myChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_DELETE};
            } else {
                myChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE};
            }
            viewChannel = myChannel;
        }

        return viewChannel;
    }

    /**
     * @param authorId        发布者id
     * @param currentObjectId 当前页面的业务类型
     */
    public static ShareChanel[] getShareChanel(String authorId, String currentObjectId) {
        // Makes the same choice as the four-argument form with isMore false, but without the
        // idle-status case: an own idle post gets the generic WeChat, PYQ, QQ, DELETE set. The
        // null start value is replaced in both branches below.
        ShareChanel[] viewChannel = null;
        ShareChanel[] otherChannel = null;

        ShareChanel[] myChannel;

        if (authorId != null && !TextUtils.isEmpty(authorId) && !UserInfoPreferences.getInstance().getUserInfo().userId.equals(authorId)) {
            otherChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_UNINTERESTED, ShareChanel.SHARE_CHANEL_REPORT};
            if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(currentObjectId)) {
                viewChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_UNINTERESTED, ShareChanel.SHARE_CHANEL_REPORT};
            } else {
                viewChannel = otherChannel;
            }
        } else {
            if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(currentObjectId)) {
                myChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_DELETE};
            } else {
                myChannel = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE};
            }
            viewChannel = myChannel;
        }


        return viewChannel;
    }

    /**
     * Maps an idle type id given as decimal text, following the IdleTypeEnums values: "1" gives
     * SMALBUS, "2" gives IDLE_SECOND, "3" gives GIFT and "4" gives IDLE_LENT.
     */
    public static int idleType2ObjectType(String typeId){
        if(String.valueOf(IdleTypeEnums.SECONDE_HAND.value()).equals(typeId)){
            return BbsBussEnums.IDLE_SECOND.value();
        }else if(String.valueOf(IdleTypeEnums.LEND.value()).equals(typeId)){
            return BbsBussEnums.IDLE_LENT.value();
        }else if(String.valueOf(IdleTypeEnums.SMALLBUS.value()).equals(typeId)){
            return BbsBussEnums.SMALBUS.value();
        }else if(String.valueOf(IdleTypeEnums.GIFT.value()).equals(typeId)){
            return BbsBussEnums.GIFT.value();
        }
        // Unknown, empty or null type ids fall through to 0.
        return 0;
    }

    public static void turnToAddIdleActivity(Context activity, IdleVo idleVo, String idelStatus) {
    }
}
