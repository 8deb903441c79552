/*
 * Runs the launch flow: a task-root launch bumps a stored open counter, fetches an audit config
 * from a server on a worker thread, then on the UI thread shows a consent dialog on first install
 * or goes straight to initSDK. initSDK sets up analytics or the TopOn privacy switch, and the ad
 * SDK, then either loads an open-screen ad or continues to checkPermission. checkPermission either
 * requests runtime permissions or opens AppActivity, passing isAudit. isShow, isAudit and isFirst
 * are written on worker threads and read later on others. onResume and the ad listener share
 * needShowSplashAd and inForeBackground, so an ad that loaded while paused is shown on resume.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.timeaforce.piaoxiangmeishifang.R;

import org.cocos2dx.javascript.topon.TopOnPrivacy;
import org.cocos2dx.javascript.topon.TopOnUtils;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Requested together, and only when checkPermission finds at least one not granted.
     */
    public static final String[] NEED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * onRequestPermissionsResult reacts only to results carrying this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x1999;
    String TAG = "==SplashActivity";

    /**
     * Stays true until showPrivacyDialog reads storage, so onResume cannot show an ad before that
     * read.
     */
    boolean isFirst = true;
    public boolean isShowOpenAd = false;
    private FrameLayout mSplashContainer;
    /**
     * Counts presses of the decline key in the consent dialog; the third press exits the process.
     */
    int index = 0;
    /**
     * Overwritten by the server's is_show; stays 1 if the request fails or the response has no
     * data.
     */
    int isShow = 1;
    public boolean isAudit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .transparentBar()
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
        // Workaround: ignore a second launch from the icon when the task already exists
        if (!isTaskRoot()) {
            finish();
            Log.w(TAG, "SplashActivity [Workaround] Ignore the activity started from icon!");
            return;
        } else {
            showSplash();
        }
    }

    private void showSplash() {
        setContentView(R.layout.activity_splash);
        View baiduLayout = findViewById(R.id.baidu_layout);
        if (ChannelSDK.channel.equals("baidu")) {
            baiduLayout.setVisibility(View.VISIBLE);
        }
        mSplashContainer = findViewById(R.id.splash_container);
        ImageView ksad_author_icon_frame = findViewById(com.meishu.sdk.R.id.ksad_author_icon_frame);
        // A missing key reads as 4 and is not bumped. After a denied permission request stores 0,
        // the next launches store 1, 2, 3, then 4, where it stays.
        int opentimesI = Util.getLocalDataI(SplashActivity.this, "OPENTIMES", 4);
        if (opentimesI < 4) {
            opentimesI++;
            Util.saveLocalDataI(SplashActivity.this, "OPENTIMES", opentimesI);
        }
        checkAudit();

    }


    /**
     * Any exception, from the request, JSON parsing or a missing audit_switch_info, still leads to
     * showPrivacyDialog with the current defaults; Global.isShow keeps its old value if the
     * failure comes before it is set.
     */
    void checkAudit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        Log.i("===why=", "checkPermission1");
                        String result = Util.sendPost(Constants.shenheUrl, "");

                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // getJSONObject throws when the key is absent, unlike the opt calls,
                            // which sends control to the catch block.
                            JSONObject auditJson = data.getJSONObject("audit_switch_info");
                            isShow = auditJson.optInt("is_show");
                            Global.initAd = data.optInt("init_ad");
                            Constants.userXieyiUrl = data.optString("user_agreement");
                            Constants.yinsiUrl = data.optString("privacy_agreement");
                            Constants.toponRewardedScreenId = data.optString("video_id");
                        }
                    Global.isShow = isShow;
                        if (isShow == 0) {
                            isAudit = true;
                        }
                        showPrivacyDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    showPrivacyDialog();
                }
            }
        }).start();
    }

    private void showPrivacyDialog() {
        // Posted to the UI thread because checkAudit calls this from its worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isFirst = Util.getLocalDataB(SplashActivity.this, "ISFIRSTINSTALL", true);
                if (isFirst) {
                    DialogBean dialogBean = new DialogBean();
                    dialogBean.showCustomerServiceDialog(SplashActivity.this, 9, new DialogUtils.DialogClickListener() {
                        @Override
                        public void onDialogClick(String key) {
                            // Keys 0 and 1 open the two agreement URLs in a viewer, 2 accepts, and
                            // 3 declines.
                            if ("0".equals(key)) {
                                Uri uri = Uri.parse(Constants.userXieyiUrl);
                                Intent intent =
                                        new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if ("1".equals(key)) {
                                Uri uri = Uri.parse(Constants.yinsiUrl);
                                Intent intent =
                                        new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if ("2".equals(key)) {
                                initSDK();
                            } else if ("3".equals(key)) {
                                // The toast shows on every decline; on the third, the activity
                                // finishes and the process exits 400 ms later.
                                index++;
                                if (index == 3) {
                                    finish();
                                    mSplashContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            System.exit(0);
                                        }
                                    }, 400);
                                }
                                Toast.makeText(SplashActivity.this, "请阅读后点击同意并继续", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Not cancelable, so the user can only leave the dialog through its buttons.
                    dialogBean.setCancelable(false);
                    dialogBean.setCanceledOnTouchOutside(false);
                    DialogUtils mDialogUtils = new DialogUtils(dialogBean);
                    mDialogUtils.show();
                } else {
                    initSDK();
                }
            }
        });
    }

    void initSDK(){

        // In audit mode the vivo channel gets TopOnPrivacy.closePrivacy; otherwise UMeng is
        // pre-initialized.
        if (isAudit) {
            if (ChannelSDK.isVivoChannel()) {
                TopOnPrivacy.closePrivacy();
            }
        } else {
            UMengTongji.getInstance().preInit(MyApplication.myApp);
        }
        // 广告sdk初始化
        if (Global.initAd == 1) {
            // Runs only when the server sent init_ad equal to 1.
            TopOnUtils.INSTANCE.initTopOnSdk(MyApplication.myApp);
        }
        // Read from storage with default false; the ad path also needs a launch that is not the
        // first install.
        isShowOpenAd = Util.getLocalDataB(MyApplication.myApp, "OPENSCREENAD", false);
        if (!isFirst && isShowOpenAd) {//看开屏广告
            initOpenScreenAd(mSplashContainer);
        } else {
            checkPermission();
        }
    }

    /**
     * Runs on a new thread, so requestPermissions and goToMainActivity are called from that worker
     * thread.
     */
    public void checkPermission() {
        Log.i("===why=", "Splash-checkPermission");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int opentimesI = Util.getLocalDataI(SplashActivity.this, "OPENTIMES", 4);
                    Log.i("===why=", "checkPermission3=" + isShow + "=" + opentimesI);
                    // With OPENTIMES at 2 after a denial, this opens AppActivity at once with
                    // isAudit true; the oppo and vivo channels are never prompted.
                    if (isShow == 0 || opentimesI < 4) {
                        isAudit = true;
                        goToMainActivity();
                    } else {
                        if (ChannelSDK.channel.equals("oppo") || ChannelSDK.channel.equals("vivo")) {
                            goToMainActivity();
                        } else {
                            boolean allGranted = checkPermissionAllGranted1(NEED_PERMISSIONS);
                            Log.i("===why=", "checkPermission3" + allGranted);
                            if (!allGranted) {
                                ActivityCompat.requestPermissions(SplashActivity.this, NEED_PERMISSIONS, PERMISSION_REQUEST_CODE);
                            } else {
                                goToMainActivity();
                            }
                        }
                    }
                } catch (Exception e) {
                    // After an exception, permissions are checked without the audit, counter and
                    // channel checks above.
                    e.printStackTrace();
                    Log.i("===why=", "checkPermission2");
                    boolean allGranted = checkPermissionAllGranted(NEED_PERMISSIONS);
                    if (!allGranted) {
                        ActivityCompat.requestPermissions(SplashActivity.this, NEED_PERMISSIONS, PERMISSION_REQUEST_CODE);
                    } else {
                        goToMainActivity();
                    }
                }
            }
        }).start();

    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    boolean checkPermissionAllGranted1(String[] permissions) {
        Log.i("===why=", "Splash-checkPermissionAllGranted1");
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * Clearing ISFIRSTINSTALL makes later launches skip the consent dialog and allows the
     * open-screen ad.
     */
    private void goToMainActivity() {
        Util.saveLocalDataB(SplashActivity.this, "ISFIRSTINSTALL", false);
        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
        intent.putExtra("isAudit", isAudit);
        startActivity(intent);
        finish();
        // Passing 0 and 0 removes the transition animation between splash and AppActivity.
        overridePendingTransition(0, 0);
    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        Log.i("===why=", "Splash-checkPermissionAllGranted");
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("===why=", "Splash-onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Requesting permission may be canceled if the dialog is interactively with the user.
            // In this case `grantResults` will be empty(zero length).
            boolean granted = true;
            // With a zero-length result the loop never runs and granted stays true, so a cancelled
            // request counts as granted and leaves OPENTIMES alone.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                Log.d(TAG, "=====OPENTIMES=1");
            } else {
                Log.d(TAG, "=====OPENTIMES=2");
                // Resetting to 0 means the next three launches read 1, 2 and 3 and skip the
                // prompt; the fourth reads 4 and asks again.
                Util.saveLocalDataI(SplashActivity.this, "OPENTIMES", 0);
            }
            // AppActivity opens whether or not the permissions were granted.
            goToMainActivity();
        }
    }

    /**
     * Set by onAdLoaded when the ad arrives while this activity is paused; onResume consumes it
     * once.
     */
    public boolean needShowSplashAd;
    /**
     * True between onResume and onPause; onAdLoaded uses it to decide between showing now and
     * waiting for resume.
     */
    public boolean inForeBackground;

    /**
     * Created by initOpenScreenAd; stays null on launches that skip the ad.
     */
    public ATSplashAd splashAd;

    @Override
    protected void onResume() {
        super.onResume();
        inForeBackground = true;
        // An ad that loaded while paused is shown on the next resume, once; if it is no longer
        // ready, the launch moves on.
        if (!isFirst && isShowOpenAd && needShowSplashAd) {
            needShowSplashAd = false;
            if (splashAd != null && splashAd.isAdReady()) {
                splashAd.show(this, mSplashContainer);
            } else {
                checkPermission();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeBackground = false;
    }


    /**
     * No ad, a timeout, a dismissed ad or a not-ready ad each call checkPermission, so the launch
     * moves on whatever the ad does.
     */
    public void initOpenScreenAd(final ViewGroup mSplashContainer) {
        ATSplashExListener listener = new ATSplashExListener() {
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onAdLoaded(boolean isTimeout) {
                Log.i(TopOnUtils.TAG, "onAdLoaded");
                // A load after the timeout comes after onAdLoadTimeout has already moved on.
                if (isTimeout) {
                    return;
                }
                if (!inForeBackground) {
                    Log.i(TopOnUtils.TAG, "onAdLoaded: is background");
                    needShowSplashAd = true;
                } else {
                    // Checked again because the ad may have become unusable between loading and
                    // this callback.
                    if (!splashAd.isAdReady()) {
                        Log.i(TopOnUtils.TAG, "onAdLoaded: no cache");
                        checkPermission();
                    } else {
                        splashAd.show(SplashActivity.this, mSplashContainer);
                    }
                }

            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e(TopOnUtils.TAG, "onNoAdError:" + adError.getFullErrorInfo());
                checkPermission();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                Log.i(TopOnUtils.TAG, "onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                Log.i(TopOnUtils.TAG, "onAdClick");
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                Log.i(TopOnUtils.TAG, "onAdDismiss");
                // Closing the ad is the normal path from the open-screen ad on to AppActivity.
                checkPermission();
            }

            @Override
            public void onAdLoadTimeout() {
                Log.i(TopOnUtils.TAG, "onAdLoadTimeout");
                checkPermission();
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

            }
        };

        // The last parameter is the load timeout in milliseconds
        splashAd = new ATSplashAd(this, Constants.toponOpenScreenId, listener, 3000);

        // An ad already cached is shown at once; otherwise loading starts and the listener takes
        // over.
        if (splashAd.isAdReady()) {
            splashAd.show(this, mSplashContainer);
        } else {
            splashAd.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {

        }
    }

}
