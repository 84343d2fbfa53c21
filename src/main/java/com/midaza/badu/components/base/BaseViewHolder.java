/*
 * View holder that caches findViewById results per id in a SparseArray, so during binding each
 * found id is looked up in the item view's tree only once. The same cache is stored as the item
 * view's tag. The typed getters and setters all go through findView.
 */
package com.midaza.badu.components.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Storing the cache as the tag replaces any earlier tag on the item view.
        this.itemView.setTag(viewCache);
    }

    public Button getButton(int id) {
        return findView(id);
    }

    public ImageView getImageView(int id) {
        return findView(id);
    }

    public TextView getTextView(int id) {
        return findView(id);
    }

    /**
     * Unchecked cast: a wrong requested type fails with ClassCastException only where the result
     * is used. An id that is not found caches null and is searched again on the next call.
     */
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }

        return (T) view;
    }

    public void setChecked(int id, boolean checked) {
        // Only a CheckBox or a RadioButton is changed; any other view is left as it is.
        if (findView(id) instanceof CheckBox) {
            ((CheckBox) findView(id)).setChecked(checked);
        } else if (findView(id) instanceof RadioButton) {
            ((RadioButton) findView(id)).setChecked(checked);
        }
    }

    public void setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }

    public void setImageBitmap(int id, Bitmap bitmap) {
        getImageView(id).setImageBitmap(bitmap);
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void setVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
