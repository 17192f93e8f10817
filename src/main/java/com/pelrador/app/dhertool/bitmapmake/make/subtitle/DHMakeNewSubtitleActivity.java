/*
 * Hosts the subtitle editor. initView reads the selected make item from DHMakeItemManager and
 * picks one of three edit fragments from the manager's mode and the item's visible flag. It then
 * places a dictionary fragment in its own container. The history and barrage screens are opened
 * for results that feed back into the current fragment, and saveSubtitle writes a history record
 * from the item before finishing. The nested listener turns window layout changes into keyboard
 * heights for applyKeyboardHeight, which resizes the dictionary panel.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.DHAddBarrageActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment.DHMakeSubtitleDictionaryconsultFragemnt;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment.DHMakeSubtitleEditDefaultModeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment.DHMakeSubtitleEditDoubleModeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment.DHMakeSubtitleEditMovieModeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.DHSubtitleHistoryActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DateUtil;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.WeakReference;

/**
 * 字幕编辑
 */
public class DHMakeNewSubtitleActivity extends DHBaseFragmentActivity {

    /**
     * Container of the dictionary fragment; applyKeyboardHeight checks it for null before changing
     * its height.
     */
    private View dictionaryView;

    /**
     * Edit fragment set by the setup methods; setSubtitleText, resetEditor and onActivityResult
     * choose their calls by its concrete type.
     */
    private DHBaseMakeFragment currentFragment;
    /**
     * Dictionary panel height in px (44 dp plus the keyboard height); it stays 0 until
     * applyKeyboardHeight accepts a height, and it is passed to the barrage screen.
     */
    public int keyboardHeight;

    /**
     * True in movie and dual modes, false in default mode; saveSubtitle uses it to pick the item
     * fields for the history record and stores it back as the item's visible flag.
     */
    private boolean dualMode;
    private DHMakeItem currentItem;
    /**
     * Request codes for the history and barrage screens, matched in onActivityResult.
     */
    public final int historyRequestCode = 2001;
    public final int barrageRequestCode = 3001;

    @Override
    protected void initView() {
        super.initView();

        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dh_make_new_subtitle_activity, null);
        setContentView(view);
        listenForLayout(view);


        dictionaryView = findViewById(R.id.make_subtitle_dictionaryconsult_fragment);

        // Read before the mode check, because its visible flag chooses between the dual and
        // default editors.
        currentItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();

        // Movie mode wins regardless of the item's visible flag.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode
                .DHModeType.DHModeTypeMovie) {
            setupMovieMode();
        } else {
            if (currentItem.isVisible()) {
                setupDualMode();
            } else {
                setupDefaultMode();
            }
        }


        getSupportFragmentManager().beginTransaction().replace(R.id.make_subtitle_dictionaryconsult_fragment,
                new DHMakeSubtitleDictionaryconsultFragemnt()).commit();


    }

    @Override
    protected void init() {
        super.init();
    }

    public void setupMovieMode() {
        // Movie mode counts as dual, so saveSubtitle marks the item visible.
        dualMode = true;
        currentFragment = new DHMakeSubtitleEditMovieModeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.make_subtitle_edit_fragment, currentFragment).commit();
    }

    public void setupDualMode() {
        dualMode = true;
        currentFragment = new DHMakeSubtitleEditDoubleModeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.make_subtitle_edit_fragment, currentFragment).commit();
    }

    public void setupDefaultMode() {
        dualMode = false;
        currentFragment = new DHMakeSubtitleEditDefaultModeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.make_subtitle_edit_fragment, currentFragment).commit();
    }

    /**
     * Builds a history record from the selected item, writes dualMode back to the item, saves the
     * record to the xUtils database when it has any text, then closes the screen.
     */
    public void saveSubtitle() {


        DHSubtitleHistoryItem item = new DHSubtitleHistoryItem();
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode
                .DHModeType.DHModeTypeMovie) {
            // In movie mode only the caption is kept, as content0.
            item.setContent0(currentItem.getCaption());
            item.setMode("movie");
        } else {
            if (dualMode) {
                item.setContent0(currentItem.getFilterName());
                item.setContent1(currentItem.getFilterData());
            } else {
                item.setTitle(currentItem.getCaption());
                item.setContent0(currentItem.getTag());
                item.setContent1(currentItem.getNote());
            }
            // Any non-movie mode other than diary is recorded as magazine.
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode
                    .DHModeType.DHModeTypeDiary) {
                item.setMode("diary");
            } else {
                item.setMode("magazine");
            }
        }
        item.setDateStr(DateUtil.getCurrentDateStr());
        item.setData(System.currentTimeMillis());

        // Persisting the flag makes the next initView outside movie mode reopen the same dual or
        // default editor.
        currentItem.setVisible(dualMode);
        DHMakeItemManager.getInstance(AppHelper.getContext()).selectItem(currentItem);

        try {
            // A record is saved only if one of title, content0 or content1 is non-blank; the item
            // is updated and the screen finishes either way.
            if (!MiscUtils.isBlank(item.getTitle()) || !MiscUtils.isBlank(item.getContent0()) ||
                    !MiscUtils.isBlank(item.getContent1())) {
                com.lidroid.xutils.DbUtils.create(this).save(item);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        finish();
    }

    private void listenForLayout(final View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new com.pelrador.app.dhertool.bitmapmake.make.subtitle.KeyboardHeightListener(this, view));
    }

    /**
     * Heights of 100 px or less are ignored as not being a keyboard. For example, a height of 820
     * with dpToPx(44) returning 132 sets the panel and keyboardHeight to 952.
     */
    void applyKeyboardHeight(int height) {
        if (height > 100 && dictionaryView != null) {
            ViewGroup.LayoutParams params = dictionaryView.getLayoutParams();
            keyboardHeight = AppHelper.dpToPx(44) + height;
            params.height = keyboardHeight;
            dictionaryView.setLayoutParams(params);
        }
    }

    /**
     * Maps history text onto the current editor: the movie editor takes only content0, the dual
     * editor takes content0 and content1, and only the default editor uses the title.
     */
    public void setSubtitleText(String title, String content0, String content1) {
        if (currentFragment instanceof DHMakeSubtitleEditMovieModeFragment) {
            ((DHMakeSubtitleEditMovieModeFragment) currentFragment).setContentText(content0);
        } else if (currentFragment instanceof DHMakeSubtitleEditDefaultModeFragment) {
            ((DHMakeSubtitleEditDefaultModeFragment) currentFragment).setTexts(title, content0, content1);
        } else {

            ((DHMakeSubtitleEditDoubleModeFragment) currentFragment).setTexts(content0, content1);
        }
    }

    /**
     * Clears the current editor with the method that each fragment type offers.
     */
    public void resetEditor() {
        if (currentFragment instanceof DHMakeSubtitleEditMovieModeFragment) {
            ((DHMakeSubtitleEditMovieModeFragment) currentFragment).clearFocusedText();
        } else if (currentFragment instanceof DHMakeSubtitleEditDefaultModeFragment) {
            ((DHMakeSubtitleEditDefaultModeFragment) currentFragment).clearInput();
        } else {

            ((DHMakeSubtitleEditDoubleModeFragment) currentFragment).clearExtra();
        }
    }

    public void openHistory() {
        startActivityForResult(new Intent(this, DHSubtitleHistoryActivity.class), historyRequestCode);
    }

    public void openBarrage() {
        // 添加弹幕页面
        Intent intent = new Intent(this, DHAddBarrageActivity.class);
        // Is 0 if no keyboard height has been applied yet.
        intent.putExtra("keyboardHeight", keyboardHeight);
        startActivityForResult(intent, barrageRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history branch compares the result code with 2001, while the barrage branch compares
        // the request code with 3001.
        if (resultCode == historyRequestCode) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // Keys under which the subtitle text is read from the returned extras.
                setSubtitleText(bundle.getString("titleSub"), bundle.getString("content0Sub"), bundle.getString
                        ("content1Sub"));
            }
        } else if (requestCode == barrageRequestCode) {
            // Only the movie editor shows barrage text, so the other editors ignore this result.
            if (currentFragment instanceof DHMakeSubtitleEditMovieModeFragment) {
                ((DHMakeSubtitleEditMovieModeFragment) currentFragment).refreshBarrageText();
            }
        }


    }

    /**
     * Keyboard state shared with the nested listener: 0 when the keyboard is taken as hidden, 1
     * when it is taken as shown.
     */
    int state = 0;

    /**
     * Tracks the bottom of the root view against the window's visible frame to detect the soft
     * keyboard, and reports its height to the activity once per show.
     */
    private static class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A weak reference lets the activity be collected while this listener is still registered
         * on the view tree.
         */
        final WeakReference<DHMakeNewSubtitleActivity> activityWeakReference;
        int viewBottom;
        final View view;

        protected KeyboardHeightListener(DHMakeNewSubtitleActivity newSubtitleActivity, View
                view) {
            this.activityWeakReference = new WeakReference<DHMakeNewSubtitleActivity>(newSubtitleActivity);
            this.view = view;
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // viewBottom is taken when the listener is built, or at the first layout if the view
            // was not laid out yet, and is never recomputed after that.
            viewBottom = location[1] + view.getHeight();
        }

        @Override
        public void onGlobalLayout() {
            // A bottom of 0 means the view had not been laid out when the listener was built.
            if (viewBottom == 0) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                viewBottom = location[1] + view.getHeight();
            }

            Rect r = new Rect();
            // The visible frame's bottom moves up when the keyboard covers part of the window.
            view.getWindowVisibleDisplayFrame(r);

            DHMakeNewSubtitleActivity newSubtitleActivity = activityWeakReference.get();
            if (newSubtitleActivity != null) {
                switch (newSubtitleActivity.state) {
                    case 0://默认
                        // For example, with viewBottom 1920 and r.bottom 1100, state becomes 1 and
                        // 820 is reported; later layouts report nothing until the keyboard is
                        // hidden.
                        if (viewBottom > r.bottom) {
                            newSubtitleActivity.state = 1;
                            newSubtitleActivity.applyKeyboardHeight(viewBottom - r.bottom);
                        }
                        break;
                    case 1:
                        // Returns to 0 only when the frame bottom is exactly back at viewBottom.
                        if (viewBottom == r.bottom) {
                            newSubtitleActivity.state = 0;
                        }
                        break;
                }
            }

        }
    }


}
