package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * What a dialog shows and how it may be closed; DialogUtils shows it.
 */
public class DialogBean {
    /** The privacy dialog: agreement links "0" and "1", agree "2", decline "3". */
    public static final int TYPE_PRIVACY = 9;

    Activity activity;
    int type;
    DialogUtils.DialogClickListener listener;
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;

    /** Sets up a dialog of the given type on the activity, reporting its keys to the listener. */
    public void showCustomerServiceDialog(Activity activity, int type, DialogUtils.DialogClickListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
