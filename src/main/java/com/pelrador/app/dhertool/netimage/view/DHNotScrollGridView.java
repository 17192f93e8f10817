/*
 * Grid view that sizes itself to the full height of all its rows instead of scrolling, so it can
 * sit inside a scrolling parent.
 */
package com.pelrador.app.dhertool.netimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class DHNotScrollGridView extends GridView
{
  public DHNotScrollGridView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the grid
    // can take the full height of its rows.
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
  }
}
