/*
 * Shows and hides one floating window, tagged "floatViewPause", that displays the application's
 * tip view. show sets the FloatUtil pause flag, builds the window only when none with that tag
 * exists, then shows it. hide clears the flag and hides the window if there is one. isShowing goes
 * by the cached view's visibility rather than the window.
 */
package com.quabenor.badfloatimg.TopImg;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.quabenor.badfloatimg.AD.MyApp;

public class CoverViewSDK {
    private static final String TAG = "FloatTipView";
    private static final CoverViewSDK ourInstance = new CoverViewSDK();
    private View mView;

    public static CoverViewSDK getInstance() {
        return ourInstance;
    }

    private CoverViewSDK() {
    }

    /**
     * 显示
     */
    public void show(final Context context) {
        FloatUtil.setShowPause(true);

        try {
            // The window is built once per tag; later calls reuse the existing window and only
            // show it.
            if (FloatWindow.get("floatViewPause") == null) {
                mView = MyApp.getInstance().getTipView();

                FloatWindow.with(MyApp.getContext())
                        .setView(mView)
                        .setX(0)
                        .setY(0)
                        .setTag("floatViewPause")
                        .setMoveType(FloatWindow.MOVE_TYPE_SLIDE)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            }

            if (FloatWindow.get("floatViewPause") != null) {
                FloatWindow.get("floatViewPause").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        FloatUtil.setShowPause(false);

        if (FloatWindow.get("floatViewPause") != null) {
            FloatWindow.get("floatViewPause").hide();
        }
    }

    /**
     * 如何知道悬浮窗口已经显示出来
     */
    public boolean isShowing() {
        // mView is set only when this instance builds the window, so this returns false until
        // then.
        return (mView != null && mView.getVisibility() == View.VISIBLE);
    }

    private boolean isScreenPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Falls back to 24dp when the system dimension is missing, for example 72 pixels at
        // density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
    }
}
