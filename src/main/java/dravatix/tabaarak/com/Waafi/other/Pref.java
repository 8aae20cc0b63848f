/*
 * Opens the app-private preferences file named Waafi. The field is package-private, so only
 * classes in this package can reach it.
 */
package dravatix.tabaarak.com.Waafi.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's SharedPreferences.
 */
public class Pref {
    SharedPreferences preferences;

    public Pref(Context context) {
        preferences = context.getSharedPreferences("Waafi", Context.MODE_PRIVATE);
    }
}
