/*
 * Carries the activity, the click listener and the two closing flags from the caller to
 * DialogUtils, which reads these package-private fields directly when it builds the dialog.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * What a dialog shows and how it may be closed; DialogUtils shows it.
 */
public class DialogBean {
    Activity activity;
    DialogUtils.DialogClickListener listener;
    /**
     * Both flags default to true, so a dialog that must be answered needs both setters called with
     * false before DialogUtils is built from the bean.
     */
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;

    /**
     * Sets up a dialog of the given type on the activity, reporting its keys to the listener. Type 9,
     * the privacy dialog, has the agreement links "0" and "1", agree "2" and decline "3".
     */
    public void showCustomerServiceDialog(Activity activity, int type, DialogUtils.DialogClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
