/*
 * Binds each ContentBean as a category list row: title, author, an HTML-formatted summary, price,
 * purchased badge and cover image. A divider is hidden on the last row. Row clicks come from the
 * rl view, bound once per holder.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.view.View;

import com.solletra.gmbw.R;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.HtmlTextUtil;
import com.solletra.gmbw.util.ImageLoader;

// 电子书推荐
public class OnlineInnerAdapter extends BaseAdapter2<ContentBean> {

    private static final String TAG = "OnlineInnerAdapter";

    public OnlineInnerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onViewHolderCreated(CommonViewHolder holder, int viewType) {
        // Bound when the holder is created, so each recycled row keeps a single click binding.
        holder.bindItemClick(R.id.rl);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position, ContentBean contentBean) {
        holder.findTextView(R.id.tv_title).setText(contentBean.getTitle());
        holder.findTextView(R.id.tv_name).setText(contentBean.getAuthor());
        holder.findTextView(R.id.tv_content).setText(HtmlTextUtil.formatText(contentBean.getSummary()));
        // Compares against the current items size. With 5 items, only position 4 hides its
        // divider, and INVISIBLE keeps the divider's space in the layout.
        if (position == items.size() - 1) {
            holder.findView(R.id.view2).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.view2).setVisibility(View.VISIBLE);
        }
        // Price is stored in hundredths: a stored 1990 becomes 19.9 before formatting.
        holder.findTextView(R.id.tv_price).setText("￥" + FileUtil.formatFloat(contentBean.getPrice() / 100.0f));

        // Null or empty images skip the load, so no URL is built from an empty path; the
        // placeholder is shown instead.
        if (contentBean.getImages() != null && !"".equals(contentBean.getImages())) {
            // Requests the cover at 180 by 240 dp, converted to pixels, through the resize suffix.
            String url = MyApplication.getInstance().photoBucketUrl + contentBean.getImages() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180), CommonUtils.dpToPxApp(240));

            ImageLoader.loadImage(context, url, holder.findImageView(R.id.iv_item_classify_list));
        } else {
            holder.findImageView(R.id.iv_item_classify_list).setImageResource(R.drawable.image_back);
        }

        // Visibility is set in both branches, so recycled rows don't carry a stale badge.
        if (contentBean.isPurchased()) {
            holder.findTextView(R.id.tv_buy).setVisibility(View.VISIBLE);
        } else {
            holder.findTextView(R.id.tv_buy).setVisibility(View.GONE);
        }
    }
}
