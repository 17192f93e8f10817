/*
 * Builds a slide-in adjustment panel. It inflates a layout holding a back button, two horizontal
 * lists and two text labels, and adds that layout as its child. The first list shows type entries.
 * The second list's adapter is swapped between colour, empty and font adapters as the labels are
 * tapped, and the label colours follow which label is active. Item clicks on each list go to a
 * separate listener object that receives this panel, so those listeners can reach its
 * package-visible fields. animateIn slides the panel up and animateOut slides it down, while
 * isPanelVisible reports a flag that animateIn sets and hidePanel clears.
 */
package com.pelrador.app.dhertool.bitmapmake.adjusts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.adjusts.adapter.DHAdjustsColourAdapter;
import com.pelrador.app.dhertool.bitmapmake.adjusts.adapter.DHAdjustsEmptyAdapter;
import com.pelrador.app.dhertool.bitmapmake.adjusts.adapter.DHAdjustsFontAdapter;
import com.pelrador.app.dhertool.bitmapmake.adjusts.adapter.DHAdjustsTypeAdapter;
import com.pelrador.app.dhertool.bitmapmake.filter.DHHorizontalListView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

public class DHAdjustsRelativelayout extends RelativeLayout implements View.OnClickListener {

    boolean enabled = true;
    private DHHorizontalListView firstListView;
    DHHorizontalListView secondListView;
    DHAdjustsTypeAdapter typeAdapter;
    TextView textOption;
    TextView textShow;
    /**
     * True while the font list is hidden by a tap on the show label; only then does a tap on the
     * option label rebuild the font list and show it again.
     */
    boolean secondListHidden;
    /**
     * Set true as soon as animateIn starts and cleared only in hidePanel, so it stays true for the
     * whole slide-out animation.
     */
    private boolean visible;
    private int[] emptyIntArray = new int[]{};
    private int[][] emptyIntGrid = new int[][]{};
    private int colourNormal, colourSelected;

    private int[] location = new int[2];


    public DHAdjustsRelativelayout(Context context) {
        super(context);
        initView(context);
    }

    public DHAdjustsRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent; the addView call at the end of this method attaches it to
        // this layout.
        View fragmentView = View.inflate(context, R.layout.dh_fragment_make_adjust, null);

        fragmentView.findViewById(R.id.adjust_fragment_back_btn).setOnClickListener(this);
        firstListView = (DHHorizontalListView) fragmentView.findViewById(R.id.adjust_first_horizontal_lv);
        secondListView = (DHHorizontalListView) fragmentView.findViewById(R.id.adjust_second_horizontal_lv);

        View textLayout = fragmentView.findViewById(R.id.dh_make_adjust_text_layout);
        textOption = (TextView) fragmentView.findViewById(R.id.dh_make_adjust_text_text_txt);
        textShow = (TextView) fragmentView.findViewById(R.id.dh_make_adjust_text_show_txt);

        // The second list starts on a colour adapter; onClick later decides what to do by checking
        // which adapter class is installed.
        typeAdapter = new DHAdjustsTypeAdapter();
        firstListView.setAdapter(typeAdapter);
        DHAdjustsColourAdapter secondAdapter = new DHAdjustsColourAdapter(context);
        secondListView.setAdapter(secondAdapter);

        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(context);
        DHMode mode = itemManager.getMode();
        DHMode.DHModeType modeType = mode.getModeType();
        // Outside diary mode the option label is hidden and the show label becomes a centred hint;
        // this must come after both labels are looked up, because showHintOnly uses them.
        if (modeType != DHMode.DHModeType.DHModeTypeDiary) {
            showHintOnly();
        }

        textOption.setOnClickListener(this);
        textShow.setOnClickListener(this);

        // The type list's listener receives the text layout and the very colour adapter instance
        // installed above, not a new one.
        firstListView.setOnItemClickListener(new DHAdjustsItemClickListener(this, textLayout, context, secondAdapter));
        secondListView.setOnItemClickListener(new DHAdjustsSecondItemClickListener(this));

        addView(fragmentView);
    }

    /**
     * Runs during construction through initView, and being final it cannot be replaced by a
     * subclass override at that point. It hides the option label and turns the show label into a
     * centred hint with a fixed text colour.
     */
    final void showHintOnly() {
        textOption.setVisibility(View.GONE);
        textShow.setGravity(Gravity.CENTER);
        textShow.setText(R.string.dh_make_adjust_select_text);
        textShow.setTextColor(0xFF666666);
    }


    /**
     * The panel is marked visible and set to VISIBLE before the slide starts, so isPanelVisible
     * already returns true while the animation runs.
     */
    public void animateIn() {
        visible = true;
        setVisibility(View.VISIBLE);

        // Starts 180dp below the resting position and moves up over 300 ms; fill-after holds the
        // final offset, which is zero here.
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, AppUtils.dpToPx(180), 0);
        topAnim.setFillAfter(true);
        topAnim.setDuration(300);
        startAnimation(topAnim);
    }

    /**
     * Slides 180dp downward over 300 ms and holds that offset once finished. It changes neither
     * the visibility nor the visible flag itself; the end listener receives this panel.
     */
    public void animateOut() {
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, 0, AppUtils.dpToPx(180));
        topAnim.setFillAfter(true);
        topAnim.setDuration(300);
        topAnim.setAnimationListener(new DHAdjustsAnimationEndListener(this));
        startAnimation(topAnim);
    }

    public void hidePanel() {
        // Clearing the animation removes the transform held by fill-after before the view is made
        // invisible and the flag is cleared.
        clearAnimation();
        setVisibility(View.INVISIBLE);
        visible = false;
    }

    public boolean isPanelVisible() {
        return visible;
    }

    /**
     * Handles taps on the two labels and the back button. Which second-list action a label tap
     * takes depends on the adapter class now installed and on secondListHidden.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dh_make_adjust_text_text_txt:
                // When the empty adapter is installed, a new colour adapter replaces it and the
                // option label is highlighted over the show label. Example in diary mode: tapping
                // show on the colour list gives the empty list, and tapping option then gives a
                // colour list again.
                if (secondListView.getListAdapter() instanceof DHAdjustsEmptyAdapter) {
                    DHAdjustsColourAdapter colourAdapter = new DHAdjustsColourAdapter(getContext());
                    secondListView.setAdapter(colourAdapter);
                    textOption.setTextColor(0xFFFFD744);
                    textShow.setTextColor(0xFFABABAB);
                    break;
                }
                // Reached only when the adapter is not the empty one. If the show label hid the
                // font list, a new font adapter replaces it and the list is shown again; with the
                // list already visible, this tap does nothing.
                if (secondListHidden) {
                    DHAdjustsFontAdapter fontAdapter = new DHAdjustsFontAdapter(getContext());
                    secondListView.setAdapter(fontAdapter);
                    textOption.setTextColor(0xFFFFD744);
                    textShow.setTextColor(0xFFABABAB);
                    secondListHidden = false;
                    secondListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dh_make_adjust_text_show_txt:
                // outside diary mode the colour list cannot be switched away
                if (secondListView.getListAdapter() instanceof DHAdjustsColourAdapter
                        && DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType() != DHMode.DHModeType.DHModeTypeDiary) {
                    break;
                }
                // In diary mode the colour list is replaced by an empty adapter and the show label
                // is highlighted; the break skips the font check below.
                if (secondListView.getListAdapter() instanceof DHAdjustsColourAdapter) {
                    DHAdjustsEmptyAdapter emptyAdapter = new DHAdjustsEmptyAdapter();
                    secondListView.setAdapter(emptyAdapter);
                    textOption.setTextColor(0xFFABABAB);
                    textShow.setTextColor(0xFFFFD744);
                    break;
                }
                // The font adapter stays installed, but the list is set to GONE and flagged so the
                // option label can bring it back. An empty adapter matches no branch here, so the
                // tap does nothing.
                if (secondListView.getListAdapter() instanceof DHAdjustsFontAdapter) {
                    secondListHidden = true;
                    secondListView.setVisibility(View.GONE);
                    textOption.setTextColor(0xFFABABAB);
                    textShow.setTextColor(0xFFFFD744);
                }
                break;
            // The back button only starts the slide-out; it neither hides the panel nor clears the
            // visible flag directly.
            case R.id.adjust_fragment_back_btn:
                animateOut();
                break;
            default:
                break;
        }
    }

}
