/*
 * Base class for the drawing tools; subclasses implement drawing, touch handling and hit-testing.
 * It owns the paints, the current color and stroke width, the parent view and a change listener.
 * setContext must run before setStrokeWidth, setColor or any drawing, because those methods use
 * the paints it builds. Shapes are not stored here: getDrawDataList reads the parent view's shared
 * list and keeps the beans of one type. Subclasses report new or changed shapes through the
 * listener.
 */
package com.quabenor.badfloatimg.DrawSDK.Core.Enum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.MotionEvent;

import com.quabenor.badfloatimg.DrawSDK.Core.Bean.EmptyDrawDataBean;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyDrawUtils;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyMyDrawViewPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class EmptyBaseDraw {
    /**
     * Stroke paint for outlines; subclasses overwrite its color and width with each shape's own
     * values.
     */
    Paint paint;
    Paint paintText;
    Paint paintFill;
    /**
     * Dashed red outline paint for a selected shape; setColor leaves it alone.
     */
    Paint paintDrag;
    EmptyDrawEnum model;
    Context context;
    float strokeWidth;
    int color;
    //用来获取父容器的信息
    EmptyMyDrawViewPlus mParentDrawView;
    /**
     * Index of the selected shape in the filtered list, or -1 when none is selected.
     */
    int mChosePosition;
    EmptyDrawDataBean mEmptyDrawDataBeanChose;
    EmptyDrawDataBean mEmptyDrawDataBeanNew;
    boolean isNew ;
    int mWidth;
    int mHeight;
    boolean isNoticChang;
    /**
     * Last touch point while dragging; each move adds only the change since this point.
     */
    int mOffX0;
    int mOffY0;
    static final int Chose_Color = Color.RED;
    int mMoveType;
    boolean mIsMove ;
    int touchRadio = 50 ;



    /**
     * onAdd reports a shape that was created or changed; onChoseID reports the ID of the shape
     * that was hit.
     */
    public interface OnDataChangeListener{
        void onAdd(EmptyDrawDataBean emptyDrawDataBean);
        void onChoseID(String choseID);
    }

    OnDataChangeListener mOnDataChangeListener;
    public abstract void draw(Canvas canvas);
    public abstract void  onTouchEvent(MotionEvent event);
    public abstract void setModel(EmptyDrawEnum drawEnum);
    public abstract void setSize(int drawWidth,int drawHeight);
    public abstract void clearChose();
    public abstract boolean checkChose(int x,int y);
    /**
     * Builds all four paints from the color and width stored by EmptyDrawUtils, replacing any
     * paints that existed before.
     */
    public void setContext(Context context){
          this.context=context;
          paint=new Paint();
            paint.setColor(EmptyDrawUtils.getDrawColor(context));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(EmptyDrawUtils.getDrawStrokeWidth(context));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        paintText= new Paint();
        paintText.setStrokeWidth(EmptyDrawUtils.getDrawStrokeWidth(context));
        paintText.setAntiAlias(true);
        paintText.setColor(EmptyDrawUtils.getDrawColor(context));
        // This replaces the width set two lines above, so the text paint keeps a width of 10.
        paintText.setStrokeWidth(10);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeCap(Paint.Cap.ROUND);
        paintFill =new Paint();
        paintFill.setStrokeWidth(EmptyDrawUtils.getDrawStrokeWidth(context));
        paintFill.setAntiAlias(true);
        paintFill.setColor(EmptyDrawUtils.getDrawColor(context));
        paintFill.setStyle(Paint.Style.FILL);

        //选中的时候虚框
        paintDrag =new Paint();
        paintDrag.setColor(Chose_Color);
        paintDrag.setAntiAlias(true);
        paintDrag.setStrokeWidth(5);
        // Applies to the stroke paint, not the drag paint. A later setColor sets all four ARGB
        // channels and so replaces this alpha.
        paint.setAlpha(120);
        paintDrag.setStyle(Paint.Style.STROKE);
        paintDrag.setStrokeCap(Paint.Cap.ROUND);
        // Dashes 5 pixels long with 10-pixel gaps, starting at phase 0.
        PathEffect effects = new DashPathEffect(new float[]{5,10},0);
        paintDrag.setPathEffect(effects);


    }

    /**
     * Only the stroke paint gets the width; the stored value is copied into each new shape.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Text and fill paints follow the color too; the selection outline stays red.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        paintText.setColor(color);
        paintFill.setColor(color);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setParentView(EmptyMyDrawViewPlus parentDrawView) {
        mParentDrawView = parentDrawView;
    }
    /**
     * 随机生成Id
     *
     */

    public String createID(){
        // 14 timestamp digits to the second plus an unpadded 0 to 9999 suffix, so IDs run 15 to 18
        // characters; within one second only the suffix tells them apart.
        //使用SimpleDateFormat设置格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
//使用系统时间
        Date date = new Date(System.currentTimeMillis());
//设置id
        return simpleDateFormat.format(date) + getRandomNum(0,10000);
    }
    /**
     * 生成从最大值到最小值之中的随机数
     * @param min 最小数
     * @param max 最大数
     * @return 随机数
     */
    public int getRandomNum(int min,int max){
        // With min 0 and max 10000, nextInt(10000) returns 0 to 9999 and % 10001 leaves that value
        // unchanged, so the result is 0 to 9999. max must be positive or nextInt throws.
        Random random = new Random();
        //nextInt (n)随机生成0到n之间的数，括号里面就是输入任意一个整数，根据int的取值范围输入，如果超出范围的话就会显示异常。
        return random.nextInt(max)%(max-min+1) + min;

    }
    /**
     * Returns a new list, but it holds the parent's own bean objects in the parent's order, so any
     * change to a bean changes the shared data. mParentDrawView must be set first.
     */
    public List<EmptyDrawDataBean> getDrawDataList(EmptyDrawEnum drawEnum){
        List<EmptyDrawDataBean> temp = new ArrayList<>();
        for (EmptyDrawDataBean emptyDrawDataBean : mParentDrawView.mDataBeanList) {
            if (emptyDrawDataBean.getDrawEnum().equals(drawEnum)){
                temp.add(emptyDrawDataBean);
            }
        }
        return temp;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }
}
