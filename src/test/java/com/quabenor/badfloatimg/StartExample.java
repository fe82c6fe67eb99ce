/*
 * Runs the drawing screen end to end and prints what happens instead of asserting anything. The
 * output shows the SDK's start request, with the started component and its extras. It also shows
 * every view in the screen's tree with its size and any text, and the listener's result once save
 * is clicked.
 */
package com.quabenor.badfloatimg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabenor.badfloatimg.DrawSDK.SDK.YYEmptyActivityMark;
import com.quabenor.badfloatimg.DrawSDK.SDK.YYEmptyMarkViewSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): a caller opens the drawing screen on a
 * blank page, the host starts it, the screen's views are printed, and saving ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void openBlankPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Shows which Application class Robolectric loaded for the app.
        System.out.println("application: " + app.getClass().getName());
        YYEmptyMarkViewSDK.getInstance().startMarkByEmpty(app, 300, 200, new YYEmptyMarkViewSDK.OnMarkListener() {
            @Override
            public void result(boolean isSave, Bitmap bitmap) {
                System.out.println("listener: isSave=" + isSave + ", bitmap="
                        + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()));
            }
        });
        // The SDK only asks for the activity to start. The shadow records that request, and the
        // activity is built from the recorded intent below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + intent.getComponent().getClassName() + " " + intent.getExtras());
        YYEmptyActivityMark activity = Robolectric.buildActivity(YYEmptyActivityMark.class, intent).setup().get();
        // Lets layout finish so the printed sizes are the laid-out ones.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.findViewById(R.id.mark_main), "");
        System.out.println("clicking id_save");
        activity.findViewById(R.id.id_save).performClick();
        System.out.println("finishing: " + activity.isFinishing());
    }

    private static void print(View view, String indent) {
        // Views without an id print no name. Other ids print as their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + text);
        // Walks the tree depth-first, indenting each level by two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
