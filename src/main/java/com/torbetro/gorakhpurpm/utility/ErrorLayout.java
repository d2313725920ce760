/*
 * Writes a message into the given view and makes it visible. The view must be a TextView, or the
 * constructor's cast throws ClassCastException, and nothing in this class hides it again.
 */
package com.torbetro.gorakhpurpm.utility;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a screen's validation message in its error_rl view.
 */
public class ErrorLayout {

    public enum MsgType {Error}

    private final TextView errorView;

    public ErrorLayout(View errorView) {
        this.errorView = (TextView) errorView;
    }

    public void showAlert(String message, MsgType type) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
