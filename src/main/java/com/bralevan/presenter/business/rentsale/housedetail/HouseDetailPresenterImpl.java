/*
 * Drives a listing detail screen for either a sale or a rental. The constructor reads the listing
 * id and type from the activity's intent. loadHouseDetail fetches the detail from the sale or rent
 * endpoint, stores it, and pushes photos, ownership, sale state and the main fields to the view.
 * It then starts the similar-listings request and, for rentals, the facility dictionary request;
 * these read the stored detail, so they run only from the detail success callback. callAdvisor
 * dials the advisory number taken from the detail after a confirmation dialog and the call
 * permission, and showCachedDetail redraws from the stored detail.
 */
package com.bralevan.presenter.business.rentsale.housedetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.business.rentsale.model.DetailHouseConfig;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.model.business.rentsale.request.HouseDetailModel;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HouseDetailPresenterImpl extends BasePresenter implements HouseDetailContract.IHouseDetailV2Presenter {
    // 4 表示出售房源
    private int rentalType = 4;
    /**
     * Listing id from the intent's "rentalId" extra. It is null when the extra is absent and is
     * sent as-is in the detail request.
     */
    private String rentalId;
    /**
     * Null until the first successful detail response; showCachedDetail and the facility callback
     * check it before use.
     */
    private HouseDetailBeanV2 houseDetail;
    /**
     * Stays empty until the detail arrives, so callAdvisor before then offers an empty number.
     */
    private String advisoryTel = "";
    private int advisoryType = 1;
    private List<DictModel> dictList = new ArrayList<>();

    public HouseDetailPresenterImpl(HouseDetailContract.HouseDetailView view) {
        super(view);
        Intent intent = ((HouseDetailContract.HouseDetailView) mView).getActivity().getIntent();
        // A missing "type" extra falls back to 4, so the screen treats the listing as a sale.
        rentalType = intent.getIntExtra("type", 4);
        rentalId = intent.getStringExtra("rentalId");
    }

    @Override
    public void refreshActionState() {
        //是否收藏

        ((HouseDetailContract.HouseDetailView) mView).showCollected(isCollected());
        //是否为出售房源
        if (rentalType == 4) {
            ((HouseDetailContract.HouseDetailView) mView).showSaleMode(true);
        } else {
            ((HouseDetailContract.HouseDetailView) mView).showSaleMode(false);
        }
    }

    @Override
    public void loadHouseDetail() {
        ((HouseDetailContract.HouseDetailView) mView).showLoading();
        // The same params and handler go to the sale endpoint for type 4 and to the rent endpoint
        // otherwise; the type is sent as a string, e.g. "4".
        HashMap<String, String> params = new HashMap<>();
        params.put("rentalId", rentalId);
        params.put("rentalType", String.valueOf(rentalType));
        ObjectResultHandler<HouseDetailBeanV2> handler = new ObjectResultHandler<HouseDetailBeanV2>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((HouseDetailContract.HouseDetailView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(HouseDetailBeanV2 data) {
                // Stored first because loadSimilarHouses reads houseDetail.cityId and the facility
                // callback builds configs from houseDetail.
                houseDetail = data;
                advisoryType = houseDetail.getAdvisoryType();
                // The following steps split the comma-separated photo string, so "a.jpg,b.jpg"
                // gives two entries. They compare the logged-in user's id with the listing's
                // userId for the owner view and treat releaseType "4" as on sale.
                advisoryTel = houseDetail.getAdvisoryTel();
                ((HouseDetailContract.HouseDetailView) mView).showPhotos(Arrays.asList(houseDetail.getHousePhoto().split(",")));
                ((HouseDetailContract.HouseDetailView) mView).showOwnerView(UserInfoPreferences.getInstance().getUserInfo().userId.equals(houseDetail.getUserId()));
                //是否正在出售
                ((HouseDetailContract.HouseDetailView) mView).showIsSale("4".equals(houseDetail.releaseType));
                ((HouseDetailContract.HouseDetailView) mView).showHouseDetailForType(houseDetail, rentalType);//基本数据显示
                loadSimilarHouses();//相似房源
                // Sale listings skip the facility dictionary, so showHouseConfigs is never called
                // for them.
                if (rentalType != 4) {//非出售房源
                    loadHouseFacilities();//房屋配置
                }
                ((HouseDetailContract.HouseDetailView) mView).showDetailLoaded(true);//详情数据加载完成回调
            }

            // A server error ends the screen. The server's message is toasted, or a fixed
            // deleted-by-publisher text when the message is empty, and then the activity is
            // finished.
            @Override
            public void onServerError(int errorCode, String message) {
                ((HouseDetailContract.HouseDetailView) mView).showDetailLoaded(false);
                ((HouseDetailContract.HouseDetailView) mView).showToast(TextUtils.isEmpty(message) ? "该数据已被发布者删除！" : message);
                ((HouseDetailContract.HouseDetailView) mView).getActivity().finish();
            }

            @Override
            public void onEmptyResult(String command) {
                ((HouseDetailContract.HouseDetailView) mView).showDetailLoaded(false);
            }

            @Override
            public void onFailed(int netError, String msg) {
                ((HouseDetailContract.HouseDetailView) mView).showDetailLoaded(false);
            }
        };
        //加载该数据
        if (rentalType == 4) {//出售房
            ((HouseDetailModel) mModel).getSaleHouseDetail(params, handler);
        } else {//出租房
            ((HouseDetailModel) mModel).getRentHouseDetail(params, handler);
        }
    }

    //获取房子配置
    private void loadHouseFacilities() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "houseFacility");
        ((HouseDetailModel) mModel).getHouseConfig(params, new ObjectResultHandler<List<DictModel>>() {
            @Override
            public void onDataReceived(List<DictModel> data) {
                dictList.addAll(data);
                // Draws only when a detail is stored; this request starts from the detail success
                // callback, after houseDetail has been set.
                if (houseDetail != null) {
                    ((HouseDetailContract.HouseDetailView) mView).showHouseConfigs(buildHouseConfigs(houseDetail));
                }
            }

            @Override
            public void onServerError(int errorCode, String message) {

            }

            @Override
            public void onEmptyResult(String command) {

            }

            @Override
            public void onFailed(int netError, String msg) {
            }
        });
    }

    //推荐房源
    private void loadSimilarHouses() {
        // Must run after houseDetail is set, since cityId comes from it. Similar listings are
        // looked up by the same type and city.
        HashMap<String, String> params = new HashMap<>();
        params.put("rentalType", String.valueOf(rentalType));
        params.put("cityId", houseDetail.cityId);
        ((HouseDetailModel) mModel).getSimilarHouse(params, new ObjectResultHandler<List<HouseListItem>>() {
            @Override
            public void onDataReceived(List<HouseListItem> data) {
                ((HouseDetailContract.HouseDetailView) mView).showSimilarHousesLoaded(true); //相似房源加载完回调
                ((HouseDetailContract.HouseDetailView) mView).showSimilarHouses(data);
            }

            @Override
            public void onServerError(int errorCode, String message) {
                ((HouseDetailContract.HouseDetailView) mView).showSimilarHousesLoaded(false);
            }

            @Override
            public void onEmptyResult(String command) {
                ((HouseDetailContract.HouseDetailView) mView).showSimilarHousesLoaded(false);
            }

            @Override
            public void onFailed(int netError, String msg) {

                ((HouseDetailContract.HouseDetailView) mView).showSimilarHousesLoaded(false);
            }
        });
    }

    //房屋配置
    private List<DetailHouseConfig> buildHouseConfigs(HouseDetailBeanV2 houseDetailBean) {
        // Marks each dictionary entry as chosen when its code appears in the listing's
        // comma-separated houseFacility. Example: houseFacility "1,3" with dictionary codes 1, 2,
        // 3 gives 1 and 3 with selectedIcon and true, and 2 with unselectedIcon and false, in
        // dictionary order.
        List<DetailHouseConfig> datas = new ArrayList<>();
        Set<String> choosedConfigs = new HashSet<>();
        String[] choosed = houseDetailBean.getHouseFacility().split(",");
        for (String s : choosed) {
            choosedConfigs.add(s);
        }
        // String.split returns [""] for an empty string, so this guard skips only input made
        // entirely of commas, such as ",", which splits to an empty array.
        if (choosed.length > 0) {
            for (DictModel o : dictList) {
                //判断选择与否
                if (choosedConfigs.contains(o.code)) {
                    datas.add(new DetailHouseConfig(o.code, o.name, o.selectedIcon, true));
                } else {
                    datas.add(new DetailHouseConfig(o.code, o.name, o.unselectedIcon, false));
                }
            }
        }
        return datas;
    }

    /**
     * Shows a confirmation dialog with the advisory number as its body and no negative label;
     * cancelling does nothing.
     */
    @Override
    public void callAdvisor() {
        ((HouseDetailContract.HouseDetailView) mView).showCallDialog("确认拨打电话", advisoryTel, null, "拨打", new DialogButtonListener() {
            @Override
            public void onPositiveButton() {
                if (mView != null) {
                    // Requests the phone-call permission and, only on success, starts ACTION_CALL
                    // with a tel: URI built from advisoryTel as it is at click time.
                    PermissionHelper.with((Context) ((HouseDetailContract.HouseDetailView) mView).getActivity()).callPhone().request(new PermissionCallback() {
                        @Override
                        protected void onSuccess() {
                            ((HouseDetailContract.HouseDetailView) mView).getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + advisoryTel)));
                        }
                    });
                }
            }

            @Override
            public void onNegativeButton() {

            }
        });
    }

    @Override
    public void showCachedDetail() {
        // Redraws from the stored detail without a request; before the first success it does
        // nothing.
        if (houseDetail != null) {
            ((HouseDetailContract.HouseDetailView) mView).showHouseDetail(houseDetail);
        }
    }

    private boolean isCollected() {

        return false;
    }

    @Override
    protected BaseModel createModel() {
        return createHouseDetailModel();
    }

    /**
     * Overridable factory: every request method casts mModel to HouseDetailModel, so a replacement
     * must return one.
     */
    protected HouseDetailModel createHouseDetailModel() {
        return new HouseDetailModel();
    }
}
