/*
 * Loads the community's video devices page by page and keeps them in one list, which the view
 * reads through getVideoList after each onListUpdated. Every response saves its page info, and
 * loadNextPage uses it to decide whether to ask for one more page. Page one replaces the list and
 * later pages are appended. When a request finishes, loading is dismissed and both refresh
 * indicators are completed.
 */
package com.bralevan.presenter.hardware.hkvideo;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.hkvideo.model.HKVedioInfo;
import com.bralevan.model.hardware.hkvideo.model.HKVedioListInfo;
import com.bralevan.model.hardware.hkvideo.model.PageInfo;
import com.bralevan.model.hardware.hkvideo.request.HKVideoListRequestModel;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表
 */
public class HKVideoListPresenter extends BasePresenter implements HKVideoListContract.HKVideoListPresenterApi {

    /**
     * Holds the page info from the most recent response; loadNextPage does nothing while it is
     * still null.
     */
    private PageInfo pageInfo;

    /**
     * The list returned by getVideoList is this live list itself, so the view sees every later
     * change.
     */
    private ArrayList<HKVedioInfo> videoList = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public HKVideoListPresenter(HKVideoListContract.HKVideoListView view) {
        super(view);
    }

    protected HKVideoListRequestModel createRequestModel(){
        return new HKVideoListRequestModel();
    }

    @Override
    public void loadPage(int pageNo) {
        try {
            ((HKVideoListContract.HKVideoListView) mView).buildLoading(true, R.string.loading);
            JSONObject data = new JSONObject();
            UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
            data.put("communityId",info.communityId);
            // Empty filters are sent for monitor object and equipment name, with a page size of
            // 20.
            data.put("monitorObj","");
            data.put("equipmentName","");
            data.put("pageLength",20);
            data.put("pageNo",pageNo);
            ((HKVideoListRequestModel)mModel).loadVideoList(data, new ObjectResultHandler<HKVedioListInfo>() {
                @Override
                public void onDataReceived(HKVedioListInfo data) {
                    if(data!=null && data.pageInfo!=null){
                        pageInfo = data.pageInfo;
                        // The page number comes back as text, and only the exact text "1" counts
                        // as a first page that replaces the list.
                        if(data.pageInfo.pageNo.equals("1")){
                            if(data.hkVedioInfos!=null && data.hkVedioInfos.size()>0){
                                videoList.clear();
                                videoList.addAll(data.hkVedioInfos);
                                ((HKVideoListContract.HKVideoListView) mView).onListUpdated();
                            }else{
                                ((HKVideoListContract.HKVideoListView) mView).showEmptyView();
                            }
                        }else{
                            // A later page is appended only when it is non-empty and its own item
                            // count, not the accumulated list's, is below totalCount. Example:
                            // totalCount "45" and a page of 20 items gives 20 < 45, so it is
                            // appended.
                            if(data.hkVedioInfos!=null && data.hkVedioInfos.size()>0 && data.hkVedioInfos.size()<Integer.valueOf(data.pageInfo.totalCount)){
                                videoList.addAll(data.hkVedioInfos);
                                ((HKVideoListContract.HKVideoListView) mView).onListUpdated();
                            }
                        }
                    }else{
                        ((HKVideoListContract.HKVideoListView) mView).showEmptyView();
                    }
                }

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    super.onRequestDone(request, response);
                    ((HKVideoListContract.HKVideoListView) mView).dismissLoading();
                    // A non-zero result code shows the empty view plus a toast with the server's
                    // description, whatever the data callback did.
                    if(response.getResultCode()!=0){
                        ((HKVideoListContract.HKVideoListView) mView).showEmptyView();
                        ((HKVideoListContract.HKVideoListView) mView).showToast(response.getResultDesc());
                    }
                    ((HKVideoListContract.HKVideoListView) mView).onPullUpRefreshComplete();
                    ((HKVideoListContract.HKVideoListView) mView).onPullDownRefreshComplete();
                }

                @Override
                public void onServerError(int errorCode, String errorMsg) {
                }

                @Override
                public void onEmptyResult(String resultDesc) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        } catch (JSONException e) {
            // On a JSON error the loading dialog is dismissed, but the refresh indicators are not
            // completed.
            e.printStackTrace();
            if(mView!=null) ((HKVideoListContract.HKVideoListView) mView).dismissLoading();
        }
    }

    @Override
    public void loadNextPage() {
        if(pageInfo!=null){
            // Example: pageNo "2", totalCount "45" and 40 items held gives 40 < 45, so page 3 is
            // requested. Once the list reaches totalCount, only the refresh indicators are
            // completed.
            if(Integer.valueOf(pageInfo.pageNo)>0 && videoList.size()<Integer.valueOf(pageInfo.totalCount)){
                loadPage(Integer.valueOf(pageInfo.pageNo)+1);
            }else{
                ((HKVideoListContract.HKVideoListView) mView).onPullDownRefreshComplete();
                ((HKVideoListContract.HKVideoListView) mView).onPullUpRefreshComplete();
            }
        }
    }

    @Override
    public ArrayList<HKVedioInfo> getVideoList() {
        return videoList;
    }
}
