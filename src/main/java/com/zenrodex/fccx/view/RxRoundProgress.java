/*
 * Draws a ring whose fill follows setMax and setProgress. Each setter stores its value and calls
 * invalidate, and onDraw reads both values on the next draw.
 */
package com.zenrodex.fccx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenrodex.fccx.R;

/**
 * The battery ring: a grey circle with a blue arc over progress/max of it, starting at the top.
 */
public class RxRoundProgress extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private double max = 100;
    private double progress;

    public RxRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 8 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setMax(double max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so the outer edge of the stroke is not
        // clipped at the view's border.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(getResources().getColor(R.color.color_eeeeee));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.color_3a7bd5));
        // The sweep runs clockwise from the top. For example, progress 30 of max 100 sweeps 108°.
        // Progress above max is capped at a full circle.
        canvas.drawArc(oval, -90, (float) (360 * Math.min(progress, max) / max), false, paint);
    }
}
