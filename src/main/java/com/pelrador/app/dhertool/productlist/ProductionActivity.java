/*
 * Gallery screen that lists picture file names from the download directory, filtered by
 * PictureFileFilter, and shows them in a grid through PictureAdapter. init reads gridView, which
 * initView assigns. The share button leaves this screen for the index activity.
 */
package com.pelrador.app.dhertool.productlist;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 成品展示界面，以网格形式展示作品图片，通过继承BaseActivity类实现基础逻辑功能
 */
public class ProductionActivity extends DHBaseActivity implements OnClickListener {

  private GridView gridView; // Gallery界面的GridView控件
  private View shareButton; // 分享按钮控件

  @Override
  public void initView() {
    // Android requires window features to be requested before setContentView, so this call must
    // stay first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dh_product_ui);
    gridView = (GridView) findViewById(R.id.id_gridView);
    shareButton = findViewById(R.id.share_bt);
    shareButton.setOnClickListener(this);
  }

  @Override
  public void init() {
    List<String> files = loadFileNames();
    PictureAdapter adapter = new PictureAdapter(AppHelper.getContext(), files,
            R.layout.dh_gallery_index_fragment_pic_item);
    gridView.setAdapter(adapter); // 由files的列表填充GridView
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.share_bt:
      Intent intent = new Intent(this, DHIndexActivity.class);
      startActivity(intent);
      overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
      // Finishing removes this screen from the back stack, so pressing back on the index screen
      // does not return here.
      finish();
      break;

    }
  }

  /**
   * 获得作品目录下经过过滤的文件名列表
   * 
   * @return 文件名列表，目录无法读取时返回空列表
   */
  public List<String> loadFileNames() {
    File file = new File(AppConstants.SD_DOWNLOAD_DIR);

    // File.list returns null when the path is not a directory or cannot be read.
    String[] files = file.list(new PictureFileFilter(this));

    if (files == null) {
      return new ArrayList<String>();
    } else {
      // Arrays.asList gives a fixed-size list backed by the array, so callers must not add to or
      // remove from it.
      return Arrays.asList(files);
    }
  }

}
