/*
 * Drives the shake lottery: one call fetches lottery info and the other submits a draw. Both send
 * a string payload through ActManageProcessor, using codes that ActManageAction posts as JSON.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.framework.lib.net.ResultListener;

public class TouchLotteryImp extends BaseModel {
    /**
     * 活动内容 摇一摇活动大赛获取抽奖信息
     */
    public void actManageLotteryInfo(String objLot, ResultListener resultListener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY_INFO, objLot.toString(), resultListener);
    }
    /**
     * 活动内容 摇一摇大赛用户点击抽奖功能按钮
     */
    public void actManageLottery(String objLot, ResultListener resultListener) {
        // Callers supply ready JSON text; toString() on a String returns it unchanged, and a null
        // value throws here.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY, objLot.toString(), resultListener);
    }
}
