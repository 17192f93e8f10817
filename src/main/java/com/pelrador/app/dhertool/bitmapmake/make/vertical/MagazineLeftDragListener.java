/*
 * Resizes a magazine item's title and image columns while the divider on the title's side is
 * dragged. The dragged width goes to the title column, and the rest of the screen, less offset,
 * goes to the image, progress and drag-hint views. onDragMove applies only widths inside the
 * allowed range, so a move out of range leaves the last valid layout. onDragEnd then records
 * ratio, the image side's share of the screen, clamped to the ends of the range. Both methods read
 * and write fields of the shared magazine item view.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.ViewGroup;

import com.pelrador.app.dhertool.bitmapmake.view.MagazineDragView;

class MagazineLeftDragListener implements MagazineDragView.DragViewListener {
    final DHVerticalViewPagerMagazineItemView magazineItemView;
    final int offset;
    MagazineLeftDragListener(DHVerticalViewPagerMagazineItemView verticalPagerMagazineItemView,int offset){
        this.magazineItemView = verticalPagerMagazineItemView;
        this.offset = offset;
    }
    /**
     * The bounds are inclusive, and screenWidth*75 is computed before dividing by 320 to keep
     * integer precision; with screenWidth 1080 the title may be 253 to 540 wide.
     */
    @Override
    public void onDragMove(int width) {
        // title width is kept between 75/320 and half of the screen width
        if(width< (magazineItemView.screenWidth*75/320) || width>magazineItemView.screenWidth/2)return;
        ViewGroup.LayoutParams imageViewParams = magazineItemView.imageView.getLayoutParams();
        // The image gets the width the title leaves: at screenWidth 1080, a width of 300 and an
        // offset of 20 give an image 760 wide.
        imageViewParams.width = magazineItemView.screenWidth-width-offset;
        // The imageView's params object is passed to the progress and hint views as well, so all
        // three share one object and one width.
        magazineItemView.imageView.setLayoutParams(imageViewParams);
        magazineItemView.progressView.setLayoutParams(imageViewParams);
        magazineItemView.dragHintView.setLayoutParams(imageViewParams);

        ViewGroup.LayoutParams titleParams = magazineItemView.titleLayout.getLayoutParams();
        titleParams.width = width;
        magazineItemView.titleLayout.setLayoutParams(titleParams);

        // The attacher is updated after the image params change, and makeItem is given the same
        // image width the views use.
        magazineItemView.attacher.update();
        magazineItemView.makeItem.setWidth((magazineItemView.screenWidth-width-offset));
    }

    @Override
    public void onDragEnd(int width) {
        // On every drag end the attacher is updated and synced before a ratio is chosen, whichever
        // branch follows.
        magazineItemView.attacher.update();
        magazineItemView.syncAttacher(magazineItemView.attacher);
        // An out-of-range width only stores the clamped ratio, and the views keep the layout from
        // the last in-range onDragMove; at 1080, a width below 253 gives (1080-253)/1080, about
        // 0.766.
        if(width< (magazineItemView.screenWidth*75/320)) {
            magazineItemView.ratio = (float)(magazineItemView.screenWidth-(magazineItemView.screenWidth * 75 / 320))/magazineItemView.screenWidth;
        }else if(width>magazineItemView.screenWidth / 2){
            // A title wider than half the screen clamps the ratio to 0.5.
            magazineItemView.ratio = (magazineItemView.screenWidth / 2.f) / magazineItemView.screenWidth;
        }else{
            ViewGroup.LayoutParams imageViewParams = magazineItemView.imageView.getLayoutParams();
            imageViewParams.width = magazineItemView.screenWidth-width-offset;
            magazineItemView.imageView.setLayoutParams(imageViewParams);
            magazineItemView.progressView.setLayoutParams(imageViewParams);
            magazineItemView.dragHintView.setLayoutParams(imageViewParams);

            ViewGroup.LayoutParams titleParams = magazineItemView.titleLayout.getLayoutParams();
            titleParams.width = width;
            magazineItemView.titleLayout.setLayoutParams(titleParams);

            // The ratio leaves offset out: a width of 300 at 1080 gives 780/1080, about 0.722,
            // while the image itself is 1080-300-offset wide.
            magazineItemView.ratio = (float)(magazineItemView.screenWidth-width) / magazineItemView.screenWidth;
            magazineItemView.makeItem.setWidth((magazineItemView.screenWidth-width-offset));
        }
    }
}
