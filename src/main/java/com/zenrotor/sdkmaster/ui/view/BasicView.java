package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the SDK's screens built in code: every constructor builds the content through init.
 */
public abstract class BasicView extends RelativeLayout {

    public BasicView(Context context) {
        super(context);
        init(context);
    }

    public BasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs before the subclass's field initialisers. A field set here must have no initialiser of
     * its own, or it is reset afterwards.
     */
    protected abstract void init(Context context);

    public void show() {
        setVisibility(VISIBLE);
    }
}
