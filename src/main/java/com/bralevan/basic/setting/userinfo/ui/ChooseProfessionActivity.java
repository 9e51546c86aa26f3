/*
 * Shows professions as expandable groups loaded by the presenter, and when a child row is tapped
 * it reads that row's id and name from the tags ProfessionAdapter set, hands them to the presenter
 * and submits. The presenter drives the screen through the view callbacks: they show the right
 * button as a skip button, bind or refresh the list, expand a group, scroll to the top, toggle the
 * right button, or finish with a result. When the presenter's from-type is 8193, finishing also
 * starts a home screen picked by a stored preference. The right button instead saves the user info
 * with keepOpen set.
 */
package com.bralevan.basic.setting.userinfo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.setting.userinfo.adapter.ProfessionAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.presenter.basic.setting.userinfo.constract.ChooseProfessionContract;
import com.bralevan.presenter.basic.setting.userinfo.presenter.ChooseProfessionPresenter;

public class ChooseProfessionActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton, nextButton;
    private TextView titleView;
    private ExpandableListView listView;
    private ProfessionAdapter professionAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    protected ChooseProfessionContract.ChooseProfessionPresenterApi createPresenterApi() {
        return new ChooseProfessionPresenter(new ChooseProfessionContract.ChooseProfessionView(this) {
            @Override
            public void showPerfectDialog() {
                // Despite its name, this callback only turns the right button into a visible skip
                // button.
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(com.bralevan.presenter.R.string.skip);
            }

            @Override
            public void onProfessionListLoaded() {
                // 创建适配器
                if (professionAdapter == null) {
                    // The adapter is built once, on the first load, from the presenter's list and
                    // user info; later loads reuse it, and it keeps the list reference it was
                    // first given.
                    professionAdapter = new ProfessionAdapter(ChooseProfessionActivity.this,
                            listView,
                            ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).getProfessionList(),
                            ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).getUserInfo());
                }
                // The adapter is set again on every load, which rebinds the list to its current
                // data.
                listView.setAdapter(professionAdapter);
            }

            @Override
            public void selectParentProfession(int index) {
                listView.expandGroup(index);
            }

            @Override
            public void onNoProfessionSelected() {
                // Scrolls back to the first row when the presenter reports that no profession is
                // chosen.
                listView.requestFocusFromTouch();
                listView.setSelection(0);
            }

            @Override
            public void setResultPending(boolean result) {
                // Called with false while a request is running and with true to allow another tap.
                nextButton.setEnabled(result);
            }

            @Override
            public void dismissDialog() {
                if (professionAdapter != null) {
                    // Refreshing the rows redraws the check marks against the user's current
                    // professionId.
                    professionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finishWithResult(Intent intent) {
                ChooseProfessionActivity.this.setResult(RESULT_OK, intent);
                // Only a from-type of 8193 opens a follow-up screen; any other value just returns
                // the result and finishes.
                if (((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).getFromType() == 8193) {
                    // True opens the main screen on its home tab; false opens the current user's
                    // personal homepage with CLEAR_TOP and SINGLE_TOP, so an existing instance is
                    // brought forward rather than a new one stacked.
                    boolean entrance = UHomeCommonPreferences.getInstance().getPerfectDataEntrance();
                    try {
                        Intent homePageIntent = new Intent();
                        if (entrance) {
                            // 我的社区
                            homePageIntent.setAction("com.bralevan.smartestate.action.MAIN");
                            homePageIntent.putExtra("extra_data1", "TAB_HOME");
                        } else {
                            // 我的主页
                            homePageIntent.setAction("com.bralevan.smartestate.action.PERSONAL_HOMEPAGE");
                            homePageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            homePageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            homePageIntent.putExtra("extra_data1", UserInfoPreferences.getInstance()
                                    .getUserInfo().userId);
                        }

                        ChooseProfessionActivity.this.startActivity(homePageIntent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                ChooseProfessionActivity.this.finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_choose_profession;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = ((ExpandableListView) findViewById(R.id.expandableListView));
        backButton = ((Button) findViewById(R.id.LButton));
        nextButton = ((Button) findViewById(R.id.RButton));
        // The right button starts out enabled; the presenter callbacks switch it off and on around
        // requests.
        nextButton.setEnabled(true);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view,
                                        int groupId, long id) {
                // This runs before the list toggles the group, and returning false lets the
                // default expand or collapse go ahead, after which getGroupView sets the arrow
                // again from isExpanded.
                view.findViewById(R.id.img_arrow).setBackgroundDrawable(
                        parent.isGroupExpanded(groupId) ? getResources()
                                .getDrawable(
                                        R.drawable.btn_list_up) : getResources()
                                .getDrawable(
                                        R.drawable.btn_list_down));

                return false;
            }
        });

        // 监听子条目的点击事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupId, final int childId, long id) {
                // The tag is the ChildViewHolder that ProfessionAdapter put on each child view it
                // inflates.
                ProfessionAdapter.ChildViewHolder info = (ProfessionAdapter.ChildViewHolder) v
                        .getTag();
                if (info != null) {
                    ImageView cMark = info.checkMark;
                    TextView view = info.nameView;
                    // The name comes from the check mark's tag and the id from the name view's
                    // tag; a tag that is missing or not a String leaves the presenter's earlier
                    // value in place.
                    if (cMark.getTag() != null
                            && (cMark.getTag() instanceof String)) {
                        ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter)
                                .setProfessionName((String) cMark.getTag());
                    }
                    if (view.getTag() != null
                            && (view.getTag() instanceof String)) {
                        ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter)
                                .setProfessionId((String) view.getTag());
                    }
                }

                // The id is read back from the presenter, so a tap on a row without an id tag
                // falls back to whatever id was already set; a null or empty id consumes the click
                // and does nothing.
                String proId = ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).getProfessionId();
                if (proId == null || TextUtils.isEmpty(proId)) {
                    return true;
                } else {
                    ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter)
                            .setParentProfessionPosition(groupId);
                    // The button stays disabled while submit runs, until setResultPending enables
                    // it again.
                    nextButton.setEnabled(false);
                    ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).submit();
                }

                // Returning true tells the list the child click has been handled.
                return true;
            }
        });
    }

    @Override
    protected void initDatas() {
        titleView = ((TextView) findViewById(R.id.title));
        // Loading starts here; the list is bound only when the presenter calls
        // onProfessionListLoaded.
        titleView.setText(R.string.choose_profession);

        ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).loadProfessions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) { // 返回
            finish();
        } else if (id == R.id.RButton) {
            ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).setKeepOpen(true);
            // keepOpen is set before saveUserInfo, and the button is disabled so the save is not
            // sent twice.
            nextButton.setEnabled(false);

            ((ChooseProfessionContract.ChooseProfessionPresenterApi) mPresenter).saveUserInfo();
        }
    }
}
