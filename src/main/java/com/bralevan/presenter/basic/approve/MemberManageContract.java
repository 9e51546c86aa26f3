/*
 * Contract for a house's member screen: the presenter loads and deletes the members of the house
 * named in the launching intent, then calls showMemberList once the list from getMembers has been
 * refilled.
 */
package com.bralevan.presenter.basic.approve;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.HouseMemberInfo;

import java.util.List;

/**
 * 主要内容：房屋成员视图契约
 * 应用模块：基础模块
 */

public interface MemberManageContract {

    interface IMemberManagePresenter extends IBasePresenter {

        void loadMembers();

        List<HouseMemberInfo> getMembers();

        void deleteMember(HouseMemberInfo memberInfo);

    }

    class MemberManageView extends ViewDelegate {
        public MemberManageView(LoadingView view) {
            super(view);
        }

        public void showMemberList(){};

    }
}
