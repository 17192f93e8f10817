/*
 * TextView whose taps on a ClickableSpan fire that span, while taps elsewhere are not consumed, so
 * a clickable parent still receives them. LocalLinkMovementMethod maps a touch to a character
 * offset, clicks or highlights the span there, and marks linkHit on the widget. onTouchEvent
 * clears that flag, runs the normal TextView handling, and then returns the flag. The flag is only
 * ever set when this movement method is the one installed on the view.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView/Button does not recognize parent's touch events while its clickable.
 * This class makes available clickable links on the Text but
 * does not consume the click if there is no clickable link in the text.
 */
public class DHTextViewFixTouchConsume extends TextView {

    /**
     * Set during super.onTouchEvent by LocalLinkMovementMethod and read right after it.
     */
    boolean linkHit;
    boolean dontConsumeNonUrlClicks = true;

    public DHTextViewFixTouchConsume(Context context) {
        super(context);
    }

    public DHTextViewFixTouchConsume(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DHTextViewFixTouchConsume(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        static LocalLinkMovementMethod sInstance;

        /**
         * One shared instance serves every widget, since per-touch state is written to the widget,
         * not to the method.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();

            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            boolean res = true;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Moves the touch from view coordinates into text-layout coordinates. Example: x =
                // 100 with 16px left padding and no scroll gives 84.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // getSpans with equal start and end returns the spans covering that character;
                // only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    // The click fires on UP; DOWN only highlights the span range through the
                    // selection.
                    if (action == MotionEvent.ACTION_UP) {
                        Selection.removeSelection(buffer);
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof DHTextViewFixTouchConsume) {
                        ((DHTextViewFixTouchConsume) widget).linkHit = true;
                    }
                } else {
                    // With no link under the touch, the selection is cleared, Touch handles
                    // scrolling, and false is returned.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    res = false;
                }
            } else {
                // Other actions, such as MOVE, go to LinkMovementMethod unchanged.
                res = super.onTouchEvent(widget, buffer, event);
            }

            return res;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before super so a flag from an earlier event is not reported for this one.
        linkHit = false;
        boolean res = super.onTouchEvent(event);

        // By default the result is whether a link was hit, so a touch on plain text returns false
        // and reaches the parent.
        if (dontConsumeNonUrlClicks)
            return linkHit;

        return res;
    }

    /**
     * 显示HTML超文本文字
     */
    public void setTextViewHTML(String text) {
        // The HTML is turned into styled spans and copied into a SpannableStringBuilder, so the
        // text stays Spannable for selection and link handling.
        Spanned htmlSpan = Html.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(htmlSpan);
        this.setText(builder);
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content to ancestors that ask, such as list containers checking
        // whether a row holds focusable children.
        return false;
    }


}
