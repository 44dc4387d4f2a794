/*
 * Binds a content-list row from a ContentBean: title, author, summary, a price in hundredths shown
 * with two decimals, a purchased badge and a cover image. Taps on the row's container go through
 * the holder's item-click mechanism, wired once per holder.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.view.View;

import com.solletra.gmbw.R;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.ImageLoader;

import java.text.DecimalFormat;

public class ContentAdapter extends BaseAdapter2<ContentBean> {

	/**
	 * Two decimal places always: a price of 250 is divided by 100 and printed as ￥2.50.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");

	public ContentAdapter(Context context, int layouId) {
		super(context, layouId);
	}


	@Override
	protected void onViewHolderCreated(CommonViewHolder holder, int position) {

		// Wired when the holder is created rather than on each bind, so each holder gets one
		// listener that reads its position at tap time.
		holder.bindItemClick(R.id.rl);
	}

	@Override
	public void bindItem(CommonViewHolder holder, int position, ContentBean contentBean) {
		holder.findTextView(R.id.tv_title).setText(contentBean.getTitle());
		holder.findTextView(R.id.tv_name).setText(contentBean.getAuthor());
		holder.findTextView(R.id.tv_content).setText(contentBean.getSummary());
		holder.findTextView(R.id.tv_price).setText("￥" + priceFormat.format(contentBean.getPrice() / 100.0));

		if (contentBean.isPurchased()) {
			holder.findTextView(R.id.tv_buy).setVisibility(View.VISIBLE);
		} else {
			holder.findTextView(R.id.tv_buy).setVisibility(View.GONE);
		}

		// The cover load is skipped when images is null or empty, and the placeholder is shown.
		if (contentBean.getImages() != null && !"".equals(contentBean.getImages())) {
			String imageUrl = MyApplication.getInstance().photoBucketUrl
					+ contentBean.getImages()
					+ MyApplication.getImageResizeSuffix(
					CommonUtils.dpToPxApp(180.0F), CommonUtils.dpToPxApp(240.0F));
			ImageLoader.load(context, imageUrl, holder.findImageView(R.id.iv_item_classify_list));
		} else {
			holder.findImageView(R.id.iv_item_classify_list).setImageResource(R.drawable.image_back);
		}


	}
}
