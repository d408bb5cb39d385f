/*
 * Stand-in for com.bosphere.fadingedgelayout.FadingEdgeLayout, which no registry serves: a
 * FrameLayout whose chosen edges fade out. The children are drawn into a layer, then each faded
 * edge is cut away with a gradient from opaque at the edge to clear at the fade size.
 */
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FadingEdgeLayout extends FrameLayout {
    private static final int DEFAULT_SIZE_DP = 80;

    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fadeTop, fadeLeft, fadeBottom, fadeRight;
    private int sizeTop, sizeLeft, sizeBottom, sizeRight;

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes that choose edges and sizes are not read, so nothing fades until
     * setFadeEdges is called; the real layout reads them from attrs.
     */
    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        sizeTop = sizeLeft = sizeBottom = sizeRight = size;
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setFadeEdges(boolean fadeTop, boolean fadeLeft, boolean fadeBottom,
                             boolean fadeRight) {
        this.fadeTop = fadeTop;
        this.fadeLeft = fadeLeft;
        this.fadeBottom = fadeBottom;
        this.fadeRight = fadeRight;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizeTop = top;
        sizeLeft = left;
        sizeBottom = bottom;
        sizeRight = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean fading = (fadeTop && sizeTop > 0) || (fadeLeft && sizeLeft > 0)
                || (fadeBottom && sizeBottom > 0) || (fadeRight && sizeRight > 0);
        if (!fading || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        if (fadeTop && sizeTop > 0)
            cutEdge(canvas, 0, 0, 0, sizeTop, 0, 0, width, sizeTop);
        if (fadeLeft && sizeLeft > 0)
            cutEdge(canvas, 0, 0, sizeLeft, 0, 0, 0, sizeLeft, height);
        if (fadeBottom && sizeBottom > 0)
            cutEdge(canvas, 0, height, 0, height - sizeBottom,
                    0, height - sizeBottom, width, height);
        if (fadeRight && sizeRight > 0)
            cutEdge(canvas, width, 0, width - sizeRight, 0, width - sizeRight, 0, width, height);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Removes the layer's content in the given rectangle: fully at (x0, y0), not at all at
     * (x1, y1).
     */
    private void cutEdge(Canvas canvas, float x0, float y0, float x1, float y1,
                         float left, float top, float right, float bottom) {
        fadePaint.setShader(new LinearGradient(x0, y0, x1, y1, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, fadePaint);
    }
}
