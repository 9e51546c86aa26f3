/*
 * Lets the user pick a profession from a two-level list and saves it, either on its own or as part
 * of the profile-completion flow. The constructor reads sex, nickname, local head-image path and
 * from-type from the activity's extras. loadProfessions fills the list and tells the view which
 * parent holds the saved profession. submit and saveUserInfo choose among several update requests
 * by from-type and by whether a local head image exists. Request failures go to onSaveFailed; an
 * empty-result answer goes to onSaveSuccess, which persists the cached user and finishes with a
 * result Intent.
 */
package com.bralevan.presenter.basic.setting.userinfo.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.request.ChooseProfessionRequestModel;
import com.bralevan.model.basic.userinfomanager.model.ProfessionChildInfo;
import com.bralevan.model.basic.userinfomanager.model.ProfessionInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.setting.userinfo.constract.ChooseProfessionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 选择职业页面Presenter
 */
public class ChooseProfessionPresenter extends BasePresenter implements ChooseProfessionContract.ChooseProfessionPresenterApi {
    /**
     * Filled by loadProfessions and handed out by getProfessionList. The same list instance is
     * cleared and refilled, so anyone holding it sees the new data.
     */
    private ArrayList<ProfessionInfo> professionList;
    /**
     * Index of the parent category holding the selected profession. It is found after loading or
     * set by the view, and stored as text in the user info on save.
     */
    private int parentPosition;
    private String professionName;
    private String professionId;
    /**
     * Set through setKeepOpen. When true, onSaveSuccess neither overwrites the user's profession
     * id and name nor dismisses the dialog.
     */
    private AtomicBoolean keepOpen;
    private UserInfo userInfo;
    /**
     * Comes from the extra_from extra and stays 0 when the intent has no extras. The value 8193
     * marks entry from the completion flow and selects the combined update requests.
     */
    private int fromType;
    private String sex;
    private String nickName;
    /**
     * When non-empty, the image is uploaded first and headImageUrl receives the returned URL.
     */
    private String localHeadPath;
    private String headImageUrl;

    @Override
    protected BaseModel createModel() {
        return createProfessionModel();
    }

    /**
     * The view's activity must exist at construction, because the intent extras are read here.
     * Without a bundle, sex, nickname and head path stay null and fromType stays 0, so submit
     * takes the profession-only request.
     */
    public ChooseProfessionPresenter(ChooseProfessionContract.ChooseProfessionView view) {
        super(view);
        professionList = new ArrayList();
        keepOpen = new AtomicBoolean(false);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Intent intent = ((ChooseProfessionContract.ChooseProfessionView) mView).getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            sex = bundle.getString("extra_data1");
            nickName = bundle.getString("extra_data2");
            localHeadPath = bundle.getString("extra_data3","");
            fromType = bundle.getInt("extra_from");
        }
    }


    /**
     * On every resume while fromType is 8193, the view is asked to show its completion dialog.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // 8193：从完善资料流程进入
        if (fromType == 4100){

        }else if (fromType == 8193){
            ((ChooseProfessionContract.ChooseProfessionView) mView).showPerfectDialog();
        }
    }

    protected ChooseProfessionRequestModel createProfessionModel(){
        return new ChooseProfessionRequestModel();
    }


    /**
     * Replaces the list contents with the server result, then either selects the saved
     * profession's parent or reports that none is chosen. Server errors, failures and empty
     * results leave the list as it was.
     */
    @Override
    public void loadProfessions() {
        ((ChooseProfessionRequestModel) mModel).getProfessionInformation(new ObjectResultHandler<ArrayList<ProfessionInfo>>() {
            @Override
            public void onDataReceived(ArrayList<ProfessionInfo> data) {
                professionList.clear();

                professionList.addAll(data);
                ((ChooseProfessionContract.ChooseProfessionView) mView).onProfessionListLoaded();

                // An empty id or "0" counts as no saved profession.
                if (!TextUtils.isEmpty(userInfo.professionId) && !"0".equals(userInfo.professionId)){
                    String id = userInfo.professionId;
                    // Scans every parent without stopping at a match, so the last parent holding
                    // the id wins. For example, with the id under parents 1 and 3, parentPosition
                    // ends as 3. If no child matches, parentPosition keeps its earlier value,
                    // which is 0 on first load.
                    for (int i = 0;i<professionList.size();i++){
                        ProfessionInfo parent = professionList.get(i);
                        ArrayList<ProfessionChildInfo> childList = parent.childList;
                        for (int j = 0;j<childList.size();j++){
                            ProfessionChildInfo child = childList.get(j);
                            if (child.professionId.equals(id)){
                                parentPosition = i;
                            }
                        }
                    }
                    ((ChooseProfessionContract.ChooseProfessionView) mView).selectParentProfession(parentPosition);
                }else {
                    ((ChooseProfessionContract.ChooseProfessionView) mView).onNoProfessionSelected();
                }
            }

            @Override
            public void onServerError(int errCode, String errMsg) {

            }

            @Override
            public void onFailed(int errorCode, String message) {
            }

            @Override
            public void onEmptyResult(String message) {

            }
        });
    }

    /**
     * Picks the request by flow. From the completion flow (8193) with a local head image, it
     * uploads the image and then sends head, sex and profession. From that flow without an image,
     * it sends profession and sex. Otherwise it sends only the profession with the cached
     * nickname. On failure, onSaveFailed dismisses the indicator shown here.
     */
    @Override
    public void submit() {
        ((ChooseProfessionContract.ChooseProfessionView) mView).buildLoading(true, R.string.creating);
        final HashMap<String, String> map = new HashMap<>();
        if (fromType == 8193){
            if (!TextUtils.isEmpty(localHeadPath)){
                uploadHeadImage();
            }else {
                updateProfessionAndSex(map);
            }
        }else {
            updateProfessionOnly(map);
        }
    }

    /**
     * Uploads the single local image. The returned object is cast to String as the image URL, and
     * the combined update follows; submit and saveUserInfo both use this chain.
     */
    private void uploadHeadImage() {

        ArrayList<String> imgList = new ArrayList<String>();
        imgList.add(localHeadPath);

        ((ChooseProfessionRequestModel) mModel).updateHeadImagePath(imgList, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object o) {
                headImageUrl = (String) o;
                submitHeadSexAndProfession();
            }

            @Override
            public void onServerError(int errorCode, String message) {
                onSaveFailed(message);
            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int errorCode, String message) {
                onSaveFailed(message);
            }
        });
    }

    private void updateProfessionOnly(HashMap<String, String> map) {
        map.put("job", professionId);
        map.put("nickname", userInfo.nickName);
        ((ChooseProfessionRequestModel) mModel).updateOnlyProfession(map, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object o) {

            }

            @Override
            public void onServerError(int errorCode, String message) {
                onSaveFailed(message);
            }

            // The empty-result answer is the one handled as success here, leading to
            // onSaveSuccess.
            @Override
            public void onEmptyResult(String message) {
                onSaveSuccess(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                onSaveFailed(message);
            }

        });
    }

    /**
     * The intent nickname is used when non-empty; otherwise the cached user's nickname is sent.
     */
    private void updateProfessionAndSex(HashMap<String, String> map) {
        map.put("sex", sex);
        map.put("nickname", TextUtils.isEmpty(nickName) ? userInfo.nickName : nickName);
        map.put("job", professionId);
        ((ChooseProfessionRequestModel) mModel).updateMyProfessionAndSex(map, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object o) {

            }

            @Override
            public void onServerError(int errorCode, String message) {
                onSaveFailed(message);
            }
            @Override
            public void onEmptyResult(String message) {
                onSaveSuccess(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                onSaveFailed(message);
            }
        });
    }

    /**
     * job is added only when a profession id has been set, so this request also serves
     * saveUserInfo, where no profession may be chosen.
     */
    private void submitHeadSexAndProfession() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ico", headImageUrl);
        map.put("sex", sex);
        map.put("nickname", TextUtils.isEmpty(nickName)? userInfo.nickName : nickName);
        if (!TextUtils.isEmpty(professionId)) {
            map.put("job", professionId);
        }
        ((ChooseProfessionRequestModel) mModel).updateHeadAndSexOrProfession(map, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object o) {

            }

            @Override
            public void onServerError(int errorCode, String message) {
                onSaveFailed(message);
            }

            @Override
            public void onEmptyResult(String message) {
                onSaveSuccess(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                onSaveFailed(message);
            }
        });
    }

    @Override
    public ArrayList<ProfessionInfo> getProfessionList() {
        return professionList;
    }

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    @Override
    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    @Override
    public void setProfessionId(String id) {
        this.professionId = id;
    }

    @Override
    public String getProfessionId() {
        return professionId;
    }

    @Override
    public void setParentProfessionPosition(int position) {
        this.parentPosition = position;
    }

    @Override
    public int getFromType() {
        return fromType;
    }

    @Override
    public void setKeepOpen(boolean keep) {
        keepOpen.set(keep);
    }


    /**
     * 更新头像、性别、昵称
     */
    @Override
    public void saveUserInfo() {
        final HashMap<String, String> params = new HashMap<String, String>();
        // With a local head image, the upload chain sends head, sex, nickname and any chosen
        // profession; otherwise only sex and nickname are sent.
        if (!TextUtils.isEmpty(localHeadPath)){
            uploadHeadImage();
        }else {
            params.put("sex", sex);
            params.put("nickname", TextUtils.isEmpty(nickName)? userInfo.nickName : nickName);
            ((ChooseProfessionRequestModel) mModel).updateUserInfoOnlySex(params, new ObjectResultHandler() {
                @Override
                public void onServerError(int errorCode, String message) {
                }
                @Override
                public void onEmptyResult(String message) {
                    onSaveSuccess(message);
                }

                @Override
                public void onDataReceived(Object o) {

                }

                @Override
                public void onFailed(int errorCode, String message) {
                }

            });
        }
    }

    /**
     * Marks the result pending, then copies the chosen values into the cached user and persists it
     * before finishing. From the completion flow with keepOpen false and an uploaded image,
     * profession, sex, nickname and icon are all updated and the completion dialog is flagged done
     * for this user. From other flows only the profession fields change, and the name is returned
     * under key 4100.
     */
    private void onSaveSuccess(String message) {
        ((ChooseProfessionContract.ChooseProfessionView) mView).setResultPending(true);
        // This local refers to the field, so the changes below alter the cached user too.
        UserInfo userInfo = this.userInfo;
        Intent intent = new Intent();
        if (!keepOpen.get()) {
            userInfo.professionId = professionId;
            userInfo.professionName = professionName;
        }
        if (fromType == 8193){
            userInfo.sex = sex;
            userInfo.nickName = TextUtils.isEmpty(nickName) ? userInfo.nickName : nickName;
            if (!TextUtils.isEmpty(headImageUrl)) {
                userInfo.ico = headImageUrl;
            }
            UHomeCommonPreferences.getInstance().setPerfectDataDialogComplete(userInfo.userId, true);
        }else {
            intent.putExtra("4100", professionName);
        }

        userInfo.parentProfessionPosition = String.valueOf(parentPosition);
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
        // The dialog stays up when keepOpen is set, and the screen finishes with the result in
        // either case.
        if (!keepOpen.get()) {
            ((ChooseProfessionContract.ChooseProfessionView) mView).dismissDialog();
        }
        ((ChooseProfessionContract.ChooseProfessionView) mView).showToast(message);
        ((ChooseProfessionContract.ChooseProfessionView) mView).finishWithResult(intent);
    }

    /**
     * Clears the indicator built in submit and shows the message; the cached user is not touched.
     */
    private void onSaveFailed(String message) {
        ((ChooseProfessionContract.ChooseProfessionView) mView).dismissLoading();
        ((ChooseProfessionContract.ChooseProfessionView) mView).showToast(message);
    }
}
