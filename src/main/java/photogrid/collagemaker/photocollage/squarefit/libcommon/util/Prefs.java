/*
 * All four methods use one private SharedPreferences file and build the stored key by joining key
 * and placement with an underscore: key count with placement home gives count_home. A stored -1
 * reads the same as a missing value.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Numbers kept per key and placement; a value never stored reads as -1.
 */
public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, String placement) {
        return prefs(context).getInt(key + "_" + placement, -1);
    }

    public static long getLong(Context context, String key, String placement) {
        return prefs(context).getLong(key + "_" + placement, -1);
    }

    public static void putInt(Context context, String key, String placement, int value) {
        // apply() writes to disk in the background, but the next read sees the new value at once.
        prefs(context).edit().putInt(key + "_" + placement, value).apply();
    }

    public static void putLong(Context context, String key, String placement, long value) {
        prefs(context).edit().putLong(key + "_" + placement, value).apply();
    }
}
