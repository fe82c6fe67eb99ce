/*
 * Freehand drawing tool that also lets the user drag an existing stroke. On touch down it
 * hit-tests the existing strokes. On a hit, later moves shift every point of that stroke; on a
 * miss, a new stroke starts. Each move appends a smoothed quadratic segment to the new stroke. The
 * stroke's bean is created on the first move and reported through onAdd, then reported again on
 * touch up. draw and checkChose rebuild each Path from the beans in the parent's list, filtered by
 * this tool's type.
 */
package com.quabenor.badfloatimg.DrawSDK.Core.Enum;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.quabenor.badfloatimg.DrawSDK.Core.Bean.EmptyDrawDataBean;
import com.quabenor.badfloatimg.DrawSDK.Core.Bean.EmptyPathBean;
import com.quabenor.badfloatimg.DrawSDK.Core.EmptyDrawUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyRandomView_Path extends EmptyBaseDraw {
    private static final String TAG = "EmptyRandomView_Path";
    /**
     * Segments of the stroke in progress. add hands this same list object to the new bean, so
     * segments appended later show up in that bean without another call.
     */
    private List<EmptyPathBean> mPathList;
    private Point mPathStart;
    /**
     * Bean being dragged; set by checkChose.
     */
    private EmptyDrawDataBean mPathChose;
    /**
     * Previous clamped touch point; each new segment uses it as its control point.
     */
    private int mLastX;
    private int mLastY;
    @Override
    public void setModel(EmptyDrawEnum drawEnum) {
        this.model=drawEnum;
    }

    @Override
    public void draw(Canvas canvas) {
        //1 绘制图形

        for (int i = 0 ;i< getDataList().size()  ; i++) {
            EmptyDrawDataBean emptyDrawDataBean =   getDataList().get(i);
            // Each shape's own color and width override the shared paint, so after the loop the
            // paint holds the last shape's values.
            paint.setColor(emptyDrawDataBean.getColor());
            paint.setStrokeWidth(emptyDrawDataBean.getStrokeWith());
            Path path = new Path();
            path.moveTo(emptyDrawDataBean.getPathStart().x,emptyDrawDataBean.getPathStart().y);
            for (EmptyPathBean emptyPathBean : emptyDrawDataBean.getPathList()) {
                path.quadTo(emptyPathBean.getX0(),emptyPathBean.getY0(),emptyPathBean.getX1(),emptyPathBean.getY1());
            }
            canvas.drawPath(path,paint);
        }


    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mIsMove=false;
                //1 首先检查是不是要进行移动的bean
                mChosePosition=-1;
                checkChose(x,y);
                if(mIsMove){
                    mOffX0=x;
                    mOffY0=y;
                    Log.d(TAG,"点中"+mIsMove);
                }else {
                    Log.d(TAG,"不点中"+mIsMove+":"+event.getPointerCount());

                    // Nothing is stored yet; isNew makes the first move create the bean.
                    mPathStart =new Point(x,y);
                    mPathList=new ArrayList<>();
                    mLastX=x;
                    mLastY=y;
                    isNoticChang=true;
                      isNew = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (mIsMove){


                   // Change since the last event. Example: down at (100,100), then a move to
                   // (110,105) gives dx=10, dy=5, and the start and every segment point shift by
                   // (10,5). The anchor is reset afterwards, so the next move adds only its own
                   // change.
                   int  dx= x- mOffX0;
                   int dy= y- mOffY0;
                    Point oldPoint = mPathChose.getPathStart();
                    List<EmptyPathBean> oldPathList= mPathChose.getPathList();
                    List<EmptyPathBean> newPathList=new ArrayList<>();
                    // Moves the bean's own Point in place, so the setPathStart call below stores
                    // the same object again.
                    oldPoint.offset(dx,dy);
                    for (EmptyPathBean emptyPathBean : oldPathList) {
                        Point point1 = new Point(emptyPathBean.getX0(),emptyPathBean.getY0());
                        Point point2 = new Point(emptyPathBean.getX1(),emptyPathBean.getY1());
                        point1.offset(dx,dy);
                        point2.offset(dx,dy);
                        newPathList.add(new EmptyPathBean(point1.x,point1.y,point2.x,point2.y));
                    }

                    mPathChose.setPathStart(oldPoint);
                    mPathChose.setPathList(newPathList);
                    // A drag is reported through onAdd too, once per move event.
                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onAdd(mPathChose);
                    }
                    mOffX0=x;
                    mOffY0=y;
                }else {
                    //2 照常情况下画图即可
                    if(x>0 ){
                        if(x<mWidth){

                        }else {
                            x=mWidth;
                        }
                    }else {
                        x=0;
                    }
                    if(y>0 ){
                        if(y<mHeight){

                        }else {
                            y=mHeight;
                        }
                    }else {
                        y=0;
                    }
                    // The control point is the previous touch and the end point is the midpoint.
                    // Example: from (0,0) to (10,20) the segment ends at (5,10), and the next
                    // quadTo starts from there, which smooths the stroke.
                    mPathList.add(new EmptyPathBean(mLastX,mLastY,(x+mLastX)/2,(y+mLastY)/2));
                    // The bean is created only on the first move, so a tap with no move adds no
                    // shape.
                    if(isNew){
                        isNew=false;
                        mEmptyDrawDataBeanNew= add(mPathStart,mPathList);
                    }
                    mLastX = x ;
                    mLastY = y ;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsMove=false;
                // isNew still being true means no move came after the down, so the empty stroke is
                // dropped.
                if(isNew){
                  mPathList=new ArrayList<>();
                    isNew=false;
                    isNoticChang=false;
                    return;
                }
                isNew=false;
                // isNoticChang is set only when a new stroke starts, so a drag ends without this
                // second report.
                if (isNoticChang) {
                    isNoticChang=false;
                    mEmptyDrawDataBeanNew.setPathList(mPathList);

                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onAdd(mEmptyDrawDataBeanNew);
                    }
                }
                break;
                default:
                    break;
        }
    }

    @Override
    public void setSize(int drawWidth, int drawHeight) {
        this.mWidth=drawWidth;
        this.mHeight=drawHeight;

    }

    /**
     * Resets only the index; mPathChose and mIsMove keep their values.
     */
    @Override
    public void clearChose() {
        //清除被选中的形状
        mChosePosition=-1;

    }

    @Override
    public boolean checkChose(int x, int y) {
        //首先检查是否点中画布上任何图形

        for (int i = 0 ; i< getDataList().size()  ; i++) {
            //因为此时添加都是按顺序添加的，所以第i个刚好是我们要查找点的那个图形

            EmptyDrawDataBean beanChose = getDataList().get(i);

            Path path = new Path();
            path.moveTo(beanChose.getPathStart().x,beanChose.getPathStart().y);
            for (EmptyPathBean emptyPathBean : beanChose.getPathList()) {
                path.quadTo(emptyPathBean.getX0(),emptyPathBean.getY0(),emptyPathBean.getX1(),emptyPathBean.getY1());
            }
          boolean ischose= EmptyDrawUtils.isPointInPath(path,x,y);

            Log.d(TAG,"是否在上面："+i+":"+ischose);

            if (ischose) {
                mChosePosition = i;
                mPathChose=beanChose;
                mIsMove=true;

            }
        }
        // mPathChose came from this same filtered list, so the identity match finds it and reports
        // its ID.
        if (mIsMove) {
            List<EmptyDrawDataBean> data= getDrawDataList(model);

            for (EmptyDrawDataBean emptyDrawDataBean : data) {   //由于可能传过来一些其他图型，所以要筛选
                if (emptyDrawDataBean == mPathChose) {  //不用equals、因为本例无出出现相同类型
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onChoseID(emptyDrawDataBean.getID());
                        }
                }
            }

        }

        return mIsMove;

    }


    /**
     * Builds a bean from the current type, color and stroke width with a fresh ID, and stores the
     * given Point and list objects themselves, not copies.
     */
    private EmptyDrawDataBean add(Point start,List<EmptyPathBean> listPathBean){
        EmptyDrawDataBean emptyDrawDataBean = new EmptyDrawDataBean(model);
        emptyDrawDataBean.setPathStart(start);
        emptyDrawDataBean.setPathList(listPathBean);
        emptyDrawDataBean.setID(createID());
        emptyDrawDataBean.setColor(color);
        emptyDrawDataBean.setStrokeWith(strokeWidth);
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onAdd(emptyDrawDataBean);
        }

        return emptyDrawDataBean;
    }


    private List<EmptyDrawDataBean> getDataList(){
        return  getDrawDataList(model);
    }

}
