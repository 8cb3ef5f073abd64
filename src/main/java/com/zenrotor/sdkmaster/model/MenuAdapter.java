package com.zenrotor.sdkmaster.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.sdkmaster.utils.MetricUtil;

import java.util.List;

/**
 * The left-hand menu of the float panel: one row per item, the current one highlighted. A tap is
 * reported by its index, which lines up with the panel's pages.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
    private final Context context;
    private final List<FloatItem> items;
    private ItemClickListener itemClickListener;
    /**
     * Index of the highlighted row; the first row starts highlighted.
     */
    private int selected = 0;

    public MenuAdapter(Context context, List<FloatItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Fixed 45dp row height, turned into pixels for this screen's density.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.textView.setText(items.get(position).getName());
        holder.textView.setTextColor(position == selected ? Color.parseColor("#FF8800") : Color.WHITE);
        holder.textView.setBackgroundColor(position == selected ? Color.parseColor("#33FFFFFF") : Color.TRANSPARENT);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read the position at tap time, not the bound one, so a tap still maps to the
                // right page after the list changes.
                int pos = holder.getAdapterPosition();
                // There is no position while the row is being removed or rebound, so the tap is
                // dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // Rebinds every row so the old highlight clears as the new one is set.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
