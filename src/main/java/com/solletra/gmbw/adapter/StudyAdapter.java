/*
 * Fills a ListView with the user's study items. Each row shows the title, the plain-text summary,
 * a cover image, a percentage badge, today's pending page count and a download-state icon. Each
 * getView call reuses the row's tagged holder, derives the badge and pending text from the bean,
 * and wires three click areas. The clicks report the row position to the optional
 * StudyItemListener. The clampProgress flag, fixed at construction, decides whether out-of-range
 * numbers are shown raw or held in range.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.HtmlTextUtil;
import com.solletra.gmbw.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 学习中适配器
 */
@SuppressWarnings("synthetic-access")
public class StudyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the holder of the row being bound. getView reassigns it on each call before use, so it
     * carries nothing from one row to the next.
     */
    private StudyViewHolder holder;
    /**
     * Starts empty so getCount works before setData. setData replaces the reference, and clear
     * empties whichever list is current, which is the caller's list once setData has run.
     */
    private List<MyStudentBean.DataBean> studyList = new ArrayList<>();
    private StudyItemListener listener;
    /**
     * When true, the percentage is held to 0–100 and a negative study-page count is shown as 0.
     */
    private boolean clampProgress; // 夹逼

    @Override
    public long getItemId(int arg0) {
        // Row ids are just positions, so they change when the list changes.
        return arg0;
    }

    @Override
    public Object getItem(int position) {
        return studyList.get(position);
    }

    @Override
    public int getCount() {
        return studyList.size();
    }

    public interface StudyItemListener {
        void onDownloadClick(int position);
        void onDeleteClick(int position);
        void onRowClick(int position);
    }

    /**
     * listener may be null, and every click handler checks it before calling.
     */
    public  StudyAdapter(Context context, StudyItemListener listener, boolean clampProgress) {
        this.context = context;
        this.listener = listener;
        this.clampProgress = clampProgress;
    }

    public void setData(List<MyStudentBean.DataBean> list) {
        // The list is stored by reference, not copied, so later edits by the caller appear on the
        // next redraw.
        this.studyList = list;
        notifyDataSetChanged();
    }

    public List<MyStudentBean.DataBean> getData() {
        return studyList;
    }

    public void clear() {
        studyList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A row is inflated only when the ListView offers no recycled view. A recycled view
        // carries its StudyViewHolder in its tag, so the findViewById lookups run once per row
        // view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_study, null);
            holder = new StudyViewHolder();
            holder.classifyImage = view.findViewById(R.id.iv_item_classify_list);
            holder.redDot = view.findViewById(R.id.iv_red);
            holder.downStateImage = view.findViewById(R.id.iv_down_state);
            holder.titleText = view.findViewById(R.id.tv_title);
            holder.deleteText = view.findViewById(R.id.tv_del);
            holder.contentText = view.findViewById(R.id.tv_content);
            holder.norLookText = view.findViewById(R.id.tv_nor_look);
            holder.studyNameText = view.findViewById(R.id.studyName);
            holder.deletedLayout = view.findViewById(R.id.deleted);
            holder.readLayout = view.findViewById(R.id.ll_read);
            holder.rootLayout = view.findViewById(R.id.rl);

            view.setTag(holder);
        } else {
            holder = (StudyViewHolder) view.getTag();
        }

        MyStudentBean.DataBean bean = studyList.get(position);
        int studySchedule = bean.getStudySchedule();
        // With clamping on, a schedule of 130 shows 100% and -5 shows 0%. With clamping off, the
        // raw value is shown.
        int progress =  clampProgress ?
                (studySchedule < 0 ? 0 : studySchedule > 100 ? 100 : bean.getStudySchedule()) :
                bean.getStudySchedule();
        holder.deleteText.setText(progress + "%");
        // The finished styling tests the raw schedule, so with clamping a value such as 130 reads
        // 100% but keeps the unfinished colours.
        if(bean.getStudySchedule() == 100) {
            holder.deleteText.setTextColor(context.getResources().getColor(R.color.FBA428));
            holder.deleteText.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_finish_tv));
        } else {
            holder.deleteText.setTextColor(context.getResources().getColor(R.color.E9898B));
            holder.deleteText.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_tv));
        }
        holder.contentText.setText(HtmlTextUtil.toPlainText(bean.getSummary())); // 摘要
        // 图片
        if (bean.getImages() != null && !"".equals(bean.getImages())) {
            // The cover URL is the bucket base plus the image path plus a resize suffix for
            // 180×240 dp converted to pixels.
            String url = MyApplication.getInstance().photoBucketUrl
                    + bean.getImages() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180), CommonUtils.dpToPxApp(240));
            ImageLoader.load(context, url, holder.classifyImage);
        } else {
            holder.classifyImage.setImageResource(R.drawable.image_back);
        }
        holder.titleText.setText(bean.getTitle());  // 标题

        // Pending work is chosen in order: unstudied pages, then pages to review, then pages to
        // reinforce. For example, study 0, review 3 and reinforce 5 shows "3 页未复习". With none
        // pending, the count row and red dot are hidden.
        if (bean.getTodayStudyPage() > 0) { // 学习
            holder.readLayout.setVisibility(View.VISIBLE);
            holder.redDot.setVisibility(View.VISIBLE);
            holder.norLookText.setText(String.valueOf(bean.getTodayStudyPage()));
            holder.studyNameText.setText(" 页未学习");
        } else if (bean.getTodayStudyPage() == 0) { // 复习和加强
            if (bean.getTodayReviewPage() > 0) {
                holder.readLayout.setVisibility(View.VISIBLE);
                holder.redDot.setVisibility(View.VISIBLE);
                holder.norLookText.setText(String.valueOf(bean.getTodayReviewPage()));
                holder.studyNameText.setText(" 页未复习");

            } else if (bean.getTodayReinforcePage() > 0) {
                holder.readLayout.setVisibility(View.VISIBLE);
                holder.redDot.setVisibility(View.VISIBLE);
                holder.norLookText.setText(String.valueOf(bean.getTodayReinforcePage()));
                holder.studyNameText.setText(" 页未加强");
            } else {
                holder.readLayout.setVisibility(View.GONE);
                holder.redDot.setVisibility(View.GONE);
            }
        } else {    // 学习
            // A negative study count still shows the unstudied row, reading 0 with clamping and
            // the raw negative number without it.
            holder.readLayout.setVisibility(View.VISIBLE);
            holder.redDot.setVisibility(View.VISIBLE);
            holder.norLookText.setText(clampProgress ? String.valueOf(0) : String.valueOf(bean.getTodayStudyPage()));
            holder.studyNameText.setText(" 页未学习");
        }
        final BaseActivity activity = (BaseActivity) context;

        // 是否已下载
        if (bean.getIsDownLoad() == 2) {
            // State 2 shows the downloaded icon, 0 shows the download icon, and any other value
            // shows the in-progress icon. Only state 0 leaves the icon enabled, so onDownloadClick
            // is reached only for items not yet downloaded.
            holder.downStateImage.setImageResource(R.drawable.ic_yxz);
            holder.downStateImage.setEnabled(false);
        } else if (bean.getIsDownLoad() == 0) {
            holder.downStateImage.setImageResource(R.drawable.ic_xz);
            holder.downStateImage.setEnabled(true);
        } else {    // 正在下载中
            holder.downStateImage.setImageResource(R.drawable.ic_xzz);
            holder.downStateImage.setEnabled(false);
            holder.rootLayout.setEnabled(true);
        }
        // 行点击
        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was first created for.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onRowClick(position);
            }
        });
        // 下载
        holder.downStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDownloadClick(position);
            }
        });
        // 删除
        holder.deletedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClick(position);
            }
        });

        return view;
    }

    /**
     * A plain holder kept in each row view's tag, with its views looked up once at inflation.
     */
    private class StudyViewHolder {
        ImageView classifyImage;
        ImageView redDot;
        ImageView downStateImage;
        TextView titleText;
        TextView deleteText;
        TextView contentText;
        TextView norLookText;
        TextView studyNameText;
        LinearLayout deletedLayout;
        LinearLayout readLayout;
        RelativeLayout rootLayout;
    }
}
