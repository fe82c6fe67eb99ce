/*
 * Singleton launcher for the doodle activity, which reads the listener and bitmap from the static
 * fields set here before each start.
 */
package com.quabenor.badfloatimg.DrawSDK.SDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class YYEmptyMarkViewSDK {
    private static final String TAG = "YYEmptyMarkViewSDK";
    private static final YYEmptyMarkViewSDK ourInstance = new YYEmptyMarkViewSDK();
    private Intent mIntent;

    public static YYEmptyMarkViewSDK getInstance() {
        return ourInstance;
    }

    private YYEmptyMarkViewSDK() {
    }

    /**
     * Shared with the activity; each launch replaces the previous listener and bitmap.
     */
    public static OnMarkListener mOnMarkListener;
    public static Bitmap mBitmap;


    /**
     * 开启涂鸦界面(基于现有bitmap)
     */
    public void startMarkByBitmap(Context context,Bitmap bitmap, OnMarkListener onMarkListener) {
        YYEmptyMarkViewSDK.mOnMarkListener = onMarkListener;
        YYEmptyMarkViewSDK.mBitmap = bitmap;
        mIntent = new Intent(context, YYEmptyActivityMark.class);
        // NEW_TASK lets a context that is not an activity start the screen.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
    /**
     * 开启涂鸦界面(一个新的空的涂鸦图片)
     */
    public void startMarkByEmpty(Context context, int width, int height, OnMarkListener onMarkListener) {
        YYEmptyMarkViewSDK.mOnMarkListener = onMarkListener;
        // Clearing the bitmap sends the activity into its blank-page branch, which sizes the page
        // from the extras below.
        YYEmptyMarkViewSDK.mBitmap = null;
        mIntent = new Intent(context, YYEmptyActivityMark.class);
        mIntent.putExtra("widht", width);
        mIntent.putExtra("height", height);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    public interface OnMarkListener {
        void result(boolean isSave, Bitmap bitmap);
    }
}
