/*
 * A grid cell showing an article thumbnail, a small type icon and, for items with several
 * pictures, the picture count. Each setStyleImg overload loads the image with Glide, then passes
 * the type and count to swithSmallPic, which sets the icon and the text.
 */
package com.pelrador.app.dhertool.community.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.bean.DHArticalThumBean;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 方格 item：缩略图、类型图标和图片数量
 */

public class DHHashtagGridItemView extends FrameLayout {
    private ImageView thumIm, typeImg;
    private TextView typeTv;

    public DHHashtagGridItemView(Context context) {
        this(context, null, 0);
    }

    public DHHashtagGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHHashtagGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        // The inflated layout is added before its children are looked up; the background colour
        // fills the cell behind the thumbnail.
        View view = AppHelper.inflateLayout(R.layout.dh_artical_thum_grid_item_ui);
        addView(view);
        thumIm = (ImageView) view.findViewById(R.id.artical_thum_im);
        typeImg = (ImageView) view.findViewById(R.id.artical_thum_icon);
        typeTv = (TextView) view.findViewById(R.id.artical_thum_tv);
        typeTv.setTextColor(AppHelper.getColor2(R.color.white));
        setBackgroundColor(AppHelper.getColor2(R.color.dh_color_dedede));
    }

    /***
     * 创建item 方格样式
     *
     * @param context 当前activity 内容
     * @param styleBean 实体
     */
    public void setStyleImg(Context context, DHArticalThumBean styleBean) {
        // The context is cast to Activity, so callers must pass one. thumbnail(0.7f) shows a 70%
        // size load first, and centerCrop fills the cell.
        Glide.with((Activity) context).load(styleBean.pic).thumbnail(0.7f).centerCrop().into(thumIm);
        swithSmallPic(styleBean.type, styleBean.picNum, typeTv, typeImg);
    }
    public void setStyleImg(Context context, DHArticleBean.ArticleDataListDetails styleBean) {
        Glide.with((Activity) context).load(styleBean.pic).thumbnail(0.7f).centerCrop().into(thumIm);
        swithSmallPic(styleBean.type, styleBean.picNum, typeTv, typeImg);
    }
    public void setStyleImg(Context context,String url,int type,int picNum) {
        // Same as the bean overloads except for dontAnimate, so the image appears without Glide's
        // transition.
        Glide.with((Activity) context).load(url).thumbnail(0.7f).dontAnimate().centerCrop().into(thumIm);
        swithSmallPic(type, picNum, typeTv, typeImg);
    }

    /**
     * Types 0, 1 and 2 each set their own icon and show the count only above 1, e.g. 3 shows "3"
     * and 1 shows an empty label. Any other type leaves the icon and text as an earlier call set
     * them.
     */
    private void swithSmallPic(int aType, int aPcicNum, TextView typeTv, ImageView typeImg) {
        switch (aType) {
            case 0:
                typeImg.setImageResource(R.drawable.dh_mode_movie_small);
                if (aPcicNum > 1) {
                    typeTv.setText(aPcicNum + "");
                } else {
                    typeTv.setText("");
                }
                break;
            case 1:
                typeImg.setImageResource(R.drawable.dh_mode_diary_small);
                if (aPcicNum > 1) {
                    typeTv.setText(aPcicNum + "");
                } else {
                    typeTv.setText("");
                }
                break;
            case 2:
                typeImg.setImageResource(R.drawable.dh_mode_magazine_small);
                if (aPcicNum > 1) {
                    typeTv.setText(aPcicNum + "");
                } else {
                    typeTv.setText("");
                }
                break;
        }
    }


}
