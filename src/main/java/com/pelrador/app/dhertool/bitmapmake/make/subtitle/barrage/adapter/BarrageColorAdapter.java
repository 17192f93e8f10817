/*
 * Shows one square swatch per colour resource id in a RecyclerView and reports taps.
 * onBindViewHolder paints each swatch from the resources and gives it a border whose width depends
 * on whether its id equals selectedColor. A tap stores that id through setSelectedColor, which
 * rebinds every swatch, and then passes the id to the listener. The selection is held only as a
 * resource id, so the highlight follows the id, not the position.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.util.AppHelper;

/**
 * The colour picker of the barrage editor: one swatch per colour resource. The chosen swatch is
 * drawn with a thick white border.
 */
public class BarrageColorAdapter extends RecyclerView.Adapter<BarrageColorAdapter.ColorViewHolder> {

    public interface OnColorSelectListener {
        void onColorSelected(int colorRes);
    }

    private final Context context;
    private final int[] colorRes;
    /**
     * Holds the resource id of the chosen colour. It starts at 0, so no swatch is highlighted
     * until setSelectedColor is called or a swatch is tapped.
     */
    private int selectedColor;
    private OnColorSelectListener listener;

    public BarrageColorAdapter(Context context, int[] colorRes) {
        this.context = context;
        this.colorRes = colorRes;
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int colorRes) {
        this.selectedColor = colorRes;
        // Redraws every swatch, because neither the old nor the new selection position is tracked.
        notifyDataSetChanged();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each swatch is a bare View of fixed size; its colour and border come only from the
        // background set in onBindViewHolder.
        View view = new View(context);
        int size = AppHelper.dpToPx(36);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4));
        view.setLayoutParams(params);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        final int color = colorRes[position];
        int border = color == selectedColor ? AppHelper.dpToPx(4) : AppHelper.dpToPx(1);
        // A new drawable is built on every bind, so a recycled view never keeps the previous
        // swatch's colour or border.
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(context.getResources().getColor(color));
        drawable.setStroke(border, 0xFFFFFFFF);
        holder.itemView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the selection before calling the listener, so the highlight moves even
                // when no listener is set.
                setSelectedColor(color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorRes.length;
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        ColorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
