/*
 * Draws the view over a red drawable into a 100 by 100 bitmap and samples pixels on the ring,
 * inside the clipped image and at the corners.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric rasterise drawing, so getPixel returns real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigCircleImageViewTest {

    @Test
    public void drawsImageInCircleInsideWhiteRing() {
        BigCircleImageView view = new BigCircleImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The ring's centre is (51, 51), its radius 47; the clip's radius is 45.
        assertEquals(Color.WHITE, bitmap.getPixel(51, 4));
        // 51 + 47 = 98, the right end of the ring on the centre row.
        assertEquals(Color.WHITE, bitmap.getPixel(98, 51));
        assertEquals(Color.RED, bitmap.getPixel(51, 51));
        // This point is 41 px above the centre, within the 45 px clip, so it still shows the
        // image.
        assertEquals(Color.RED, bitmap.getPixel(51, 10));
        // (3, 3) lies about 68 px from the centre, outside the ring.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(3, 3));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(96, 96));
    }
}
