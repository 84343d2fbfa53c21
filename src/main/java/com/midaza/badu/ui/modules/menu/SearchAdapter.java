/*
 * Shows search results, which can mix users and groups, as text rows and decides what a tap does.
 * Each item is converted to a ContactItemBean at bind time, and its row shows the alias or name
 * and the id. The tap action depends on sourceFrom and onCloseListener, which the caller sets
 * before rows are bound: source 6 with a listener hands the item back, and anything else opens the
 * profile screen.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.badu.R;
import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

/**
 * 搜索结果：用户或群。发名片（来源 6）时点一行交给 {@link OnCloseListener}，其他来源打开资料页
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultHolder> {
    /**
     * Holds LocalGroupInfo and LocalUserInfo objects; toContact casts anything else to
     * LocalUserInfo.
     */
    private final List<Object> results;
    private final String content;
    /**
     * Stays 0 until setSourceFrom is called, and with 0 a tap opens the profile.
     */
    private int sourceFrom;
    private OnCloseListener onCloseListener;

    public SearchAdapter(List<Object> results, String content) {
        this.results = results;
        this.content = content;
    }

    public void setSourceFrom(int from) {
        sourceFrom = from;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
        ContactItemBean bean = toContact(results.get(position));
        ((TextView) holder.itemView).setText(holder.itemView.getContext().getString(R.string.search_result_row,
                bean.getAliasOrName(), bean.getId()));
        holder.itemView.setOnClickListener(v -> {
            // Both conditions must hold; source 6 with no listener still opens the profile.
            if (sourceFrom == 6 && onCloseListener != null) {
                // The converted bean is passed, not the raw result item, and checked is always
                // true.
                onCloseListener.onClose(bean, true);
            } else {
                // Every source other than 6 opens the profile with the launch value 4.
                ProfileActivity.start(v.getContext(), bean, 4);
            }
        });
    }

    private static ContactItemBean toContact(Object item) {
        // Groups are checked first; any other item is cast as a user, so an unexpected type throws
        // ClassCastException.
        if (item instanceof LocalGroupInfo) {
            return LocalizeHelper.convertGroupInfo((LocalGroupInfo) item);
        }
        return LocalizeHelper.convertFriendInfo((LocalUserInfo) item);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        ResultHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnCloseListener {
        void onClose(Object item, boolean checked);
    }
}
