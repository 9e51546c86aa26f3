package com.bralevan.model.social.module.ugc.model;

/**
 * 推荐类
 */
public class UgcRecommend {

        public int topicId; // 推荐主题ID
        public int type;    // 推荐种类 0:主题 1:活动
        public long createTime;    // 主题创建时间
        public String topicName;    // "topicName": "祝大家元宵节快乐",     //主题名称
        public int userId;    // 用户id
        public String userName;    // 用户名称
        /**
         * 0 not started, 1 running, 2 ended.
         */
        public int status;    // "status": 0,   //状态 0:"未开始",1:"进行中",2:"已结束"
        /**
         * Epoch milliseconds, like createTime.
         */
        public long onlineTime;    // "onlineTime": 1455688652000,    //上线时间
        public String holidayName;    // "holidayName": "元宵节",    //节日名称
        public int relevanceNum;    // "relevanceNum": 111,   //关联内容数量

}
