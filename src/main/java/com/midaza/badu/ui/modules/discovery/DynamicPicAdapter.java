/*
 * Shows each image URL of one post as a row, parsing the string into a Uri for a SimpleDraweeView.
 * The adapter follows a single post; setDynamic swaps in another post and redraws every row.
 */
package com.midaza.badu.ui.modules.discovery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.badu.R;
import com.midaza.badu.bean.Dynamic;

/**
 * 动态的多张图片
 */
public class DynamicPicAdapter extends RecyclerView.Adapter<DynamicPicAdapter.PicHolder> {
    private final Context context;
    private Dynamic dynamic;

    public DynamicPicAdapter(Context context, Dynamic dynamic) {
        this.context = context;
        this.dynamic = dynamic;
    }

    /**
     * 换成另一条动态的图片
     */
    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        // A full refresh is used because the new post can have any number of images, unrelated to
        // the old positions.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        holder.image.setImageURI(Uri.parse(dynamic.getImageList().get(position)));
    }

    @Override
    public int getItemCount() {
        // A null image list gives zero rows, so onBindViewHolder never runs for that post.
        return dynamic.getImageList() == null ? 0 : dynamic.getImageList().size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        PicHolder(@NonNull View itemView) {
            super(itemView);
            // The root of the row layout must itself be a SimpleDraweeView, or this cast fails.
            image = (SimpleDraweeView) itemView;
        }
    }
}
