/*
 * Backs the horizontal font list. The constructor builds a fixed item list: the built-in default
 * first, then downloadable fonts whose downloaded flags come from stored preferences. It also
 * builds a per-position view cache and one shared loading dialog. getView shows each row as
 * selectable, downloadable or downloading, and highlights the font named by the current DHMode.
 * selectItem applies a downloaded font after checking its file size, or starts an HTTP download
 * through FontDownloadCallback, with at most three counted downloads. deleteItem guards the active
 * and default fonts behind a confirmation dialog, and setDownloaded keeps each item's flag and its
 * preference key in step.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.fontlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.manager.bean.DHFontItem;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;

public class TextFontAdapter extends BaseAdapter {

    /**
     * The loading dialog closes on this fixed 3000 ms timer after a font is applied, not when
     * applying finishes.
     */
    private static final int DISMISS_DELAY_MS = 3000;
    private static final int MSG_DISMISS = 1001;

    /**
     * Each key stores whether one font's file was downloaded. The Ming item reads and writes
     * KEY_KAI_DOWNLOADED, in both createMingItem and setDownloaded, so those two must change
     * together.
     */
    private static final String KEY_SONG_DOWNLOADED = "IS_DOWNLOAD_SONG";
    private static final String KEY_KAI_DOWNLOADED = "IS_DOWNLOAD_KAI";
    private static final String KEY_YUAN_DOWNLOADED = "IS_DOWNLOAD_YUAN";
    private static final String KEY_HANZIPEN_DOWNLOADED = "IS_DOWNLOAD_HANZIPEN";
    private static final String KEY_HANNOTATE_DOWNLOADED = "IS_DOWNLOAD_HANNOTATE";
    private static final String KEY_HEAVYMING_DOWNLOADED = "IS_DOWNLOAD_HEAVYMING";
    /**
     * 正在下载的字体个数
     */
    int downloadingCount = 0;

    /**
     * context must be set before initItems runs, because every create method reads preferences
     * through it.
     */
    public TextFontAdapter(Context context) {
        this.context = context;
        items = new ArrayList<DHFontItem>();
        viewCache = new SparseArray<View>();

        // Created once and reused for every selection; each selection only shows it and schedules
        // a dismiss.
        loadingDialog = DialogUtils.createLoadingDialog(context, context.getResources().getString(R.string.dh_make_start_activity_dialog_loading));

        initItems();
    }

    /**
     * A new handler is made for each selection and binds to the Looper of the thread that calls
     * selectItem, which is the UI thread on the item-click path.
     */
    class DismissHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:

                    loadingDialog.dismiss();
                    break;

                default:
                    break;
            }
        }

    }

    private Dialog loadingDialog;

    /**
     * Order defines positions. deleteItem treats position 0 as the default font, so the default
     * must stay first. Normally the order is default 0, Ming 1, Yuan 2, Song 3, Hannotate 4,
     * Hanzipen 5, Heavyming 6. When Ming and Yuan are left out, Song moves to index 1, so other
     * code finds fonts by name, not by index.
     */
    protected void initItems() {

        items.add(createDefaultItem());
        // This is an exact string match: only release "4.4.2" drops Ming and Yuan, and other 4.4.x
        // releases keep them.
        final String anDroidVersion = Build.VERSION.RELEASE;
        if (!anDroidVersion.equals("4.4.2")) {
            items.add(createMingItem());
            items.add(createYuanItem());
        }
        items.add(createSongItem());
        items.add(createHannotateItem());
        items.add(createHanzipenItem());
        items.add(createHeavymingItem());
    }

    /**
     * The default font is always marked downloaded and has an empty path and URL. selectItem's
     * default branch matches it by name and never reads its path or file size.
     */
    private DHFontItem createDefaultItem() {
        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_default));
        cur.setDownloaded(true);
        cur.setImageRes(R.drawable.dh_text_default);
        cur.setPath("");
        cur.setUrl("");
        cur.setFontType(1);
        cur.setFileSize(10968356L);

        return cur;
    }

    /**
     * Each downloadable item gets: a downloaded flag from preferences (false if never stored), a
     * file path under AppConstants.TEXT_DIR, a download URL, and an exact byte size that
     * selectItem compares with the file length.
     */
    private DHFontItem createYuanItem() {
        boolean isDownloadYuan = PreferenceUtils.getBoolean(context, KEY_YUAN_DOWNLOADED, false);

        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_yuan));

        cur.setDownloaded(isDownloadYuan);
        cur.setImageRes(R.drawable.dh_text_yuan);
        cur.setPath(AppConstants.TEXT_DIR + "/Yuan_TC.otf");
        cur.setUrl("http://download.example/Yuan_TC.otf");
        cur.setFontType(3);
        cur.setFileSize(10885192L);

        return cur;
    }

    private DHFontItem createMingItem() {
        boolean isDownloadKai = PreferenceUtils.getBoolean(context, KEY_KAI_DOWNLOADED, false);

        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_ming));
        cur.setDownloaded(isDownloadKai);
        cur.setImageRes(R.drawable.dh_text_ming);
        cur.setPath(AppConstants.TEXT_DIR + "/Ming_TC.otf");
        cur.setUrl("http://download.example/Ming_TC.otf");
        cur.setFontType(3);
        cur.setFileSize(12378420L);

        return cur;
    }

    private DHFontItem createSongItem() {
        boolean isDownloadSong = PreferenceUtils.getBoolean(context, KEY_SONG_DOWNLOADED, false);
        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_song));
        cur.setDownloaded(isDownloadSong);
        cur.setImageRes(R.drawable.dh_text_song);
        cur.setPath(AppConstants.TEXT_DIR + "/Song_SC.TTF");
        cur.setUrl("http://download.example/Song_SC.TTF");
        cur.setFontType(2);
        cur.setFileSize(3145340L);

        return cur;
    }

    private DHFontItem createHanzipenItem() {
        boolean isDownloadHanzipen = PreferenceUtils.getBoolean(context, KEY_HANZIPEN_DOWNLOADED, false);
        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_hanzipen));
        cur.setDownloaded(isDownloadHanzipen);
        cur.setImageRes(R.drawable.dh_text_hanzipen);
        cur.setPath(AppConstants.TEXT_DIR + "/Hanzipen.otf");
        cur.setUrl("http://download.example/Hanzipen.otf");
        cur.setFontType(1);
        cur.setFileSize(30898580L);

        return cur;
    }

    private DHFontItem createHannotateItem() {
        boolean isDownloadHannotate = PreferenceUtils.getBoolean(context, KEY_HANNOTATE_DOWNLOADED, false);
        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_hannotate));
        cur.setDownloaded(isDownloadHannotate);
        cur.setImageRes(R.drawable.dh_text_hannotate);
        cur.setPath(AppConstants.TEXT_DIR + "/Hannotate.otf");
        cur.setUrl("http://download.example/Hannotate.otf");
        cur.setFontType(1);
        cur.setFileSize(35635164L);
        return cur;
    }

    private DHFontItem createHeavymingItem() {
        boolean isDownloadHeavyming = PreferenceUtils.getBoolean(context, KEY_HEAVYMING_DOWNLOADED, false);
        DHFontItem cur = new DHFontItem();
        cur.setName(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_heavyming));
        cur.setDownloaded(isDownloadHeavyming);
        cur.setImageRes(R.drawable.dh_text_heavyming);
        cur.setPath(AppConstants.TEXT_DIR + "/HeavyMing_TC.ttf");
        cur.setUrl("http://download.example/HeavyMing_TC.ttf");
        cur.setFontType(3);
        cur.setFileSize(9354088L);
        return cur;
    }

    Context context;
    /**
     * Holds one view per position for the adapter's lifetime and is never cleared. selectItem
     * takes a row's views from here to show download progress, so it relies on getView having
     * already built that position.
     */
    private SparseArray<View> viewCache;
    /**
     * Positions used by getView, selectItem, deleteItem and setDownloaded all index this list.
     */
    ArrayList<DHFontItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * convertView is ignored; each position always gets its own cached view, so the row selectItem
     * later looks up is the one on screen.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ScreenUtils.init(context);

        View v = null;
        if (viewCache.get(position) != null) {
            v = viewCache.get(position);
        } else {
            v = View.inflate(context, R.layout.dh_make_adjust_text_item, null);
        }

        // 设置布局高度
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));

        ImageView imgView = (ImageView) v.findViewById(R.id.make_adjust_horizantal_item_img);
        View radioBtn = v.findViewById(R.id.make_adjust_item_radiobutton);
        LinearLayout downLoadFrame = (LinearLayout) v.findViewById(R.id.make_adjust_text_download_layout);
        View downLoadBtn = v.findViewById(R.id.make_adjust_item_dwonload_img);

        // Three row states: downloaded shows only the radio; downloading shows only the progress
        // frame (the icon made visible above is hidden again); not downloaded and idle shows only
        // the download icon.
        if (items.get(position).isDownloaded()) {
            radioBtn.setVisibility(View.VISIBLE);
            downLoadBtn.setVisibility(View.GONE);
            downLoadFrame.setVisibility(View.GONE);
        } else {
            radioBtn.setVisibility(View.GONE);
            downLoadBtn.setVisibility(View.VISIBLE);
            if (items.get(position).isDownloading()) {
                downLoadFrame.setVisibility(View.VISIBLE);
                downLoadBtn.setVisibility(View.GONE);
            } else {
                downLoadFrame.setVisibility(View.GONE);
            }
        }

        // The current font is matched by display name, the same value selectItem stores with
        // setFontName; the match turns yellow and all others grey.
        if (DHMakeItemManager.getInstance(context).getMode().getFontName().equals(items.get(position).getName())) {
            radioBtn.setBackgroundColor(0xFFFFD744);
        } else {
            radioBtn.setBackgroundColor(0xFFABABAB);
        }

        imgView.setImageResource(items.get(position).getImageRes());
        // A view is stored only when it was newly inflated, so each position keeps its first view.
        if (viewCache.get(position) == null) {
            viewCache.put(position, v);
        }
        return v;
    }

    /**
     * Three paths: the default font, a downloaded file font, or a font not yet downloaded. The
     * first two change the current DHMode, and the third starts a download.
     */
    public void selectItem(int position) {

        if (items.get(position).isDownloaded()) {
            DHMode curMode = DHMakeItemManager.getInstance(context).getMode();

            // The default font is reapplied even if it is already current, because this branch has
            // no same-name check. It sets only the name and type and never calls setFont. The
            // manager is then given its own selected item again after the mode changes.
            if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {
                loadingDialog.show();

                DismissHandler mhandler = new DismissHandler();
                Message msg = mhandler.obtainMessage();
                msg.what = MSG_DISMISS;
                mhandler.sendMessageDelayed(msg, DISMISS_DELAY_MS);

                curMode.setFontName(items.get(position).getName());
                curMode.setFontType(items.get(position).getFontType());

                DHMakeItemManager manager = DHMakeItemManager.getInstance(context);
                manager.selectItem(manager.getSelectedItem());

                notifyDataSetChanged();
            } else {
                File path = new File(items.get(position).getPath());

                // The file must exist and match the expected size exactly. For example, Song
                // expects 3145340 bytes, so a 2000000-byte partial file fails this check. The item
                // then reverts to not downloaded, and a toast explains why.
                if (path.exists() && items.get(position).getFileSize() == path.length()) {
                    // Choosing the font that is already current returns early, with no dialog and
                    // no refresh.
                    if (curMode.getFontName().equals(items.get(position).getName())) {
                        return;
                    }

                    loadingDialog.show();

                    DismissHandler mhandler = new DismissHandler();
                    Message msg = mhandler.obtainMessage();
                    msg.what = MSG_DISMISS;
                    mhandler.sendMessageDelayed(msg, DISMISS_DELAY_MS);

                    curMode.setFont(items.get(position).getPath(), items.get(position).getName());
                    curMode.setFontName(items.get(position).getName());
                    curMode.setFontType(items.get(position).getFontType());

                    DHMakeItemManager manager = DHMakeItemManager.getInstance(context);
                    manager.selectItem(manager.getSelectedItem());
                } else {
                    setDownloaded(false, position);
                    Toast.makeText(context, R.string.DH_make_text_file_not_exist, Toast.LENGTH_SHORT).show();
                }

                // The refresh runs on both outcomes, so the highlight moves to the new font or the
                // row switches back to its download icon.
                notifyDataSetChanged();
            }
        } else {
            // Tapping a font that is already downloading does nothing, so the same file is never
            // downloaded twice at once.
            if (items.get(position).isDownloading()) {
                return;
            }

            // With downloadingCount at 3, a fourth tap only shows the toast. onDownloadFinished
            // lowers the count again.
            if (downloadingCount >= 3) {
                Toast.makeText(context, "最多同时只可以下载3个字体，请等待完成后再试。", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any leftover file is removed first, so the later size check sees only the new
            // download.
            File downloadPath = new File(items.get(position).getPath());
            if (downloadPath != null && downloadPath.exists()) {
                downloadPath.delete();
            }

            // The row's download frame, icon and percent text are passed to the callback so
            // progress and the final state show on that row.
            View v = viewCache.get(position);
            final LinearLayout downLoadFrame = (LinearLayout) v.findViewById(R.id.make_adjust_text_download_layout);
            final View downLoadBtn = v.findViewById(R.id.make_adjust_item_dwonload_img);
            final TextView percentTxt = (TextView) v.findViewById(R.id.make_adjust_text_download_txt);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(items.get(position).getUrl(), items.get(position).getPath(), true, new FontDownloadCallback(this, position, downLoadBtn, downLoadFrame, percentTxt));
        }

    }

    /**
     * Checks run in order: the active font is refused first, then position 0. So if the default
     * font is active, the "can't delete current font" toast is the one shown.
     */
    public void deleteItem(int position) {

        if (items.get(position).getName().equals(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFontName())) {
            Toast.makeText(context, R.string.dh_cant_delete_font, Toast.LENGTH_SHORT).show();
        } else if (position == 0) {
            Toast.makeText(context, R.string.dh_cant_delete_default_font, Toast.LENGTH_SHORT).show();
        } else {
            // The positive button carries the "continue" label and FontCancelListener. Deletion is
            // wired to the negative button through FontDeleteListener with this position.
            new AlertDialog.Builder(context).setTitle("")
                    .setMessage(AppHelper.getString(R.string.dh_delete_font_title))
                    .setPositiveButton(AppHelper.getString(R.string.dh_make_continue), new FontCancelListener(this))
                    .setNegativeButton(AppHelper.getString(R.string.dh_community_more_opera_delete), new FontDeleteListener(this, position))
                    .show();
        }

    }


    /**
     * Updates the in-memory flag, then saves it under the key chosen by display name. The default
     * font matches no name, so only its in-memory flag changes. Callers refresh the list
     * themselves.
     */
    public void setDownloaded(boolean enable, int position) {
        items.get(position).setDownloaded(enable);

        if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_song))) {
            PreferenceUtils.putBoolean(context, KEY_SONG_DOWNLOADED, enable);
        } else if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_ming))) {
            PreferenceUtils.putBoolean(context, KEY_KAI_DOWNLOADED, enable);
        } else if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_yuan))) {
            PreferenceUtils.putBoolean(context, KEY_YUAN_DOWNLOADED, enable);
        } else if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_hannotate))) {
            PreferenceUtils.putBoolean(context, KEY_HANNOTATE_DOWNLOADED, enable);
        } else if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_hanzipen))) {
            PreferenceUtils.putBoolean(context, KEY_HANZIPEN_DOWNLOADED, enable);
        } else if (items.get(position).getName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_heavyming))) {
            PreferenceUtils.putBoolean(context, KEY_HEAVYMING_DOWNLOADED, enable);
        }
    }

    /**
     * 字体下载结束
     */
    final void onDownloadFinished() {
        // The decrement is clamped at zero: from 0, a call gives -1, which resets to 0. An extra
        // finish call therefore cannot raise the number of downloads the three-download check
        // allows.
        downloadingCount--;
        if (downloadingCount < 0) {
            downloadingCount = 0;
        }
    }

}
