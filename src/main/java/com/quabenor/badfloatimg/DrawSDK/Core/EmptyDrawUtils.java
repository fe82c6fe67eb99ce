package com.quabenor.badfloatimg.DrawSDK.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.quabenor.badfloatimg.DrawSDK.Core.Enum.EmptyDrawEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The drawing settings kept in the app's SharedPreferences, so they outlive the screen, and the
 * helpers the drawers share.
 */
public class EmptyDrawUtils {
    private static final String SP_NAME = "EmptyDrawUtils";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    private static final String KEY_COLOR = "color";
    private static final String KEY_MODEL = "model";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getDrawStrokeWidth(Context context) {
        return getSP(context).getInt(KEY_STROKE_WIDTH, 10);
    }

    public static void setDrawStrokeWidth(Context context, int strokeWidth) {
        getSP(context).edit().putInt(KEY_STROKE_WIDTH, strokeWidth).apply();
    }

    public static int getDrawColor(Context context) {
        return getSP(context).getInt(KEY_COLOR, Color.RED);
    }

    public static void setDrawColor(Context context, int color) {
        getSP(context).edit().putInt(KEY_COLOR, color).apply();
    }

    public static EmptyDrawEnum getModel(Context context) {
        return EmptyDrawEnum.valueOf(getSP(context).getString(KEY_MODEL, EmptyDrawEnum.values()[0].name()));
    }

    public static void setModel(Context context, EmptyDrawEnum model) {
        getSP(context).edit().putString(KEY_MODEL, model.name()).apply();
    }

    /**
     * True when (x, y) lies in the area of the path: its region clipped to its bounds.
     */
    public static boolean isPointInPath(Path path, int x, int y) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains(x, y);
    }

    /**
     * An ID of the same form as EmptyBaseDraw.createID(): the time to the second and a 0 to 9999
     * suffix.
     */
    public static String createID() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + new Random().nextInt(10000);
    }
}
