/*
 * Lists the community's posts from the list presenter in a ListView, with a report presenter
 * beside it. Rows read the presenter's items directly. A tap on a row opens the detail or
 * idle-detail page with the post's ids, and a tap on the author name opens that user's home page.
 * The praise, report and delete controls call into the presenters. The publish button offers the
 * presenter's add types and starts the intent it builds. Report reasons are loaded on the first
 * report, and the reason dialog opens once they arrive.
 */
package com.bralevan.social.module.ugc.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.annotation.TypeTag;
import com.bralevan.common.R;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.module.ugc.model.UGCItemInfo;
import com.bralevan.presenter.social.module.ugc.contract.UGCReportViewContract;
import com.bralevan.presenter.social.module.ugc.contract.UgcListFragmentContract;
import com.bralevan.presenter.social.module.ugc.presenter.UGCReportPresenter;
import com.bralevan.presenter.social.module.ugc.presenter.UgcListFragmentPresenter;

import java.util.List;

/**
 * 邻里圈（底部 tab TAB_UGC）：本小区的帖子，可赞、举报、删除自己的帖子，点开看详情，发布各类内容。
 */
@TypeTag(value = "TAB_UGC")
public class UgcListFragment extends BaseFragment<UgcListFragmentContract.UgcListFragmentPresenterApi> {

    private ListView listView;
    private TextView emptyView;
    private final PostAdapter adapter = new PostAdapter();
    /**
     * Kept apart from the list presenter. It holds the report target, the loaded reason types and
     * the chosen reason.
     */
    private UGCReportPresenter reportPresenter;

    @Override
    protected UgcListFragmentContract.UgcListFragmentPresenterApi createPresenter() {
        reportPresenter = new UGCReportPresenter(new UGCReportViewContract.UGCReportView(this) {
            @Override
            public void onReportTypesLoaded() {
                // The first report triggers a load of reason types, and the dialog opens from here
                // when that load completes.
                showReportReasons();
            }

            @Override
            public void onReportSucceeded() {
                showToast(R.string.ugc_report_done);
            }
        });
        getLifecycle().addObserver(reportPresenter);
        UgcListFragmentPresenter listPresenter = new UgcListFragmentPresenter(new UgcListFragmentContract.UgcListFragmentView(this) {
            @Override
            public void notifyDataChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showListContent() {
                // The empty view is hidden when content shows. It is shown again when the
                // presenter reports that a login is required.
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onLoginRequired() {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        listPresenter.setTag("tab_ugc_list");
        return listPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView = (ListView) findView(R.id.ugc_list_list);
        emptyView = (TextView) findView(R.id.ugc_list_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes presenter.getItems(), the same list the adapter counts, so
                // a tap maps to the row that is shown.
                openDetail(presenter.getItems().get(position));
            }
        });
        findView(R.id.ugc_list_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTypes();
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.loadUgcList("1");
    }

    private void openDetail(UGCItemInfo item) {
        // A post whose operationType equals the IDLE enum value, as text, opens the idle detail
        // action. Every other post opens the UGC detail action.
        boolean idle = String.valueOf(UGCTypeEnums.IDLE.value()).equals(item.model.operationType);
        Intent intent = new Intent(idle ? "com.bralevan.smartestate.action.IDLE_DETAIL" : "com.bralevan.smartestate.action.UGC_DETAIL");
        // obj_id, obj_type and ugc_type are the keys UGCDetailActivity reads back.
        intent.putExtra("obj_id", item.model.objId);
        intent.putExtra("obj_type", item.model.objType);
        intent.putExtra("ugc_type", item.model.operationType);
        startActivity(intent);
    }

    /** 发布：选择类型后打开对应的发布页，闲置类把类型值作为 entrance_type 带过去。 */
    private void showAddTypes() {
        final List<AddTypeDialogInfo> types = presenter.getAddTypes();
        // names and types share indexes, so the tapped index "which" picks the matching type.
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).name;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.ugc_publish).setItems(names, (dialog, which) -> {
            String type = types.get(which).value;
            // The type value must be numeric text, because buildAddIntent gets it both parsed and
            // as the string. A non-numeric value makes parseInt throw NumberFormatException.
            startActivity(presenter.buildAddIntent(Integer.parseInt(type), type));
        }).show();
    }

    private void showReportReasons() {
        final List<ViewDataInfo> reasons = reportPresenter.getReportTypes();
        String[] names = new String[reasons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = reasons.get(i).name;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.ugc_report).setItems(names, (dialog, which) -> {
            // The chosen reason is stored before submitReport is called.
            reportPresenter.setSelectedType(reasons.get(which));
            reportPresenter.submitReport();
        }).show();
    }

    private class PostAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while presenter is still null.
            return presenter == null ? 0 : presenter.getItems().size();
        }

        @Override
        public UGCItemInfo getItem(int position) {
            return presenter.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_list_item, parent, false);
            final UGCItemInfo item = getItem(position);
            // A missing user gives an empty name. A non-empty labelName is appended after " · ".
            String name = item.user == null ? "" : item.user.nickName;
            boolean labelled = item.model != null && !TextUtils.isEmpty(item.model.labelName);
            TextView author = view.findViewById(R.id.ugc_item_name);
            author.setText(labelled ? name + " · " + item.model.labelName : name);
            // Only posts with a user open the home page. The user id is passed as extra_data1, the
            // key PersonalHomePageActivity reads.
            author.setOnClickListener(v -> {
                if (item.user != null) {
                    startActivity(new Intent("com.bralevan.smartestate.action.PERSONAL_HOMEPAGE")
                            .putExtra("extra_data1", item.user.userId));
                }
            });
            // With a title the row shows the title, a newline and the content. Without a title it
            // shows the content alone, and without a model it stays empty.
            boolean titled = item.model != null && !TextUtils.isEmpty(item.model.title);
            ((TextView) view.findViewById(R.id.ugc_item_content)).setText(item.model == null ? ""
                    : titled ? item.model.title + "\n" + item.model.content : item.model.content);
            TextView praise = view.findViewById(R.id.ugc_item_praise);
            // A post counts as praised only when isPraise is "1". Without a model, the count shown
            // is 0.
            boolean praised = item.model != null && "1".equals(item.model.isPraise);
            praise.setText(getString(praised ? R.string.ugc_praised : R.string.ugc_praise, item.model == null ? 0 : item.model.praiseCount));
            praise.setSelected(praised);
            praise.setOnClickListener(v -> {
                if (item.model == null) {
                    return;
                }
                // Praise toggles: a praised post is unpraised, and a post in any other state is
                // praised.
                if ("1".equals(item.model.isPraise)) {
                    presenter.cancelPraiseItem(item);
                } else {
                    presenter.praiseItem(item);
                }
            });
            ((TextView) view.findViewById(R.id.ugc_item_comments)).setText(getString(R.string.ugc_comment_count,
                    item.model == null ? "0" : item.model.commentCount));
            view.findViewById(R.id.ugc_item_report).setOnClickListener(v -> {
                // The report target is set for this row first. Reason types are loaded only while
                // the list is empty; otherwise the reason dialog opens right away.
                reportPresenter.setReportInfo(presenter.buildReportInfo(item));
                if (reportPresenter.getReportTypes().isEmpty()) {
                    reportPresenter.loadReportTypes();
                } else {
                    showReportReasons();
                }
            });
            View delete = view.findViewById(R.id.ugc_item_delete);
            // Delete shows only when isChange is "1".
            delete.setVisibility(item.model != null && "1".equals(item.model.isChange) ? View.VISIBLE : View.GONE);
            // Every listener is set again on each bind, so a recycled view acts on the row it now
            // shows. Delete passes the position bound here.
            delete.setOnClickListener(v -> presenter.deleteItem(position));
            return view;
        }
    }
}
