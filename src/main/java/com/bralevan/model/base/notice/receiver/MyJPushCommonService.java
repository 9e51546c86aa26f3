/*
 * Subclasses the JPush JCommonService without adding or overriding any behaviour.
 */
package com.bralevan.model.base.notice.receiver;

import cn.jpush.android.service.JCommonService;

public class MyJPushCommonService extends JCommonService{
}
