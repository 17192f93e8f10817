/*
 * A TextView that turns #tags and @nicks into clickable spans each time text is set, and limits
 * the text to six lines until it is expanded. A tap that lands outside a link expands long
 * collapsed text. A click on a link goes to OnLinkListener with the matched word. The collapsed
 * state for a list row is read from the caller's SparseBooleanArray in setText, and changes are
 * reported through OnExpandStateChangeListener.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comment text that shows a few lines until it is expanded (a tap on long text, or
 * explandOrcoll). Its #tags and @nicks are links.
 */
public class DHExpandableTextViewIn extends TextView {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public interface OnLinkListener {
        void onLinkeUserName(String userName);

        void onLinkeHashtag(String hashtag);
    }

    private static final int COLLAPSED_LINES = 6;
    private static final int LINK_COLOR = 0xFF5D7188;
    /**
     * A "#" followed by any run of characters other than whitespace, "#" or "@", with an optional
     * closing "#": "#cat# hi" matches "#cat#", and "#cat hi" matches "#cat".
     */
    private static final Pattern HASHTAG = Pattern.compile("#[^\\s#@]+#?");
    private static final Pattern AT_NICK = Pattern.compile("@[^\\s#@:：]+");

    private boolean mCollapsed = true;
    private OnExpandStateChangeListener mExpandListener;
    private OnLinkListener mLinkListener;

    public DHExpandableTextViewIn(Context context) {
        super(context);
        init();
    }

    public DHExpandableTextViewIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection tint that LinkMovementMethod shows while a
        // link is pressed.
        setHighlightColor(0);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mExpandListener = listener;
    }

    public void setOnLinkListener(OnLinkListener listener) {
        mLinkListener = listener;
    }

    /** Sets the text, collapsed or expanded as remembered for this position (collapsed by default). */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        // A position that was never stored counts as collapsed. explandOrcoll never writes to this
        // array, so the state survives rebinding only if the owner saves it from the expand
        // listener.
        mCollapsed = collapsedStatus.get(position, true);
        setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every setText route ends here, including the plain setText in the three-argument
        // overload, so links are rebuilt on each text change. Null is passed through unchanged.
        super.setText(text == null ? null : linkify(text), type);
    }

    private CharSequence linkify(CharSequence text) {
        SpannableString span = new SpannableString(text);
        addLinks(span, HASHTAG, true);
        // The two patterns each exclude the other's prefix character, so their spans never
        // overlap: "#a@b" gives "#a" and "@b".
        addLinks(span, AT_NICK, false);
        return span;
    }

    private void addLinks(SpannableString span, Pattern pattern, final boolean hashtag) {
        Matcher m = pattern.matcher(span);
        while (m.find()) {
            // The whole match goes to the listener, prefix included, and for tags the closing "#"
            // as well.
            final String word = m.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read when the link is clicked, not when the span is built,
                    // so one set after the text still receives clicks.
                    if (mLinkListener == null) {
                        return;
                    }
                    if (hashtag) {
                        mLinkListener.onLinkeHashtag(word);
                    } else {
                        mLinkListener.onLinkeUserName(word);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(LINK_COLOR);
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Switches between collapsed and expanded. */
    public void explandOrcoll() {
        mCollapsed = !mCollapsed;
        setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        if (mExpandListener != null) {
            mExpandListener.onExpandStateChanged(this, !mCollapsed);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap can only expand, never collapse. It expands only when the layout has more than six
        // lines and the touch is not on a link; otherwise super handles it and the link gets its
        // click.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mCollapsed
                && getLineCount() > COLLAPSED_LINES && !onLink(event)) {
            explandOrcoll();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean onLink(MotionEvent event) {
        if (getLayout() == null || !(getText() instanceof Spanned)) {
            return false;
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        int line = getLayout().getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
        int offset = getLayout().getOffsetForHorizontal(line,
                event.getX() - getTotalPaddingLeft() + getScrollX());
        // A zero-length range returns every span that covers that character.
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
