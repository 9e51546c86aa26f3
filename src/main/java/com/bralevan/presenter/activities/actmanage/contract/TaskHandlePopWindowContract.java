/*
 * Contract for a task pop-up. The view shows the pop-up, a TaskDetailInfo, message and end-time
 * strings, and an IsSignInfo. The presenter loads task detail by an example id and exposes the
 * child tasks and the task message.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.IsSignInfo;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.model.base.notice.model.TaskMessageInfo;

import java.util.List;

public interface TaskHandlePopWindowContract {
    class TaskHandlePopWindowView extends ViewDelegate {

        public TaskHandlePopWindowView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showTaskPopup() {

        }

        public void showTaskDetail(TaskDetailInfo info) {
        }

        public void showTaskMessage(String msg) {

        }

        public void showEndTime(String msg) {

        }

        public void showSignStatus(IsSignInfo info) {

        }
    }

    interface TaskHandlePopWindowPresenter extends IBasePresenter {
        List<TaskDetailInfo.ChildTaskList> getChildTasks();
        /**
         * The example id is passed as a String.
         */
        void loadTaskDetail(String exampleId);
        TaskMessageInfo getTaskMessage();

        /**
         * Takes the message as a String, yet getTaskMessage returns a TaskMessageInfo.
         */
        void setTaskMessage(String taskMessageJson);

        /**
         * cancelTask and loadSignActInfo take no arguments and act on the task the presenter already
         * holds.
         */
        void cancelTask();

        void loadSignActInfo();

    }
}
