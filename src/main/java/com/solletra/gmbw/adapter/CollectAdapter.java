/*
 * Fills one saved-item row of a BaseAdapter2 list from a ContentBean: title, summary and author
 * text, a cover image, and a marker shown only for purchased items. The cover URL joins the
 * application's photo bucket base, the item's image path and a resize suffix.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.view.View;

import com.solletra.gmbw.R;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.image.ImageLoader;

public class CollectAdapter extends BaseAdapter2<ContentBean> {


    public CollectAdapter(Context context, int layouId) {
        super(context, layouId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position, ContentBean contentBean) {
        holder.findTextView(R.id.tv_title).setText(contentBean.getTitle());
        holder.findTextView(R.id.tv_detail).setText(contentBean.getSummary());
        holder.findTextView(R.id.tv_author).setText(contentBean.getAuthor());

        // A null or empty image path shows the bundled placeholder instead; otherwise the resize
        // suffix is computed from 180 dp and 240 dp converted to pixels.
        if (null != contentBean.getImages() && !"".equals(contentBean.getImages())) {
            String imageUrl = MyApplication.getInstance().photoBucketUrl
                    + contentBean.getImages()
                    + MyApplication.getImageResizeSuffix(
                    CommonUtils.dpToPxApp(180.0F), CommonUtils.dpToPxApp(240.0F));
            ImageLoader.getInstance().load(imageUrl,holder.findImageView(R.id.iv_collect),true,true);
        } else {
            holder.findImageView(R.id.iv_collect).setImageResource(R.drawable.image_back);
        }
        // Both branches set visibility because a recycled row keeps the state of the item it
        // showed last.
        if (contentBean.isPurchased()){
            holder.findTextView(R.id.tv_isread).setVisibility(View.VISIBLE);
        }else {
            holder.findTextView(R.id.tv_isread).setVisibility(View.GONE);
        }
    }
}
