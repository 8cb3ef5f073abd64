// Stand-in for the one-click phone login SDK: callback for a custom view added to the auth page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View view;

    public abstract void onViewCreated(View view);

    /** Finds a view inside the custom layout. */
    public final View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    /** Called with the inflated custom layout. */
    public void attach(View view) {
        this.view = view;
        onViewCreated(view);
    }
}
