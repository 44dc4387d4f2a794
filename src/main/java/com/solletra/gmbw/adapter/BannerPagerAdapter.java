/*
 * Supplies banner pages to a ViewPager. Each page is an inflated layout whose image view shows
 * either a banner photo or a bundled placeholder. Banner photos are loaded by Glide from a signed
 * OSS URL. Calling setBanners swaps the list and makes the pager reload, and until banners are set
 * the pager holds a single placeholder page.
 */
package com.solletra.gmbw.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.entity.BannerBean;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.view.RectangleView;

import java.util.List;

/**
 * Description: ViewPager的适配器
 */
public class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {

    private static final String TAG = "ViewPagerAdapter";
    private BaseActivity activity;

    private List<String> pageUrls;
    private List<BannerBean> banners;   // 轮播图
    private int lastPosition = -1;
    private int pendingRefreshCount = 0;

    public BannerPagerAdapter(BaseActivity activity, List<String> pageUrls) {
        this.activity = activity;
        this.pageUrls = pageUrls;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // With no banners yet the pager still gets one page, and instantiateItem fills it with the
        // placeholder drawable.
        return banners == null  ? 1 : banners.size();
    }

    @Override public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {

        // The pager position is wrapped into the range of pageUrls, and that same index then picks
        // the banner. For example, position 7 with three URLs gives 1. Java's % keeps the sign, so
        // -2 gives -2, which the next step lifts to 1.
        position = position % pageUrls.size();
        if (position < 0) {
            position = position + pageUrls.size();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.layout_page, null);
        RectangleView rectangleView = view.findViewById(R.id.iv);
        if (banners != null) {
            // The OSS helper is initialised for each page before the banner's photos are signed,
            // and Glide loads the signed URL.
            OssUtil.getInstance().init();    // oss引用
            String url = OssUtil.getInstance().getSignedUrl(banners.get(position).getPhotos());
            Glide.with(activity).load(url).into(rectangleView);
        } else rectangleView.setImageResource(R.drawable.item);

        rectangleView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
            }
        });

        container.addView(view);
        return view;
    }

    @Override public int getItemPosition(Object object) {
        // While pendingRefreshCount is positive, each call uses up one and reports POSITION_NONE,
        // so the pager drops and re-creates that page. Otherwise the default answer applies.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the page view itself, which is why
        // isViewFromObject compares by identity.
        container.removeView((View) object);
    }
}
