/*
 * Draws a rounded rectangle filled with one colour or a diagonal gradient, using a paint whose
 * shadow layer adds a blurred shadow, and installs it as a view background. Builder gathers shape
 * radius, shadow colour, blur radius, offsets and fill colours, starting from defaults, and hands
 * them to the private constructor. The static setShadowDrawable helpers build the drawable, put
 * the view on a software layer and set it as the background; one variant wraps a normal and a
 * shadowless selected drawable in a StateListDrawable.
 */
package com.belvira.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ShadowDrawable extends Drawable {
    private Paint mShadowPaint;
    /**
     * Inset taken from the right and bottom edges of the bounds so the shadow has room to show
     * inside them.
     */
    private int distance = 5;
    private RectF shadowRect;
    private int mShapeRadius;
    private int mOffsetY;
    private int[] mBgColor;

    private ShadowDrawable(int[] bgcolor, int shapeRadius, int shadowColor, int radius, int offsetX, int offsetY) {
        mBgColor = bgcolor;
        mShapeRadius = shapeRadius;
        mOffsetY = offsetY;
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(radius,offsetX,offsetY,shadowColor);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Bounds 0,0,200,100 with offsetY 4 give a shape rect of 0,0,195,91, leaving 5 px on the
        // right and 9 px at the bottom for the shadow.
        shadowRect = new RectF(left, top, right - distance, bottom - distance - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Null only when Builder.setBgColor(int[]) was given null; the paint then keeps the colour
        // it already has.
        if (mBgColor != null) {
            // Arrays of two or more colours take the gradient branch, since LinearGradient needs
            // at least two colours.
            if (mBgColor.length == 1) {
                mShadowPaint.setColor(mBgColor[0]);
            } else {
                // Runs from (left, 0) to (right, height) with evenly spaced stops and clamped
                // ends; it is rebuilt on every draw.
                LinearGradient linearGradient = new LinearGradient(shadowRect.left, 0, shadowRect.right, shadowRect.height(), mBgColor, null, Shader.TileMode.CLAMP);
                mShadowPaint.setShader(linearGradient);
            }
        }
        // One call draws both the fill and, through the paint's shadow layer, its shadow.
        canvas.drawRoundRect(shadowRect, mShapeRadius, mShapeRadius, mShadowPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Blurred shadow and rounded corners leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public static void setShadowDrawable(View p, Drawable drawable) {
        p.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(p, drawable);
    }

    public static void setShadowDrawable(View v, int shapeRadius,
                                         int shadowColor, int angle, int offsetX, int offsetY) {
        // Keeps the Builder's transparent fill; the angle argument is used as the shadow blur
        // radius.
        ShadowDrawable drawable = new ShadowDrawable.Builder().setShapeRadius(shapeRadius).setShadowColor(shadowColor).setShadowRadius(angle).setOffsetX(offsetX).setOffsetY(offsetY).builder();
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, drawable);
    }

    public static void setShadowDrawable(View v, int bgColor, int shapeRadius, int shadowColor,
                                         int angle, int offsetX, int offsetY) {
        // Passing 0 as the selected colour makes the next overload set a single drawable with no
        // state list.
        setShadowDrawable(v, bgColor, 0, shapeRadius, shadowColor, angle, offsetX, offsetY);
    }

    public static void setShadowDrawable(View view, int bgColor,int selectedBgColor, int shapeRadius, int shadowColor, int angle, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder().setBgColor(bgColor).setShapeRadius(shapeRadius).setShadowColor(shadowColor).setShadowRadius(angle).setOffsetX(offsetX).setOffsetY(offsetY).builder();

        // 0 acts as "no selected colour", so fully transparent black cannot be used as a selected
        // colour.
        if(selectedBgColor != 0) {
            // A shadow radius of 0 clears the shadow layer, so the selected state shows only the
            // flat shape.
            ShadowDrawable shadowDrawableSelected = new ShadowDrawable.Builder().setBgColor(selectedBgColor).setShapeRadius(shapeRadius).setShadowRadius(0).setOffsetX(offsetX).setOffsetY(offsetY).builder();

            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first entry that matches, so only the not focused, not
            // selected, not pressed state gets the shadowed drawable; for example, focused and
            // pressed fails all four of these rows and is matched by the pressed row below.
            drawable.addState(new int[]{-android.R.attr.state_focused,  -android.R.attr.state_selected, -android.R.attr.state_pressed}, shadowDrawable);
            drawable.addState(new int[]{-android.R.attr.state_focused,  android.R.attr.state_selected, -android.R.attr.state_pressed}, shadowDrawableSelected);
            drawable.addState(new int[]{android.R.attr.state_focused,  -android.R.attr.state_selected, -android.R.attr.state_pressed}, shadowDrawableSelected);
            drawable.addState(new int[]{android.R.attr.state_focused,  android.R.attr.state_selected, -android.R.attr.state_pressed}, shadowDrawableSelected);

            drawable.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_pressed}, shadowDrawableSelected);   //pressed
            drawable.addState(new int[]{android.R.attr.state_pressed}, shadowDrawableSelected);   //pressed

            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(view, drawable);
        } else {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(view, shadowDrawable);
        }
    }

    public static void setShadowDrawable(View v, int[] bgColor, int shapeRadius, int shadowColor,
                                         int angle, int offsetX, int offsetY) {
        ShadowDrawable drawable =
                new ShadowDrawable.Builder().setBgColor(bgColor).setShapeRadius(shapeRadius).setShadowColor(shadowColor).setShadowRadius(angle).setOffsetX(offsetX).setOffsetY(offsetY).builder();
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, drawable);
    }

    public static class Builder {

        private int[] mBgColor;
        private int mOffsetX;
        private int mOffsetY;
        private int mShapeRadius;
        private int mShadowColor;
        private int mShadowRadius;

        public Builder() {
            mShapeRadius = 12;
            // Black with alpha 0x4d, about 30 % opacity.
            mShadowColor = 0x4d000000;
            mShadowRadius = 18;
            mOffsetX = 0;
            mOffsetY = 0;
            // One-element array so setBgColor(int) can write into slot 0.
            mBgColor = new int[1];
            mBgColor[0] = Color.TRANSPARENT;
        }

        /**
         * Shape radius Builder
         *
         * @param val 半径
         * @return Builder
         */
        public Builder setShapeRadius(int val) {
            mShapeRadius = val;
            return this;
        }

        /**
         * Shadow color Builder
         *
         * @param val 颜色
         * @return Builder
         */
        public Builder setShadowColor(int val) {
            mShadowColor = val;
            return this;
        }

        /**
         * set shadow radius
         * @param val 阴影半径
         * @return Builder
         */
        public Builder setShadowRadius(int val) {
            mShadowRadius = val;
            return this;
        }

        /**
         * set offset x
         * @param val 偏移x
         * @return Builder
         */
        public Builder setOffsetX(int val) {
            mOffsetX = val;
            return this;
        }

        /**
         * set offset y
         * @param val 偏移y
         * @return Builder
         */
        public Builder setOffsetY(int val) {
            mOffsetY = val;
            return this;
        }

        /**
         * set background color
         * @param val 颜色
         * @return Builder
         */
        public Builder setBgColor(int val) {
            // Writes into whatever array is current, so after setBgColor(int[]) this replaces that
            // array's first element and the gradient keeps the rest.
            mBgColor[0] = val;
            return this;
        }

        public Builder setBgColor(int[] val) {
            // Stores the caller's array itself; later changes to it show in drawables built from
            // this Builder.
            mBgColor = val;
            return this;
        }

        public ShadowDrawable builder() {
            // Each call builds a new drawable, but all of them share the Builder's mBgColor array.
            return new ShadowDrawable(mBgColor, mShapeRadius, mShadowColor, mShadowRadius, mOffsetX, mOffsetY);
        }
    }
}
