/*
 * Shows the user's uploads as a paged pull-to-refresh list with image previews. loadPage asks the
 * presenter for one page, passing the "extra_data1" extra as the type. The presenter's
 * showUploadList callback reads the result and stores the page numbers on the list view as a
 * PageInfo tag. It then replaces or extends the shared uploadList that the adapter renders.
 * Pulling down reloads page 1; pulling up uses the tag to fetch the next page or stops at the last
 * one. A single click listener handles both image taps and the back button.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.MineUploadAdapter;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.menu.CustomImageLayout;
import com.bralevan.model.activities.actmanage.model.MineUploadInfo;
import com.bralevan.model.activities.actmanage.model.MineUploadListInfo;
import com.bralevan.model.common.model.ActImageVo;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.presenter.activities.actmanage.contract.MineUploadContract;
import com.bralevan.presenter.activities.actmanage.presenter.MineUploadPresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MineUploadActivity extends BaseActivity{

    private PullToRefreshListView listView;
    private MineUploadAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only cleared and appended in place.
     * Assigning a new list would leave the adapter showing stale rows.
     */
    private List<MineUploadInfo> uploadList = new ArrayList<>();
    private TextView titleView;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Image views inside items are recognized by a view id equal to
            // CustomImageLayout.imageTagKey, the same key that carries their ActImageVo tag.
            int viewId = v.getId();
            if(viewId == CustomImageLayout.imageTagKey){
                Object obj = v.getTag(CustomImageLayout.imageTagKey);
                if(obj != null && obj instanceof ActImageVo){
                    ActImageVo image = (ActImageVo)obj;
                    // Builds a comma-joined list of full image URLs with a trailing comma. For
                    // example, paths "/a.jpg" and "/b.jpg" give "<prefix>/a.jpg,<prefix>/b.jpg,".
                    StringBuffer pathBuffer = new StringBuffer();
                    for(String s : image.paths){
                        pathBuffer.append("https://pic.media-host.example"+ s);
                        pathBuffer.append(",");
                    }

                    // The viewer is started by an implicit action. image_current_index selects
                    // which image in the list is shown first.
                    Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    intent.putExtra("image_current_index", image.index);
                    intent.putExtra("image_string_path", pathBuffer.toString());
                    startActivity(intent);
                }
            }else if(viewId == R.id.LButton){
                finish();
            }
        }
    };

    /**
     * 刷新和加载监听
     */
    private PullToRefreshBase.OnRefreshListener refreshListener
            = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPage("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The tag is null until the first page has arrived, so a pull-up before then sends no
            // request.
            Object tag = listView.getTag();
            if(tag != null){
                PageInfo pageInfo = (PageInfo)tag ;
                // With pageNo 2 and totalPage 3, page "3" is requested. With pageNo 3, the pull-up
                // is ended without a request.
                if(pageInfo.pageNo < pageInfo.totalPage){
                    int pageNum = pageInfo.pageNo + 1;
                    loadPage(String.valueOf(pageNum));
                }else {
                    listView.onPullUpRefreshComplete();
                }
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createMineUploadPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_refreshlv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        listView.setOnRefreshListener(refreshListener);
        ListView lv = listView.getRefreshableView();
        lv.setDivider(getResources().getDrawable(R.color.more_light_gray));
        lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.x20));
        adapter = new MineUploadAdapter(this,uploadList,R.layout.actmanage_mineupload_list_item,itemClickListener);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setEmptyViewImgAndText(R.drawable.pic_default_release, R.string.mine_upload_null);
        // The ListView shows this view whenever the adapter has no rows.
        lv.setEmptyView(findViewById(R.id.refresh_empty));

        Button button = (Button) findViewById(R.id.LButton);
        button.setOnClickListener(itemClickListener);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.mine_upload);

        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        loadPage("1");
    }

    /**
     * The page number is passed as a string. The type extra is passed as it is, even when null.
     */
    private void loadPage(String pageNo){
        if(getIntent() != null){
            // The type comes from the intent on every call, so all pages share the type the
            // activity was opened with.
            String type = getIntent().getStringExtra("extra_data1");
            ((MineUploadContract.MineUploadIPresenter)mPresenter).fetchUploads(type,pageNo);
        }
    }

    protected MineUploadContract.MineUploadIPresenter createMineUploadPresenter(){
        return new MineUploadPresenter(new MineUploadContract.MineUploadView(this){
            @Override
            public void showUploadList() {
                super.showUploadList();

                MineUploadListInfo listInfo = ((MineUploadContract.MineUploadIPresenter)MineUploadActivity.this.mPresenter).getUploadListInfo();

                if(listView != null){
                    // A fresh PageInfo replaces the tag on each response, so the next pull-up
                    // always works from the latest page received.
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageNo = listInfo.pageNo;
                    pageInfo.totalPage = listInfo.totalPage;
                    listView.setTag(pageInfo);

                    if(1 == listInfo.pageNo){//第一页，清除列表
                        listView.onPullDownRefreshComplete();
                        uploadList.clear();
                    }else {
                        listView.onPullUpRefreshComplete();
                    }

                    // After the clear on page 1 this replaces the list; later pages append to it.
                    // Receiving the same page twice would list its items twice.
                    uploadList.addAll(listInfo.mineUploadInfos);

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void hideUploadList() {
                super.hideUploadList();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }
}
