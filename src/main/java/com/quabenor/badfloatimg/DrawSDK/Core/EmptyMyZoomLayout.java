package com.quabenor.badfloatimg.DrawSDK.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Holds the drawing view. While scan is on, it keeps touches to itself instead of handing them to
 * the drawing view; the drawing view turns scan off on each touch.
 */
public class EmptyMyZoomLayout extends LinearLayout {
    private boolean mEnableScan;

    public EmptyMyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScan(boolean enableScan) {
        mEnableScan = enableScan;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnableScan;
    }
}
