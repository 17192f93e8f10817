/*
 * Wraps one inflated list-item layout and caches its child views by ID, so repeated lookups skip
 * findViewById. obtain either inflates a new layout and stores the holder as the root view's tag,
 * or, for a recycled row, reads the holder back from that tag and updates only its position. Every
 * setter finds the child through getView, applies one property and returns the holder, so calls
 * can be chained in one expression.
 */
package com.pelrador.app.dhertool.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * ViewHolder，用来缓存列表条目中的组件。（为了便捷使用，采用链式调用）
 */
public class CommonViewHolder {

    /**
     * Child views already looked up, keyed by view ID. getView fills it lazily, so it starts empty
     * and grows with each distinct ID requested.
     */
    private SparseArray<View> views;

    /**
     * 当前View
     */
    private View convertView;

    /**
     * 当前View 的位置
     */
    private int position;

    /**
     * 当前View 的布局ID
     */
    private int layoutId;

    /**
     * Used only by setTextColorRes, to resolve color resources.
     */
    private Context mContext;


    /**
     * parent only supplies layout params here, because attachToRoot is false; the view comes back
     * unattached.
     */
    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.position = position;
        this.views = new SparseArray<View>();
        // 构建一个View对象 convertView
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 然后，给这个 convertView 设置一个 Tag 为当前 ViewHolder，下次取的时候直接取出来
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must be a root created by this class, because its tag is cast
     * straight to CommonViewHolder. For such a recycled view the layoutId argument is ignored: the
     * holder keeps its original layout and cached children and only takes the new position.
     */
    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public int getPosition() {
        return position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * 通过ID获取相应的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cache is checked first. A missing ID gives null, and a stored null reads back as a
        // miss, so that ID is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A view of the wrong type fails with ClassCastException at the
        // caller's assignment, as in the typed setters below.
        return (T) view;
    }

    public void onPositionUpdate(int viewId, int position) {

    }

    /**
     * 得到ConvertView
     */
    public View getConvertView() {
        return convertView;
    }


    /**
     * 设置TextView的值
     */
    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的Bitmap
     */
    public CommonViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置ImageView的Drawable
     */
    public CommonViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public CommonViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景图片
     */
    public CommonViewHolder setBackgroundResource2(int viewId, int resourceId) {
        View view = getView(viewId);
        view.setBackgroundResource(resourceId);
        return this;
    }


    /**
     * 设置文字颜色
     */
    public CommonViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置文字颜色
     */
    public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // getColor turns the resource ID into an ARGB value. Passing a raw color instead of a
        // resource ID fails the resource lookup.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * 设置透明度，API 11 以下通过动画实现
     */
    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha2(int viewId, float value) {
        // View.setAlpha exists from API 11 (HONEYCOMB).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            // Older versions get the effect from a zero-length animation from value to value.
            // fillAfter keeps the view drawn at that alpha, while the view's own alpha property
            // stays unchanged.
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置是否可见
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false uses GONE, so the view also gives up its layout space, not just its drawing.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 使TextView中的链接可点击
     */
    public CommonViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // ALL matches web URLs, email addresses, phone numbers and map addresses in the current
        // text. Text set afterwards is not linked until this runs again.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置 Typeface 字体库，例如 "fonts/HandmadeTypewriter.ttf");
     * 调用：
     * Typeface typeFace =Typeface.createFromAsset(this.getAssets(), "fonts/HandmadeTypewriter.ttf");
     */
    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // With no IDs given, the loop does nothing and the holder is still returned.
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is OR-ed in, so the view's other paint flags stay set.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置 ProgressBar 的当前进度
     */
    public CommonViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置 ProgressBar 的当前进度与最大进度
     */
    public CommonViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max goes first because ProgressBar clamps progress to the current max. Moving from max
        // 100 to max 200 with progress 150 would stick at 100 if progress were set first.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置 ProgressBar 的最大进度
     */
    public CommonViewHolder setMax2(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置 RatingBar 的当前值
     */
    public CommonViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置 RatingBar 的当前值与最大值
     */
    public CommonViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set before the rating for the same reason, so the rating is applied against the
        // new range.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置 View 的 Tag
     */
    public CommonViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置 View 的 Key-Value Tag
     */
    public CommonViewHolder setKeyedTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // Android requires key to be an app resource ID and rejects other ints with
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置 Checkable 的选中状态
     */
    public CommonViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or the assignment from getView
        // fails.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // A non-null click listener also makes the view clickable.
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        // A non-null long-click listener also makes the view long-clickable.
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

}
