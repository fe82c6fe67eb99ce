package com.youyi.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

/**
 * Stand-in for the maker's colour picker library, which is not served: a dialog offering a few
 * named colours, the current one marked, that hands the picked one to the listener.
 */
public class YYColorPickerSDK {
    private static final YYColorPickerSDK ourInstance = new YYColorPickerSDK();
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
    private static final String[] NAMES = {"黑色", "红色", "蓝色", "绿色", "黄色"};

    public static YYColorPickerSDK getInstance() {
        return ourInstance;
    }

    private YYColorPickerSDK() {
    }

    /**
     * @param cancelable whether a back press or a touch outside closes the dialog without a pick
     */
    public void choseColor(Context context, int currentColor, boolean cancelable, final OnColorListener listener) {
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == currentColor) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setSingleChoiceItems(NAMES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.result(COLORS[which], NAMES[which]);
                    }
                })
                .show();
    }

    public interface OnColorListener {
        void result(int color, String colorName);
    }
}
