/*
 * Robolectric tests of the drawing screen. Each test opens the screen through YYEmptyMarkViewSDK,
 * which asks the app to start YYEmptyActivityMark. The test then builds that activity from the
 * recorded intent and drives it with synthetic touches on the zoom layout and clicks on its
 * buttons. Afterwards it checks the page's stroke list, the listener's result fields and the
 * stored drawing settings. Settings persist in SharedPreferences, so a second screen opened within
 * one test sees the stroke width, colour and tool chosen in the first.
 */
package com.quabenor.badfloatimg.DrawSDK.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabenor.badfloatimg.DrawSDK.Core.Bean.EmptyDrawDataBean;
import com.quabenor.badfloatimg.DrawSDK.Core.Bean.EmptyPathBean;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyDrawUtils;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyMyDrawViewPlus;
import com.quabenor.badfloatimg.DrawSDK.Core.Enum.EmptyDrawEnum;
import com.quabenor.badfloatimg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawScreenTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private Boolean mSaved;
    private Bitmap mResult;
    /**
     * Records what the screen hands back. mSaved stays null until the listener runs.
     */
    private final YYEmptyMarkViewSDK.OnMarkListener mListener = new YYEmptyMarkViewSDK.OnMarkListener() {
        @Override
        public void result(boolean isSave, Bitmap bitmap) {
            mSaved = isSave;
            mResult = bitmap;
        }
    };

    /** Lets the host start the activity that the SDK asked for. */
    private YYEmptyActivityMark startRequested() {
        // The shadow hands out each started intent once, so every call gets the next request.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        return start(intent);
    }

    private YYEmptyActivityMark start(Intent intent) {
        YYEmptyActivityMark activity = Robolectric.buildActivity(YYEmptyActivityMark.class, intent).setup().get();
        // Runs posted main-thread work, such as layout passes, so sizes and listeners are in place
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private YYEmptyActivityMark openEmpty() {
        // Asks for a blank page 400 wide and 300 tall.
        YYEmptyMarkViewSDK.getInstance().startMarkByEmpty(mApp, 400, 300, mListener);
        return startRequested();
    }

    private static EmptyMyDrawViewPlus page(YYEmptyActivityMark activity) {
        return activity.findViewById(R.id.id_my_view);
    }

    /** Sends the points as one finger's down, moves and up to the layout that holds the page. */
    private static void touch(YYEmptyActivityMark activity, int... xy) {
        View zoomLayout = activity.findViewById(R.id.id_zoom_layout);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last pair is the up, and any pairs between are
            // moves. With a single pair only a down is sent, which leaves the finger pressed.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times grow with the index so the events arrive in order.
            MotionEvent event = MotionEvent.obtain(time, time + i, action, xy[i], xy[i + 1], 0);
            // Dispatching to the layout rather than to the page lets the layout decide, as in the
            // running app, whether the page gets the event.
            zoomLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static MotionEvent twoFingers(int action) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            // Puts the fingers at (50, 50) and (150, 50).
            coords[i].x = 50 + 100 * i;
            coords[i].y = 50;
        }
        // Builds a two-pointer event. For pointer down and pointer up, the caller puts the pointer
        // index into the action's index bits.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void startMarkByEmptyGivesWhitePageOfAskedSizeOnGrey() {
        YYEmptyActivityMark activity = openEmpty();
        EmptyMyDrawViewPlus page = page(activity);
        // The page takes exactly the asked size.
        assertEquals(400, page.getWidth());
        assertEquals(300, page.getHeight());
        assertEquals(Color.WHITE, ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(Color.GRAY, ((ColorDrawable) activity.findViewById(R.id.mark_main).getBackground()).getColor());

        YYEmptyMarkViewSDK.getInstance().startMarkByEmpty(mApp, 400, 300, mListener);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // Without the height extra, the screen falls back to a height of 500. The width still
        // comes from the intent.
        intent.removeExtra("height");
        page = page(start(intent));
        assertEquals(400, page.getWidth());
        assertEquals(500, page.getHeight());
    }

    @Test
    public void startMarkByBitmapScalesPictureToScreenWidth() {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        YYEmptyMarkViewSDK.getInstance().startMarkByBitmap(mApp, picture, mListener);
        YYEmptyActivityMark activity = startRequested();
        int screenWidth = mApp.getResources().getDisplayMetrics().widthPixels;
        EmptyMyDrawViewPlus page = page(activity);
        assertEquals(screenWidth, page.getWidth());
        // The 100 by 50 picture keeps its 2:1 ratio when scaled to the screen width, so the page
        // is half as tall as it is wide.
        assertEquals(screenWidth / 2, page.getHeight());
        // The SDK's bitmap field holds the copy scaled to the screen width.
        assertEquals(screenWidth, YYEmptyMarkViewSDK.mBitmap.getWidth());
        // With a picture, the area around the page is white instead of grey.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.mark_main).getBackground()).getColor());
    }

    @Test
    public void dragDrawsStrokeClampedToPageInCurrentColourAndWidth() {
        YYEmptyActivityMark activity = openEmpty();
        // The events are down (50, 50), move (100, 80), move (600, -20), and up (600, -20).
        touch(activity, 50, 50, 100, 80, 600, -20, 600, -20);
        List<EmptyDrawDataBean> beans = page(activity).mDataBeanList;
        assertEquals(1, beans.size());
        EmptyDrawDataBean bean = beans.get(0);
        assertEquals(EmptyDrawEnum.Path, bean.getDrawEnum());
        assertEquals(50, bean.getPathStart().x);
        List<EmptyPathBean> segments = bean.getPathList();
        // These four events give two segments.
        assertEquals(2, segments.size());
        // The first segment ends at the midpoint of the first two points: (50+100)/2 = 75 and
        // (50+80)/2 = 65.
        assertEquals(75, segments.get(0).getX1());
        assertEquals(65, segments.get(0).getY1());
        // (600, -20) is clamped to the page's corner (400, 0).
        assertEquals(250, segments.get(1).getX1());
        assertEquals(40, segments.get(1).getY1());
        assertEquals(EmptyDrawUtils.getDrawColor(mApp), bean.getColor());
        assertEquals(EmptyDrawUtils.getDrawStrokeWidth(mApp), bean.getStrokeWith(), 0);
        // Writing and reading the bean through Java serialization in a Parcel shows that
        // everything the bean holds is Serializable.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(bean);
        parcel.setDataPosition(0);
        assertEquals(50, ((EmptyDrawDataBean) parcel.readSerializable()).getPathStart().x);

        // A press and release on one spot, with no moves, adds no stroke.
        touch(activity, 10, 10, 10, 10);
        assertEquals(1, beans.size());
    }

    /** A square stroke around (120, 100). */
    private static void drawSquare(YYEmptyActivityMark activity) {
        touch(activity, 10, 10, 200, 10, 200, 200, 10, 200, 10, 200);
    }

    @Test
    public void pressOnStrokeSelectsAndDragsIt() {
        YYEmptyActivityMark activity = openEmpty();
        drawSquare(activity);
        EmptyDrawDataBean bean = page(activity).mDataBeanList.get(0);
        // Pressing inside the square and dragging by (30, 25) moves the existing stroke instead of
        // drawing a new one: its start goes from (10, 10) to (40, 35).
        touch(activity, 120, 100, 130, 105, 150, 125, 150, 125);
        assertEquals(1, page(activity).mDataBeanList.size());
        assertEquals(40, bean.getPathStart().x);
        assertEquals(35, bean.getPathStart().y);

        // A drag that starts away from every stroke draws a new one.
        touch(activity, 300, 250, 350, 280, 350, 280);
        assertEquals(2, page(activity).mDataBeanList.size());
    }

    @Test
    public void removeAndCopyWorkOnTheSelectedStrokeOnly() {
        YYEmptyActivityMark activity = openEmpty();
        EmptyMyDrawViewPlus page = page(activity);
        // With no stroke selected, both calls report false.
        assertFalse(page.remove());
        assertFalse(page.copy());
        drawSquare(activity);
        // A tap inside the square selects it.
        touch(activity, 120, 100, 120, 100);
        assertTrue(page.copy());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, page.mDataBeanList.size());
        assertNotEquals(page.mDataBeanList.get(0).getID(), page.mDataBeanList.get(1).getID());
        // Copying again without a new selection returns false.
        assertFalse(page.copy());
        // The copy is not in redo's snapshot, so redo has nothing to bring back.
        assertFalse(page.redo());

        // The copy lies on top, so a press on both selects the copy.
        String first = page.mDataBeanList.get(0).getID();
        touch(activity, 120, 100, 120, 100);
        assertTrue(page.remove());
        assertEquals(1, page.mDataBeanList.size());
        assertEquals(first, page.mDataBeanList.get(0).getID());
        assertFalse(page.remove());
    }

    @Test
    public void undoRedoAndClearButtons() {
        YYEmptyActivityMark activity = openEmpty();
        // Draws two strokes, one starting at (10, 10) and one at (300, 10).
        touch(activity, 10, 10, 50, 50, 50, 50);
        touch(activity, 300, 10, 350, 50, 350, 50);
        activity.findViewById(R.id.id_undo).performClick();
        // Undo takes away the newest stroke.
        assertEquals(1, page(activity).mDataBeanList.size());
        activity.findViewById(R.id.id_redo).performClick();
        assertEquals(2, page(activity).mDataBeanList.size());
        assertEquals(300, page(activity).mDataBeanList.get(1).getPathStart().x);
        // Redo brings back the stroke's points as well. The midpoint of (300, 10) and (350, 50)
        // has x 325.
        assertEquals(325, page(activity).mDataBeanList.get(1).getPathList().get(0).getX1());
        // After one undo and one redo there is nothing left to redo.
        assertFalse(page(activity).redo());
        activity.findViewById(R.id.id_clear).performClick();
        assertEquals(0, page(activity).mDataBeanList.size());
        activity.findViewById(R.id.id_redo).performClick();
        // Redo after clear brings nothing back.
        assertEquals(0, page(activity).mDataBeanList.size());
    }

    @Test
    public void seekBarSetsShowsAndKeepsStrokeWidth() {
        YYEmptyActivityMark activity = openEmpty();
        ((SeekBar) activity.findViewById(R.id.id_seekbar)).setProgress(25);
        // The label shows the seek bar's progress.
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        touch(activity, 10, 10, 50, 50, 50, 50);
        // New strokes take the width chosen on the seek bar.
        assertEquals(25, page(activity).mDataBeanList.get(0).getStrokeWith(), 0);

        // A fresh screen reads the stored width back into both the seek bar and the label.
        activity = openEmpty();
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.id_seekbar)).getProgress());
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void colourPickerSetsTintsAndKeepsColour() {
        YYEmptyActivityMark activity = openEmpty();
        activity.findViewById(R.id.id_color).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the colour dialog is the entry checked here for blue.
        assertEquals("蓝色", shadowOf(dialog).getItems()[2].toString());
        shadowOf(dialog).clickOnItem(2);
        touch(activity, 10, 10, 50, 50, 50, 50);
        assertEquals(Color.BLUE, page(activity).mDataBeanList.get(0).getColor());
        // The colour button is tinted with the chosen colour in SRC_ATOP mode.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        assertEquals(tint, ((ImageView) activity.findViewById(R.id.id_color)).getColorFilter());

        // A fresh screen keeps the stored colour for both the tint and new strokes.
        activity = openEmpty();
        assertEquals(tint, ((ImageView) activity.findViewById(R.id.id_color)).getColorFilter());
        touch(activity, 10, 10, 50, 50, 50, 50);
        assertEquals(Color.BLUE, page(activity).mDataBeanList.get(0).getColor());
    }

    @Test
    public void toolButtonShowsPopupAndKeepsChosenTool() {
        YYEmptyActivityMark activity = openEmpty();
        activity.findViewById(R.id.id_model).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        // The popup lists the tools by their display names, with Path first.
        assertEquals(EmptyDrawEnum.Path.getName(), popup.getListView().getAdapter().getItem(0));
        assertTrue(popup.performItemClick(0));
        // The chosen tool is stored as the enum constant's name under the model key.
        assertEquals("Path", mApp.getSharedPreferences("EmptyDrawUtils", 0).getString("model", null));
        assertEquals(EmptyDrawEnum.Path, EmptyDrawUtils.getModel(mApp));
    }

    @Test
    public void twoFingersLeaveEditModeAndNextEventOnlyReturns() {
        YYEmptyActivityMark activity = openEmpty();
        View zoomLayout = activity.findViewById(R.id.id_zoom_layout);
        // A lone down at (60, 60) with no up, so a touch is still open when the second finger
        // lands.
        touch(activity, 60, 60);
        // Second finger down, with pointer index 1 shifted into the action.
        zoomLayout.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        zoomLayout.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE));
        zoomLayout.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        // After the two-finger gesture, the next single down draws nothing.
        touch(activity, 90, 90);
        assertEquals(0, page(activity).mDataBeanList.size());
        // A full stroke after that draws again.
        touch(activity, 10, 10, 50, 50, 50, 50);
        assertEquals(1, page(activity).mDataBeanList.size());
    }

    @Test
    public void saveHandsListenerPageBitmapAndCloses() {
        YYEmptyActivityMark activity = openEmpty();
        activity.findViewById(R.id.id_save).performClick();
        // Save calls the listener with true and a bitmap the size of the page.
        assertTrue(mSaved);
        assertEquals(400, mResult.getWidth());
        assertEquals(300, mResult.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeHandsListenerFalseAndCloses() {
        YYEmptyActivityMark activity = openEmpty();
        activity.findViewById(R.id.id_close).performClick();
        // Close calls the listener with false and a null bitmap. If the listener had not run,
        // unboxing the null mSaved would throw here.
        assertFalse(mSaved);
        assertNull(mResult);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticSystemSendsScanBroadcastWithContentUri() throws Exception {
        YYEmptyActivityMark activity = openEmpty();
        File file = new File(mApp.getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes a file path and broadcasts a media scan request for that file.
        activity.noticSystem(file.getAbsolutePath());
        Intent broadcast = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
        assertEquals("content", broadcast.getData().getScheme());
        // The data is a content URI under the app's provider authority, not a file URI.
        assertEquals("com.quabenor.badfloatimg.fileprovider", broadcast.getData().getAuthority());
    }

    @Test
    public void viewSizesPageFromBackgroundAndExportsIt() {
        YYEmptyActivityMark activity = openEmpty();
        EmptyMyDrawViewPlus page = page(activity);
        // Setting a background bitmap resizes the page to that bitmap. Idling lets the resize take
        // effect before the export.
        page.setBgBitmap(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap export = page.getBitmap();
        assertEquals(120, export.getWidth());
        assertEquals(80, export.getHeight());
        // setPageSize overrides the size taken from the background.
        page.setPageSize(200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, page.getBitmap().getWidth());
        // The activity's createID gives exactly 14 timestamp digits, with none of the random
        // suffix that EmptyDrawUtils.createID adds.
        assertTrue(activity.createID().matches("\\d{14}"));
    }
}
