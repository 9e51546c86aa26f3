package com.framework.lib.preferences;

/**
 * Key-value preferences under the name the approval screens use; see {@link BasePreferences}.
 */
public abstract class BaseSharedPreferences extends BasePreferences {
}
