/*
 * Serializable report payload that records who reports, who and what is reported, and why. The
 * content type and the reason are carried as codes, and the reason name is kept beside its code.
 */
package com.bralevan.model.social.module.ugc.model;

import java.io.Serializable;

public class SendReportInfo implements Serializable {

        public String informantId; // 举报人id
        public String informantNickname; // 举报人昵称
        public String byReportedId; // 被举报人id
        public String byReportedNickname; // 被举报人昵称
        public String byReportedContId; // 被举报内容id
        public String byReportedContTypeCode; // 被举报内容类型代码（顶级邻问1/回复邻问2/顶级闲置3/回复闲置4/讨论话题5/邻圈6/其他7）
        public String byReportedContDetails; // 内容详情
        public String byReportedContImages; // 被举报内容的图片
        public String reportReasonCode; // 举报原因代码（涉嫌人身攻击如地域攻击、性别攻击、种族攻击等1/涉嫌诈骗2/辱骂3/垃圾广告4/涉嫌推销5/涉嫌黄色6/骚扰电话或信息7/其他8）
        /**
         * Holds the text for reportReasonCode, so the two fields have to be set together for them
         * to agree.
         */
        public String reportReasonName; // 举报原因名字（"涉嫌人身攻击如地域攻击、性别攻击、种族攻击等"/"涉嫌诈骗"/"辱骂"/"垃圾广告"/"涉嫌推销"/"涉嫌黄色"/"骚扰电话或信息"/"其他"）

}
