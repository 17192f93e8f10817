/*
 * After every edit, all foreground colour spans are removed from the text and each HASHTAG_PATTERN
 * match gets a new one. The matches are also kept as DHLink objects for getFoundLinks. The three
 * TextWatcher callbacks are forwarded to the listener. After each change the listener also learns
 * whether the text before the cursor ends in an unfinished tag, and what that tag is. Colouring
 * runs even when no listener is set.
 */
package com.pelrador.app.dhertool.community.view.hashtagview;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText that colours the #tags typed into it and tells its listener whether the cursor sits in
 * a #tag being typed (showhashtagKey) and which one (hashtagText).
 */
public class DHLinkableEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);

        void hashtagText(String text);

        void showhashtagKey(boolean show);
    }

    /** A tag still being typed: "#" and the non-blank characters before the cursor. */
    private static final Pattern TYPING_TAG = Pattern.compile("#[^\\s#@]*$");

    private OnTextChangedListener mListener;
    private final List<DHLink> mFoundLinks = new ArrayList<DHLink>();

    public DHLinkableEditText(Context context) {
        super(context);
        init();
    }

    public DHLinkableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DHLinkableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // findLinks runs before the listener is called, so the listener's afterTextChanged
                // already receives the recoloured text.
                findLinks(s);
                if (mListener != null) {
                    mListener.afterTextChanged(s);
                    // getSelectionEnd() is negative when there is no cursor, and the whole text is
                    // then treated as if the cursor sat at its end.
                    int cursor = getSelectionEnd() < 0 ? s.length() : getSelectionEnd();
                    // The $ in TYPING_TAG ties the match to the cursor. With "hi #fo" before the
                    // cursor it matches "#fo", but with "hi #fo bar" it fails because a space
                    // follows the tag. A lone "#" also matches and is reported as "#".
                    Matcher typing = TYPING_TAG.matcher(s.subSequence(0, cursor));
                    boolean inTag = typing.find();
                    mListener.showhashtagKey(inTag);
                    if (inTag) {
                        mListener.hashtagText(typing.group());
                    }
                }
            }
        });
    }

    private void findLinks(Editable s) {
        mFoundLinks.clear();
        // Every ForegroundColorSpan is removed, not only the ones set here, so after a deletion
        // the colours match only the tags that remain.
        for (ForegroundColorSpan old : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            s.removeSpan(old);
        }
        Matcher m = DHLinkableTextView.HASHTAG_PATTERN.matcher(s);
        while (m.find()) {
            mFoundLinks.add(new DHLink().setPattern(DHLinkableTextView.HASHTAG_PATTERN)
                    .setText(m.group()));
            s.setSpan(new ForegroundColorSpan(DHLink.DEFAULT_COLOR), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    /** The #tags currently in the text. */
    public List<DHLink> getFoundLinks() {
        // Returns a copy, so callers cannot change the list that the next edit clears.
        return new ArrayList<DHLink>(mFoundLinks);
    }
}
