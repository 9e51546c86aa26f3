/*
 * One quiz type; PictorialProcessor fills only id, url and quizDesc.
 */
package com.bralevan.model.social.module.pgc.model;

/**
 * 问答类型
 */
public class QuizTypeInfo {
	public int id;
	public String quizDesc;
	public String url;
	public String channelPic;
	public String channelDesc;
}
