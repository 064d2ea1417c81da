// Stand-in for DayNightToggleButton, from the app's calls: a small switch; a click flips day/night
// and tells the listener.
package com.silencedut.daynighttogglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DayNightToggleButton extends View {

    public interface OnDayNightChangeListener {
        void onDayNightChanged(boolean isNight);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsNight;
    private OnDayNightChangeListener mListener;

    public DayNightToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnDayNightChangeListener(OnDayNightChangeListener listener) {
        mListener = listener;
    }

    public boolean isNight() {
        return mIsNight;
    }

    @Override
    public boolean performClick() {
        mIsNight = !mIsNight;
        invalidate();
        if (mListener != null) mListener.onDayNightChanged(mIsNight);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    /** Day: yellow knob on the left; night: dark knob on the right. */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, mPaint);
        mPaint.setColor(mIsNight ? 0xFF283593 : 0xFFFFC107);
        canvas.drawCircle(mIsNight ? getWidth() - r : r, r, r * 0.8f, mPaint);
    }
}
