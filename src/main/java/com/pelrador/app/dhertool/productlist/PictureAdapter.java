/*
 * Adapter that turns each file name in its list into a center-cropped image in the item layout,
 * loading the file from the download directory with Glide.
 */
package com.pelrador.app.dhertool.productlist;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.io.File;
import java.util.List;

/**
 * 成品展示界面对应的适配器
 * 
 */
public class PictureAdapter extends BaseListAdapter {

  /**
   * 类构造函数，调用父类BaseListAdapter的构造函数
   * 
   * @param context 实现该类需要的Context变量
   * @param data 填充model层中的数据对象
   * @param layoutId 对每个数据对象的填充依据
   */
  public PictureAdapter(Context context, List<String> data, int layoutId) {
    super(context, data, layoutId);
  }

  @Override
  public void convert(CommonViewHolder viewHolder, Object item) {
    // The constructor takes only a List<String>, so each item can be cast to String.
    convertItem(viewHolder, (String) item);
  }

  public void convertItem(CommonViewHolder viewHolder, String item) {
    // new File(dir, item) resolves the name against SD_DOWNLOAD_DIR. Glide decodes the file off
    // the main thread and fills the item's ImageView once it is ready.
    Glide.with(mContext).load(new File(AppConstants.SD_DOWNLOAD_DIR, item)).centerCrop()
            .into((ImageView) viewHolder.getView(R.id.gallery_pic_item_img));
  }
}
