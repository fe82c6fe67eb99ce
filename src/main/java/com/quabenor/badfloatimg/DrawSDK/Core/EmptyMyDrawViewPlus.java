/*
 * A drawing canvas view that keeps one drawer object per drawing-type enum value and routes
 * touches to the drawer of the current layer. The drawers report shapes back through a listener,
 * and the view keeps them in a shared ID-keyed list. It also keeps a JSON snapshot of that list,
 * which undo and redo use as history. Touch handling can switch layers for the length of one
 * gesture when another layer's shape is hit. Background, page size, colour and stroke width are
 * applied here, and colour and stroke width are also persisted through EmptyDrawUtils.
 */
package com.quabenor.badfloatimg.DrawSDK.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.quabenor.badfloatimg.DrawSDK.Core.Bean.EmptyDrawDataBean;
import com.quabenor.badfloatimg.DrawSDK.Core.Enum.EmptyBaseDraw;
import com.quabenor.badfloatimg.DrawSDK.Core.Enum.EmptyDrawEnum;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义绘图类
 */
public class EmptyMyDrawViewPlus extends View {
    private static final String TAG = "EmptyMyDrawViewPlus";
    private int mWidth;
    private int mHeight;
    private boolean mIsEditModel;
    /**
     * Shapes in drawing order; onAdd replaces an entry with the same ID in place, so IDs stay
     * unique within the list.
     */
    public List<EmptyDrawDataBean> mDataBeanList; //所有数据
    /**
     * JSON of the list at the last add or clear; undo and remove leave it alone, so it still holds
     * entries that redo can bring back.
     */
    private String mAllJson;
    /**
     * The layer that receives touches and is painted last, on top of the others.
     */
    private EmptyDrawEnum mEmptyDrawEnumNow = EmptyDrawEnum.Path;
    /**
     * One drawer per enum value whose class could be instantiated; a value whose construction
     * threw has no entry.
     */
    private Map<EmptyDrawEnum, EmptyBaseDraw> mBaseDrawMap;
    private Bitmap mBitmapBg;
    /**
     * ID of the selected shape, as reported by a drawer through onChoseID; remove and copy use it
     * and then reset it to empty.
     */
    private String mChoseID;
    /**
     * Name of the layer to return to on the next ACTION_DOWN, set when a touch temporarily
     * switched to another layer's shape.
     */
    private String mRealModelString;
    private EmptyMyZoomLayout mZoomLayout;

    public void setZoomLayout(EmptyMyZoomLayout layout) {
        mZoomLayout = layout;
    }

    public EmptyMyDrawViewPlus(Context context) {
        super(context);
        init(context);
    }

    public EmptyMyDrawViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "999999000=11111");
        init(context);
    }

    private void init(final Context context) {
        mIsEditModel = true; //默认是编辑模式
        mDataBeanList = new ArrayList<>();
        EmptyDrawEnum[] values = EmptyDrawEnum.values();
        // Starts on the first declared enum value; the field initializer's value is overwritten
        // here.
        mEmptyDrawEnumNow = values[0]; //初始化赋值
        mBaseDrawMap = new HashMap<>();
        Log.d(TAG, "999999000=111118888=" + values.length);
        for (final EmptyDrawEnum drawEnum : values) {
            try {
                // Reflection needs a public no-argument constructor; any exception is printed and
                // that value simply gets no drawer.
                EmptyBaseDraw draw = drawEnum.getCls().newInstance();
                if (draw != null) {
                    draw.setContext(context);
                    draw.setModel(drawEnum);
                    draw.setStrokeWidth(EmptyDrawUtils.getDrawStrokeWidth(context));
                    draw.setColor(EmptyDrawUtils.getDrawColor(context));
                    draw.setParentView(this);
                    // Width and height are still 0 here; onLayout pushes the real size to every
                    // drawer later.
                    draw.setSize(mWidth, mHeight);
                    draw.setOnDataChangeListener(new EmptyBaseDraw.OnDataChangeListener() {
                        @Override
                        public void onAdd(EmptyDrawDataBean dataBean) {
                            //删掉已经有的,再更新
                            int index = -1;
                            for (int i = 0; i < mDataBeanList.size(); i++) {
                                EmptyDrawDataBean bean = mDataBeanList.get(i);
                                if (bean.getID().equals(dataBean.getID())) {
                                    index = i;
                                    break;
                                }
                            }
                            // A new ID is appended; a known ID replaces its entry at the same
                            // position, so an edited shape keeps its z-order.
                            if (index == -1) {
                                mDataBeanList.add(dataBean);
                            } else {
                                //存在就替换掉
                                mDataBeanList.set(index, dataBean);
                            }
                            // Every add rewrites the snapshot from the current list, so drawing
                            // after an undo discards what redo could have restored.
                            mAllJson = JSON.toJSONString(mDataBeanList);
                            Log.d(TAG, "测试数据保存" + mAllJson);
                        }

                        @Override
                        public void onChoseID(String id) {
                            mChoseID = id;
                        }
                    });
                    mBaseDrawMap.put(drawEnum, draw);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gives the view initial 200 by 200 bounds before the parent lays it out.
        layout(0, 0, 200, 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapBg != null) {
            canvas.drawBitmap(mBitmapBg, 0, 0, null);
        }
        //先画 除了 编辑图层的其它图层
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            // Painting runs in two passes so that the current layer always ends up above the rest,
            // whatever order the HashMap iterates in.
            if (!entry.getKey().equals(mEmptyDrawEnumNow)) {
                EmptyBaseDraw draw = entry.getValue();
                draw.draw(canvas);
            }
        }
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            if (entry.getKey().equals(mEmptyDrawEnumNow)) {
                EmptyBaseDraw draw = entry.getValue();
                draw.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //0:按下 1:抬起 2:拖动
        if(event.getPointerCount() == 2){
            mIsEditModel = false;
            if(mZoomLayout != null) mZoomLayout.setEnableScan(false);
            return true;
        }
        // The first single-finger event after a two-finger touch only re-enters edit mode and is
        // consumed, so that stray event does not draw.
        if (!mIsEditModel) {
            mIsEditModel = true;
            if(mZoomLayout != null) mZoomLayout.setEnableScan(false);
            return true;
        }
        if(mZoomLayout != null) mZoomLayout.setEnableScan(false);
        if (getDrawView() == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(!TextUtils.isEmpty(mRealModelString)) {
                Log.d(TAG, "当前编辑图层：" + mRealModelString);
                // Returns to the layer that was current before an earlier touch switched layers
                // for a hit shape.
                setModelInside(EmptyDrawEnum.valueOf(mRealModelString));
            }
            mRealModelString = null;
            // The current layer gets the first chance to claim the point; only on a miss are the
            // other drawers asked.
            boolean isCheckedNow = getDrawView().checkChose((int) event.getX(), (int) event.getY());
            EmptyDrawEnum checkedDrawEnum = null;
            if (!isCheckedNow) {
                // Drawers are asked in HashMap order and the first hit wins, so overlapping shapes
                // on different layers resolve in an unspecified order.
                for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
                    EmptyDrawEnum key = entry.getKey();
                    EmptyBaseDraw draw = entry.getValue();
                    if (draw.checkChose((int) event.getX(), (int) event.getY())) {
                        checkedDrawEnum = key;
                        break;
                    }
                }
            } else {
                checkedDrawEnum = null;
            }
            if (checkedDrawEnum != null) {
                // Remembers the current layer so the next ACTION_DOWN can switch back to it.
                mRealModelString = mEmptyDrawEnumNow.toString();
                setModelInside(checkedDrawEnum);
            }
        }
        // Every event, including move and up, goes to whichever drawer is current after the
        // switching above.
        getDrawView().onTouchEvent(event);
        invalidate();
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass resizes every drawer to the view's new bounds.
        mWidth = getWidth();
        mHeight = getHeight();
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.setSize(mWidth, mHeight);
        }
    }

    /**
     * 获得绘制后的图片
     */
    public Bitmap getBitmap() {
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            // Clears selections so that selection marks are not painted into the exported bitmap.
            draw.clearChose();
        }
        invalidate();

        // Needs a view that has been laid out; Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmapNew = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmapNew);
        canvas.drawColor(Color.WHITE);
        // draw() paints synchronously into this canvas, over the white fill, through onDraw:
        // background first, then the layers.
        draw(canvas);
        return bitmapNew;
    }

    /**
     * 设置模式
     */
    public void setModel(EmptyDrawEnum model) {
        // Clears any pending layer switch-back so that the caller's choice sticks.
        mRealModelString = null;
        mEmptyDrawEnumNow = model;
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.clearChose();
        }
        Log.d(TAG, "当前绘制类型00：" + mEmptyDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 设置模式
     */
    public void setModel(EmptyDrawEnum model, String realModelString) {
        // Behaves the same as the one-argument overload.
        mRealModelString = null;
        mEmptyDrawEnumNow = model;
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.clearChose();
        }
        Log.d(TAG, "当前绘制类型00：" + mEmptyDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 设置模式
     */
    public void setModel(EmptyDrawEnum model, Bitmap bitmapUndo) {
        // Behaves the same as the one-argument overload.
        mRealModelString = null;
        mEmptyDrawEnumNow = model;
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.clearChose();
        }
        Log.d(TAG, "当前绘制类型00：" + mEmptyDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 设置模式
     */
    private void setModelInside(EmptyDrawEnum model) {
        // Keeps mRealModelString, unlike the public setters, because onTouchEvent manages that
        // value around this call.
        mEmptyDrawEnumNow = model;
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.clearChose();
        }
        Log.d(TAG, "当前绘制类型01：" + mEmptyDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 获得当前模式的绘制器
     */
    public EmptyBaseDraw getDrawView() {
        // Returns null when the current value has no drawer, for example when its construction
        // failed in init.
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyDrawEnum key = entry.getKey();
            EmptyBaseDraw draw = entry.getValue();
            if (key.equals(mEmptyDrawEnumNow)) {
                return draw;
            }
        }
        return null;
    }

    /**
     * 撤销
     */
    public boolean undo() {
        // Only the list shrinks; the snapshot keeps the removed entry. Example: 3 shapes, undo
        // leaves 2, and the snapshot still holds 3.
        if (mDataBeanList.size() > 0) {
            mDataBeanList.remove(mDataBeanList.size() - 1);
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重做
     */
    public boolean redo() {
        // A null or empty snapshot parses to an empty list here, so redo() only reports a change
        // when the snapshot holds more entries than the list (a copy is not in the snapshot).
        List<EmptyDrawDataBean> tempList = JSON.parseArray(mAllJson, EmptyDrawDataBean.class);
        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        Log.d(TAG, "所有历史：" + mDataBeanList.size() + "/" + tempList.size());
        //判断是否有变化
        boolean isChanged = tempList.size() > mDataBeanList.size();
        if (isChanged) {
            // Restores one step. Example: list size 2 and snapshot size 3 gives subList(0, 3), the
            // original three shapes. After a remove, with snapshot [A,B,C] and list [A,C], redo
            // yields [A,B,C].
            mDataBeanList = tempList.subList(0, mDataBeanList.size() + 1);
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除选中的
     */
    public boolean remove() {
        if (!TextUtils.isEmpty(mChoseID)) {
            EmptyDrawDataBean tempBean = null;
            // Matches by ID; if no entry has that ID, mChoseID is still reset, so the stale
            // selection is dropped.
            for (EmptyDrawDataBean bean : mDataBeanList) {
                if (bean.getID().equals(mChoseID)) {
                    tempBean = bean;
                    break;
                }
            }
            if (tempBean != null) {
                // Only the drawer of the bean's own layer has its selection cleared.
                for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
                    EmptyDrawEnum key = entry.getKey();
                    EmptyBaseDraw draw = entry.getValue();
                    if (key.equals(tempBean.getDrawEnum())) {
                        draw.clearChose();
                        break;
                    }
                }
                mDataBeanList.remove(tempBean);
                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
                return false;
            }
        } else {
            return false;
        }
    }

    /***
     * 复制选中的
     */
    public boolean copy() {
        if (!TextUtils.isEmpty(mChoseID)) {
            EmptyDrawDataBean tempBean = null;
            for (EmptyDrawDataBean bean : mDataBeanList) {
                if (bean.getID().equals(mChoseID)) {
                    tempBean = bean;
                    break;
                }
            }
            if (tempBean != null) {
                for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
                    EmptyDrawEnum key = entry.getKey();
                    EmptyBaseDraw draw = entry.getValue();
                    if (key.equals(tempBean.getDrawEnum())) {
                        draw.clearChose();
                        break;
                    }
                }
                // The JSON round trip gives a deep copy, so editing the copy leaves the source
                // bean untouched; a fresh ID keeps IDs unique in the list.
                EmptyDrawDataBean copyDataBean = JSON.parseObject(JSON.toJSONString(tempBean), EmptyDrawDataBean.class);
                copyDataBean.setID(EmptyDrawUtils.createID());
                // The copy is appended and so is painted above the other shapes in the list.
                mDataBeanList.add(copyDataBean);
                ToastUtil.success("复制成功");
                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 清空
     */
    public boolean clear() {
        mDataBeanList.clear();
        // Resets the snapshot as well, so redo has nothing to restore after a clear.
        mAllJson = JSON.toJSONString(mDataBeanList);
        invalidate();
        return true;
    }

    /**
     * 设置图片背景
     */
    public void setBgBitmap(Bitmap bitmap) {
        mBitmapBg = bitmap;
        if (mBitmapBg != null) {
            int width = mBitmapBg.getWidth();
            int height = mBitmapBg.getHeight();
            // Sizes the view to the bitmap's pixel size so that the bitmap, drawn at 0,0, fills it
            // exactly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        } else {
            //按照屏幕的实际宽高比例（画图的空间比例）
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        }
        invalidate();
    }

    /**
     * 设置画图页面的大小
     */
    public void setPageSize(int width, int height) {
        // A set page size drops any background bitmap, so the new dimensions are not tied to an
        // image.
        mBitmapBg = null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * 设置颜色
     */
    public void setColor(Context context, int color) {
        EmptyBaseDraw drawView = getDrawView();
        drawView.setColor(color);

        // Stores the colour through EmptyDrawUtils, which init reads for new drawers, and then
        // applies it to every drawer and not only the current one.
        EmptyDrawUtils.setDrawColor(context, color);
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.setColor(color);
        }
    }

    /**
     * 获得颜色
     */
    public int getColor(Context context) {
        // Reads the stored value rather than any drawer's colour.
        return EmptyDrawUtils.getDrawColor(context);
    }

    /**
     * 设置画笔尺寸
     */
    public void setStrokeWidth(Context context, int strokeWidth) {
        EmptyBaseDraw drawView = getDrawView();
        drawView.setStrokeWidth(strokeWidth);
        // Persisted like colour, so drawers created later in init start with this width.
        EmptyDrawUtils.setDrawStrokeWidth(context, strokeWidth);
        for (Map.Entry<EmptyDrawEnum, EmptyBaseDraw> entry : mBaseDrawMap.entrySet()) {
            EmptyBaseDraw draw = entry.getValue();
            draw.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * 获得画笔尺寸
     */
    public int getStrokeWidth(Context context) {
        return EmptyDrawUtils.getDrawStrokeWidth(context);
    }

    /**
     * 更新数据
     */
    public void changeData() {
        // Forces a repaint after mDataBeanList, which is public, has been changed from outside.
        invalidate();
    }
}
