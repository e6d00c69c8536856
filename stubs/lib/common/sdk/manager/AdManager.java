// Stand-in for the ad SDK's manager (the ad library can't be had here): it only records its state.
package lib.common.sdk.manager;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    private boolean initialized;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context, boolean agreed) {
        initialized = agreed;
    }

    public void release() {
        initialized = false;
    }
}
