/*
 * Click listener that finishes the CheckNotReceivedPacketActivity held in its field whenever the
 * view it is attached to is clicked.
 */
package im.ui.group.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.manage.CheckNotReceivedPacketActivity;

public final class CheckPacketFinishListener implements View.OnClickListener {
    public final CheckNotReceivedPacketActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public CheckPacketFinishListener(CheckNotReceivedPacketActivity activity) {
        this.activity = activity;
    }
}
