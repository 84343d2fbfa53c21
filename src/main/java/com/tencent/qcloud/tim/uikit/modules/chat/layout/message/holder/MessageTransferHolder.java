/*
 * Binds a money-transfer custom message: a formatted amount, a message line and a label, with the
 * bubble stripped and left margins set by sender side. The message line starts as the bean's
 * content and is then replaced for the custom-int states listed in updateRedPackState, which also
 * sets the card's opacity. As in the sibling holders, layoutViews caches the message and position
 * so addMessageContentView can re-run the base layout around an injected content view.
 * addMessageItemView swaps in a whole replacement item view.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class MessageTransferHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private ConstraintLayout mItemLayout;
    private TextView mTvAmount;
    private TextView mTvMessage;
    private TextView mTvlabel;
    private int mPosition;
    private MessageInfo mMessageInfo;

    public MessageTransferHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_transfer;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_transfer_item_layout);
        mTvAmount = rootView.findViewById(R.id.msg_transfer_tv_amount);
        mTvMessage = rootView.findViewById(R.id.msg_transfer_tv_message);
        mTvlabel = rootView.findViewById(R.id.msg_transfer_tv_label);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
    	// Clickability is cleared before binding; only a message with a custom payload gets a
    	// listener, whose registration makes the layout clickable again. Without a payload, a
    	// recycled holder ignores taps.
    	mItemLayout.setClickable(false);
        CustomMessageBean customMessage = msg.getCustomMessage();
        if (customMessage != null) {
            mTvAmount.setText(StringUtil.transformMoney(customMessage.getMoney()));
            mTvMessage.setText(customMessage.getContent());
            // This runs after the content text is set, so states 0 and 3 override it with their
            // fixed strings.
            updateRedPackState(msg, customMessage);
            mItemLayout.setOnClickListener(v -> handleItemClick(position, msg, v));
        }
        setViewMargin(msg.isSelf());
        // Removing the bubble background and padding lets the transfer card fill the content
        // frame.
        msgContentFrame.setBackground(null);
        msgContentFrame.setPadding(0,0,0,0);
    }

    private void setViewMargin(boolean isSelf) {
        ConstraintLayout.LayoutParams tvAmountLayoutParams = (ConstraintLayout.LayoutParams) mTvAmount.getLayoutParams();
        ConstraintLayout.LayoutParams tvTypeLayoutParams = (ConstraintLayout.LayoutParams) mTvlabel.getLayoutParams();
        // Self messages shift the amount and label 9 dp further left (65 versus 74 dp, and 12
        // versus 21 dp). setLayoutParams re-applies the changed params.
        tvAmountLayoutParams.leftMargin = SmartUtil.dp2px(isSelf ? 65.0f : 74.0f);
        tvTypeLayoutParams.leftMargin = SmartUtil.dp2px(isSelf ? 12.0f : 21.0f);
        mTvAmount.setLayoutParams(tvAmountLayoutParams);
        mTvlabel.setLayoutParams(tvTypeLayoutParams);
    }

    private synchronized void updateRedPackState(final MessageInfo msg, CustomMessageBean customBean) {
        int customInt = msg.getCustomInt();
        // Only states 0 and 3 change the text.
        switch (customInt) {
            case 0: // 正常状态
                mTvMessage.setText(R.string.transfer_msg_succeeded);
                mItemLayout.setAlpha(1f);
                break;

            case 3: // 已领取
                mTvMessage.setText(R.string.red_pack_received);
                // A received transfer is dimmed to 0.6, slightly less than the red-packet holder's
                // 0.5.
                mItemLayout.setAlpha(0.6f);
                break;

            // Other states keep the getContent() text at full opacity, whatever a reused view had.
            default:
                mItemLayout.setAlpha(1f);
                break;

        }
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
    	this.mMessageInfo = msg;
    	this.mPosition = position;
    	super.layoutViews(msg, position);
    }
    
    @Override
    public void addMessageContentView(View contentView) {
        // This depends on layoutViews having run first. Otherwise the cached message is null when
        // the base layout re-runs.
        hideAll();
        super.layoutViews(mMessageInfo,mPosition);
        if (contentView != null) {
        	for(int i=0;i<msgContentFrame.getChildCount();i++) {
                View v = msgContentFrame.getChildAt(i);
                v.setVisibility(View.GONE);
            }
        	// Removing before adding keeps a view already in the frame from being added twice.
        	msgContentFrame.removeView(contentView);
            msgContentFrame.addView(contentView);
        }
    }
    
    @Override
    public void addMessageItemView(View itemView) {
        hideAll();
        if (itemView != null) {
            ((RelativeLayout) rootView).removeView(itemView);
            ((RelativeLayout) rootView).addView(itemView);
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    private void handleItemClick(int position, MessageInfo msg, View view) {
    	onItemClickListener.onMessageOnClick(view,position, msg);
    }
    
    private void hideAll() {
    	RelativeLayout viewGroup = (RelativeLayout) rootView;
    	for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            v.setVisibility(View.GONE);
        }
    }
}
