/*
 * Callback that ConfirmDialog and UpdateDialog call with the tapped view.
 */
package com.solletra.gmbw.dialog;

import android.view.View;

public interface ClickListener {
    void onClick(View view);
}
