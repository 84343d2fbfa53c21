/*
 * Binds a flat list of ContactItemBean rows. A nonzero index marks a header entry and index 0
 * marks a contact. A contact shows its letter tag only at the first row of a run of equal tags, so
 * rows with the same tag must be adjacent. In selectable mode each contact has a check box backed
 * by the selected map, and tapping the row toggles it. Otherwise taps go to the header or contact
 * listener given through setListeners.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表：头部行（新的朋友等）和好友，好友按拼音首字母分组；选择模式下每行有勾选框
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    private final List<ContactItemBean> contacts;
    private final boolean selectable;
    /**
     * Keyed by contact id. setSelectSource replaces it, and check box changes update it in place.
     */
    private Map<String, ContactItemBean> selected = new HashMap<>();
    private int applyCount;
    private ContactListView.OnItemClickListener onItemClickListener;
    private ContactListView.OnItemClickListener customTabListener;
    private ContactListView.OnSelectChangedListener onSelectChangedListener;

    ContactAdapter(List<ContactItemBean> contacts, boolean selectable) {
        this.contacts = contacts;
        this.selectable = selectable;
    }

    void setListeners(ContactListView.OnItemClickListener onItemClickListener,
                      ContactListView.OnItemClickListener customTabListener,
                      ContactListView.OnSelectChangedListener onSelectChangedListener) {
        this.onItemClickListener = onItemClickListener;
        this.customTabListener = customTabListener;
        this.onSelectChangedListener = onSelectChangedListener;
    }

    /**
     * 新的朋友一行显示未处理的申请数
     */
    public void setApplyMessage(ApplyMessage applyMessage) {
        // Only the row whose index equals R.id.contact_new_friend shows this count, and only when
        // it is above zero.
        applyCount = applyMessage.getCount();
        notifyDataSetChanged();
    }

    /**
     * 勾选这些联系人
     */
    public void setSelectSource(Map<String, ContactItemBean> selectSource) {
        // Copied, so later edits to the caller's map do not change the checks, and checks made
        // here do not reach the caller's map.
        selected = new HashMap<>(selectSource);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        ContactItemBean contact = contacts.get(position);
        // A nonzero index marks a header row. Header rows never show a tag or a check box.
        boolean head = contact.getIndex() != 0;
        String tag = contact.getBaseIndexTag();
        // Example: one header row followed by contacts tagged A, A, B. The first A differs from
        // the header's tag, so its tag shows. The second A matches its predecessor, so its tag is
        // hidden. B differs, so its tag shows. Position 0 always starts a run.
        boolean firstOfTag = !head && tag != null
                && (position == 0 || !tag.equals(contacts.get(position - 1).getBaseIndexTag()));
        holder.tag.setVisibility(firstOfTag ? View.VISIBLE : View.GONE);
        holder.tag.setText(tag);
        holder.name.setText(contact.getAliasOrName());
        holder.unread.setVisibility(contact.getIndex() == R.id.contact_new_friend && applyCount > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(applyCount));
        Glide.with(holder.avatar.getContext()).load(contact.getAvatarurl()).placeholder(R.mipmap.image_head)
                .error(R.mipmap.image_head).into(holder.avatar);
        holder.check.setVisibility(selectable && !head ? View.VISIBLE : View.GONE);
        // The old listener is detached before setChecked because holders are reused. Otherwise
        // restoring the state would fire the previous row's listener and put or remove the wrong
        // contact.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selected.containsKey(contact.getId()));
        // Updates the map and reports the contact with its new state. A row tap calls toggle,
        // which also passes through here.
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.put(contact.getId(), contact);
            } else {
                selected.remove(contact.getId());
            }
            if (onSelectChangedListener != null) {
                onSelectChangedListener.onSelectChanged(contact, checked);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectable && !head) {
                holder.check.toggle();
            } else if (head && customTabListener != null) {
                // getAdapterPosition is read at click time, so it reflects moves since binding. It
                // is NO_POSITION (-1) while the row is being removed.
                customTabListener.onItemClick(holder.getAdapterPosition(), contact);
            } else if (!head && onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView tag;
        final ImageView avatar;
        final TextView name;
        final TextView unread;
        final CheckBox check;

        ContactHolder(@NonNull View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.contact_item_tag);
            avatar = itemView.findViewById(R.id.contact_item_avatar);
            name = itemView.findViewById(R.id.contact_item_name);
            unread = itemView.findViewById(R.id.contact_item_unread);
            check = itemView.findViewById(R.id.contact_item_check);
        }
    }
}
