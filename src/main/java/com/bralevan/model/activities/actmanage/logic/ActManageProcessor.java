/*
 * Turns the server's JSON replies for activity-management requests into model objects.
 * processBusiness reads the request's action ID and passes the response to one parser. That parser
 * reads the raw JSONObject from getNetOriginalData and stores what it builds with setResultData.
 * Every parser acts only when the reply has a "data" key and a result code of 0; otherwise this
 * class sets no result data on the response. Most parsers fill models field by field with org.json
 * opt getters and their defaults, while the two task parsers map "data" with Gson and then move
 * completed child tasks to the end. The parsers keep no shared state and build fresh objects on
 * each call.
 */
package com.bralevan.model.activities.actmanage.logic;

import android.text.TextUtils;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.model.ActListInfo;
import com.bralevan.model.activities.actmanage.model.ActListItemInfo;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.activities.actmanage.model.AnswerListInfo;
import com.bralevan.model.activities.actmanage.model.IsSignInfo;
import com.bralevan.model.activities.actmanage.model.LineActInfo;
import com.bralevan.model.activities.actmanage.model.LineInvitationInfo;
import com.bralevan.model.activities.actmanage.model.LotteryInfo;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.bralevan.model.activities.actmanage.model.LotteryUserInfo;
import com.bralevan.model.activities.actmanage.model.MineUploadInfo;
import com.bralevan.model.activities.actmanage.model.MineUploadListInfo;
import com.bralevan.model.activities.actmanage.model.SignAwardInfo;
import com.bralevan.model.activities.actmanage.model.SignInfo;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.model.activities.actmanage.model.TaskListInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless parser bound to ActManageAction, so all behaviour depends only on the request and
 * response passed in.
 */
public class ActManageProcessor extends BaseHttpProcessor {

    /**
     * Synchronized on the class, so concurrent callers are serialized. The instance comes from the
     * base class's getInstance(Class) lookup and is cast back to this type.
     */
    public static synchronized ActManageProcessor getInstance() {
        return (ActManageProcessor) getInstance(ActManageProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Names ActManageAction as this processor's request builder type; the action IDs compared
        // in processBusiness are constants of that class.
        return ActManageAction.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // An action ID not matched by any branch below falls through with no parsing, leaving the
        // response's result data as it was.
        int actionId = request.getActionId();
        if (actionId == ActManageAction.ACT_MANAGE_DETAIL) {
            //活动详情管理
            parsedActManageDetail(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_MINE_UPLOAD) {
            //我的上传
            parsedActManageMineUpload(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_LINE_NUM) {
            //限制线下活动数
            parsedLineActNum(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_SIGN_INFO) {
            //签到列表
            parsedSignInfo(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_LIST_INFO) {
            //活动列表
            parsedActListInfo(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_LOTTERY_INFO) {
            //抽奖详情
            parsedLotteryInfo(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_LOTTERY) {
            //抽奖
            parsedLotteryPrizeInfo(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_LINE_INVITATION) {
            //线下活动邀请函
            parsedLineInvitation(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_CHECK_UPLOAD) {
            //判断是否能上传
            parsedActCheckUpload(response);
        } else if (actionId == ActManageAction.ACT_MANAGE_IS_SIGN) {
            //判断是否已签到
            parsedIsSignInfo(response);
        } else if (actionId == ActManageAction.QUIZ_ANSWER_LIST) {
            //回答列表
            parsedQuizAnswerList(response);
        } else if(actionId==ActManageAction.LOAD_TASK_DETAIL_DATA){
            //根据主任务获取任务详情

            parsedTaskDetailListInfo(response);

        } else if(actionId==ActManageAction.LOAD_TASK_LIST_DATA){
            //获取任务列表


            parsedTaskListInfoData(response);

        }
    }


    private void parsedTaskListInfoData(IResponse response) {
        // The raw data must be a JSONObject, or this cast throws.
        JSONObject jsonObject=(JSONObject) response.getNetOriginalData();

        // Both a "data" key and result code 0 are required; a failed reply that still carries data
        // is ignored.
        if(jsonObject.has("data")&&response.getResultCode()==0){
            // A null data object gives Gson a null string, producing a null TaskListInfo, and that
            // null is still passed to setResultData below.
            JSONObject dataObj=jsonObject.optJSONObject("data");
            //把Json转成实体类
            TaskListInfo itemInfoList= new Gson().fromJson(dataObj==null?null:dataObj.toString(),TaskListInfo.class);

            //遍历列表，遍历列表里面的list  排序
             if(itemInfoList!=null){

                 // The main task list comes from the Gson-built model, so it may be null when the
                 // key was absent in the reply.
                 List<TaskListInfo.MainTaskListBean> mainTaskListBeans=itemInfoList.getMainTaskList();

                 //对每个主任务的子任务列表就地排序
                 if(mainTaskListBeans!=null&&mainTaskListBeans.size()>0){
                     // Sorting mutates each child list inside the parsed model, so the stored
                     // TaskListInfo already has completed children at the end of every main task.
                     // Null main-task entries are skipped.
                     for(int i=0;i<mainTaskListBeans.size();i++){

                         if(mainTaskListBeans.get(i)!=null){

                             List<TaskDetailInfo.ChildTaskList> itemDetailList=mainTaskListBeans.get(i).getChildTaskList();
                             // The return value is ignored because the list is reordered in place;
                             // a null child list is accepted.
                             sortTaskList(itemDetailList);
                         }


                     }

                 }

                }

            response.setResultData(itemInfoList);

        }
    }


    /**
     * 获取任务详情
     * @param response
     */
    private void parsedTaskDetailListInfo(IResponse response) {
        JSONObject jsonObject=(JSONObject) response.getNetOriginalData();

        if(jsonObject.has("data")&&response.getResultCode()==0){
            JSONObject dataObj=jsonObject.optJSONObject("data");

            //把Json转成实体类
            TaskDetailInfo itemInfoList= new Gson().fromJson(dataObj==null?null:dataObj.toString(),TaskDetailInfo.class);

            // Gson can return null here when "data" is absent or JSON null, since optJSONObject
            // gives null in that case; the child list is then taken as null.
            List<TaskDetailInfo.ChildTaskList> itemInfos=itemInfoList!=null?itemInfoList.getChildTaskList():null;

            // sortTaskList does nothing for a null or empty list, so no guard is needed before
            // this call.
            sortTaskList(itemInfos);


            // The same model object that was sorted is stored, so callers see the reordered child
            // list.
            response.setResultData(itemInfoList);

        }


    }
    //排序：已完成的任务移到列表末尾，未完成的在前
    private List<TaskDetailInfo.ChildTaskList> sortTaskList(List<TaskDetailInfo.ChildTaskList> itemInfos) {
        // Stable partition: incomplete tasks keep their order at the front and completed ones
        // follow in their original order. Null or empty input is returned unchanged.
        if(itemInfos!=null&&itemInfos.size()>0){

            // Completed items are collected here during the walk and appended afterwards.
            List<TaskDetailInfo.ChildTaskList> itemCompleteInfos=new ArrayList<>();

            // Removal goes through the iterator so elements can be dropped mid-walk without a
            // ConcurrentModificationException. The list must support Iterator.remove and addAll,
            // as the ArrayList Gson builds for List fields does.
            for(Iterator<TaskDetailInfo.ChildTaskList> iterator=itemInfos.iterator();iterator.hasNext();){
                TaskDetailInfo.ChildTaskList item = iterator.next();

                // Only a value of exactly 1 counts as complete; any other value keeps the item in
                // front. Each element must be non-null here.
                if(item.getWhetherComplete()==1){

                    itemCompleteInfos.add(item);
                    iterator.remove();

                }

            }

            // Appending after the walk keeps completed items in their original relative order.
            // Example: [A(0), B(1), C(0), D(1)] becomes [A, C, B, D].
            itemInfos.addAll(itemCompleteInfos);



        }

        // Returns the very list object it was given, now reordered, so callers may use either the
        // return value or their own reference.
        return itemInfos;

    }

    /**
     * 回答列表的解析
     *
     * @param response
     */
    private void parsedQuizAnswerList(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            JSONObject object = jsonObject.optJSONObject("data");
            AnswerListInfo answerListInfo = new AnswerListInfo();

            // Page fields default to 0 when absent.
            answerListInfo.pageNo = object.optInt("pageNo", 0);
            answerListInfo.pageSize = object.optInt("pageSize", 0);
            answerListInfo.totalPage = object.optInt("totalPage", 0);

            JSONArray jsonArray = object.optJSONArray("answList");

            // The list is created even when answList is missing or empty, so a delivered
            // AnswerListInfo always carries a non-null answer list.
            List<AnswerInfo> answerInfoList = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element must be a JSON object: opt returns the raw element, and
                    // the cast rejects anything else.
                    JSONObject tempObj = (JSONObject) jsonArray.opt(i);

                    AnswerInfo answerInfo = new AnswerInfo();
                    // The JSON key communityName fills answCommunityName. JSON keys and field
                    // names differ in a few places here, so match them by the string literals.
                    answerInfo.answCommunityName = tempObj.optString("communityName", "");
                    answerInfo.answContent = tempObj.optString("answContent", "");
                    // optInt without a default yields 0 for an absent or non-numeric value, as for
                    // the other id and count fields below.
                    answerInfo.answId = tempObj.optInt("answId");
                    answerInfo.answNick = tempObj.optString("answNick", "");
                    answerInfo.byReviewId = tempObj.optInt("byReviewId");
                    answerInfo.byReviewNick = tempObj.optString("byReviewNick", "");
                    answerInfo.iconUrl = tempObj.optString("iconUrl", "");
                    // The key read is spelled pariseTotal, while the field is praiseTotal.
                    answerInfo.praiseTotal = tempObj.optInt("pariseTotal");
                    answerInfo.quizId = tempObj.optInt("quizId");
                    answerInfo.userId = tempObj.optInt("userId");
                    answerInfo.createTime = tempObj.optString("createTime", "");
                    // isAuth and isPraise are kept as the server's integers, 0 when absent.
                    answerInfo.isAuth = tempObj.optInt("isAuth");
                    answerInfo.isPraise = tempObj.optInt("isPraise");

                    answerInfoList.add(answerInfo);

                }

            }
            answerListInfo.answerInfoList = answerInfoList;

            response.setResultData(answerListInfo);


        }


    }

    /**
     * 判断是否签到
     *
     * @param response
     */
    private void parsedIsSignInfo(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            JSONObject object = jsonObject.optJSONObject("data");
            IsSignInfo isSignInfo = new IsSignInfo();
            // isHome and isSign are kept as raw strings, empty when absent, with no conversion to
            // booleans.
            isSignInfo.isHome = object.optString("isHome", "");
            isSignInfo.actId = object.optInt("actId");
            // actId echoes the activity the sign check was made for, 0 when absent.
            isSignInfo.isSign = object.optString("isSign", "");

            response.setResultData(isSignInfo);


        }


    }

    /**
     * 判断是否能上传
     *
     * @param response
     */
    private void parsedActCheckUpload(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            JSONObject object = jsonObject.optJSONObject("data");
            // The result data is only this code string, empty when the key is absent, not a model
            // object.
            String code = object.optString("code", "");

            response.setResultData(code);

        }


    }

    /**
     * 邀请函
     *
     * @param response
     */
    private void parsedLineInvitation(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            JSONObject object = jsonObject.optJSONObject("data");
            // The invitation fields sit one level deeper, under data.invitation.
            JSONObject invationObject = object.optJSONObject("invitation");
            LineInvitationInfo invitationInfo = new LineInvitationInfo();
            invitationInfo.giftName = invationObject.optString("giftName", "");
            invitationInfo.inviteCode = invationObject.optString("inviteCode", "");
            invitationInfo.nickName = invationObject.optString("nickName", "");
            invitationInfo.offlineAddr = invationObject.optString("offlineAddr", "");
            invitationInfo.offlineName = invationObject.optString("offlineName", "");
            // offlineTime is stored as the raw int from the reply; no date formatting happens
            // here, unlike the lottery user times parsed below.
            invitationInfo.offlineTime = invationObject.optInt("offlineTime", 0);
            invitationInfo.bckPic = invationObject.optString("bckPic", "");
            // preCount defaults to 0 when absent.
            invitationInfo.preCount = invationObject.optInt("preCount", 0);

            response.setResultData(invitationInfo);

        }

    }

    /**
     * 抽奖获取奖品
     *
     * @param response
     */
    private void parsedLotteryPrizeInfo(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {
            LotteryPrizeInfo lotteryPrizeInfo = new LotteryPrizeInfo();
            JSONObject object = jsonObject.optJSONObject("data");
            // The single drawn prize is read from data.lotteryResult, not from a prize array.
            JSONObject prizeInfoObj = object.optJSONObject("lotteryResult");

            // prizeId is read as a long, here and in the prize list of parsedLotteryInfo.
            lotteryPrizeInfo.prizeId = prizeInfoObj.optLong("prizeId");
            lotteryPrizeInfo.prizeName = prizeInfoObj.optString("prizeName", "");
            lotteryPrizeInfo.prizePic = prizeInfoObj.optString("prizePic", "");
            lotteryPrizeInfo.prizeType = prizeInfoObj.optString("prizeType", "");
            lotteryPrizeInfo.prizeUnitValue = prizeInfoObj.optInt("prizeUnitValue");
            lotteryPrizeInfo.notLotteryMsg = prizeInfoObj.optString("notLotteryMsg", "");
            // Absent freeLotterys and lotteryTimes become -1 here, while parsedLotteryInfo uses 0
            // for the same keys, so only in this result can a missing count be told apart from a
            // zero one.
            lotteryPrizeInfo.freeLotterys = prizeInfoObj.optInt("freeLotterys", -1);
            lotteryPrizeInfo.lotteryTimes = prizeInfoObj.optInt("lotteryTimes", -1);
            lotteryPrizeInfo.notLotteryPic = prizeInfoObj.optString("notLotteryPic", "");
            // winnerId defaults to 0 when the reply has none.
            lotteryPrizeInfo.winnerId = prizeInfoObj.optInt("winnerId", 0);

            response.setResultData(lotteryPrizeInfo);

        }

    }


    /**
     * 抽奖信息解析
     *
     * @param response
     */
    private void parsedLotteryInfo(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            LotteryInfo lotteryInfo = new LotteryInfo();

            JSONObject object = jsonObject.optJSONObject("data");
            JSONObject detailObj = object.optJSONObject("lotteryDetailInfo");
            // A missing lotteryDetailInfo still delivers a LotteryInfo, a fresh one with none of
            // its fields set here, and skips all list parsing, so prizes and both user lists are
            // left unfilled in that case.
            if (detailObj == null || TextUtils.isEmpty(detailObj.toString())) {
                response.setResultData(lotteryInfo);
                return;
            }

            lotteryInfo.freeLotterys = detailObj.optInt("freeLotterys", 0);
            lotteryInfo.lotteryTimes = detailObj.optInt("lotteryTimes", 0);
            lotteryInfo.lotteryType = detailObj.optString("lotteryType", "");
            lotteryInfo.price = detailObj.optInt("price", 0);
            lotteryInfo.lotteryUserNum = detailObj.optInt("lotteryUserNum", 0);
            lotteryInfo.notLotteryPic = detailObj.optString("notLotteryPic", "");

            // Each of the three lists below is assigned once the detail object exists, empty when
            // its array is missing or empty.
            ArrayList<LotteryPrizeInfo> prizeInfoList = new ArrayList<>();
            JSONArray prizeArray = detailObj.optJSONArray("prizes");
            if (prizeArray != null && prizeArray.length() > 0) {
                for (int i = 0; i < prizeArray.length(); i++) {
                    LotteryPrizeInfo prizeInfo = new LotteryPrizeInfo();
                    // optJSONObject gives null for a non-object element, so every element of
                    // prizes must be an object.
                    JSONObject tempPrizeObj = prizeArray.optJSONObject(i);

                    prizeInfo.prizeId = tempPrizeObj.optLong("prizeId");
                    prizeInfo.prizeName = tempPrizeObj.optString("prizeName", "");
                    prizeInfo.prizeType = tempPrizeObj.optString("prizeType", "");
                    prizeInfo.prizeUnitValue = tempPrizeObj.optInt("prizeUnitValue");
                    prizeInfo.prizePic = tempPrizeObj.optString("prizePic", "");

                    prizeInfoList.add(prizeInfo);

                }

            }
            lotteryInfo.prizes = prizeInfoList;

            List<LotteryUserInfo> lotteryUserInfoList = new ArrayList<>();
            JSONArray userArray = detailObj.optJSONArray("lotteryUsers");
            if (userArray != null && userArray.length() > 0) {
                for (int i = 0; i < userArray.length(); i++) {
                    LotteryUserInfo userInfo = new LotteryUserInfo();
                    JSONObject tempUserObj = userArray.optJSONObject(i);

                    userInfo.nickName = tempUserObj.optString("nickName", "");
                    // lotteryTime arrives in seconds. It is read as an int, turned into a Long
                    // through its string form, and multiplied by 1000 in long arithmetic to get
                    // milliseconds, so 1,000,000,000 s becomes 1,000,000,000,000 ms without int
                    // overflow. The formatted date is stored with " 在 " before it and " 抽到了 "
                    // after it, not as a bare time.
                    userInfo.lotteryTime
                            = " 在 " + DateFormatter.format((Long.valueOf(String.valueOf(tempUserObj.optInt("lotteryTime"))) * 1000), "yyyy-M-d HH:mm") + " 抽到了 ";
                    userInfo.prizeName = tempUserObj.optString("prizeName", "");

                    lotteryUserInfoList.add(userInfo);


                }
            }
            lotteryInfo.lotteryUsers = lotteryUserInfoList;

            List<LotteryUserInfo> userSortList = new ArrayList<>();
            JSONArray sortArray = detailObj.optJSONArray("lotteryUsersSort");
            if (sortArray != null && sortArray.length() > 0) {
                for (int i = 0; i < sortArray.length(); i++) {
                    LotteryUserInfo userInfo = new LotteryUserInfo();
                    JSONObject tempSortObj = sortArray.optJSONObject(i);

                    // ranking is 1-based and follows array order, so the first entry of
                    // lotteryUsersSort gets 1; no sorting happens here.
                    userInfo.ranking = i + 1;
                    userInfo.userId = tempSortObj.optInt("userId");
                    userInfo.nickName = tempSortObj.optString("nickName", "");
                    userInfo.userPic = tempSortObj.optString("userPic", "");
                    userInfo.prizeName = tempSortObj.optString("prizeName", "");

                    userSortList.add(userInfo);
                }

            }
            lotteryInfo.lotteryUsersSort = userSortList;


            response.setResultData(lotteryInfo);

        }

    }


    /**
     * 获取活动列表
     *
     * @param response
     */
    private void parsedActListInfo(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            ActListInfo actListInfo = new ActListInfo();
            JSONObject obj = jsonObject.optJSONObject("data");
            JSONObject pageObj = obj.optJSONObject("paginator");

            // The paginator uses the keys page, limit and totalPages, which fill the same pageNo,
            // pageSize and totalPage fields that other list parsers read from differently named
            // keys.
            actListInfo.pageNo = pageObj.optInt("page", 0);
            actListInfo.pageSize = pageObj.optInt("limit", 0);
            actListInfo.totalPage = pageObj.optInt("totalPages", 0);

            JSONArray array = obj.optJSONArray("list");

            List<ActListItemInfo> actInfo = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ActListItemInfo itemInfo = new ActListItemInfo();
                    JSONObject tempObj = array.optJSONObject(i);
                    itemInfo.actId = tempObj.optInt("actId");
                    itemInfo.actName = tempObj.optString("actName", "");
                    // actPic is a JSON array; each element is taken with optString, and a missing
                    // array gives an empty list.
                    JSONArray picArr = tempObj.optJSONArray("actPic");
                    List<String> pics = new ArrayList<>();
                    if (picArr != null && picArr.length() > 0) {
                        for (int j = 0; j < picArr.length(); j++) {
                            pics.add(picArr.optString(j));
                        }
                    }
                    itemInfo.actPic = pics;
                    itemInfo.actStatus = tempObj.optString("actStatus", "");
                    itemInfo.actType = tempObj.optString("actType", "");
                    itemInfo.isRecommend = tempObj.optString("isRecommend", "");
                    itemInfo.joinCount = tempObj.optInt("joinCount");
                    itemInfo.readCount = tempObj.optInt("readCount");
                    // Start and end times are kept as raw ints from the reply; no conversion
                    // happens here.
                    itemInfo.startTime = tempObj.optInt("startTime");
                    itemInfo.endTime = tempObj.optInt("endTime");

                    actInfo.add(itemInfo);
                }

            }
            actListInfo.actInfoList = actInfo;
            response.setResultData(actListInfo);

        }
    }

    /**
     * 签到解析
     *
     * @param response
     */
    private void parsedSignInfo(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            SignInfo signInfo = new SignInfo();

            List<SignAwardInfo> signAwardInfoList = new ArrayList<>();
            JSONObject obj = jsonObject.optJSONObject("data");
            // signAwards holds one entry per sign-in day position, read in array order below.
            JSONArray array = obj.optJSONArray("signAwards");

            // hadSign stays a string, empty when absent; continuousDays defaults to 0.
            signInfo.hadSign = obj.optString("hadSign", "");
            signInfo.continuousDays = obj.optInt("continuousDays", 0);

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tempObj = array.optJSONObject(i);

                    SignAwardInfo signAwardInfo = new SignAwardInfo();

                    signAwardInfo.awardType = tempObj.optString("awardType", "");
                    signAwardInfo.awardValue = tempObj.optInt("awardValue", 0);
                    signAwardInfo.pic = tempObj.optString("pic", "");
                    signAwardInfo.signDays = tempObj.optString("signDays", "");

                    // Only awardType "1" maps to the label 积分; every other value, including the
                    // empty default, gets 成长值.
                    if ("1".equals(signAwardInfo.awardType)) {
                        signAwardInfo.award = "积分";
                    } else {
                        signAwardInfo.award = "成长值";
                    }
                    signAwardInfoList.add(signAwardInfo);

                    // The first continuousDays awards are marked signed by position. Example:
                    // continuousDays 3 with seven awards marks indices 0 to 2 true and 3 to 6
                    // false; 0 or a negative count marks none. Setting the flag after add still
                    // reaches the listed object, since the list holds the same reference.
                    if (i < signInfo.continuousDays) {
                        signAwardInfo.isSign = true;
                    } else {
                        signAwardInfo.isSign = false;
                    }


                }

            }
            signInfo.signAwards = signAwardInfoList;
            response.setResultData(signInfo);
        }


    }

    /**
     * 限制线下活动数查询
     *
     * @param response
     */
    private void parsedLineActNum(IResponse response) {

        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {

            JSONObject obj = jsonObject.optJSONObject("data");
            LineActInfo lineActInfo = new LineActInfo();
            // perCount defaults to 0 and applyAuditStatus to an empty string when absent.
            lineActInfo.perCount = obj.optInt("perCount", 0);
            lineActInfo.applyAuditStatus = obj.optString("applyAuditStatus", "");

            response.setResultData(lineActInfo);
        }

    }


    /**
     * 我的上传
     *
     * @param response
     */
    private void parsedActManageMineUpload(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {
            MineUploadListInfo mineUploadListInfo = new MineUploadListInfo();
            JSONObject obj = jsonObject.optJSONObject("data");
            // Page fields come straight from data, using the same key names as the answer list.
            mineUploadListInfo.pageNo = obj.optInt("pageNo", 0);
            mineUploadListInfo.pageSize = obj.optInt("pageSize", 0);
            mineUploadListInfo.totalPage = obj.optInt("totalPage", 0);

            // Upload items are read from commentDtoList; a missing array leaves the list empty.
            JSONArray jsonArray = obj.optJSONArray("commentDtoList");

            List<MineUploadInfo> mineUploadInfos = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempObj = jsonArray.optJSONObject(i);
                    MineUploadInfo mineUploadInfo = new MineUploadInfo();
                    mineUploadInfo.communityId = tempObj.optInt("communityId");
                    mineUploadInfo.communityName = tempObj.optString("communityName", "");
                    mineUploadInfo.createDate = tempObj.optString("createDate", "");
                    mineUploadInfo.isShow = tempObj.optInt("isShow");
                    mineUploadInfo.objId = tempObj.optInt("objId");
                    mineUploadInfo.quizContent = tempObj.optString("quizContent", "");
                    mineUploadInfo.quizId = tempObj.optInt("quizId");
                    mineUploadInfo.quizPic = tempObj.optString("quizPic", "");
                    // status and isShow are kept as the server's integers, 0 when absent.
                    mineUploadInfo.status = tempObj.optInt("status");

                    mineUploadInfos.add(mineUploadInfo);
                }

            }
            mineUploadListInfo.mineUploadInfos = mineUploadInfos;
            response.setResultData(mineUploadListInfo);


        }

    }


    /***
     * 活动管理解析
     * @param response
     */
    private void parsedActManageDetail(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data") && response.getResultCode() == 0) {
            ActManageDetailInfo actManageDetailInfo = new ActManageDetailInfo();
            JSONObject object = jsonObject.optJSONObject("data");
            // If data or data.act is missing, the method returns before setResultData, so the
            // response carries no result for this action even with result code 0.
            if (object == null) {
                return;
            }
            JSONObject actObj = object.optJSONObject("act");
            if (actObj == null) {
                return;
            }


            // Only fields under data.act are read; other keys in data are not used.
            actManageDetailInfo.actId = actObj.optInt("actId", 0);
            actManageDetailInfo.actName = actObj.optString("actName", "");
            actManageDetailInfo.actObj = actObj.optInt("actObj", 0);
            actManageDetailInfo.actStatus = actObj.optString("actStatus", "");
            actManageDetailInfo.actType = actObj.optString("actType", "");
            actManageDetailInfo.endTime = actObj.optInt("endTime", 0);
            // eventValue is read as a long, unlike the int ids and counts around it.
            actManageDetailInfo.eventValue = actObj.optLong("eventValue", 0);
            actManageDetailInfo.isReview = actObj.optString("isReview", "");
            actManageDetailInfo.joinCount = actObj.optInt("joinCount", 0);
            actManageDetailInfo.praiseCount = actObj.optInt("praiseCount", 0);
            actManageDetailInfo.rulesDesc = actObj.optString("rulesDesc", "");
            actManageDetailInfo.shareDigest = actObj.optString("shareDigest", "");
            actManageDetailInfo.sharePic = actObj.optString("sharePic", "");
            actManageDetailInfo.shareTitle = actObj.optString("shareTitle", "");
            actManageDetailInfo.startTime = actObj.optInt("startTime", 0);
            actManageDetailInfo.triggerEvent = actObj.optString("triggerEvent", "");
            actManageDetailInfo.isLikeed = actObj.optString("isLikeed", "");
            actManageDetailInfo.signPic = actObj.optString("signPic", "");

            //活动图片解析
            JSONArray picArr = actObj.optJSONArray("actPic");
            // The four string arrays below are parsed the same way: a missing or empty array
            // yields an empty list, and optString turns each element into its string form.
            List<String> strings = new ArrayList<>();
            if (picArr != null && picArr.length() > 0) {
                for (int i = 0; i < picArr.length(); i++) {
                    String pic = picArr.optString(i);
                    strings.add(pic);
                }
            }
            actManageDetailInfo.actPic = strings;

            // joinList and praiseList elements are kept as plain strings; their content is not
            // checked here.
            JSONArray joinArr = actObj.optJSONArray("joinList");
            List<String> join = new ArrayList<>();
            if (joinArr != null && joinArr.length() > 0) {
                for (int i = 0; i < joinArr.length(); i++) {
                    String pic = joinArr.optString(i);
                    join.add(pic);
                }
            }
            actManageDetailInfo.joinList = join;

            JSONArray praArr = actObj.optJSONArray("praiseList");
            List<String> prais = new ArrayList<>();
            if (praArr != null && praArr.length() > 0) {
                for (int i = 0; i < praArr.length(); i++) {
                    String pic = praArr.optString(i);
                    prais.add(pic);
                }
            }
            actManageDetailInfo.praiseList = prais;


            // joinObj is read as an array of strings, while actObj above is read as an int.
            JSONArray joinObj = actObj.optJSONArray("joinObj");
            List<String> joinObjList = new ArrayList<>();
            if (joinObj != null && joinObj.length() > 0) {
                for (int i = 0; i < joinObj.length(); i++) {
                    String pic = joinObj.optString(i);
                    joinObjList.add(pic);
                }
            }
            actManageDetailInfo.joinObj = joinObjList;


            // Stored only after every list has been filled, so callers never see a partly built
            // detail object.
            response.setResultData(actManageDetailInfo);
        }

    }


}
