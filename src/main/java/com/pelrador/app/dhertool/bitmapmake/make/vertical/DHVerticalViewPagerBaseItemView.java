/*
 * Abstract base for a pager item view that shows one DHMakeItem image through a PhotoAttacher and
 * keeps the item's stored transform in step with the attacher's display matrix. Both constructors
 * store the context, and the second also stores the item, before calling initViews and then
 * initAttacher. ItemHandler applies the saved transform or resets it depending on the message it
 * receives. AttacherCallback shows the progress view while a gesture runs and writes the final
 * matrix and scale back into the item.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.common.photoview.PhotoAttacher;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;

/**
 * desc   基础Item类
 */
public abstract class DHVerticalViewPagerBaseItemView extends RelativeLayout {

    protected ImageView imageView; // 图片显示控件
    protected ImageView progressView; // 进度加载控件
    /**
     * ItemHandler treats only this what value as a finished load; every other message resets the
     * transform.
     */
    protected final int loadMessageId = 0x03E9; // 加载消息标识
    protected DHMakeItem makeItem; // 本地数据
    protected PhotoAttacher attacher;
    protected Context context;

    /**
     * Item回调
     */
    public interface ItemCallback {
        void onComplete();
    }

    /**
     * This constructor leaves makeItem null, and both ItemHandler and AttacherCallback dereference
     * it, so an item must be set before either runs.
     */
    public DHVerticalViewPagerBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews runs before initAttacher, so subclasses can rely on the views existing when
        // the attacher is set up.
        initViews(context);
        initAttacher(context);
    }

    public DHVerticalViewPagerBaseItemView(Context context, DHMakeItem makeItem) {
        super(context);
        this.context = context;
        this.makeItem = makeItem;
        initViews(context);
        initAttacher(context);
    }

    abstract void initViews(Context context);

    public abstract void refresh();

    public abstract void reset();

    abstract void applyItem(DHMakeItem makeItem);

    abstract void initAttacher(Context context);

    abstract void release();

    abstract void show();

    abstract void applyStyle();

    abstract void setAttacherMatrixRotate(float detg);

    public void setAttacherDisplayMatrix(Matrix matrix) {
        attacher.setDisplayMatrix(matrix);
    }

    abstract void setMakeItem(DHMakeItem makeItem);

    protected void setProgressVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(VISIBLE);
        } else {
            progressView.setVisibility(GONE);
        }
    }

    class ItemHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadMessageId) {
                // The attacher is refreshed before the saved transform is checked or applied.
                attacher.update();
                if (makeItem.copyTransform() != null) {
                    DHMatrix matrix = makeItem.copyTransform();
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // 缩放小于1时使用当前的显示矩阵
                    if (Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]) < 1) {
                        makeItem.setTransform(attacher.getDisplayMatrix());
                    }
                    setAttacherDisplayMatrix(makeItem.copyTransform());
                } else {
                    // Without a saved transform the image falls back to centre-cropping.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                attacher.update();
                makeItem.resetTransform();
            }
        }
    }

    class AttacherCallback implements PhotoAttacher.AttacherListener {

        @Override
        public void onChangeStart() {
            progressView.setVisibility(VISIBLE);
        }

        @Override
        public void onChangeEnd(PhotoAttacher attacher) {
            float[] values = new float[9];
            DHMatrix matrix = attacher.getDisplayMatrix();
            matrix.getValues(values);
            // Saving matrix and scale here is what ItemHandler later reads back through
            // copyTransform.
            makeItem.setTransform(matrix);
            makeItem.setScale(attacher.getScale());
            progressView.setVisibility(GONE);
        }
    }
}
