/*
 * Data for a headline item: object id and type, operation type, title, tag and picture.
 */
package com.bralevan.model.social.module.ugc.model;

public class TopLineInfo {

        public String objId;

        public int operationType;
        public String objType;
        public String title;
        public String tag; // 标签
        public String picture;  // 图片地址

}
