/*
 * Reads a string from the app's default shared preferences; a key that was never stored gives an
 * empty string.
 */
package com.zalrara.base.dataprovider;

import android.content.Context;
import android.preference.PreferenceManager;

public class VsUserConfig {

    public static String getDataString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
