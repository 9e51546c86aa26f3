package com.bralevan.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发邻问类
 */
public class SendQuizInfo implements Serializable {

        public String objId;
        public String objType; // 用户对象 1，物业对象 2，商圈主要 3，小区主对象 4
        public String pgcImgUrl; // pgc 图片  如果是pgc 的 置顶发帖，选中的pgc图片
        public String title;  // 发帖主题
        public String quizTypeId;  // 邻问邻答类型1,4,6,7,8,10睡帖
        /**
         * Read as the post content only when ugcType is "2".
         */
        public String hint;  // 当确定ugc_type 为2 时候，才会判断为闲置，此时 提示语就是 发布内容
        public String ugcType;  // 邻问邻答类型 1 为邻问 2 为闲置类型
        public List<String> imgList; // 图片列表地址
        public String linkTitle;  // 链接链接帖子标题
        public String linkUrl;  // 链接链接地址
        public String quizRangeId; // 发帖对象


        /**
         * Marks a post pinned from PGC; pgcImgUrl then holds the chosen picture.
         */
        public int pgcType; // 标记是置顶从pgc来的

}
