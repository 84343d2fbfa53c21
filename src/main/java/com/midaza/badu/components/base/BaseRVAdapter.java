/*
 * RecyclerView adapter that places header views, data items and footer views in one position
 * space: headers first, then items, then footers. View types encode the slot: 0 for every data
 * item, i + 1 for header i and -1 - j for footer j. onCreateViewHolder maps those types back to
 * the views. Subclasses supply getItemLayout and bindItem, and bindItem receives data indices with
 * the headers already subtracted. Data edits notify exact ranges shifted past the headers or, when
 * fullRefresh is set, the whole list.
 */
package com.midaza.badu.components.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The list passed in is held, not a copy, so edits made to it outside this class are seen but
     * not notified.
     */
    public final List<T> dataList;

    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FOOTER = -1;// 负数表示listview的footer view(s)
    public static final int TYPE_HEADER = 1;// 正数表示ListView的header view(s)

    public Context context;

    /**
     * Written in onViewAttachedToWindow. They describe only the most recently attached view.
     */
    public int spanIndex;
    public boolean isNormalItem;

    /**
     * If true, insert/remove/set refresh the whole list with notifyDataSetChanged()
     * instead of notifyItemInserted/Changed/Removed.
     */
    public boolean fullRefresh;

    public BaseRVAdapter(Context context, @NonNull List<T> data) {
        this.dataList = data;
        this.context = context;
    }

    /**
     * Maps a data index to an adapter position; for example, with 2 headers, data index 0 is
     * position 2.
     */
    private int getAdjustedPosition(int realPosition) {
        return headerViews.size() + realPosition;
    }

    public void add(T t) {
        insert(dataList.size(), t);
    }

    public void addAll(@NonNull List<T> ts) {
        insertAll(dataList.size(), ts);
    }

    public void addFooter(@NonNull View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no data, headers and footers still count: 2 headers and 1 footer give 3.
        if (dataList.isEmpty()) {
            return headerViews == null ? 0
                    : headerViews.size() + (footerViews != null ? footerViews.size() : 0);
        }

        return headerViews.size() + dataList.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header at position p gets type p + 1. With 2 headers and 5 items, position 7 is the
        // first footer, with type -1 - (7 - 7) = -1, and position 8 gets -2.
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            return position + TYPE_HEADER;
        }

        if (!footerViews.isEmpty() && position >= headerViews.size() + dataList.size()) {
            return TYPE_FOOTER - (position - (headerViews.size() + dataList.size()));
        }

        return TYPE_DEFAULT;
    }

    public void addFooters(@NonNull List<View> views) {
        footerViews.addAll(views);
        notifyDataSetChanged();
    }

    public void addHeader(@NonNull View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addHeaders(@NonNull List<View> views) {
        headerViews.addAll(views);
        notifyDataSetChanged();
    }

    public void clear() {
        if (fullRefresh) {
            dataList.clear();
            notifyDataSetChanged();
        } else {
            // The removal is notified before clearing, while the old size is still known.
            int headerSize = headerViews.size();
            notifyItemRangeRemoved(headerSize, dataList.size());
            dataList.clear();
            notifyItemRangeChanged(headerSize, dataList.size());
        }
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Headers and footers are fixed views, so only data positions reach bindItem; for example,
        // with 2 headers, position 3 binds data index 1.
        if (getItemViewType(position) != TYPE_DEFAULT)
            return;

        int offset = headerViews.size();
        bindItem(holder, position - offset);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // On a grid, every header and footer spans the full row, while each data item takes one
        // span.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) != TYPE_DEFAULT ?
                            gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType: type 1 is headerViews[0], type -1 is footerViews[0] and type
        // -2 is footerViews[1]. Any other type inflates the subclass layout against the parent
        // without attaching it.
        if (!headerViews.isEmpty() && viewType > TYPE_DEFAULT) {
            return new BaseViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }

        if (!footerViews.isEmpty() && viewType <= TYPE_FOOTER) {
            return new BaseViewHolder(footerViews.get(TYPE_FOOTER - viewType));
        }

        return new BaseViewHolder(LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            return;
        }

        // The view is classified by its layout position; on a staggered grid, headers and footers
        // are set to span all columns.
        isNormalItem = getItemViewType(holder.getLayoutPosition()) == TYPE_DEFAULT;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            spanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams mlp = (StaggeredGridLayoutManager.LayoutParams) lp;
            spanIndex = mlp.getSpanIndex();
            mlp.setFullSpan(!isNormalItem);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void removeAt(int position) {
        // Indices at or past the end are ignored.
        if (this.dataList.size() <= position)
            return;
        if (fullRefresh) {
            this.dataList.remove(position);
            this.notifyDataSetChanged();
        } else {
            notifyItemRemoved(getAdjustedPosition(position));
            this.dataList.remove(position);
            // Rebinds the rows after the removed one so their data indices stay correct.
            notifyItemRangeChanged(getAdjustedPosition(position), this.dataList.size());
        }
    }

    public void replaceAll(@NonNull List<T> data) {
        // Refills the existing final list instead of replacing the reference.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setItem(int position, T t) {
        dataList.set(position, t);
        if (fullRefresh)
            notifyDataSetChanged();
        else {
            int realPos = getAdjustedPosition(position);
            notifyItemChanged(realPos);

            // The changed row and every row after it are rebound.
            notifyItemRangeChanged(realPos, dataList.size());
        }
    }

    public abstract int getItemLayout(int viewType);

    public abstract void bindItem(BaseViewHolder holder, int position);

    /**
     * Inserting at data index i notifies position headers + i, then rebinds from there so later
     * rows see their new indices. position must lie in 0..size, as List.add requires.
     */
    public void insert(int position, T item) {
        int realPos = getAdjustedPosition(position);
        dataList.add(position, item);

        if (fullRefresh)
            notifyDataSetChanged();
        else {
            notifyItemInserted(realPos);
            notifyItemRangeChanged(realPos, dataList.size());
        }
    }

    /**
     * Works like insert for a whole block; for example, 3 items at index 0 with 1 header notify
     * positions 1 to 3 as inserted.
     */
    public void insertAll(int position, @NonNull List<T> items) {
        dataList.addAll(position, items);

        if (fullRefresh)
            notifyDataSetChanged();
        else {
            position = getAdjustedPosition(position);
            notifyItemRangeInserted(position, items.size());
            notifyItemRangeChanged(position, dataList.size());
        }
    }
}
