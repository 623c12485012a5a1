/*
 * An ImageView that paints a white ring and then draws its image clipped to a circle.
 * onSizeChanged drops the cached clip path, and onDraw rebuilds it from the measured size. onDraw
 * then strokes the ring, saves the canvas, clips to the path, lets ImageView draw, and restores.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BigCircleImageView extends ImageView {

    Paint paint;
    Path path;
    public PaintFlagsDrawFilter mPaintFlagsDrawFilter;

    public BigCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BigCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BigCircleImageView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // While set on a canvas, this filter adds anti-aliasing and bitmap filtering to every
        // paint used.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The colour is replaced with opaque white at the start of each onDraw.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the path makes the next onDraw rebuild the circle for the new size.
        path = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setARGB(255, 255, 255, 255);

        int strokeWidth = 4;


        paint.setStrokeWidth(strokeWidth);  //weight the border

        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // circular clip area, built once per size from the measured size
        if (path == null) {
            path = new Path();
            // strokeWidth / 4 is integer division, so the centre shifts by 1px. For a 100x100 view
            // the radius is min(50, 50-5) = 45, inside the ring's 47.
            path.addCircle(width / 2 + strokeWidth / 4, height / 2 + strokeWidth / 4, Math.min(width/2, (height/2)-(strokeWidth+1)), Path.Direction.CCW);
        }



        canvas.drawCircle(width / 2 + strokeWidth / 4, height / 2 + strokeWidth / 4, Math.min(width, height) / 2 - (strokeWidth - 1), paint);

        // The count is taken before save(), so restoreToCount also removes the clip.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }



}
