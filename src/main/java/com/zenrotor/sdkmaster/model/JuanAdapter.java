package com.zenrotor.sdkmaster.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * The voucher list of the pay page: one row per voucher. Vouchers whose condition is above the
 * order's real amount are greyed out; the page ignores taps on them.
 */
public class JuanAdapter extends BaseAdapter {
    private final Context context;
    private final List<JuanDetails> list;
    private final float realAmount;

    public JuanAdapter(Context context, List<JuanDetails> list, float realAmount) {
        this.context = context;
        this.list = list;
        this.realAmount = realAmount;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews; a recycled view of another type is replaced.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8 dp scaled by screen density, e.g. 24 px at density 3.
        int padding = SizeUtils.dp2px(8);
        row.setPadding(padding, padding, padding, padding);
        JuanDetails details = list.get(position);
        row.setText(details.getTitle() + "  " + details.getPrice() + "元（满" + details.getCondition() + "元可用）");
        // Grey when the condition exceeds realAmount: with realAmount 30, a voucher needing 50 is
        // grey and one needing 30 is black.
        row.setTextColor(details.getCondition() > realAmount ? Color.GRAY : Color.BLACK);
        return row;
    }
}
