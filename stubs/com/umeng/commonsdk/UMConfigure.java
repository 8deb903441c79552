// Stand-in for UMeng analytics, which no registry here serves: nothing is sent, the call is logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void preInit(Context context, String appkey, String channel) {
        Log.i("UMConfigure", "preInit " + channel);
    }
}
