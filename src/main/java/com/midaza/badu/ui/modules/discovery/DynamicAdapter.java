/*
 * Feeds a list of posts into rows built by DynamicViewHolder and connects each row's delete, like
 * and comment controls to a Listener supplied by the caller. Only default-type rows are inflated
 * here; other view types go to the base adapter. The delete button appears only when the post's
 * user id equals the signed-in account's id.
 */
package com.midaza.badu.ui.modules.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midaza.badu.R;
import com.midaza.badu.bean.Dynamic;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.components.base.BaseRVAdapter;
import com.midaza.badu.components.base.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.util.List;

import app.ui.discovery.DynamicViewHolder;

/**
 * 动态列表：每行由 {@link DynamicViewHolder} 显示，点赞、删除自己的动态、看评论交给 {@link Listener}
 */
public class DynamicAdapter extends BaseRVAdapter<Dynamic> {
    private final BaseActivity activity;
    private final Listener listener;

    public DynamicAdapter(BaseActivity activity, @NonNull List<Dynamic> data, Listener listener) {
        super(activity, data);
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Other view types are left to BaseRVAdapter, so the cast in bindItem relies on every
        // default row holding a DynamicViewHolder.
        if (viewType != TYPE_DEFAULT) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View item = LayoutInflater.from(activity).inflate(getItemLayout(viewType), parent, false);
        return new DynamicViewHolder(activity, item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_dynamic;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        DynamicViewHolder dynamicHolder = (DynamicViewHolder) holder;
        Dynamic dynamic = getItem(position);
        dynamicHolder.bind(dynamic);
        // The null check comes first so that a post without a user id does not throw; such a post
        // counts as not owned and its delete button is hidden.
        boolean own = dynamic.getUserId() != null && dynamic.getUserId().equals(AccountManager.instance().getUserId());
        dynamicHolder.deleteButton.setVisibility(own ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because a recycled holder would otherwise keep
        // callbacks for the post it showed before.
        dynamicHolder.deleteButton.setOnClickListener(v -> listener.onDelete(dynamic));
        // The checkbox has already toggled when the click listener runs, so isChecked gives the
        // new state: a tap on an unchecked box reports like as true.
        dynamicHolder.likeCheckBox.setOnClickListener(v -> listener.onLike(dynamic, dynamicHolder.likeCheckBox.isChecked()));
        dynamicHolder.commentLayout.setOnClickListener(v -> listener.onComments(dynamic));
    }

    public interface Listener {
        void onLike(Dynamic dynamic, boolean like);

        void onDelete(Dynamic dynamic);

        void onComments(Dynamic dynamic);
    }
}
