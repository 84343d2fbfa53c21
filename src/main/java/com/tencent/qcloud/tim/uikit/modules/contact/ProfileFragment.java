/*
 * Base class for profile screens that holds a host-supplied listener for the send button;
 * subclasses read mListener, which stays null until setListener is called.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;

/**
 * 资料页的基类：宿主通过 {@link #setListener} 接收“发送”按钮
 */
public class ProfileFragment extends BaseFragment {
    protected OnButtonClickListener mListener;

    public void setListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnButtonClickListener {
        void onSendButtonClick(ContactItemBean contact);
    }
}
