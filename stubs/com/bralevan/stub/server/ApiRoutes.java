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
        s.on("act-api/activityInfo/check", r::actCheck);
        s.on("act-api/actvityBehavior/browseSharePraise", r::actBehavior);
        s.on("act-api/activityInfo/queryOffLinePerCountById", r::offlineCount);
        s.on("act-api/actvityBehavior/offLineApply", r::offlineApply);
        s.on("act-api/activityInfo/queryInvitation", r::invitation);
        s.on("cms-api/quiz/findPictorialQuizList", r::actQuizzes);
        s.on("cms-api/comment/api/save", r::actComment);
        s.on("cms-api/comment/api/myComments", r::myComments);
        s.on("cms-api/comment/api/check", r::commentCheck);
        s.on("cms-api/quiz/saveQuizAnswer", r::saveAnswer);
        s.on("act-api/activityInfo/querySignById", r::signInfo);
        s.on("act-api/actvityBehavior/sign", r::sign);
        s.on("act-api/activityInfo/isSignShow", r::isSignShow);
        s.on("cms-api/task/queryTaskList", r::tasks);
        s.on("cms-api/task/queryTaskDetail", r::taskDetail);
        s.on("cms-api/task/receiveTask", r::receiveTask);
        s.on("act-api/activityInfo/queryLotteryById", r::lotteryInfo);
        s.on("act-api/actvityBehavior/userLottery", r::userLottery);
        s.on("act-api/activityInfo/queryWinnerRecordByUser", r::winners);
        s.on("act-api/activityInfo/queryWinnerRecordDetail", r::winnerDetail);
        s.on("cms-api/example/winningRecordList", r::taskPrizes);
        s.on("cms-api/example/winningRecordDetail", r::taskPrize);
        // neighbours' offline activities (ActivityActionType)
        s.on("uhomecp-app/activity/myList.json", c -> r.offlineActivities(c, true));
        s.on("uhomecp-app/activity/listForPage.json", c -> r.offlineActivities(c, false));
        s.on("uhomecp-app/activity/refresh-ids.json", c -> r.offlineIds(c, false));
        s.on("uhomecp-app/activity/new-list.json", c -> r.offlineIds(c, true));
        s.on("uhomecp-app/activity/detail.json", r::offlineDetail);
        s.on("uhomecp-app/activity/update.json", r::updateOffline);
        s.on("uhomecp-app/activity/updateActivity.json", r::updateOfflineStatus);
        s.on("uhomecp-app/activity/queryActivityUser.json", r::offlineMembers);
        s.on("uhomecp-app/activity/checkActivityPersonNum.json", r::checkOfflinePlaces);
        s.on("uhomecp-app/activity/save.json", r::joinOffline);
        // the gift after opening a door (LotteryRequestSetting)
        s.on("uhomecp-app/ecomm/activity/checkActivity.json", r::checkGift);
        s.on("uhomecp-app/ecomm/activity/startActByDoor.json", r::giftChance);
        s.on("uhomecp-app/ecomm/activity/activityUnpackWin.json", r::unpackGift);
        // end issue12
        // part issue13: property services, hotline, water, service pages, pay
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
    /** The activity the request names (actId), or the error the screens show as removed. */
    private JsonObject activity(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject act = s.find("activities", "actId", c.required("actId"));
        if (act == null) {
            throw new ApiServer.ApiError("-3", "活动已下线");
        }
        return act;
    }

    /** Whether the user may take part: the activity must be running ("2"). */
    private JsonElement actCheck(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject act = activity(c);
        if (!"2".equals(act.get("actStatus").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "1".equals(act.get("actStatus").getAsString()) ? "活动未开始" : "活动已结束");
        }
        return null;
    }

    /** A browse (actionType 1) counts a read; a praise (2) counts the user once and answers likeCount. */
    private JsonElement actBehavior(ApiServer.Call c) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonObject act = activity(c);
        if ("2".equals(c.param("actionType"))) {
            if (list(act, "praiseUserIds").contains(userId)) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "您已点过赞");
            }
            list(act, "praiseUserIds").add(userId);
            act.addProperty("praiseCount", list(act, "praiseUserIds").size());
        } else {
            act.addProperty("readCount", number(act.has("readCount") ? act.get("readCount").getAsString() : "", 0) + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("likeCount", String.valueOf(list(act, "praiseUserIds").size()));
        return data;
    }

    /** The offline activity (offlineId) of actOfflines and the places its applications leave. */
    private JsonObject offline(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject offline = s.find("actOfflines", "offlineId", c.required("offlineId"));
        if (offline == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "报名活动不存在");
        }
        return offline;
    }

    private JsonObject application(String actId, JsonElement userId) {
        for (JsonElement e : s.records("offlineApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("actId").getAsString().equals(actId) && a.get("userId").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private int placesLeft(JsonObject offline) {
        int taken = 0;
        for (JsonElement e : s.records("offlineApplies")) {
            JsonObject a = e.getAsJsonObject();
            taken += a.get("offlineId").getAsString().equals(offline.get("offlineId").getAsString()) ? a.get("applyCount").getAsInt() : 0;
        }
        return Math.max(0, offline.get("limitCount").getAsInt() - taken);
    }

    /** Places left and the user's application status ("4": may apply, "2": applied). */
    private JsonElement offlineCount(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject offline = offline(c);
        JsonObject mine = application(c.required("actId"), user.get("userId"));
        JsonObject data = new JsonObject();
        data.addProperty("perCount", placesLeft(offline));
        data.addProperty("applyAuditStatus", mine == null ? "4" : mine.get("applyAuditStatus").getAsString());
        return data;
    }

    /** Keeps an application for an offline activity when places are left; it joins the activity. */
    private JsonElement offlineApply(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject act = activity(c);
        JsonObject offline = offline(c);
        if (application(act.get("actId").getAsString(), user.get("userId")) != null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您已报名该活动");
        }
        int count = number(c.required("applyCount"), 0);
        if (count <= 0 || c.required("userTel").length() != 11) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "报名信息有误");
        }
        if (count > placesLeft(offline)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "剩余名额不足");
        }
        JsonObject apply = new JsonObject();
        apply.add("actId", act.get("actId"));
        apply.add("offlineId", offline.get("offlineId"));
        apply.add("userId", user.get("userId"));
        apply.addProperty("userName", c.required("userName"));
        apply.addProperty("userTel", c.param("userTel"));
        apply.addProperty("applyCount", count);
        apply.addProperty("remark", c.param("remark"));
        apply.addProperty("inviteCode", String.format("%06d", s.newId() % 1000000));
        apply.addProperty("applyAuditStatus", "2");
        s.records("offlineApplies").add(apply);
        list(act, "joinUserIds").add(user.get("userId"));
        act.addProperty("joinCount", act.get("joinCount").getAsInt() + count);
        return null;
    }

    /** The user's invitation to an offline activity applied for. */
    private JsonElement invitation(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject act = activity(c);
        JsonObject mine = application(act.get("actId").getAsString(), user.get("userId"));
        if (mine == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您还未报名该活动");
        }
        JsonObject offline = s.find("actOfflines", "offlineId", mine.get("offlineId").getAsString());
        JsonObject invitation = new JsonObject();
        invitation.add("giftName", offline.get("giftName"));
        invitation.add("inviteCode", mine.get("inviteCode"));
        invitation.add("nickName", user.get("nickname"));
        invitation.add("offlineAddr", offline.get("offlineAddr"));
        invitation.add("offlineName", offline.get("offlineName"));
        invitation.add("offlineTime", offline.get("offlineTime"));
        invitation.add("bckPic", offline.get("bckPic"));
        invitation.add("preCount", mine.get("applyCount"));
        JsonObject data = new JsonObject();
        data.add("invitation", invitation);
        return data;
    }

    /** A post (quizzes) with its author's name and icon, as the lists read it. */
    private JsonObject withAuthor(JsonObject quiz) {
        JsonObject row = quiz.deepCopy();
        JsonObject author = s.find("users", "userId", quiz.get("userId").getAsString());
        if (author != null) {
            row.add("userName", author.get("nickname"));
            row.add("ico", author.get("ico"));
            row.add("sex", author.get("sex"));
        }
        return row;
    }

    /** The posts (quizzes) on an object, newest first. */
    private List<JsonObject> posts(String objId, String objType, JsonElement userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            if (q.has("objId") && q.get("objId").getAsString().equals(objId) && q.get("objType").getAsString().equals(objType)
                    && (userId == null || q.get("userId").getAsString().equals(userId.getAsString()))) {
                found.add(0, q);
            }
        }
        return found;
    }

    /** One page (pageNo, pageSize) of the comments on an activity. */
    private JsonElement actQuizzes(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        List<JsonObject> found = posts(c.required("objId"), c.required("objType"), null);
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 15));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            rows.add(withAuthor(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("pictQuizList", rows);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.addProperty("totalSize", found.size());
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        return data;
    }

    /** Keeps the user's comment on an activity as a post of the activity (objId, objType). */
    private JsonElement actComment(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String content = c.param("quizContent").trim();
        if (content.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请输入评论内容");
        }
        JsonObject quiz = new JsonObject();
        quiz.addProperty("quizId", s.newId());
        quiz.add("userId", ApiServer.str(user.get("userId").getAsString()));
        quiz.addProperty("objId", c.required("objId"));
        quiz.addProperty("objType", c.required("objType"));
        quiz.addProperty("quizTypeId", c.param("quizTypeId"));
        quiz.addProperty("quizContent", content);
        quiz.addProperty("communityName", c.param("communityName"));
        quiz.addProperty("quizPic", c.param("quizPic"));
        quiz.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        quiz.addProperty("createDate", String.valueOf(System.currentTimeMillis() / 1000));
        quiz.addProperty("status", 1);
        quiz.addProperty("isShow", 1);
        quiz.addProperty("browseTotal", 0);
        quiz.addProperty("praiseTotal", 0);
        quiz.addProperty("commentTotal", 0);
        s.records("quizzes").add(quiz);
        JsonObject data = new JsonObject();
        data.add("quizId", quiz.get("quizId"));
        return data;
    }

    /** One page of the user's own comments on an activity (objId, objType). */
    private JsonElement myComments(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<JsonObject> found = posts(c.required("objId"), c.required("objType"), user.get("userId"));
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 15));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            rows.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("commentDtoList", rows);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        return data;
    }

    /** Before an upload: code "1" when the user has uploaded to the activity before, else "0". */
    private JsonElement commentCheck(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject data = new JsonObject();
        data.addProperty("code", posts(c.required("objId"), c.required("objType"), user.get("userId")).isEmpty() ? "0" : "1");
        return data;
    }

    /** Keeps an answer to a post; the post counts it. */
    private JsonElement saveAnswer(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject quiz = s.find("quizzes", "quizId", c.required("quizId"));
        if (quiz == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该帖子已删除");
        }
        String content = c.param("answContent").trim();
        if (content.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请输入回复内容");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("answId", s.newId());
        answer.add("quizId", quiz.get("quizId"));
        answer.add("userId", user.get("userId"));
        answer.addProperty("answContent", content);
        answer.add("answNick", user.get("nickname"));
        answer.addProperty("communityName", c.param("communityName"));
        answer.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        answer.addProperty("praiseTotal", 0);
        answer.addProperty("isPraise", 0);
        s.records("quizAnswers").add(answer);
        quiz.addProperty("commentTotal", number(quiz.has("commentTotal") ? quiz.get("commentTotal").getAsString() : "", 0) + 1);
        JsonObject data = new JsonObject();
        data.add("quizAnswerId", answer.get("answId"));
        return data;
    }

    private static String today(int daysBack) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
    }

    /** Days in a row, up to today, the user signed in to the sign-in (actSignRecords). */
    private int signedDays(String signId, String userId) {
        List<String> days = new ArrayList<>();
        for (JsonElement e : s.records("actSignRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("signId").getAsString().equals(signId) && r.get("userId").getAsString().equals(userId)) {
                days.add(r.get("date").getAsString());
            }
        }
        int start = days.contains(today(0)) ? 0 : 1;
        int n = 0;
        while (days.contains(today(start + n))) {
            n++;
        }
        return n;
    }

    /** A sign-in (actSigns, by signId): whether the user signed today, the days in a row, the awards. */
    private JsonElement signInfo(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject sign = s.find("actSigns", "signId", c.required("signId"));
        if (sign == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "签到活动不存在");
        }
        String userId = user.get("userId").getAsString();
        int days = signedDays(sign.get("signId").getAsString(), userId);
        boolean signed = false;
        for (JsonElement e : s.records("actSignRecords")) {
            JsonObject r = e.getAsJsonObject();
            signed |= r.get("signId").getAsString().equals(sign.get("signId").getAsString())
                    && r.get("userId").getAsString().equals(userId) && r.get("date").getAsString().equals(today(0));
        }
        JsonObject data = new JsonObject();
        data.addProperty("hadSign", signed ? "1" : "2");
        data.addProperty("continuousDays", days);
        data.add("signAwards", sign.get("signAwards"));
        return data;
    }

    /** Signs the user in to the activity's sign-in (its actObj) for today; once a day. */
    private JsonElement sign(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject act = activity(c);
        String signId = act.has("actObj") ? act.get("actObj").getAsString() : "";
        if (s.find("actSigns", "signId", signId) == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该活动不是签到活动");
        }
        for (JsonElement e : s.records("actSignRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("signId").getAsString().equals(signId) && r.get("userId").getAsString().equals(user.get("userId").getAsString())
                    && r.get("date").getAsString().equals(today(0))) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "今日已签到");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("signId", signId);
        record.add("userId", user.get("userId"));
        record.addProperty("date", today(0));
        s.records("actSignRecords").add(record);
        return null;
    }

    /** The running sign-in activity of the home page and whether the user signed in today. */
    private JsonElement isSignShow(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject data = new JsonObject();
        data.addProperty("isHome", "0");
        for (JsonElement e : s.records("activities")) {
            JsonObject act = e.getAsJsonObject();
            if ("6".equals(act.get("actType").getAsString()) && "2".equals(act.get("actStatus").getAsString())) {
                data.addProperty("isHome", "1");
                data.add("actId", act.get("actId"));
                boolean signed = false;
                for (JsonElement r : s.records("actSignRecords")) {
                    JsonObject o = r.getAsJsonObject();
                    signed |= o.get("signId").getAsString().equals(act.get("actObj").getAsString())
                            && o.get("userId").getAsString().equals(user.get("userId").getAsString()) && o.get("date").getAsString().equals(today(0));
                }
                data.addProperty("isSign", signed ? "1" : "0");
                break;
            }
        }
        return data;
    }

    /** A task group (actTasks) as the user sees it: whetherReceive 2 until received (actTaskReceipts), then 1. */
    private JsonObject task(JsonObject t, String userId) {
        JsonObject row = t.deepCopy();
        boolean received = false;
        for (JsonElement e : s.records("actTaskReceipts")) {
            JsonObject r = e.getAsJsonObject();
            received |= r.get("exampleId").getAsString().equals(t.get("exampleId").getAsString()) && r.get("userId").getAsString().equals(userId);
        }
        row.addProperty("whetherReceive", received ? 1 : 2);
        row.addProperty("whetherComplete", 0);
        row.addProperty("childTaskCount", list(t, "childTaskList").size());
        return row;
    }

    private JsonElement tasks(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("actTasks")) {
            rows.add(task(e.getAsJsonObject(), userId));
        }
        JsonObject data = new JsonObject();
        data.add("mainTaskList", rows);
        return data;
    }

    private JsonElement taskDetail(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonObject t = s.find("actTasks", "exampleId", c.required("exampleId"));
        if (t == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "任务不存在");
        }
        return task(t, userId);
    }

    /** The user receives a task group, once. */
    private JsonElement receiveTask(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonObject t = s.find("actTasks", "exampleId", c.required("exampleId"));
        if (t == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "任务不存在");
        }
        if (task(t, userId).get("whetherReceive").getAsInt() == 1) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您已领取该任务");
        }
        JsonObject receipt = new JsonObject();
        receipt.add("exampleId", t.get("exampleId"));
        receipt.addProperty("userId", userId);
        s.records("actTaskReceipts").add(receipt);
        return null;
    }

    /** The lottery (actLotteries, by lotteryId) and the user's draws made of it (lotteryDraws). */
    private JsonObject lottery(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject lottery = s.find("actLotteries", "lotteryId", c.required("lotteryId"));
        if (lottery == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "抽奖活动不存在");
        }
        return lottery;
    }

    private int drawsMade(JsonObject lottery, String userId) {
        int n = 0;
        for (JsonElement e : s.records("lotteryDraws")) {
            JsonObject d = e.getAsJsonObject();
            n += d.get("lotteryId").getAsString().equals(lottery.get("lotteryId").getAsString()) && d.get("userId").getAsString().equals(userId) ? 1 : 0;
        }
        return n;
    }

    private JsonElement lotteryInfo(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonObject lottery = lottery(c);
        int made = drawsMade(lottery, userId);
        JsonObject info = new JsonObject();
        info.add("lotteryType", lottery.get("lotteryType"));
        info.add("price", lottery.get("price"));
        info.add("notLotteryPic", lottery.get("notLotteryPic"));
        info.add("prizes", lottery.get("prizes"));
        info.addProperty("freeLotterys", Math.max(0, lottery.get("freeLotterys").getAsInt() - made));
        info.addProperty("lotteryTimes", Math.max(0, lottery.get("lotteryTimes").getAsInt() - made));
        JsonArray users = new JsonArray();
        List<String> drawers = new ArrayList<>();
        for (JsonElement e : s.records("lotteryDraws")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("lotteryId").getAsString().equals(lottery.get("lotteryId").getAsString())) {
                if (!drawers.contains(d.get("userId").getAsString())) {
                    drawers.add(d.get("userId").getAsString());
                }
                if (d.has("prizeName")) {
                    users.add(d);
                }
            }
        }
        info.addProperty("lotteryUserNum", drawers.size());
        info.add("lotteryUsers", users);
        info.add("lotteryUsersSort", users);
        JsonObject data = new JsonObject();
        data.add("lotteryDetailInfo", info);
        return data;
    }

    /**
     * One draw of the lottery while the user has draws left: each prize in stock wins with its
     * chance (percent); a prize won becomes a prize record of the user (winners).
     */
    private JsonElement userLottery(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String userId = user.get("userId").getAsString();
        JsonObject act = activity(c);
        JsonObject lottery = lottery(c);
        int made = drawsMade(lottery, userId);
        if (made >= lottery.get("lotteryTimes").getAsInt()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "抽奖次数已用完");
        }
        int roll = RANDOM.nextInt(100);
        JsonObject won = null;
        for (JsonElement e : lottery.getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject();
            roll -= p.get("chance").getAsInt();
            if (roll < 0) {
                won = p.get("stock").getAsInt() > 0 ? p : null;
                break;
            }
        }
        JsonObject draw = new JsonObject();
        draw.add("lotteryId", lottery.get("lotteryId"));
        draw.addProperty("userId", userId);
        draw.add("nickName", user.get("nickname"));
        draw.add("userPic", user.get("ico"));
        draw.addProperty("lotteryTime", System.currentTimeMillis() / 1000);
        JsonObject result = new JsonObject();
        if (won != null) {
            won.addProperty("stock", won.get("stock").getAsInt() - 1);
            draw.add("prizeName", won.get("prizeName"));
            JsonObject record = new JsonObject();
            record.addProperty("winnerId", s.newId());
            record.addProperty("userId", userId);
            record.add("actId", act.get("actId"));
            record.add("actName", act.get("actName"));
            record.add("prizeName", won.get("prizeName"));
            record.add("prizeType", won.get("prizeType"));
            record.addProperty("sendStatus", "1");
            record.addProperty("winnerTime", System.currentTimeMillis() / 1000);
            record.addProperty("prizeTime", System.currentTimeMillis() / 1000);
            record.addProperty("isInvalid", 0);
            s.records("winners").add(record);
            for (String k : new String[]{"prizeId", "prizeName", "prizePic", "prizeType", "prizeUnitValue"}) {
                result.add(k, won.get(k));
            }
            result.add("winnerId", record.get("winnerId"));
        } else {
            result.addProperty("prizeId", 0);
            result.addProperty("notLotteryMsg", "很遗憾，没有抽中奖品");
            result.add("notLotteryPic", lottery.get("notLotteryPic"));
        }
        s.records("lotteryDraws").add(draw);
        result.addProperty("freeLotterys", Math.max(0, lottery.get("freeLotterys").getAsInt() - made - 1));
        result.addProperty("lotteryTimes", lottery.get("lotteryTimes").getAsInt() - made - 1);
        JsonObject data = new JsonObject();
        data.add("lotteryResult", result);
        return data;
    }

    /** One page (pageNo, pageLimit) of the user's prize records, newest first. */
    private JsonElement winners(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : s.records("winners")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                mine.add(0, e);
            }
        }
        int page = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < mine.size() && i < page * limit; i++) {
            rows.add(mine.get(i));
        }
        int pages = (mine.size() + limit - 1) / limit;
        JsonObject paginator = new JsonObject();
        paginator.addProperty("page", page);
        paginator.addProperty("limit", limit);
        paginator.addProperty("totalCount", mine.size());
        paginator.addProperty("totalPages", pages);
        paginator.addProperty("hasNextPage", page < pages);
        paginator.addProperty("firstPage", page == 1);
        paginator.addProperty("lastPage", page >= pages);
        JsonObject data = new JsonObject();
        data.add("winnerRecords", rows);
        data.add("paginator", paginator);
        return data;
    }

    private JsonElement winnerDetail(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonObject record = s.find("winners", "winnerId", c.required("winnerId"));
        if (record == null || !userId.equals(record.get("userId").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "中奖记录不存在");
        }
        JsonObject data = new JsonObject();
        data.add("winnerDetail", record);
        return data;
    }

    /** One page (pageNo, pageLimit) of the user's task prizes (taskWinnings). */
    private JsonElement taskPrizes(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : s.records("taskWinnings")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                mine.add(e);
            }
        }
        int page = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 15));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < mine.size() && i < page * limit; i++) {
            rows.add(mine.get(i));
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("page", page);
        paginator.addProperty("pageNo", page);
        paginator.addProperty("pageLimit", limit);
        paginator.addProperty("totalCount", mine.size());
        paginator.addProperty("totalPages", (mine.size() + limit - 1) / limit);
        JsonObject data = new JsonObject();
        data.add("paginator", paginator);
        data.add("winningRecordList", rows);
        return data;
    }

    private JsonElement taskPrize(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonObject record = s.find("taskWinnings", "recordId", c.required("recordId"));
        if (record == null || !userId.equals(record.get("userId").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "中奖记录不存在");
        }
        return record;
    }
    /** A neighbour's offline activity (myActivities) with its issuer and the places taken. */
    private JsonObject offlineActivity(JsonObject act, JsonObject user) {
        JsonObject row = act.deepCopy();
        row.remove("members");
        JsonObject issuer = s.find("users", "userId", act.get("issuePerson").getAsString());
        row.add("contact", issuer == null ? ApiServer.str("") : issuer.get("nickname"));
        row.add("contactIcon", issuer == null ? ApiServer.str("") : issuer.get("ico"));
        row.add("issueTime", act.get("date"));
        row.add("updateTime", act.has("updateTime") ? act.get("updateTime") : act.get("date"));
        if (!row.has("status")) {
            row.addProperty("status", 2);
        }
        int taken = 0;
        boolean attend = false;
        for (JsonElement e : list(act, "members")) {
            taken += e.getAsJsonObject().get("personNum").getAsInt();
            attend |= e.getAsJsonObject().get("userId").getAsString().equals(user.get("userId").getAsString());
        }
        row.addProperty("activityNum", taken);
        row.addProperty("isAttend", attend ? 1 : 0);
        row.addProperty("version", act.has("updateTime") ? act.get("updateTime").getAsString().hashCode() & 0xffff : 1);
        return row;
    }

    private JsonObject ownActivity(ApiServer.Call c, JsonObject user) throws ApiServer.ApiError {
        JsonObject act = s.find("myActivities", "serviceId", c.required("serviceId"));
        if (act == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "活动不存在");
        }
        if (user != null && !act.get("issuePerson").getAsString().equals(user.get("userId").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "只能修改自己发起的活动");
        }
        return act;
    }

    /** The offline activities the user issued (mine) or the others'. */
    private JsonElement offlineActivities(ApiServer.Call c, boolean mine) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("myActivities")) {
            JsonObject act = e.getAsJsonObject();
            if (mine == act.get("issuePerson").getAsString().equals(user.get("userId").getAsString())) {
                rows.add(offlineActivity(act, user));
            }
        }
        return rows;
    }

    /** Ids and versions of every offline activity (refresh-ids), or those of the ids asked for (new-list). */
    private JsonElement offlineIds(ApiServer.Call c, boolean full) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<String> ids = Arrays.asList(c.param("ids").split(","));
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("myActivities")) {
            JsonObject row = offlineActivity(e.getAsJsonObject(), user);
            if (!full) {
                JsonObject id = new JsonObject();
                id.add("id", row.get("serviceId"));
                id.add("version", row.get("version"));
                rows.add(id);
            } else if (ids.contains(row.get("serviceId").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonElement offlineDetail(ApiServer.Call c) throws ApiServer.ApiError {
        return offlineActivity(ownActivity(c, null), c.user());
    }

    /** The issuer changes an offline activity's form. */
    private JsonElement updateOffline(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject act = ownActivity(c, c.user());
        c.required("name");
        for (String k : new String[]{"name", "description", "startDate", "endDate", "place", "personNum", "activityGroup", "pic1"}) {
            if (c.params.has(k)) {
                act.addProperty(k, c.param(k));
            }
        }
        act.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return null;
    }

    /** The issuer sets an offline activity's status: "1" deletes it. */
    private JsonElement updateOfflineStatus(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject act = ownActivity(c, c.user());
        String status = c.required("status");
        if ("1".equals(status)) {
            s.records("myActivities").remove(act);
        } else {
            act.addProperty("status", number(status, 2));
            if (c.params.has("activityGroup")) {
                act.addProperty("activityGroup", c.param("activityGroup"));
            }
        }
        return null;
    }

    /** The members who joined an offline activity. */
    private JsonElement offlineMembers(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject act = ownActivity(c, null);
        JsonArray result = new JsonArray();
        for (JsonElement e : list(act, "members")) {
            JsonObject member = s.find("users", "userId", e.getAsJsonObject().get("userId").getAsString());
            JsonObject row = new JsonObject();
            row.add("userId", e.getAsJsonObject().get("userId"));
            row.add("nickName", member == null ? ApiServer.str("") : member.get("nickname"));
            row.add("userIcon", member == null ? ApiServer.str("") : member.get("ico"));
            result.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data;
    }

    private int placesLeftOffline(JsonObject act) {
        int taken = 0;
        for (JsonElement e : list(act, "members")) {
            taken += e.getAsJsonObject().get("personNum").getAsInt();
        }
        return number(act.get("personNum").getAsString(), 0) - taken;
    }

    /** Whether the places asked for (personNum) are left. */
    private JsonElement checkOfflinePlaces(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject act = ownActivity(c, null);
        if (number(c.required("personNum"), 0) > placesLeftOffline(act)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "剩余名额不足");
        }
        return null;
    }

    /** The user joins an offline activity with personNum people; answers the bill id. */
    private JsonElement joinOffline(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject act = ownActivity(c, null);
        int count = number(c.required("personNum"), 0);
        if (count <= 0 || count > placesLeftOffline(act)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "剩余名额不足");
        }
        JsonObject member = new JsonObject();
        member.add("userId", user.get("userId"));
        member.addProperty("personNum", count);
        member.addProperty("billId", s.newId());
        list(act, "members").add(member);
        JsonObject data = new JsonObject();
        data.add("billId", member.get("billId"));
        return data;
    }
    /** The gift campaign (doorGifts) of the entry the app names (from), e.g. opening a door. */
    private JsonObject doorGift(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject gift = s.find("doorGifts", "from", c.required("from"));
        if (gift == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "暂无活动");
        }
        return gift;
    }

    private int giftDrawsToday(JsonObject gift, String userId) {
        int n = 0;
        for (JsonElement e : s.records("doorGiftDraws")) {
            JsonObject d = e.getAsJsonObject();
            n += d.get("from").getAsString().equals(gift.get("from").getAsString()) && d.get("userId").getAsString().equals(userId)
                    && d.get("date").getAsString().equals(today(0)) ? 1 : 0;
        }
        return n;
    }

    private JsonElement checkGift(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject gift = doorGift(c);
        JsonObject data = new JsonObject();
        data.add("forwardType", gift.get("forwardType"));
        data.add("forwardUrl", gift.get("forwardUrl"));
        return data;
    }

    /** Whether the user still has a draw today: prizeType 10 when one is left, else 0. */
    private JsonElement giftChance(ApiServer.Call c) throws ApiServer.ApiError {
        String userId = c.user().get("userId").getAsString();
        JsonObject gift = doorGift(c);
        JsonObject data = new JsonObject();
        data.addProperty("prizeType", giftDrawsToday(gift, userId) < gift.get("dailyChances").getAsInt() ? 10 : 0);
        return data;
    }

    /** Opens today's gift: each prize wins with its chance (percent) and becomes a prize record. */
    private JsonElement unpackGift(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String userId = user.get("userId").getAsString();
        JsonObject gift = doorGift(c);
        if (giftDrawsToday(gift, userId) >= gift.get("dailyChances").getAsInt()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "今天的机会已用完");
        }
        JsonObject draw = new JsonObject();
        draw.add("from", gift.get("from"));
        draw.addProperty("userId", userId);
        draw.addProperty("date", today(0));
        s.records("doorGiftDraws").add(draw);
        int roll = RANDOM.nextInt(100);
        for (JsonElement e : gift.getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject();
            roll -= p.get("chance").getAsInt();
            if (roll < 0) {
                JsonObject record = new JsonObject();
                record.addProperty("winnerId", s.newId());
                record.addProperty("userId", userId);
                record.add("actName", gift.get("name"));
                record.add("prizeName", p.get("prizeName"));
                record.addProperty("prizeType", "2");
                record.addProperty("sendStatus", "1");
                record.addProperty("winnerTime", System.currentTimeMillis() / 1000);
                record.addProperty("isInvalid", 0);
                s.records("winners").add(record);
                return p;
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "很遗憾，没有中奖");
    }
    // end of issue12's routes

    // ---------------------------------------------------------------- issue13: property services, hotline, water, service pages, pay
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
