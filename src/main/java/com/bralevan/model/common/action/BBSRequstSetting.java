/*
 * Maps each BBS, quiz and discovery action constant to a server path and a body encoding. Each
 * constant takes its value from id() as the static fields initialise in declaration order. A
 * caller passes one of them to the constructor, which hands it to BaseRequestBuilder. build
 * compares it against the constants in an if-else chain and sets the path with url(), adding a
 * form-encoded POST for most actions. An action with no matching branch leaves build without
 * calling url().
 */
package com.bralevan.model.common.action;

import com.framework.lib.net.BaseRequestBuilder;

public class BBSRequstSetting extends BaseRequestBuilder {
	
	/**问答、发现加载图片问呢文列表**/
	public static final int PICTORIAL_QUIZ_LIST = id();
	
	/**问答、发现问答详情**/
	public static final int QUIZ_DETAIL = id();
	
	/**问答、发现评论**/
	public static final int ADD_COMMENT = id();
	
	/**问答、发现赞**/
	public static final int ADD_PRAISE = id();
	
	/**问答  提交回答**/
	public static final int ADD_QUIZ_ANSWER = id();

	/**问答  我的提问和我的回答**/
	public static final int LOAD_MY_QUIZ = id();

	/**问答、发现浏览**/
	public static final int ADD_BROWSE = id();
    /**问答  按分类加载问答列表**/
    public static final int LOAD_QUIZ_LIST_BY_QUIZTYPE = id();

    /**问答  获取发布范围列表**/
	public static final int LOAD_PUBLISH_SCOPE = id();

	/**问答  提交提问**/
	public static final int ADD_QUIZ = id();

	/**问答、发现收藏**/
	public static final int ADD_COLLECT = id();
	
	/**问答、发现赞列表**/
	public static final int LOAD_PRAISE_LIST = id();
	
	/**问答分类详情**/
	public static final int LOAD_QUIZ_TYPE_DETAIL = id();

	/**
	 * build maps this constant to a .json share-list path under shared/ and chooses no post method
	 * for it.
	 */
	public static final int NEW_SHARE_LIST = id();

	/**发现取消赞**/
	public static final int CANCEL_PRAISE = id();
	
	/**发现取消收藏**/
	public static final int CANCEL_COLLECT = id();

	/**二手添加**/
	public static final int ADD_IDLE = id();

	/**二手更新**/
	public static final int UPDATE_IDLE = id();

	/**ugc删除**/
	public static final int UGC_DELETE = id();

	/**ugc评论删除**/
	public static final int UGC_COMMENTS_DELETE = id();

	/**活动管理 浏览分享点赞**/
	public static final int ACT_MANAGE_PARISE = id();

	/**活动管理 评论保存**/
	public static final int ACT_MANAGE_SAVE = id();

	/**创建路线**/
	public static final int CREATE_ROUTE = id();


	public BBSRequstSetting(int action, Object extra) {
		super(action, extra);
	}

	@Override
	public void build(int action, Object extra) {
        if (action == PICTORIAL_QUIZ_LIST){
			url("cms-api/quiz/findPictorialQuizList").postForm();
		}else if(action == QUIZ_DETAIL){
			url("cms-api/quiz/quizDetail").postForm();
        }else if (action == ADD_COMMENT){
			url("cms-api/comment/save").postForm();
		}else if (action == ADD_PRAISE){
			// ADD_PRAISE, ADD_BROWSE and ADD_COLLECT all post to the same praiseAttent/save path,
			// so the path alone does not tell these three actions apart.
			url("cms-api/praiseAttent/save").postForm();
		}else if (action == ADD_QUIZ_ANSWER){
			url("cms-api/quiz/saveQuizAnswer").postForm();
		}else if (action == LOAD_MY_QUIZ){
			url("cms-api/quiz/findMeQuizList").postForm();
		}else if (action == ADD_BROWSE){
			url("cms-api/praiseAttent/save").postForm();
		}else if (action == LOAD_QUIZ_LIST_BY_QUIZTYPE){
			url("cms-api/quiz/findQuizListByQuizType").postForm();
		}else if (action == LOAD_PUBLISH_SCOPE){
			url("cms-api/publishScope/list").postForm();
		}else if (action == ADD_QUIZ){
			url("cms-api/quiz/saveQuiz").postForm();
		}else if (action == ADD_COLLECT){
			url("cms-api/praiseAttent/save").postForm();
		}else if (action == LOAD_QUIZ_TYPE_DETAIL){
			url("cms-api/quiz/quizTypeDetail").postForm();
		}else if (action == NEW_SHARE_LIST){
			// No postForm() here, so this request keeps whatever method BaseRequestBuilder uses by
			// default. The same holds for the two delete actions and LOAD_PRAISE_LIST below.
			url("shared/getSharedLists.json");
		}else if (action == CANCEL_PRAISE){
			// CANCEL_PRAISE and CANCEL_COLLECT share one cancel path with the same form encoding.
			url("cms-api/praiseAttent/cancelPraiseOrCollect").postForm();
		}else if (action == CANCEL_COLLECT){
			url("cms-api/praiseAttent/cancelPraiseOrCollect").postForm();
		}else if (action == ADD_IDLE){
			url("uhomecp-app/ecomm/goodsIdel/submitGoodsIdel.json").postForm();
		}else if (action == UPDATE_IDLE){
			url("uhomecp-app/ecomm/goodsIdel/updateStatus.json").postForm();
		}else if (action == UGC_DELETE){
			// The path ends in '?' and no parameters are written into it here.
			url("cms-api/bbs/deleteJoinHistory?");
		}else if (action == UGC_COMMENTS_DELETE){
			url("cms-api/bbs/deleteComment?");
		}else if (action == ACT_MANAGE_PARISE){
			// This is the only JSON-bodied action in this class; SubmitShareRecordRequestSetting
			// also posts ACT_MANAGE_SUBMIT_SHARE_RECORD as JSON to this same path.
			url("act-api/actvityBehavior/browseSharePraise").postJson();
		}else if (action == ACT_MANAGE_SAVE){
			url("cms-api/comment/api/save").postForm();
		}else if (action == CREATE_ROUTE){
			url("uhomecp-app/hitchhiking/insert.json").postForm();
		}else if (action == LOAD_PRAISE_LIST){
			// LOAD_PRAISE_LIST is declared among the early constants but is tested last in the
			// chain.
			url("cms-api/api/v2/likeIt?");
		}
	}

}
