/*
 * Tracks every activity of the app through Android lifecycle callbacks, keeping a static stack of
 * live activities and a set of their simple class names, and counts started activities to notice
 * when the app goes to the background, at which point it calls the JavaScript function
 * Global.exitApp. register must be called with the Application before the stack and set fill up.
 * On resume of most activities, flags in Global decide whether a top bar with a close text and a
 * delayed close image is laid over the activity, and whether a tips view is added one second
 * later. finishAllActivity empties the stack, so getTopActivity must not be called afterwards
 * until a new activity is created.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.timeaforce.piaoxiangmeishifang.R;

import java.util.HashSet;
import java.util.Stack;

public class GlobalActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";

    /**
     * Double-checked locking in register means the callbacks are registered with the Application
     * once, however often register is called.
     */
    private static GlobalActivityLifecycle sInstance;
    /**
     * Holds simple names, so two live instances of one class share an entry and destroying either
     * removes the name for both.
     */
    private static HashSet<String> mActivityNameSet = new HashSet<>();
    /**
     * Ordered by creation, not by what is in front: the top is the most recently created activity
     * still on the stack.
     */
    private static Stack<Activity> mStackActivity = new Stack<>();
    /**
     * The overlay last added by jumpTTRewardExpressVideoActivity; it is cleared when its own
     * activity is destroyed or on the next qualifying resume, so it does not outlive that
     * activity.
     */
    public static View jumpAdLayout;

    public static void register(Application application) {
        if (sInstance == null) {
            synchronized (GlobalActivityLifecycle.class) {
                if (sInstance == null) {
                    sInstance = new GlobalActivityLifecycle();
                    application.registerActivityLifecycleCallbacks(sInstance);
                }
            }
        }
    }

    /**
     * Stack.peek throws EmptyStackException when the stack is empty, for example right after
     * finishAllActivity.
     */
    public static Activity getTopActivity() {
        return mStackActivity.peek();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String activityName = activity.getClass().getSimpleName();
        mActivityNameSet.add(activityName);
        mStackActivity.push(activity);
        Log.d(TAG, "onActivityCreated name:" + activityName);
    }

    public void onActivityDestroyed(Activity activity) {
        // Removes by position rather than popping, since the destroyed activity need not be the
        // top one.
        int indexOf = mStackActivity.indexOf(activity);
        // The activity may already have been popped by finishAllActivity
        Activity activityPop = indexOf >= 0 ? mStackActivity.remove(indexOf) : activity;

        mActivityNameSet.remove(activity.getClass().getSimpleName());
        // A view inflated with View.inflate(activity, ...) has that activity as its context, so
        // this identity check finds the overlay owned by the destroyed activity.
        if (jumpAdLayout != null && jumpAdLayout.getContext() == activity) {
            jumpAdLayout = null;
        }
        Log.d(TAG, String.format("onActivityDestroyed name:%s, stackActivity pop Activity name :%s",
                activity.getClass().getSimpleName(), activityPop.getClass().getSimpleName()));
    }

    private int countActivity = 0; //可见Activity的数量
    private boolean isBackground = false;

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted name:" + activity.getClass().getSimpleName());
        // Start comes before the previous activity's stop, so switching A to B goes 1, 2, 1 and
        // never hits 0; only leaving every activity brings it to 0.
        countActivity++;
        if (countActivity == 1 && isBackground) {
            Log.e("MyApplication", "onActivityStarted: 应用进入前台");
            isBackground = false;
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        String activityName = activity.getClass().getSimpleName();
        Log.d(TAG, "onActivityResumed name:" + activityName);
        // AppActivity and TuXiaoChaoFeedbackActivity never get the overlay; any other activity
        // gets it when isCanJump is set or playingAdType is 4.
        if (!"AppActivity".equals(activityName) && !"TuXiaoChaoFeedbackActivity".equals(activityName)) {
            Log.d(TAG, "=interstitialVideoAdCloseTime=" + Global.interstitialVideoAdCloseTime);
            Log.d(TAG, "=playingAdType=" + Global.playingAdType);
            jumpAdLayout = null;
            if (Global.isCanJump) {
                jumpTTRewardExpressVideoActivity(activity);
            } else if (Global.playingAdType == 4) {
                jumpTTRewardExpressVideoActivity(activity);
            }
            // Reset after each qualifying resume, so the ad type applies to one resume only.
            Global.playingAdType = 0;
        }
        if (!"RewardvideoPortraitADActivity".equals(activityName) && !"AppActivity".equals(activityName)) {
            // Runs 1000 ms later on the main looper; the flag is cleared before the view is added,
            // so one flag setting yields at most one tips view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "=showVideoTips=" + Global.showVideoTips);
                    if (Global.showVideoTips && activity != null) {
                        Log.d(TAG, "显示视频提示");
                        Global.showVideoTips = false;
                        showAdTipsExpressVideoActivity(activity);
                    }
                }
            }, 1000);
        } else {
            // Clearing the flag here keeps a pending tip from carrying over to a later activity.
            Global.showVideoTips = false;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused name:" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped name:" + activity.getClass().getSimpleName());
        //应用退出到后台
        countActivity--;
        // isBackground makes Global.exitApp fire once per trip to the background, not once per
        // stop.
        if (countActivity <= 0 && !isBackground) {
            isBackground = true;
            Utility.callJavaScript(String.format("Global.exitApp()"));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Finishes activities newest first; their later onActivityDestroyed calls find indexOf at -1
     * and log the activity itself.
     */
    public static void finishAllActivity() {
        if (mStackActivity == null || mStackActivity.empty()) {
            return;
        }

        mActivityNameSet.clear();
        while (!mStackActivity.empty()) {
            mStackActivity.pop().finish();
        }
    }

    /**
     * True if any one name is live; an empty argument list returns false.
     */
    public static boolean isContainActivity(String... targetActivityNames) {
        for (String targetActivityName : targetActivityNames) {
            if (mActivityNameSet.contains(targetActivityName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isContainActivity(String targetActivityName) {
        return mActivityNameSet.contains(targetActivityName);
    }

    /**
     * The close text is shown only when playingAdType is 2 and opens a confirm dialog; the close
     * image starts hidden and finishes the top activity.
     */
    private void jumpTTRewardExpressVideoActivity(final Activity activity) {
        final View closeAdLayout = View.inflate(activity, R.layout.ad_top_close_layout, null);
        jumpAdLayout = closeAdLayout;
        final TextView jump_ad_close = closeAdLayout.findViewById(R.id.ad_top_close);
        jump_ad_close.setVisibility(Global.playingAdType == 2 ? View.VISIBLE : View.GONE);
        activity.addContentView(closeAdLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        jump_ad_close.setEnabled(true);
        jump_ad_close.setClickable(true);
        jump_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity curAct = getTopActivity();
                // The name check uses the activity captured when the overlay was built, while the
                // dialog is built on the current top activity.
                if (!"AppActivity".equals(activity.getClass().getSimpleName())) {
                    jumpAdConfirmDialog(curAct);
                }
            }
        });
        jump_ad_close.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAdLayout.setVisibility(View.VISIBLE);
            }
        }, 0);
        final ImageView ad_close = closeAdLayout.findViewById(R.id.ad_close);
        ad_close.setVisibility(View.GONE);
        ad_close.setEnabled(true);
        ad_close.setClickable(true);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity curAct = getTopActivity();
                if (!"AppActivity".equals(activity.getClass().getSimpleName())) {
                    curAct.finish();
                }
            }
        });
        // The close image appears interstitialVideoAdCloseTime ms later, only for type 4; a
        // negative value keeps it hidden.
        if (Global.interstitialVideoAdCloseTime >= 0 && Global.playingAdType == 4) {
            ad_close.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad_close.setVisibility(View.VISIBLE);
                }
            }, Global.interstitialVideoAdCloseTime);
        }
    }

    /**
     * Any failure while inflating or adding is printed and swallowed, so the delayed tip never
     * crashes the resumed activity.
     */
    private void showAdTipsExpressVideoActivity(final Activity activity){
        try {
            View adTips = View.inflate(activity, R.layout.ad_taost, null);
            activity.addContentView(adTips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The positive button only dismisses; the negative one finishes the given activity and then
     * calls ChannelSDK.myJumpRewardVideo.
     */
    private static void jumpAdConfirmDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog);
        builder.setTitle("观看完整视频才能获得奖励");
        builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("放弃奖励", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                activity.finish();
                ChannelSDK.getInstance().myJumpRewardVideo();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
