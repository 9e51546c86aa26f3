/*
 * Drives the goods exchange confirmation screen through ExchangeConfirmImp. It reads the goods id
 * from the activity's intent, loads the goods details, changes the quantity, loads an address and
 * submits an order as JSON. loadGoodsInfo stores the id in goodsId, and changeGoodsNum,
 * submitOrder and getGoodsId reuse it, so loadGoodsInfo must run first or those calls send or
 * return null. Each request reports to the view through an ObjectResultHandler, and every handler
 * here dismisses the loading indicator in onRequestDone.
 */
package com.bralevan.presenter.integral.wallet.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.integral.wallet.imp.ExchangeConfirmImp;
import com.bralevan.model.integral.wallet.model.GoodsInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.integral.wallet.contract.ExchangeConfirmContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeConfirmPresenter extends BasePresenter implements ExchangeConfirmContract.ExchangeConfirmIPresenter {

    /**
     * This is the intent extra key under which the calling screen passes the goods id.
     */
    private static final String GOODS_ID_KEY = "goodsId";

    /**
     * Set only in loadGoodsInfo. It stays null until then, and is also null if the extras lack the
     * key.
     */
    private String goodsId;

    public ExchangeConfirmPresenter(ExchangeConfirmContract.ExchangeConfirmView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createExchangeConfirmModel();
    }

    protected ExchangeConfirmImp createExchangeConfirmModel() {
        return new ExchangeConfirmImp();
    }


    @Override
    public void loadGoodsInfo() {
        // Does nothing unless the launching intent carries extras. In that case no loading
        // indicator is shown and goodsId keeps its previous value.
        Intent intent = ((ExchangeConfirmContract.ExchangeConfirmView) mView).getActivity().getIntent();
        if (intent.getExtras() != null) {
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).buildLoading(false, R.string.loading);
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showLoading();
            Map<String, String> param = new HashMap<String, String>();
            // getStringExtra returns null when the key is absent, so the request can carry a null
            // id even though extras exist.
            goodsId = ((ExchangeConfirmContract.ExchangeConfirmView) mView).getActivity().getIntent().getStringExtra(GOODS_ID_KEY);
            param.put("id", goodsId);
            ((ExchangeConfirmImp) mModel).getGoodsInfo(param, new ObjectResultHandler() {

                @Override
                public void onDataReceived(Object resultObj) {
                    GoodsInfo goodsInfo = (GoodsInfo) resultObj;
                    // A null result is ignored rather than passed to the view.
                    if (goodsInfo != null) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showGoodsInfo(goodsInfo);
                    }
                }

                // An empty result leaves the screen unchanged; nothing is shown for it.
                @Override
                public void onEmptyResult(String resultDesc) {

                }

                @Override
                public void onServerError(int serverErrorCode, String msg) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(msg);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(msg);
                }

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).dismissLoading();
                }
            });
        }
    }

    @Override
    public void changeGoodsNum(int num) {
        // Sends the stored goodsId with the new quantity as a decimal string; for example, num 3
        // gives quantity "3".
        HashMap<String, String> param = new HashMap<>();
        param.put("id", goodsId);
        param.put("quantity", String.valueOf(num));
        ((ExchangeConfirmImp) mModel).changeGoodsNum(param, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object resultObj) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).refreshGoodsView();
            }

            @Override
            public void onServerError(int serverErrorCode, String msg) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(msg);
            }

            // An empty reply is treated like data here and also refreshes the goods view.
            @Override
            public void onEmptyResult(String resultDesc) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).refreshGoodsView();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(msg);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).dismissLoading();
            }
        });
    }

    /**
     * Sends no parameters and hands the address result to the view untyped. Server errors,
     * failures and empty results give the user no feedback.
     */
    @Override
    public void loadAddress() {
        ((ExchangeConfirmImp) mModel).getAddress(null, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object resultObj) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).showAddress(resultObj);
            }

            @Override
            public void onServerError(int serverErrorCode, String msg) {
            }

            @Override
            public void onEmptyResult(String resultDesc) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).dismissLoading();
            }
        });
    }

    /**
     * Validates the inputs for one of three delivery paths, builds a JSON body and sends it. Any
     * failed check shows a toast and returns before loading is shown or a request is made.
     */
    @Override
    public void submitOrder(int state, int addressId, String addressDetail, String userName, String userPhone, String exchangeNum, int phoneNumState, String exchangeNum2, int phoneState, String exchangeNum3) {
        // JSONObject.put declares JSONException, so the body is built inside a try. Any exception
        // thrown in the block is shown as a toast of its message.
        try {
            JSONObject json = new JSONObject();
            json.put("productId", goodsId);
            json.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            // state 0 takes the address path. addressId must be non-zero, and the detail, name and
            // phone must be non-empty. They are checked in that order, so the first missing one
            // decides which toast is shown.
            if (state == 0) {
                if (addressId == 0) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.choose_address);
                    return;
                }

                if (TextUtils.isEmpty(addressDetail)) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.input_address_tip);
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.input_address_user_tip);
                    return;
                }
                if (TextUtils.isEmpty(userPhone)) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.input_address_phone_tip);
                    return;
                }
                // Only quantity and addressId go into the body; the address detail, name and phone
                // are checked but not sent.
                json.put("quantity", String.valueOf(exchangeNum));//数量
                json.put("addressId", String.valueOf(addressId));

            } else {
                // Any non-zero state takes the phone path. With phoneNumState 0 the number comes
                // from exchangeNum2. Otherwise it comes from exchangeNum3 when phoneState is 0,
                // and when both are non-zero no tel is added.
                if (phoneNumState == 0) {
                    // exchangeNum2 must be non-empty and exactly 11 characters long; for example,
                    // a 10-character entry shows input_num_tip and stops.
                    if (TextUtils.isEmpty(exchangeNum2)) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.please_input_phone_num);
                        return;
                    } else if (exchangeNum2.length() != 11) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.input_num_tip);
                        return;
                    }
                    json.put("tel", String.valueOf(exchangeNum2));//手机号

                } else {
                    if (phoneState == 0) {
                        // Only emptiness is checked here; no length rule applies to exchangeNum3.
                        if (TextUtils.isEmpty(exchangeNum3)) {
                            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(R.string.virtual_num_tip);
                            return;
                        }
                        json.put("tel", String.valueOf(exchangeNum3));//手机号
                    }
                }
            }

            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showLoading();
            ((ExchangeConfirmImp) mModel).submitOrder(json, new ObjectResultHandler() {
                // The data and empty callbacks do not handle success; onRequestDone decides it
                // from the response result code.
                @Override
                public void onDataReceived(Object resultObj) {

                }

                @Override
                public void onEmptyResult(String resultDesc) {

                }

                @Override
                public void onServerError(int serverErrorCode, String msg) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(msg);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(msg);
                }

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).dismissLoading();
                    // Result code 0 is taken as success, and the response description is passed to
                    // the view as the message.
                    if (response.getResultCode() == 0) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showOrderSuccess(response.getResultDesc());
                    }
                }
            });

        } catch (Exception ex) {
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showToast(ex.getMessage());
        }
    }

    @Override
    public String getGoodsId() {
        // This is null until loadGoodsInfo has read the intent.
        return goodsId;
    }
}
