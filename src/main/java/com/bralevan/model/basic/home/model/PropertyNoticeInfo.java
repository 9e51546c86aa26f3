/*
 * Plain holder for a property notice, with every field, including times and the top flag, kept as
 * strings.
 */
package com.bralevan.model.basic.home.model;

public class PropertyNoticeInfo {
    public String content;
    public String createTime;
    public String image;
    public String infoId;
    public String issuePerson;
    public String title;
    public String topFlg;
    public String type;
    public String updateTime;
    public String version;
}
