package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An input field with a clear mark at its right end while it holds text; tapping the mark empties
 * the field.
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private final Drawable clearMark;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp in px, truncated. At density 1.5 this is 24 px.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        clearMark = new ColorDrawable(Color.GRAY);
        clearMark.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
        // Starts with no mark, because the field is empty and unfocused.
        updateCleanable(0, false);
    }

    /**
     * The mark shows only while the field has text and visible is true. The left, top and bottom
     * drawables are kept as they are.
     */
    public void updateCleanable(int length, boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length > 0 && visible ? clearMark : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only the lift of a touch, only while the mark shows, and only within the mark's
        // width inside the right padding. With width 300, padding 10 and mark 24, x must be at
        // least 266.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearMark.getBounds().width()) {
            // Emptying the field fires onTextChanged, which hides the mark again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateCleanable(length(), hasFocus);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCleanable(s.length(), hasFocus());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
