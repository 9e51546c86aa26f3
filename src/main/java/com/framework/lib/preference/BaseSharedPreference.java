package com.framework.lib.preference;

import com.framework.lib.preferences.BasePreferences;

/**
 * Key-value preferences under the name the recommendation cache uses; see {@link BasePreferences}.
 */
public abstract class BaseSharedPreference extends BasePreferences {
}
