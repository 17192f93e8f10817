/*
 * Resizes a magazine item's image and title columns while the divider on the image's side is
 * dragged. Here width is the divider's position: the image, progress and drag-hint views get width
 * less offset, and the title gets the rest of the screen. onDragMove ignores positions outside the
 * allowed range, so the last valid layout stays. onDragEnd records ratio, clamping to the range
 * ends. Both methods work on fields of the shared magazine item view.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.ViewGroup;

import com.pelrador.app.dhertool.bitmapmake.view.MagazineDragView;

class MagazineRightDragListener implements MagazineDragView.DragViewListener {
    final DHVerticalViewPagerMagazineItemView magazineItemView;
    final int offset;
    MagazineRightDragListener(DHVerticalViewPagerMagazineItemView verticalPagerMagazineItemView,int offset){
        this.magazineItemView = verticalPagerMagazineItemView;
        this.offset = offset;
    }
    /**
     * With screenWidth 1080, the accepted range is 540 to 827 inclusive (1080*75/320 is 253 after
     * integer division); a move outside it changes nothing.
     */
    @Override
    public void onDragMove(int width) {
        // image width is kept between half of the screen and the screen minus 75/320 of it
        if(width<magazineItemView.screenWidth / 2 || width>magazineItemView.screenWidth-(magazineItemView.screenWidth * 75 / 320))return;
        ViewGroup.LayoutParams imageViewParams = magazineItemView.imageView.getLayoutParams();
        // With a width of 700 and an offset of 20, the image is 680 wide and the title 380.
        imageViewParams.width = width - offset;
        // All three views receive the imageView's params object, so they share one width.
        magazineItemView.imageView.setLayoutParams(imageViewParams);
        magazineItemView.progressView.setLayoutParams(imageViewParams);
        magazineItemView.dragHintView.setLayoutParams(imageViewParams);

        ViewGroup.LayoutParams titleParams = magazineItemView.titleLayout.getLayoutParams();
        titleParams.width = magazineItemView.screenWidth - width;
        magazineItemView.titleLayout.setLayoutParams(titleParams);

        // The attacher is updated after the image resize, and makeItem gets the same width less
        // offset.
        magazineItemView.attacher.update();
        magazineItemView.makeItem.setWidth((width - offset));
    }

    @Override
    public void onDragEnd(int width) {
        // On every drag end the attacher is updated and synced first, whichever branch follows.
        magazineItemView.attacher.update();
        magazineItemView.syncAttacher(magazineItemView.attacher);
        // A width below half clamps the ratio to 0.5, and one above 827/1080 clamps it to about
        // 0.766, the same range the left listener produces; the views keep their last in-range
        // layout.
        if(width<magazineItemView.screenWidth / 2) {
            magazineItemView.ratio = (magazineItemView.screenWidth / 2.f) / magazineItemView.screenWidth;
        }else if(width>magazineItemView.screenWidth-(magazineItemView.screenWidth * 75 / 320)){
            magazineItemView.ratio = (float)(magazineItemView.screenWidth-(magazineItemView.screenWidth * 75 / 320))/magazineItemView.screenWidth;
        }else{
            ViewGroup.LayoutParams imageViewParams = magazineItemView.imageView.getLayoutParams();
            imageViewParams.width = width - offset;
            magazineItemView.imageView.setLayoutParams(imageViewParams);
            magazineItemView.progressView.setLayoutParams(imageViewParams);
            magazineItemView.dragHintView.setLayoutParams(imageViewParams);

            ViewGroup.LayoutParams titleParams = magazineItemView.titleLayout.getLayoutParams();
            titleParams.width = magazineItemView.screenWidth - width;
            magazineItemView.titleLayout.setLayoutParams(titleParams);

            // The ratio is width over the screen width, with offset left out: 700 at 1080 gives
            // about 0.648.
            magazineItemView.ratio = (float)width / magazineItemView.screenWidth;
            magazineItemView.makeItem.setWidth((width - offset));
        }
    }
}
