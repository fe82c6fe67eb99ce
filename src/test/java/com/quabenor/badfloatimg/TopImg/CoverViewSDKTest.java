/*
 * Robolectric tests of CoverViewSDK's floating cover. Showing the cover sets the pause flag and
 * adds one FloatButtonView overlay at (0, 0). Dragging moves it, and releasing slides it to the
 * nearer side edge. Hiding and then showing reuses the same view without adding another. A second
 * test checks the status bar height against the system dimension.
 */
package com.quabenor.badfloatimg.TopImg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoverViewSDKTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static void touch(View view, int action, float rawX, float rawY) {
        // An event obtained this way has raw coordinates equal to x and y, and raw values are what
        // the window's touch listener reads.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<View> views(WindowManager windowManager) {
        // The shadow lists the views that have been added to the window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** Show, drag, hide and show again share the one window that CoverViewSDK keeps. */
    @Test
    public void showHideAndDragTheCoverWindow() {
        CoverViewSDK cover = CoverViewSDK.getInstance();
        WindowManager windowManager = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);
        cover.show(mApp);
        assertTrue(FloatUtil.sShowPause);
        assertTrue(cover.isShowing());
        List<View> views = views(windowManager);
        assertEquals(1, views.size());
        View tip = views.get(0);
        assertTrue(tip instanceof FloatButtonView);
        // These are the params the window updates on every move, so the test reads the position
        // from them.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) tip.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(0, params.y);

        int screenWidth = mApp.getResources().getDisplayMetrics().widthPixels;
        touch(tip, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tip, MotionEvent.ACTION_MOVE, 40, 60);
        // The start (0, 0) plus the finger offset (30, 50).
        assertEquals(30, params.x);
        assertEquals(50, params.y);
        touch(tip, MotionEvent.ACTION_UP, 40, 60);
        // Advances the looper clock far enough for the slide animation to run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The view's centre is left of the screen's middle, so x returns to 0 while y stays 50.
        assertEquals(0, params.x);
        assertEquals(50, params.y);
        touch(tip, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tip, MotionEvent.ACTION_MOVE, 10 + screenWidth / 2, 10);
        touch(tip, MotionEvent.ACTION_UP, 10 + screenWidth / 2, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Dragging right by half the screen puts the centre past the middle, so x ends at the
        // screen width minus the view width.
        assertEquals(screenWidth - tip.getWidth(), params.x);

        cover.hide();
        assertFalse(FloatUtil.sShowPause);
        assertFalse(cover.isShowing());
        cover.show(mApp);
        assertTrue(cover.isShowing());
        // Hiding keeps the view added, so showing again adds nothing new.
        assertEquals(1, views(windowManager).size());
        assertSame(tip, views(windowManager).get(0));
    }

    @Test
    public void statusBarHeightIsTheSystemDimension() {
        float density = mApp.getResources().getDisplayMetrics().density;
        // The expected value is 24 dp converted to pixels and rounded.
        assertEquals(Math.round(24 * density), CoverViewSDK.getStatusBarHeight(mApp));
    }
}
