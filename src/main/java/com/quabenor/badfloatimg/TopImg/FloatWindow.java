/*
 * Creates system overlay windows through a builder and keeps each one in a static map under its
 * tag, so later callers fetch it with get instead of building it again. The constructor fixes the
 * overlay's layout params from the builder's position and the view's measured size. show adds the
 * view to the WindowManager only once and afterwards just sets it visible, so a hidden window
 * keeps its place. With the slide move type, a touch listener moves the window by the finger's
 * offset from the press, and on release it animates x to the left or right screen edge, whichever
 * the view's centre is nearer.
 */
package com.quabenor.badfloatimg.TopImg;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Floating windows kept under their tags: overlays at x, y with the view's own size. With move
 * type 3 the user drags one, and on release it slides to the nearest side edge.
 */
public class FloatWindow {
    public static final int MOVE_TYPE_SLIDE = 3;
    /**
     * All builds share this map. A second build under the same tag replaces the earlier entry, and
     * HashMap also accepts a null tag.
     */
    private static final Map<String, FloatWindow> sWindows = new HashMap<>();

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final View mView;
    /**
     * Guards show against adding the same view twice, which WindowManager rejects with an
     * exception.
     */
    private boolean mAdded;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * The window built under the tag, or null before it is built.
     */
    public static FloatWindow get(String tag) {
        return sWindows.get(tag);
    }

    private FloatWindow(final Builder builder) {
        mWindowManager = (WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = builder.mView;
        // Apps may use only TYPE_APPLICATION_OVERLAY from API 26. Below that the phone overlay
        // type is used.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with whatever is underneath. Not touch modal, so
        // touches outside the view pass through.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.format = PixelFormat.RGBA_8888;
        // START|TOP makes x and y offsets from the top-left corner, which the edge arithmetic on
        // release depends on.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.x = builder.mX;
        mParams.y = builder.mY;
        // Measured without limits, the view gives its own size (a plain view: its background's).
        mView.measure(0, 0);
        mParams.width = mView.getMeasuredWidth();
        mParams.height = mView.getMeasuredHeight();
        if (builder.mMoveType == MOVE_TYPE_SLIDE) {
            mView.setOnTouchListener(new View.OnTouchListener() {
                private float mDownX;
                private float mDownY;
                private int mStartX;
                private int mStartY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw coordinates are relative to the screen, so they stay steady
                            // while the window moves under the finger.
                            mDownX = event.getRawX();
                            mDownY = event.getRawY();
                            mStartX = mParams.x;
                            mStartY = mParams.y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The new position is the start position plus the whole finger offset,
                            // not a sum of per-event deltas, so rounding never drifts. For
                            // example, start (0, 0) with down at (10, 10) and move to (40, 60)
                            // gives (30, 50).
                            moveTo(mStartX + (int) (event.getRawX() - mDownX), mStartY + (int) (event.getRawY() - mDownY));
                            break;
                        case MotionEvent.ACTION_UP:
                            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                            // Compares the view's centre with the screen's centre. With width 100
                            // on a 1080-pixel screen, x 400 gives centre 450 < 540, so the edge is
                            // 0. x 500 gives 550, so the edge is 980.
                            int edge = mParams.x + mParams.width / 2 < screenWidth / 2 ? 0 : screenWidth - mParams.width;
                            ValueAnimator animator = ValueAnimator.ofInt(mParams.x, edge);
                            animator.setDuration(builder.mDuration);
                            animator.setInterpolator(builder.mInterpolator);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // Only x is animated; y stays where the drag left it.
                                    moveTo((int) animation.getAnimatedValue(), mParams.y);
                                }
                            });
                            animator.start();
                            break;
                        default:
                            break;
                    }
                    // Consuming every event keeps the moves and the up coming to this listener
                    // after the down.
                    return true;
                }
            });
        }
    }

    private void moveTo(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        mWindowManager.updateViewLayout(mView, mParams);
    }

    /**
     * Adds the window the first time, and makes it visible again later.
     */
    public void show() {
        if (!mAdded) {
            mWindowManager.addView(mView, mParams);
            mAdded = true;
        }
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // The view stays attached, so the next show only makes it visible again at the same
        // position.
        mView.setVisibility(View.INVISIBLE);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private int mX;
        private int mY;
        private String mTag;
        private int mMoveType;
        private long mDuration;
        private TimeInterpolator mInterpolator;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setX(int x) {
            mX = x;
            return this;
        }

        public Builder setY(int y) {
            mY = y;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        // Every window here is an app overlay, which stays up on the desktop: the only kind asked for.
        public Builder setDesktopShow(boolean desktopShow) {
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        public void build() {
            // A view must be set before build, because the constructor measures it.
            sWindows.put(mTag, new FloatWindow(this));
        }
    }
}
