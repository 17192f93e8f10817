/*
 * Shows one row of barrage texts at random horizontal positions. It keeps a list of free ranges,
 * starting as one range that reaches past both screen edges. Each added text takes a random spot
 * inside the first range that fits, and that range is split into the parts left and right of the
 * text. addBarrage reports onItemDone when the text is placed and onItemRemoved when no range
 * fits. The show view uses canAddItem to decide whether this row still has room.
 */
package com.pelrador.app.dhertool.bitmapmake.view.barrage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.view.barrage.span.Range;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.util.ArrayList;

public class DHBarrageShowItemView extends RelativeLayout {


    public DHBarrageShowItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public DHBarrageShowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Centers every text vertically within the row's height.
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
        resetSlots();
    }

    private ArrayList<Range> slots;
    Context context;

    /**
     * Removes every text and restores the single full-width range, so a reused row starts empty.
     */
    public void resetSlots() {
        removeAllViews();
        slots = new ArrayList<>();
        Range slot = new Range();
        slot.setStart(ScreenAdapter.scaleByScreenWidth(-35.0F));
        // The initial range starts at scaled -35, so a text may begin past the left edge. It ends
        // at the screen width plus scaled 20.
        slot.setEnd(ScreenUtils.getScreenWidth(AppHelper.getContext()) + ScreenAdapter.scaleByScreenWidth(20.0F));
        slots.add(slot);
    }

    public void addBarrage(DHBarrageItem item, DHBarrageShowView.BarrageCallback onCallback) {
        Typeface typeface = DHBaseApplication.getInstance().getTypeface();
        TextView textView = new TextView(context);
        textView.setText(item.getDesc());
        textView.setTypeface(typeface);
        textView.setTextColor(context.getResources().getColor(item.getColor()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleByScreenWidth(10.0F));
        textView.setIncludeFontPadding(false);
        textView.getPaint().setAntiAlias(true);
        textView.setPadding(ScreenAdapter.scaleByScreenWidth(15.0F), 0, 0, 0);
        // Measuring with UNSPECIFIED gives the text's natural width, including its left padding,
        // which is used as its placement width.
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        textView.getMeasuredHeight();
        int measuredWidth = textView.getMeasuredWidth();
        // place the text at a random offset inside the first free range wide enough for it
        for (Range slot : slots) {
            int length = slot.getLength();
            // A range fits only if it is longer than the text width plus a scaled 15; with a scale
            // of 1, a 200-long range fits a 120-wide text because 200 > 135.
            if (length > ScreenAdapter.scaleByScreenWidth(15.0F) + measuredWidth) {
                // The offset is drawn from 0 up to but not including length minus width, so the
                // text ends inside the range; for range 10 to 210 and width 120, start falls in 10
                // to 89.
                int start = slot.getStart() + (int) (Math.random() * (length - measuredWidth));
                LayoutParams layoutParams = new LayoutParams(measuredWidth, LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(start, 0, 0, 0);
                addView(textView, layoutParams);
                textView.setOnClickListener(new BarrageItemClickListener(this));
                // Removing from the list inside the for-each is allowed only because the loop
                // breaks right after; iterating on would throw ConcurrentModificationException.
                slots.remove(slot);
                // The left piece runs from the range start to the text, and the right piece from
                // the text's end to the range end. Either piece can be too short to hold text and
                // is then rejected by the fit test. Pieces are appended at the end, so list order
                // is not left-to-right.
                Range nextSlot1 = new Range();
                nextSlot1.setStart(slot.getStart());
                nextSlot1.setEnd(start);
                Range nextSlot2 = new Range();
                nextSlot2.setStart(measuredWidth + start);
                nextSlot2.setEnd(slot.getEnd());
                slots.add(nextSlot1);
                slots.add(nextSlot2);
                onCallback.onItemDone();
                break;
            }
            // onItemRemoved fires only after the last range has failed the fit test.
            if (slots.indexOf(slot) == slots.size() - 1) {
                onCallback.onItemRemoved();
                break;
            }
        }
    }

    /**
     * Sums the lengths of all free pieces, even pieces too short to hold text by themselves, so
     * pieces of 50 and 140 total 190 and pass the scaled 180 test.
     */
    public boolean canAddItem() {
        int total = 0;
        for (Range slot : slots) {
            total += slot.getLength();
        }
        // The row counts as open only while it holds fewer than two texts.
        return getChildCount() < 2 && total >= ScreenAdapter.scaleByScreenWidth(180.0F);

    }
}
