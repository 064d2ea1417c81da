/*
 * Image view that lays itself out as a square, sized by its width.
 */
package com.galtarel.calixtina.ui.places.single;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context) {
      super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle){
      super(context, attrs, defStyle);
    }

    //Forces the height to match the measured width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Width is read after the superclass measurement, so a view measured 300 wide becomes 300 by
      // 300 whatever heightMeasureSpec asked for.
      setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

    }
}
