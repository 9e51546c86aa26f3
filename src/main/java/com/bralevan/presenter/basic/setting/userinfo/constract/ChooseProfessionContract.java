/*
 * Defines the profession screen's contract: a view base class whose hooks default to no-ops, and a
 * presenter API that loads a two-level profession list, records the chosen parent position, id and
 * name, and submits them. The presenter drives the view back through these hooks, for example by
 * selecting the parent of the saved profession after loading, showing the completion dialog, or
 * finishing with a result Intent after a save. The from-type decides which of these paths is
 * taken.
 */
package com.bralevan.presenter.basic.setting.userinfo.constract;

import android.content.Intent;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.userinfomanager.model.ProfessionInfo;
import com.bralevan.model.common.model.UserInfo;

import java.util.ArrayList;

/**
 * 选择职业页面
 */
public interface ChooseProfessionContract {

    /**
     * Every hook has an empty body, so a concrete view overrides only the callbacks its screen
     * needs.
     */
    public abstract class ChooseProfessionView extends ViewDelegate {

        public ChooseProfessionView(LoadingView target) {
            super(target);
        }

        /**
         * 选择父类
         * @param parentPosition
         */
        public void selectParentProfession(int parentPosition){}

        /**
         * 完善职业时候弹窗
         */
        public void showPerfectDialog(){}

        /**
         * 提交信息成功，带回结果
         */
        public void finishWithResult(Intent result){};

        /**
         * 接口验证通过，设置当前结果状态为pending状态
         * @param isPending 是否结果为等待状态
         */
        public void setResultPending(boolean isPending) {
        }

        public void dismissDialog() {
        }

        /**
         * 职业数据加载完成
         */
        public void onProfessionListLoaded() {
        }

        /**
         * 没有选中任何职业
         */
        public void onNoProfessionSelected() {
        }
    }

    public interface ChooseProfessionPresenterApi extends IBasePresenter {
        /**
         * 请求获取职业信息
         */
        void loadProfessions();

        /**
         *提交职业
         */
        void submit();

        /**
         * 获取职业列表
         */
        ArrayList<ProfessionInfo> getProfessionList();

        UserInfo getUserInfo();

        /**
         * 设置职业名称
         * @param professionName
         */
        void setProfessionName(String professionName);


        void setProfessionId(String id);

        /**
         * 设置父类Child所在的位置
         * @param position
         */
        void setParentProfessionPosition(int position);

        /**
         * 判断是否从完善数据页面进入
         * @return 来源类型
         */
        int getFromType();

        /**
         * When set to true, a later successful save keeps the user's stored profession and leaves
         * the dialog open.
         */
        void setKeepOpen(boolean keep);

        void saveUserInfo();
        /**
         * 获取上次选中的职业的id
         */
        String getProfessionId();
    }
}
