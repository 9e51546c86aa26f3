/*
 * Shows one parking-space listing for rent or sale and lets the user phone its contact. The
 * constructor reads the listing id and type from the activity intent. initView sets the price and
 * rent/sale modes, and loadDetail fetches the listing and pushes it to the view. The successful
 * load caches the detail and its advisory phone number, which refreshDetail and callOwner read
 * later.
 */
package com.bralevan.presenter.business.rentsale.psdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.model.business.rentsale.request.PsDetailModel;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.Arrays;
import java.util.HashMap;

public class PsDetailPresenterImpl extends BasePresenter implements PsDetailContract.IPsDetailPresenter {

    private int parkingType = 5; // 5 出租  6 出售
    /**
     * Read from the intent extra "rentalId" and sent unchanged; it is null when the extra is
     * absent.
     */
    private String rentalId;

    /**
     * Null until loadDetail succeeds, so refreshDetail does nothing before then.
     */
    private ParkingSpaceDetail detail;
    private int advisoryType = 1;
    /**
     * Stays "" until a load succeeds, so calling callOwner earlier shows the dialog with an empty
     * number.
     */
    private String advisoryTel = "";

    @Override
    protected BaseModel createModel() {
        return createDetailModel();
    }

    /**
     * The intent is read after super(view) so that mView is already set; a missing "type" extra
     * falls back to 5.
     */
    public PsDetailPresenterImpl(PsDetailContract.PsDetailView view) {
        super(view);
        Intent intent = ((PsDetailContract.PsDetailView) mView).getActivity().getIntent();
        parkingType = intent.getIntExtra("type", 5);
        rentalId = intent.getStringExtra("rentalId");
    }

    /**
     * Called through createModel; a subclass can override it to supply a different PsDetailModel.
     */
    protected PsDetailModel createDetailModel() {
        return new PsDetailModel();
    }

    /**
     * Sale mode is on only for type 6; the default 5, or any other value, gives rent mode.
     */
    @Override
    public void initView() {
        // 是房主，显示价格
        ((PsDetailContract.PsDetailView) mView).setPriceVisible(isOwner());
        // 租或卖
        ((PsDetailContract.PsDetailView) mView).setSaleMode(parkingType == 6);
    }

    /**
     * Loading is shown here and hidden in onRequestDone, which runs whatever the outcome.
     */
    @Override
    public void loadDetail() {
        ((PsDetailContract.PsDetailView) mView).showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("rentalId", rentalId);
        params.put("parkingType", String.valueOf(parkingType));
        ObjectResultHandler psDetailHandler = new ObjectResultHandler<ParkingSpaceDetail>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PsDetailContract.PsDetailView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(ParkingSpaceDetail data) {
                // The detail and its advisory fields are cached for callOwner and refreshDetail.
                // The photo string is split on commas, so "a.jpg,b.jpg" becomes two entries, while
                // "" gives one empty entry.
                detail = data;
                advisoryType = detail.getAdvisoryType();
                advisoryTel = detail.getAdvisoryTel();
                ((PsDetailContract.PsDetailView) mView).showPhotos(Arrays.asList(detail.getParkingPhoto().split(",")));
                ((PsDetailContract.PsDetailView) mView).setOwnerActionVisible(UserInfoPreferences.getInstance().getUserInfo().userId.equals(detail.getUserId()));
                ((PsDetailContract.PsDetailView) mView).setAgentMode(4 == detail.getReleaseType());

                ((PsDetailContract.PsDetailView) mView).showDetailForType(detail, parkingType);
                ((PsDetailContract.PsDetailView) mView).setContentVisible(true);
            }

            // Server errors hide the content, show the server's message or a fixed fallback when
            // it is empty, and close the screen.
            @Override
            public void onServerError(int code, String message) {
                ((PsDetailContract.PsDetailView) mView).setContentVisible(false);
                ((PsDetailContract.PsDetailView) mView).showToast(TextUtils.isEmpty(message) ? "该数据已被发布者删除！" : message);
                ((PsDetailContract.PsDetailView) mView).getActivity().finish();
            }

            // Empty and failed results only hide the content; the screen stays open.
            @Override
            public void onEmptyResult(String message) {
                ((PsDetailContract.PsDetailView) mView).setContentVisible(false);
            }

            @Override
            public void onFailed(int errCode, String message) {
                ((PsDetailContract.PsDetailView) mView).setContentVisible(false);
            }


        };
        ((PsDetailModel) mModel).getSalePsDetail(params, psDetailHandler);
    }

    /**
     * The dialog shows the number as it is now. The call itself reads advisoryTel again when the
     * button is tapped, and it goes ahead only after the phone permission is granted.
     */
    @Override
    public void callOwner() {
        String tel = advisoryTel;
        ((PsDetailContract.PsDetailView) mView).showConfirmDialog("确认拨打电话", tel, null, "拨打", new DialogButtonListener() {
            @Override
            public void onPositiveButton() {
                if(mView != null){
                    PermissionHelper.with((Context) ((PsDetailContract.PsDetailView) mView).getActivity())
                            .phone()
                            .request(new PermissionCallback() {
                                @Override
                                protected void onSuccess() {
                                    ((PsDetailContract.PsDetailView) mView).getActivity().
                                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + advisoryTel)));
                                }
                            });
                }
            }

            @Override
            public void onNegativeButton() {
                // do nothing
            }
        });
    }

    /**
     * Redraws the cached detail with showDetail and makes no request.
     */
    @Override
    public void refreshDetail() {
        if (detail != null) {
            ((PsDetailContract.PsDetailView) mView).showDetail(detail);
        }
    }

    /**
     * Returns false, so initView keeps the price hidden.
     */
    private boolean isOwner(){
        return false;

    }
}
