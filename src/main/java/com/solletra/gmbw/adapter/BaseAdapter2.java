/*
 * Generic list adapter that keeps a list of T, inflates each row from the layout id carried as the
 * view type, wraps it in a CommonViewHolder and hands each bound position to the subclass's
 * bindItem. getItemViewType returns layoutResId unless overridden, onCreateViewHolder passes that
 * id to createHolder to inflate, and onBindViewHolder routes through bindViewHolder. Subclasses
 * may hook onViewHolderCreated, which runs before the adapter-wide click listener is attached.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T> extends RecyclerView.Adapter {

    private static final String TAG = "BaseRecycleviewAdapter";

    /**
     * Zero means no layout was given, and getItemViewType then throws.
     */
    protected int layoutResId; // 布局资源id
    public Context context;
    public List<T> items = new ArrayList<>();     // 数据源
    protected OnItemViewClickListener itemClickListener;

    public BaseAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }



    public BaseAdapter2(Context context, int layoutResId) {
        this(context);
        this.layoutResId = layoutResId;
    }

    public void setItems(List<T> items) {
        // Stores the caller's list itself, not a copy, so a later clearItems empties that same
        // list.
        this.items = items;
        notifyDataSetChanged();
    }
    public List<T> getItems(){
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 创建 viewHolder 的方法，子类可以重写，对 viewHolder 进行优化或者设置 item view 点击等事件
     */
    public CommonViewHolder createHolder(ViewGroup parent, int resource) {
        View convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        CommonViewHolder viewHolder = new CommonViewHolder(convertView);
        onViewHolderCreated(viewHolder, resource);
        // The listener is read when the holder is built, so holders created before
        // setItemClickListener keep the earlier value.
        viewHolder.setItemClickListener(itemClickListener);
        return viewHolder;
    }

    /**
     * 在 viewHolder 创建时设置事件监听器
     * @param viewHolder 已创建好的 viewHolder
     * @param resource 创建时传入的 item view 资源。需要区别不同的 item view 时就可以用到
     */
    protected void onViewHolderCreated(CommonViewHolder viewHolder, int resource) {
    }

    /**
     * 绑定数据到 item view 上
     * @param position 数据对应条目的位置
     */
    public void bindViewHolder(CommonViewHolder viewHolder, int position) {
        if(items.size()!=0) {
            bindItem(viewHolder, position, items.get(position));
        }
    }
    public abstract void bindItem(CommonViewHolder holder, int position, T item);

    @Override
    public int getItemCount() {
        // items is null after setItems(null); the count is then 0, so no bind reaches items.get.
        return items!=null?items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Adapters with several row layouts override this to return the layout id for each
        // position, which onCreateViewHolder then inflates.
        if (layoutResId == 0) throw new RuntimeException("请在 " + this.getClass().getSimpleName() + " 中重写 getItemViewType 方法返回布局资源 id，或者使用 两个参数的构造方法把布局资源id传进来");
        return layoutResId;
    }


    public void setItemClickListener(OnItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
