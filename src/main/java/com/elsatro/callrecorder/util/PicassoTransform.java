/*
 * Picasso transformation that crops an image to a circle whose diameter is the shorter side.
 */
package com.elsatro.callrecorder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class PicassoTransform {

    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // A 200x100 source gives a 100x100 circle; the shader is not offset, so the circle
            // shows the source's left or top part.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // Picasso requires the source to be recycled when a different bitmap is returned.
            source.recycle();
            return circle;
        }

        @Override
        public String key() {
            // Picasso includes this key in its cache key, so it must differ from other
            // transformations' keys.
            return "circle";
        }
    }
}
