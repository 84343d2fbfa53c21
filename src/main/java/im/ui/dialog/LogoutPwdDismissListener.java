/*
 * Click listener that dismisses the LogoutPwdDialog held in its field whenever the view it is
 * attached to is clicked.
 */
package im.ui.dialog;

import android.view.View;

import com.tencent.qcloud.tim.uikit.component.dialog.LogoutPwdDialog;

public final class LogoutPwdDismissListener implements View.OnClickListener {
    public final LogoutPwdDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public LogoutPwdDismissListener(LogoutPwdDialog dialog) {
        this.dialog = dialog;
    }
}
