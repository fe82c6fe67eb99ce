/*
 * Runs a doodle screen that draws either over a bitmap passed in through the static fields of
 * YYEmptyMarkViewSDK or on a blank page sized by intent extras. onCreate looks up the views in
 * initView, restores the stroke width and color in init, picks the page, then applies the stored
 * drawing mode. Buttons send undo, redo, clear, color and mode choices to the drawing view. Close
 * and save report through the static listener before the activity finishes.
 */
package com.quabenor.badfloatimg.DrawSDK.SDK;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabenor.badfloatimg.DrawSDK.Core.EmptyDrawUtils;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyMyDrawViewPlus;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyMyZoomLayout;
import com.quabenor.badfloatimg.DrawSDK.Core.Enum.EmptyDrawEnum;
import com.quabenor.badfloatimg.R;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YYEmptyActivityMark extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIdUndo;
    private ImageView mIdRedo;
    private EmptyMyDrawViewPlus mIdMyView;
    private EmptyMyZoomLayout mIdZoomLayout;
    private TextView mTvSize;
    private ImageView mIdClear;
    private SeekBar mIdSeekbar;
    /**
     * Enum values captured when the mode popup opens; the popup position indexes this array, so
     * its order must match the lists the popup was built from.
     */
    private EmptyDrawEnum[] mValues;
    /**
     * Current brush color, used as the picker's starting value and updated on each pick.
     */
    private int mColor;
    private ImageView mIdClose;
    private ImageView mIdSave;
    private LinearLayout mMarkMain;
    private ImageView mIdColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._yy_activity_empty);
        // initView must run first because init reads and configures the views it looks up.
        initView();
        init();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        if (YYEmptyMarkViewSDK.mBitmap != null) {//底图不为空
            Bitmap bitmap = zoomImgWidth(YYEmptyMarkViewSDK.mBitmap, screenWidth);
            // The scaled bitmap is written back to the shared static, so the SDK field and the
            // drawing view hold the same image.
            YYEmptyMarkViewSDK.mBitmap = bitmap;
            mIdMyView.setBgBitmap(bitmap);

            mMarkMain.setBackgroundColor(Color.WHITE);

        } else {
            // The key "widht" must match the one startMarkByEmpty writes; if an extra is missing,
            // that side defaults to 500.
            int width = getIntent().getIntExtra("widht", 500);
            int height = getIntent().getIntExtra("height", 500);
            mIdMyView.setPageSize(width, height);

            // The gray root behind a white drawing view marks the edges of the blank page.
            mMarkMain.setBackgroundColor(Color.GRAY);
            mIdMyView.setBackgroundColor(Color.WHITE);
        }

        //默认是正常模式
        normalModel();
    }

    /**
     * 按比例缩放图片需要对图片的width和height进行转换和确定
     *
     * @param bm       要缩放的bitmap
     * @param newWidth 改变后的宽
     */
    public static Bitmap zoomImgWidth(Bitmap bm, int newWidth) {
        // 旧图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算宽高缩放率
        float scaleWidth = (float) newWidth / width;
        // Height uses the width factor, so the aspect ratio is kept; a 1000x800 bitmap on a
        // 1080-pixel-wide screen gets factor 1.08 and becomes 1080x864.
        float scaleHeight = scaleWidth;
        // 创建矩阵对象
        Matrix matrix = new Matrix();
        // 按照给定的矩阵参数缩放
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新图，下面方法中传入的参数依次是 旧图、旧图的X轴坐标、旧图的Y轴坐标、
        // 截取旧图的宽、截取旧图的高、矩阵对象、
        // boolean类型，代表是否需要过滤
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    private void init() {
        mIdMyView.setZoomLayout(mIdZoomLayout);

        int strokeWidth = mIdMyView.getStrokeWidth(this);//获取画笔大小
        mColor = mIdMyView.getColor(this);//获取画笔颜色
        mIdColor.setColorFilter(mColor);
        // Progress is set before the listener is attached, so restoring the stored width does not
        // call setStrokeWidth again.
        mIdSeekbar.setProgress(strokeWidth);
        mTvSize.setText(strokeWidth + "");
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvSize.setText(progress + "");
                mIdMyView.setStrokeWidth(YYEmptyActivityMark.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initView() {
        mIdUndo = findViewById(R.id.id_undo);
        mIdRedo = findViewById(R.id.id_redo);
        mIdMyView = findViewById(R.id.id_my_view);
        mIdZoomLayout = findViewById(R.id.id_zoom_layout);
        mTvSize = findViewById(R.id.tv_size);
        mIdClear = findViewById(R.id.id_clear);
        mMarkMain = findViewById(R.id.mark_main);

        mIdUndo.setOnClickListener(this);
        mIdRedo.setOnClickListener(this);
        mIdClear.setOnClickListener(this);

        mIdClose = findViewById(R.id.id_close);
        mIdSave = findViewById(R.id.id_save);

        mIdSeekbar = findViewById(R.id.id_seekbar);

        mIdColor = findViewById(R.id.id_color);
        mIdColor.setOnClickListener(this);
        findViewById(R.id.id_model).setOnClickListener(this);

        mIdClose.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
    }

    private void normalModel() {
        // Reads the mode last stored by setModelMethod, so the screen opens in the mode chosen
        // before.
        EmptyDrawEnum model = EmptyDrawUtils.getModel(this);
        mIdMyView.setModel(model);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_undo) {
            mIdMyView.undo();
        } else if (id == R.id.id_redo) {
            mIdMyView.redo();
        } else if (id == R.id.id_clear) {
            mIdMyView.clear();
        } else if (id == R.id.id_color) {
            setColor();
        } else if (id == R.id.id_model) {
            setModel(v);
        } else if (id == R.id.id_close) {
            // Close reports isSave false with no bitmap; the listener may be absent, and the
            // activity finishes either way.
            if (YYEmptyMarkViewSDK.mOnMarkListener != null) {
                YYEmptyMarkViewSDK.mOnMarkListener.result(false, null);
            }
            finish();

        } else if (id == R.id.id_save) {
            // Save hands the drawing view's current bitmap to the listener, then finishes.
            Bitmap bitmap = mIdMyView.getBitmap();
            if (YYEmptyMarkViewSDK.mOnMarkListener != null) {
                YYEmptyMarkViewSDK.mOnMarkListener.result(true, bitmap);
            }
            finish();
        }
    }

    private void setColor() {
        // The picker opens on the current brush color; a result updates the view, the cached color
        // and the button tint together.
        YYColorPickerSDK.getInstance().choseColor(YYEmptyActivityMark.this, mColor, true, new YYColorPickerSDK.OnColorListener() {
            @Override
            public void result(int color, String colorName) {
                mIdMyView.setColor(YYEmptyActivityMark.this, color);
                mColor = color;
                mIdColor.setColorFilter(color);
            }
        });
    }


    /**
     * 设置模式
     */
    private void setModel(View view) {
        // Names and icons are collected in enum declaration order, so a popup position maps
        // straight back to mValues.
        mValues = EmptyDrawEnum.values();
        List<String> list = new ArrayList<>();
        List<Integer> imgs = new ArrayList<>();
        for (EmptyDrawEnum value : mValues) {
            list.add(value.getName());
            imgs.add(value.getImg());
        }
        String[] strings = list.toArray(new String[list.size()]);
        Object[] objects = imgs.toArray(new Integer[list.size()]);
        int[] intImg = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            intImg[i] = (int) objects[i];
        }
        YYSDK.getInstance().showPopup(YYEmptyActivityMark.this, strings, intImg, view, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                EmptyDrawEnum value = mValues[position];
                setModelMethod(value);
            }
        });
    }

    private void setModelMethod(EmptyDrawEnum value) {
        // Stores the mode first so normalModel finds it on the next launch, then applies it to the
        // view now.
        EmptyDrawUtils.setModel(this, value);
        mIdMyView.setModel(value);
    }

    /**
     * 关联系统图片库中图片更新
     */
    public void noticSystem(String path) {
        try {
            File file = new File(path);
            try {
                // A failed media-store insert is only logged, and the scan broadcast below still
                // runs.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(new File(path));
            // From API 24 on, a FileProvider content URI with authority package name plus
            // ".fileprovider" replaces the file URI; getUriForFile throws if no such provider is
            // configured, and the outer catch logs that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(YYEmptyActivityMark.this, getPackageName() + ".fileprovider", new File(path));
            }
            YYEmptyActivityMark.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public String createID() {
        // Gives a 14-digit timestamp with one-second resolution, so two calls in the same second
        // return the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
