/*
 * Runs a user's home page. It first decides whether the page belongs to the logged-in user, loads
 * that user's profile, then loads their UGC list 10 items per page. For the owner, the profile
 * cached in UserInfoPreferences is shown at once. The fresh owner profile and page 1 are then
 * requested side by side. For any other user, page 1 is requested only after their profile
 * arrives. The view reads userInfo, ugcList and pageInfo back through the getters after each
 * refresh callback. setUserId must run first: loadData and loadOtherUserInfo return early without
 * an id, and loadHomePage sends it as the userId query.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.ugc.imp.PersonalHomePageModelImp;
import com.bralevan.model.social.module.ugc.model.PersonalUgcInfo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;
import com.bralevan.presenter.social.module.ugc.contract.PersonalHomePageViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalHomePagePresenter extends BasePresenter implements PersonalHomePageViewContract.PersonalHomePagePresenterApi {

    /**
     * 主页所属用户id
     */
    private String userId;
    /**
     * UGC数据列表
     */
    private ArrayList<UGCModelInfo> ugcList = new ArrayList<>();
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * 分页信息
     */
    private PageInfo pageInfo;

    /**
     * 待刷新标识
     */
    private boolean pendingRefresh = false;


    public PersonalHomePagePresenter(PersonalHomePageViewContract.PersonalHomePageView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // Goes through an overridable factory so a subclass can supply its own
        // PersonalHomePageModelImp. Every load casts mModel to that type.
        return createPersonalModel();
    }

    protected PersonalHomePageModelImp createPersonalModel() {
        return new PersonalHomePageModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Only the owner's own page reacts on resume, and only when the shared need-refresh flag
        // is set.
        if (!TextUtils.isEmpty(getUserId()) && getUserId().equals(UserInfoPreferences.getInstance().getUserInfo().userId)) {
            if (UHomeCommonPreferences.getInstance().getIsNeedRefreshUserInfo()) {
                userInfo = UserInfoPreferences.getInstance().getUserInfo();
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).refreshUserInfo();
                // The flag is cleared after the view is refreshed, so later resumes skip this
                // block until something sets the flag again.
                UHomeCommonPreferences.getInstance().setIsNeedRefreshUserInfo(false);
                // When the cached profileFinishFlag equals "0", the cached copy is followed by a
                // server fetch of the owner profile.
                if ("0".equals(userInfo.profileFinishFlag)) {
                    loadOwnerInfo();
                }
            }
        }
    }

    @Override
    public void loadData() {
        // With no user id nothing is requested, and the loading indicator is never shown.
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        ((PersonalHomePageViewContract.PersonalHomePageView) mView).showLoading();
        // Owner case: the cached profile is drawn at once, then the owner profile and page 1 are
        // requested. Visitor case: page 1 waits for the profile request to succeed. Either way,
        // loading is dismissed later by a request callback.
        if (getUserId().equals(userInfo.userId)) {
            this.userInfo = userInfo;
            ((PersonalHomePageViewContract.PersonalHomePageView) mView).refreshUserInfo();
            loadOwnerInfo();
            loadHomePage("1");
        } else {
            loadOtherUserInfo();
        }
    }

    @Override
    public void loadOwnerInfo() {
        ((PersonalHomePageModelImp) mModel).loadOwnerUserInfo(new ObjectResultHandler<UserInfo>() {
            @Override
            public void onDataReceived(UserInfo result) {
                userInfo = result;
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).refreshUserInfo();
            }

            @Override
            public void onServerError(int errCode, String message) {

            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int errType, String message) {

            }
        });
    }

    @Override
    public void loadOtherUserInfo() {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        Map<String, String> queries = new HashMap<>();
        queries.put("userId", getUserId());
        ((PersonalHomePageModelImp) mModel).loadOtherUserInfo(queries, new ObjectResultHandler<UserInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // A non-zero code dismisses loading here because loadHomePage will not run. Code
                // -999 shows the user-not-found screen; any other non-zero code shows the general
                // error. On code 0 loading stays up until the home page request completes.
                if (response.getResultCode() != 0) {
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).dismissLoading();
                    if (-999 == response.getResultCode()) {
                        ((PersonalHomePageViewContract.PersonalHomePageView) mView).showUserNotFound();
                    } else {
                        ((PersonalHomePageViewContract.PersonalHomePageView) mView).showLoadError();
                    }
                }
            }

            @Override
            public void onDataReceived(UserInfo result) {
                userInfo = result;
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).showUserInfo();
                // Page 1 of a visitor's list is requested only here, after their profile loads.
                loadHomePage("1");
            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onServerError(int errCode, String message) {
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).showToast(message);
            }

            @Override
            public void onFailed(int errType, String message) {
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).showToast(message);
            }
        });
    }

    @Override
    public void loadHomePage(final String pageNo) {
        Map<String, String> queries = new HashMap<>();
        queries.put("userId", getUserId());
        queries.put("pageNo", pageNo);
        // The page size is fixed at 10. The page number travels as a string, and "1" also marks a
        // pull-down refresh.
        queries.put("pageLimit", String.valueOf(10));
        ((PersonalHomePageModelImp) mModel).loadHomePageList(queries, new ObjectResultHandler<PersonalUgcInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Loading is dismissed and whichever refresh gesture matches the page is ended:
                // "1" ends pull-down, any other page ends pull-up.
                super.onRequestDone(request, response);
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).dismissLoading();
                if ("1".equals(pageNo)) {
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).onPullDownRefreshComplete();
                } else {
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).onPullUpRefreshComplete();
                }
                // The list error view appears only if the request failed and nothing has loaded
                // yet, so a failed later page leaves the items already shown.
                if (response.getResultCode() != 0 && ugcList.size() == 0) {
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).showListLoadError();
                }
            }

            @Override
            public void onDataReceived(PersonalUgcInfo result) {
                pageInfo = new PageInfo();
                pageInfo.pageNo = result.pageNo;
                pageInfo.totalPage = result.totalPage;
                // Example: page 1 brings 10 items, so the list is cleared and then holds 10. Page
                // 2 brings 4 more, giving 14.
                if (pageInfo.pageNo == 1) {    // 重置数据
                    ugcList.clear();
                }
                ugcList.addAll(result.ugcList);
                // The empty view depends on the whole accumulated list, not on this page alone.
                if (ugcList.size() == 0) {
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).showEmptyView();
                } else {
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).hideEmptyView();
                    ((PersonalHomePageViewContract.PersonalHomePageView) mView).refreshList();
                }
            }

            @Override
            public void onEmptyResult(String message) {
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).showEmptyView();
            }

            @Override
            public void onServerError(int errCode, String message) {
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).showToast(message);
            }

            @Override
            public void onFailed(int errType, String message) {
                ((PersonalHomePageViewContract.PersonalHomePageView) mView).showToast(message);
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public PageInfo getPageInfo() {
        // Returns null until a page has loaded successfully.
        return pageInfo;
    }

    @Override
    public ArrayList<UGCModelInfo> getUgcList() {
        return ugcList;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void setPendingRefresh(boolean isRefresh) {
        pendingRefresh = isRefresh;
    }

}
