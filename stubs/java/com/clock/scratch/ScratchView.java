// Stand-in for the unavailable ScratchView library, written from the app's calls: a grey cover
// that touches erase, reporting the erased percentage and, once fully cleared, completion.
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

    /** Told about erase progress (0-100) and, once, about a fully erased cover. */
    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    private static final int SAMPLE_STEP = 4;

    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaxPercent = 100;
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;
    private int[] mRow;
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
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mMaskCanvas = new Canvas(mMaskBitmap);
        mMaskCanvas.drawColor(Color.LTGRAY);
        mRow = new int[w];
        mCompleted = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap != null) {
            canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMaskCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMaskCanvas.drawPoint(x, y, mErasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                mMaskCanvas.drawLine(mLastX, mLastY, x, y, mErasePaint);
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        reportProgress();
        return true;
    }

    /** Samples every 4th pixel of every 4th row; transparent ones count as erased. */
    private void reportProgress() {
        int w = mMaskBitmap.getWidth();
        int erased = 0;
        int total = 0;
        for (int y = 0; y < mMaskBitmap.getHeight(); y += SAMPLE_STEP) {
            mMaskBitmap.getPixels(mRow, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x += SAMPLE_STEP) {
                total++;
                if (Color.alpha(mRow[x]) == 0) {
                    erased++;
                }
            }
        }
        int percent = erased * 100 / total;
        if (mListener == null) {
            return;
        }
        mListener.onProgress(percent);
        if (percent >= mMaxPercent && !mCompleted) {
            mCompleted = true;
            mListener.onCompleted(this);
        }
    }
}
