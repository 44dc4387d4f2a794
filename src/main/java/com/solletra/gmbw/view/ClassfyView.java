/*
 * Two-pane category picker: a vertical list of category names on the left, and a vertical list of
 * titled sections on the right, each holding its own two-column grid. Only the two-argument
 * constructor inflates the layout and creates the adapters. setLeftData and setRightData feed the
 * lists, and clicks from the adapters go to the single OnItemClickListener held by the view. The
 * inflater and context stored by that constructor are shared by all three inner adapters when they
 * create and bind rows.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;

import java.util.List;

public class ClassfyView extends RelativeLayout {
    private static final String TAG = "ClassfyView";
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private LeftAdapter leftAdapter;
    private RecyclerView leftRecycler;
    private RightAdapter rightAdapter;
    private RecyclerView rightRecycler;
    private View rootView;

    /**
     * Inflates nothing and leaves the adapters, context and inflater null, so setLeftData and
     * setRightData do nothing on a view built this way.
     */
    public ClassfyView(Context context) {
        super(context);
    }

    public ClassfyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this view.
        this.rootView = View.inflate(context, R.layout.activity_classifiction_aty, this);
        this.leftRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_class);
        this.rightRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_list);
        // false keeps items in top-to-bottom order.
        this.leftRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.leftAdapter = new LeftAdapter();
        this.leftRecycler.setAdapter(this.leftAdapter);
        this.rightRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.rightAdapter = new RightAdapter();
        this.rightRecycler.setAdapter(this.rightAdapter);
        // Both adapters forward to whatever itemClickListener holds at click time, so the outer
        // listener may be set after construction.
        this.leftAdapter.setItemClickListener(new OnItemClickListener() {
            @Override // com.solletra.gmbw.view.ClassfyView.OnItemClickListener
            public void onItemClick(View view, int position, Object data) {
                if (ClassfyView.this.itemClickListener != null) {
                    ClassfyView.this.itemClickListener.onItemClick(view, position, data);
                }
            }
        });
        this.rightAdapter.setItemClickListener(new OnItemClickListener() {
            @Override // com.solletra.gmbw.view.ClassfyView.OnItemClickListener
            public void onItemClick(View view, int position, Object data) {
                if (ClassfyView.this.itemClickListener != null) {
                    ClassfyView.this.itemClickListener.onItemClick(view, position, data);
                }
            }
        });
    }

    /**
     * Like the one-argument constructor, this leaves the view unpopulated.
     */
    public ClassfyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftData(List<String> data) {
        // The null check covers views built by the constructors that never create adapters.
        if (this.leftAdapter != null) {
            this.leftAdapter.setData(data);
        }
    }

    public void setRightData(List<String> data) {
        if (this.rightAdapter != null) {
            this.rightAdapter.setData(data);
        }
    }

    /**
     * setListener and setItemOnClickListener write the same field, so the later call wins.
     */
    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * data is null for clicks from the left list, and is the content adapter's whole item list for
     * grid clicks.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    public void setItemOnClickListener(OnItemClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    class RightAdapter extends RecyclerView.Adapter<RightAdapter.RightViewHolder> {
        private List<String> items;
        private OnItemClickListener listener;
        private int selectedPosition;

        RightAdapter() {
        }

        class RightViewHolder extends RecyclerView.ViewHolder {
            RecyclerView contentRecycler;
            TextView titleView;

            public RightViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.tv_title);
                this.contentRecycler = (RecyclerView) view.findViewById(R.id.rv_content);
            }
        }

        /**
         * Keeps the caller's list object itself, so later changes to it appear on the next rebind;
         * notifyDataSetChanged rebinds every row.
         */
        public void setData(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Rebinds only when the position actually changes.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (selectedPosition != this.selectedPosition) {
                this.selectedPosition = selectedPosition;
                notifyDataSetChanged();
            }
        }

        public RightViewHolder createHolder(ViewGroup parent, int viewType) {
            return new RightViewHolder(ClassfyView.this.inflater.inflate(R.layout.item_class_right, parent, false));
        }

        public void bindHolder(RightViewHolder holder, int position) {
            holder.titleView.setText(this.items.get(position));
            // A new two-column grid and a fresh ContentAdapter are set on every bind, so a
            // recycled row never keeps the nested adapter of the row it showed before.
            holder.contentRecycler.setLayoutManager(new GridLayoutManager(ClassfyView.this.context, 2));
            holder.contentRecycler.setAdapter(new ContentAdapter());
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            // A null list, as before the first setData, shows no rows.
            return this.items == null ? 0 : this.items.size();
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindHolder.
         */
        @Override // android.support.v7.widget.RecyclerView.Adapter
        public RightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RightViewHolder holder, int position) {
            bindHolder(holder, position);
        }
    }

    class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.LeftViewHolder> {
        private List<String> items;
        private OnItemClickListener listener;
        /**
         * Starts at 0, so the first category is highlighted until setSelectedPosition picks
         * another.
         */
        private int selectedPosition;

        LeftAdapter() {
        }

        class LeftViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            View lineView;

            public LeftViewHolder(View view) {
                super(view);
                this.lineView = view.findViewById(R.id.view_line);
                this.nameView = (TextView) view.findViewById(R.id.tv_name);
            }
        }

        /**
         * Skips the full rebind when the position is unchanged. Otherwise every row is rebound, so
         * the old row loses its highlight and the new row gains it.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (selectedPosition != this.selectedPosition) {
                this.selectedPosition = selectedPosition;
                notifyDataSetChanged();
            }
        }

        public void setData(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public LeftViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new LeftViewHolder(ClassfyView.this.inflater.inflate(R.layout.item_class_left, parent, false));
        }

        public void bindHolder(LeftViewHolder holder, int position) {
            // Highlight the selected category
            if (this.selectedPosition == position) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(ClassfyView.this.context.getResources().getColor(R.color.FBA428));
                holder.nameView.setBackgroundColor(ClassfyView.this.context.getResources().getColor(R.color.white));
            } else {
                // INVISIBLE, rather than GONE, keeps the marker's space so names do not shift
                // when the selection changes.
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.nameView.setBackgroundColor(ClassfyView.this.context.getResources().getColor(R.color.F5F5F8));
                holder.nameView.setTextColor(ClassfyView.this.context.getResources().getColor(R.color.c464B51));
            }
            // A new listener is set on every bind. The position it captures is the one at bind
            // time, which stays current because setData and setSelectedPosition rebind all rows.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (LeftAdapter.this.listener != null) {
                        Log.d(ClassfyView.TAG, "onClick: " + position);
                        // Category clicks carry no data, only the view and position.
                        LeftAdapter.this.listener.onItemClick(v, position, null);
                    }
                }
            });
            // items is non-null here whenever getItemCount has reported this position.
            holder.nameView.setText(this.items.get(position));
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(LeftViewHolder holder, int position) {
            bindHolder(holder, position);
        }
    }

    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
        private List<String> items;
        private OnItemClickListener listener;

        ContentAdapter() {
        }

        class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public ContentViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.tv_title);
            }
        }

        public void setData(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ContentViewHolder createHolder(ViewGroup parent, int viewType) {
            // Each grid cell is a single TextView from item_tv.
            return new ContentViewHolder(ClassfyView.this.inflater.inflate(R.layout.item_tv, parent, false));
        }

        public void bindHolder(ContentViewHolder holder, int position) {
            holder.titleView.setText(this.items.get(position));
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // The click fires only when this adapter's own listener is set, but it is
                    // reported to the view's itemClickListener, with the whole items list as data.
                    if (ContentAdapter.this.listener != null) {
                        ClassfyView.this.itemClickListener.onItemClick(v, position, ContentAdapter.this.items);
                    }
                }
            });
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            // Until setData is called on this adapter its list is null, so the grid stays empty.
            return this.items == null ? 0 : this.items.size();
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            bindHolder(holder, position);
        }
    }
}
