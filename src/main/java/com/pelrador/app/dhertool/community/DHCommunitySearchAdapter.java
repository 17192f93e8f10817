/*
 * Binds community search results into list rows, with BaseListAdapter calling convert once for
 * each visible row. For each result it fills the nickname and loads the avatar through Glide into
 * a circular image view, using the default head while loading or on failure. It shows the
 * signature only when it holds real text.
 */
package com.pelrador.app.dhertool.community;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.bean.DHSearchResultBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;

public class DHCommunitySearchAdapter extends BaseListAdapter<DHSearchResultBean.SearchResult> {

  private DHCommunityUtils communityUtils;

  public DHCommunitySearchAdapter(Context context, List<DHSearchResultBean.SearchResult> dhUserZanBeans, int itemLayoutId) {
    super(context, dhUserZanBeans, itemLayoutId);
    communityUtils = new DHCommunityUtils(mContext);
  }


  @Override
  public void convert(CommonViewHolder holder, DHSearchResultBean.SearchResult searchResult) {
    DHCircleImageView avatar = (DHCircleImageView) holder.getView(R.id.fans_avatar);
    // A signature counts as missing when it is blank, equals the localized not-written text, or is
    // the literal "Not Set"; in that case the row collapses the signature view entirely.
    if (!MiscUtils.isBlank(searchResult.sign) && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(searchResult.sign)
        && !"Not Set".equals(searchResult.sign)) {
      holder.setText2(R.id.fans_sign, searchResult.sign);
    } else {
      holder.getView(R.id.fans_sign).setVisibility(View.GONE);
    }
    // mContext must be an Activity here because it is cast directly; an application context throws
    // ClassCastException.
    Glide.with((Activity) mContext)
            .load(searchResult.header)
            .thumbnail(0.7f)
            .dontAnimate()
            .error(R.drawable.dh_default_head)
            .placeholder(R.drawable.dh_default_head)
            .into(avatar);
    //头像   昵称  签名  有还是关注
    holder.setText2(R.id.fans_nick, searchResult.nick);
    // INVISIBLE hides this view but keeps its space, so rows stay lined up.
    holder.getView(R.id.fans_view).setVisibility(View.INVISIBLE);
  }
}
