/*
 * Lists the members of a house and deletes one, both forwarding the caller's map and listener to
 * the community processor under separate actions.
 */
package com.bralevan.model.basic.numeric.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.numeric.action.NumericActionType;
import com.bralevan.model.basic.numeric.logic.NumericCommunityProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class MemberManageModel extends BaseModel {

    public void loadMemberList(Map<String,String> params, ResultListener resultListener){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.GET_HOUSEUSERLIST, params, null, resultListener);
    }

    /**
     * Same processor and call shape as loadMemberList, so only the action differs; the caller's
     * map decides what is deleted.
     */
    public void deleteMember(Map<String,String> params, ResultListener resultListener){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.DEL_HOUSEUSER_BY_USERID, params, null, resultListener);
    }
}
