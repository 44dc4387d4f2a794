/*
 * Row holder that looks up child views by id once and caches them, so repeated binds avoid walking
 * the view tree; it also routes taps on a chosen child to one item listener.
 */
package com.solletra.gmbw.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "NlViewHolder";
    private View rootView;

    /**
     * Keyed by view id; a lookup that finds nothing stores null, so that id is searched again on
     * the next call.
     */
    private SparseArrayCompat<View> viewCache;
    private OnItemViewClickListener clickListener;

    public CommonViewHolder(View v) {
        super(v);
        rootView = v;
        viewCache = new SparseArrayCompat<>();
    }

    /**
     * Unchecked cast: the type the caller expects must match the real view, or a
     * ClassCastException surfaces where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        T view = (T) viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public ImageView findImageView(int viewId) {
        return this.findView(viewId);
    }

    public TextView findTextView(int viewId) {
        return this.findView(viewId);
    }

    public void bindItemClick(int viewId) {
        View v = findView(viewId);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        Log.d(TAG, "onClick: " + getAdapterPosition());
                        clickListener.onItemClick(getAdapterPosition(), v, null);
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnItemViewClickListener viewClickListener) {
        clickListener = viewClickListener;
    }

}
