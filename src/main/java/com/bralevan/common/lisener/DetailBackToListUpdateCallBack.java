/*
 * Declares the callbacks through which an idle item or a UGC item asks to open its detail screen,
 * passing the item along. It is Serializable so an implementation can travel inside a Bundle or
 * Intent.
 */
package com.bralevan.common.lisener;

import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;

import java.io.Serializable;

public interface DetailBackToListUpdateCallBack extends Serializable {

    void idleTurnToDetailActivity(IdleVo idleVo);

    void ugcTurnToDetailActivity(UGCModelInfo businessVo, boolean needRefreshSelf);
}
