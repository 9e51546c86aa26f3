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
        // the community's business switches (UserActionType.GET_COMMUNITY_BIZ_CONFIG, setting uhome.esgateway.url)
        s.on("uhomecp-esgateway/rest-api/v1/ocm/getCommunityBizConfig", r::communityBizConfig);
        // manual approval: dictionary (SubmitApproveActionType), buildings, units, rooms (HouseAction),
        // the application; a house's members (NumericActionType.GET_HOUSEUSERLIST)
        s.on("uhomecp-sso/user/manager/v2/getDictList", r::dictionary);
        s.on("uhomecp-app/userInfo/getCommunityBuildList.json", r::buildings);
        s.on("uhomecp-app/userInfo/queryUnitByBuildId.json", r::units);
        s.on("uhomecp-app/userInfo/queryHouseByUnitById.json", r::rooms);
        s.on("uhomecp-sso/v2/userHouse/submitArtificialAuth", r::artificialAuth);
        s.on("uhomecp-sso/v1/userHouse/userListByHouseId", r::houseMembers);
        // the IoT gateway's doors (DoorService, setting uhome.iot.url)
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/devices/user/types", r::gatewayDoors);
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/remote/open", r::remoteOpen);
        // the lease service's listings: a page of one type (rent 1, sale 2) and one listing (HouseListActivity, HouseDetailActivity)
        s.on("smart-lease-ms/house/api/v1/release/*/*", r::releases);
        // home security zones of a room (HomeSecurityApi): the list and clearing an alarm
        s.on(ApiServer.IOT_GATEWAY + "community/api/home-security/v1/*/device/list", r::securityZones);
        s.on(ApiServer.IOT_GATEWAY + "community/api/home-security/v1/*/device/clearAlert", r::clearAlarm);
        // a person's face photo for the doors (FaceApi): its address, registering and replacing it
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/person/face/faceUrl", r::faceUrl);
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/person/face/file", c -> r.saveFace(c, false));
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/person/face/file/update", c -> r.saveFace(c, true));
        // the V1 door lists' openers (AccessType): a network door, its open records, a QR door's code
        s.on("uhomecp-app/v1/userapp/opendoor/submit.json", r::openNetDoor);
        s.on("door-restapi/v1/userapp/opendoor/submit.json", r::openNetDoor);
        s.on("door-restapi/v1/userapp/openhis/submit", r::openRecords);
        s.on("door-restapi/v1/userapp/generateQRCodeForDoor", r::doorQrCode);
        // the intercom cloud: a community's token (DoorService.getHikToken), a door station's call
        // state and the signals that answer, reject or end its call (setting hikcloud.api)
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/poseidon/token", r::intercomToken);
        s.on("api/v1/community/videoIntercom/callStatus", r::intercomCallStatus);
        s.on("api/v1/community/videoIntercom/callSignal", r::intercomCallSignal);
        // lift groups of the community and a QR code that calls a lift to a floor (ElevatorActionType)
        s.on("elevator-control-user-api/rest-api/v1/user-elev-group/queryElevGroupList", r::liftGroups);
        s.on("elevator-control-user-api/rest-api/v1/user-elev-group/getElevGroupQrCode", r::liftQrCode);
        // visitor passes of the visitor service (VisitorAccessActionType): pass counts, a new pass, the
        // passes the user gave and one pass again
        s.on("uhomecp-app/common/findDictionaryInfo.json", r::passCounts);
        s.on("uhomecp-visitor/rest-api/v4/adminuser/saveVistCustList", r::saveVisitorPass);
        s.on("uhomecp-visitor/rest-api/v4/adminuser/getVistCustLogByXCSH", r::visitorPasses);
        s.on("uhomecp-visitor/rest-api/v4/adminuser/shareVistCustPassPort", r::visitorPassAgain);
        // a visitor's pass (DoorService.createVisitorQrCode)
        s.on(ApiServer.IOT_GATEWAY + "community/api/access/v1/qrcode/visitor", r::visitorPass);
        // the community's cameras (HKVedioType): one page of them and a camera's preview address
        s.on("monitor-user-api/rest-api/v1/monitorRest/queryMonitorVideoList", r::cameras);
        s.on("monitor-user-api/rest-api/v1/monitorRest/getPreviewUrl", r::cameraPreview);
        // lifts of a room (ElevatorApi): devices, floors, a call and the lifts' state as they move
        s.on(ApiServer.IOT_GATEWAY + "community/api/elevator/v1/*/devices", r::liftDevices);
        s.on(ApiServer.IOT_GATEWAY + "community/api/elevator/v2/*/floors", r::liftFloors);
        s.on(ApiServer.IOT_GATEWAY + "community/api/elevator/v1/callElevator", r::callLift);
        s.on(ApiServer.IOT_GATEWAY + "community/api/elevator/v1/getElevatorStatus", r::liftStatus);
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
        boolean held = false;
        for (JsonElement e : list(user, "houseList")) {
            held |= e.getAsJsonObject().get("houseId").equals(house.get("houseId"));
        }
        if (!held) {
            mine.addProperty("relId", String.valueOf(s.newId()));
            mine.addProperty("authFlag", 4);
            mine.addProperty("type", c.param("userType"));
            mine.addProperty("defaultFlag", "0");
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

    /** The switches (selfApprove, useBlackList) of the community asked for, else of the user's own. */
    private JsonElement communityBizConfig(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject community = c.param("communityId").isEmpty() ? community(user)
                : s.find("communities", "communityId", c.param("communityId"));
        if (community == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "小区不存在");
        }
        JsonObject data = new JsonObject();
        data.add("selfApprove", community.get("selfApprove"));
        data.add("useBlackList", community.get("useBlackList"));
        return data;
    }

    /** The entries of one dictionary (dicts, by dictType). */
    private JsonElement dictionary(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String type = c.required("dictType");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("dicts")) {
            if (type.equals(e.getAsJsonObject().get("dictType").getAsString())) {
                rows.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("resultList", rows);
        return data;
    }

    /** The rooms (rooms records) of the community whose field has the value asked for. */
    private List<JsonObject> rooms(String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (value.equals(room.get(field).getAsString())) {
                found.add(room);
            }
        }
        return found;
    }

    /** The buildings of a community, each once, from its rooms. */
    private JsonElement buildings(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonArray rows = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject room : rooms("communityId", c.required("communityId"))) {
            String buildId = room.get("buildId").getAsString();
            if (!seen.contains(buildId)) {
                seen.add(buildId);
                JsonObject build = new JsonObject();
                build.addProperty("buildId", buildId);
                build.add("name", room.get("buildName"));
                build.addProperty("sortNo", seen.size());
                build.addProperty("isUnit", 1);
                rows.add(build);
            }
        }
        return rows;
    }

    /** The units of a building, each once, from its rooms. */
    private JsonElement units(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonArray rows = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject room : rooms("buildId", c.required("buildId"))) {
            String unitId = room.get("unitId").getAsString();
            if (!seen.contains(unitId)) {
                seen.add(unitId);
                JsonObject unit = new JsonObject();
                unit.addProperty("unitId", unitId);
                unit.add("unit", room.get("unit"));
                rows.add(unit);
            }
        }
        return rows;
    }

    /** The rooms of one unit (houseUnit) of a building. */
    private JsonElement rooms(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String unitId = c.required("houseUnit");
        JsonArray rows = new JsonArray();
        for (JsonObject room : rooms("buildId", c.required("buildId"))) {
            if (unitId.equals(room.get("unitId").getAsString())) {
                rows.add(room);
            }
        }
        return rows;
    }

    /**
     * A manual application for a house: the house joins the user's houses under review (authFlag 1),
     * replacing the refused application relId names.
     */
    private JsonElement artificialAuth(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject room = s.find("rooms", "houseId", c.required("houseId"));
        String name = c.required("name");
        String userType = c.param("userType");
        if (userType.isEmpty() || "null".equals(userType)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请选择户籍类型");
        }
        if (room == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "房屋不存在");
        }
        JsonArray houses = list(user, "houseList");
        for (int i = houses.size() - 1; i >= 0; i--) {
            JsonObject h = houses.get(i).getAsJsonObject();
            if (h.has("relId") && h.get("relId").getAsString().equals(c.param("relId"))) {
                houses.remove(i);
            } else if (h.get("houseId").getAsString().equals(room.get("houseId").getAsString())) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "该房屋已提交认证");
            }
        }
        JsonObject house = new JsonObject();
        house.addProperty("relId", String.valueOf(s.newId()));
        house.add("houseId", room.get("houseId"));
        house.addProperty("houseName", room.get("buildName").getAsString() + room.get("unit").getAsString()
                + room.get("roomNo").getAsString());
        house.add("communityId", room.get("communityId"));
        house.add("buildId", room.get("buildId"));
        house.add("buildName", room.get("buildName"));
        house.add("unitName", room.get("unit"));
        house.add("roomNo", room.get("roomNo"));
        house.addProperty("authFlag", 1);
        house.addProperty("type", userType);
        house.addProperty("custName", name);
        house.addProperty("defaultFlag", "0");
        houses.add(house);
        return null;
    }

    /** The people of a house: the users who hold it among their houses, and its other members. */
    private JsonElement houseMembers(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String houseId = c.required("houseId");
        JsonArray rows = new JsonArray();
        for (JsonElement u : s.records("users")) {
            JsonObject user = u.getAsJsonObject();
            for (JsonElement e : list(user, "houseList")) {
                JsonObject h = e.getAsJsonObject();
                if (houseId.equals(h.get("houseId").getAsString()) && h.has("authFlag") && h.get("authFlag").getAsInt() == 4) {
                    JsonObject member = new JsonObject();
                    member.add("userId", user.get("userId"));
                    member.add("communityId", h.get("communityId"));
                    member.add("nickName", user.get("nickname"));
                    member.add("name", h.has("custName") ? h.get("custName") : user.get("nickname"));
                    member.add("userIco", user.get("ico"));
                    member.add("tel", user.get("tel"));
                    member.addProperty("houseId", houseId);
                    member.add("type", h.get("type"));
                    member.add("houseRelation", h.get("houseRelation"));
                    rows.add(member);
                }
            }
        }
        for (JsonElement e : s.records("houseMembers")) {
            if (houseId.equals(e.getAsJsonObject().get("houseId").getAsString())) {
                rows.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("userList", rows);
        return data;
    }

    /** The gateway's doors (those with a deviceSerial) of a community (phaseId) the user belongs to. */
    private JsonElement gatewayDoors(ApiServer.Call c) throws ApiServer.ApiError {
        String phaseId = c.required("phaseId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : (JsonArray) doorsOf(c, phaseId)) {
            if (e.getAsJsonObject().has("deviceSerial")) {
                rows.add(e);
            }
        }
        return rows;
    }

    private JsonElement doorsOf(ApiServer.Call c, String communityId) throws ApiServer.ApiError {
        JsonObject user = c.user();
        boolean member = false;
        for (JsonElement e : list(user, "communities")) {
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

    /** Opens a gateway door of the user's community when it is online; each opening is kept (doorOpenings). */
    private JsonElement remoteOpen(ApiServer.Call c) throws ApiServer.ApiError {
        String serial = c.required("deviceSerial");
        JsonObject door = null;
        for (JsonElement e : (JsonArray) doorsOf(c, c.required("phaseId"))) {
            if (e.getAsJsonObject().has("deviceSerial") && serial.equals(e.getAsJsonObject().get("deviceSerial").getAsString())) {
                door = e.getAsJsonObject();
            }
        }
        if (door == null || door.get("deviceStatus").getAsInt() != 1) {
            throw new ApiServer.ApiError(ApiServer.FAIL, door == null ? "门禁不存在" : "设备不在线");
        }
        JsonObject opening = new JsonObject();
        opening.add("userId", c.user().get("userId"));
        opening.addProperty("deviceSerial", serial);
        opening.addProperty("roomId", c.param("roomId"));
        opening.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.records("doorOpenings").add(opening);
        JsonArray result = new JsonArray();
        result.add(door);
        return result;
    }
    /**
     * release/{type}/list: the listings (houses) of the type in the community named (all without
     * one); release/{type}/{id}: that listing.
     */
    private JsonElement releases(ApiServer.Call c) throws ApiServer.ApiError {
        String[] parts = c.path.split("/");
        String type = parts[parts.length - 2];
        String id = parts[parts.length - 1];
        String community = c.param("communityName");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("houses")) {
            JsonObject o = e.getAsJsonObject();
            if (!type.equals(o.get("type").getAsString())) {
                continue;
            }
            if (id.equals(o.get("id").getAsString())) {
                return o;
            }
            if (community.isEmpty() || community.equals(o.get("communityName").getAsString())) {
                rows.add(o);
            }
        }
        if (!"list".equals(id)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "房源不存在");
        }
        JsonObject page = new JsonObject();
        page.add("data", rows);
        page.addProperty("count", rows.size());
        return page;
    }
    /** The security zones (securityZones) of the room in the path, in the community phaseId names. */
    private List<JsonObject> zonesOf(ApiServer.Call c) throws ApiServer.ApiError {
        String roomId = c.path.split("/")[5];
        boolean mine = false;
        for (JsonElement e : list(c.user(), "houseList")) {
            mine |= roomId.equals(e.getAsJsonObject().get("houseId").getAsString());
        }
        if (!mine) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "不是您的房屋");
        }
        List<JsonObject> zones = new ArrayList<>();
        for (JsonElement e : s.records("securityZones")) {
            JsonObject zone = e.getAsJsonObject();
            if (roomId.equals(zone.get("roomId").getAsString()) && c.param("phaseId").equals(zone.get("phaseId").getAsString())) {
                zones.add(zone);
            }
        }
        return zones;
    }

    private JsonElement securityZones(ApiServer.Call c) throws ApiServer.ApiError {
        JsonArray rows = new JsonArray();
        for (JsonObject zone : zonesOf(c)) {
            rows.add(zone);
        }
        return rows;
    }

    /** Clears the alarm of a zone (deviceId, zoneId): the zone is online again, its event kept in securityEvents. */
    private JsonElement clearAlarm(ApiServer.Call c) throws ApiServer.ApiError {
        for (JsonObject zone : zonesOf(c)) {
            if (zone.get("deviceId").getAsString().equals(c.param("deviceId"))
                    && zone.get("zoneId").getAsString().equals(c.param("zoneId"))) {
                if (zone.get("zoneStatus").getAsInt() != 3) {
                    throw new ApiServer.ApiError(ApiServer.FAIL, "该防区没有报警");
                }
                JsonObject event = zone.deepCopy();
                event.addProperty("clearedBy", c.user().get("userId").getAsString());
                event.addProperty("clearTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                s.records("securityEvents").add(event);
                zone.addProperty("zoneStatus", 1);
                zone.remove("eventTime");
                zone.remove("eventContent");
                return null;
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "防区不存在");
    }

    /** The face of a person in a room (faces records). */
    private JsonObject face(String personId, String roomId) {
        for (JsonElement e : s.records("faces")) {
            JsonObject face = e.getAsJsonObject();
            if (personId.equals(face.get("personId").getAsString()) && roomId.equals(face.get("roomId").getAsString())) {
                return face;
            }
        }
        return null;
    }

    private JsonElement faceUrl(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject face = face(c.required("personId"), c.required("roomId"));
        if (face == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "未录入人脸");
        }
        return face.get("url");
    }

    /**
     * Keeps the photo (UploadFile) of the person (id) for the room as the face the doors know; a new
     * face needs none yet, a replacement one.
     */
    private JsonElement saveFace(ApiServer.Call c, boolean replace) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String personId = c.required("id");
        String roomId = c.required("roomId");
        String file = c.required("UploadFile");
        if (!personId.equals(user.has("custId") ? user.get("custId").getAsString() : "")) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "只能录入本人的人脸");
        }
        if (number(c.param("UploadFileSize"), 0) == 0) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "照片为空，请重新选择");
        }
        JsonObject face = face(personId, roomId);
        if (replace != (face != null)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, replace ? "未录入人脸" : "已录入人脸，请修改");
        }
        if (face == null) {
            face = new JsonObject();
            face.addProperty("personId", personId);
            face.addProperty("roomId", roomId);
            s.records("faces").add(face);
        }
        face.addProperty("phaseId", c.param("phaseId"));
        face.addProperty("fileName", file);
        face.addProperty("url", "face/" + s.newId() + ".jpg");
        face.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return new JsonArray();
    }

    /**
     * A pass for a visitor of one of the user's houses, valid from validStart to validEnd
     * (yyMMddHHmmss, at most 48 hours): kept in visitorPasses, its QR code (the pass's text) as a
     * PNG data URL.
     */
    private JsonElement visitorPass(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String houseId = c.required("houseId");
        boolean mine = false;
        for (JsonElement e : list(user, "houseList")) {
            mine |= houseId.equals(e.getAsJsonObject().get("houseId").getAsString());
        }
        if (!mine) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "不是您的房屋");
        }
        String name = c.required("name");
        String mobile = c.required("mobile");
        long start;
        long end;
        try {
            SimpleDateFormat stamp = new SimpleDateFormat("yyMMddHHmmss");
            start = stamp.parse(c.required("validStart")).getTime();
            end = stamp.parse(c.required("validEnd")).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "有效期格式错误");
        }
        if (end < start || end - start > 48L * 3600 * 1000) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "有效期不正确");
        }
        JsonObject pass = c.params.deepCopy();
        pass.addProperty("id", s.newId());
        pass.add("userId", user.get("userId"));
        s.records("visitorPasses").add(pass);
        String text = "VISITOR:" + pass.get("id").getAsString() + ":" + houseId + ":" + c.param("validEnd") + ":" + mobile;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ImageIO.write(image, "png", png);
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "二维码生成失败");
        }
        JsonObject all = new JsonObject();
        all.addProperty("success", true);
        all.addProperty("qrCodeUrl", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        all.addProperty("platformTag", "visitor");
        pass.add("qrCodeUrl", all.get("qrCodeUrl"));
        JsonObject result = new JsonObject();
        result.add("all", all);
        return result;
    }

    /** One page (pageNo, pageLength) of the cameras of a community the user belongs to. */
    private JsonElement cameras(ApiServer.Call c) throws ApiServer.ApiError {
        String communityId = c.required("communityId");
        if (!list(c.user(), "communities").contains(new com.google.gson.JsonPrimitive(number(communityId, 0)))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您不是该小区的住户");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("cameras")) {
            JsonObject camera = e.getAsJsonObject();
            if (communityId.equals(camera.get("communityId").getAsString())
                    && camera.get("equipmentName").getAsString().contains(c.param("equipmentName"))) {
                found.add(camera);
            }
        }
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int length = Math.max(1, number(c.param("pageLength"), 20));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * length; i < found.size() && i < pageNo * length; i++) {
            rows.add(found.get(i));
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("pageNo", String.valueOf(pageNo));
        paginator.addProperty("pageLength", String.valueOf(length));
        paginator.addProperty("totalCount", String.valueOf(found.size()));
        JsonObject data = new JsonObject();
        data.add("paginator", paginator);
        data.add("resultList", rows);
        return data;
    }

    /** The live stream address of the camera whose code (equipmentUrl) is given, on this server's host. */
    private JsonElement cameraPreview(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject camera = s.find("cameras", "equipmentUrl", c.required("code"));
        if (camera == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "摄像头不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "rtsp://" + c.header("Host") + "/live/" + camera.get("equipmentCode").getAsString());
        return data;
    }

    /** Opens a door (doorId) of a community of the user's; each opening is kept (doorOpenings). */
    private JsonElement openNetDoor(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String doorId = c.required("doorId");
        JsonObject door = s.find("doors", "doorId", doorId);
        String communityId = door == null ? "" : door.get("communityId").getAsString();
        if (door == null || !list(user, "communities").contains(new com.google.gson.JsonPrimitive(number(communityId, 0)))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您没有该门禁的权限");
        }
        JsonObject opening = new JsonObject();
        opening.add("userId", user.get("userId"));
        opening.addProperty("doorId", doorId);
        opening.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.records("doorOpenings").add(opening);
        return ApiServer.str("开门成功");
    }

    /** Keeps the open records the app hands in (openRecords). */
    private JsonElement openRecords(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject record = c.params.deepCopy();
        record.add("userId", c.user().get("userId"));
        s.records("openRecords").add(record);
        return null;
    }

    /** The code a QR door (deviceId) reads from the user's phone: door, phone and the time it was made. */
    private JsonElement doorQrCode(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject door = s.find("doors", "deviceid", c.required("deviceId"));
        if (door == null || !door.get("communityId").getAsString().equals(c.param("communityId"))) {
            throw new ApiServer.ApiError("2", "该门禁不支持二维码开门");
        }
        return ApiServer.str("DOOR:" + door.get("deviceid").getAsString() + ":" + user.get("tel").getAsString()
                + ":" + System.currentTimeMillis());
    }

    /** A cloud token of the user for a community with door stations; kept in intercomTokens. */
    private JsonElement intercomToken(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String phaseId = c.required("phaseId");
        if (s.find("intercoms", "communityId", phaseId) == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "本小区未开通可视对讲");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        token.add("userId", user.get("userId"));
        token.addProperty("communityId", phaseId);
        s.records("intercomTokens").add(token);
        return token.get("token");
    }

    /** The door station (deviceSerial) that the Authorization token may reach. */
    private JsonObject intercom(ApiServer.Call c) throws ApiServer.ApiError {
        String auth = c.header("Authorization");
        JsonObject token = auth == null ? null : s.find("intercomTokens", "token", auth);
        JsonObject station = s.find("intercoms", "deviceSerial", c.required("deviceSerial"));
        if (token == null || station == null || !token.get("communityId").getAsString().equals(station.get("communityId").getAsString())) {
            throw new ApiServer.ApiError("401", "令牌无效");
        }
        return station;
    }

    private JsonElement intercomCallStatus(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject data = new JsonObject();
        data.add("callStatus", intercom(c).get("callStatus"));
        return data;
    }

    /** answer: a ringing call is talked on; reject: a ringing call ends; hangUp: a call talked on ends. */
    private JsonElement intercomCallSignal(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject station = intercom(c);
        String status = station.get("callStatus").getAsString();
        String cmd = c.required("cmdType");
        String next = "answer".equals(cmd) && "ring".equals(status) ? "onCall"
                : "reject".equals(cmd) && "ring".equals(status) || "hangUp".equals(cmd) && "onCall".equals(status) ? "idle" : null;
        if (next == null) {
            throw new ApiServer.ApiError("-1", "当前呼叫状态不能" + cmd);
        }
        station.addProperty("callStatus", next);
        JsonObject signal = c.params.deepCopy();
        signal.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list(station, "signals").add(signal);
        return null;
    }

    /** The lift groups (elevatorGroups) of a community the user belongs to, one per building unit. */
    private JsonElement liftGroups(ApiServer.Call c) throws ApiServer.ApiError {
        String communityId = c.required("communityId");
        if (!list(c.user(), "communities").contains(new com.google.gson.JsonPrimitive(number(communityId, 0)))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "您不是该小区的住户");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("elevatorGroups")) {
            if (communityId.equals(e.getAsJsonObject().get("communityId").getAsString())) {
                rows.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("resultList", rows);
        return data;
    }

    /** The code a QR lift (elevId) reads to go to the floor: lift, floor, direction, phone and time. */
    private JsonElement liftQrCode(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String elevId = c.required("elevId");
        String floor = c.required("floor");
        for (JsonElement g : s.records("elevatorGroups")) {
            for (JsonElement e : list(g.getAsJsonObject(), "elevGroupList")) {
                JsonObject lift = e.getAsJsonObject();
                if (!elevId.equals(lift.get("elevId").getAsString())) {
                    continue;
                }
                for (JsonElement f : list(lift, "floors")) {
                    if (floor.equals(f.getAsJsonObject().get("floor").getAsString())) {
                        JsonObject data = new JsonObject();
                        data.addProperty("result", "ELEV:" + elevId + ":" + floor + ":" + c.param("directionFlag") + ":"
                                + user.get("tel").getAsString() + ":" + System.currentTimeMillis());
                        return data;
                    }
                }
                throw new ApiServer.ApiError(ApiServer.FAIL, "该电梯不停靠所选楼层");
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "电梯不存在");
    }

    /** The entries of a dictionary (dicts whose dictType is the code), as data.result. */
    private JsonElement passCounts(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject data = new JsonObject();
        data.add("result", ((JsonObject) dictionary(withParam(c, "dictType", c.required("code")))).get("resultList"));
        return data;
    }

    private static ApiServer.Call withParam(ApiServer.Call c, String name, String value) {
        c.params.addProperty(name, value);
        return c;
    }

    /**
     * A pass for the visitor of vistCustsInfo (custName, tel, carNbr, allowableNum) through the doors
     * doorsIds of the community organId: kept in visitorLogs with a share code, answered as a list.
     */
    private JsonElement saveVisitorPass(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject info;
        try {
            info = com.google.gson.JsonParser.parseString(c.required("vistCustsInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "访客信息格式错误");
        }
        String organId = info.has("organId") ? info.get("organId").getAsString() : "";
        JsonObject visitor = info.has("vistCusts") && info.getAsJsonArray("vistCusts").size() > 0
                ? info.getAsJsonArray("vistCusts").get(0).getAsJsonObject() : new JsonObject();
        String name = visitor.has("custName") ? visitor.get("custName").getAsString().trim() : "";
        String tel = visitor.has("tel") ? visitor.get("tel").getAsString().trim() : "";
        if (name.isEmpty() || tel.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, name.isEmpty() ? "请输入访客姓名" : "请输入访客手机号");
        }
        JsonArray doors = new JsonArray();
        String doorIds = info.has("doorsIds") ? info.get("doorsIds").getAsString() : "";
        for (String id : doorIds.split(",")) {
            JsonObject door = id.isEmpty() ? null : s.find("doors", "doorId", id);
            if (door == null || !organId.equals(door.get("communityId").getAsString())) {
                throw new ApiServer.ApiError(ApiServer.FAIL, "请选择访客可通行的门禁");
            }
            JsonObject passDoor = new JsonObject();
            passDoor.add("doorId", door.get("doorId"));
            passDoor.add("doorName", door.get("name"));
            passDoor.add("doorType", door.get("doorType"));
            passDoor.add("allowableNum", visitor.get("allowableNum"));
            doors.add(passDoor);
        }
        JsonObject log = new JsonObject();
        log.addProperty("vistLogid", String.valueOf(s.newId()));
        log.addProperty("organId", organId);
        log.add("userId", user.get("userId"));
        log.addProperty("visitorName", name);
        log.addProperty("visitorTel", tel);
        log.add("visitorCarCode", visitor.get("carNbr"));
        log.add("allowableNum", visitor.get("allowableNum"));
        log.addProperty("hasNum", "0");
        log.addProperty("doorIds", doorIds);
        log.add("houseId", info.get("houseId"));
        log.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        log.addProperty("vistDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        log.addProperty("effectiveStr", "当日有效");
        log.addProperty("shareCode", String.format("%06d", RANDOM.nextInt(1000000)));
        log.addProperty("isValid", "1");
        log.add("visitorDoors", doors);
        s.records("visitorLogs").add(log);
        JsonArray data = new JsonArray();
        data.add(log);
        return data;
    }

    /** One page (pageNo, pageLength) of the passes the user gave in the community, newest first. */
    private JsonElement visitorPasses(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : s.records("visitorLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("userId").equals(user.get("userId")) && log.get("organId").getAsString().equals(c.param("organId"))) {
                found.add(0, log);
            }
        }
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int length = Math.max(1, number(c.param("pageLength"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * length; i < found.size() && i < pageNo * length; i++) {
            rows.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageLength", length);
        data.addProperty("totalPage", (found.size() + length - 1) / length);
        data.add("result", rows);
        return data;
    }

    /** A pass the user gave (vistLogid), to show again. */
    private JsonElement visitorPassAgain(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject log = s.find("visitorLogs", "vistLogid", c.required("vistLogid"));
        if (log == null || !log.get("userId").equals(user.get("userId"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "通行证不存在");
        }
        JsonArray data = new JsonArray();
        data.add(log);
        return data;
    }

    /** Milliseconds a lift takes from one floor to the next. */
    private static final long LIFT_FLOOR_MS = 200;

    /** The lifts (elevators records) that serve a room of the user's. */
    private List<JsonObject> liftsOf(ApiServer.Call c, String roomId) throws ApiServer.ApiError {
        boolean mine = false;
        for (JsonElement e : list(c.user(), "houseList")) {
            mine |= roomId.equals(e.getAsJsonObject().get("houseId").getAsString());
        }
        if (!mine) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "不是您的房屋");
        }
        List<JsonObject> lifts = new ArrayList<>();
        for (JsonElement e : s.records("elevators")) {
            if (list(e.getAsJsonObject(), "roomIds").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(roomId)))) {
                lifts.add(e.getAsJsonObject());
            }
        }
        return lifts;
    }

    private JsonElement liftDevices(ApiServer.Call c) throws ApiServer.ApiError {
        JsonArray rows = new JsonArray();
        for (JsonObject lift : liftsOf(c, c.path.split("/")[5])) {
            JsonObject device = new JsonObject();
            device.add("elevatorId", lift.get("elevatorId"));
            device.add("elevatorName", lift.get("elevatorName"));
            rows.add(device);
        }
        return rows;
    }

    /** The floors the room's lifts stop at: names (keyArr) and values (valueArr). */
    private JsonElement liftFloors(ApiServer.Call c) throws ApiServer.ApiError {
        List<JsonObject> lifts = liftsOf(c, c.path.split("/")[5]);
        if (lifts.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该房屋没有电梯");
        }
        JsonObject floors = new JsonObject();
        floors.add("keyArr", lifts.get(0).get("floorNames"));
        floors.add("valueArr", lifts.get(0).get("floorValues"));
        return floors;
    }

    /** Sends the lift to the caller's floor (sourceFloor) for a ride to targetFloor. */
    private JsonElement callLift(ApiServer.Call c) throws ApiServer.ApiError {
        String id = c.required("elevatorId");
        for (JsonObject lift : liftsOf(c, c.required("roomId"))) {
            if (id.equals(lift.get("elevatorId").getAsString())) {
                if (!lift.get("eleIsNormal").getAsBoolean()) {
                    throw new ApiServer.ApiError(ApiServer.FAIL, "电梯故障，暂不能呼梯");
                }
                int source = number(c.required("sourceFloor"), 0);
                int target = number(c.required("targetFloor"), 0);
                if (!list(lift, "floorValues").contains(ApiServer.str(source)) || !list(lift, "floorValues").contains(ApiServer.str(target))) {
                    throw new ApiServer.ApiError(ApiServer.FAIL, "该电梯不停靠所选楼层");
                }
                moveLift(lift);
                JsonObject call = new JsonObject();
                call.addProperty("sourceFloor", source);
                call.addProperty("targetFloor", target);
                call.add("userId", c.user().get("userId"));
                lift.add("call", call);
                return null;
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "电梯不存在");
    }

    /**
     * Moves a called lift by the floors the time since its last move allows, toward the caller's
     * floor; there it reports the direction of the ride and the call is done.
     */
    private void moveLift(JsonObject lift) {
        long now = System.currentTimeMillis();
        long since = lift.has("movedAt") ? lift.get("movedAt").getAsLong() : now;
        int floor = lift.get("floor").getAsInt();
        int direction = 0;
        if (lift.has("call")) {
            JsonObject call = lift.getAsJsonObject("call");
            int source = call.get("sourceFloor").getAsInt();
            int steps = (int) ((now - since) / LIFT_FLOOR_MS);
            floor = source > floor ? Math.min(source, floor + steps) : Math.max(source, floor - steps);
            if (floor == source) {
                direction = call.get("targetFloor").getAsInt() > source ? 1 : 2;
                lift.remove("call");
            } else {
                direction = source > floor ? 1 : 2;
                now = since + steps * LIFT_FLOOR_MS;
            }
        }
        lift.addProperty("floor", floor);
        lift.addProperty("runDirection", direction);
        lift.addProperty("movedAt", now);
    }

    private JsonElement liftStatus(ApiServer.Call c) throws ApiServer.ApiError {
        JsonArray rows = new JsonArray();
        for (JsonObject lift : liftsOf(c, c.required("roomId"))) {
            moveLift(lift);
            JsonObject state = new JsonObject();
            state.add("id", lift.get("id"));
            state.add("name", lift.get("elevatorName"));
            state.addProperty("floor", lift.get("floor").getAsString());
            state.add("runDirection", lift.get("runDirection"));
            state.add("eleIsNormal", lift.get("eleIsNormal"));
            state.addProperty("code", 200);
            state.addProperty("recordDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            rows.add(state);
        }
        return rows;
    }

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
    // end of issue16's routes

    // ---------------------------------------------------------------- issue17: rent and sale, business circle, store
    // end of issue17's routes
}
