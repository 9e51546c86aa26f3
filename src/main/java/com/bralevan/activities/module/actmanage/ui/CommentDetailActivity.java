/*
 * Shows one neighbourhood post with its comments. A header holds the poster, the text, the images,
 * the comment count and the praise toggle, and a paged pull-to-refresh list of answers sits below
 * it. The presenter owns the post detail, the answer list, the page info, the reply target and the
 * praise action. Its view callbacks, wired in buildPresenter, push changes back into bindQuizInfo,
 * updatePraiseView and the adapter. One input popup serves both new comments and replies: the
 * reply target chosen before it opens decides which one is sent. On successful sending the target
 * is cleared and the page reloads. Leaving through the back key or the left button sets a result
 * code chosen from the presenter's praise action.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.AnswerAdapter;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.base.utils.HtmlTextUtils;
import com.bralevan.base.utils.KeyboardUtils;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.AddContentPopupWindow;
import com.bralevan.common.view.menu.CustomImageLayout;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.common.model.ActImageVo;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.bralevan.presenter.activities.actmanage.contract.CommentDetailViewContract.CommentDetailPresenterApi;
import com.bralevan.presenter.activities.actmanage.contract.CommentDetailViewContract.CommentDetailView;
import com.bralevan.presenter.activities.actmanage.presenter.CommentDetailPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created once in initViews and reused for every comment or reply. Only its hint changes
	 * between uses.
	 */
	private AddContentPopupWindow commentPopup;

	private CustomImageLayout picView;
	private UhomeHeaderImageView userIcon;
	private TextView userName;
	private TextView communityName;
	private TextView quizTitle;
	private TextView commentTotal;
	private TextView browseTotal;
	private TextView createTime;

	private PullToRefreshListView commentList;
	/**
	 * Also receives this activity as click listener, which onClick uses for the per-answer praise
	 * views tagged with an AnswerInfo.
	 */
	private AnswerAdapter commentAdapter;

	private ListView listView;

	private TextView title;

	/**
	 * 输入评论
	 */
	private AddContentPopupWindow.OnContentSubmitListener submitListener = new AddContentPopupWindow.OnContentSubmitListener() {

		@Override
		public void onSend(String text) {
			// Rapid repeat taps on send are dropped, so one tap sends at most one comment.
			if (ClickUtils.isFastClick()) {
				return;
			}
			if (TextUtils.isEmpty(text)) {

				show(R.string.please_input_comment_content);

				return;
			} else if (text.trim().length() > 140) {

				show(getString(R.string.input_tip, "140"));

				return;
			}
			createLoadingDialog(false, R.string.creating);
			((CommentDetailPresenterApi) mPresenter).submitComment(text);
		}
	};

	/**
	 * 点击回复
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// List positions count the header, so the answer index is position minus
			// getHeaderViewsCount. With the single header, position 1 maps to answer 0 and
			// position 0, the header, is ignored.
			if (((CommentDetailPresenterApi) mPresenter).getAnswerList() != null
					&& ((CommentDetailPresenterApi) mPresenter).getAnswerList().size() > 0) {

				if (position < listView.getHeaderViewsCount()) {

					return;
				}
				AnswerInfo info = (AnswerInfo) ((CommentDetailPresenterApi) mPresenter).getAnswerList()
						.get(position - listView.getHeaderViewsCount());
				((CommentDetailPresenterApi) mPresenter).setReplyTarget(String.valueOf(info.answId), info.answNick,
						String.valueOf(info.userId), info.answContent);
				// The hint names the answer's author, so the user can see whom the reply targets;
				// setReplyTarget above stores that answer's id, author and content for
				// submitComment.
				String quizLable = "回复 " + info.answNick + ":";
				showReplyPopup(quizLable);
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			createLoadingDialog(true, R.string.loading);
			((CommentDetailPresenterApi) mPresenter).refreshData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			// A further page is requested only while pageNo is below totalPage. For example,
			// pageNo 2 of 3 asks for page "3", while pageNo 3 of 3 just ends the pull-up
			// indicator.
			if (((CommentDetailPresenterApi) mPresenter).getPageInfo().pageNo
					< ((CommentDetailPresenterApi) mPresenter).getPageInfo().totalPage) {

				int pageNo = ((CommentDetailPresenterApi) mPresenter).getPageInfo().pageNo + 1;
				((CommentDetailPresenterApi) mPresenter).loadAnswerPage(String.valueOf(pageNo));
			} else {
				commentList.onPullUpRefreshComplete();
			}
			// Disables transcript mode so appending a page does not jump the list to its bottom.
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		}

	};

	/**
	 * 多图点击
	 */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// CustomImageLayout's image views carry the tag key as their id, and the ActImageVo is
			// stored under that same key.
			if (v.getId() == CustomImageLayout.imageTagKey) {

				Object object = v.getTag(CustomImageLayout.imageTagKey);

				if (object instanceof ActImageVo) {

					ActImageVo vo = (ActImageVo) object;

					StringBuilder sb = new StringBuilder();

					// Each relative path gets the image host prefix and a trailing comma. For
					// example, paths a and b give prefix+a, then prefix+b, each followed by a
					// comma, and the viewer receives that as one string together with the tapped
					// index.
					for (String url : vo.paths) {

						sb.append("https://pic.example").append(url).append(",");
					}

					Intent intetn = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
					intetn.putExtra("image_from_server", true);
					intetn.putExtra("image_current_index", vo.index);
					intetn.putExtra("image_string_path", sb.toString());
					startActivity(intetn);

				}

			}
		}
	};

	@Override
	protected IBasePresenter createPresenter() {
		// Presenter creation is routed through the protected buildPresenter, so a subclass can
		// supply a different presenter.
		return buildPresenter();
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.quiz_answ;
	}

	protected CommentDetailPresenterApi buildPresenter() {

		// Each callback first runs the contract's default handling and then refreshes the matching
		// part of this screen.
		return new CommentDetailPresenter(new CommentDetailView(this) {

			@Override
			public void onQuizLoaded() {
				super.onQuizLoaded();
				bindQuizInfo();
			}

			@Override
			public void onQuizPraiseChanged() {
				super.onQuizPraiseChanged();
				updatePraiseView();
			}

			@Override
			public void onAnswersChanged() {
				super.onAnswersChanged();
				notifyAnswersChanged();
			}

			@Override
			public void onCommentSent() {
				super.onCommentSent();

				// After a comment is sent, the reply target is cleared and the popup closed before
				// the whole page reloads, so the new comment appears and the next send defaults to
				// a top-level comment.
				resetCommentInput();
				CommentDetailActivity.this.createLoadingDialog(true, R.string.loading);
				((CommentDetailPresenterApi) CommentDetailActivity.this.mPresenter).refreshData();

			}

			@Override
			public void onPullDownRefreshComplete() {
				super.onPullDownRefreshComplete();
				commentList.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpRefreshComplete() {
				super.onPullUpRefreshComplete();
				commentList.onPullUpRefreshComplete();
			}
		});
	}

	private void notifyAnswersChanged() {

		commentAdapter.notifyDataSetChanged();

	}

	@SuppressWarnings("deprecation")
	private void updatePraiseView() {
		// An isParise value of 1 shows the highlighted icon and theme colour, and any other value
		// shows the plain icon in gray.
		if (((CommentDetailPresenterApi) mPresenter).getQuizDetail().isParise == 1) {
			Drawable dr = getResources().getDrawable(R.drawable.praise_icon_pre);
			// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
			// to its intrinsic minimum size first.
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			browseTotal.setCompoundDrawables(dr, null, null, null);
			browseTotal.setTextColor(getResources().getColor(R.color.color_theme));
		} else {
			Drawable dr = getResources().getDrawable(R.drawable.praise_icon);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			browseTotal.setCompoundDrawables(dr, null, null, null);
			browseTotal.setTextColor(getResources().getColor(R.color.gray3));
		}
		// A zero count shows the word for praise instead of "0"; commentTotal in bindQuizInfo
		// follows the same pattern.
		if (((CommentDetailPresenterApi) mPresenter).getQuizDetail().praiseTotal != 0) {
			browseTotal.setText(String.valueOf(((CommentDetailPresenterApi) mPresenter).getQuizDetail().praiseTotal));
		} else {
			browseTotal.setText("赞");
		}
	}


	private void bindQuizInfo() {

		// Binding is skipped until the presenter holds a detail, which also covers callbacks that
		// arrive before loading finishes.
		if (((CommentDetailPresenterApi) mPresenter).getQuizDetail() == null) {

			return;
		}

		// An empty avatar path shows the default head image; otherwise the path is appended to the
		// image host and the default serves as placeholder.
		if (TextUtils.isEmpty(((CommentDetailPresenterApi) mPresenter).getQuizDetail().joinUserIco)) {

			userIcon.setImageResource(R.drawable.headportrait_default_80x80);

		} else {

			ImageLoader.loadImage(this, userIcon, "https://pic.example"
					+ ((CommentDetailPresenterApi) mPresenter).getQuizDetail().joinUserIco,
					R.drawable.headportrait_default_80x80);

		}

		userName.setText(((CommentDetailPresenterApi) mPresenter).getQuizDetail().joinUserName);
		communityName.setText(HtmlTextUtils.stripSource(((CommentDetailPresenterApi) mPresenter).getQuizDetail().communityName));

		quizTitle.setText(((CommentDetailPresenterApi) mPresenter).getQuizDetail().quizContent);

		if (!TextUtils.isEmpty(((CommentDetailPresenterApi) mPresenter).getQuizDetail().quizPic)) {

			// quizPic is a comma-separated list of relative image paths.
			picView.setImages(this, ((CommentDetailPresenterApi) mPresenter).getQuizDetail().quizPic.split(","), 3,
					imageClickListener, 0);
		} else {

			// Without pictures, the image area's top margin is removed so no gap is left under the
			// title.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
			lp.topMargin = 0;
			picView.setLayoutParams(lp);
		}

		if (((CommentDetailPresenterApi) mPresenter).getQuizDetail().commentTotal != 0) {
			commentTotal.setText(String.valueOf(((CommentDetailPresenterApi) mPresenter).getQuizDetail().commentTotal));
		} else {
			commentTotal.setText("评论");
		}


		updatePraiseView();

		// createTime must be a decimal number string, because parseLong throws on anything else.
		if (!TextUtils.isEmpty(((CommentDetailPresenterApi) mPresenter).getQuizDetail().createTime)) {

			createTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(
					((CommentDetailPresenterApi) mPresenter).getQuizDetail().createTime))));
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		// Inflated without a parent and added to the list as a header, so the post scrolls
		// together with its comments.
		View header = LayoutInflater.from(this).inflate(R.layout.quiz_detail_list_header, null);
		picView = (CustomImageLayout) header.findViewById(R.id.pic_view);
		userIcon = (UhomeHeaderImageView) header.findViewById(R.id.join_user_icon);
		userName = (TextView) header.findViewById(R.id.join_user_name);
		communityName = (TextView) header.findViewById(R.id.join_user_community_name);
		quizTitle = (TextView) header.findViewById(R.id.quiz_title);
		commentTotal = (TextView) header.findViewById(R.id.comment_total);
		commentTotal.setOnClickListener(this);
		browseTotal = (TextView) header.findViewById(R.id.broswe_total);
		browseTotal.setOnClickListener(this);
		createTime = (TextView) header.findViewById(R.id.create_time);

		View topbar = findViewById(R.id.quiz_answ_title);
		LinearLayout editArea = (LinearLayout) findViewById(R.id.comment_input_view);
		editArea.setOnClickListener(this);
		Button leftButton = (Button) topbar.findViewById(R.id.LButton);
		leftButton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.neighbor_comment);

		commentList = (PullToRefreshListView) findViewById(R.id.quiz_answ_list);
		// More answers load only through an explicit pull-up, not by reaching the end of the list
		// while scrolling.
		commentList.setPullLoadEnabled(true);
		commentList.setScrollLoadEnabled(false);

		commentAdapter = new AnswerAdapter(this, ((CommentDetailPresenterApi) mPresenter).getAnswerList(),
				R.layout.bbs_answer_list_item, this);

		listView = commentList.getRefreshableView();
		// Passing false makes the header non-selectable, so it does not act as a list item.
		listView.addHeaderView(header, null, false);

		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(commentAdapter);
		listView.setDivider(getResources().getDrawable(R.drawable.line));

		listView.setHeaderDividersEnabled(false);
		listView.setOnItemClickListener(itemClickListener);
		commentList.setOnRefreshListener(refreshListener);

		commentPopup = new AddContentPopupWindow(this, submitListener, TxAdvertConfig.AD_ID_ACT_COMMENT_DETAIL_COMMENT);

		// keyboardListener is declared at the end of the class, but field initialisers run at
		// construction, so it is already set here.
		KeyboardUtils.setKeyboardListener(this, keyboardListener);


	}

	@Override
	protected void initDatas() {
		super.initDatas();
		((CommentDetailPresenterApi) mPresenter).setQuizId(getIntent().getStringExtra("extra_data1"));
		createLoadingDialog(true, R.string.loading);
		((CommentDetailPresenterApi) mPresenter).refreshData();
	}

	private void showReplyPopup(String text) {

		// The hint updates even when the popup is already open. Showing is skipped while
		// finishing, since a window cannot be attached to a closing activity.
		commentPopup.setHint(text);
		if (!commentPopup.isShowing() && !isFinishing()) {
			commentPopup.showPopup();
		}
		commentList.resetState();
	}

	private void resetCommentInput() {
		((CommentDetailPresenterApi) mPresenter).setReplyTarget("", "", "", "");
		if (commentPopup != null && commentPopup.isShowing()) {

			commentPopup.dismissPopup();
		}
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();

		if (viewid == R.id.LButton) {
			// A praise action of 1 or 2 each sets its own result code for the caller; any other
			// value finishes without setting a result.
			if (((CommentDetailPresenterApi) mPresenter).getPraiseAction() == 1) {

				this.setResult(22357);
			} else if (((CommentDetailPresenterApi) mPresenter).getPraiseAction() == 2) {
				this.setResult(22356);
			}
			finish();
		}  else if (viewid == R.id.praise_total) {
			Object tag = v.getTag();
			if (tag instanceof AnswerInfo) {
				((CommentDetailPresenterApi) mPresenter).setPraiseAnswer((AnswerInfo) tag);
				((CommentDetailPresenterApi) mPresenter).praiseAnswer();
			}
		} else if (viewid == R.id.broswe_total) {
			((CommentDetailPresenterApi) mPresenter).praiseQuiz();
		} else if (viewid == R.id.comment_input_view || viewid == R.id.comment_total) {
			((CommentDetailPresenterApi) mPresenter).setReplyTarget("", "", "", "");
			showReplyPopup(getResources().getString(R.string.act_comment_hint));
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {

		super.onProcessFailResult(request, response);
		// A failure can come from either a pull-down or a pull-up request, so both indicators are
		// stopped.
		commentList.onPullDownRefreshComplete();
		commentList.onPullUpRefreshComplete();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen closes the popup and drops any pending reply target.
		resetCommentInput();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled, repeats from a held key go to the default
		// handling. It mirrors the left-button result logic and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (((CommentDetailPresenterApi) mPresenter).getPraiseAction() == 1) {

				this.setResult(22357);
			} else if (((CommentDetailPresenterApi) mPresenter).getPraiseAction() == 2) {
				this.setResult(22356);
			}

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (commentPopup != null) {

			// The popup is told to release its resources first and is then dismissed if it is
			// still on screen.
			commentPopup.onDestroy();
			if (commentPopup.isShowing()) {

				commentPopup.dismissPopup();
			}
		}
	}

	/**
	 * 软件盘变化监听
	 */
	private KeyboardUtils.KeyboardListener keyboardListener = new KeyboardUtils.KeyboardListener() {
		@Override
		public void onKeyboardHidden(int keyboardHeight) {
			// Hiding the soft keyboard also closes the comment popup, so the popup never stays
			// open without its input.
			if (commentPopup != null && commentPopup.isShowing()) {
				commentPopup.dismissPopup();
			}
		}

		@Override
		public void onKeyboardShown(int keyboardHeight) {
			// 弹出键盘
		}
	};
}
