/*
 * Drives the house listing form, for both a new listing and an existing one. Layout, location,
 * elevator, decoration, deposit and check-in choices arrive through setters. Option lists come
 * from one dictionary request and from fixed values, and in edit mode the existing listing is
 * loaded to prefill the state. readIntentExtras must run before initData, because initData depends
 * on the listing id and type it reads. On release, validateAndRelease checks the form and then
 * either uploads local photos and submits from the upload callback, or joins the existing photos
 * and submits at once. Type 4 uses the sale endpoints and skips facilities, deposit and check-in;
 * other types use the rental ones.
 */
package com.bralevan.presenter.business.rentsale.houserelease;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.MyIndexStringValue;
import com.bralevan.model.business.rentsale.model.ReleaseHouseConfig;
import com.bralevan.model.business.rentsale.request.HouseReleaseModel;
import com.bralevan.model.business.rentsale.util.HouseConst;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseReleasePresenterImpl extends BasePresenter implements HouseReleaseContract.IHouseReleasePresenter {

    /**
     * Result of the most recent successful upload. It is kept across attempts, and uploadPhotos
     * appends it even when a later upload returns null.
     */
    private String uploadedImageUrl = "";
    private String rentalId = "";
    /**
     * Type 4 selects the sale flow throughout this class, and any other value takes the rental
     * flow. A value of 0 fails validation, and readIntentExtras defaults the type to 4 when the
     * intent carries none.
     */
    private int rentalType;
    /**
     * The listing being edited. It is null until the detail request succeeds and stays null when
     * creating, yet fillFromDetail, showHousePhotos and putHouseFacility in edit mode all
     * dereference it.
     */
    private HouseDetailBeanV2 houseDetail;
    private String room = "";
    private String hall = "";
    private String toilet = "";
    /**
     * Location ids are kept as strings because they go into the JSON body as strings; numeric ids
     * from an owner house are converted by concatenating with an empty string.
     */
    public String buildId = "";
    public String unitId = "";
    public String houseId = "";
    public String communityId = "";
    private String elevator = "";
    private String decorationLevel = "";
    private String depositMode = "";
    private String checkInTime = "";
    private List<MyIndexStringValue> bedroomOptions = new ArrayList<>();
    private List<MyIndexStringValue> hallOptions = new ArrayList<>();
    private List<MyIndexStringValue> toiletOptions = new ArrayList<>();
    private List<MyIndexStringValue> rentalTypeOptions = new ArrayList<>();
    /**
     * Comma-separated photo paths with the image host prefix stripped, assembled right before
     * submitRelease and sent as housePhoto.
     */
    private String housePhotos = "";
    private List<DictModel> facilityOptions = new ArrayList<>();
    private List<DictModel> decorationOptions = new ArrayList<>();
    private List<DictModel> depositOptions = new ArrayList<>();
    private List<DictModel> checkInOptions = new ArrayList<>();
    /**
     * Cached owner houses from user preferences; null when the preferences return none.
     */
    private ArrayList<HouseInfo> ownerHouses;

    @Override
    protected BaseModel createModel() {
        return createReleaseModel();
    }

    public HouseReleasePresenterImpl(HouseReleaseContract.HouseReleaseView baseView) {
        super(baseView);
    }

    protected HouseReleaseModel createReleaseModel() {
        return new HouseReleaseModel();
    }

    /**
     * Copies the loaded listing into the form state so that an unchanged edit can pass
     * validateForm and be resubmitted. Deposit and check-in are copied only when the type is not
     * 4, and that check sees the type read from the intent because the next step overwrites it
     * with the listing's own type. The + "" conversions turn the values into the strings the JSON
     * body uses.
     */
    @Override
    public void fillFromDetail() {
        if (rentalType != 4) {
            depositMode = houseDetail.depositMode + "";
            checkInTime = houseDetail.checkInTime + "";
        }
        rentalType = houseDetail.rentalType;
        communityId = houseDetail.communityId;
        buildId = houseDetail.buildId;
        unitId = houseDetail.unitId;
        houseId = houseDetail.houseId;
        room = houseDetail.room;
        hall = houseDetail.hall;
        toilet = houseDetail.toilet;
        housePhotos = houseDetail.housePhoto;
        elevator = houseDetail.isElevator + "";
        decorationLevel = houseDetail.decorationLevel + "";
    }

    @Override
    public List<DictModel> getDecorationOptions() {
        return decorationOptions;
    }

    @Override
    public void setDecorationLevel(String decorationLevel) {
        this.decorationLevel = decorationLevel;
    }

    @Override
    public List<DictModel> getDepositOptions() {
        return depositOptions;
    }

    @Override
    public List<DictModel> getCheckInOptions() {
        return checkInOptions;
    }

    @Override
    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    @Override
    public List<DictModel> getFacilityOptions() {
        return facilityOptions;
    }

    /**
     * Marks each facility option as selected when its code appears in the listing's
     * comma-separated facility string; the result keeps the order of facilityOptions. Example: a
     * facility string "2,5" with option codes 1, 2 and 5 gives 1 unchecked and 2 and 5 checked. A
     * null listing leaves every option unchecked, and with no options loaded the list is empty.
     */
    @Override
    public List<ReleaseHouseConfig> buildFacilityConfigs(HouseDetailBeanV2 houseDetailBean) {
        List<ReleaseHouseConfig> list = new ArrayList<>();
        String[] array = (houseDetailBean == null) ? (new String[0]) : houseDetailBean.getHouseFacility().split(",");
        Set<String> set = new HashSet<>(Arrays.asList(array));
        for (DictModel dict : facilityOptions) {
            list.add(set.contains(dict.code)
                    ? new ReleaseHouseConfig(dict.code, dict.name, true)
                    : new ReleaseHouseConfig(dict.code, dict.name, false));
        }

        return list;
    }

    @Override
    public void showHousePhotos() {
        // Requires houseDetail to be loaded. Splitting an empty string yields one empty entry, so
        // the length check only skips a string made up entirely of commas. Each entry becomes an
        // ImageInfo built from the constant 2 and that path.
        String[] array = houseDetail.getHousePhoto().split(",");
        if (array.length > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            for (String string : array) {
                imageInfos.add(new ImageInfo(2, string));
            }
            ((HouseReleaseContract.HouseReleaseView)mView).showHousePhotos(imageInfos);
        }
    }

    @Override
    public List<HouseInfo> getOwnerHouses() {
        return ownerHouses;
    }

    /**
     * Fetches all five dictionary types in one request and sorts the entries into lists by type.
     * Entries of type rentalType match no branch and are dropped; the rental type choices come
     * from the fixed list in initData. The lists are appended to and never cleared. Empty, error
     * and failure results leave them as they were.
     */
    private void loadDictionaries() {
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("type", "decorationLevel,rentalType,depositMode,checkInTime,houseFacility");
        ((HouseReleaseModel)mModel).getDictlist(parameterMap, new ObjectResultHandler<ArrayList<DictModel>>() {
            @Override
            public void onDataReceived(ArrayList<DictModel> dictModels) {
                if (dictModels != null && dictModels.size() > 0) {
                    for (DictModel dict : dictModels) {
                        if ("decorationLevel".equals(dict.type)) {
                            decorationOptions.add(dict);
                        } else if ("depositMode".equals(dict.type)) {
                            depositOptions.add(dict);
                        } else if ("checkInTime".equals(dict.type)) {
                            checkInOptions.add(dict);
                        } else if (rentalType != 4 && "houseFacility".equals(dict.type)) {
                            facilityOptions.add(dict);
                        }
                    }
                    if (rentalType != 4) {
                        ((HouseReleaseContract.HouseReleaseView)mView).showFacilities(buildFacilityConfigs(houseDetail));
                    }
                }
            }

            @Override
            public void onServerError(int errorCode,String message) {

            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Loads the listing being edited by id and type, using the sale detail call for type 4 and the
     * rental one otherwise; both share one handler. On success the view shows the listing and its
     * photos, and then fillFromDetail copies it into the form state.
     */
    public void loadHouseDetail() {
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("rentalId", rentalId);
        parameterMap.put("rentalType", String.valueOf(rentalType));
        ObjectResultHandler<HouseDetailBeanV2> handler = new ObjectResultHandler<HouseDetailBeanV2>() {
            @Override
            public void onDataReceived(HouseDetailBeanV2 houseDetailBeanV2) {
                houseDetail = houseDetailBeanV2;
                ((HouseReleaseContract.HouseReleaseView)mView).showHouseDetail(houseDetail,rentalType);
                showHousePhotos();
                fillFromDetail();
            }

            // Without the listing there is nothing to edit: the message is shown and the page
            // closes.
            @Override
            public void onServerError(int errorCode,String message) {
                ((HouseReleaseContract.HouseReleaseView)mView).showToast(message);
                ((HouseReleaseContract.HouseReleaseView)mView).getActivity().finish();
            }

            @Override
            public void onEmptyResult(String message) {

            }

            // As with server errors, a failure shows the message and closes the page, since there
            // is no listing to edit; an empty result does nothing.
            @Override
            public void onFailed(int code, String message) {
                ((HouseReleaseContract.HouseReleaseView)mView).showToast(message);
                ((HouseReleaseContract.HouseReleaseView)mView).getActivity().finish();
            }
        };
        if (rentalType == 4) {
            ((HouseReleaseModel) mModel).getSaleHouseDetail(parameterMap, handler);
        } else {
            ((HouseReleaseModel) mModel).getRentHouseDetail(parameterMap, handler);
        }
    }

    @Override
    public void initRoomOptions() {
        // Checks the toilet list, the last one filled, so that repeated calls don't add a second
        // set. Bedrooms run from 1 to 10, halls and toilets from 0 to 10. Each value is the count
        // as a string, and each label is the count followed by its unit character.
        if (toiletOptions.size() > 0)return;
        for (int i = 1; i <= 10; i++) {
            bedroomOptions.add(new MyIndexStringValue(i + "", i + "室", false));
        }
        for (int i = 0; i <= 10; i++) {
            hallOptions.add(new MyIndexStringValue(i + "", i + "厅", false));
        }
        for (int i = 0; i <= 10; i++) {
            toiletOptions.add(new MyIndexStringValue(i + "", i + "卫", false));
        }
    }

    @Override
    public List<MyIndexStringValue> getBedroomOptions() {
        return bedroomOptions;
    }

    @Override
    public List<MyIndexStringValue> getHallOptions() {
        return hallOptions;
    }

    @Override
    public List<MyIndexStringValue> getToiletOptions() {
        return toiletOptions;
    }

    @Override
    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    @Override
    public void setRoomLayout(String room, String hall, String toilet) {
        this.room = room;
        this.hall = hall;
        this.toilet = toilet;
    }

    @Override
    public void setDepositMode(String depositMode) {
        this.depositMode = depositMode;
    }

    @Override
    public void setHouseLocation(String buildId, String communityId, String unitId, String houseId) {
        this.buildId = buildId;
        this.communityId = communityId;
        this.unitId = unitId;
        this.houseId = houseId;
    }

    @Override
    public void setRentalType(int type) {
        this.rentalType = type;
    }

    @Override
    public List<MyIndexStringValue> getRentalTypeOptions() {
        return rentalTypeOptions;
    }

    /**
     * rentalId is null when the intent lacks it, and initData treats that as create mode. The type
     * defaults to 4, which gets the sale title; every other type gets the rental title.
     */
    @Override
    public void readIntentExtras() {
        Activity activity = ((HouseReleaseContract.HouseReleaseView)mView).getActivity();
        Intent intent = activity.getIntent();
        rentalId = intent.getStringExtra("rentalId");
        rentalType = intent.getIntExtra("type", 4);
        if (rentalType == 4) {
            ((HouseReleaseContract.HouseReleaseView)mView).showTitle("房屋出售");
        } else {
            ((HouseReleaseContract.HouseReleaseView)mView).showTitle("房屋出租");
        }
    }

    /**
     * Rebuilds the three fixed rental type choices with values 1 to 3, clearing the list first so
     * a repeated call doesn't duplicate them. Then it starts the dictionary load and sets the
     * default owner house. A non-empty listing id means edit mode, which shows a loading state and
     * requests the detail. Type 4 hides the rental options instead of configuring edit mode.
     */
    @Override
    public void initData() {
        rentalTypeOptions.clear();
        rentalTypeOptions.add(new MyIndexStringValue("1", "整租", false));
        rentalTypeOptions.add(new MyIndexStringValue("2", "独立房间", false));
        rentalTypeOptions.add(new MyIndexStringValue("3", "合租床位", false));
        loadDictionaries();
        loadOwnerHouse();
        boolean editMode = !TextUtils.isEmpty(rentalId);
        if (4 == rentalType) {
            ((HouseReleaseContract.HouseReleaseView)mView).hideRentalOptions();
        } else {
            ((HouseReleaseContract.HouseReleaseView)mView).setEditMode(editMode, rentalType);
        }
        if (editMode) {
            ((HouseReleaseContract.HouseReleaseView)mView).showDetailLoading();
            loadHouseDetail();
        }
    }

    /**
     * The cast requires the stored list to be an ArrayList. The first house becomes the default
     * location, with its name shown, only when creating and only when at least one house is
     * cached; in edit mode the location comes from fillFromDetail instead.
     */
    private void loadOwnerHouse() {
        ownerHouses = (ArrayList<HouseInfo>) UserInfoPreferences.getInstance().getOwnerHouseList();
        if (ownerHouses != null && ownerHouses.size() > 0 && TextUtils.isEmpty(rentalId)) {
            HouseInfo ownerHouse = ownerHouses.get(0);
            //设置默认  houseName 第一个房屋信息
            buildId = ownerHouse.buildId + "";
            communityId = ownerHouse.communityId + "";
            unitId = ownerHouse.unitId + "";
            houseId = ownerHouse.houseId + "";
            ((HouseReleaseContract.HouseReleaseView)mView).setHouseName(ownerHouses.get(0).houseName);
        }
    }


    /**
     * Uploads the local images, then rebuilds the photo string and calls submitRelease inside the
     * callback, so submission waits for the upload's answer. A null URL shows a toast but still
     * submits, appending the previous uploadedImageUrl (empty on the first attempt). The error
     * paths close the loading dialog themselves because submitRelease, whose handler would close
     * it, is never reached.
     */
    @Override
    public void uploadPhotos(final List<String> imagePaths) {
        ((HouseReleaseModel)mModel).uploadImages(imagePaths, new ObjectResultHandler<String>() {
            @Override
            public void onDataReceived(String imageUrl) {
                if (imageUrl != null) {
                    uploadedImageUrl = imageUrl;
                } else {
                    ((HouseReleaseContract.HouseReleaseView)mView).showToast("图片上传失败，请重新上传");
                }
                List<String> existingPhotos = ((HouseReleaseContract.HouseReleaseView)mView).getExistingPhotos();
                StringBuffer stringBuffer = new StringBuffer();
                // Each existing photo gets a trailing comma before the uploaded URL. Example:
                // existing <host>/a.jpg and <host>/b.jpg with URL u give "/a.jpg,/b.jpg,u"; with
                // no existing photos the result is just u.
                if (existingPhotos.size() > 0) {
                    for (int i = 0; i < existingPhotos.size(); i++) {
                        stringBuffer.append(existingPhotos.get(i).replace("https://pic.example", ""));
                        stringBuffer.append(",");
                    }
                }
                housePhotos = stringBuffer.append(uploadedImageUrl).toString();
                submitRelease();
            }

            @Override
            public void onServerError(int errorCode,String message) {
                ((HouseReleaseContract.HouseReleaseView)mView).dismissLoading();
                ((HouseReleaseContract.HouseReleaseView)mView).showToast("图片上传失败，请重新上传");
            }

            @Override
            public void onEmptyResult(String message) {
                ((HouseReleaseContract.HouseReleaseView)mView).dismissLoading();
                ((HouseReleaseContract.HouseReleaseView)mView).showToast("图片上传失败，请重新上传");
            }

            @Override
            public void onFailed(int code, String message) {
                ((HouseReleaseContract.HouseReleaseView)mView).dismissLoading();
                ((HouseReleaseContract.HouseReleaseView)mView).showToast(message);
            }
        });
    }

    /**
     * Reads the text fields from the view and merges them with the stored choices into one JSON
     * body. For types other than 4, lease id, facilities, deposit and check-in are added before
     * the rental submit; type 4 goes to the sale submit without them.
     */
    @Override
    public void submitRelease() {
        String title = ((HouseReleaseContract.HouseReleaseView)mView).getTitle();
        String description = ((HouseReleaseContract.HouseReleaseView)mView).getDescription();
        String price = ((HouseReleaseContract.HouseReleaseView)mView).getPrice();
        String area = ((HouseReleaseContract.HouseReleaseView)mView).getArea();
        String floor = ((HouseReleaseContract.HouseReleaseView)mView).getFloor();
        String totalFloor = ((HouseReleaseContract.HouseReleaseView)mView).getTotalFloor();
        JSONObject jsonObject = new JSONObject();
        putReleaseParams(jsonObject, area, floor, totalFloor, price, title, description);
        ResultHandler requestHandler = new ResultHandler<Object>() {
            // Closes the loading dialog opened in validateAndRelease after the base handling of a
            // finished request.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((HouseReleaseContract.HouseReleaseView)mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object content, String message) {
                Log.e("HHSJHHSJ", "房屋发布onSuccess");
                ((HouseReleaseContract.HouseReleaseView)mView).showToast("发布成功！");
                // Opens the screen registered for this action with type 1. SINGLE_TOP reuses that
                // screen if it is already on top of the stack instead of stacking a copy. The form
                // then closes itself.
                Intent intent = new Intent("com.bralevan.smartestate.action.C_LEASE_EXAMINE_V3");
                intent.putExtra("type",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((HouseReleaseContract.HouseReleaseView)mView).getActivity().startActivity(intent);
                ((HouseReleaseContract.HouseReleaseView)mView).getActivity().finish();

            }

            @Override
            public void onServerError(int code,String message) {
                Log.e("HHSJHHSJ", "房屋发布onCodeError");
                ((HouseReleaseContract.HouseReleaseView)mView).showToast("" + message);
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e("HHSJHHSJ", "房屋发布onFail");
                ((HouseReleaseContract.HouseReleaseView)mView).showToast("" + message);
            }
        };
        if (rentalType == 4) {
            ((HouseReleaseModel) mModel).submitHouseSaleRelease(jsonObject, requestHandler);
        } else {
            putHouseFacility(jsonObject, ((HouseReleaseContract.HouseReleaseView)mView).getHouseFacility());
            ((HouseReleaseModel) mModel).submitHouseRentalRelease(jsonObject, requestHandler);
        }
    }

    /**
     * Nothing happens beyond the validation toast when a check fails. The loading dialog opened
     * here is closed by the submit handler or by the upload error paths.
     */
    @Override
    public void validateAndRelease() {
        if (validateForm()) {
            ((HouseReleaseContract.HouseReleaseView)mView).buildLoading(false, R.string.creating);
            ((HouseReleaseContract.HouseReleaseView)mView).showLoading();
            List<String> imagePaths = ((HouseReleaseContract.HouseReleaseView)mView).getLocalPhotos();
            if (imagePaths.size() > 0) {
                uploadPhotos(imagePaths);
            } else {
                // Without local photos the existing ones are joined with commas, with no trailing
                // comma and the host prefix stripped. Example: <host>/a.jpg and <host>/b.jpg give
                // "/a.jpg,/b.jpg", and an empty list gives an empty string.
                List<String> existingPhotos = ((HouseReleaseContract.HouseReleaseView)mView).getExistingPhotos();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < existingPhotos.size(); i++) {
                    if (i > 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(existingPhotos.get(i).replace("https://pic.example", ""));
                }
                housePhotos = stringBuffer.toString();
                submitRelease();
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one message; the
     * order decides which message the user sees first. View getters are called again for each
     * check.
     */
    private boolean validateForm() {
        if (rentalType == 0) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请选择出租类型");
            return false;
        } else if (TextUtils.isEmpty(houseId)) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请选择房屋");
            return false;
        } else if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getArea())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入面积");
            return false;
        } else if (!TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getArea()) && !HouseConst.is6Positive2DecimalLegal(((HouseReleaseContract.HouseReleaseView)mView).getArea())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入正确的面积");
            return false;
        } else if (TextUtils.isEmpty(room) && TextUtils.isEmpty(hall) && TextUtils.isEmpty(toilet)) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入户型");
            // The layout fails only when all three parts are empty; any one of them set is enough.
            return false;
        } else if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getFloor())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入楼层");
            return false;
        } else if (!TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getFloor()) && !Pattern.matches("^-?[1-9][0-9]{0,3}$", ((HouseReleaseContract.HouseReleaseView)mView).getFloor())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入正确的楼层");
            // The floor must be an optional minus sign followed by a non-zero integer of up to
            // four digits: -2, 12 and 9999 pass, while 0, 012 and 10000 fail.
            return false;
        } else if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getTotalFloor())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入总楼层");
            return false;
        } else if (!TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getTotalFloor()) && parseIntOrZero(((HouseReleaseContract.HouseReleaseView)mView).getTotalFloor()) <= 0) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入正确的楼层");
            // The total floor must parse to a positive int; text that doesn't parse counts as 0
            // and is rejected here.
            return false;
        } else if (!TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getFloor()) && !TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getTotalFloor()) && Integer.valueOf(((HouseReleaseContract.HouseReleaseView)mView).getFloor()) > Integer.valueOf(((HouseReleaseContract.HouseReleaseView)mView).getTotalFloor())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入正确的楼层");
            // Both Integer.valueOf calls succeed at this point, because the floor matched the
            // pattern and the total floor parsed. Example: floor 12 with total 10 is rejected, and
            // -1 with total 10 passes.
            return false;
        } else if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getPrice())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入价格");
            return false;
        } else if (!TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getPrice()) && !HouseConst.is6Positive2DecimalLegal(((HouseReleaseContract.HouseReleaseView)mView).getPrice())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入正确的金额");
            return false;
        } else if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getTitle().trim())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入房源标题");
            return false;
        } else if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView)mView).getDescription().trim())) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请输入房源描述");
            return false;
        } else if (TextUtils.isEmpty(elevator)) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请选择电梯情况");
            return false;
        } else if (TextUtils.isEmpty(decorationLevel)) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请选择装修程度");
            return false;
        } else if (rentalType != 4 && TextUtils.isEmpty(depositMode)) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请选择押金模式");
            // Deposit and check-in are required only for rental types; type 4 skips both checks.
            return false;
        } else if (rentalType != 4 && TextUtils.isEmpty(checkInTime)) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请选择入住时间");
            return false;
        } else if (((HouseReleaseContract.HouseReleaseView)mView).getImageInfos().size() == 0) {
            ((HouseReleaseContract.HouseReleaseView)mView).showToast("请上传房屋照片");
            // The photo requirement counts getImageInfos, not the local or existing path lists
            // that the release step uses.
            return false;
        }
        return true;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
     * out-of-int-range text, so each of these gives 0. That lets a bad total floor fail the
     * positive check instead of throwing.
     */
    private int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * leaseId is "0" when creating. When editing it comes from houseDetail, so the detail must
     * have loaded. On a JSONException the trace is printed and the remaining keys are skipped, but
     * the request still goes out.
     */
    private void putHouseFacility(JSONObject jsonObject, String houseFacility) {
        try {
            jsonObject.put("leaseId", TextUtils.isEmpty(rentalId) ? "0" : houseDetail.leaseId);
            jsonObject.put("houseFacility", houseFacility);
            jsonObject.put("depositMode", depositMode);
            jsonObject.put("checkInTime", checkInTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the fields shared by sale and rental. Location, layout, elevator, decoration and
     * photos come from presenter state, and the rest from the view values passed in.
     * publisherType, advisoryType and releaseType are fixed constants, and rentalType is sent as a
     * string. On a JSONException the keys after the failing one are missing from the body.
     */
    private void putReleaseParams(JSONObject jsonObject, String area, String floor, String totalFloor, String price, String rentalTitle, String rentalDesc) {
        try {
            jsonObject.put("rentalId", rentalId);
            jsonObject.put("rentalType", rentalType+"");
            jsonObject.put("communityId", communityId);
            jsonObject.put("buildId", buildId);
            jsonObject.put("unitId", unitId);
            jsonObject.put("houseId", houseId);
            jsonObject.put("area", area);
            jsonObject.put("room", room);
            jsonObject.put("hall", hall);
            jsonObject.put("toilet", toilet);
            jsonObject.put("floor", floor);
            jsonObject.put("totalFloor", totalFloor);
            jsonObject.put("publisherType","2");
            jsonObject.put("advisoryType","1");
            jsonObject.put("releaseType","2");
            jsonObject.put("price", price);
            jsonObject.put("rentalTitle", rentalTitle);
            jsonObject.put("rentalDesc", rentalDesc);
            jsonObject.put("housePhoto", housePhotos);
            jsonObject.put("isElevator", elevator);
            jsonObject.put("decorationLevel", decorationLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
