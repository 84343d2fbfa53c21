/*
 * List adapter for friend requests. Each ApplyData row shows the requester's avatar, a display
 * name, the request message and an accept button styled by the request state. Rows are inflated
 * once, their views are kept in a NewFriendViewHolder held as the view's tag, and they are rebound
 * on reuse. Taps on the row or the button go to the NewFriendListener set through setListener, and
 * are ignored while none is set.
 */
package app.ui.contact;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseApplication;

import com.bumptech.glide.Glide;

import java.util.List;

public class NewFriendAdapter extends ArrayAdapter<ApplyData> {

    /**
     * Null until setListener is called. Each click lambda reads it at tap time, so a listener set
     * after binding still receives taps.
     */
    private NewFriendListener listener;

    public interface NewFriendListener {
        void onItemClick(ApplyData applyData);

        void onAgree(TextView view, ApplyData applyData);
    }

    /**
     * Holds no list or context of its own: rows, context and resources all come from ArrayAdapter
     * through getItem and getContext.
     */
    public NewFriendAdapter(Context context, List<ApplyData> list) {
        super(context, R.layout.item_contact_new_friend, list);
    }

    private void onItemClick(ApplyData applyData, View view) {
        if (listener != null) {
            listener.onItemClick(applyData);
        }
    }

    private void onAgreeClick(ApplyData applyData, View view) {
        if (listener != null) {
            listener.onAgree((TextView) view, applyData);
        }
    }

    public void setListener(NewFriendListener newFriendListener) {
        this.listener = newFriendListener;
    }

    @NonNull
    @Override
    public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        NewFriendViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_new_friend, null);
            holder = new NewFriendViewHolder();

            holder.contentLayout = view.findViewById(R.id.ll_layout);
            holder.avatar = view.findViewById(R.id.avatar);
            holder.name = view.findViewById(com.crossgate.R.id.name);
            holder.description = view.findViewById(R.id.description);
            holder.agreeButton = view.findViewById(R.id.agree);

            view.setTag(holder);
        } else {
            holder = (NewFriendViewHolder) view.getTag();
        }

        ApplyData data = getItem(i);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // 好友信息
        Resources resources = getContext().getResources();

        // 好友头像
        if (TextUtils.isEmpty(data.getUserAvatar())) {
            GlideEngine.loadImage(holder.avatar, com.crossgate.R.drawable.default_user_icon);
        } else {
            // Loaded against the application instance rather than the adapter's context, with no
            // circle crop. A null or empty URL gets the default user icon instead.
            Glide.with(BaseApplication.instance).load(data.getUserAvatar())
                    .into(holder.avatar);
        }
        // The user code stands in when the name is null or empty, so the row shows a blank name
        // only if the code is empty too.
        holder.name.setText(TextUtils.isEmpty(data.getUserName()) ? data.getUserCode() : data.getUserName());
        // 请求通知
        holder.description.setText(data.getMessage());

        // Same mapping as the group adapter: states 3 and 2 give a disabled white button labelled
        // refused or accepted, and 1 gives an enabled themed accept button. State 1 here leaves
        // visibility unchanged, and other values leave the button as it was.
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
                holder.agreeButton.setBackgroundResource(com.crossgate.R.drawable.shape_radius_theme_8);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.white));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.accept));
                holder.agreeButton.setEnabled(true);
                break;
        }

        view.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onItemClick(data);
            }
        });

        // The clicked view is the agree button itself, so the cast hands the listener that button.
        holder.agreeButton.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onAgree((TextView) view1, data);
            }
        });
        return view;
    }

    /**
     * Caches one row's child views. agreeButton is typed as TextView, so the layout's agree view
     * must be a TextView or a subclass of it.
     */
    public static class NewFriendViewHolder {
        public LinearLayout contentLayout;
        public ImageView avatar;
        public TextView name;
        public TextView description;
        public TextView agreeButton;
    }
}
