/*
 * Builds one Dialog from a DialogBean, binds four views of the privacy layout to the keys 0 to 3,
 * and passes each tap to the bean's listener; call show() after construction.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.view.View;

import com.timeaforce.piaoxiangmeishifang.R;

/**
 * Shows the dialog that a DialogBean describes: the privacy dialog (type 9), this shell's only one.
 */
public class DialogUtils {
    public interface DialogClickListener {
        void onDialogClick(String key);
    }

    private final Dialog dialog;

    public DialogUtils(final DialogBean bean) {
        dialog = new Dialog(bean.activity);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(bean.cancelable);
        dialog.setCanceledOnTouchOutside(bean.canceledOnTouchOutside);
        bind(R.id.privacy_user_agreement, "0", false, bean.listener);
        bind(R.id.privacy_policy, "1", false, bean.listener);
        bind(R.id.privacy_agree, "2", true, bean.listener);
        bind(R.id.privacy_decline, "3", false, bean.listener);
    }

    private void bind(int id, final String key, final boolean closes, final DialogClickListener listener) {
        dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only agree closes the dialog here, and it does so before the listener runs; the
                // links and decline leave it open, so the listener decides what happens next.
                if (closes) {
                    dialog.dismiss();
                }
                listener.onDialogClick(key);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
