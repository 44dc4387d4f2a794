/*
 * Callback for item taps: adapter position, tapped view, optional data.
 */
package com.solletra.gmbw.adapter;

import android.view.View;

public interface OnItemViewClickListener {

    void onItemClick(int position, View itemView, Object data);

}
