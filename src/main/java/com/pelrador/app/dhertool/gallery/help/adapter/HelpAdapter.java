/*
 * Supplies the help list rows, each a video with a hint text under it. The mode chosen in the
 * constructor fixes the video list, the hint strings and the default row height. getView sizes
 * each video view and starts it playing, and VideoLoopListener makes the video repeat.
 */
package com.pelrador.app.dhertool.gallery.help.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.view.DHVideoView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;

/**
 * 帮助Adapter
 */
public class HelpAdapter extends BaseAdapter {

    private int[] movieHints = {
            R.string.dh_help_movie_hint_0,
            R.string.dh_help_movie_hint_1,
            R.string.dh_help_movie_hint_2,
            R.string.dh_help_movie_hint_3,
            R.string.dh_help_movie_hint_4,
            R.string.dh_help_movie_hint_5,
            R.string.dh_help_movie_hint_6,
    };

    private int[] diaryHints = {
            R.string.dh_help_diary_hint_0,
            R.string.dh_help_diary_hint_1,
            R.string.dh_help_diary_hint_2,
            R.string.dh_help_diary_hint_3,
            R.string.dh_help_diary_hint_4,
            R.string.dh_help_diary_hint_5,
            R.string.dh_help_diary_hint_6,
            R.string.dh_help_diary_hint_7,
    };

    private int[] magazineHints = {
            R.string.dh_help_magazine_hint_0,
            R.string.dh_help_magazine_hint_1,
            R.string.dh_help_magazine_hint_2,
            R.string.dh_help_magazine_hint_3,
            R.string.dh_help_magazine_hint_4,
            R.string.dh_help_magazine_hint_5,
    };

    private Context context;

    private ArrayList<String> mediaPaths;

    private int itemHeight;

    private int[] currentHints;

    public HelpAdapter(Context context) {
        this.context = context;
        // The mode here comes from DHMakeItemManager, while DHHelpActivity reads it from DHMode.
        // Each branch sets all three of mediaPaths, currentHints and itemHeight.
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            mediaPaths = DHBaseApplication.getInstance().getBlankItems();
            currentHints = movieHints;
            // The row height is ratio × SIZE_300_DP, so movie rows are 0.5625 × SIZE_300_DP tall.
            // Any mode that is neither movie nor diary uses the magazine settings.
            itemHeight = (int) (0.5625f * AppConstants.SIZE_300_DP);
        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            mediaPaths = DHBaseApplication.getInstance().getBlankEntries();
            currentHints = diaryHints;
            itemHeight = (int) (1.0f * AppConstants.SIZE_300_DP);
        } else {
            mediaPaths = DHBaseApplication.getInstance().getVideoPaths();
            currentHints = magazineHints;
            itemHeight = (int) (0.78125F * AppConstants.SIZE_300_DP);
        }
    }

    @Override
    public int getCount() {
        // The row count follows mediaPaths, so currentHints needs an entry for every position.
        // There are 7 movie, 8 diary and 6 magazine hints; a longer path list would make getView
        // index past the end.
        return mediaPaths.size();
    }

    @Override
    public Object getItem(int i) {
        return mediaPaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // List entries are names relative to the cache directory.
        String path = AppConstants.CACHE_ALIAS_DIR + "/" + mediaPaths.get(i);
        ViewHolder viewHolder;
        // Rows are recycled: a new view and holder are made only when no old view is offered, and
        // the holder is stored in the view's tag.
        if (view == null) {
            view = View.inflate(context, R.layout.dh_help_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.videoView = (DHVideoView) view.findViewById(R.id.help_listview_item_videoview);
            viewHolder.textView = (TextView) view.findViewById(R.id.help_listview_item_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(currentHints[i]);
        int itemHeight = this.itemHeight;
        // The first row is always SIZE_300_DP tall, whatever the mode.
        if (i == 0) {
            itemHeight = AppConstants.SIZE_300_DP;
        }
        // The last row's height comes from its video's first decoded frame. Example: a 1280 × 720
        // frame gives 720 × SIZE_300_DP / 1280, that is 0.5625 × SIZE_300_DP. Multiplying before
        // dividing keeps the integer result from losing precision early.
        if (i == mediaPaths.size() - 1) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            int screenWidth = 0;
            int screenHeight = 0;
            Bitmap bitmap;
            try {
                mediaMetadataRetriever.setDataSource(context, Uri.parse(path));
                bitmap = mediaMetadataRetriever.getFrameAtTime();
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    // nothing more to free
                }
            }
            if (bitmap != null) {
                screenHeight = bitmap.getHeight();
                screenWidth = bitmap.getWidth();
                // The frame is used only for its size, so it is freed at once.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // without a frame the default height is kept
            if (screenWidth > 0) {
                itemHeight = screenHeight * AppConstants.SIZE_300_DP / screenWidth;
            }
        }
        ViewGroup.LayoutParams vl = viewHolder.videoView.getLayoutParams();
        vl.height = itemHeight;
        viewHolder.videoView.setLayoutParams(vl);
        viewHolder.videoView.setVideoURI(Uri.parse(path));
        viewHolder.videoView.playVideo();
        // A new listener is set on every bind, so a recycled view takes the listener of its latest
        // row.
        viewHolder.videoView.setOnCompletionListener(new VideoLoopListener(this));
        return view;
    }

    static class ViewHolder {
        DHVideoView videoView;
        TextView textView;
    }
}
