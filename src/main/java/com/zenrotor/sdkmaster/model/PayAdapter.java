package com.zenrotor.sdkmaster.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * The pay-type list of the pay page: one row per pay type, the chosen one marked. A tapped row is
 * reported by its position; the page decides what the choice means.
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayHolder> {
    private final Context context;
    private final int itemWidth;
    private final List<PayType> payTypes;
    private final float gmCnt;
    /**
     * Read at bind time, so after changing it the rows must be rebound to show the new label.
     */
    private boolean ptbEnough;
    private IPayChoiceListener listener;

    public interface IPayChoiceListener {
        void click(int position);
    }

    public PayAdapter(Context context, int itemWidth, int benefitType, List<PayType> payTypes, float gmCnt) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.payTypes = payTypes;
        this.gmCnt = gmCnt;
    }

    public void setListener(IPayChoiceListener listener) {
        this.listener = listener;
    }

    /** True when the balance covers the whole rated price. */
    public void setPtbEnough(boolean ptbEnough) {
        this.ptbEnough = ptbEnough;
    }

    @Override
    public PayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rows are at least itemWidth pixels wide, even with short text.
        row.setMinWidth(itemWidth);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SizeUtils.dp2px(8);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        return new PayHolder(row);
    }

    @Override
    public void onBindViewHolder(final PayHolder holder, int position) {
        PayType payType = payTypes.get(position);
        String text = (payType.isChoice() ? "● " : "○ ") + payType.getPayway();
        if ("gamepay".equals(payType.getPayway()) || "ptbpay".equals(payType.getPayway())) {
            // A covering balance labels both balance types "sufficient". Otherwise only gamepay
            // shows its balance, e.g. gmCnt 12.5 gives "（余额12.5）" and 10 gives "（余额10.0）". ptbpay
            // gets no suffix.
            text += ptbEnough ? "（余额充足）" : "gamepay".equals(payType.getPayway()) ? "（余额" + gmCnt + "）" : "";
        }
        holder.row.setText(text);
        holder.row.setBackgroundColor(payType.isChoice() ? Color.rgb(204, 229, 255) : Color.WHITE);
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position at tap time; it is -1 (NO_POSITION) if the row is
                    // leaving the list.
                    listener.click(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as no rows.
        return payTypes == null ? 0 : payTypes.size();
    }

    static class PayHolder extends RecyclerView.ViewHolder {
        final TextView row;

        PayHolder(TextView row) {
            super(row);
            this.row = row;
        }
    }
}
