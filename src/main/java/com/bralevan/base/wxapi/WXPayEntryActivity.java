package com.bralevan.base.wxapi;

/**
 * Declared under this package so it resolves under this package name; it adds nothing to the
 * superclass.
 */
public class WXPayEntryActivity extends com.bralevan.wxapi.WXPayEntryActivity {

}
