// Stand-in for the AnyThink (TopOn) ad SDK, which no registry here serves: there is no ad network,
// so its set-up calls are only logged.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";

    /**
     * appKey is ignored here; the real SDK needs it.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId);
    }

    public static void setPersonalizedAdStatus(int status) {
        Log.i(TAG, "setPersonalizedAdStatus " + status);
    }
}
