/*
 * Binds a red-packet style custom message showing a title, a label, a yen-prefixed amount, a
 * formatted send time and a state line whose text and opacity come from the message's custom int.
 * The bubble background and padding are stripped so the packet layout fills the content frame, and
 * the left margins of title and label shift by sender side. For message type "8" the group id is
 * read from the message's extra JSON and stored on the custom bean before binding. layoutViews
 * caches the message and position, which addMessageContentView later reuses to re-run the base
 * layout around an injected content view.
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
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePacketHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private static final String TAG = MessagePacketHolder.class.getSimpleName();

    private ViewGroup mItemLayout;
    private TextView mTvPacketTitle;
    private TextView mTvPacketState;
    private TextView mTvTime;
    private TextView mPacketType;
    private TextView mPacketMoney;
    private int mPosition;
    private MessageInfo mMessageInfo;

    public MessagePacketHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_packet;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_packet_item_layout);
        mTvPacketTitle = rootView.findViewById(R.id.msg_packet_tv_title);
        mTvPacketState = rootView.findViewById(R.id.msg_packet_tv_state);
        mTvTime = rootView.findViewById(R.id.msg_packet_tv_time);
        mPacketType = rootView.findViewById(R.id.msg_packet_tv_label);
        mPacketMoney = rootView.findViewById(R.id.msg_packet_tv_money);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
    	// Clickability is cleared first, and bindPacketData's setOnClickListener makes the layout
    	// clickable again. A recycled holder whose message has no custom payload therefore ignores
    	// taps instead of firing a stale listener.
    	mItemLayout.setClickable(false);
        CustomMessageBean customMessage = msg.getCustomMessage();
        if (customMessage != null) {
            bindPacketData(msg, customMessage, position);
            mPacketMoney.setText("\u00a5 " + customMessage.getMoney());
        }
        setViewMargin(msg.isSelf());
        // Clearing the background and padding removes the chat bubble around the packet card.
        msgContentFrame.setBackground(null);
        msgContentFrame.setPadding(0,0,0,0);
    }

    private void bindPacketData(final MessageInfo msg, CustomMessageBean customBean, int position) {
        // Only this type reads the extra JSON. A missing "qunid" leaves the bean's group id
        // untouched, and a parse failure is only printed, so the label is still set.
        if (customBean.getMsgType().equals("8")) {
            try {
                JSONObject dataInfo = new JSONObject(msg.getExtra().toString());
                if (dataInfo.has("qunid")) {
                    int groupid = dataInfo.getInt("qunid");
                    customBean.setGroupId(groupid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPacketType.setText(R.string.avatar_operating_b);
        } else {
            mPacketType.setText(R.string.msg_red_pack);
        }
        mTvPacketTitle.setText(customBean.getName());
        // The message time is in seconds. Multiplying by a long literal keeps the product in long
        // arithmetic, so 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
        long ts = msg.getMsgTime() * 1000L;
        String text = DateTimeUtil.getTimeFormatText(new Date(ts));
        mTvTime.setText(text);
        // The state is applied after the title, so updateRedPackState's title and state text are
        // what finally show.
        updateRedPackState(msg, customBean);
        mItemLayout.setOnClickListener(v -> handleItemClick(position, msg, v));
    }

    private void setViewMargin(boolean isSelf) {
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) mTvPacketTitle.getLayoutParams();
        ConstraintLayout.LayoutParams tvTypeLayoutParams = (ConstraintLayout.LayoutParams) mPacketType.getLayoutParams();
        // Self messages sit 9 dp further left on both views: 65 versus 74 dp for the title and 12
        // versus 21 dp for the label. setLayoutParams re-applies the mutated params so the change
        // takes effect.
        titleLayoutParams.leftMargin = SmartUtil.dp2px(isSelf ? 65.0f : 74.0f);
        tvTypeLayoutParams.leftMargin = SmartUtil.dp2px(isSelf ? 12.0f : 21.0f);
        mTvPacketTitle.setLayoutParams(titleLayoutParams);
        mPacketType.setLayoutParams(tvTypeLayoutParams);
    }

    private synchronized void updateRedPackState(final MessageInfo msg, CustomMessageBean customBean) {
        // Every branch sets alpha, so a recycled view never keeps the previous message's opacity.
        // Only state 0 is fully opaque; states 1, 2 and any unknown value are dimmed to half.
        int customInt = msg.getCustomInt();
        switch (customInt) {
            case 0: // 正常状态
                mTvPacketTitle.setText(customBean.getName());
                mTvPacketState.setText(R.string.red_packet_check);
                mItemLayout.setAlpha(1f);
                break;
            case 1: // 领完了
                mTvPacketTitle.setText(customBean.getName());
                mTvPacketState.setText(R.string.red_pack_received);
                mItemLayout.setAlpha(0.5f);
                break;
            case 2: // 过期了
                mTvPacketTitle.setText(customBean.getName());
                mTvPacketState.setText(R.string.red_pack_expired);
                mItemLayout.setAlpha(0.5f);
                break;
            default:
                mTvPacketTitle.setText(customBean.getName());
                mTvPacketState.setText(R.string.red_pack_received);
                mItemLayout.setAlpha(0.5f);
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
        // This relies on layoutViews having cached the message and position; before that the base
        // layout would run with a null message.
        hideAll();
        super.layoutViews(mMessageInfo,mPosition);
        if (contentView != null) {
        	for(int i=0;i<msgContentFrame.getChildCount();i++) {
                View v = msgContentFrame.getChildAt(i);
                v.setVisibility(View.GONE);
            }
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
