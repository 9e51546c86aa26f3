package com.bralevan.base.wxapi;

/**
 * Declared under this package so it resolves under this package name, with all behavior inherited
 * from the superclass.
 */
public class WXEntryActivity extends com.bralevan.wxapi.WXEntryActivity {

}
