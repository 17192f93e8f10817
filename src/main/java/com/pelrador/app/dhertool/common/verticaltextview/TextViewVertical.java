/*
 * Lays text out in vertical columns of square cells, each textSize pixels on a side.
 * charsPerColumn decides how many characters fit in the height (all of them when oneLine is set),
 * and columnCount gives the number of columns. onMeasure turns those into a width. onDraw repeats
 * the same split on the laid-out height and centres each character in its cell. Setters that
 * change the split request a new layout as well as a redraw; colour, typeface and start side only
 * redraw.
 */
package com.pelrador.app.dhertool.common.verticaltextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its text top to bottom, one character under the other, in columns. Columns run from the
 * start side (right by default) and are lineWidth apart. With oneLine set all text stays in a
 * single column.
 */
public class TextViewVertical extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setText turns null into "".
     */
    private String text = "";
    /**
     * Side of each cell in pixels. setTextSize keeps the paint's size equal to it.
     */
    private int textSize = 30;
    /**
     * Horizontal gap between neighbouring columns, in pixels.
     */
    private int lineWidth = 0;
    private boolean oneLine;
    private Paint.Align startAlign = Paint.Align.RIGHT;

    public TextViewVertical(Context context) {
        super(context);
        init();
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Centre alignment means drawText is given the middle of the cell (left + textSize/2).
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(0xFF000000);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Gap between two columns, in pixels.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        requestLayout();
        invalidate();
    }

    public void setOneLine(boolean oneLine) {
        this.oneLine = oneLine;
        requestLayout();
        invalidate();
    }

    /**
     * LEFT puts the first column at the left edge; otherwise it is at the right edge.
     */
    public void setTextStartAlign(Paint.Align align) {
        this.startAlign = align;
        invalidate();
    }

    private int charsPerColumn(int height) {
        int length = text.length();
        if (oneLine || length == 0) {
            // oneLine puts everything in one column. Empty text still returns 1, so callers never
            // divide by zero.
            return Math.max(1, length);
        }
        int usable = height - getPaddingTop() - getPaddingBottom();
        // Returns the number of whole cells that fit in the padded height, at least 1. Height 100
        // with no padding and size 30 gives 3. A textSize of 0 or less counts as 1.
        return Math.max(1, usable / Math.max(1, textSize));
    }

    private int columnCount(int height) {
        int length = text.length();
        if (length == 0) {
            return 0;
        }
        int perColumn = charsPerColumn(height);
        // Rounds the division up: 7 characters at 3 per column give (7 + 2) / 3 = 3 columns.
        return (length + perColumn - 1) / perColumn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With no height limit it asks for one column tall enough for every character. EXACTLY
            // and AT_MOST heights are used as given, so AT_MOST takes the whole allowed height.
            height = text.length() * textSize + getPaddingTop() + getPaddingBottom();
        }
        int columns = columnCount(height);
        int width = getPaddingLeft() + getPaddingRight();
        if (columns > 0) {
            // Example: 3 columns, size 30 and gap 10 give 90 + 20 = 110 plus padding, which is
            // then fitted to the width spec.
            width += columns * textSize + (columns - 1) * lineWidth;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int length = text.length();
        if (length == 0) {
            return;
        }
        // Uses the laid-out height, which equals the measured one unless the parent changed it.
        int perColumn = charsPerColumn(getHeight());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Finds the baseline that centres the font's full top-to-bottom box in a cell textSize
        // high. metrics.top is negative, so subtracting it moves down from the cell top to the
        // baseline.
        float baselineOffset = (textSize - (metrics.bottom - metrics.top)) / 2f - metrics.top;
        for (int i = 0; i < length; i++) {
            // A column fills top to bottom before the next one starts. With 3 per column, index 4
            // lands in column 1, row 1.
            int column = i / perColumn;
            int row = i % perColumn;
            float left;
            if (startAlign == Paint.Align.LEFT) {
                left = getPaddingLeft() + column * (textSize + lineWidth);
            } else {
                // Counting from the right edge, column c starts c + 1 cell widths and c gaps in.
                // Width 110, size 30, gap 10 and c = 1 give 110 - 60 - 10 = 40.
                left = getWidth() - getPaddingRight() - (column + 1) * textSize - column * lineWidth;
            }
            float y = getPaddingTop() + row * textSize + baselineOffset;
            // Draws the single char at index i, centred across the cell.
            canvas.drawText(text, i, i + 1, left + textSize / 2f, y, paint);
        }
    }
}
