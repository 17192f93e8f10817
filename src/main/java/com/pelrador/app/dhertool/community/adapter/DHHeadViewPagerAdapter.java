/*
 * PagerAdapter for the header carousel. It makes one center-cropped ImageView per activity type,
 * loads the type's picture with Glide and adds the view to the pager. The view is returned as the
 * page key, which is why destroyItem removes it and isViewFromObject compares by identity.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.community.bean.DHActivityTypeBean;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

/**
 * <p/>
 * 头部viewpager的适配器
 */
public class DHHeadViewPagerAdapter extends PagerAdapter {

    private List<DHActivityTypeBean.ActivityType> datas;
    private Context context;

    public DHHeadViewPagerAdapter(Context context, List<DHActivityTypeBean.ActivityType> list) {
        this.datas = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count follows the list size on each call, so an empty list gives no pages.
        return datas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is built with AppHelper's context, while Glide is bound to the adapter's
        // context.
        ImageView imageView = new ImageView(AppHelper.getContext());
        // CENTER_CROP fills the page and trims any overflow of the picture.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(datas.get(position).pic).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view as its key.
        return view == object;
    }
}
