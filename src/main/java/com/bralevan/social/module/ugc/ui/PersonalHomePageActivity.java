/*
 * Shows one user's profile and posts. The user id from the opening intent goes to the presenter,
 * and initDatas asks the presenter to load. The presenter's view callbacks then redraw the name
 * and description from getUserInfo, and rebuild the post list from getUgcList. The ListView's
 * adapter wraps the posts field, so a refresh refills that list in place and then notifies the
 * adapter.
 */
package com.bralevan.social.module.ugc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;
import com.bralevan.presenter.social.module.ugc.contract.PersonalHomePageViewContract;
import com.bralevan.presenter.social.module.ugc.presenter.PersonalHomePagePresenter;

import java.util.ArrayList;

/**
 * 个人主页（action PERSONAL_HOMEPAGE，extra extra_data1 为用户 id）：昵称、简介和他发布的内容。
 */
public class PersonalHomePageActivity extends BaseActivity<PersonalHomePageViewContract.PersonalHomePagePresenterApi> {

    /**
     * Backing list of the adapter. It is cleared and refilled, never replaced, so the adapter
     * keeps seeing the same list object.
     */
    private final ArrayList<String> posts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected PersonalHomePageViewContract.PersonalHomePagePresenterApi createPresenter() {
        return new PersonalHomePagePresenter(new PersonalHomePageViewContract.PersonalHomePageView(this) {
            @Override
            public void refreshUserInfo() {
                showUser();
            }

            @Override
            public void showUserInfo() {
                showUser();
            }

            @Override
            public void showUserNotFound() {
                ((TextView) findViewById(R.id.personal_name)).setText(R.string.personal_not_found);
            }

            @Override
            public void refreshList() {
                posts.clear();
                for (UGCModelInfo post : mPresenter.getUgcList()) {
                    // A post with an empty title shows only its content. With title "Hi" and
                    // content "text", the row reads "Hi", a newline, then "text".
                    posts.add(TextUtils.isEmpty(post.title) ? post.content : post.title + "\n" + post.content);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.personal_homepage_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, posts);
        ((ListView) findViewById(R.id.personal_posts)).setAdapter(adapter);
        // Stores the user id from the extra_data1 intent extra. loadData in initDatas needs this
        // id to be set first.
        mPresenter.setUserId(getIntent().getStringExtra("extra_data1"));
    }

    @Override
    protected void initDatas() {
        mPresenter.loadData();
    }

    private void showUser() {
        UserInfo user = mPresenter.getUserInfo();
        ((TextView) findViewById(R.id.personal_name)).setText(user.nickName);
        ((TextView) findViewById(R.id.personal_desc)).setText(TextUtils.isEmpty(user.desc) ? user.communityName : user.communityName + " · " + user.desc);
    }
}
