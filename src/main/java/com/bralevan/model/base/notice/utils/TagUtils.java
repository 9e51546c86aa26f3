/*
 * Builds the set of push tags for the stored user and hands tag or alias requests to the shared
 * TagAliasOperatorHelper. Each request is wrapped in a TagAliasBean whose isAliasAction flag tells
 * the helper whether the tags or the alias field is meant.
 */
package com.bralevan.model.base.notice.utils;

import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.notice.model.TagAliasBean;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置tag和alias接口
 */
public final class TagUtils {
    // 所有用户都订阅的推送标签前缀(地市，物业公司，小区)
    private static final String JPUSH_PREFIX = "UHOME";
    /**
     * Prefixes are joined to ids with no separator to form tag names.
     */
    private static final String JPUSH_RADIO_PREFIX = "RADIOALL";
    private static final String JPUSH_RADIOCOMMUNITY_PREFIX = "RADIOCOMMUNITY";    //小区ID
    private static final String JPUSH_RADIORADIOPRO_PREFIX = "RADIORADIOPRO";    //租户ID
    private static final String JPUSH_RADIOCITY_PREFIX = "RADIOCITY";            //地市ID

    /**
     * tag 设置
     *
     * @param tags
     */
    public static void setTags(Set<String> tags) {
        TagAliasBean tagAliasBean = new TagAliasBean();
        // Both setters send the same action code 2; only the isAliasAction flag and the filled
        // field differ.
        tagAliasBean.action = 2;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(tagAliasBean);
    }

    /**
     * alias 设置
     *
     * @param alias
     */
    public static void setAlias(String alias) {
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = 2;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(tagAliasBean);
    }

    /**
     * 获取需要关注的Set
     */
    public static Set<String> getNormalTags() {
        // The stored user is read on each call, so the tags follow whoever is saved at that
        // moment.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();//用户信息
        Set<String> tags = new HashSet<String>();
        // With communityId 12, provinceId 3 and cityId 5 the set becomes RADIOCOMMUNITY12,
        // RADIORADIOPRO3, RADIOCITY5, RADIOALL and UHOME12.
        tags.add(JPUSH_RADIOCOMMUNITY_PREFIX + userInfo.communityId);        //小区
        tags.add(JPUSH_RADIORADIOPRO_PREFIX + userInfo.provinceId);            //租户
        tags.add(JPUSH_RADIOCITY_PREFIX + userInfo.cityId);                    //地市
        tags.add(JPUSH_RADIO_PREFIX);                                        //都订阅
        tags.add(JPUSH_PREFIX + userInfo.communityId);
        return tags;
    }

}
