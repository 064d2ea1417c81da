/*
 * Draws a custom checkbox in onDraw from a fixed box colour and tick colour, sized to 24dp unless
 * the parent's spec overrides it. Clicks flip mChecked through setChecked, which stores the state
 * and invalidates so onDraw repaints. The Paint, rect and path are fields created once and reused
 * on every draw.
 */
package com.galtarel.calixtina.util.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.galtarel.calixtina.R;

/** A small checkbox: a rounded box, filled and ticked when checked; a click toggles it. */
public class SmoothCheckBox extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mTick = new Path();
    private final int mBoxColor, mTickColor;
    private boolean mChecked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxColor = ContextCompat.getColor(context, R.color.white);
        mTickColor = ContextCompat.getColor(context, R.color.primary);
        setOnClickListener(v -> setChecked(!mChecked, true));
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /** Sets the state and redraws (without animation). */
    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 24dp to pixels; at density 2.0 this is 48px. resolveSize lets an exact or
        // tighter parent spec win.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke scales with the smaller side, so a 48px view gets a 4px stroke. The rect is
        // inset by it so the outline is not clipped at the view edges.
        float w = getWidth(), h = getHeight(), stroke = Math.min(w, h) / 12f;
        mRect.set(stroke, stroke, w - stroke, h - stroke);
        mPaint.setColor(mBoxColor);
        mPaint.setStrokeWidth(stroke);
        // Checked fills the box; unchecked draws only its outline.
        mPaint.setStyle(mChecked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawRoundRect(mRect, w / 5f, h / 5f, mPaint);
        if (mChecked) {
            // The tick is rebuilt on each draw from fractions of the current width and height.
            mTick.reset();
            mTick.moveTo(w * 0.25f, h * 0.5f);
            mTick.lineTo(w * 0.43f, h * 0.68f);
            mTick.lineTo(w * 0.75f, h * 0.32f);
            mPaint.setColor(mTickColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // The tick line is 1.5 times thicker than the box outline.
            mPaint.setStrokeWidth(stroke * 1.5f);
            canvas.drawPath(mTick, mPaint);
        }
    }
}
