/*
 * Shows recommended-user cards in a follow header, each with a signature, nick, avatar, follow
 * button and remove button. The four-argument constructor moves three users from a reserve list
 * into the shown list. Remove replaces a card with the last user still in the reserve, using a
 * roll-out then roll-in animation on the same row view. Once the reserve is empty, remove instead
 * shrinks the card's height to zero and reports progress through CollapseListener. The follow
 * button hands the current state to DHListFansView.attend and writes the returned state back onto
 * the user bean.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHRecommendUserBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHListFansView;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;

public class DHCommunityFollowHeadAdapter extends BaseListAdapter<DHRecommendUserBean.RecommendUser> {
    /**
     * Users waiting to replace removed cards; only the four-argument constructor sets it.
     */
    List<DHRecommendUserBean.RecommendUser> tempRecommendUser;
    /**
     * Opens home pages and handles follow error codes; only the four-argument constructor creates
     * it.
     */
    DHCommunityUtils communityUtils ;

    public DHCommunityFollowHeadAdapter(Context context, List<DHRecommendUserBean.RecommendUser> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public DHCommunityFollowHeadAdapter(Context context, List<DHRecommendUserBean.RecommendUser> list, int itemLayoutId, List<DHRecommendUserBean.RecommendUser> tempRecommendUser) {
        super(context, list, itemLayoutId);
        this.tempRecommendUser = tempRecommendUser;
        // Each remove(0) takes the current head of the reserve, so the shown list gains the
        // reserve's first three users in order. The reserve must hold at least three, or this
        // throws IndexOutOfBoundsException.
        list.add(this.tempRecommendUser.remove(0));
        list.add(this.tempRecommendUser.remove(0));
        list.add(this.tempRecommendUser.remove(0));
        communityUtils = new DHCommunityUtils(mContext);
    }

    @Override
    public void convert(final CommonViewHolder helper, final DHRecommendUserBean.RecommendUser user) {
        //显示头像签名
        final TextView signTV = helper.getView(R.id.community_follow_head_sign);
        if (!MiscUtils.isBlank(user.sign)) {
            signTV.setVisibility(View.VISIBLE);
            signTV.setText(user.sign);
        } else {
            signTV.setVisibility(View.GONE);
        }
        //显示头像昵称
        helper.setText2(R.id.community_follow_head_nick, user.nick);

        //粉丝+关注
        final DHListFansView view = helper.getView(R.id.community_follow_head_fans);
        // Draws the follow button from the bean's attended value at bind time.
        view.changeFansState(user.attended);
        view.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.attend(user.attended
                                , user.uin
                                , new ResultCallback() {
                                    @Override
                                    public void finish(Object result) {
                                        // The result is cast to Integer and stored on the bean, so
                                        // a later rebind of this row shows the new follow state.
                                        user.attended = (Integer) result;
                                    }

                                    @Override
                                    public void error(Object errType) {
                                        // Failures are passed to checkCode; the bean's attended
                                        // value is left unchanged.
                                        communityUtils.checkCode(errType);
                                    }
                                });
                    }
                }
        );

        //显示头像
        ImageView avatarIV = helper.getView(R.id.community_follow_head_avatar);
        // mContext is cast to Activity, so the adapter must be built with an Activity context.
        Glide.with((Activity) mContext).load(user.header)
                .thumbnail(0.7f)//缩略图占原图的比例
                .error(R.drawable.dh_default_head)
                .dontAnimate()
                .placeholder(R.drawable.dh_default_head)
                .into(avatarIV);
        avatarIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                communityUtils.startHomePage(user.uin);

            }
        });
        helper.getView(R.id.community_follow_head_nick).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                communityUtils.startHomePage(user.uin);
            }
        });
        //移除按钮监听
        ImageView imgBt = helper.getView(R.id.community_follow_head_remove);
        imgBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is made at click time. While any reserve user remains the card is
                // swapped, otherwise it collapses.
                if (tempRecommendUser.size() > 0) {
                    removeItemWithAnim(helper.getConvertView(), helper.getPosition());
                } else {
                    collapse(helper.getConvertView(), null);
                }
            }
        });


    }

    /**
     * 移除的动画后显示下一个动画
     *
     * @param view
     * @param position
     */
    final void removeItemWithAnim(final View view, final int position) {


        // The row's data is swapped only once the roll-out animation ends. The position captured
        // at click time is the index that gets replaced.
        Animation remove = AnimationUtils.loadAnimation(view.getContext(), R.anim.roll_out_anim);
        remove.setAnimationListener(
                new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Takes the last reserve user, not the first. With a reserve of [A, B, C],
                        // C is shown next.
                        DHRecommendUserBean.RecommendUser user = tempRecommendUser.remove(tempRecommendUser.size() - 1);
                        // Removing and re-adding at the same index keeps the other cards where
                        // they are.
                        mDatas.remove(position);
                        mDatas.add(position, user);
                        // Hidden until the roll-in starts, so the rebound data does not flash in
                        // place before the animation.
                        view.setVisibility(View.INVISIBLE);
                        notifyDataSetChanged();
                        // The same view is animated back in, and notifyDataSetChanged has already
                        // queued it to be rebound with the new user.
                        addItemWithAnim(view);
                    }
                }
        );
        view.startAnimation(remove);
    }

    /**
     * 显示动画
     */
    public void addItemWithAnim(final View view) {
        Animation a = AnimationUtils.loadAnimation(view.getContext(), R.anim.roll_in_anim);
        a.setAnimationListener(
                new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility is restored as the roll-in begins, undoing the INVISIBLE set
                        // after the roll-out.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                }
        );
        view.startAnimation(a);
    }

    final void collapse(final View view, Animation.AnimationListener listener) {
        // A card that is not visible is left alone, so repeated taps after a collapse do nothing.
        if (view.getVisibility() == View.VISIBLE) {
            // Height is captured once, before the animation changes layout params, and every frame
            // is computed from it.
            final int measuredHeight = view.getMeasuredHeight();
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The final frame is skipped; the end handler hides the view instead of
                    // setting height 0. For example, with 200 px at interpolatedTime 0.25, height
                    // becomes 150 and collapseing gets 50.
                    if (interpolatedTime != 1) {
                        view.getLayoutParams().height = measuredHeight - (int) (measuredHeight * interpolatedTime);
                        view.requestLayout();
                        if (collapseListener != null) {
                            collapseListener.collapseing((int) (measuredHeight * interpolatedTime));
                        }
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the animation framework that this animation changes the view's bounds.
                    return true;
                }
            };
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    view.requestLayout();
                    if (collapseListener != null) {
                        // Reports the full original height once the card is GONE.
                        collapseListener.collaseend(measuredHeight);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Runs for 300 ms at constant speed, so the height falls evenly.
            a.setDuration(300);
            a.setInterpolator(new LinearInterpolator());
            view.startAnimation(a);
        }
    }

    public void setCollapseListener(CollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    /**
     * collapseing gets the height removed so far on each frame, and collaseend gets the original
     * height when the collapse finishes.
     */
    public interface CollapseListener {
        void collapseing(int height);

        void collaseend(int height);
    }

    /**
     * May be null; each use checks for null before calling it.
     */
    CollapseListener collapseListener;
}
