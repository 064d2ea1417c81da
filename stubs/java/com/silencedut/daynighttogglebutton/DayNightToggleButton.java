// Stand-in for the unavailable DayNightToggleButton library, written from the app's use: a small
// rounded switch; a click flips day/night and notifies the listener.
package com.silencedut.daynighttogglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DayNightToggleButton extends View {

    public interface OnDayNightChangeListener {
        void onDayNightChanged(boolean isNight);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mIsNight;
    private OnDayNightChangeListener mListener;

    public DayNightToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnDayNightChangeListener(OnDayNightChangeListener listener) {
        mListener = listener;
    }

    public void setIsNight(boolean isNight) {
        mIsNight = isNight;
        invalidate();
    }

    public boolean isNight() {
        return mIsNight;
    }

    @Override
    public boolean performClick() {
        setIsNight(!mIsNight);
        if (mListener != null) {
            mListener.onDayNightChanged(mIsNight);
        }
        return super.performClick();
    }

    /** Wraps to 56 x 28 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    /** Grey track; day = yellow knob on the left, night = dark knob on the right. */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        mTrack.set(0, 0, getWidth(), h);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(mIsNight ? 0xFF283593 : 0xFFFFC107);
        canvas.drawCircle(mIsNight ? getWidth() - radius : radius, radius, radius * 0.8f, mPaint);
    }
}
