/*
 * Edits the barrage tags of the item currently selected in DHMakeItemManager. init copies that
 * item's tags into barrageItems and shows them through BarrageTagAdapter in a tag cloud with a
 * color picker. It also fills a suggestion grid from DanmoApi.fetchChatRef through
 * BarrageRequestCallback. Tapping a suggestion adds a tag, and the random button either draws
 * random suggestion tags or clears every tag. Only the finish button writes barrageItems back to
 * the selected item. The package's listener classes read and change package-private fields such as
 * tagAdapter, colorBar and randomEnabled.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageConsultItem;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.View.DHBarrageTagCloudLayout;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter.BarrageColorAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter.BarrageTagAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter.DictionarySuggestAdapter;
import com.pelrador.app.dhertool.bitmapmake.view.DHGridViewWithHeaderAndFooter;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DHAddBarrageActivity extends DHBaseActivity implements View.OnClickListener {
    private DHBarrageTagCloudLayout tagCloudLayout;
    private RecyclerView colorRecyclerView;
    private DHGridViewWithHeaderAndFooter suggestGridView;
    BarrageColorAdapter colorAdapter;
    BarrageTagAdapter tagAdapter;
    DictionarySuggestAdapter suggestAdapter;
    private View referenceLayout;
    /** 标签字幕队列*/
    private ArrayList<DHBarrageItem> barrageItems;
    /**
     * Tags added by the latest random pass; the next pass removes exactly these from the adapter,
     * so repeated random clicks replace the random tags instead of piling them up.
     */
    private ArrayList<DHBarrageItem> randomItems;
    View colorBar;
    ImageView randomChangeImage;
    TextView randomChangeText;
    TextView footerChangeText;
    /**
     * True while the random button offers a random draw, false while it offers clearing all tags;
     * initSuggestList and RandomButtonStateListener switch it, and onClick branches on it.
     */
    boolean randomEnabled = true;
    /**
     * Color resource ids offered by the color picker; randomizeTags picks entries from this array
     * by random index.
     */
    int[] tagColors = {
            R.color.dh_tag_txt_white,
            R.color.dh_tag_txt_red,
            R.color.dh_tag_txt_blue,
            R.color.dh_tag_txt_green,
            R.color.dh_tag_txt_orange,
            R.color.dh_tag_txt_purple,
            R.color.dh_tag_txt_pink
    };
    /**
     * Counts random draws; every third draw also reloads the suggestions and resets the count.
     */
    private int randomClickCount = 0;
    int keyboardHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DM_mode_selectpic_make_subtitle_danmu");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DM_mode_selectpic_make_subtitle_danmu");
        MobclickAgent.onPause(this);
    }

    @Override
    public void init() {
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_barrage_tag_edit_activity);

        View rootView = findViewById(R.id.dh_barrage__activity_layout);
        referenceLayout = findViewById(R.id.dh_barrage_reference_layout);
        ViewGroup.LayoutParams referenceParams = referenceLayout.getLayoutParams();
        // Starts the reference area at the keyboard height passed by the caller, or at 250dp
        // converted to pixels; adjustReferenceHeight resizes it later.
        referenceParams.height = getIntent().getIntExtra("keyboardHeight", AppHelper.dpToPx(250));
        referenceLayout.setLayoutParams(referenceParams);
        observeKeyboardLayout(rootView);

        barrageItems = new ArrayList<>();
        randomItems = new ArrayList<>();
        // Only the list is copied. Adding or removing tags here leaves the selected item's list
        // untouched until finish, while the DHBarrageItem objects themselves are shared.
        barrageItems.addAll(DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getBarrageItems());
        initColorPicker();
        initTagCloud();
        bindClickListeners();

        // Comes after the copy above, since it switches the random button to clear-all mode when
        // tags already exist.
        initSuggestList();
    }

    private void bindClickListeners() {
        findViewById(R.id.barrage_delete_item_btn).setOnClickListener(this);
        findViewById(R.id.dh_subtitle_barrage_tag_edit_finish_btn).setOnClickListener(this);
        findViewById(R.id.dh_subtitle_barrage_tag_edit_cancel_btn).setOnClickListener(this);
        findViewById(R.id.barrage_tag_common_btn).setOnClickListener(this);
        findViewById(R.id.barrage_tag_random_change_btn).setOnClickListener(this);
    }

    private void initSuggestList() {
        suggestGridView = (DHGridViewWithHeaderAndFooter) findViewById(R.id.barrage_tag_gridview);
        randomChangeImage = (ImageView) findViewById(R.id.barrage_tag_random_change_btn_img);
        randomChangeText = (TextView) findViewById(R.id.barrage_tag_random_change_btn_txt);
        if (barrageItems.size() > 0) {
            randomChangeImage.setImageResource(R.drawable.dm__nav_clean);
            randomChangeText.setText(R.string.dh_barrage_tag_empty_all);
            randomEnabled = false;
        }
        suggestAdapter = new DictionarySuggestAdapter(this);
        // The footer's request button reloads suggestions through onClick; its position equals
        // suggestAdapter's count, which SuggestItemClickListener ignores.
        View footer = View.inflate(this, R.layout.make_subtitle_dictionaryconsult_listview_footer, null);
        footer.findViewById(R.id.make_subtitle_dictionaryconsult_footer_request_btn).setOnClickListener(this);
        footerChangeText = (TextView) footer.findViewById(R.id.make_subtitle_dictionaryconsult_change_txt);
        suggestGridView.addFooterView(footer);
        suggestGridView.setAdapter(suggestAdapter);
        loadDictionary();
        suggestGridView.setOnItemClickListener(new SuggestItemClickListener(this));
    }

    private void initTagCloud() {
        colorBar = findViewById(R.id.dh_subtitle_barrage_tag_edit_color_bar);
        tagAdapter = new BarrageTagAdapter(this, barrageItems);
        tagCloudLayout = (DHBarrageTagCloudLayout) findViewById(R.id.dh_subtitle_barrage_tag_edit_view);
        tagCloudLayout.setAdapter(tagAdapter);
        tagCloudLayout.setItemClickListener(new TagClickListener(this));
        tagAdapter.setOnTagChangeListener(new RandomButtonStateListener(this));
        tagCloudLayout.setOnClickListener(this);
    }

    private void initColorPicker() {
        colorRecyclerView = (RecyclerView) findViewById(R.id.barrage_color_selector_recyclerView);
        colorAdapter = new BarrageColorAdapter(this, tagColors);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setItemAnimator(null);
        colorAdapter.setOnColorSelectListener(new ColorSelectListener(this));
    }

    private void observeKeyboardLayout(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, rootView));
    }

    /**
     * Adds 44dp to the keyboard height, so an 800 px keyboard at a density of 3 gives 800 + 132 =
     * 932 px; heights of 100 px or less, and calls made before init, are ignored.
     */
    void adjustReferenceHeight(int keyboardHeight) {
        if (keyboardHeight > 100 && referenceLayout != null) {
            ViewGroup.LayoutParams params = referenceLayout.getLayoutParams();
            params.height = AppHelper.dpToPx(44) + keyboardHeight;
            referenceLayout.setLayoutParams(params);
        }
    }

    public void loadDictionary() {
        DanmoApi.fetchChatRef(new BarrageRequestCallback(this));
    }

    /**
     * Replaces the previous random tags with 6 to 12 new ones drawn without repetition from the
     * loaded suggestions, stopping early when the suggestions run out. The tag at index colorCount
     * (0 to totalCount - 1) always gets a random color, and each other tag gets one with a 10%
     * chance. With 4 suggestions and totalCount 9, only 4 tags are added, and if colorCount was 6,
     * no tag gets the guaranteed color.
     */
    public void randomizeTags() {
        // Removal must happen before randomItems is cleared, since that list is what tells the
        // adapter which tags to drop.
        tagAdapter.removeItems(randomItems);
        randomItems.clear();
        ArrayList<DHBarrageConsultItem> data = new ArrayList<>();
        data.addAll(suggestAdapter.getItems());
        final int totalCount = (int) (Math.random() * 7 + 6);
        final int colorCount = (int) (Math.random() * totalCount);
        // With no suggestions only a toast is shown, but the old random tags have already been
        // removed above.
        if (suggestAdapter.getCount() <= 0) {
            Toast.makeText(this, R.string.dh_barrage_tag_random_not_data, Toast.LENGTH_SHORT).show();
        } else {
            final DHBarrageConsultItem[] temp = new DHBarrageConsultItem[1];
            // stop once every suggestion has been used
            for (int i = 0; i < totalCount && !data.isEmpty(); i++) {
                temp[0] = data.get((int) (data.size() * Math.random()));
                DHBarrageItem item = new DHBarrageItem();
                // Tags not colored here keep the color a new DHBarrageItem starts with.
                if (colorCount == i || Math.random() * 100 < 10) {
                    int colorI = (int) (Math.random() * tagColors.length);
                    item.setColor(tagColors[colorI]);
                }
                item.setDesc(temp[0].getDesc());
                randomItems.add(item);
                // Dropping the chosen suggestion from the copy stops the same text being picked
                // twice in one pass.
                data.remove(temp[0]);
            }
            tagAdapter.addItems(randomItems);
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm;
        switch (v.getId()) {
            case R.id.barrage_delete_item_btn:
                // Deletes the selected tags straight from barrageItems, the list tagAdapter was
                // built with, then hides the color bar and refreshes the adapter.
                barrageItems.removeAll(tagAdapter.getSelectedItems());
                colorBar.setVisibility(View.GONE);
                tagAdapter.notifyDataSetChanged();
                break;
            case R.id.dh_subtitle_barrage_tag_edit_finish_btn:
                // The only place the edits reach the selected item; cancel finishes without
                // writing anything back.
                DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().setBarrageItems(barrageItems);
                DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().setEnabled(true);
                finish();
                break;
            case R.id.dh_subtitle_barrage_tag_edit_cancel_btn:
                finish();
                break;
            case R.id.dh_subtitle_barrage_tag_edit_view:
                tagAdapter.clearSelection();
                break;
            case R.id.barrage_tag_common_btn:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.barrage_tag_random_change_btn:
                // When tags are present, the button acts as clear-all: it hides the keyboard and
                // removes every tag.
                if (randomEnabled) {
                    randomizeTags();
                    randomClickCount++;
                    // For example, clicks one and two draw from the current suggestions; the third
                    // draws, then requests fresh suggestions and starts the count again.
                    if (randomClickCount == 3) {
                        randomClickCount = 0;
                        loadDictionary();
                    }
                } else {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    tagAdapter.clearAll();
                }
                break;
            case R.id.make_subtitle_dictionaryconsult_footer_request_btn:
                loadDictionary();
                suggestGridView.setSelection(0);
                break;
        }
    }
}
