/*
 * Reads the video list sort order from the app's default SharedPreferences, which are separate
 * from any named store.
 */
package com.zallalor.timber.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

public class PrefUtils {

    /**
     * Preference key under which the order String is saved.
     */
    private static final String VIDEO_SORT_ORDER = "video_sort_order";

    /**
     * The sort order saved for video lists, or the media store's default order when none is saved.
     */
    public static String getSortOrder(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(VIDEO_SORT_ORDER, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
    }
}
