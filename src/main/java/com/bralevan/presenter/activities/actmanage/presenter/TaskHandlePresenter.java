/*
 * Backs a task-handling popup. setTaskMessage parses a JSON task message, loadTaskDetail fetches a
 * task's detail and passes its topic, detail and formatted end time to the view, and
 * loadSignActInfo fetches sign-in status in the background. The three fields are filled by those
 * calls and read later, so getChildTasks and cancelTask only return or show something after the
 * matching call has finished. cancelTask picks between a lottery popup and the sign status using
 * the stored message's lottery id.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.activities.actmanage.imp.TaskDetailPopListModelImp;
import com.bralevan.model.activities.actmanage.model.IsSignInfo;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.model.base.notice.model.TaskMessageInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.actmanage.contract.TaskHandlePopWindowContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHandlePresenter extends BasePresenter implements TaskHandlePopWindowContract.TaskHandlePopWindowPresenter{
    /**
     * Parsed from the last non-empty message, and null until setTaskMessage receives one.
     */
    private TaskMessageInfo taskMessage;
    private TaskDetailInfo taskDetail;
    private IsSignInfo signInfo;
    @Override
    protected BaseModel createModel() {
        return createTaskDetailModel();
    }

    public TaskHandlePresenter(TaskHandlePopWindowContract.TaskHandlePopWindowView view) {
        super(view);
    }
    /**
     * Factory used by createModel. An override must still return a TaskDetailPopListModelImp,
     * because every request casts mModel to that type.
     */
    protected TaskDetailPopListModelImp createTaskDetailModel(){
        return new TaskDetailPopListModelImp();
    }
    @Override
    public void setTaskMessage(String message) {
        // Null or empty input is ignored and keeps any message set earlier.
        if(!TextUtils.isEmpty(message)){
            taskMessage = new Gson().fromJson(message, TaskMessageInfo.class);
        }
    }
    @Override
    public TaskMessageInfo getTaskMessage() {
        return taskMessage;
    }

    @Override
    public void loadTaskDetail(String exampleId) {
        // An empty id sends no request and leaves the view unchanged.
        if(!TextUtils.isEmpty(exampleId)){
            Map<String,String> map = new HashMap<>();
            map.put("exampleId",exampleId);
            ((TaskDetailPopListModelImp)mModel).loadTaskDetailListData(map, new ResultHandler<TaskDetailInfo>() {
                @Override
                public void onDataReceived(TaskDetailInfo result, String responseJson) {
                    // A null result is ignored, so any earlier detail stays in place and the view
                    // is not updated.
                    if(result!=null){
                        taskDetail = result;
                        ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showTaskDetail(taskDetail);
                        ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showTaskMessage(taskDetail.getMainTaskTopic());
                        // Skipped when the detail has no end time. Otherwise the seconds are
                        // multiplied by 1000L as a long, so 86400 becomes 86400000 ms, and large
                        // values cannot overflow int arithmetic.
                        if(taskDetail.getEndTime()!=null){
                            // end time is in seconds
                            String time = DateFormatter.format(taskDetail.getEndTime()* 1000L,"yyyy-MM-dd");
                            // The template is read through the view's activity and works as a
                            // format pattern that receives the formatted date as its single
                            // argument.
                            String prefix = ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).getActivity().getResources().getString(R.string.task_end_time_tips);
                            time = String.format(prefix, time);
                            ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showEndTime(time);
                        }
                    }
                }
                // Both error paths only show a toast, and taskDetail keeps its previous value.
                @Override
                public void onServerError(int statusCode, String message) {
                    ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showToast(message);
                }
                @Override
                public void onFailed(int statusCode, String statusMessage) {
                    ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showToast(statusMessage);
                }
            });
        }
    }
    @Override
    public List<TaskDetailInfo.ChildTaskList> getChildTasks() {
        // Returns null until a task detail has been loaded by loadTaskDetail.
        if(taskDetail != null){
            return taskDetail.getChildTaskList();
        }
        return null;
    }

    @Override
    public void cancelTask() {
        if(taskMessage != null) {
            // lotteryId must hold an integer string. For example, "12" opens the lottery popup,
            // while "0", a negative number or a null id falls through to the sign status.
            if (taskMessage.getLotteryId() != null && Integer.parseInt(taskMessage.getLotteryId()) > 0) {
                ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showTaskPopup();
            }else {
                // signInfo is filled only after loadSignActInfo's request succeeds, so calling this
                // earlier shows nothing on the non-lottery path.
                if(signInfo !=null ){
                    ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showSignStatus(signInfo);
                }
            }
        }
    }

    @Override
    public void loadSignActInfo() {
        try {
            // The request body holds the stored user's community and location, and the key
            // "region" carries regionId.
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject request = new JSONObject();
            request.put("communityId",userInfo.communityId);
            request.put("provinceId",userInfo.provinceId);
            request.put("cityId",userInfo.cityId);
            request.put("region",userInfo.regionId);
            ((TaskDetailPopListModelImp)mModel).getSignActId(request, new ResultHandler<IsSignInfo>() {
                @Override
                public void onDataReceived(IsSignInfo result, String responseJson) {
                    // A null result keeps any earlier signInfo. The error callbacks below do
                    // nothing, so a failed request leaves the previous value or null.
                    if(result !=null){
                        signInfo = result;
                    }
                }

                @Override
                public void onServerError(int statusCode, String message) {

                }

                @Override
                public void onFailed(int statusCode, String statusMessage) {

                }
            });

        } catch (JSONException e) {
            // A JSONException while building the body skips the request entirely.
            e.printStackTrace();
        }
    }
}
