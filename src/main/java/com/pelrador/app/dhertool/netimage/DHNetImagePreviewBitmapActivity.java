/*
 * Downloads one image, named by the intent's url extra, into the cache download directory and
 * shows it through BitmapLoadCallback. Both buttons queue the image path as a pending DHMakeItem
 * through DHMakeItemManager; the first then confirms with a toast, the second opens
 * DHIndexActivity with type 1. imagePath is set to the target path before the download starts and
 * replaced by the callback's reported path on success, so a tap before the download ends still
 * queues the cache path.
 */
package com.pelrador.app.dhertool.netimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.lidroid.xutils.HttpUtils;

public class DHNetImagePreviewBitmapActivity extends Activity implements View.OnClickListener {

    /**
     * Shared with BitmapLoadCallback, which reads it on failure and overwrites it on success.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_net_image_preview_bitmap);

        ImageView imageView = (ImageView) findViewById(R.id.net_image_preview_bitmap_img);

        View addLayerButton = findViewById(R.id.net_image_preview_bitmap_btn1);
        View addLayerAndGotoEditorButton = findViewById(R.id.net_image_preview_bitmap_btn2);

        addLayerButton.setOnClickListener(this);
        addLayerAndGotoEditorButton.setOnClickListener(this);

        HttpUtils httpUtils = new HttpUtils();
        String url = getIntent().getStringExtra("url");
        // The file name is the text after the last slash, e.g. a url ending in /pics/cat.jpg gives
        // cat.jpg; split drops trailing empty pieces, so a url ending in /pics/ gives pics.
        String[] split = url.split("/");
        String fileName = split[split.length - 1];

        imagePath = AppConstants.CACHE_DOWNLOAD_DIR + fileName;

        // The download target is the same path stored in imagePath above, so the callback's
        // fallback decode and the buttons refer to the same file.
        httpUtils.download(url, AppConstants.CACHE_DOWNLOAD_DIR + fileName, true, true, new BitmapLoadCallback(this, imageView));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.net_image_preview_bitmap_btn1:
                DHMakeItem item = new DHMakeItem();
                // The item is keyed by the local file path, not by the url.
                item.setCacheKey(imagePath);
                DHMakeItemManager.getInstance(AppHelper.getContext()).addPendingItem(item);

                Toast.makeText(this, "添加成功。", Toast.LENGTH_SHORT).show();

                break;
            case R.id.net_image_preview_bitmap_btn2:
                DHMakeItem item2 = new DHMakeItem();
                item2.setCacheKey(imagePath);
                DHMakeItemManager.getInstance(AppHelper.getContext()).addPendingItem(item2);

                Intent intent = new Intent(this, DHIndexActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }
}
