/*
 * An app's package name with its version name and code, all in public fields.
 */
package com.dranoto.smartlife.frame.net.transport.bean;

/**
 * An installed app as kept in _app_info.
 */
public class AppInfo {
    public String pkg;
    public String versionName;
    public int versionCode;
}
