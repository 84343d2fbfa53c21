/*
 * List adapter for group join notifications. Each ApplyData row shows the applicant's avatar, name
 * and request text, the target group, and an accept button styled by the request state. getView
 * inflates a row once and keeps its views in a GroupNotificationViewHolder stored as the view's
 * tag, then rebinds that holder when the row is reused. Taps on the row or on the button go to the
 * one GroupNotificationListener set through setListener.
 */
package app.ui.contact;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.midaza.badu.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GroupNotificationAdapter extends ArrayAdapter<ApplyData> {

    /**
     * Used for inflating, image loading and strings. getView reads rows from applies directly, not
     * through getItem.
     */
    private final Context context;
    private final List<ApplyData> applies;
    /**
     * Null until setListener is called; both click paths check it when the tap happens.
     */
    private GroupNotificationListener listener;

    public interface GroupNotificationListener {
        void onAgree(TextView view, ApplyData data);
        void onItemClick(ApplyData applyData);
    }

    public GroupNotificationAdapter(Context context, List<ApplyData> list) {
        super(context, R.layout.item_group_notification, list);
        this.context = context;
        this.applies = list;
    }

    /**
     * Hands the listener the holder's agree button, typed as a TextView, rather than the clicked
     * view.
     */
    private void onAgreeClick(GroupNotificationViewHolder holder, ApplyData applyData, View view) {
        if (listener != null) {
            listener.onAgree(holder.agreeButton, applyData);
        }
    }

    /**
     * Sets the group flag before notifying, so the listener always gets the item with the flag
     * set. The list entry is changed even when no listener is set.
     */
    private void onItemClick(ApplyData applyData, View view) {
        applyData.setGroup(true);
        if (listener != null) {
            listener.onItemClick(applyData);
        }
    }

    public void setListener(GroupNotificationListener groupNotificationListener) {
        listener = groupNotificationListener;
    }

    @NonNull
    @Override
    public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        GroupNotificationViewHolder holder;
        // A null view means a new row is inflated and its holder is stored as the tag. Otherwise
        // the recycled row's holder is read back from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_notification, null);
            holder = new GroupNotificationViewHolder();

            holder.contentLayout = view.findViewById(R.id.ll_layout);
            holder.avatar = view.findViewById(R.id.avatar);
            holder.name = view.findViewById(com.crossgate.R.id.name);
            holder.description = view.findViewById(R.id.description);

            holder.groupName = view.findViewById(R.id.join_group);
            holder.agreeButton = view.findViewById(R.id.agree);

            view.setTag(holder);
        } else {
            holder = (GroupNotificationViewHolder) view.getTag();
        }

        ApplyData data = applies.get(i);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // 好友信息
        Resources resources = context.getResources();

        // 好友头像
        if (TextUtils.isEmpty(data.getUserAvatar())) {
            // A null or empty avatar URL gets the default user icon. Any other value is loaded by
            // Glide and cropped to a circle.
            GlideEngine.loadImage(holder.avatar, com.crossgate.R.drawable.default_user_icon);
        } else {
            Glide.with(context).load(data.getUserAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatar);
        }
        holder.name.setText(data.getUserName());
        // 请求通知
        String message = data.getMessage();
        if (null != message && message.contains("邀请")) {
            // Only the text before the first marker is kept, followed by the invite_to_join
            // string, so "A<marker>B" shows "A" and then that string. A null message, or one
            // without the marker, gets the fixed apply_to_join text.
            holder.description.setText(message.split("邀请")[0] + context.getString(com.crossgate.R.string.invite_to_join));
        } else {
            holder.description.setText(com.crossgate.R.string.apply_to_join);
        }
        // 加入群名称
        holder.groupName.setText(data.getGroupName());

        // States 3 and 2 give a disabled white button labelled refused or accepted. State 1 gives
        // an enabled, visible, themed accept button. Other values match no case and leave the
        // button as it was.
        int state = data.getState();
        switch (state) {
            case 3:
                holder.agreeButton.setBackgroundResource(com.crossgate.R.color.white);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.main_text9));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.refused));
                holder.agreeButton.setEnabled(false);
                break;
            case 2:
                holder.agreeButton.setBackgroundResource(com.crossgate.R.color.white);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.main_text9));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.accepted));
                holder.agreeButton.setEnabled(false);
                break;
            case 1:
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.agreeButton.setBackgroundResource(com.crossgate.R.drawable.shape_radius_theme_8);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.white));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.accept));
                holder.agreeButton.setEnabled(true);
                break;
        }

        // Listeners are replaced on every bind, so a recycled row's lambdas capture this row's
        // data and holder.
        holder.agreeButton.setOnClickListener(view1 -> onAgreeClick(holder, data, view1));

        view.setOnClickListener(view1 -> onItemClick(data, view1));

        return view;
    }

    public static class GroupNotificationViewHolder {
        public LinearLayout contentLayout;
        public ImageView avatar;
        public TextView name;
        public TextView description;

        public TextView groupName;
        public Button agreeButton;
    }
}
