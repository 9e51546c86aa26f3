/*
 * Loads door and count choices, pages the visit history and its details, picks the house to
 * register against, and submits a visitor built from the stored house, door ids and allowed count.
 * The setters only store values that submitVisitor reads later, so they must be called before it
 * for their values to be sent. Each request shows a loading indicator and dismisses it in every
 * outcome handler, unlike ChooseDoorPresenter, which closes it in one place. onServerError and
 * onFailed toast the error text or a fixed fallback.
 */
package com.bralevan.presenter.services.visitor.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.services.visitor.imp.VisitorImp;
import com.bralevan.model.services.visitor.model.VisitorAccessInfo;
import com.bralevan.model.services.visitor.model.VisitorHistoryInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.services.visitor.contract.VisitorContract;
import com.framework.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorPresenter extends BasePresenter implements VisitorContract.VisitorIPresenter {

    /**
     * Set through setHouse, either directly or by loadOwnerHouse; while null, submitVisitor leaves
     * houseId out.
     */
    private HouseInfo house;
    /**
     * Sent as doorsIds when non-empty; no load changes it.
     */
    private String doorIds;
    /**
     * Null or empty means submitVisitor sends "1".
     */
    private String allowableNum;

    @Override
    protected BaseModel createModel() {
        return createModelImp();
    }

    public VisitorPresenter(VisitorContract.VisitorView view) {
        super(view);
    }

    protected VisitorImp createModelImp() {
        return new VisitorImp();
    }

    @Override
    public void loadDoorList() {
        ((VisitorContract.VisitorView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((VisitorImp) mModel).refreshDoorList(params, new ObjectResultHandler<ArrayList<ViewDataInfo>>() {
            @Override
            public void onDataReceived(ArrayList<ViewDataInfo> list) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showDoorList(list);
            }

            @Override
            public void onServerError(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showDoorList(null);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }
        });
    }


    @Override
    public void loadNumList() {
        ((VisitorContract.VisitorView) mView).showLoading();
        ((VisitorImp) mModel).refreshNumList(new ObjectResultHandler<ArrayList<ViewDataInfo>>() {
            @Override
            public void onDataReceived(ArrayList<ViewDataInfo> list) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showNumList(list);
            }

            @Override
            public void onServerError(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }
        });
    }

    @Override
    public void submitVisitor(String name, String tel, String carNbr) {
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        try {
            JSONObject json = new JSONObject();
            json.put("channelId", "2");
            json.put("organId", userInfo.communityId);
            json.put("userId", userInfo.userId);
            // Left out entirely when no door ids are stored, rather than sent empty.
            if (!TextUtils.isEmpty(doorIds)) {
                json.put("doorsIds", doorIds);
            }
            if (house != null) {
                // The numeric houseId is sent as a string.
                json.put("houseId", String.valueOf(house.houseId));
            }
            JSONObject visitor = new JSONObject();
            visitor.put("custName", name);
            visitor.put("tel", tel);
            visitor.put("carNbr", carNbr);
            if (StringUtils.isEmpty(allowableNum)) {
                visitor.put("allowableNum", "1");
            } else {
                visitor.put("allowableNum", allowableNum);
            }
            // The single visitor is wrapped in a one-element array under vistCusts.
            JSONArray ja = new JSONArray();
            ja.put(visitor);
            json.put("vistCusts", ja);
            ((VisitorContract.VisitorView) mView).showLoading("正在生成中...");
            ((VisitorImp) mModel).refreshCreateInfo(json.toString(), new ObjectResultHandler<VisitorAccessInfo>() {
                @Override
                public void onDataReceived(VisitorAccessInfo accessInfo) {
                    ((VisitorContract.VisitorView) mView).dismissLoading();
                    ((VisitorContract.VisitorView) mView).showAccessInfo(accessInfo);
                }

                @Override
                public void onServerError(int errorCode, String errorDesc) {
                    ((VisitorContract.VisitorView) mView).dismissLoading();
                    ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
                }

                @Override
                public void onEmptyResult(String message) {
                    ((VisitorContract.VisitorView) mView).dismissLoading();
                    ((VisitorContract.VisitorView) mView).setListState(0);
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    ((VisitorContract.VisitorView) mView).dismissLoading();
                    ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadHistoryDetail(String vistLogid, String organId) {
        ((VisitorContract.VisitorView) mView).showLoading("正在生成中...");
        Map<String, String> params = new HashMap<>();
        params.put("vistLogid", vistLogid);
        params.put("organId", organId);
        ((VisitorImp) mModel).refreshHistoryDetail(params, new ObjectResultHandler<VisitorAccessInfo>() {
            @Override
            public void onDataReceived(VisitorAccessInfo accessInfo) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showHistoryDetail(accessInfo);
            }

            @Override
            public void onServerError(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }
        });
    }

    @Override
    public void loadVisitorHistory(String pageNo) {
        ((VisitorContract.VisitorView) mView).showLoading();
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        params.put("userId", userInfo.userId);
        params.put("organId", userInfo.communityId);
        params.put("pageLength", String.valueOf(10));
        params.put("pageNo", pageNo);
        ((VisitorImp) mModel).refreshVisitorHistoryDetail(params, new ObjectResultHandler<VisitorHistoryInfo>() {

            @Override
            public void onDataReceived(VisitorHistoryInfo o) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).showHistoryInfo(o);
            }

            // Failures call setListState(1) before the toast, while empty pages call
            // setListState(0), so the view can tell the two apart.
            @Override
            public void onServerError(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).setListState(1);
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).setListState(0);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ((VisitorContract.VisitorView) mView).dismissLoading();
                ((VisitorContract.VisitorView) mView).setListState(1);
                ((VisitorContract.VisitorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }
        });
    }

    @Override
    public void setHouse(HouseInfo house) {
        // house must be non-null, since its houseName is read right after it is stored.
        this.house = house;
        ((VisitorContract.VisitorView) mView).showHouseName(house.houseName);
    }

    @Override
    public HouseInfo getHouse() {
        return house;
    }

    @Override
    public void loadOwnerHouse() {
        // Picks the owner house whose id matches the user's stored houseId, falling back to the
        // first owner house.
        List<HouseInfo> houseInfoList = UserInfoPreferences.getInstance().getOwnerHouseList();
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (houseInfoList != null && houseInfoList.size() > 0) {
            HouseInfo selectedHouse = null;
            // The loop does not stop at a match, so the last matching entry wins. Example: ids [4,
            // 7, 7] with stored id 7 pick the third entry; stored id 9 falls back to the first.
            for (HouseInfo info : houseInfoList) {
                if (userInfo.houseId == info.houseId) {
                    selectedHouse = info;
                }
            }
            setHouse(selectedHouse == null ? houseInfoList.get(0) : selectedHouse);
        } else {
            // With no owner houses, house keeps its earlier value and the view shows a fixed
            // no-house text from resources.
            if (mView != null) {
                ((VisitorContract.VisitorView) mView).showHouseName(((VisitorContract.VisitorView) mView).getActivity().getString(R.string.bill_no_house));
            }
        }
    }

    @Override
    public void setDoorIds(String doorIds) {
        // Only stored here; submitVisitor reads it when sending.
        this.doorIds = doorIds;
    }

    @Override
    public String getDoorIds() {
        return doorIds;
    }

    @Override
    public void setAllowableNum(String allowableNum) {
        this.allowableNum = allowableNum;
    }
}
