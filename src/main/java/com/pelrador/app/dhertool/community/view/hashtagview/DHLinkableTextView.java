/*
 * Builds a SpannableString from the text given to setLinkText and sets it on the view. build()
 * adds spans in a fixed order: registered DHLinks, then the builder's patterns, then #tags and
 * @nicks, then the bold nick, then the time colour. A range that already holds a clickable span is
 * skipped, so earlier sources win where matches overlap. Each clickable span draws in its link's
 * colour without an underline and reports its own text when tapped. The registered links and the
 * #/@ flag belong to the view and apply to every later build.
 */
package com.pelrador.app.dhertool.community.view.hashtagview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose matched words are clickable. Links come from addLink, from the pattern and nick
 * given when the text is set, and (after showAandHashtag) from #tags and @nicks. Every tapped match
 * is reported through OnLinkeListener.onLinkeHashtag with its text.
 */
public class DHLinkableTextView extends TextView {

    public interface OnLinkeListener {
        void onLinkeNickName(String nickName);

        void onLinkeHashtag(String hashtag);
    }

    /**
     * A tag is # plus at least one character that is not blank, # or @, with an optional closing
     * #. In "#cat# #dog" the matches are "#cat#" and "#dog".
     */
    static final Pattern HASHTAG_PATTERN = Pattern.compile("#[^\\s#@]+#?");
    static final Pattern AT_PATTERN = Pattern.compile("@[^\\s#@:：]+");
    private static final int TIME_COLOR = 0xFFA0A0A0;

    private final List<DHLink> mLinks = new ArrayList<DHLink>();
    private boolean mShowAandHashtag;
    private OnLinkeListener mListener;

    public DHLinkableTextView(Context context) {
        super(context);
    }

    public DHLinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHLinkableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLink(DHLink link) {
        mLinks.add(link);
    }

    /** Also links #tags and @nicks from now on. */
    public void showAandHashtag() {
        mShowAandHashtag = true;
    }

    public void setOnLinkeListener(OnLinkeListener listener) {
        mListener = listener;
    }

    /**
     * Nothing changes on screen until build() is called on the returned builder.
     */
    public Builder setLinkText(String text) {
        return new Builder(text, null, null);
    }

    /** The nick (the text's first occurrence) becomes a link. */
    public Builder setLinkText(String text, String nick) {
        return new Builder(text, nick, null);
    }

    /** As setLinkText(text, nick), with the time shown dimmed. */
    public Builder setLinkText(String text, String nick, String time) {
        return new Builder(text, nick, time);
    }

    public class Builder {
        private final String text;
        private final String nick;
        private final String time;
        private final List<Pattern> patterns = new ArrayList<Pattern>();

        Builder(String text, String nick, String time) {
            // A null text becomes empty, so build() then sets an empty text.
            this.text = text == null ? "" : text;
            this.nick = nick;
            this.time = time;
        }

        public Builder setLinkePattern(String regex) {
            patterns.add(Pattern.compile(regex));
            return this;
        }

        public void build() {
            SpannableString span = new SpannableString(text);
            for (DHLink link : mLinks) {
                if (link.getPattern() != null) {
                    applyPattern(span, link.getPattern(), link);
                }
            }
            for (Pattern pattern : patterns) {
                applyPattern(span, pattern, new DHLink());
            }
            if (mShowAandHashtag) {
                applyPattern(span, HASHTAG_PATTERN, new DHLink());
                applyPattern(span, AT_PATTERN, new DHLink());
            }
            // Only the nick's first occurrence is used. It gets no link if any of it is already
            // covered by an earlier link.
            if (nick != null && nick.length() > 0) {
                int start = text.indexOf(nick);
                if (start >= 0) {
                    applySpan(span, start, start + nick.length(), new DHLink()
                            .setTextStyle(DHLink.TextStyle.BOLD));
                }
            }
            if (time != null && time.length() > 0) {
                // The last occurrence of the time is used, unlike the nick. It gets only a colour
                // span, never a clickable one, and is coloured even where a link already covers
                // it.
                int start = text.lastIndexOf(time);
                if (start >= 0) {
                    span.setSpan(new ForegroundColorSpan(TIME_COLOR), start, start + time.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            setText(span);
            // LinkMovementMethod routes taps to the ClickableSpan onClick methods, and highlight
            // colour 0 removes the tap highlight.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(0);
        }
    }

    private void applyPattern(SpannableString span, Pattern pattern, DHLink link) {
        Matcher m = pattern.matcher(span);
        while (m.find()) {
            // Empty matches, which patterns passed to setLinkePattern can produce, are skipped
            // because they would give a zero-length link.
            if (m.end() > m.start()) {
                applySpan(span, m.start(), m.end(), link);
            }
        }
    }

    private void applySpan(SpannableString span, int start, int end, final DHLink link) {
        // Any clickable span overlapping start..end, added by an earlier source in build(), makes
        // this range keep that earlier link.
        if (span.getSpans(start, end, ClickableSpan.class).length > 0) {
            return;
        }
        // The word is captured now, so a tap reports the text as it was at build time.
        final String word = span.subSequence(start, end).toString();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onLinkeHashtag(word);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(link.getTextColor());
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (link.getTextStyle() == DHLink.TextStyle.BOLD) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The true flag makes the size sp; a size of 0 or less leaves the view's own size.
        if (link.getLinkeTextSize() > 0) {
            span.setSpan(new AbsoluteSizeSpan(link.getLinkeTextSize(), true), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
