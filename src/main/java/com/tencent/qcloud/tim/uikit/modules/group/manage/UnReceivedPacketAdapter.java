/*
 * Fills a RecyclerView with one row per PacketUnReceivedBean, showing its avatar, nickname,
 * creation time and amount. The adapter keeps the list passed to its constructor and reads it
 * again on every getItemCount and bind, so a caller that changes that list must notify the adapter
 * itself.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.PacketUnReceivedBean;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UnReceivedPacketAdapter extends RecyclerView.Adapter<UnReceivedPacketAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getItemCount throw.
     */
    private List<PacketUnReceivedBean> mList = new ArrayList<>();
    private Context mContext;

    public UnReceivedPacketAdapter(Context context, List<PacketUnReceivedBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PacketUnReceivedBean bean = mList.get(position);
        // Glide loads the avatar asynchronously into the recycled ImageView, and binding another
        // position to the same view replaces the earlier request.
        Glide.with(mContext).load(bean.userAvatar).into(holder.img_avatar);
        holder.txt_nickname.setText(bean.nickname);
        long createTime = bean.createDate;
        // The long createDate is passed to DateTimeUtil.getYMDhm, and that helper's result is the
        // displayed time text.
        holder.txt_time.setText(DateTimeUtil.getYMDhm(createTime));
        // The amount shows the yuan sign followed by whatever StringUtil.transformAmount makes of
        // money.
        holder.txt_money.setText("¥" + StringUtil.transformAmount(bean.money));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_not_receive_packet, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflation, so binding needs no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View top_divider, bottom_divider;
        public ImageView img_avatar;
        public TextView txt_nickname, txt_time, txt_money;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            top_divider = itemView.findViewById(R.id.item_not_received_packet_top_divider);
            bottom_divider = itemView.findViewById(R.id.item_not_received_packet_bottom_divider);
            img_avatar = itemView.findViewById(R.id.item_not_received_packet_avatar);
            txt_nickname = itemView.findViewById(R.id.item_not_received_packet_nickname);
            txt_time = itemView.findViewById(R.id.item_not_received_packet_time);
            txt_money = itemView.findViewById(R.id.item_not_received_packet_money);
        }
    }
}
