/*
 * Draws a filled circle behind the view's image, sized to the smaller side and inset so a blurred
 * shadow fits around it. The constructor reads the two colors from layout attributes; each size
 * change then sets the center, the radius and the shadow blur. The setters update the one shared
 * paint and redraw.
 */
package com.norvirex.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.norvirex.R;

public class CircularButton extends AppCompatImageView {

    private Paint             paint;
    /**
     * Share of the radius kept for the shadow: the circle is drawn at 0.85 of the radius and
     * blurred by 0.15 of it, so a 100x80 view gives radius 40, circle 34 and blur 6.
     */
    private static float      shadowRatio = 0.15f; // fraction of the radius
    private int               buttonColor = Color.WHITE;
    private int               shadowColor = Color.GRAY;
    private float             centerX;
    private float             centerY;
    private int               radius;

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initAttributes(Context context, AttributeSet attributeSet) {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Software layer so the paint's shadow layer is drawn under the circle, since
        // hardware-accelerated drawing skips shadow layers on shapes on older platform levels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        if(attributeSet!= null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircularButton);
            // Attributes are read by index, so the order in the CircularButton styleable decides
            // which entry is the button color and which is the shadow color.
            buttonColor = typedArray.getColor(0, buttonColor);
            shadowColor = typedArray.getColor(1, shadowColor);
            typedArray.recycle();
        }

        setButtonColor(buttonColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draws a circle as the button
        canvas.drawCircle(centerX, centerY, radius-(radius*shadowRatio), paint);
        // Called after the circle is drawn so the image appears on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w/2;
        centerY = h/2;
        radius = Math.min(w, h)/2;
        // The shadow blur depends on the radius, which stays zero until the first size change, so
        // the shadow is applied here and not in the constructor.
        setShadowColor(shadowColor);
    }

    /**
     * Sets the color of the button.
     *
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        this.paint.setColor(this.buttonColor);
        invalidate();
    }

    /**
     * Sets the shadow color of the button.
     *
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        this.paint.setShadowLayer(radius*shadowRatio, 0, 0, this.shadowColor);
        invalidate();
    }

    /**
     * returns the color of the button.
     *
     */
    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * returns the shadow color of the button.
     *
     */
    public int getShadowColor() {
        return shadowColor;
    }

}
