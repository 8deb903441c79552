// Stand-in for the AnyThink (TopOn) ad SDK, which no registry here serves. There is no ad network:
// a load takes a moment (LOAD_MS), then reports onAdLoaded(false) on the main thread and is ready; show puts a plain
// placeholder into the container, and a tap on it is the skip (onAdDismiss).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {
    static final long LOAD_MS = 300;
    private final ATSplashExListener listener;
    private boolean ready;

    /**
     * placementId and fetchAdTimeout are ignored; the real SDK loads that placement and calls
     * onAdLoadTimeout when the timeout passes, which never happens here.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready = true;
            listener.onAdLoaded(false);
        }, LOAD_MS);
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("广告 (点击跳过)");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 193, 7));
        ad.setTextColor(Color.BLACK);
        ad.setOnClickListener(v -> {
            container.removeView(ad);
            listener.onAdDismiss(new ATAdInfo(), new ATSplashAdExtraInfo());
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(new ATAdInfo());
    }
}
