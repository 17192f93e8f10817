/*
 * Holds the pattern, matched text, style, colour and size for one kind of link. Every setter
 * returns the same object, so the linkable views can configure a link in one chained expression. A
 * bare new DHLink() keeps the defaults: normal style, DEFAULT_COLOR and size 0, which means an
 * unbolded link in the default colour at the view's own size.
 */
package com.pelrador.app.dhertool.community.view.hashtagview;

import java.util.regex.Pattern;

/**
 * One kind of link in a DHLinkableTextView: the pattern it matches and how matches look. For links
 * found in a DHLinkableEditText it carries the matched text.
 */
public class DHLink {

    public enum TextStyle {
        NORMAL, BOLD
    }

    /** Default link colour (0xFF5D7188). */
    static final int DEFAULT_COLOR = 0xFF5D7188;

    /**
     * May stay null, and the text view skips any registered link without a pattern when it builds.
     */
    private Pattern pattern;
    private String text;
    private TextStyle textStyle = TextStyle.NORMAL;
    private int textColor = DEFAULT_COLOR;
    /** Text size in sp; 0 keeps the view's size. */
    private int linkeTextSize;

    public DHLink setPattern(Pattern pattern) {
        this.pattern = pattern;
        return this;
    }

    public DHLink setText(String text) {
        this.text = text;
        return this;
    }

    public DHLink setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public DHLink setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public DHLink setLinkeTextSize(int linkeTextSize) {
        this.linkeTextSize = linkeTextSize;
        return this;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getText() {
        return text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLinkeTextSize() {
        return linkeTextSize;
    }
}
