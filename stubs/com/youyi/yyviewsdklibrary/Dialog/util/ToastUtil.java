package com.youyi.yyviewsdklibrary.Dialog.util;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * Stand-in for the maker's view library, which is not served: shows a text as a toast. Its callers
 * pass no Context, so it takes the running application.
 */
public class ToastUtil {
    public static void success(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
