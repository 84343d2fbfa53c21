/*
 * Binds a card-style custom message: a circle-cropped avatar loaded through Glide, a nickname, and
 * a bubble background picked by whether the current user sent it. layoutViews caches the message
 * and position before delegating to the base class. addMessageContentView reuses that cache to
 * re-run the base layout when a replacement content view is injected, so it only works after
 * layoutViews. addMessageItemView instead hides the root's children and appends a whole
 * replacement item view.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCarteHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private View mItemLayout;
    private ImageView avatar;
    private TextView name;
    private int mPosition;
    private MessageInfo mMessageInfo;

    public MessageCarteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_carte;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_carte_item_layout);
        avatar = rootView.findViewById(R.id.carte_avatar);
        name = rootView.findViewById(R.id.carte_name);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The background is set on every bind so a recycled holder never keeps the previous
        // message's side.
        if(msg.isSelf()){
            msgContentFrame.setBackgroundResource(R.drawable.chat_right_live_group_bg);
        }else{
            msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
        }

        // Loading with the application context ties the request to no single screen's lifecycle.
        // The same default head image shows while loading and when the load fails.
        Glide.with(TXApplication.getAppContext())
                .load(msg.getCustomMessage().getmBeiTuiRenAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.image_head)
                .error(R.mipmap.image_head)
                .into(avatar);
        name.setText(msg.getCustomMessage().getmBeiTuiRenNickName());

        // The listener is rebound on every bind so a recycled holder reports its current position
        // and message.
        mItemLayout.setOnClickListener(v -> handleItemClick(position, msg, v));
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
    	this.mMessageInfo = msg;
    	this.mPosition = position;
    	super.layoutViews(msg, position);
    }
    
    @Override
    public void addMessageContentView(View contentView) {
        hideAll();
        super.layoutViews(mMessageInfo,mPosition);
        // Existing frame children are hidden, and the view is removed before being added so a view
        // already in the frame is not added twice, which addView rejects.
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
