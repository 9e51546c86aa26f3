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
        // end issue13
        // part issue14: points, wallet, coupons, share, messages, notices
        // end issue14
        // part issue15: web pages, pickers, QR scanner, pushes
        // end issue15
        // part issue16: neighbourhood circle
        // the circle's posts (UGCActionType, BaseUgcRequestSetting, BBSRequstSetting): list, comments,
        // praise and collect, answers, deletes, report reasons and reports, help labels
        s.on("cms-api/api/v2/queryNeighborhoodMore", r::circlePosts);
        s.on("cms-api/bbs/queryComments", r::circleComments);
        s.on("cms-api/quiz/saveQuizAnswer", r::saveAnswer);
        s.on("cms-api/comment/save", r::saveAnswer);
        s.on("cms-api/praiseAttent/save", r::praise);
        s.on("cms-api/praiseAttent/cancelPraiseOrCollect", r::cancelPraise);
        s.on("cms-api/bbs/deleteJoinHistory", r::deletePost);
        s.on("cms-api/bbs/deleteComment", r::deleteAnswer);
        s.on("cms-api/dictionaryList", r::dictionary);
        s.on("cms-api/report/reportAdd", r::report);
        s.on("cms-api/api/v4/getLabelList", r::helpLabels);
        // idle goods (BBSRequstSetting.ADD_IDLE, UPDATE_IDLE, IdleRequestSetting): post, status, list,
        // detail, goods classes, dictionary entries (rent units)
        s.on("uhomecp-app/ecomm/goodsIdel/submitGoodsIdel.json", r::saveIdle);
        s.on("uhomecp-app/ecomm/goodsIdel/updateStatus.json", r::idleStatus);
        s.on("uhomecp-app/ecomm/goodsIdel/getGoodsIdel.json", r::idleDetail);
        s.on("cms-api/api/v4/getMarketListByType", r::idleList);
        s.on("bms-api/bms/classify/api/classify", r::idleClasses);
        s.on("uhomecp-app/common/findDictionaryInfo.json", r::dictionaryInfo);
        // topics (TopicActionType) and the posts that join one (BBSRequstSetting.PICTORIAL_QUIZ_LIST)
        s.on("cms-api/api/v2/top", r::topTopics);
        s.on("cms-api/api/v2/hotTopic", c -> r.topicPage(c, "topic"));
        s.on("cms-api/api/v2/topicList", c -> r.topicPage(c, "topicList"));
        s.on("cms-api/api/v2/queryPictorialDetailById", r::topicDetail);
        s.on("cms-api/quiz/findPictorialQuizList", r::joinedPosts);
        // articles (PicorialRequestSetting): an article's detail, a channel with its articles
        s.on("cms-api/pictorial/detail.json", r::pictorialDetail);
        s.on("cms-api/channel/channelQuery", r::channel);
        // a neighbour's personal page (ImproveInformationAction.GET_PERSONAL_HOMEPAGE_INFORMATION,
        // UGCActionType.GET_PERSONAL_DYNAMICS)
        s.on("uhomecp-sso/v3/userApp/getUserInfo", r::personalInfo);
        s.on("cms-api/api/v2/queryUGCByUserId", r::personalPosts);
        // recommended themes and the posts recommended under one (UGCActionType.UGC_RECOMMEND_*)
        s.on("cms-api/topic/queryTopicAppPage", r::recommendThemes);
        s.on("cms-api/topic/queryRecommendPage", r::recommendedPosts);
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
        quiz.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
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
        JsonObject user = c.user();
        JsonObject quiz = s.find("quizzes", "quizId", c.required("quizId"));
        if (quiz == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该帖子已删除");
        }
        JsonObject dto = quiz.deepCopy();
        JsonObject author = s.find("users", "userId", quiz.get("userId").getAsString());
        author = author == null ? s.find("circleUsers", "userId", quiz.get("userId").getAsString()) : author;
        if (author != null) {
            dto.add("userName", author.get("nickname"));
            dto.add("ico", author.get("ico"));
            dto.add("sex", author.get("sex"));
        }
        dto.addProperty("isParise", praised(user, "1", c.param("quizId"), "1") ? 1 : 0);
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
    // end of issue13's routes

    // ---------------------------------------------------------------- issue14: points, wallet, coupons, share, messages, notices
    // end of issue14's routes

    // ---------------------------------------------------------------- issue15: web pages, pickers, QR scanner, pushes
    // end of issue15's routes

    // ---------------------------------------------------------------- issue16: neighbourhood circle
    // posts are the quizzes records (objType 1, a help request when isBroadCast is "1"), comments the
    // quizAnswers records (quizId the commented object's id), praises and collects the praises records

    /** Record types by the objType the app sends: idle goods (7-10), articles (2), else posts. */
    private JsonObject circleObject(String objType, String objId) {
        if (Arrays.asList("7", "8", "9", "10").contains(objType)) {
            return s.find("idleGoods", "goodsId", objId);
        }
        if ("2".equals(objType)) {
            return s.find("pictorials", "pictorialId", objId);
        }
        if ("4".equals(objType)) {
            return s.find("quizAnswers", "answId", objId);
        }
        return s.find("quizzes", "quizId", objId);
    }

    /** A user's public card ({userId, nickName, icon, sex, isAuth, level}) from users or circleUsers. */
    private JsonObject circleUser(String userId) {
        JsonObject user = s.find("users", "userId", userId);
        if (user == null) {
            user = s.find("circleUsers", "userId", userId);
        }
        JsonObject card = new JsonObject();
        card.addProperty("userId", userId);
        card.addProperty("nickName", user == null ? "" : text(user, "nickname"));
        card.addProperty("icon", user == null ? "" : text(user, "ico"));
        card.addProperty("sex", user == null ? "" : text(user, "sex"));
        card.addProperty("isAuth", user == null ? 0 : number(text(user, "authType"), 0));
        card.addProperty("level", user == null ? "" : text(user, "level"));
        return card;
    }

    private static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long millis(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Whether the user has praised (type 1) or collected (type 3) the object. */
    private boolean praised(JsonObject user, String objType, String objId, String type) {
        for (JsonElement e : s.records("praises")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "userId").equals(text(user, "userId")) && text(p, "objId").equals(objId)
                    && text(p, "objType").equals(objType) && text(p, "type").equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** The comments on an object, oldest first; replies (sourceCommentId set) only when asked. */
    private List<JsonObject> answersOf(String objId, boolean replies) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("quizAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "quizId").equals(objId) && replies != text(a, "sourceCommentId").isEmpty()) {
                found.add(a);
            }
        }
        return found;
    }

    /** One page (pageNo, pageLimit) of rows into data, with pageNo, pageSize, totalPage, totalSize. */
    private static JsonArray page(List<JsonObject> all, ApiServer.Call c, int size, JsonObject data) {
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), size));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * limit; i < Math.min(all.size(), pageNo * limit); i++) {
            rows.add(all.get(i));
        }
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", limit);
        data.addProperty("totalPage", Math.max(1, (all.size() + limit - 1) / limit));
        data.addProperty("totalSize", all.size());
        return rows;
    }

    /** A post as the circle's list shows it: user, model, its first three comments and more. */
    private JsonObject circleItem(JsonObject quiz, JsonObject viewer) {
        String id = text(quiz, "quizId");
        String objType = text(quiz, "objType").isEmpty() ? "1" : text(quiz, "objType");
        JsonObject model = new JsonObject();
        model.addProperty("id", id);
        model.addProperty("objId", id);
        model.addProperty("objType", objType);
        model.addProperty("operationType", "5".equals(objType) ? "9" : "1".equals(text(quiz, "isBroadCast")) ? "5" : "6");
        model.addProperty("content", text(quiz, "quizContent"));
        model.addProperty("time", millis(text(quiz, "createTime")));
        model.addProperty("praiseCount", number(text(quiz, "praiseTotal"), 0));
        model.addProperty("isPraise", praised(viewer, objType, id, "1") ? "1" : "0");
        List<JsonObject> answers = answersOf(id, false);
        model.addProperty("commentCount", String.valueOf(answers.size()));
        model.addProperty("isChange", text(quiz, "userId").equals(text(viewer, "userId")) ? "1" : "0");
        model.addProperty("communityName", text(quiz, "communityName"));
        JsonObject label = s.find("helpLabels", "labelId", text(quiz, "labelId"));
        model.addProperty("labelName", label != null ? text(label, "labelName") : text(quiz, "labelName"));
        model.addProperty("title", text(quiz, "linkTitle"));
        JsonArray pictures = new JsonArray();
        for (String pic : text(quiz, "quizPic").split(",")) {
            if (!pic.isEmpty()) {
                pictures.add(pic);
            }
        }
        model.add("picture", pictures);
        JsonArray comments = new JsonArray();
        for (JsonObject a : answers.subList(0, Math.min(3, answers.size()))) {
            comments.add(commentCard(a, viewer));
        }
        JsonObject item = new JsonObject();
        item.add("user", circleUser(text(quiz, "userId")));
        item.add("model", model);
        item.add("comment", comments);
        item.addProperty("more", answers.size() > 3 ? 1 : 0);
        return item;
    }

    /** Idle goods as the circle's list shows them (operationType 8). */
    private JsonObject idleItem(JsonObject goods, JsonObject viewer) {
        String id = text(goods, "goodsId");
        String objType = idleObjType(text(goods, "type"));
        JsonObject model = new JsonObject();
        model.addProperty("id", id);
        model.addProperty("objId", id);
        model.addProperty("objType", objType);
        model.addProperty("operationType", "8");
        model.addProperty("title", text(goods, "title"));
        model.addProperty("content", text(goods, "exp"));
        model.addProperty("price", "4".equals(text(goods, "type")) ? text(goods, "rent") : text(goods, "salePrice"));
        model.addProperty("marketType", text(goods, "type"));
        model.addProperty("marketStatus", text(goods, "status"));
        model.addProperty("time", millis(text(goods, "createTime")));
        model.addProperty("praiseCount", number(text(goods, "praiseTotal"), 0));
        model.addProperty("isPraise", praised(viewer, objType, id, "1") ? "1" : "0");
        model.addProperty("commentCount", String.valueOf(answersOf(id, false).size()));
        model.addProperty("isChange", text(goods, "userId").equals(text(viewer, "userId")) ? "1" : "0");
        JsonArray pictures = new JsonArray();
        for (String pic : text(goods, "img").split(",")) {
            if (!pic.isEmpty()) {
                pictures.add(pic);
            }
        }
        model.add("picture", pictures);
        JsonObject item = new JsonObject();
        item.add("user", circleUser(text(goods, "userId")));
        item.add("model", model);
        item.add("comment", new JsonArray());
        return item;
    }

    /** A comment as {user, comment:{id, content, time, isPraise, praiseCount, communityName, sourceCommentId}}. */
    private JsonObject commentCard(JsonObject answer, JsonObject viewer) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", text(answer, "answId"));
        comment.addProperty("content", text(answer, "answContent"));
        comment.addProperty("time", text(answer, "createTime"));
        comment.addProperty("isPraise", praised(viewer, "4", text(answer, "answId"), "1") ? "1" : "0");
        comment.addProperty("praiseCount", number(text(answer, "praiseTotal"), 0));
        comment.addProperty("communityName", text(answer, "communityName"));
        comment.addProperty("sourceCommentId", text(answer, "sourceCommentId"));
        JsonObject card = new JsonObject();
        card.add("user", circleUser(text(answer, "userId")));
        card.add("comment", comment);
        if (!text(answer, "byReviewUserId").isEmpty()) {
            card.add("reviewUser", circleUser(text(answer, "byReviewUserId")));
        }
        return card;
    }

    /** One page of the circle's posts in the user's community (communityId), newest first. */
    private JsonElement circlePosts(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.records("quizzes")) {
            JsonObject quiz = e.getAsJsonObject();
            if (c.param("communityId").isEmpty() || text(quiz, "communityId").isEmpty()
                    || text(quiz, "communityId").equals(c.param("communityId"))) {
                all.add(circleItem(quiz, user));
            }
        }
        for (JsonElement e : s.records("idleGoods")) {
            JsonObject goods = e.getAsJsonObject();
            if (!"3".equals(text(goods, "status")) && (c.param("communityId").isEmpty()
                    || text(goods, "communityId").equals(c.param("communityId")))) {
                all.add(idleItem(goods, user));
            }
        }
        // newest first; posted in the same millisecond, the later id first
        all.sort((a, b) -> {
            JsonObject x = a.getAsJsonObject("model"), y = b.getAsJsonObject("model");
            int byTime = Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong());
            return byTime != 0 ? byTime : Long.compare(millis(text(y, "objId")), millis(text(x, "objId")));
        });
        JsonObject data = new JsonObject();
        data.add("neighborhood", page(all, c, 20, data));
        return data;
    }

    /** One page of an object's comments (objId), each with its replies as childComment. */
    private JsonElement circleComments(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String objId = c.required("objId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : answersOf(objId, false)) {
            JsonObject card = commentCard(a, user);
            JsonArray children = new JsonArray();
            for (JsonObject reply : answersOf(objId, true)) {
                if (text(reply, "sourceCommentId").equals(text(a, "answId"))) {
                    children.add(commentCard(reply, user));
                }
            }
            card.getAsJsonObject("comment").add("childComment", children);
            all.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("comments", page(all, c, 10, data));
        return data;
    }

    /** Keeps a comment or reply (quizId or objId, answContent or commentContent) by the user. */
    private JsonElement saveAnswer(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String objId = c.param("quizId").isEmpty() ? c.required("objId") : c.param("quizId");
        String content = c.param("answContent").isEmpty() ? c.param("commentContent") : c.param("answContent");
        if (content.trim().isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "评论内容不能为空");
        }
        if (circleObject(c.param("objType"), objId) == null && s.find("quizzes", "quizId", objId) == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该内容已删除");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("answId", s.newId());
        answer.addProperty("quizId", objId);
        answer.add("userId", user.get("userId"));
        answer.addProperty("answContent", content);
        answer.add("answNick", user.get("nickname"));
        answer.addProperty("communityName", c.param("communityName"));
        answer.addProperty("createTime", now());
        answer.addProperty("praiseTotal", 0);
        answer.addProperty("sourceCommentId", c.param("sourceCommentId"));
        answer.addProperty("byReviewUserId", c.param("byReviewId").isEmpty() ? "" : c.param("byReviewUserId"));
        s.records("quizAnswers").add(answer);
        JsonObject data = new JsonObject();
        data.add("quizAnswerId", answer.get("answId"));
        data.add("commentId", answer.get("answId"));
        return data;
    }

    /** Keeps a praise (type 1) or collect (type 3) of an object once and counts it on the object. */
    private JsonElement praise(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String objType = c.required("objType");
        String objId = c.required("objId");
        String type = c.param("type").isEmpty() ? "1" : c.param("type");
        JsonObject target = circleObject(objType, objId);
        if (target == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该内容已删除");
        }
        if (praised(user, objType, objId, type)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "3".equals(type) ? "已收藏" : "已赞过");
        }
        JsonObject p = new JsonObject();
        p.addProperty("praiseBrowseId", s.newId());
        p.add("userId", user.get("userId"));
        p.addProperty("objId", objId);
        p.addProperty("objType", objType);
        p.addProperty("type", type);
        s.records("praises").add(p);
        String count = "3".equals(type) ? "collectTotal" : "praiseTotal";
        target.addProperty(count, number(text(target, count), 0) + 1);
        JsonObject data = new JsonObject();
        data.add("praiseBrowseId", p.get("praiseBrowseId"));
        return data;
    }

    /** Takes back the user's praise or collect of an object. */
    private JsonElement cancelPraise(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String objType = c.required("objType");
        String objId = c.required("objId");
        String type = c.param("type").isEmpty() ? "1" : c.param("type");
        JsonArray praises = s.records("praises");
        for (JsonElement e : praises) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "userId").equals(text(user, "userId")) && text(p, "objId").equals(objId)
                    && text(p, "objType").equals(objType) && text(p, "type").equals(type)) {
                praises.remove(e);
                JsonObject target = circleObject(objType, objId);
                String count = "3".equals(type) ? "collectTotal" : "praiseTotal";
                if (target != null) {
                    target.addProperty(count, Math.max(0, number(text(target, count), 0) - 1));
                }
                return null;
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "尚未赞过或收藏");
    }

    /** Deletes the user's own post (objId, objType) and its comments. */
    private JsonElement deletePost(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject post = circleObject(c.param("objType"), c.required("objId"));
        if (post == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该内容已删除");
        }
        if (!text(post, "userId").equals(text(user, "userId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "只能删除自己发布的内容");
        }
        s.records("quizzes").remove(post);
        for (JsonObject a : answersOf(c.param("objId"), false)) {
            s.records("quizAnswers").remove(a);
        }
        return null;
    }

    /** Deletes the user's own comment (objId the comment's id) and the replies to it. */
    private JsonElement deleteAnswer(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject answer = s.find("quizAnswers", "answId", c.required("objId"));
        if (answer == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该评论已删除");
        }
        if (!text(answer, "userId").equals(text(user, "userId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "只能删除自己的评论");
        }
        JsonArray answers = s.records("quizAnswers");
        answers.remove(answer);
        for (JsonObject reply : answersOf(text(answer, "quizId"), true)) {
            if (text(reply, "sourceCommentId").equals(text(answer, "answId"))) {
                answers.remove(reply);
            }
        }
        return null;
    }

    /** The entries ({code, name, value}) of one dictionary (type), e.g. the report reasons. */
    private JsonElement dictionary(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String type = c.required("type");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.records("dictionaries")) {
            if (type.equals(text(e.getAsJsonObject(), "type"))) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("resultList", list);
        return data;
    }

    /** Keeps the user's report of a post (byReportedContId) with its reason. */
    private JsonElement report(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        c.required("byReportedContId");
        c.required("reportReasonCode");
        JsonObject report = c.params.deepCopy();
        report.add("informantId", user.get("userId"));
        report.addProperty("createTime", now());
        s.records("circleReports").add(report);
        return null;
    }

    /** The help labels: askForHelp and provideHelp (helpLabels by kind). */
    private JsonElement helpLabels(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject data = new JsonObject();
        data.add("askForHelp", new JsonArray());
        data.add("provideHelp", new JsonArray());
        for (JsonElement e : s.records("helpLabels")) {
            data.getAsJsonArray(text(e.getAsJsonObject(), "kind")).add(e);
        }
        return data;
    }

    // idle goods are the idleGoods records: type 1 small business, 2 second hand, 3 gift, 4 lend;
    // status 0 on offer, 2 sold, 3 deleted

    private static final List<String> IDLE_FIELDS = Arrays.asList("title", "exp", "img", "salePrice", "marketPrice",
            "changeCode", "deposit", "depositSign", "rent", "rentUnit", "unitName", "classId");

    /** The objType of an idle kind: 2 -> 7, 4 -> 8, 1 -> 9, 3 -> 10. */
    private static String idleObjType(String type) {
        switch (type) {
            case "2": return "7";
            case "4": return "8";
            case "1": return "9";
            case "3": return "10";
            default: return "";
        }
    }

    /** Keeps new idle goods of the user (title required), or changes the user's own (goodsId). */
    private JsonElement saveIdle(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        if (c.param("title").trim().isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请填写标题");
        }
        if (idleObjType(c.param("type")).isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "闲置类型不正确");
        }
        JsonObject goods;
        if (!c.param("goodsId").isEmpty()) {
            goods = ownIdle(c, user);
        } else {
            goods = new JsonObject();
            goods.addProperty("goodsId", s.newId());
            goods.add("userId", user.get("userId"));
            goods.add("communityId", user.get("jobCommunity"));
            goods.addProperty("createTime", now());
            goods.addProperty("status", 0);
            goods.addProperty("praiseTotal", 0);
            s.records("idleGoods").add(goods);
        }
        goods.addProperty("type", c.param("type"));
        for (String field : IDLE_FIELDS) {
            goods.addProperty(field, c.param(field));
        }
        JsonObject kind = s.find("idleClasses", "typeId", c.param("classId"));
        goods.addProperty("className", kind == null ? "" : text(kind, "typeName"));
        goods.addProperty("updateTime", now());
        JsonObject data = new JsonObject();
        data.add("goodId", goods.get("goodsId"));
        return data;
    }

    private JsonObject ownIdle(ApiServer.Call c, JsonObject user) throws ApiServer.ApiError {
        JsonObject goods = s.find("idleGoods", "goodsId", c.required("goodsId"));
        if (goods == null || "3".equals(text(goods, "status"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该闲置已删除");
        }
        if (!text(goods, "userId").equals(text(user, "userId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "只能修改自己发布的闲置");
        }
        return goods;
    }

    /** Sets the status of the user's own idle goods: 2 sold, 3 deleted, 0 on offer again. */
    private JsonElement idleStatus(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject goods = ownIdle(c, c.user());
        String status = c.required("status");
        if (!Arrays.asList("0", "2", "3").contains(status)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "状态不正确");
        }
        goods.addProperty("status", number(status, 0));
        goods.addProperty("updateTime", now());
        return null;
    }

    /** Idle goods as the detail and the list read them: owner, praise (attenCount, isLike) and comments. */
    private JsonObject idleCard(JsonObject goods, JsonObject viewer) {
        JsonObject card = goods.deepCopy();
        JsonObject owner = circleUser(text(goods, "userId"));
        card.add("userName", owner.get("nickName"));
        card.add("userIcon", owner.get("icon"));
        card.add("sex", owner.get("sex"));
        card.addProperty("isAuth", text(owner, "isAuth"));
        card.addProperty("attenCount", number(text(goods, "praiseTotal"), 0));
        String objType = idleObjType(text(goods, "type"));
        card.addProperty("isLike", praised(viewer, objType, text(goods, "goodsId"), "1") ? 1 : 0);
        card.addProperty("commentCount", answersOf(text(goods, "goodsId"), false).size());
        JsonObject community = s.find("communities", "communityId", text(goods, "communityId"));
        card.addProperty("communityName", community == null ? "" : text(community, "communityName"));
        card.addProperty("cityName", community == null ? "" : text(community, "cityName"));
        return card;
    }

    /** One idle goods (goodsId); deleted ones are gone. */
    private JsonElement idleDetail(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject goods = s.find("idleGoods", "goodsId", c.required("goodsId"));
        if (goods == null || "3".equals(text(goods, "status"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该闲置已删除");
        }
        return idleCard(goods, user);
    }

    /** One page of the idle goods on offer or sold, newest first; typeId keeps one goods class. */
    private JsonElement idleList(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.records("idleGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!"3".equals(text(g, "status")) && (c.param("typeId").isEmpty() || c.param("typeId").equals(text(g, "classId")))) {
                all.add(idleCard(g, user));
            }
        }
        all.sort((a, b) -> {
            int byTime = Long.compare(millis(text(b, "createTime")), millis(text(a, "createTime")));
            return byTime != 0 ? byTime : Long.compare(millis(text(b, "goodsId")), millis(text(a, "goodsId")));
        });
        JsonObject data = new JsonObject();
        data.add("goodList", page(all, c, 20, data));
        data.add("pageLimit", data.get("pageSize"));
        return data;
    }

    /** The goods classes under classifyId (their parentId), as a bare array. */
    private JsonElement idleClasses(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : s.records("idleClasses")) {
            if (c.param("classifyId").equals(text(e.getAsJsonObject(), "parentId"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** The entries of one dictionary (code) as {result: [{dictionaryId, code, name, value}]}. */
    private JsonElement dictionaryInfo(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String code = c.required("code");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("dictionaryInfos")) {
            if (code.equals(text(e.getAsJsonObject(), "code"))) {
                result.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data;
    }

    // topics are the topics records (objType 5); a post joins one with objId the topic's id

    /** A topic as the topic lists read it; isParticipation "1" once the user has posted to it. */
    private JsonObject topicItem(JsonObject topic, JsonObject viewer) {
        JsonObject item = new JsonObject();
        item.add("objId", topic.get("id"));
        item.addProperty("objType", "5");
        item.add("title", topic.get("title"));
        item.add("label", topic.get("label"));
        item.add("banner", topic.get("banner"));
        item.add("quizTypeId", topic.get("quizTypeId"));
        item.add("pgcType", topic.get("pgcType"));
        boolean joined = false;
        for (JsonElement e : s.records("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            joined |= "5".equals(text(q, "objType")) && text(q, "objId").equals(text(topic, "id"))
                    && text(q, "userId").equals(text(viewer, "userId"));
        }
        item.addProperty("isParticipation", joined ? "1" : "0");
        return item;
    }

    /** The topics put on top (isTop "1"). */
    private JsonElement topTopics(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonArray top = new JsonArray();
        for (JsonElement e : s.records("topics")) {
            if ("1".equals(text(e.getAsJsonObject(), "isTop"))) {
                top.add(topicItem(e.getAsJsonObject(), user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("topic", top);
        return data;
    }

    /** One page (pageNo, pageSize) of all topics, the most joined first, under the given key. */
    private JsonElement topicPage(ApiServer.Call c, String key) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.records("topics")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Integer.compare(joinedOf(text(b, "id")).size(), joinedOf(text(a, "id")).size()));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject topic : all) {
            items.add(topicItem(topic, user));
        }
        JsonObject data = new JsonObject();
        c.params.addProperty("pageLimit", c.param("pageSize"));
        data.add(key, page(items, c, 15, data));
        return data;
    }

    /** The posts that joined a topic, newest first. */
    private List<JsonObject> joinedOf(String topicId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            if ("5".equals(text(q, "objType")) && topicId.equals(text(q, "objId"))) {
                found.add(0, q);
            }
        }
        return found;
    }

    /** A topic (id) with the other topics as hotTopic. */
    private JsonElement topicDetail(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject topic = s.find("topics", "id", c.required("id"));
        if (topic == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "话题不存在");
        }
        JsonObject model = topic.deepCopy();
        model.add("objId", topic.get("id"));
        model.addProperty("objType", "5");
        JsonArray hot = new JsonArray();
        for (JsonElement e : s.records("topics")) {
            if (e != topic) {
                JsonObject h = new JsonObject();
                h.add("id", e.getAsJsonObject().get("id"));
                h.add("title", e.getAsJsonObject().get("title"));
                hot.add(h);
            }
        }
        JsonObject data = new JsonObject();
        data.add("model", model);
        data.add("hotTopic", hot);
        return data;
    }

    /** One page (pageNo, pageSize) of the posts on an object (objId, objType), newest first. */
    private JsonElement joinedPosts(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String objId = c.required("objId");
        String objType = c.required("objType");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : s.records("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            if (objType.equals(text(q, "objType")) && objId.equals(text(q, "objId"))) {
                JsonObject post = q.deepCopy();
                JsonObject author = circleUser(text(q, "userId"));
                post.add("userName", author.get("nickName"));
                post.add("ico", author.get("icon"));
                post.add("sex", author.get("sex"));
                post.add("isAuth", author.get("isAuth"));
                post.addProperty("isParise", praised(user, "1", text(q, "quizId"), "1") ? 1 : 0);
                post.addProperty("commentTotal", answersOf(text(q, "quizId"), false).size());
                post.add("linkTilte", q.get("linkTitle"));
                posts.add(0, post);
            }
        }
        JsonObject data = new JsonObject();
        c.params.addProperty("pageLimit", c.param("pageSize"));
        data.add("pictQuizList", page(posts, c, 20, data));
        return data;
    }

    // articles are the pictorials records (objType 2), each in a channel (channels)

    /** An article (pictorialId) with the user's praise and collect and the counts. */
    private JsonElement pictorialDetail(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject article = s.find("pictorials", "pictorialId", c.required("pictorialId"));
        if (article == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "文章已下线");
        }
        article.addProperty("browseTotal", number(text(article, "browseTotal"), 0) + 1);
        JsonObject pictorial = article.deepCopy();
        String id = text(article, "pictorialId");
        JsonObject channel = s.find("channels", "channelId", text(article, "channelId"));
        pictorial.addProperty("channelName", channel == null ? "" : text(channel, "channelName"));
        pictorial.addProperty("isPraise", praised(user, "2", id, "1") ? 1 : 0);
        pictorial.addProperty("isCollect", praised(user, "2", id, "3") ? 1 : 0);
        pictorial.addProperty("praiseTotal", number(text(article, "praiseTotal"), 0));
        pictorial.addProperty("likeItTotal", number(text(article, "collectTotal"), 0));
        pictorial.addProperty("commentTotal", answersOf(id, false).size());
        JsonObject data = new JsonObject();
        data.add("pictorial", pictorial);
        return data;
    }

    /** A channel (id) and one page (pageNo, pageLimit) of its articles as pgcList. */
    private JsonElement channel(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject channel = s.find("channels", "channelId", c.required("id"));
        if (channel == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "频道不存在");
        }
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : s.records("pictorials")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "channelId").equals(text(channel, "channelId"))) {
                JsonObject item = new JsonObject();
                item.add("pgcId", a.get("pictorialId"));
                item.addProperty("objType", "2");
                item.add("title", a.get("pictorialTitle"));
                item.add("channelName", channel.get("channelName"));
                item.addProperty("likeItTotal", number(text(a, "collectTotal"), 0));
                item.addProperty("commentTotal", answersOf(text(a, "pictorialId"), false).size());
                articles.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("pgcList", page(articles, c, 10, data));
        JsonObject detail = new JsonObject();
        detail.add("channelName", channel.get("channelName"));
        data.add("channelDetail", detail);
        return data;
    }

    /** A user's public profile (userId) for the personal page; -999 when there is no such user. */
    private JsonElement personalInfo(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String userId = c.required("userId");
        JsonObject user = s.find("users", "userId", userId);
        user = user == null ? s.find("circleUsers", "userId", userId) : user;
        if (user == null) {
            throw new ApiServer.ApiError("-999", "该用户不存在");
        }
        JsonObject info = new JsonObject();
        for (String field : Arrays.asList("userId", "nickname", "ico", "desc", "sex", "level", "levelUrl", "authType", "profileFinishFlag", "jobCommunity")) {
            info.addProperty(field, text(user, field));
        }
        JsonObject community = s.find("communities", "communityId", text(user, "jobCommunity"));
        info.addProperty("communityName", community != null ? text(community, "communityName") : text(user, "communityName"));
        return info;
    }

    /** One page (pageNo, pageLimit) of a user's posts and idle goods, newest first, as ugcList. */
    private JsonElement personalPosts(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject viewer = c.user();
        String userId = c.required("userId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.records("quizzes")) {
            if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
                all.add(circleItem(e.getAsJsonObject(), viewer).getAsJsonObject("model"));
            }
        }
        for (JsonElement e : s.records("idleGoods")) {
            if (userId.equals(text(e.getAsJsonObject(), "userId")) && !"3".equals(text(e.getAsJsonObject(), "status"))) {
                all.add(idleItem(e.getAsJsonObject(), viewer).getAsJsonObject("model"));
            }
        }
        all.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        for (JsonObject model : all) {
            model.add("operatorType", model.get("operationType"));
        }
        JsonObject data = new JsonObject();
        data.add("ugcList", page(all, c, 10, data));
        return data;
    }

    /** One page (pageNo, pageLimit) with its paginator, as the recommend lists read it. */
    private static JsonObject paginated(List<JsonObject> all, ApiServer.Call c, String key) {
        JsonObject data = new JsonObject();
        JsonArray rows = page(all, c, 10, data);
        JsonObject paginator = new JsonObject();
        paginator.add("pageNo", data.remove("pageNo"));
        paginator.add("pageLimit", data.remove("pageSize"));
        paginator.add("totalPages", data.remove("totalPage"));
        paginator.add("totalCount", data.remove("totalSize"));
        data.add("paginator", paginator);
        data.add(key, rows);
        return data;
    }

    /** The recommended themes (recommendThemes), each with the number of posts it recommends. */
    private JsonElement recommendThemes(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.records("recommendThemes")) {
            JsonObject theme = e.getAsJsonObject().deepCopy();
            theme.addProperty("relevanceNum", list(theme, "postIds").size());
            all.add(theme);
        }
        return paginated(all, c, "topicList");
    }

    /** The posts a theme (topicId) recommends that still exist, as relevanceList. */
    private JsonElement recommendedPosts(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject theme = s.find("recommendThemes", "topicId", c.required("topicId"));
        if (theme == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "主题不存在");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement id : list(theme, "postIds")) {
            JsonObject quiz = s.find("quizzes", "quizId", id.getAsString());
            if (quiz != null) {
                JsonObject post = new JsonObject();
                post.add("recommendId", quiz.get("quizId"));
                post.add("objId", quiz.get("quizId"));
                post.addProperty("objType", number(text(quiz, "objType"), 1));
                post.add("objTitle", theme.get("topicName"));
                post.add("commentContent", quiz.get("quizContent"));
                post.add("creator", circleUser(text(quiz, "userId")).get("nickName"));
                post.add("userId", quiz.get("userId"));
                post.add("communityName", quiz.get("communityName"));
                post.addProperty("commentTime", millis(text(quiz, "createTime")));
                all.add(post);
            }
        }
        return paginated(all, c, "relevanceList");
    }
    // end of issue16's routes

    // ---------------------------------------------------------------- issue17: rent and sale, business circle, store
    // end of issue17's routes
}
