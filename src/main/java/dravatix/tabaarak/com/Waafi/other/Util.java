package dravatix.tabaarak.com.Waafi.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network helper for the home screen.
 */
public class Util {
    private Context context;

    public Util(Context context) {
        this.context = context;
    }

    /**
     * True when the ConnectivityManager has an active network that is connected.
     */
    public boolean hasNetworkAccess() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
