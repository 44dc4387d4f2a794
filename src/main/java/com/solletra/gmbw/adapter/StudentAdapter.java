/*
 * Shows content items in a RecyclerView, each row with a cover, title, author and summary, and
 * hands three row actions (delete, the state icon, open) to a StudentActionListener as positions.
 * The list is held by reference: clearData empties the caller's list in place, and setData swaps
 * in a new one and redraws. Each bind re-attaches all three click listeners with the position
 * captured at bind time.
 */
package com.solletra.gmbw.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.ImageLoader;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MyStudentBean.DataBean> students;
    private StudentActionListener listener;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindStudentItem((StudentViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    public StudentAdapter(Context context, List<MyStudentBean.DataBean> students, StudentActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.students = students;
        this.listener = listener;
    }

    /**
     * Empties the shared list object without notifying, so the caller must refresh the view
     * afterwards.
     */
    public void clearData() {
        students.clear();
    }

    public StudentViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {

        return new StudentViewHolder(inflater.inflate(R.layout.item_my_down, null));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bindStudentItem(StudentViewHolder viewHolder, int i) {
        viewHolder.downStateIcon.setImageResource(R.drawable.ic_xzz);
        // Captured as final for the listeners below; if items are inserted or removed without a
        // rebind, a tap reports the old index.
        final int position = i;
        MyStudentBean.DataBean data = students.get(position);

        // The cover load is skipped when images is null or empty, and the placeholder is shown.
        if (null != students.get(position).getImages() && !"".equals(students.get(position).getImages())) {
            String url = MyApplication.getInstance().photoBucketUrl + students.get(position).getImages() +
                    MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180.0F), CommonUtils.dpToPxApp(240.0F));
            ImageLoader.load(context, url, viewHolder.classifyImage);
        } else {
            viewHolder.classifyImage.setImageResource(R.drawable.image_back);
        }

        viewHolder.titleView.setText(data.getTitle());
        viewHolder.nameView.setText(data.getAuthor());
        viewHolder.contentView.setText(data.getSummary());


        BaseActivity baseActivity = (BaseActivity) context;
        // These states are applied on every bind whatever the item, replacing the icon set at the
        // top of the method; a disabled view does not receive taps.
        viewHolder.downStateIcon.setImageResource(R.drawable.ic_yxz);
        viewHolder.downStateIcon.setEnabled(false);
        viewHolder.deleteLayout.setEnabled(true);
        viewHolder.rootLayout.setEnabled(true);

        viewHolder.downStateIcon
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener checks for null, so a null StudentActionListener from the
                        // constructor just makes taps do nothing.
                        if (listener != null) {
                            listener.onDownload(position);
                        }
                    }
                });

        viewHolder.rootLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOpen(position);
                        }
                    }
                });

        viewHolder.deleteLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onDelete(position);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setData(null) shows an empty list without any bind.
        return students == null ? 0 : students.size();
    }

    /**
     * Keeps the given reference, not a copy; clearData on this adapter will later empty that same
     * list.
     */
    public void setData(List<MyStudentBean.DataBean> addList) {
        students = addList;
        notifyDataSetChanged();
    }

    /**
     * Each callback gets the adapter position captured when the row was bound.
     */
    public interface StudentActionListener {
        void onDelete(int position);

        void onDownload(int position);

        void onOpen(int position);
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        ImageView classifyImage;
        TextView titleView, nameView, contentView;
        ImageView downStateIcon;
        LinearLayout deleteLayout;
        RelativeLayout rootLayout;

        /**
         * Lookups happen once per holder; an id missing from the row layout leaves its field null.
         */
        public StudentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            deleteLayout = itemView.findViewById(R.id.iv_del);
            downStateIcon = itemView.findViewById(R.id.iv_down_state);
            classifyImage = itemView.findViewById(R.id.iv_item_classify_list);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }
}
