/*
 * Part of the stand-in for the app's API server (see ApiServer): the paths it answers, each from
 * the records of its data file and what the app has posted.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class ApiRoutes {

    /** User fields the profile never shows. */
    private static final List<String> PRIVATE = Arrays.asList(
            "password", "communities", "addresses", "menuAuth", "authInfos", "balances");
    /** User fields a profile update never sets. */
    private static final List<String> FIXED = Arrays.asList(
            "userId", "tel", "password", "communities", "addresses", "menuAuth", "authInfos", "houseList", "jobCommunity", "balances");

    /** Failed logins in a row after which an image code is asked for (20010). */
    private static final int FAILS_BEFORE_IMG_CODE = 3;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** 5x7 glyphs of the digits 0-9, one row a string. */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private final ApiServer s;
    /** randomToken -> the code its image shows; each is good for one check. */
    private final Map<String, String> imgCodes = new HashMap<>();
    /** tel -> failed logins in a row. */
    private final Map<String, Integer> fails = new HashMap<>();

    private ApiRoutes(ApiServer server) {
        s = server;
    }

    static void register(ApiServer s) {
        ApiRoutes r = new ApiRoutes(s);
        // account (UserActionType)
        s.on("authc-restapi/v1/user/auth/login", r::login);
        s.on("authc-restapi/v1/auth/code/getImgCode", r::imgCode);
        s.on("uhomecp-sso/v3/userApp/profile", c -> r.profile(c, c.user()));
        s.on("uhomecp-sso/v2/userApp/info/getUserInfo", r::ownerInfo);
        s.on("uhomecp-sso/v1/userApp/info/updateUserInfo", r::updateUser);
        s.on("uhomecp-sso/v3/userApp/logout", r::logout);
        s.on("authc-restapi/v1/user/auth/updatePwdV2", r::updatePassword);
        s.on("enterprise-app/user/queryAuthInfo", r::authInfo);
        s.on("enterprise-app/user/automaticAuth", r::automaticAuth);
        // communities and cities
        s.on("uhomecp-sso/v1/community/findMyCommunity", r::myCommunities);
        s.on("uhomecp-sso/v1/community/findCommunityByName", r::searchCommunities);
        s.on("uhomecp-sso/v1/userAppCrLand/queryCommunityListV2", r::searchCommunities);
        s.on("uhomecp-sso/v1/community/saveRegisterCommunity", r::addCommunity);
        s.on("uhomecp-sso/v1/community/switchCommunity", r::switchCommunity);
        s.on("uhomecp-sso/v1/community/deleteCommunity", r::deleteCommunity);
        s.on("bms-api/city/queryCityList", r::cities);
        s.on("bms-api/city/queryCommunityList", r::cityCommunities);
        // delivery addresses
        s.on("uhomecp-sso/v1/userApp/info/getMyAddress", r::addresses);
        s.on("uhomecp-sso/v1/userApp/info/newAddAddress", r::saveAddress);
        s.on("uhomecp-sso/v1/userApp/info/updateAddAddress", r::saveAddress);
        s.on("uhomecp-sso/v1/userApp/info/deleteAddress", r::deleteAddress);
        s.on("uhomecp-sso/v1/userApp/info/setDefaultAddress", r::defaultAddress);
        // bottom navigation, pages and menus (SanyMenuRequestSetting, MenuRequestSetting)
        s.on("terrace-service-app/navigate/selectNavigateByAppId", r::navigate);
        s.on("terrace-service-app/terracePage/selectByPageId", r::page);
        s.on("bms-api/menu-api/menuList2", r::menus);
        s.on("bms-api/menu-api/commonMenuList", r::commonMenus);
        // the property tab's service templates (OrderApiRequest), the user's coupons (IntegralRequestSetting)
        s.on("order-user-api/rest-api/v5/order/template/queryServiceList.json", r::serviceTemplates);
        s.on("uhomecp-sso/v1/balalce/getBanalces.json", c -> list(c.user(), "balances"));
        // advert positions (AdvertActionType); the ad SDK itself is a stand-in that has no ads
        s.on("cms-api/isShowAdvert", r::advertShown);
        s.on("cms-api/advList", r::adverts);
        // notices and version check
        s.on("bms-api/info/queryAppInfoPage", r::notices);
        s.on("bms-api/bms/version/api/inspect", r::version);
        // part social-door: doors (AccessType.LIST), resident verification (NumericActionType.SUBMIT_USERATUH),
        // growth for a behaviour (IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS), posts (BBSRequstSetting.ADD_QUIZ)
        s.on("door-restapi/v1/userapp/doorList", r::doors);
        s.on("uhomecp-sso/v1/userHouse/submitUserAtuh", r::residentAuth);
        s.on("integral-api/behavior/analyseBehavior", r::growth);
        s.on("cms-api/quiz/saveQuiz", r::saveQuiz);
        // end social-door
        // part act-tabs: the community activity list (ActManageAction.ACT_MANAGE_LIST_INFO)
        s.on("act-api/activityInfo/queryActivitys", r::activities);
        // end act-tabs
        // part act-edit: an activity's detail (ActManageAction.ACT_MANAGE_DETAIL), one file upload
        // (CommonRequestSetting.UPLOAD), saving an offline activity (ActivityActionType.SAVE_MY)
        s.on("act-api/activityInfo/queryActivityById", r::activityDetail);
        s.on("uhomecp-app/common/oneFileUpload.json", r::uploadFile);
        s.on("uhomecp-app/activity/saveActivity.json", r::saveActivity);
        // end act-edit
        // part house-saled: the user's houses (HouseService.reqRoomFloors), the sale and lease entrustments
        // the user has placed (APIHouse.list, saleHouse, lease)
        s.on("uhomecp-sso/v1/userHouse/myHouseList", c -> r.myHouses(c.user()));
        s.on("smart-lease-ms/house/api/v1/list", r::entrustments);
        s.on("smart-lease-ms/sale/api/v1/add", c -> r.entrust(c, "saleInfos"));
        s.on("smart-lease-ms/lease/api/v1/add", c -> r.entrust(c, "leaseInfos"));
        // end house-saled
        // part routes2: the invite page's entry (ShareAppActionType.SHARE_ENTRY_INFO), a post's detail
        // (BBSRequstSetting.QUIZ_DETAIL)
        s.on("uhomecp-app/share-api/v1/shareEntryInfo.json", r::shareEntry);
        s.on("cms-api/quiz/quizDetail", r::quizDetail);
        s.on("cms-api/quiz/quizAnswList", r::quizAnswers);
        // end routes2
        // part issue10: account, settings, Mine tab, community choice
        // end issue10
        // part issue11: houses, doors, lifts, intercom, security, visitors, faces
        // end issue11
        // part issue12: activities, lottery, prize records
        // end issue12
        // part issue13: property services, hotline, water, service pages, pay
        // service orders (OrderApiRequest): the template's form, submitting, the user's orders, an
        // order's detail, base info, track, actions, handling, cancelling and its fee
        s.on("order-user-api/rest-api/v5/order/template/queryServFormList.json", r::serviceForm);
        s.on("order-user-api/rest-api/v5/order/handle/submitOrder.json", r::submitOrder);
        s.on("order-user-api/rest-api/v5/order/common/getBespeakOption.json", r::bespeakOptions);
        s.on("order-user-api/rest-api/v5/order/query/queryCustHisSubmitOrder.json", r::orderHistory);
        s.on("order-user-api/rest-api/v5/order/query/queryOrderDetail.json", r::orderDetail);
        s.on("order-user-api/rest-api/v5/order/query/queryOrderBaseInfo.json", r::orderBaseInfo);
        s.on("order-user-api/rest-api/v5/order/query/queryTrackList.json", r::orderTracks);
        s.on("order-user-api/rest-api/v5/order/query/queryActionForms.json", r::orderActions);
        s.on("order-user-api/rest-api/v5/order/handle/handleOrder.json", r::handleOrder);
        s.on("order-user-api/rest-api/v5/order/handle/cancelOrder.json", r::cancelOrder);
        s.on("order-user-api/rest-api/v5/order/paid/queryPayDetail.json", r::orderFee);
        // paying an order's fee (PayActionType, on the pay server that uhome.pay.url names): the
        // methods, a unified order for a pay SDK, signing the bill to pay it offline
        s.on("order-user-api/rest-api/v5/order/paid/getPayMethod.json", r::orderPayMethods);
        s.on("order-user-api/rest-api/v5/order/paid/servicePayV3.json", r::orderPay);
        s.on("order-user-api/rest-api/v5/order/paid/underLinePay.json", r::orderSignedPay);
        // the stewards' phones for the user's house (HouseKeeperType.HOTLINE)
        s.on("bms-api/v1/customer/selectStewardPhone", r::stewards);
        // bottled water (WaterService, read without the envelope): brands, ordering, the user's orders
        s.onPlain("water-api/v1/product/list", r::waterProducts);
        s.onPlain("water-api/v1/order/add", r::orderWater);
        s.onPlain("water-api/v1/order/list", r::waterOrders);
        // service pages: parcels (ExpressActionType), convenience services (PageType), the property's
        // star rating (PropertyStarActionType), praises (PraiseRequstSetting), excellent staff (AppraisingType)
        s.on("uhomecp-app/rest-api/v1/frontendExpress/receiveIds.json", r::parcelIds);
        s.on("uhomecp-app/rest-api/v1/frontendExpress/receiveList.json", r::parcelList);
        s.on("uhomecp-app/rest-api/v1/frontendExpress/receiveDetail.json", c -> r.parcel(c, "receive"));
        s.on("uhomecp-app/rest-api/v1/frontendExpress/sendDetail.json", c -> r.parcel(c, "send"));
        s.on("uhomecp-app/convenient/refresh-ids.json", r::convenientIds);
        s.on("uhomecp-app/convenient/newlist.json", r::convenients);
        s.on("bms-api/rating/queryAppRating", r::propertyRatings);
        s.on("bms-api/rating/appraise", r::rateProperty);
        s.on("cms-api/quiz/findQuizListByQuizType", r::quizzesOfType);
        s.on("bms-api/empee/activityList", r::staffAwards);
        s.on("bms-api/empee/praise", r::praiseStaff);
        // end issue13
        // part issue14: points, wallet, coupons, share, messages, notices
        // end issue14
        // part issue15: web pages, pickers, QR scanner, pushes
        // end issue15
        // part issue16: neighbourhood circle
        // end issue16
        // part issue17: rent and sale, business circle, store
        // end issue17
    }

    // ---------------------------------------------------------------- account

    private JsonElement login(ApiServer.Call c) throws ApiServer.ApiError {
        String tel = c.required("tel");
        int failed = fails.getOrDefault(tel, 0);
        if (failed >= FAILS_BEFORE_IMG_CODE) {
            if (c.param("imgCode").isEmpty()) {
                throw new ApiServer.ApiError(ApiServer.IMG_CODE_REQUIRED, "请输入图形验证码");
            }
            checkImgCode(c);
        }
        JsonObject user = s.find("users", "tel", tel);
        String password = s.readPassword(c.required("password"));
        if (user == null || !user.get("password").getAsString().equals(password)) {
            fails.put(tel, failed + 1);
            throw new ApiServer.ApiError(ApiServer.LOGIN_REFUSED,
                    password == null ? "密码无法读取：未用本服务器的公钥加密" : "手机号或密码错误");
        }
        fails.remove(tel);
        String token = s.openSession(c, user);
        JsonObject data = new JsonObject();
        data.add("userId", user.get("userId"));
        data.addProperty("accessToken", token);
        return data;
    }

    /** A new image code: a PNG (Base64) of four digits and the token to send it back with. */
    private JsonElement imgCode(ApiServer.Call c) throws ApiServer.ApiError {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        String token = UUID.randomUUID().toString().replace("-", "");
        imgCodes.put(token, code);
        int scale = 4;
        BufferedImage image = new BufferedImage(4 * 7 * scale, 11 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int i = 0; i < 4; i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int p = 0; p < glyph.length(); p++) {
                if (glyph.charAt(p) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB((i * 7 + 1 + p % 5) * scale + dx, (2 + p / 5) * scale + dy, 0x303060);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "图形验证码生成失败");
        }
        JsonObject data = new JsonObject();
        data.addProperty("imgCode", Base64.getEncoder().encodeToString(png.toByteArray()));
        data.addProperty("randomToken", token);
        return data;
    }

    private void checkImgCode(ApiServer.Call c) throws ApiServer.ApiError {
        String code = imgCodes.remove(c.param("randomToken"));
        if (code == null || !code.equals(c.param("imgCode"))) {
            throw new ApiServer.ApiError(ApiServer.IMG_CODE_WRONG, "图形验证码错误");
        }
    }

    private JsonObject profile(ApiServer.Call c, JsonObject user) {
        JsonObject p = new JsonObject();
        for (String key : user.keySet()) {
            if (!PRIVATE.contains(key)) {
                p.add(key, user.get(key));
            }
        }
        p.addProperty("accessToken", c.token);
        JsonObject community = community(user);
        if (community != null) {
            p.add("communityName", community.get("communityName"));
            p.add("communityTel", community.get("communityTel"));
            p.add("regionId", community.get("regionId"));
            p.add("region", community.get("region"));
            p.add("cityId", community.get("cityCode"));
            p.add("city", community.get("cityName"));
            p.add("provinceId", community.get("provinceId"));
            p.add("province", community.get("province"));
        }
        JsonObject address = defaultAddress(user);
        if (address != null) {
            p.add("addressId", address.get("id"));
            p.add("defaultAddress", address.get("userAddress"));
        }
        return p;
    }

    private JsonElement ownerInfo(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject p = profile(c, user);
        JsonObject info = new JsonObject();
        info.add("icon", p.get("ico"));
        info.add("nickName", p.get("nickname"));
        info.add("tel", p.get("tel"));
        info.add("userDesc", p.get("desc"));
        info.add("userType", p.get("type"));
        info.add("addressId", p.get("addressId"));
        info.add("address", p.get("defaultAddress"));
        info.add("level", p.get("level"));
        info.add("levelUrl", p.get("levelUrl"));
        info.add("growth", p.get("growth"));
        info.add("submitAuthFlag", p.get("submitAuthFlag"));
        info.add("houseList", p.get("houseList"));
        return info;
    }

    private JsonElement updateUser(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        for (String key : c.params.keySet()) {
            if (!FIXED.contains(key)) {
                user.add(key, c.params.get(key));
            }
        }
        return null;
    }

    private JsonElement logout(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        s.closeSession(c);
        return null;
    }

    private JsonElement updatePassword(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        checkImgCode(c);
        String oldPwd = s.readPassword(c.required("oldPwd"));
        String newPwd = s.readPassword(c.required("newPwd"));
        if (!user.get("password").getAsString().equals(oldPwd)) {
            throw new ApiServer.ApiError(ApiServer.LOGIN_REFUSED, "原密码错误");
        }
        if (newPwd == null || newPwd.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "新密码无效");
        }
        user.addProperty("password", newPwd);
        return null;
    }

    /** The menus the user may open and the user's verification in the community. */
    private JsonElement authInfo(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String communityId = c.param("communityId").isEmpty() && user.has("jobCommunity")
                ? user.get("jobCommunity").getAsString() : c.param("communityId");
        JsonObject data = new JsonObject();
        data.add("menuAuth", list(user, "menuAuth"));
        JsonObject auth = new JsonObject();
        for (JsonElement e : list(user, "authInfos")) {
            if (e.getAsJsonObject().get("communityId").getAsString().equals(communityId)) {
                auth = e.getAsJsonObject();
            }
        }
        data.add("userInfo", auth);
        return data;
    }

    /** Verifies the user in a community where one of the user's houses stands. */
    private JsonElement automaticAuth(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String communityId = c.required("communityId");
        for (JsonElement e : list(user, "houseList")) {
            JsonObject house = e.getAsJsonObject();
            if (house.get("communityId").getAsString().equals(communityId)) {
                JsonArray auths = list(user, "authInfos");
                for (int i = auths.size() - 1; i >= 0; i--) {
                    if (auths.get(i).getAsJsonObject().get("communityId").getAsString().equals(communityId)) {
                        auths.remove(i);
                    }
                }
                JsonObject auth = new JsonObject();
                auth.addProperty("communityId", Integer.parseInt(communityId));
                auth.add("propId", house.get("houseId"));
                auth.addProperty("status", 1);
                auth.addProperty("isAdmin", 0);
                auths.add(auth);
                return null;
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "未找到您在该小区的房屋，无法自动认证");
    }

    // ---------------------------------------------------------------- communities

    private JsonObject community(JsonObject user) {
        return user.has("jobCommunity") ? s.find("communities", "communityId", user.get("jobCommunity").getAsString()) : null;
    }

    private JsonObject communityItem(JsonObject community, JsonObject user) {
        JsonObject item = new JsonObject();
        item.add("communityId", community.get("communityId"));
        item.add("communityName", community.get("communityName"));
        item.add("cityName", community.get("cityName"));
        if (user != null) {
            JsonObject current = community(user);
            item.addProperty("isDefault", community == current ? 1 : 0);
        }
        return item;
    }

    private JsonElement myCommunities(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonArray result = new JsonArray();
        for (JsonElement id : list(user, "communities")) {
            JsonObject community = s.find("communities", "communityId", id.getAsString());
            if (community != null) {
                result.add(communityItem(community, user));
            }
        }
        return result;
    }

    private JsonElement searchCommunities(ApiServer.Call c) {
        String name = c.param("communityName");
        String city = c.param("cityCode");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("communities")) {
            JsonObject community = e.getAsJsonObject();
            if (community.get("communityName").getAsString().contains(name)
                    && (city.isEmpty() || city.equals(community.get("cityCode").getAsString()))) {
                result.add(communityItem(community, null));
            }
        }
        return result;
    }

    private JsonObject communityOf(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject community = s.find("communities", "communityId", c.required("communityId"));
        if (community == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "小区不存在");
        }
        return community;
    }

    private JsonElement addCommunity(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject community = communityOf(c);
        JsonArray mine = list(user, "communities");
        if (!mine.contains(community.get("communityId"))) {
            mine.add(community.get("communityId"));
        }
        if (community(user) == null) {
            user.addProperty("jobCommunity", community.get("communityId").getAsString());
        }
        return null;
    }

    private JsonElement switchCommunity(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject community = communityOf(c);
        if (!list(user, "communities").contains(community.get("communityId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您尚未添加该小区");
        }
        user.addProperty("jobCommunity", community.get("communityId").getAsString());
        return null;
    }

    private JsonElement deleteCommunity(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject community = communityOf(c);
        JsonArray mine = list(user, "communities");
        mine.remove(community.get("communityId"));
        if (community == community(user)) {
            if (mine.size() > 0) {
                user.addProperty("jobCommunity", mine.get(0).getAsString());
            } else {
                user.remove("jobCommunity");
            }
        }
        return null;
    }

    private JsonElement cities(ApiServer.Call c) {
        JsonObject data = new JsonObject();
        data.add("cityList", s.records("cities"));
        return data;
    }

    private JsonElement cityCommunities(ApiServer.Call c) throws ApiServer.ApiError {
        String code = c.required("code");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("communities")) {
            JsonObject community = e.getAsJsonObject();
            if (code.equals(community.get("cityCode").getAsString())) {
                result.add(communityItem(community, null));
            }
        }
        JsonObject data = new JsonObject();
        data.add("communityList", result);
        return data;
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject defaultAddress(JsonObject user) {
        for (JsonElement e : list(user, "addresses")) {
            if (e.getAsJsonObject().get("defaultType").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject addressOf(JsonObject user, ApiServer.Call c) throws ApiServer.ApiError {
        String id = c.required("id");
        for (JsonElement e : list(user, "addresses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "地址不存在");
    }

    private JsonElement addresses(ApiServer.Call c) throws ApiServer.ApiError {
        return list(c.user(), "addresses");
    }

    /** Adds an address, or edits the one the id names. */
    private JsonElement saveAddress(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject address;
        if (c.param("id").isEmpty()) {
            address = new JsonObject();
            address.addProperty("id", s.newId());
            address.addProperty("defaultType", 0);
            list(user, "addresses").add(address);
        } else {
            address = addressOf(user, c);
        }
        address.addProperty("userAddress", c.required("address"));
        address.addProperty("contactName", c.required("contactName"));
        address.addProperty("contactPhone", c.required("contactPhone"));
        if ("1".equals(c.param("isDefault"))) {
            makeDefault(user, address);
        }
        JsonObject data = new JsonObject();
        data.add("id", address.get("id"));
        return data;
    }

    private JsonElement deleteAddress(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        list(user, "addresses").remove(addressOf(user, c));
        return null;
    }

    private JsonElement defaultAddress(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        makeDefault(user, addressOf(user, c));
        return null;
    }

    private void makeDefault(JsonObject user, JsonObject address) {
        for (JsonElement e : list(user, "addresses")) {
            e.getAsJsonObject().addProperty("defaultType", e == address ? 1 : 0);
        }
    }

    // ---------------------------------------------------------------- navigation, pages, menus

    private JsonElement navigate(ApiServer.Call c) throws ApiServer.ApiError {
        JsonArray navigates = s.records("navigates");
        JsonObject navigate = c.param("appId").isEmpty() ? null : s.find("navigates", "appId", c.param("appId"));
        if (navigate == null && c.param("appId").isEmpty() && navigates.size() > 0) {
            navigate = navigates.get(0).getAsJsonObject();
        }
        if (navigate == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "未配置导航");
        }
        JsonObject data = new JsonObject();
        data.add("navigate", navigate);
        return data;
    }

    private JsonElement page(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject page = c.param("pageId").isEmpty()
                ? s.find("pages", "pageCode", c.required("pageCode")) : s.find("pages", "pageId", c.param("pageId"));
        if (page == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "页面不存在");
        }
        JsonObject data = new JsonObject();
        data.add("page", page);
        return data;
    }

    /** The menus under one parent (menuSid; "0" for the top level). */
    private JsonElement menus(ApiServer.Call c) throws ApiServer.ApiError {
        String parent = c.required("menuSid");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("menus")) {
            if (parent.equals(e.getAsJsonObject().get("parentMenuSid").getAsString())) {
                result.add(e);
            }
        }
        return result;
    }

    /** Every menu below the top level, flagged isDefaultCommonMenu where it is a default one. */
    private JsonElement commonMenus(ApiServer.Call c) {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("menus")) {
            if (!"0".equals(e.getAsJsonObject().get("parentMenuSid").getAsString())) {
                result.add(e);
            }
        }
        return result;
    }

    /** The service templates of the community (the posted communityId, else the user's). */
    private JsonElement serviceTemplates(ApiServer.Call c) throws ApiServer.ApiError {
        String communityId = c.param("communityId");
        if (communityId.isEmpty()) {
            JsonObject community = community(c.user());
            communityId = community == null ? "" : community.get("communityId").getAsString();
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("serviceTemplates")) {
            if (e.getAsJsonObject().get("communityId").getAsString().equals(communityId)) {
                result.add(e);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- adverts

    /** The position's settings when it is switched on; refused otherwise. */
    private JsonElement advertShown(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject position = s.find("adverts", "code", c.required("code"));
        if (position == null || position.get("show").getAsInt() != 1) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该广告位不展示");
        }
        return position;
    }

    private JsonElement adverts(ApiServer.Call c) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : s.records("adverts")) {
            if (e.getAsJsonObject().get("show").getAsInt() == 1) {
                shown.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("advList", shown);
        return data;
    }

    // ---------------------------------------------------------------- notices, version

    /** The community's notices, pinned first then newest first, a page at a time. */
    private JsonElement notices(ApiServer.Call c) throws ApiServer.ApiError {
        String communityId = c.param("communityId").isEmpty() ? c.header("communityId") : c.param("communityId");
        if (communityId == null || communityId.isEmpty()) {
            JsonObject community = community(c.user());
            communityId = community == null ? "" : community.get("communityId").getAsString();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("notices")) {
            if (e.getAsJsonObject().get("communityId").getAsString().equals(communityId)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> {
            int top = b.get("topFlg").getAsString().compareTo(a.get("topFlg").getAsString());
            return top != 0 ? top : b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
        });
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 10));
        JsonArray infoList = new JsonArray();
        for (int i = (pageNo - 1) * limit; i < found.size() && i < pageNo * limit; i++) {
            infoList.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("infoList", infoList);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageLimit", limit);
        data.addProperty("totalCount", found.size());
        data.addProperty("totalPage", (found.size() + limit - 1) / limit);
        return data;
    }

    /** The newest version for the client type. */
    private JsonElement version(ApiServer.Call c) throws ApiServer.ApiError {
        String clientType = c.required("clientType");
        JsonObject newest = null;
        for (JsonElement e : s.records("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (clientType.equals(v.get("clientType").getAsString())
                    && (newest == null || v.get("versionId").getAsInt() > newest.get("versionId").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "暂无版本信息");
        }
        return newest;
    }

    // ---------------------------------------------------------------- part social-door

    /** The doors of a community the user belongs to. */
    private JsonElement doors(ApiServer.Call c) throws ApiServer.ApiError {
        String communityId = c.required("communityId");
        boolean member = false;
        for (JsonElement e : list(c.user(), "communities")) {
            member |= e.getAsString().equals(communityId);
        }
        if (!member) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您不是该小区的住户");
        }
        JsonArray doors = new JsonArray();
        for (JsonElement e : s.records("doors")) {
            if (e.getAsJsonObject().get("communityId").getAsString().equals(communityId)) {
                doors.add(e);
            }
        }
        return doors;
    }

    /**
     * Verifies the user as a resident of a house when the owner's name given matches the house's
     * owner ("name" is the start of it followed by "*"); the house joins the user's houses.
     */
    private JsonElement residentAuth(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject house = s.find("houseOwners", "houseId", c.required("houseId"));
        String owner = c.required("name").replaceFirst("\\*$", "");
        if (house == null || owner.isEmpty() || !house.get("ownerName").getAsString().startsWith(owner)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "业主信息不符，认证失败");
        }
        JsonObject mine = new JsonObject();
        mine.add("houseId", house.get("houseId"));
        mine.add("houseName", house.get("houseName"));
        mine.add("communityId", house.get("communityId"));
        mine.addProperty("custName", c.required("custName"));
        mine.addProperty("custTel", c.required("custTel"));
        if (!list(user, "houseList").contains(mine)) {
            list(user, "houseList").add(mine);
            JsonObject auth = new JsonObject();
            auth.add("communityId", house.get("communityId"));
            auth.add("propId", house.get("houseId"));
            auth.addProperty("status", 1);
            auth.addProperty("isAdmin", 0);
            list(user, "authInfos").add(auth);
        }
        return null;
    }

    /** Adds the growth the behaviour earns (growthRules) to the user's and answers the new total. */
    private JsonElement growth(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject rule = s.find("growthRules", "code", c.required("code"));
        int earned = rule == null ? 0 : rule.get("growth").getAsInt();
        int total = number(user.get("growth").getAsString(), 0) + earned;
        user.add("growth", ApiServer.str(total));
        JsonObject data = new JsonObject();
        data.addProperty("growth", total);
        data.addProperty("isShow", earned == 0 ? "0" : "1");
        if (rule != null) {
            data.add("remark", rule.get("name"));
            data.addProperty("showName", rule.get("name").getAsString() + " 成长值+" + earned);
            data.addProperty("alert", "成长值+" + earned);
        }
        return data;
    }

    /** Keeps a post (quiz) of the user and answers its id. */
    private JsonElement saveQuiz(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        c.required("quizContent");
        JsonObject quiz = c.params.deepCopy();
        quiz.addProperty("quizId", s.newId());
        quiz.add("userId", user.get("userId"));
        s.records("quizzes").add(quiz);
        JsonObject data = new JsonObject();
        data.add("quizId", quiz.get("quizId"));
        return data;
    }

    // ---------------------------------------------------------------- part act-tabs

    /**
     * One page (pageNo, pageLimit) of the activities: isRecommend "2" keeps the recommended ones,
     * isMine "1" those the user joined (joinUserIds).
     */
    private JsonElement activities(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.records("activities")) {
            JsonObject act = e.getAsJsonObject();
            if ((!"2".equals(c.param("isRecommend")) || "2".equals(act.get("isRecommend").getAsString()))
                    && (!"1".equals(c.param("isMine")) || list(act, "joinUserIds").contains(userId))) {
                all.add(act);
            }
        }
        int page = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 15));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            rows.add(all.get(i));
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("page", page);
        paginator.addProperty("limit", limit);
        paginator.addProperty("totalPages", (all.size() + limit - 1) / limit);
        JsonObject data = new JsonObject();
        data.add("paginator", paginator);
        data.add("list", rows);
        return data;
    }

    // ---------------------------------------------------------------- part act-edit

    /** The activity with the actId asked for; code -3 (the screen shows it as removed) when none. */
    private JsonElement activityDetail(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject act = s.find("activities", "actId", c.required("actId"));
        if (act == null) {
            throw new ApiServer.ApiError("-3", "活动已下线");
        }
        JsonObject data = new JsonObject();
        data.add("act", act);
        return data;
    }

    /** One uploaded file (multipart): its content is not kept, each upload gets a new path. */
    private JsonElement uploadFile(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonElement path = ApiServer.str("upload/" + s.newId() + ".jpg");
        s.records("uploads").add(path);
        return path;
    }

    /** Keeps an offline activity the user posts; answers its serviceId and the time it was saved. */
    private JsonElement saveActivity(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        c.required("name");
        JsonObject act = c.params.deepCopy();
        act.addProperty("serviceId", s.newId());
        act.add("issuePerson", user.get("userId"));
        act.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        s.records("myActivities").add(act);
        JsonObject data = new JsonObject();
        data.add("serviceId", act.get("serviceId"));
        data.add("date", act.get("date"));
        return data;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray list(JsonObject record, String name) {
        if (!record.has(name) || !record.get(name).isJsonArray()) {
            record.add(name, new JsonArray());
        }
        return record.getAsJsonArray(name);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
    // ---------------------------------------------------------------- part house-saled

    private JsonElement myHouses(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("houseList", list(user, "houseList"));
        return data;
    }

    private JsonElement entrustments(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"saleInfos", "leaseInfos"}) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.records(kind)) {
                if (userId.equals(e.getAsJsonObject().get("userId"))) {
                    rows.add(e);
                }
            }
            data.add(kind, rows);
        }
        return data;
    }

    /** Records a sale or lease entrustment of one of the user's houses; success carries no data. */
    private JsonElement entrust(ApiServer.Call c, String kind) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String houseId = c.required("roomId");
        JsonObject house = null;
        for (JsonElement e : list(user, "houseList")) {
            if (houseId.equals(e.getAsJsonObject().get("houseId").getAsString())) {
                house = e.getAsJsonObject();
            }
        }
        if (house == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "不是您的房源");
        }
        JsonObject entry = new JsonObject();
        entry.add("userId", user.get("userId"));
        entry.addProperty("houseId", houseId);
        entry.add("houseName", house.get("houseName"));
        entry.addProperty("expectPrice", c.required("expectPrice"));
        entry.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.addProperty("statusValue", "待联系");
        s.records(kind).add(entry);
        return null;
    }

    // ---------------------------------------------------------------- part routes2

    /**
     * The invite campaign of the user's community, with the user's share code (the userId) in its
     * invite link and the number of neighbours who came through that code (shareRecords).
     */
    private JsonElement shareEntry(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String communityId = user.has("jobCommunity") ? user.get("jobCommunity").getAsString() : "";
        JsonObject campaign = s.find("shareCampaigns", "communityId", communityId);
        if (campaign == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "本小区暂无邀请活动");
        }
        String shareCode = user.get("userId").getAsString();
        int total = 0;
        for (JsonElement e : s.records("shareRecords")) {
            total += shareCode.equals(e.getAsJsonObject().get("shareCode").getAsString()) ? 1 : 0;
        }
        JsonObject entry = campaign.deepCopy();
        entry.addProperty("shareCode", shareCode);
        entry.addProperty("inviteurl", campaign.get("inviteurl").getAsString() + "?shareCode=" + shareCode);
        entry.addProperty("total", total);
        return entry;
    }

    /** A post (quizzes, also those saveQuiz keeps) as quizDto, with its author's name, icon and sex. */
    private JsonElement quizDetail(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject quiz = s.find("quizzes", "quizId", c.required("quizId"));
        if (quiz == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该帖子已删除");
        }
        JsonObject dto = quiz.deepCopy();
        JsonObject author = s.find("users", "userId", quiz.get("userId").getAsString());
        if (author != null) {
            dto.add("userName", author.get("nickname"));
            dto.add("ico", author.get("ico"));
            dto.add("sex", author.get("sex"));
        }
        JsonObject data = new JsonObject();
        data.add("quizDto", dto);
        return data;
    }

    /** One page (pageNo, pageSize) of a post's answers (quizAnswers), oldest first. */
    private JsonElement quizAnswers(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String quizId = c.required("quizId");
        JsonArray found = new JsonArray();
        for (JsonElement e : s.records("quizAnswers")) {
            if (quizId.equals(e.getAsJsonObject().get("quizId").getAsString())) {
                found.add(e);
            }
        }
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("answList", list);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        return data;
    }

    // ---------------------------------------------------------------- issue10: account, settings, Mine tab, community choice
    // end of issue10's routes

    // ---------------------------------------------------------------- issue11: houses, doors, lifts, intercom, security, visitors, faces
    // end of issue11's routes

    // ---------------------------------------------------------------- issue12: activities, lottery, prize records
    // end of issue12's routes

    // ---------------------------------------------------------------- issue13: property services, hotline, water, service pages, pay

    /** The form (serviceForms) of a template instance: its widgets as the submit screen lays them out. */
    private JsonElement serviceForm(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject form = s.find("serviceForms", "templateInstId", c.required("templateInstId"));
        if (form == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该服务暂无表单");
        }
        return form.get("widgets");
    }

    /**
     * Keeps an order the user submits from a template's form: every required widget needs a value,
     * the order starts submitted (cancellable) with its first track node.
     */
    private JsonElement submitOrder(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject template = s.find("serviceTemplates", "templateInstId", c.required("templateInstId"));
        JsonObject form = s.find("serviceForms", "templateInstId", c.required("templateInstId"));
        if (template == null || form == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该服务已下线");
        }
        JsonArray variables = c.params.has("variables") && c.params.get("variables").isJsonArray()
                ? c.params.getAsJsonArray("variables") : new JsonArray();
        for (JsonElement e : form.getAsJsonArray("widgets")) {
            JsonObject widget = e.getAsJsonObject();
            if (widget.get("required").getAsInt() == 1 && inputOf(variables, widget).isEmpty()) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "请填写" + widget.get("title").getAsString());
            }
        }
        if ("1".equals(template.get("isBespeak").getAsString())) {
            JsonObject period = s.find("bespeakOptions", "value", c.param("bespeakTimes"));
            long day;
            try {
                day = new SimpleDateFormat("yyyy-MM-dd").parse(c.param("bespeakDate")).getTime();
            } catch (java.text.ParseException e) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "请选择预约日期");
            }
            if (period == null) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "请选择预约时段");
            }
            if (day + period.get("bespeakEnd").getAsLong() < System.currentTimeMillis()) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "预约时段已过，请重新选择");
            }
        }
        String busiTypeName = "";
        for (JsonElement e : list(template, "busiType")) {
            if (e.getAsJsonObject().get("busiTypeId").getAsString().equals(c.param("busiTypeId"))) {
                busiTypeName = e.getAsJsonObject().get("busiName").getAsString();
            }
        }
        JsonObject community = community(user);
        JsonObject order = new JsonObject();
        order.addProperty("serviceOrderId", String.valueOf(s.newId()));
        order.add("userId", user.get("userId"));
        order.addProperty("organId", c.param("communityId"));
        order.add("organName", community == null ? ApiServer.str("") : community.get("communityName"));
        order.add("templateId", template.get("templateId"));
        order.add("templateInstId", template.get("templateInstId"));
        order.add("templateName", template.get("templateName"));
        order.add("templateInstName", template.get("aliasName"));
        order.add("categoryId", template.get("categoryId"));
        order.addProperty("busiTypeName", busiTypeName);
        order.addProperty("contactName", c.param("contactName"));
        order.addProperty("contactTel", c.param("contactTel"));
        order.addProperty("houseInfo", c.param("houseInfo"));
        order.addProperty("chanel", "1");
        order.addProperty("createDate", System.currentTimeMillis());
        order.add("variables", variables);
        order.addProperty("bespeakDate", c.param("bespeakDate"));
        order.addProperty("bespeakTimes", c.param("bespeakTimes"));
        order.addProperty("urgentLevel", 0);
        setState(order, "NODE_DS_SUBMIT", "已提交", "1");
        addTrack(order, "NODE_DS_SUBMIT", "工单已提交", user.get("nickname").getAsString(), null, new JsonArray());
        s.records("serviceOrders").add(order);
        return null;
    }

    /** The periods of a day (bespeakOptions, offsets from midnight in ms) that a visit can be booked in. */
    private JsonElement bespeakOptions(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        c.required("organId");
        return s.records("bespeakOptions");
    }

    /** One page (pageNo, pageLength) of the user's orders in the community, newest first. */
    private JsonElement orderHistory(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.records("serviceOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").equals(user.get("userId")) && o.get("organId").getAsString().equals(c.param("communityId"))) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int length = Math.max(1, number(c.param("pageLength"), 20));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * length; i < mine.size() && i < pageNo * length; i++) {
            JsonObject o = mine.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"serviceOrderId", "templateName", "templateInstName", "busiTypeName",
                    "categoryId", "chanel", "contactName", "houseInfo", "organId", "organName", "resultCode", "trackId"}) {
                row.add(key, o.get(key));
            }
            row.addProperty("createTime", o.get("createDate").getAsString());
            row.add("resultName", o.get("resultCodeName"));
            rows.add(row);
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("pageNo", pageNo);
        paginator.addProperty("pageLength", length);
        paginator.addProperty("totalCount", mine.size());
        JsonObject data = new JsonObject();
        data.add("resultList", rows);
        data.add("paginator", paginator);
        return data;
    }

    /** The order's form as read-only widgets carrying what the user entered. */
    private JsonElement orderDetail(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject order = order(c);
        JsonObject form = s.find("serviceForms", "templateInstId", order.get("templateInstId").getAsString());
        JsonArray widgets = new JsonArray();
        for (JsonElement e : form == null ? new JsonArray() : form.getAsJsonArray("widgets")) {
            JsonObject widget = e.getAsJsonObject().deepCopy();
            widget.addProperty("writable", 0);
            widget.addProperty("attrValue", inputOf(list(order, "variables"), widget));
            widgets.add(widget);
        }
        return widgets;
    }

    private JsonElement orderBaseInfo(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject info = order(c).deepCopy();
        info.remove("variables");
        info.remove("tracks");
        info.remove("fee");
        return info;
    }

    /** The order's track, newest node first. */
    private JsonElement orderTracks(ApiServer.Call c) throws ApiServer.ApiError {
        JsonArray tracks = list(order(c), "tracks");
        JsonArray newestFirst = new JsonArray();
        for (int i = tracks.size() - 1; i >= 0; i--) {
            newestFirst.add(tracks.get(i));
        }
        return newestFirst;
    }

    /** What the user may do with the order in its state (orderActions), each with its form. */
    private JsonElement orderActions(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject order = order(c);
        JsonArray actions = new JsonArray();
        for (JsonElement e : s.records("orderActions")) {
            JsonObject action = e.getAsJsonObject();
            if (action.get("resultCode").getAsString().equals(order.get("resultCode").getAsString())) {
                JsonObject a = new JsonObject();
                a.add("actionCode", action.get("actionCode"));
                a.add("actionName", action.get("actionName"));
                a.addProperty("formList", action.get("formList").toString());
                actions.add(a);
            }
        }
        JsonObject data = new JsonObject();
        data.add("trackId", order.get("trackId"));
        data.add("actionList", actions);
        return data;
    }

    /**
     * The user acts on the order at its latest node: the action's required inputs must be given; the
     * action becomes a track node with what was entered, and may move the order to another state.
     */
    private JsonElement handleOrder(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject order = order(c);
        JsonObject action = null;
        for (JsonElement e : s.records("orderActions")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("actionCode").getAsString().equals(c.required("actionCode"))
                    && a.get("resultCode").getAsString().equals(order.get("resultCode").getAsString())) {
                action = a;
            }
        }
        if (action == null || !order.get("trackId").getAsString().equals(c.param("trackId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "工单状态已变更，请刷新后重试");
        }
        JsonArray inputs = c.params.has("variables") && c.params.get("variables").isJsonArray()
                ? c.params.getAsJsonArray("variables") : new JsonArray();
        JsonArray shown = new JsonArray();
        for (JsonElement e : action.getAsJsonArray("formList")) {
            JsonObject widget = e.getAsJsonObject();
            String value = inputOf(inputs, widget);
            if (widget.get("required").getAsInt() == 1 && value.isEmpty()) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "请填写" + widget.get("title").getAsString());
            }
            JsonObject variable = new JsonObject();
            variable.add("title", widget.get("title"));
            // the track shows text inputs as "text" (a textarea too)
            String type = widget.get("widgetType").getAsString();
            variable.addProperty("widgetType", "textarea".equals(type) ? "text" : type);
            variable.addProperty("attrValue", value);
            shown.add(variable);
        }
        if (action.has("urgentLevel")) {
            order.add("urgentLevel", action.get("urgentLevel"));
        }
        addTrack(order, action.get("actionCode").getAsString(), action.get("actionName").getAsString(),
                user.get("nickname").getAsString(), shown.size() > 0 ? shown.get(0).getAsJsonObject().get("attrValue").getAsString() : null, shown);
        if (action.has("nextResultCode")) {
            setState(order, action.get("nextResultCode").getAsString(), action.get("nextResultName").getAsString(), "0");
        }
        return null;
    }

    /** Cancels a submitted order that nobody has taken on yet, with the user's reason. */
    private JsonElement cancelOrder(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject order = order(c);
        String cause = c.required("cause");
        if (!"1".equals(order.get("canCancel").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "工单已受理，不能取消");
        }
        setState(order, "NODE_DS_CANCEL", "已取消", "0");
        addTrack(order, "NODE_DS_CANCEL", "用户取消工单", user.get("nickname").getAsString(), cause, new JsonArray());
        return null;
    }

    /** The services and materials charged on the order and their total, in fen. */
    private JsonElement orderFee(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject order = order(c);
        if (!order.has("fee")) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该工单无需付费");
        }
        JsonObject fee = order.getAsJsonObject("fee").deepCopy();
        long total = 0;
        for (String[] part : new String[][]{{"payServices", "serviceList"}, {"materiels", "goodsList"}}) {
            for (JsonElement group : list(fee, part[0])) {
                for (JsonElement item : list(group.getAsJsonObject(), part[1])) {
                    JsonObject i = item.getAsJsonObject();
                    total += Math.round(i.get("price").getAsLong() * i.get("useCount").getAsDouble());
                }
            }
        }
        fee.addProperty("totalFee", total);
        fee.addProperty("receivableFee", String.valueOf(total));
        fee.addProperty("preferentialFee", "0");
        return fee;
    }

    /** The pay methods (orderPayMethods) of an order that waits for payment. */
    private JsonElement orderPayMethods(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject order = order(c);
        if (!"NODE_DS_PAID_NEW".equals(order.get("resultCode").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该工单当前无需付款");
        }
        JsonObject data = new JsonObject();
        data.add("methods", s.records("orderPayMethods"));
        return data;
    }

    /**
     * A unified order for the order's fee in the chosen method (tradeType): kept as a prepay
     * record; its payInfo goes to the pay SDK, and the order stays unpaid until a payment is
     * confirmed (none is: the pay SDKs are stand-ins).
     */
    private JsonElement orderPay(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject order = order(c);
        String tradeType = c.required("tradeType");
        if (s.find("orderPayMethods", "code", tradeType) == null || !"NODE_DS_PAID_NEW".equals(order.get("resultCode").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "不支持该支付方式");
        }
        JsonObject prepay = new JsonObject();
        prepay.addProperty("prepayid", "PRE" + s.newId());
        prepay.add("serviceOrderId", order.get("serviceOrderId"));
        prepay.addProperty("tradeType", tradeType);
        prepay.addProperty("totalFee", orderFee(c).getAsJsonObject().get("totalFee").getAsLong());
        prepay.addProperty("appid", c.param("appId"));
        prepay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.addProperty("paid", false);
        s.records("orderPrepays").add(prepay);
        JsonObject data = new JsonObject();
        data.addProperty("payInfo", prepay.toString());
        return data;
    }

    /** The user signs the order's bill to pay it offline: the signature is kept with a track node. */
    private JsonElement orderSignedPay(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject order = order(c);
        String sign = c.required("sign");
        if (!"NODE_DS_PAID_NEW".equals(order.get("resultCode").getAsString())
                || !order.get("trackId").getAsString().equals(c.param("trackId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "工单状态已变更，请刷新后重试");
        }
        order.addProperty("sign", sign);
        JsonArray variables = new JsonArray();
        JsonObject signature = new JsonObject();
        signature.addProperty("title", "签名");
        signature.addProperty("widgetType", "photo");
        signature.addProperty("attrValue", sign);
        variables.add(signature);
        addTrack(order, "NODE_DS_SIGNED", "业主签字确认费用", user.get("nickname").getAsString(), null, variables);
        setState(order, "NODE_DS_SIGNED", "已签字，待线下付款", "0");
        return null;
    }

    /** The stewards (stewards) of the community who look after the house asked for. */
    private JsonElement stewards(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String communityId = c.required("communityId");
        String houseId = c.param("houseId");
        JsonArray found = new JsonArray();
        for (JsonElement e : s.records("stewards")) {
            JsonObject steward = e.getAsJsonObject();
            if (steward.get("communityId").getAsString().equals(communityId)
                    && list(steward, "houseIds").contains(ApiServer.str(houseId))) {
                found.add(steward);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", found);
        return data;
    }

    /** The water brands (waterProducts) of the user's community. */
    private JsonElement waterProducts(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject community = community(c.user());
        JsonArray found = new JsonArray();
        for (JsonElement e : s.records("waterProducts")) {
            if (community != null && e.getAsJsonObject().get("communityId").equals(community.get("communityId"))) {
                found.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.add("result", found);
        return data;
    }

    /** Keeps a water order of the user: a brand, 1 or more buckets, an address, a phone and a time to come. */
    private JsonElement orderWater(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject product = s.find("waterProducts", "id", c.required("productId"));
        int quantity = number(c.param("quantity"), 0);
        if (product == null || quantity < 1) {
            throw new ApiServer.ApiError(ApiServer.FAIL, product == null ? "该品牌已下架" : "请选择数量");
        }
        Date expected;
        try {
            expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.required("expectedTime"));
        } catch (java.text.ParseException e) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "送达时间有误");
        }
        if (expected.before(new Date())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "送达时间已过");
        }
        JsonObject order = new JsonObject();
        order.add("userId", user.get("userId"));
        order.addProperty("address", c.required("address"));
        order.addProperty("mobile", c.required("mobile"));
        order.addProperty("description", c.param("description"));
        order.addProperty("expectedTime", c.param("expectedTime"));
        order.addProperty("quantity", quantity);
        order.addProperty("amount", new java.math.BigDecimal(product.get("unitPrice").getAsString())
                .multiply(java.math.BigDecimal.valueOf(quantity)).toPlainString());
        order.addProperty("createTime", System.currentTimeMillis());
        JsonObject detail = new JsonObject();
        detail.add("productName", product.get("name"));
        JsonObject image = new JsonObject();
        image.add("url", product.get("imageUrl"));
        detail.add("imgResource", image);
        JsonArray details = new JsonArray();
        details.add(detail);
        order.add("detailBoList", details);
        s.records("waterOrders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("message", "下单成功");
        return data;
    }

    /** One page (pageNo, pageSize) of the user's water orders, newest first, and their count. */
    private JsonElement waterOrders(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.records("waterOrders")) {
            if (e.getAsJsonObject().get("userId").equals(userId)) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * size; i < mine.size() && i < pageNo * size; i++) {
            rows.add(mine.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", mine.size());
        page.add("data", rows);
        JsonObject data = new JsonObject();
        data.add("result", page);
        return data;
    }

    /** Ids and versions of the parcels that arrived for the user. */
    private JsonElement parcelIds(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonArray ids = new JsonArray();
        for (JsonElement e : s.records("parcels")) {
            JsonObject parcel = e.getAsJsonObject();
            if (parcel.get("userId").equals(userId) && "receive".equals(parcel.get("kind").getAsString())) {
                JsonObject id = new JsonObject();
                id.add("id", parcel.get("expressSid"));
                id.add("version", parcel.get("version"));
                ids.add(id);
            }
        }
        return ids;
    }

    /** The user's arrived parcels among the ids asked for ("1,2"). */
    private JsonElement parcelList(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        List<String> ids = Arrays.asList(c.required("ids").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement e : s.records("parcels")) {
            JsonObject parcel = e.getAsJsonObject();
            if (parcel.get("userId").equals(userId) && ids.contains(parcel.get("expressSid").getAsString())) {
                found.add(parcel);
            }
        }
        return found;
    }

    /** One of the user's parcels, received or sent. */
    private JsonElement parcel(ApiServer.Call c, String kind) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonObject parcel = s.find("parcels", "expressSid", c.required("expressSid"));
        if (parcel == null || !parcel.get("userId").equals(userId) || !kind.equals(parcel.get("kind").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "快递不存在");
        }
        return parcel;
    }

    /** Ids of the convenience services (convenients) of the user's community. */
    private JsonElement convenientIds(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject community = community(c.user());
        JsonArray ids = new JsonArray();
        for (JsonElement e : s.records("convenients")) {
            JsonObject page = e.getAsJsonObject();
            if (community != null && page.get("communityId").equals(community.get("communityId"))) {
                JsonObject id = new JsonObject();
                id.add("id", page.get("convenientId"));
                id.add("version", page.get("version"));
                ids.add(id);
            }
        }
        return ids;
    }

    /** The convenience services among the ids asked for ("1,2"). */
    private JsonElement convenients(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        List<String> ids = Arrays.asList(c.required("ids").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement e : s.records("convenients")) {
            if (ids.contains(e.getAsJsonObject().get("convenientId").getAsString())) {
                found.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", found);
        return data;
    }

    /**
     * The community's star rating from its residents' ratings (propertyRatings): the average star
     * level, praise and criticism counts, and one page of the ratings, newest first.
     */
    private JsonElement propertyRatings(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String communityId = c.required("communityId");
        List<JsonObject> found = new ArrayList<>();
        int stars = 0;
        int praises = 0;
        for (JsonElement e : s.records("propertyRatings")) {
            JsonObject rating = e.getAsJsonObject();
            if (rating.get("communityId").getAsString().equals(communityId)) {
                found.add(0, rating);
                stars += rating.get("ratingStarLevel").getAsInt();
                praises += rating.get("ratingType").getAsInt() == 1 ? 1 : 0;
            }
        }
        JsonObject collect = new JsonObject();
        collect.addProperty("communityId", number(communityId, 0));
        collect.addProperty("avgLevel", found.isEmpty() ? "0" : String.format("%.1f", stars / (double) found.size()));
        collect.addProperty("praiseNum", praises);
        collect.addProperty("criticizeNum", found.size() - praises);
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * limit; i < found.size() && i < pageNo * limit; i++) {
            rows.add(found.get(i));
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("pageNo", pageNo);
        paginator.addProperty("pageLimit", limit);
        paginator.addProperty("totalCount", found.size());
        paginator.addProperty("totalPages", (found.size() + limit - 1) / limit);
        JsonObject data = new JsonObject();
        data.add("ratingCollect", collect);
        data.add("paginator", paginator);
        data.add("ratingInfoList", rows);
        return data;
    }

    /** Keeps the user's rating of the property: praise (1) or criticism (2) with 1 to 5 stars. */
    private JsonElement rateProperty(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        int type = number(c.required("ratingType"), 0);
        int stars = number(c.required("ratingStarLevel"), 0);
        if ((type != 1 && type != 2) || stars < 1 || stars > 5) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "评价无效");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("communityId", c.required("communityId"));
        rating.addProperty("ratingType", type);
        rating.addProperty("ratingStarLevel", stars);
        rating.add("userId", user.get("userId"));
        rating.add("userName", user.get("nickname"));
        rating.addProperty("createTime", System.currentTimeMillis() / 1000);
        s.records("propertyRatings").add(rating);
        return null;
    }

    /** One page (pageNo, pageSize) of the community's posts of a type (quizTypeId), newest first. */
    private JsonElement quizzesOfType(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String type = c.required("quizTypeId");
        String organId = c.param("organId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("quizzes")) {
            JsonObject quiz = e.getAsJsonObject();
            if (quiz.has("quizTypeId") && type.equals(quiz.get("quizTypeId").getAsString())
                    && quiz.has("organId") && organId.equals(quiz.get("organId").getAsString())) {
                JsonObject row = quiz.deepCopy();
                JsonObject author = s.find("users", "userId", quiz.get("userId").getAsString());
                if (author != null) {
                    row.add("userName", author.get("nickname"));
                    row.add("ico", author.get("ico"));
                }
                found.add(0, row);
            }
        }
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            rows.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        data.add("quizList", rows);
        return data;
    }

    /** One page (pageNo, pageLimit) of the excellent-staff awards (staffAwards) with their staff (staff). */
    private JsonElement staffAwards(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonArray awards = s.records("staffAwards");
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * limit; i < awards.size() && i < pageNo * limit; i++) {
            JsonObject award = awards.get(i).getAsJsonObject().deepCopy();
            JsonArray staff = new JsonArray();
            for (JsonElement e : s.records("staff")) {
                if (e.getAsJsonObject().get("activityId").equals(award.get("activityId"))) {
                    staff.add(e);
                }
            }
            award.add("empeeList", staff);
            rows.add(award);
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("pageNo", pageNo);
        paginator.addProperty("pageLimit", limit);
        paginator.addProperty("totalCount", awards.size());
        paginator.addProperty("totalPages", (awards.size() + limit - 1) / limit);
        JsonObject data = new JsonObject();
        data.add("paginator", paginator);
        data.add("activityList", rows);
        return data;
    }

    /** The user likes a member of staff (once): the like count goes up; the answer carries no data. */
    private JsonElement praiseStaff(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonObject member = s.find("staff", "excellentEmpeeId", c.required("excellentEmpeeId"));
        if (member == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该员工不存在");
        }
        if (list(member, "likedBy").contains(userId)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您已经点过赞了");
        }
        list(member, "likedBy").add(userId);
        member.addProperty("likeNum", member.get("likeNum").getAsInt() + 1);
        return null;
    }

    /** The user's own order named by serviceOrderId. */
    private JsonObject order(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject order = s.find("serviceOrders", "serviceOrderId", c.required("serviceOrderId"));
        if (order == null || !order.get("userId").equals(user.get("userId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "工单不存在");
        }
        return order;
    }

    /** The value entered for a widget (by attrInstId) among the inputs; "" when none. */
    private static String inputOf(JsonArray inputs, JsonObject widget) {
        for (JsonElement e : inputs) {
            JsonObject input = e.getAsJsonObject();
            if (input.get("attrInstId").getAsString().equals(widget.get("attrInstId").getAsString())
                    && input.has("attrValue") && !input.get("attrValue").isJsonNull()) {
                return input.get("attrValue").getAsString().trim();
            }
        }
        return "";
    }

    private static void setState(JsonObject order, String code, String name, String canCancel) {
        order.addProperty("resultCode", code);
        order.addProperty("resultCodeName", name);
        order.addProperty("canCancel", canCancel);
    }

    /** Appends a node to the order's track (the user acting, opUserType 2); it becomes the order's trackId. */
    private void addTrack(JsonObject order, String code, String name, String userName, String advise, JsonArray variables) {
        JsonObject track = new JsonObject();
        track.addProperty("trackId", String.valueOf(s.newId()));
        track.addProperty("trackCode", code);
        track.addProperty("trackName", name);
        track.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
        track.addProperty("opUserType", "2");
        JsonObject person = new JsonObject();
        person.addProperty("userName", userName);
        JsonArray current = new JsonArray();
        current.add(person);
        track.add("currentUser", current);
        if (advise != null) {
            track.addProperty("dealAdvise", advise);
        }
        track.add("variables", variables);
        list(order, "tracks").add(track);
        order.add("trackId", track.get("trackId"));
    }

    // end of issue13's routes

    // ---------------------------------------------------------------- issue14: points, wallet, coupons, share, messages, notices
    // end of issue14's routes

    // ---------------------------------------------------------------- issue15: web pages, pickers, QR scanner, pushes
    // end of issue15's routes

    // ---------------------------------------------------------------- issue16: neighbourhood circle
    // end of issue16's routes

    // ---------------------------------------------------------------- issue17: rent and sale, business circle, store
    // end of issue17's routes
}
