/*
 * Shows a ShareToast with the GrowthInfo's showName and alert text, but only when the info is
 * non-null and its isShow field equals "1".
 */
package com.bralevan.common.utils;

import android.content.Context;

import com.bralevan.base.view.dialog.ShareToast;
import com.bralevan.model.common.model.GrowthInfo;

/**
 * 积分弹窗工具
 */
public final class GrowthDialogHelper {
  private static final String showFlag = "1";

  public static void showGrowthDialog(Context context, GrowthInfo growthInfo) {
    if (growthInfo != null && showFlag.equals(growthInfo.isShow)) {
      ShareToast shareToast = new ShareToast(context, growthInfo.showName, growthInfo.alert);
      shareToast.show();
    }
  }
}
