/*
 * Shows share targets in a grid inside a dialog. The constructor stores the items; onCreate, which
 * runs when the dialog is first shown, inflates the layout, binds the items to ShareAdapter and
 * picks the grid's column count. A tap on an item cell is passed to the OnShareItemClickListener
 * with its view and position, while a tap on the root layout dismisses the dialog.
 */
package com.solletra.gmbw.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.BaseAdapter2;
import com.solletra.gmbw.adapter.CommonViewHolder;
import com.solletra.gmbw.adapter.OnItemViewClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ShareDialog extends Dialog {

    private LayoutInflater inflater;

    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private Context context;
    private ShareAdapter adapter;
    private OnShareItemClickListener itemClickListener = null;
    List<ShareItem> shareItems = new ArrayList<ShareItem>();
    private int columns;

    public ShareDialog(Context context, List<ShareItem> shareItems) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.shareItems = shareItems;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; zero or less
     * falls back to the rule based on item count.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        rootLayout = (RelativeLayout) findViewById(R.id.dialog_rl_main);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_menu);
        adapter = new ShareAdapter(context, R.layout.item_share);
        adapter.setItems(shareItems);

        //自适应纵向导航条目数量
        RecyclerView.LayoutManager layoutManager = null;
        // A column count from setColumns wins. Otherwise up to three items fill a single row, one
        // column each; more items wrap at three per row, e.g. five items give rows of 3 and 2.
        if(columns>0)
            layoutManager = new GridLayoutManager(context,columns);
        else if(shareItems.size()<=3)
            layoutManager = new GridLayoutManager(context,shareItems.size());
        else
            layoutManager = new GridLayoutManager(context,3);
        // With columns unset, shareItems must not be empty, because a GridLayoutManager needs at
        // least one span.
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // The listener field is read at click time, so setItemClickListener works before or after
        // the dialog is shown. The adapter's cargo argument is dropped, and position and view are
        // passed in swapped order.
        adapter.setItemClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemClick(int position, View itemView, Object cargo) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position);
                }
            }
        });
    }


    /**
     * Plain holder for one share target. The adapter shows only label and icon, where icon is a
     * drawable resource id; name, url and platform are not read by this dialog.
     */
    public static class ShareItem {
        private String name;
        private int icon;
        private String label;
        private String url;
        private SHARE_MEDIA platform;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SHARE_MEDIA getPlatform() {
            return platform;
        }

        public void setPlatform(SHARE_MEDIA platform) {
            this.platform = platform;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }


    /**
     * Receives the tapped cell's view and its adapter position.
     */
    public interface OnShareItemClickListener {
        public void onItemClick(View view, int position);
    }

    class ShareAdapter extends BaseAdapter2<ShareItem> {

        public ShareAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void onViewHolderCreated(CommonViewHolder viewHolder, int layoutId) {
            // Registers the cell view with id ll for item clicks, so a tap anywhere on that cell
            // reaches the adapter's listener.
            viewHolder.bindItemClick(R.id.ll);
        }

        @Override
        public void bindItem(CommonViewHolder viewHolder, int layoutId, ShareItem item) {
            viewHolder.findTextView(R.id.tv_labe).setText(item.getLabel());
            viewHolder.findImageView(R.id.iv_image).setImageResource(item.icon);

        }
    }
}
