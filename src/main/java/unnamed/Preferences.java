/*
 * Reads and writes boolean flags in the private SharedPreferences file pdf_merge; hintKey is one
 * such key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in SharedPreferences; an unwritten flag reads true.
 */
public final class Preferences {
    public static final String hintKey = "show_drag_hint";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("pdf_merge", Context.MODE_PRIVATE);
    }

    public static boolean readFlag(Context context, String key) {
        return preferences(context).getBoolean(key, true);
    }

    public static void writeFlag(Context context, String key, boolean value) {
        // apply commits to memory at once, so readFlag sees the value right away, while the disk
        // write finishes in the background.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
