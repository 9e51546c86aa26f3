/*
 * Drives the user-profile screen: refresh loads the current user from OwnerProcessor and pushes it
 * to the view, and changing the avatar runs two chained requests. uploadHeadImages takes the first
 * picked image's URL and uploads it to get a server icon path. saveHeadIcon then sends that path
 * with the nickname, writes it into the user stored in preferences, and gives the view a full
 * avatar URL. The fields userInfo, headImageUrl and headIconPath carry state between these steps,
 * so refresh must have found a user before an upload can start.
 */
package com.bralevan.presenter.basic.setting.userinfo.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.owner.request.MyUserInfoRequestModel;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.setting.userinfo.constract.MyUserInfoContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyUserInfoPresenter extends BasePresenter<MyUserInfoRequestModel, MyUserInfoContract.MyUserInfoView>
        implements MyUserInfoContract.MyUserInfoPresenterApi {

    /**
     * Set only by refresh; while it is null, uploadHeadImage returns without doing anything.
     */
    private UserInfo userInfo;
    private String headIconPath;
    private String headImageUrl;

    public MyUserInfoPresenter(MyUserInfoContract.MyUserInfoView view) {
        super(view);
    }

    @Override
    protected MyUserInfoRequestModel createModel() {
        return createRequestModel();
    }

    protected MyUserInfoRequestModel createRequestModel() {
        return new MyUserInfoRequestModel();
    }

    @Override
    public void refresh() {
        userInfo = OwnerProcessor.getInstance().getCurrentUser();
        if (userInfo != null) {
            mView.onUserInfoUpdated(userInfo);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        // Returns a new empty UserInfo instead of null, so callers can read fields before refresh
        // finds a user; that empty object is not kept in the field.
        return userInfo == null ? new UserInfo() : userInfo;
    }

    @Override
    public void uploadHeadImages(ArrayList<ImageInfo> images, final String nickName) {
        // A null or empty list does nothing, and no loading dialog is shown; only the first image
        // is used and any others are ignored.
        if (images != null && images.size() > 0) {
            headImageUrl = images.get(0).getUrl();
            uploadHeadImage(nickName);
        }

    }

    /**
     * 用户修改头像
     */
    private void uploadHeadImage(final String nickName) {
        if (null == userInfo) {
            return;
        }
        mView.buildLoading(true, R.string.creating);
        if (!TextUtils.isEmpty(headImageUrl)) {
            List<String> pathList = new ArrayList<>();
            pathList.add(headImageUrl);
            if (pathList.size() > 0) {
                // On success the server's icon path is kept in headIconPath and the second request
                // is chained. Each failure callback dismisses the loading dialog and shows the
                // message, because saveHeadIcon is never reached on those paths.
                mModel.updateHeadImage(pathList, new ObjectResultHandler<String>() {

                    @Override
                    public void onDataReceived(String iconPath) {
                        headIconPath = iconPath;
                        saveHeadIcon(nickName);
                    }

                    @Override
                    public void onServerError(int errCode, String errMsg) {
                        mView.dismissLoading();
                        mView.showToast(errMsg);
                    }

                    @Override
                    public void onEmptyResult(String errMsg) {
                        mView.dismissLoading();
                        mView.showToast(errMsg);
                    }

                    @Override
                    public void onFailed(int errStatus, String errMsg) {
                        mView.dismissLoading();
                        mView.showToast(errMsg);
                    }
                });
            }
        }
    }

    /**
     * 更新用户头像
     */
    private void saveHeadIcon(String nickName) {
        // The server receives the icon path under "ico" and the nickname under "nickname".
        HashMap<String, String> params = new HashMap<>();
        params.put("ico", headIconPath);
        params.put("nickname", nickName);
        mModel.updateMyHeadIconPath(params, new ResultHandler() {
            @Override
            public void onDataReceived(Object register, String msg) {
                // Updates the user copy held in UserInfoPreferences, not the userInfo field, so
                // getUserInfo keeps the old icon until the next refresh.
                if (headIconPath != null) {
                    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    userInfo.ico = headIconPath;
                    UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                    // The view receives the stored relative path appended to the fixed image host
                    // prefix, not the bare path.
                    mView.onAvatarUpdated("https://pic.example" + headIconPath);
                }
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Loading is dismissed and the server's result text is shown here rather than in
                // the error callbacks, which are left empty.
                super.onRequestDone(request, response);
                mView.dismissLoading();
                mView.showToast(response.getResultDesc());
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
            }

            @Override
            public void onFailed(int errStatus, String errMsg) {
            }
        });
    }

}
