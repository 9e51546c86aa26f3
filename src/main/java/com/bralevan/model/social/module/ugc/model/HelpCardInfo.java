/*
 * Serializable data for a help post, holding its text, image, label, contact details and the quiz
 * id needed when pinning.
 */
package com.bralevan.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 发帮忙信息类
 */
public class HelpCardInfo implements Serializable {

        public String content; // 描述
        public String imgUrl;
        public String labelName; // 标签类型
        public String quizId; // PGC置顶必要字段
        public String contactName; // 联系人
        public String contact; // 联系电话
}
