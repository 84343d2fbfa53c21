/*
 * RecyclerView adapter for a help list in which at most one row is expanded at a time. Each row
 * shows a title from getBangzhu and a detail text from getFankui. The detail text, and the arrow
 * turned to point down, appear only on the row at selectedPosition. Tapping a row calls
 * toggleExpanded, which updates selectedPosition and rebinds the affected rows.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.midaza.badu.R;

import java.util.List;

public class ToggleAdapter extends RecyclerView.Adapter<ToggleAdapter.ToggleViewHolder> {
    /**
     * Index of the expanded row, or -1 when no row is expanded.
     */
    public int selectedPosition = -1;
    /**
     * The caller's list is stored by reference; UserHelpActivity refills this same list and then
     * calls notifyDataSetChanged.
     */
    private List<FeedbackInfo> feedbacks;
    private Context context;


    public ToggleAdapter(Context context, List<FeedbackInfo> feedbackInfos) {
        this.context = context;
        this.feedbacks = feedbackInfos;
    }

    public static class ToggleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView detailView;
        private final ImageView iconView;

        public ToggleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            detailView = itemView.findViewById(R.id.tv_detail);
            iconView = itemView.findViewById(R.id.iv_img);
        }
    }

    private void handleItemClick(int position, View itemView) {
        this.toggleExpanded(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ToggleViewHolder holder, int position) {
        FeedbackInfo info = this.feedbacks.get(position);
        // Null or empty strings are shown as empty text, so a recycled holder does not keep an
        // earlier row's title or detail.
        if (info.getBangzhu() != null && !info.getBangzhu().isEmpty()) {
            holder.titleView.setText(info.getBangzhu());
        } else {
            holder.titleView.setText("");
        }

        if (info.getFankui() != null && !info.getFankui().isEmpty()) {
            holder.detailView.setText(info.getFankui());
        } else {
            holder.detailView.setText("");
        }

        holder.iconView.setImageResource(R.drawable.vd_icon_arrow_right);
        if (position == selectedPosition) {
            // The right-pointing arrow is turned 90 degrees on the expanded row.
            holder.iconView.setRotation(90f);
        } else {
            holder.iconView.setRotation(0.0f);
        }
        holder.detailView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The listener captures the position at bind time; the rebinds that toggleExpanded
        // triggers replace it.
        View.OnClickListener listener = v -> handleItemClick(position, v);

        holder.itemView.setOnClickListener(listener);
    }


    @NonNull
    @Override
    public ToggleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_toggle, parent, false);
        return new ToggleViewHolder(view);
    }

    public void toggleExpanded(int position) {
        // Example: with row 2 open, tapping row 5 rebinds row 2 (now collapsed) and row 5 (now
        // open); tapping row 5 again sets -1 and rebinds only row 5. When no row is open, the
        // first call notifies index -1.
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return this.feedbacks.size();
    }
}
