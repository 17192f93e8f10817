/*
 * Inflates a card layout into itself and fills it from an article detail bean each time
 * setStyleImg runs. The bean sets the "all" badge, the cover height, an author comment shown as
 * linkable text, the cover and avatar images loaded with Glide, and the nickname, praise, comment
 * and relative-time labels. The cover height is computed inside setStyleImg from mHeightRatio, so
 * setHeightRatio must be called before setStyleImg for a new ratio to show. The context passed to
 * setStyleImg is cast to Activity, so it must be one.
 */
package com.pelrador.app.dhertool.community.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.GlideRoundTransform;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.TimeUtils;

public class DHStaggeredGridItemView extends FrameLayout {
    private ImageView mStaggerIm;

    private DHCircleImageView mStaggerAvatar;

    private TextView mStaggerNick,mStaggerPraise, mStaggerComment, mStaggerTime;

    private DHLinkableTextView mStaggerTitle;

    private CommentListViewListener listViewListener;
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Multiplies the column width to give the cover height; it starts at 0, so until
     * setHeightRatio is called the cover is bound with zero height.
     */
    private double mHeightRatio;//Item图片按等比设置高度
    private CenterCrop mCenterCrop;
    private GlideRoundTransform mGlideRoundTransform;
    private View viewAll;

    public DHStaggeredGridItemView(Context context) {
        this(context, null);
    }

    public DHStaggeredGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHStaggeredGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {

        View view = AppHelper.inflateLayout(R.layout.dh_staggered_grid_view_ui);
        addView(view);

        mStaggerIm = (ImageView) view.findViewById(R.id.stagger_im);
        viewAll = view.findViewById(R.id.stagger_isAll);
        mStaggerAvatar = (DHCircleImageView) view.findViewById(R.id.stagger_avatar);
        mStaggerNick = (TextView) view.findViewById(R.id.stagger_nick);
        mStaggerPraise = (TextView) view.findViewById(R.id.stagger_praise);
        mStaggerComment = (TextView) view.findViewById(R.id.stagger_comment);
        mStaggerTime = (TextView) view.findViewById(R.id.stagger_time);
        mStaggerTitle = (DHLinkableTextView) view.findViewById(R.id.stagger_title);

        setBackgroundColor(AppHelper.getColor2(R.color.dh_color_dedede));

        // Keeps the image's own params object so setStyleImg can change its height in place; the
        // cast requires the image to sit in a RelativeLayout.
        mLayoutParams = (RelativeLayout.LayoutParams) mStaggerIm.getLayoutParams();

        // disable long click
        mStaggerTitle.setEnabled(false);
        // Both transformations are built once here and reused on every bind.
        mGlideRoundTransform = new GlideRoundTransform(getContext());
        mCenterCrop = new CenterCrop(getContext());
    }

    public void setStyleImg(Context context, DHArticleBean.ArticleDataListDetails bean) {

        // Only isAll equal to 1 shows the badge; INVISIBLE rather than GONE keeps its space in the
        // layout.
        if (bean.articleExt != null && bean.articleExt.isAll==1){
            viewAll.setVisibility(VISIBLE);
        }else{
            viewAll.setVisibility(INVISIBLE);
        }

        // Example: on a 1080px screen where 24dp is 72px, (1080 - 72) / 2 = 504, and a ratio of
        // 1.5 gives 756px; the fraction is dropped by the int cast.
        mLayoutParams.height = (int) (((ScreenUtils.getScreenWidth(AppHelper.getContext()) - AppHelper.dpToPx(24)) / 2) * mHeightRatio);
        mStaggerIm.setLayoutParams(mLayoutParams);

        // 标题 正文
        mStaggerTitle.setLinkText("").build();
        // The title was reset to empty text just above, so a reused view hidden here keeps no text
        // from its previous item.
        if (bean.articleExt == null || bean.articleExt.comment == null){
            mStaggerTitle.setVisibility(GONE);
        }else {
            if (bean.articleExt.comment.author){
                mStaggerTitle.setVisibility(VISIBLE);
                mStaggerTitle.showAandHashtag();
                // Content over 50 characters keeps its first 49 and gets "..." appended, so 60
                // characters become 52; exactly 50 is shown whole.
                if (bean.articleExt.comment.content.length() > 50){
                    String content = bean.articleExt.comment.content.substring(0, 49) + "...";
                    mStaggerTitle.setLinkText(content).build();
                }else {
                    mStaggerTitle.setLinkText(bean.articleExt.comment.content).build();
                }
            }else{
                mStaggerTitle.setVisibility(GONE);
            }
        }
        mStaggerTitle.setClickable(false);

        // 图片
        Glide.with((Activity) context)
                .load(bean.articleExt != null ? bean.articleExt.flowPic : null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .transform(new BitmapTransformation[]{mCenterCrop, mGlideRoundTransform})
                .into(mStaggerIm);

        // The avatar uses Glide's plain centerCrop with no disk-cache setting, while the cover
        // above caches the source and applies center crop, then the round transform.
        Glide.with((Activity) context)
                .load(bean.header)
                .centerCrop()
                .dontAnimate()
                .into(mStaggerAvatar);

        mStaggerNick.setText(bean.nick);
        mStaggerPraise.setText(bean.praise_count + "");
        mStaggerComment.setText(bean.comment_count + "");
        // The empty-string concatenation turns the formatted value into a String for setText.
        mStaggerTime.setText(TimeUtils.formatTimeAgo(bean.dtime, bean.timeDiff) + "");
    }

    /**
     * Only a changed ratio requests layout; the stored value reaches the image height on the next
     * setStyleImg call.
     */
    public void setHeightRatio(double heightRatio) {
        if (heightRatio != mHeightRatio) {
            mHeightRatio = heightRatio;
            requestLayout();
        }
    }

    public interface CommentListViewListener {

        void startNick(String userid);

        void startHashtag(String clickString);

    }

    public void setOnCommentListViewListener(CommentListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }
}
