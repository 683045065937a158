package com.bratano.android.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.ClockModel;

import java.util.List;

/**
 * Quick template grid: a header row per category (its name, spanning the whole grid row)
 * followed by that category's templates (title and times), one per cell.
 */
public class ClockTypeAdapter extends BaseQuickAdapter<ClockModel, BaseViewHolder> {

    private static final int TYPE_HEADER = 1;

    public ClockTypeAdapter(List<ClockModel> datas) {
        super(R.layout.item_clock_type, datas);
        // Consulted by the span lookup the base class puts on a GridLayoutManager when the
        // RecyclerView gets this adapter: a header takes every column, a template one.
        setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position) {
                return viewType == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).isHeader() ? TYPE_HEADER : super.getDefItemViewType(position);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createBaseViewHolder(parent, R.layout.item_clock_type_header);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * A header is a category name, not a template: only template cells take clicks.
     */
    @Override
    protected void bindViewClickListener(@NonNull BaseViewHolder viewHolder, int viewType) {
        if (viewType != TYPE_HEADER) {
            super.bindViewClickListener(viewHolder, viewType);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClockModel model) {
        // A header row carries the category name in title.
        if (model.isHeader()) {
            holder.setText(R.id.tv_name, model.getTitle()); //分类名称
        } else {
            holder.setText(R.id.tv_title, model.getTitle()); //模板标题
            holder.setText(R.id.tv_times, model.getTimes()); //提醒时间
        }
    }
}
