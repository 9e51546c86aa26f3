/*
 * Drives the form for publishing or editing a parking-space listing, either for rent (type 5) or
 * for sale (type 6). initView reads the intent and the user profile. start loads the deposit-mode
 * and parking-type dictionaries and, for an edit, the existing listing, which prefills the
 * presenter's state. submit validates the view's inputs, uploads any new local photos, and joins
 * the kept and new photo paths into one comma-separated string. It then posts a JSON request, and
 * on success opens the review screen and closes this one.
 */
package com.bralevan.presenter.business.rentsale.psrelease;

import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.model.business.rentsale.request.PsReleaseModel;
import com.bralevan.model.business.rentsale.util.HouseConst;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PsReleasePresenterImpl extends BasePresenter implements PsReleaseContract.IPsReleasePresenter {

    /**
     * Starts as the intent's "type" and is replaced by the loaded listing's type. Both validation
     * and the request parameters branch on it.
     */
    private int rentalType;

    /**
     * Filled by loadDictList and handed out as the same list objects, so a view holding them sees
     * later additions. The lists are never cleared, so a second start duplicates their entries.
     */
    private List<DictModel> depositModes = new ArrayList<>();
    private List<DictModel> parkingTypes = new ArrayList<>();
    /**
     * "" until the user picks a mode or fillFromDetail prefills it; it is required only for
     * rentals.
     */
    private String depositMode = "";
    /**
     * Null until set, and validateInput rejects it while it is null or empty.
     */
    private String parkingType;
    private String communityId;
    /**
     * The path returned by the last image upload; it is appended last to parkingPhoto.
     */
    private String uploadedPhotoPath = "";

    private ParkingSpaceDetail detail;
    /**
     * From the intent extra "id". When it is empty, start skips loading a listing and the request
     * sends id "0".
     */
    private String rentalId;
    /**
     * The comma-separated photo paths sent as "parkingPhoto"; uploadAndSubmit rebuilds it on every
     * submit.
     */
    private String parkingPhoto = "";

    @Override
    protected BaseModel createModel() {
        return createReleaseModel();
    }

    /**
     * The intent is read in initView, not here, so initView must run before start, which depends
     * on rentalId.
     */
    public PsReleasePresenterImpl(PsReleaseContract.PsReleaseView view) {
        super(view);

    }

    /**
     * Called through createModel; a subclass can override it to supply a different PsReleaseModel.
     */
    protected PsReleaseModel createReleaseModel() {
        return new PsReleaseModel();
    }

    @Override
    public void initView() {
        Intent intent = ((PsReleaseContract.PsReleaseView) mView).getActivity().getIntent();
        // The detail screen reads "rentalId", but this screen reads "id".
        rentalId = intent.getStringExtra("id");
        rentalType = intent.getIntExtra("type", 5);
        // Only types 5 and 6 switch the view; any other type shows neither form.
        if (rentalType == 5) {
            ((PsReleaseContract.PsReleaseView) mView).showRentView();
        } else if (rentalType == 6) {
            ((PsReleaseContract.PsReleaseView) mView).showSaleView();
        }

        // The address parts are joined with no separator: city "A", region "B" and community "C"
        // give "ABC".
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        communityId = userInfo.communityId;
        ((PsReleaseContract.PsReleaseView) mView).setAddress(userInfo.cityName + userInfo.region + userInfo.communityName);
    }

    @Override
    public void start() {
        // The dictionary load and the detail load run at the same time, and neither waits for the
        // other.
        loadDictList();
        if (!TextUtils.isEmpty(rentalId)) {
            loadDetail(rentalId);
        }
    }

    /**
     * 提交
     */
    @Override
    public void submit() {
        // Nothing is uploaded or sent unless every check passes; a failed check has already shown
        // its toast.
        if (validateInput()) {
            uploadAndSubmit();
        }
    }

    @Override
    public void setDepositMode(String depositMode) {
        this.depositMode = depositMode;
    }

    @Override
    public List<DictModel> getDepositModes() {
        return depositModes;
    }

    @Override
    public List<DictModel> getParkingTypes() {
        return parkingTypes;
    }

    @Override
    public void setParkingType(String parkingType) {
        this.parkingType = parkingType;
    }

    /**
     * 先上传图片，再提交
     */
    private void uploadAndSubmit() {
        ((PsReleaseContract.PsReleaseView) mView).buildLoading(false, R.string.creating);
        ((PsReleaseContract.PsReleaseView) mView).showLoading();


        // Loading stays visible until submitRelease's onRequestDone or an upload failure dismisses
        // it.
        List<String> photoList = ((PsReleaseContract.PsReleaseView) mView).getLocalPhotos();
        // With no new local photos the upload is skipped and parkingPhoto is rebuilt from the kept
        // server photos.
        if (photoList.size() > 0) {
            uploadImages(photoList);
        } else {
            List<String> urls = ((PsReleaseContract.PsReleaseView) mView).getUploadedPhotos();
            StringBuilder pis = new StringBuilder();
            for (String url : urls) {
                if (pis.length() > 0) {
                    pis.append(",");
                }
                pis.append(url.replace("https://pic.example", ""));
            }
            parkingPhoto = pis.toString();
            submitRelease();
        }

    }

    /**
     * Only rentalId is sent. Failures are ignored, so the form stays blank.
     */
    private void loadDetail(String rentalId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rentalId", rentalId);
        ((PsReleaseModel) mModel).getPsDetail(params, new ObjectResultHandler<ParkingSpaceDetail>() {
            @Override
            public void onDataReceived(ParkingSpaceDetail data) {
                detail = data;
                ((PsReleaseContract.PsReleaseView) mView).showDetail(detail, rentalType);
                showPhotoList();
                fillFromDetail();
            }

            @Override
            public void onServerError(int code, String message) {
            }

            @Override
            public void onEmptyResult(String message) {
                // Do nothing
            }

            @Override
            public void onFailed(int errCode, String message) {
                // Do nothing
            }

        });
    }

    /**
     * A string made only of commas splits into an empty array, so no photos are pushed. An empty
     * string gives one empty entry. Each entry is wrapped in an ImageInfo whose first argument is
     * 2.
     */
    private void showPhotoList() {
        String[] pic = detail.getParkingPhoto().split(",");
        if (pic.length > 0) {
            ArrayList<ImageInfo> images = new ArrayList<>();
            for (String url : pic) {
                images.add(new ImageInfo(2, url));
            }
            ((PsReleaseContract.PsReleaseView) mView).showPhotos(images);
        }
    }

    private void fillFromDetail() {
        // This test sees the rentalType from before it is replaced by the listing's type two lines
        // below.
        if (rentalType != 4) {
            depositMode = "" + detail.getDepositMode();
        }

        rentalType = detail.getRentalType();
        parkingType = "" + detail.getParkingType();
        // This prefilled value is overwritten when uploadAndSubmit rebuilds the photo list on
        // submit.
        parkingPhoto = detail.getParkingPhoto();
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns false. Rent
     * checks apply only when rentalType is 5, and sale checks only when it is 6. The other checks
     * apply to every type.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(parkingType)) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请选择车位类型");
            return false;
        }
        if (TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getArea())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入面积");
            return false;
        }
        //必须是6位以内的正数
        if (!TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getArea()) && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.PsReleaseView) mView).getArea())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入面积");
            return false;
        }

        // For rent, every checked option needs a price that is present and legal. If both options
        // are checked, both are validated, even though buildRequestParams sends only the first.
        if (rentalType == 5 && ((PsReleaseContract.PsReleaseView) mView).isRentEmpty()) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.PsReleaseView) mView).isFirstOptionChecked() && TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getFirstOptionPrice())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.PsReleaseView) mView).isFirstOptionChecked() && !TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getFirstOptionPrice()) && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.PsReleaseView) mView).getFirstOptionPrice())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.PsReleaseView) mView).isSecondOptionChecked() && TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getSecondOptionPrice())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.PsReleaseView) mView).isSecondOptionChecked() && !TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getSecondOptionPrice()) && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.PsReleaseView) mView).getSecondOptionPrice())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入租金");
            return false;
        }

        if (rentalType == 5 && TextUtils.isEmpty(depositMode)) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请选择押金模式");
            return false;
        }

        if (rentalType == 6 && TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getSalePrice())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入售价");
            return false;
        }

        if (rentalType == 6 && !TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getSalePrice()) && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.PsReleaseView) mView).getSalePrice())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入售价");
            return false;
        }


        // The title and description are trimmed only for this check; buildRequestParams sends them
        // untrimmed.
        if (TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getRentalTitle().trim())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请输入标题");
            return false;
        }

        if (TextUtils.isEmpty(((PsReleaseContract.PsReleaseView) mView).getRentalDesc().trim())) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请填写详细描述");
            return false;
        }

        // This counts all the photos in the view, both kept server photos and new local ones.
        if (((PsReleaseContract.PsReleaseView) mView).getPhotos().size() == 0) {
            ((PsReleaseContract.PsReleaseView) mView).showToast("请上传车位图片");
            return false;
        }

        return true;
    }

    /**
     * Both dictionaries come from one request whose "type" parameter joins the two names with a
     * comma. Entries are sorted into the two lists by their type. Entries of any other type are
     * dropped, and null or empty data leaves the lists unchanged.
     */
    private void loadDictList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "parkingDeposit,parkingType");
        ((PsReleaseModel) mModel).getDictList(params, new ObjectResultHandler<List<DictModel>>() {
            @Override
            public void onDataReceived(List<DictModel> data) {
                if (data != null && data.size() > 0) {
                    for (DictModel model : data) {
                        if ("parkingDeposit".equals(model.type)) {
                            depositModes.add(model);
                        } else if ("parkingType".equals(model.type)) {
                            parkingTypes.add(model);
                        }
                    }
                }
            }

            @Override
            public void onServerError(int code, String message) {
                // Do nothing
            }

            @Override
            public void onEmptyResult(String message) {
                // Do nothing
            }

            @Override
            public void onFailed(int errCode, String message) {
                // Do nothing
            }
        });
    }

    /**
     * All local photos go up in one call, and the handler treats the returned data as a single
     * path string.
     */
    private void uploadImages(List<String> all) {
        ObjectResultHandler picUploadRet = new ObjectResultHandler() {

            @Override
            public void onDataReceived(Object data) {
                uploadDone((String) data);
            }

            public void uploadDone(String data) {
                // When the returned path is null, uploadedPhotoPath keeps its earlier value.
                if (data != null) {
                    uploadedPhotoPath = data;
                } else {
                    ((PsReleaseContract.PsReleaseView) mView).showToast("图片上传失败，请重新上传");
                }

                List<String> urls = ((PsReleaseContract.PsReleaseView) mView).getUploadedPhotos();
                StringBuffer pis = new StringBuffer();
                if (urls.size() > 0) {
                    for (int i = 0; i < urls.size(); i++) {
                        pis.append(urls.get(i).replace("https://pic.example", ""));
                        pis.append(",");
                    }
                }
                parkingPhoto = pis.append(uploadedPhotoPath).toString();
                submitRelease();
            }

            // Upload failures dismiss the loading and do not call submitRelease, so the user can
            // submit again.
            @Override
            public void onServerError(int code, String message) {
                ((PsReleaseContract.PsReleaseView) mView).dismissLoading();
                ((PsReleaseContract.PsReleaseView) mView).showToast("图片上传失败，请重新上传");
            }

            @Override
            public void onEmptyResult(String message) {
                ((PsReleaseContract.PsReleaseView) mView).dismissLoading();
                ((PsReleaseContract.PsReleaseView) mView).showToast("图片上传失败，请重新上传");
            }

            @Override
            public void onFailed(int errCode, String message) {
                ((PsReleaseContract.PsReleaseView) mView).dismissLoading();
                ((PsReleaseContract.PsReleaseView) mView).showToast(message);
            }
        };

        ((PsReleaseModel) mModel).uploadImages(all, picUploadRet);
    }


    /**
     * onRequestDone dismisses the loading for every outcome. On success the review screen is
     * opened by its action with type 2, and this activity finishes. On failure the form stays open
     * with a toast.
     */
    private void submitRelease() {
        ResultHandler saveHouseRet = new ResultHandler<Object>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PsReleaseContract.PsReleaseView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object data, String message) {
                ((PsReleaseContract.PsReleaseView) mView).showToast("发布成功！");
                Intent intent = new Intent();
                intent.setAction("com.bralevan.smartestate.action.C_LEASE_EXAMINE_V3");
                intent.putExtra("type", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((PsReleaseContract.PsReleaseView) mView).getActivity().startActivity(intent);
                ((PsReleaseContract.PsReleaseView) mView).getActivity().finish();
            }

            @Override
            public void onServerError(int code, String message) {
                ((PsReleaseContract.PsReleaseView) mView).showToast("提交失败，请稍后重试！");
            }

            @Override
            public void onFailed(int errCode, String message) {
                ((PsReleaseContract.PsReleaseView) mView).showToast("提交失败，请稍后重试！");
            }
        };
        JSONObject params = new JSONObject();
        buildRequestParams(params);

        ((PsReleaseModel) mModel).submitPsRelease(params, saveHouseRet);
    }

    /**
     * rentalType goes out as a string. communityId and parkingType are sent as they are. The
     * publisher, advisory and release types are fixed values.
     */
    private void buildRequestParams(JSONObject param) {
        try {
            // A new listing is sent as id "0"; an edit sends the id of the listing being edited.
            param.put("rentalId", TextUtils.isEmpty(rentalId) ? "0" : rentalId);
            param.put("communityId", communityId);
            param.put("rentalType", "" + rentalType);
            param.put("parkingType", parkingType);
            param.put("area", ((PsReleaseContract.PsReleaseView) mView).getArea());
            if (rentalType == 5) {
                param.put("depositMode", depositMode);
                // "1" is sent when the first option is checked, otherwise "2", and the price comes
                // from the matching option. If both options are checked, the first one wins.
                boolean isYear = ((PsReleaseContract.PsReleaseView) mView).isFirstOptionChecked();
                param.put("depositOption", isYear ? "1" : "2");
                param.put("price", isYear ? ((PsReleaseContract.PsReleaseView) mView).getFirstOptionPrice() : ((PsReleaseContract.PsReleaseView) mView).getSecondOptionPrice());
            } else {
                // Every non-rent type, including 6, sends the sale price.
                param.put("price", ((PsReleaseContract.PsReleaseView) mView).getSalePrice());
            }
            param.put("rentalTitle", ((PsReleaseContract.PsReleaseView) mView).getRentalTitle());
            param.put("rentalDesc", ((PsReleaseContract.PsReleaseView) mView).getRentalDesc());

            param.put("publisherType", "2");
            param.put("advisoryType", "1");
            param.put("releaseType", "2");
            param.put("parkingPhoto", parkingPhoto);

        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
    }
}
