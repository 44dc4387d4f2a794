package com.solletra.gmbw.adapter;

import android.content.Context;

import com.solletra.gmbw.R;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.ImageLoader;

public class ContentAdapter3 extends BaseAdapter2<ContentBean> {

    public ContentAdapter3(Context context, int layoutViewId) {
        super(context, layoutViewId);
    }

    @Override
    protected void onViewHolderCreated(CommonViewHolder holder, int position) {
        // Click binding for the rl_grid view is done in the holder creation hook rather than in
        // bindItem.
        holder.bindItemClick(R.id.rl_grid);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position, ContentBean contentBean) {
        holder.findTextView(R.id.tv_title).setText(contentBean.getTitle());
        // 图片链接
        if (contentBean.getImages() != null && !"".equals(contentBean.getImages())) {
            // Same URL scheme as the other lists: bucket base, then the image path, then a 180×240
            // dp resize suffix. With a null or empty path, the placeholder is shown instead.
            String url = MyApplication.getInstance().photoBucketUrl
                    + contentBean.getImages() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180), CommonUtils.dpToPxApp(240));
            ImageLoader.loadThumb(context, url, holder.findImageView(R.id.iv_content));
        } else {
            holder.findImageView(R.id.iv_content).setImageResource(R.drawable.image_back);
        }
    }
}
