/*
 * Shows one idle item and its comments, driven by IdleDetailPresenter, which holds the loaded
 * IdleVo, the comment list and the current user. initViews gives the presenter the id and type
 * from the intent and wires the buttons, and initDatas then requests the detail. When the detail
 * arrives, showIdle fills the views, fills in a missing object type and only then asks for the
 * first comment page. The praise, comment and delete callbacks redraw from presenter state rather
 * than from their arguments.
 */
package com.bralevan.social.module.idle.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.social.base.utils.TurnUtils;
import com.bralevan.model.social.module.idle.enums.IdleTypeEnums;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.presenter.social.module.idle.contract.IdleDetailViewContract;
import com.bralevan.presenter.social.module.idle.presenter.IdleDetailPresenter;

/**
 * 闲置详情（action IDLE_DETAIL，extras obj_id、obj_type）：价格、赞、评论，自己的闲置可删除。
 */
public class IdleDetailActivity extends BaseActivity<IdleDetailViewContract.IdleDetailPresenterApi> {

    /**
     * Cleared only in onCommentAdded, so the typed text stays in the box until the presenter
     * reports the comment as added.
     */
    private EditText commentInput;
    /**
     * Reads the presenter's comment list on every call and keeps no copy, so it must be notified
     * after that list changes.
     */
    private final CommentAdapter adapter = new CommentAdapter();

    @Override
    protected IdleDetailViewContract.IdleDetailPresenterApi createPresenter() {
        return new IdleDetailPresenter(new IdleDetailViewContract.IdleDetailView(this) {
            @Override
            public void onDetailLoaded() {
                showIdle();
            }

            @Override
            public void onLikeChanged(int isLike, int attenCount) {
                showPraise();
            }

            @Override
            public void onCommentsLoaded() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentAdded() {
                commentInput.setText("");
            }

            @Override
            public void onIdleDeleted() {
                showToast(R.string.ugc_deleted);
                finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.idle_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        commentInput = findViewById(R.id.idle_detail_comment_input);
        ((ListView) findViewById(R.id.idle_detail_comments)).setAdapter(adapter);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        findViewById(R.id.idle_detail_praise).setOnClickListener(v -> mPresenter.likeIdle());
        findViewById(R.id.idle_detail_comment_send).setOnClickListener(v -> {
            // Set on every send, so a flag left by any other caller cannot carry over into this
            // comment.
            mPresenter.setTopLevelComment(true);
            mPresenter.addComment(commentInput.getText().toString());
        });
        findViewById(R.id.idle_detail_delete).setOnClickListener(v -> mPresenter.deleteIdle());
        // Either extra may be absent, and showIdle fills in a missing obj_type once the detail is
        // known.
        mPresenter.setIdleId(getIntent().getStringExtra("obj_id"));
        mPresenter.setObjType(getIntent().getStringExtra("obj_type"));
        // The category is the IDLE UGC value turned into a string.
        mPresenter.setCategory(String.valueOf(UGCTypeEnums.IDLE.value()));
    }

    @Override
    protected void initDatas() {
        // Relies on initViews having already set the id, type and category.
        mPresenter.loadDetail();
    }

    private void showIdle() {
        IdleVo idle = mPresenter.getIdleVo();
        // Fallback for launches without obj_type: the type is derived from the item's own idle
        // type through TurnUtils.
        if (TextUtils.isEmpty(mPresenter.getObjType())) {
            mPresenter.setObjType(String.valueOf(TurnUtils.idleType2ObjectType(idle.type)));
        }
        ((TextView) findViewById(R.id.idle_detail_title)).setText(idle.title);
        ((TextView) findViewById(R.id.idle_detail_desc)).setText(idle.exp);
        ((TextView) findViewById(R.id.idle_detail_price)).setText(priceOf(this, idle));
        ((TextView) findViewById(R.id.idle_detail_owner)).setText(idle.userName + " · " + idle.communityName);
        // Delete shows only for the owner. The numeric userId is turned into a string and compared
        // with the current user's id string, so 42 becomes "42" and matches only "42".
        findViewById(R.id.idle_detail_delete).setVisibility(
                String.valueOf(idle.userId).equals(mPresenter.getUserInfo().userId) ? View.VISIBLE : View.GONE);
        showPraise();
        // Requested after the objType fallback above, so the first page, "1", is asked for with
        // the type already set.
        mPresenter.loadCommentList("1");
    }

    private void showPraise() {
        // Any isLike above zero counts as liked. attenCount is the format argument of either
        // string, so both texts show the count.
        IdleVo idle = mPresenter.getIdleVo();
        ((TextView) findViewById(R.id.idle_detail_praise)).setText(
                getString(idle.isLike > 0 ? R.string.ugc_praised : R.string.ugc_praise, idle.attenCount));
        findViewById(R.id.idle_detail_praise).setSelected(idle.isLike > 0);
    }

    /** 价格：租借为“租金/单位”，赠送为“免费赠送”，其余为售价。 */
    static String priceOf(Context context, IdleVo idle) {
        // type is compared as a string with the enum value, so a null or unknown type never
        // matches and falls through to the sale price. IdleListActivity rows also use this method.
        if (String.valueOf(IdleTypeEnums.LEND.value()).equals(idle.type)) {
            return context.getString(R.string.idle_rent_price, idle.rent, idle.unitName);
        }
        if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(idle.type)) {
            return context.getString(R.string.idle_gift_price);
        }
        // Every other type, null included, shows salePrice.
        return context.getString(R.string.idle_sale_price, idle.salePrice);
    }

    /**
     * Rows are read straight from the presenter's comments by position, and the position also
     * serves as the id.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPresenter.getComments().size();
        }

        @Override
        public ParentComment getItem(int position) {
            return mPresenter.getComments().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, otherwise inflates it without attaching, as
            // ListView expects.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_comment_item, parent, false);
            ParentComment comment = getItem(position);
            ((TextView) view.findViewById(R.id.ugc_comment_text)).setText(comment.user.nickName + "：" + comment.comment.content);
            // The shared comment row has a praise view, but comments here offer none, so it is
            // hidden every time, reused rows included.
            view.findViewById(R.id.ugc_comment_praise).setVisibility(View.GONE);
            return view;
        }
    }
}
