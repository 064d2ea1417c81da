// Stand-in for ScratchView, from the app's calls: a grey cover that touches erase, reporting the
// erased percentage and completion.
package com.clock.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;
    private float mLastX;
    private float mLastY;
    private boolean mCompleted;
    private EraseStatusListener mListener;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(60 * getResources().getDisplayMetrics().density);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
            mMaskCanvas.drawColor(Color.LTGRAY);
            mCompleted = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap != null) canvas.drawBitmap(mMaskBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMaskCanvas == null) return false;
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true); // a scrolling screen keeps the drag
            mMaskCanvas.drawPoint(x, y, mErasePaint);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mMaskCanvas.drawLine(mLastX, mLastY, x, y, mErasePaint);
        } else {
            return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        if (mListener != null) reportProgress();
        return true;
    }

    /** Samples every 4th pixel of every 4th row; transparent ones count as erased. */
    private void reportProgress() {
        int erased = 0;
        int total = 0;
        for (int y = 0; y < mMaskBitmap.getHeight(); y += 4) {
            for (int x = 0; x < mMaskBitmap.getWidth(); x += 4) {
                total++;
                if (Color.alpha(mMaskBitmap.getPixel(x, y)) == 0) erased++;
            }
        }
        int percent = erased * 100 / total;
        mListener.onProgress(percent);
        if (percent == 100 && !mCompleted) {
            mCompleted = true;
            mListener.onCompleted(this);
        }
    }
}
