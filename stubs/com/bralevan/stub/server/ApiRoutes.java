/*
 * Part of the stand-in for the app's API server (see ApiServer): the paths it answers, each from
 * the records of its data file and what the app has posted.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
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
        // the adverts of a position (AdvertView's banner), in the user's community
        s.on("uhomecp-app/advertising/advlist.json", r::advertisings);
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
        // part account-settings: account, settings, Mine tab, community choice
        // a version's package (versions' url)
        s.onFile("download/", r::download);
        // register, reset password, phone change, unregister (UserActionType, SafeRequestSetting)
        s.on("uhomecp-sso/v1/userApp/getVerCodeForRegister", c -> r.sendSms(c, false));
        s.on("uhomecp-sso/v1/userApp/getVerCodeForReset", c -> r.sendSms(c, true));
        s.on("uhomecp-sso/v1/userApp/voiceSMS", c -> r.sendSms(c, !"register".equals(c.param("operType"))));
        s.on("uhomecp-sso/v1/userApp/validateCaptchasByTel", r::checkSms);
        s.on("uhomecp-ocm/rest-api/ocm/commonConfig/getCommonConfig", c -> s.records("passwordRule").get(0));
        s.on("authc-restapi/security/validPwd", r::validPassword);
        s.on("uhomecp-sso/v2/userApp/register", r::register);
        s.on("uhomecp-sso/v2/userApp/restPwd", r::resetPassword);
        s.on("uhomecp-sso/v1/userApp/changeTelByOldTel", r::changeTel);
        s.on("uhomecp-sso/v1/sms/sendSms", r::sendUnregisterSms);
        s.on("uhomecp-sso/v2/userApp/addUserLogOff", r::unregister);
        // profile completion: the professions to choose from, the growth that completing the profile earns
        s.on("bms-api/base/profession/list", c -> s.records("professions"));
        s.on("bms-api/message/getCompleteInformation", r::completeInformation);
        // end account-settings
        // part houses-doors: houses, doors, lifts, intercom, security, visitors, faces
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
        // the lock SDK's server (setting uhome.locksdk.url): its own packets, answered from its records
        s.onFile("api/ikey/sdk/", new com.standin.locksdk.LockSdkServer(s.records("lockSdkApps"),
                s.records("lockSdkLocks"), s.records("lockSdkSessions"), s.records("lockSdkAccesses"))::handle);
        // end houses-doors
        // part activities-lottery: activities, lottery, prize records
        s.on("act-api/activityInfo/check", r::actCheck);
        s.on("act-api/actvityBehavior/browseSharePraise", r::actBehavior);
        s.on("act-api/activityInfo/queryOffLinePerCountById", r::offlineCount);
        s.on("act-api/actvityBehavior/offLineApply", r::offlineApply);
        s.on("act-api/activityInfo/queryInvitation", r::invitation);
        s.on("cms-api/comment/api/save", r::actComment);
        s.on("cms-api/comment/api/myComments", r::myComments);
        s.on("cms-api/comment/api/check", r::commentCheck);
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
        // end activities-lottery
        // part property-services: property services, hotline, water, service pages, pay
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
        // end property-services
        // part points-messages: points, wallet, coupons, share, messages, notices
        // the points mall page (WebH5Activity's MY_POINT and BONUSES_ORDER_CONFIRM links), points and
        // red-packet wallet, product exchange (WalletActionType), invitations and a share gift's
        // phone recharge (ShareAppActionType)
        s.on("h5/bonuses-h5-v2/index.html", r::pointsMall);
        s.on("integral-api/integral/ordinaryCoin/statistics", r::pointStatistics);
        s.on("integral-api/integral/ordinaryCoin/notice", r::pointNotices);
        s.on("uhomecp-sso/v1/balalce/getBalanceForHb", c -> r.balanceLogs(c.user(), ""));
        s.on("uhomecp-sso/v1/balalce/getBanalcesLog.json", c -> r.balanceLogs(c.user(), c.required("balanceid")));
        s.on("integral-api/v2/app/product/confirm", c -> r.product(c, "id"));
        s.on("integral-api/v2/app/product/judgeQuantity", r::productQuantity);
        s.on("integral-api/v2/app/product/exchange", r::exchange);
        s.on("uhomecp-app/share-api/v1/submitPhoneByCharge.json", r::rechargePhone);
        s.on("uhomecp-app/share-api/v1/shareRecordList.json", r::shareRecords);
        // messages (MessageActionType.GET_MESSAGE_LIST), the community's service number and its menus
        // (ServiceNumberActionType)
        s.on("uhomecp-sso/v1/msg/getMsgV3", r::messages);
        s.on("bms-api/servicenbr/baseInfo", r::serviceNumber);
        s.on("bms-api/servicenbr/menuList", r::serviceNumberMenus);
        // end points-messages
        // part web-pickers: web pages, pickers, QR scanner, pushes
        // several photos or files uploaded from a web page (CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE,
        // MULTIPART_FILE_UPLOAD and their _B twins)
        s.on("uhomecp-app/common/multiUpload.json", r::uploadFiles);
        s.on("uhomecp-app/common/uploadMultipartFile.json", r::uploadFiles);
        // end web-pickers
        // part circle: neighbourhood circle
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
        s.on("cms-api/dictionaryList", r::cmsDictionary);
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
        // end circle
        // part rent-business: rent and sale, business circle, store
        // houses and parking spaces for rent or sale (HouseRentTypeV2), their photos (CommonRequestSetting.MULTIPART_UPLOAD)
        s.on("bms-api/city/queryRegionByCode", r::rentRegions);
        s.on("bms-api/rental/queryDictList", r::rentDicts);
        s.on("bms-api/rental/rentalList", c -> r.rentalList(c, "rentals", "rentalList"));
        s.on("bms-api/parking/rentalList", c -> r.rentalList(c, "parkingRentals", "parkingRentalList"));
        s.on("bms-api/rental/detailLease", c -> r.rentalDetail(c, "rentals", false));
        s.on("bms-api/rental/detailSell", c -> r.rentalDetail(c, "rentals", true));
        s.on("bms-api/parking/detailParking", c -> r.rentalDetail(c, "parkingRentals", null));
        s.on("bms-api/rental/querySimilarRental", r::similarRentals);
        s.on("bms-api/rental/queryMyRental", c -> r.myRentals(c, "rentals", "myRentalList"));
        s.on("bms-api/parking/queryMyRental", c -> r.myRentals(c, "parkingRentals", "myParkingRentalList"));
        s.on("bms-api/rental/delete", c -> r.changeRental(c, "rentals", "delete"));
        s.on("bms-api/rental/shine", c -> r.changeRental(c, "rentals", "shine"));
        s.on("bms-api/rental/offline", c -> r.changeRental(c, "rentals", "offline"));
        s.on("bms-api/parking/delete", c -> r.changeRental(c, "parkingRentals", "delete"));
        s.on("bms-api/parking/shine", c -> r.changeRental(c, "parkingRentals", "shine"));
        s.on("bms-api/parking/offline", c -> r.changeRental(c, "parkingRentals", "offline"));
        s.on("bms-api/rental/saveOrUpdateLease", c -> r.saveRental(c, "rentals", "1|2|3"));
        s.on("bms-api/rental/saveOrUpdateSell", c -> r.saveRental(c, "rentals", "4"));
        s.on("bms-api/parking/saveOrUpdateRental", c -> r.saveRental(c, "parkingRentals", "5|6"));
        s.on("bms-api/helpFind/saveHelpFind", r::saveHelpFind);
        s.on("uhomecp-app/common/multipartFileUpload.json", r::uploadFiles);
        // the business circle (BusinessCircleType) and the community's stores (StoreRequestSetting)
        s.on("uhomecp-app/rest-api/v1/community-merchant/merchant-list.json", c -> r.merchantPage(c, "merchants"));
        s.on("uhomecp-app/rest-api/v1/community-merchant/item-list.json", c -> r.merchantPage(c, "merchantItems"));
        s.on("uhomecp-app/rest-api/v1/community-merchant/merchant-detail.json", r::merchantDetail);
        s.on("uhomecp-app/rest-api/v1/community-merchant/item-detail.json", r::itemDetail);
        s.on("project-operation-app/serviceProvider/getListByCommunityId", r::stores);
        // the business page that a home menu opens: the merchants, and its link to the business circle
        s.on("h5/business-module-h5/index.html", r::businessPage);
        // end rent-business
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
        JsonObject issued = new JsonObject();
        issued.addProperty("randomToken", token);
        issued.addProperty("imgCode", code);
        s.records("imgCodes").add(issued);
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
        // each image code is good for one check
        JsonObject issued = s.find("imgCodes", "randomToken", c.param("randomToken"));
        s.records("imgCodes").remove(issued);
        if (issued == null || !issued.get("imgCode").getAsString().equals(c.param("imgCode"))) {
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
        if (!c.param("job").isEmpty()) {
            user.addProperty("jobName", professionName(c.param("job")));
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
        // menu links to the stand-in's own web pages are written "{api}/path" in the data file
        data.add("page", JsonParser.parseString(page.toString().replace("{api}/", s.url())));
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

    /** The adverts (advertisings) of a position (positionType) in the user's community. */
    private JsonElement advertisings(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject community = community(c.user());
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("advertisings")) {
            JsonObject advert = e.getAsJsonObject();
            if (advert.get("position").getAsString().equals(c.required("positionType"))
                    && community != null && advert.get("communityId").getAsString().equals(community.get("communityId").getAsString())) {
                result.add(advert);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- notices, version

    /** The community's notices, pinned first then newest first, a page at a time. */
    private JsonElement notices(ApiServer.Call c) throws ApiServer.ApiError {
        String communityId = c.param("communityId").isEmpty() ? c.header("communityId") : c.param("communityId");
        if (communityId == null || communityId.isEmpty()) {
            JsonObject community = community(c.user());
            communityId = community == null ? "" : community.get("communityId").getAsString();
        }
        String sortCode = c.param("sortCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("notices")) {
            if (e.getAsJsonObject().get("communityId").getAsString().equals(communityId)
                    && (sortCode.isEmpty() || sortCode.equals(e.getAsJsonObject().get("sortCode").getAsString()))) {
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
            JsonObject info = found.get(i).deepCopy();
            info.addProperty("isTop", info.get("topFlg").getAsInt());
            info.addProperty("releaseTime", java.sql.Timestamp.valueOf(info.get("createTime").getAsString()).getTime() / 1000);
            infoList.add(info);
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("pageNo", pageNo);
        paginator.addProperty("pageLimit", limit);
        paginator.addProperty("totalCount", found.size());
        paginator.addProperty("totalPages", (found.size() + limit - 1) / limit);
        JsonObject data = new JsonObject();
        data.add("paginator", paginator);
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
        JsonObject answer = newest.deepCopy();
        if (!answer.get("url").getAsString().isEmpty() && !answer.get("url").getAsString().contains("://")) {
            answer.addProperty("url", s.url() + answer.get("url").getAsString());
        }
        return answer;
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

    // ---------------------------------------------------------------- account-settings: account, settings, Mine tab, community choice

    /** The package of the version whose url is the path asked for: a zip holding the version's record. */
    private void download(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        JsonObject version = s.find("versions", "url", ex.getRequestURI().getPath().replaceFirst("^/+", ""));
        if (version == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The package holds only the version's record, as version.json. It is sent with the
        // Android package content type, but it has no manifest and no signature, so unlike a real
        // release package an Android installer cannot install it.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.json"));
            zip.write(version.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        byte[] body = out.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Sends a six-digit code to tel by SMS or voice call (kept in smsCodes, the phone's inbox) after
     * the image code is checked: to a registered number for a reset (registered true), else to a new one.
     */
    private JsonElement sendSms(ApiServer.Call c, boolean registered) throws ApiServer.ApiError {
        String tel = c.required("tel");
        checkImgCode(c);
        if (!tel.matches("1\\d{10}")) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "手机号格式不正确");
        }
        if (registered != (s.find("users", "tel", tel) != null)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, registered ? "该手机号未注册" : "该手机号已注册");
        }
        return sms(tel);
    }

    private JsonElement sms(String tel) {
        JsonObject sms = new JsonObject();
        sms.addProperty("tel", tel);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.records("smsCodes").add(sms);
        return null;
    }

    /** The SMS code last sent to tel; used (removed) when use is true. */
    private void smsCode(String tel, String code, boolean use) throws ApiServer.ApiError {
        JsonObject last = null;
        for (JsonElement e : s.records("smsCodes")) {
            if (tel.equals(e.getAsJsonObject().get("tel").getAsString())) {
                last = e.getAsJsonObject();
            }
        }
        if (last == null || !last.get("code").getAsString().equals(code)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "短信验证码错误");
        }
        if (use) {
            s.records("smsCodes").remove(last);
        }
    }

    private JsonElement checkSms(ApiServer.Call c) throws ApiServer.ApiError {
        smsCode(c.required("tel"), c.required("smsCode"), false);
        return null;
    }

    /** A password the rule (passwordRule) takes: its length and the kinds of characters it must hold. */
    private void checkPassword(String password) throws ApiServer.ApiError {
        JsonObject rule = s.records("passwordRule").get(0).getAsJsonObject();
        boolean ok = password != null && password.length() >= rule.get("pwdMinLength").getAsInt()
                && password.length() <= rule.get("pwdMaxLength").getAsInt();
        String[][] kinds = {{"pwdIncludeUpper", ".*[A-Z].*"}, {"pwdIncludeLower", ".*[a-z].*"},
                {"pwdIncludeDigital", ".*\\d.*"}, {"pwdIncludeSpecialChar", ".*[^A-Za-z0-9].*"}};
        for (String[] kind : kinds) {
            ok &= !"1".equals(rule.get(kind[0]).getAsString()) || password.matches(kind[1]);
        }
        if (!ok) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "密码不符合规则：" + rule.get("tips").getAsString());
        }
    }

    private JsonElement validPassword(ApiServer.Call c) throws ApiServer.ApiError {
        checkPassword(s.readPassword(c.required("body")));
        return null;
    }

    /** A new user with the tel its SMS code was sent to, the password and the community chosen. */
    private JsonElement register(ApiServer.Call c) throws ApiServer.ApiError {
        String tel = c.required("tel");
        if (s.find("users", "tel", tel) != null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该手机号已注册");
        }
        String password = s.readPassword(c.required("password"));
        checkPassword(password);
        JsonObject community = communityOf(c);
        smsCode(tel, c.required("smsCode"), true);
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(s.newId()));
        user.addProperty("tel", tel);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + tel.substring(tel.length() - 4));
        for (String key : new String[]{"sex", "job", "jobName", "ico", "desc", "levelUrl"}) {
            user.addProperty(key, "");
        }
        user.addProperty("type", 1);
        user.addProperty("level", "1");
        user.addProperty("growth", "0");
        user.addProperty("profileFinishFlag", "0");
        user.addProperty("submitAuthFlag", "0");
        user.addProperty("jobCommunity", community.get("communityId").getAsString());
        list(user, "communities").add(community.get("communityId"));
        s.records("users").add(user);
        return null;
    }

    private JsonElement resetPassword(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = s.find("users", "tel", c.required("tel"));
        if (user == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该手机号未注册");
        }
        String password = s.readPassword(c.required("password"));
        checkPassword(password);
        smsCode(c.required("tel"), c.required("smsCode"), true);
        user.addProperty("password", password);
        return null;
    }

    /** Moves the user to the new number its SMS code was sent to. */
    private JsonElement changeTel(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        if (!user.get("tel").getAsString().equals(c.required("oldTel"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "原手机号不符");
        }
        String newTel = c.required("newTel");
        if (s.find("users", "tel", newTel) != null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该手机号已注册");
        }
        smsCode(newTel, c.required("smsCode"), true);
        user.addProperty("tel", newTel);
        return null;
    }

    /** The SMS code for deleting the account, to the signed-in user's own number. */
    private JsonElement sendUnregisterSms(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        checkImgCode(c);
        return sms(user.get("tel").getAsString());
    }

    /** Deletes the signed-in user (its SMS code checked) and ends the session. */
    private JsonElement unregister(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        smsCode(user.get("tel").getAsString(), c.required("smsCode"), true);
        s.records("users").remove(user);
        s.closeSession(c);
        return null;
    }
    /** The name of a profession or of one of its children (professions). */
    private String professionName(String professionId) {
        for (JsonElement e : s.records("professions")) {
            JsonArray all = new JsonArray();
            all.add(e);
            all.addAll(list(e.getAsJsonObject(), "childList"));
            for (JsonElement p : all) {
                if (professionId.equals(p.getAsJsonObject().get("professionId").getAsString())) {
                    return p.getAsJsonObject().get("professionName").getAsString();
                }
            }
        }
        return "";
    }

    private JsonElement completeInformation(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject rule = s.find("growthRules", "code", "completeInformation");
        JsonObject data = new JsonObject();
        data.addProperty("completeInformation", rule == null ? "" : rule.get("growth").getAsInt() + "成长值");
        return data;
    }
    // end of the account-settings routes

    // ---------------------------------------------------------------- houses-doors: houses, doors, lifts, intercom, security, visitors, faces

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
        JsonObject data = new JsonObject();
        data.add("resultList", where("dicts", "dictType", c.required("dictType")));
        return data;
    }

    /** The rooms (rooms records) of the community whose field has the value asked for. */
    private List<JsonObject> rooms(String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : where("rooms", field, value)) {
            found.add(e.getAsJsonObject());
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

    /**
     * The floors the room's lifts stop at, each lift's own, once each from the lowest: names (keyArr)
     * and values (valueArr); a call checks the chosen lift's floors.
     */
    private JsonElement liftFloors(ApiServer.Call c) throws ApiServer.ApiError {
        List<JsonObject> lifts = liftsOf(c, c.path.split("/")[5]);
        if (lifts.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该房屋没有电梯");
        }
        java.util.TreeMap<Integer, JsonElement> stops = new java.util.TreeMap<>();
        for (JsonObject lift : lifts) {
            JsonArray liftValues = list(lift, "floorValues");
            for (int i = 0; i < liftValues.size(); i++) {
                stops.put(liftValues.get(i).getAsInt(), list(lift, "floorNames").get(i));
            }
        }
        JsonArray names = new JsonArray();
        JsonArray values = new JsonArray();
        for (Map.Entry<Integer, JsonElement> stop : stops.entrySet()) {
            names.add(stop.getValue());
            values.add(String.valueOf(stop.getKey()));
        }
        JsonObject floors = new JsonObject();
        floors.add("keyArr", names);
        floors.add("valueArr", values);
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
        // The lift moves only by the clock, at a fixed 200 ms a floor, and only when a call or a
        // status query runs this method; unlike a real lift, nothing moves it between queries. For
        // example, callLift calls this before setting the call, so movedAt becomes the call's
        // time. For a call to floor 6 from floor 1, a query 500 ms later gives 2 steps, so floor 3
        // and direction 1. movedAt is then set to since plus 400, so the leftover 100 ms counts
        // toward the next query.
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

    // end of the houses-doors routes

    // ---------------------------------------------------------------- activities-lottery: activities, lottery, prize records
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
        // the applicant's message (type 50003, turnTip 2) that opens the invitation
        JsonObject message = new JsonObject();
        message.addProperty("messageId", "m" + s.newId());
        message.add("userid", user.get("userId"));
        message.addProperty("groupid", "50003|" + user.get("userId").getAsString());
        message.addProperty("type", "50003");
        message.addProperty("title", "报名成功");
        message.addProperty("message", "您已报名" + offline.get("offlineName").getAsString() + "，点击查看邀请函");
        message.addProperty("createTime", now("yyyy-MM-dd HH:mm"));
        message.addProperty("sender", "活动报名");
        message.addProperty("sendUserId", "0");
        message.addProperty("objectid", act.get("actId").getAsString());
        message.addProperty("turnTip", "2");
        message.addProperty("turnType", "");
        message.addProperty("businesstype", 1);
        message.addProperty("contenttype", 1);
        s.records("messages").add(message);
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
     * One draw of the lottery while the user has draws left, past the free ones paid in points:
     * each prize in stock wins with its chance (percent); a prize won becomes a prize record of
     * the user (winners).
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
        // a draw past the free ones costs the lottery's price in the user's points
        int price = lottery.get("price").getAsInt();
        if (made >= lottery.get("freeLotterys").getAsInt() && price > 0) {
            spendPoints(user, price, "积分不足", "抽奖消耗" + price + "积分");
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
                record.add("prizeType", p.get("prizeType"));
                record.addProperty("sendStatus", "1");
                record.addProperty("winnerTime", System.currentTimeMillis() / 1000);
                record.addProperty("isInvalid", 0);
                s.records("winners").add(record);
                if (p.get("prizeType").getAsInt() == 30) {
                    // a coupon is kept among the user's coupons (balances) until its days run out
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("balanceid", s.newId());
                    coupon.add("title", p.get("prizeName"));
                    coupon.add("providername", p.get("brandName"));
                    coupon.add("providericon", p.get("brandLogo"));
                    coupon.add("desc", p.get("prizeName"));
                    coupon.addProperty("balance", p.get("price").getAsInt() / 100);
                    coupon.addProperty("balancetype", 1);
                    coupon.addProperty("efftime", now("yyyy-MM-dd HH:mm:ss"));
                    coupon.addProperty("exptime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                            new Date(System.currentTimeMillis() + p.get("validDays").getAsInt() * 86400000L)));
                    list(user, "balances").add(coupon);
                }
                return p;
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "很遗憾，没有中奖");
    }
    // end of the activities-lottery routes

    // ---------------------------------------------------------------- property-services: property services, hotline, water, service pages, pay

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
        JsonArray signPaths = new JsonArray();
        signPaths.add(sign);
        signature.addProperty("attrValue", signPaths.toString());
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

    // end of the property-services routes

    // ---------------------------------------------------------------- points-messages: points, wallet, coupons, share, messages, notices

    /** Balance types of a user's balances (balancetype): the red-packet change and the points. */
    private static final int RED_BAG = 3;
    private static final int POINTS = 5;

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The records of the user (their userId). */
    private List<JsonObject> mine(String records, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records(records)) {
            if (user.get("userId").getAsString().equals(e.getAsJsonObject().get("userId").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject balance(JsonObject user, int type) throws ApiServer.ApiError {
        for (JsonElement e : list(user, "balances")) {
            if (e.getAsJsonObject().get("balancetype").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(ApiServer.FAIL, "账户不存在");
    }

    private static String jumpToNative(String page, String para, String text) {
        try {
            return "<p><a href=\"uhomeoc://system.jumpToNative?page=" + page + "&para="
                    + URLEncoder.encode(para, "UTF-8") + "\">" + text + "</a></p>\n";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The points mall: links to the user's points and change, and one to each product's exchange. */
    private JsonElement pointsMall(ApiServer.Call c) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>\n");
        html.append(jumpToNative("MY_POINT", "{\"balanceType\":\"" + POINTS + "\"}", "我的积分"));
        html.append(jumpToNative("MY_POINT", "{\"balanceType\":\"" + RED_BAG + "\"}", "我的零钱"));
        for (JsonElement e : s.records("products")) {
            JsonObject product = e.getAsJsonObject();
            html.append(jumpToNative("BONUSES_ORDER_CONFIRM", "{\"id\":\"" + product.get("id").getAsString() + "\"}",
                    product.get("name").getAsString() + " " + product.get("coins").getAsInt() + "积分"));
        }
        return new JsonPrimitive(html.append("</body></html>\n").toString());
    }

    /** The user's points (all) and what was earned today and yesterday (pointLogs, by the clock). */
    private JsonElement pointStatistics(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        LocalDate today = LocalDate.now();
        int todays = 0;
        int yesterdays = 0;
        for (JsonObject log : mine("pointLogs", user)) {
            int coins = log.get("coins").getAsInt();
            LocalDate day = Instant.ofEpochMilli(log.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (coins > 0 && day.equals(today)) {
                todays += coins;
            } else if (coins > 0 && day.equals(today.minusDays(1))) {
                yesterdays += coins;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("all", balance(user, POINTS).get("balance").getAsInt());
        data.addProperty("today", todays);
        data.addProperty("yesterday", yesterdays);
        return data;
    }

    /** One page (pageNo, pageSize) of the user's points log, newest first. */
    private JsonElement pointNotices(ApiServer.Call c) throws ApiServer.ApiError {
        List<JsonObject> logs = mine("pointLogs", c.user());
        logs.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 10));
        JsonArray notices = new JsonArray();
        for (int i = (pageNo - 1) * size; i < logs.size() && i < pageNo * size; i++) {
            JsonObject notice = new JsonObject();
            notice.add("alert", logs.get(i).get("alert"));
            notice.addProperty("time", logs.get(i).get("time").getAsString());
            notice.addProperty("icon", "");
            notice.add("userId", logs.get(i).get("userId"));
            notices.add(notice);
        }
        JsonObject data = new JsonObject();
        data.add("notices", notices);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", (logs.size() + size - 1) / size);
        return data;
    }

    /** The log of one of the user's balances (a balanceid, else the red-packet change), newest first. */
    private JsonElement balanceLogs(JsonObject user, String balanceId) throws ApiServer.ApiError {
        String id = balanceId.isEmpty() ? balance(user, RED_BAG).get("balanceid").getAsString() : balanceId;
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : mine("balanceLogs", user)) {
            if (id.equals(log.get("balanceid").getAsString())) {
                logs.add(log);
            }
        }
        logs.sort((a, b) -> b.get("usedate").getAsString().compareTo(a.get("usedate").getAsString()));
        JsonArray result = new JsonArray();
        logs.forEach(result::add);
        return result;
    }

    private JsonObject product(ApiServer.Call c, String idParam) throws ApiServer.ApiError {
        JsonObject product = s.find("products", "id", c.required(idParam));
        if (product == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "商品不存在");
        }
        return product;
    }

    private int quantity(ApiServer.Call c, JsonObject product) throws ApiServer.ApiError {
        int quantity = Math.max(1, number(c.param("quantity"), 1));
        if (quantity > product.get("stock").getAsInt()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "商品库存不足");
        }
        return quantity;
    }

    private JsonElement productQuantity(ApiServer.Call c) throws ApiServer.ApiError {
        quantity(c, product(c, "id"));
        return null;
    }

    /** Exchanges a product for the user's points: refused when they don't cover it; kept in exchanges. */
    private JsonElement exchange(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject product = product(c, "productId");
        int quantity = quantity(c, product);
        int cost = product.get("coins").getAsInt() * quantity;
        JsonObject points = spendPoints(user, cost, "积分不足，无法兑换",
                "兑换" + product.get("name").getAsString() + "，消耗" + cost + "积分");
        product.addProperty("stock", product.get("stock").getAsInt() - quantity);
        JsonObject order = c.params.deepCopy();
        order.addProperty("orderId", s.newId());
        order.add("userId", user.get("userId"));
        order.addProperty("coins", cost);
        order.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        s.records("exchanges").add(order);
        c.message = "兑换成功，已扣除" + cost + "积分，剩余" + points.get("balance").getAsInt() + "积分";
        return order;
    }

    /** Takes points from the user's balance, refused when they don't cover it; kept in pointLogs. */
    private JsonObject spendPoints(JsonObject user, int cost, String refusal, String alert) throws ApiServer.ApiError {
        JsonObject points = balance(user, POINTS);
        if (points.get("balance").getAsInt() < cost) {
            throw new ApiServer.ApiError(ApiServer.FAIL, refusal);
        }
        points.addProperty("balance", points.get("balance").getAsInt() - cost);
        JsonObject log = new JsonObject();
        log.add("userId", user.get("userId"));
        log.addProperty("coins", -cost);
        log.addProperty("alert", alert);
        log.addProperty("time", System.currentTimeMillis());
        s.records("pointLogs").add(log);
        return points;
    }

    /** The phone a share gift's top-up goes to: once for each of the user's prizes (shareWins). */
    private JsonElement rechargePhone(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        String phone = c.required("phone");
        JsonObject win = null;
        for (JsonObject w : mine("shareWins", user)) {
            win = c.required("winId").equals(w.get("winId").getAsString()) ? w : win;
        }
        if (win == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "未找到该奖品");
        }
        if (win.has("phone")) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该奖品已提交充值号码");
        }
        win.addProperty("phone", phone);
        win.addProperty("applyTime", now("yyyy-MM-dd HH:mm"));
        return win;
    }

    /**
     * One page (pageNo, pageSize) of the neighbours who came through the user's share code, newest
     * first, with the counts of this and last week and month by the clock.
     */
    private JsonElement shareRecords(ApiServer.Call c) throws ApiServer.ApiError {
        String shareCode = c.user().get("userId").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("shareRecords")) {
            if (shareCode.equals(e.getAsJsonObject().get("shareCode").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        LocalDate today = LocalDate.now();
        LocalDate week = today.minusDays(today.getDayOfWeek().getValue() - 1);
        LocalDate month = today.withDayOfMonth(1);
        int[] counts = new int[4];
        for (JsonObject r : found) {
            LocalDate day = LocalDate.parse(r.get("createTime").getAsString().substring(0, 10));
            counts[0] += day.isBefore(week) ? 0 : 1;
            counts[1] += !day.isBefore(week.minusWeeks(1)) && day.isBefore(week) ? 1 : 0;
            counts[2] += day.isBefore(month) ? 0 : 1;
            counts[3] += !day.isBefore(month.minusMonths(1)) && day.isBefore(month) ? 1 : 0;
        }
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int size = Math.max(1, number(c.param("pageSize"), 10));
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            records.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("thisweek", counts[0]);
        data.addProperty("lastweek", counts[1]);
        data.addProperty("thismonth", counts[2]);
        data.addProperty("lastmonth", counts[3]);
        data.addProperty("totalSize", found.size());
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", size);
        data.add("records", records);
        return data;
    }

    /**
     * The user's messages (userid) and those of the service number of the user's community, newest
     * first, in the shape MessageInfo.fromJson reads.
     */
    private JsonElement messages(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject number = user.has("jobCommunity") ? s.find("serviceNumbers", "communityId", user.get("jobCommunity").getAsString()) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (user.get("userId").getAsString().equals(m.has("userid") ? m.get("userid").getAsString() : "")
                    || number != null && number.get("serviceNbr").getAsString().equals(m.get("groupid").getAsString())) {
                found.add(m);
            }
        }
        found.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    /** The service number of a community (communityId). */
    private JsonElement serviceNumber(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject number = s.find("serviceNumbers", "communityId", c.required("communityId"));
        if (number == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该小区未开通服务号");
        }
        return number;
    }

    /** A service number's menus (serviceNbr), in the shape NewMenuInfo.fromJson reads. */
    private JsonElement serviceNumberMenus(ApiServer.Call c) throws ApiServer.ApiError {
        String serviceNbr = c.required("serviceNbr");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.records("serviceNumberMenus")) {
            if (serviceNbr.equals(e.getAsJsonObject().get("serviceNbr").getAsString())) {
                result.add(e);
            }
        }
        return result;
    }

    // end of the points-messages routes

    // ---------------------------------------------------------------- web-pickers: web pages, pickers, QR scanner, pushes

    /** Several uploaded files (multipart): one new path a file, keeping each file's name; the content is not kept. */
    private JsonElement uploadFiles(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        if (c.files.isEmpty()) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "未收到上传的文件");
        }
        JsonArray paths = new JsonArray();
        for (String name : c.files) {
            JsonElement path = ApiServer.str("upload/" + s.newId() + "/" + name);
            s.records("uploads").add(path);
            paths.add(path);
        }
        return paths;
    }
    // end of the web-pickers routes

    // ---------------------------------------------------------------- circle: neighbourhood circle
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

    /** The records of the set whose field holds the value. */
    private JsonArray where(String records, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.records(records)) {
            if (value.equals(text(e.getAsJsonObject(), field))) {
                found.add(e);
            }
        }
        return found;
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
    private JsonElement cmsDictionary(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject data = new JsonObject();
        data.add("resultList", where("dictionaries", "type", c.required("type")));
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
        JsonObject data = new JsonObject();
        data.add("result", where("dictionaryInfos", "code", c.required("code")));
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
    // end of the circle routes

    // ---------------------------------------------------------------- rent-business: rent and sale, business circle, store

    /** The regions of a city (rentRegions): the city itself (level 1, its regionId is the city code) and its districts. */
    private JsonElement rentRegions(ApiServer.Call c) throws ApiServer.ApiError {
        String cityCode = c.required("cityCode");
        JsonArray regions = new JsonArray();
        for (JsonElement e : s.records("rentRegions")) {
            if (cityCode.equals(e.getAsJsonObject().get("cityCode").getAsString())) {
                regions.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("regionList", regions);
        return data;
    }

    /** The dictionary entries (rentDicts) of the types asked for ("houseType,rentalType"), in their sort order. */
    private JsonElement rentDicts(ApiServer.Call c) throws ApiServer.ApiError {
        List<String> types = Arrays.asList(c.required("type").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records("rentDicts")) {
            if (types.contains(e.getAsJsonObject().get("type").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        JsonArray dicts = new JsonArray();
        found.forEach(dicts::add);
        JsonObject data = new JsonObject();
        data.add("dictList", dicts);
        return data;
    }

    /** Whether a listing's field is the value asked for; an empty value (or "0", the app's "all") asks for any. */
    private static boolean rentalMatches(JsonObject rental, String field, String wanted) {
        return wanted.isEmpty() || "0".equals(wanted) || (rental.has(field) && wanted.equals(rental.get(field).getAsString()));
    }

    /**
     * One page (pageNo, pageLimit) of the listings on the shelf (releaseType not 5), newest shine first,
     * filtered by cityCode, rentalType, houseType and regionId (a district, or the city's own region).
     */
    private JsonElement rentalList(ApiServer.Call c, String records, String key) throws ApiServer.ApiError {
        c.user();
        String region = c.param("regionId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.records(records)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("releaseType").getAsInt() != 5 && rentalMatches(r, "cityCode", c.param("cityCode"))
                    && rentalMatches(r, "rentalType", c.param("rentalType")) && rentalMatches(r, "houseType", c.param("houseType"))
                    && (rentalMatches(r, "regionId", region) || rentalMatches(r, "cityCode", region))) {
                found.add(r);
            }
        }
        found.sort((a, b) -> b.get("shineTime").getAsString().compareTo(a.get("shineTime").getAsString()));
        int pageNo = Math.max(1, number(c.param("pageNo"), 1));
        int limit = Math.max(1, number(c.param("pageLimit"), 20));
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
        data.add(key, rows);
        data.add("paginator", paginator);
        return data;
    }

    /** A listing by rentalId; a house asked for as a sale must be one (rentalType 4), as a lease must not (sale null: parking). */
    private JsonElement rentalDetail(ApiServer.Call c, String records, Boolean sale) throws ApiServer.ApiError {
        c.user();
        JsonObject rental = s.find(records, "rentalId", c.required("rentalId"));
        if (rental == null || (sale != null && sale != (rental.get("rentalType").getAsInt() == 4))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "该数据已被发布者删除！");
        }
        return rental;
    }

    /** Other houses on the shelf in the city (cityId) of the same kind: for sale (rentalType 4) or for rent. */
    private JsonElement similarRentals(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        boolean sale = "4".equals(c.param("rentalType"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("rentals")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("releaseType").getAsInt() != 5 && sale == (r.get("rentalType").getAsInt() == 4)
                    && rentalMatches(r, "cityId", c.param("cityId"))) {
                rows.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rentalList", rows);
        return data;
    }

    /** The listings the user released. */
    private JsonElement myRentals(ApiServer.Call c, String records, String key) throws ApiServer.ApiError {
        JsonElement userId = c.user().get("userId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records(records)) {
            if (userId.getAsString().equals(e.getAsJsonObject().get("userId").getAsString())) {
                rows.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add(key, rows);
        return data;
    }

    /** One of the user's own listings (rentalId); refused for another user's. */
    private JsonObject ownRental(ApiServer.Call c, String records) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject rental = s.find(records, "rentalId", c.required("rentalId"));
        if (rental == null || !user.get("userId").getAsString().equals(rental.get("userId").getAsString())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "不是您发布的信息");
        }
        return rental;
    }

    /** Removes, shines (to the top, now) or takes off the shelf (releaseType as sent) one of the user's listings. */
    private JsonElement changeRental(ApiServer.Call c, String records, String change) throws ApiServer.ApiError {
        JsonObject rental = ownRental(c, records);
        if ("delete".equals(change)) {
            s.records(records).remove(rental);
        } else if ("shine".equals(change)) {
            rental.addProperty("shineTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            rental.addProperty("shineStatus", 1);
        } else {
            rental.addProperty("releaseType", number(c.required("releaseType"), 5));
        }
        return null;
    }

    /**
     * Keeps a new listing (rentalId empty or "0") or the user's edit of one: the fields sent, placed in the
     * community's city and region, with the user's phone to call, shone now. Answers its rentalId.
     */
    private JsonElement saveRental(ApiServer.Call c, String records, String kinds) throws ApiServer.ApiError {
        JsonObject user = c.user();
        if (!Arrays.asList(kinds.split("\\|")).contains(c.param("rentalType"))) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请选择出租类型");
        }
        c.required("price");
        c.required("rentalTitle");
        JsonObject community = s.find("communities", "communityId", c.required("communityId"));
        if (community == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "小区不存在");
        }
        String id = c.param("rentalId");
        JsonObject rental;
        if (id.isEmpty() || "0".equals(id)) {
            rental = new JsonObject();
            rental.addProperty("rentalId", s.newId());
            rental.add("userId", user.get("userId"));
            s.records(records).add(rental);
        } else {
            rental = ownRental(c, records);
        }
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            if (!"rentalId".equals(e.getKey())) {
                rental.add(e.getKey(), e.getValue());
            }
        }
        // the rental's city is the one its community's district belongs to (rentRegions)
        JsonObject district = s.find("rentRegions", "regionId", text(community, "regionId"));
        JsonElement city = district == null ? community.get("cityCode") : district.get("cityCode");
        rental.add("cityCode", city);
        rental.add("cityId", city);
        rental.add("regionId", community.get("regionId"));
        rental.add("regionName", community.get("region"));
        rental.add("communityName", community.get("communityName"));
        rental.add("advisoryTel", user.get("tel"));
        rental.addProperty("shineTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject data = new JsonObject();
        data.add("rentalId", rental.get("rentalId"));
        return data;
    }

    /** Keeps a help-find request (helpFinds) for the staff; answers its id. */
    private JsonElement saveHelpFind(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.user();
        JsonObject request = new JsonObject();
        request.addProperty("id", s.newId());
        request.add("userId", user.get("userId"));
        request.addProperty("findContent", c.required("findContent"));
        request.addProperty("contactName", c.required("contactName"));
        request.addProperty("contactTel", c.required("contactTel"));
        request.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.records("helpFinds").add(request);
        JsonObject data = new JsonObject();
        data.add("id", request.get("id"));
        return data;
    }

    /** The business page: each merchant with its address, and the link to the business circle (BUSINESS_SERVICE). */
    private JsonElement businessPage(ApiServer.Call c) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>商家服务</title></head><body>\n");
        for (JsonElement e : s.records("merchants")) {
            JsonObject merchant = e.getAsJsonObject();
            html.append("<p>").append(merchant.get("name").getAsString()).append(" ").append(merchant.get("address").getAsString()).append("</p>\n");
        }
        html.append(jumpToNative("BUSINESS_SERVICE", "{}", "更多商家与优惠"));
        return new JsonPrimitive(html.append("</body></html>\n").toString());
    }

    /** A merchant as the discount items carry it. */
    private JsonObject merchantInfo(JsonObject item) {
        JsonObject merchant = s.find("merchants", "sid", item.get("merchantSid").getAsString());
        return merchant == null ? new JsonObject() : merchant;
    }

    /**
     * Ten merchants or discount items of the merchantType (all when empty), newest updatedDt first, older than
     * moreTime when it is sent; moreTime answers the last one's time, pagination the pages of the whole list.
     */
    private JsonElement merchantPage(ApiServer.Call c, String records) throws ApiServer.ApiError {
        c.user();
        String type = c.param("merchantType");
        String moreTime = c.param("moreTime");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.records(records)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject merchant = "merchants".equals(records) ? o : merchantInfo(o);
            if (type.isEmpty() || (merchant.has("merchantType") && type.equals(merchant.get("merchantType").getAsString()))) {
                all.add(o);
            }
        }
        all.sort((a, b) -> b.get("updatedDt").getAsString().compareTo(a.get("updatedDt").getAsString()));
        int limit = 10;
        JsonArray result = new JsonArray();
        for (JsonObject o : all) {
            if (result.size() < limit && (moreTime.isEmpty() || o.get("updatedDt").getAsString().compareTo(moreTime) < 0)) {
                JsonObject row = o.deepCopy();
                if (!"merchants".equals(records)) {
                    row.add("merchantInfo", merchantInfo(o));
                }
                result.add(row);
            }
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalPage", (all.size() + limit - 1) / limit);
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.add("pagination", pagination);
        data.addProperty("requestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (result.size() > 0) {
            data.add("moreTime", result.get(result.size() - 1).getAsJsonObject().get("updatedDt"));
        }
        return data;
    }

    /** A merchant (merchantSid) with its discount items as itemList. */
    private JsonElement merchantDetail(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String sid = c.required("merchantSid");
        JsonObject merchant = s.find("merchants", "sid", sid);
        if (merchant == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "商家不存在");
        }
        JsonObject data = merchant.deepCopy();
        JsonArray items = new JsonArray();
        for (JsonElement e : s.records("merchantItems")) {
            if (sid.equals(e.getAsJsonObject().get("merchantSid").getAsString())) {
                items.add(e);
            }
        }
        data.add("itemList", items);
        return data;
    }

    /** A discount item (itemSid) with its merchant as merchantInfo. */
    private JsonElement itemDetail(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        JsonObject item = s.find("merchantItems", "sid", c.required("itemSid"));
        if (item == null) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "优惠不存在");
        }
        JsonObject data = item.deepCopy();
        data.add("merchantInfo", merchantInfo(item));
        return data;
    }

    /** The stores of the community (communityId), grouped by their type in the order of the records. */
    private JsonElement stores(ApiServer.Call c) throws ApiServer.ApiError {
        c.user();
        String communityId = c.required("communityId");
        Map<String, JsonObject> types = new java.util.LinkedHashMap<>();
        for (JsonElement e : s.records("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (communityId.equals(store.get("communityId").getAsString())) {
                JsonObject type = types.computeIfAbsent(store.get("typeCode").getAsString(), k -> {
                    JsonObject t = new JsonObject();
                    t.add("serviceProviderTypeCode", store.get("typeCode"));
                    t.add("serviceProviderTypeName", store.get("typeName"));
                    t.add("serviceProviderList", new JsonArray());
                    return t;
                });
                type.getAsJsonArray("serviceProviderList").add(store);
            }
        }
        JsonArray data = new JsonArray();
        types.values().forEach(data::add);
        return data;
    }
    // end of the rent-business routes
}
