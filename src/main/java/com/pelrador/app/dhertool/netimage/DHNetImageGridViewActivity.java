/*
 * Shows a grid of network images for one category and tag, or for a search term, all read from the
 * launching intent. The intent's type picks the numeric source code passed to CategoryLoader, and
 * the first page is requested from offset 0 with ImageListCallback, which appends the results to
 * the adapter. Later pages come through GridScrollListener, which reads sourceType, category, tag,
 * adapter and loading straight from this activity. Tapping a cell opens the preview activity.
 */
package com.pelrador.app.dhertool.netimage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.netimage.adapter.ImageGridAdapter;
import com.pelrador.app.dhertool.netimage.loader.CategoryLoader;
import com.pelrador.app.dhertool.netimage.model.ImageItem;

import java.util.ArrayList;

public class DHNetImageGridViewActivity extends Activity {


    public interface DataCallback {

        public void onSuccess(ArrayList<ImageItem> images);

        public void onError(String error);
    }

    private GridView gridView;
    ImageGridAdapter adapter;

    /**
     * Package-private so the scroll listener and callbacks can read and change this state
     * directly.
     */
    int sourceType = 0;
    String category;
    String tag;
    /**
     * Set by GridScrollListener just before a page request and cleared by PageCallback, so an idle
     * scroll does not start a second page request while one is pending.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_net_image_gridview);

        // The intent must carry a type extra, since equals is called on it below; any value other
        // than news or search, such as default, maps to 1001.
        String type = getIntent().getStringExtra("type");
        category = getIntent().getStringExtra("category");
        tag = getIntent().getStringExtra("tag");

        // source type codes understood by CategoryLoader
        if (type.equals("news")) {
            sourceType = 2001;
        } else if (type.equals("search")) {
            sourceType = 3001;
        } else {
            sourceType = 1001;
        }

        adapter = new ImageGridAdapter(this);

        gridView = (GridView) findViewById(R.id.net_image_gridview);
        gridView.setAdapter(adapter);

        CategoryLoader.getInstance().loadByType(sourceType, category, tag, 0, new ImageListCallback(this));
        // Search results get no scroll listener, so only the first request is made for them.
        initScrollListener();

        gridView.setOnItemClickListener(new GridItemClickListener(this));

    }

    public void initScrollListener() {
        // search results are not paged
        if (sourceType != 3001) {
            gridView.setOnScrollListener(new GridScrollListener(this));
        }

    }

}
