/*
 * Holds one drawn shape as a serializable record: its shape type, geometry (a rectangle, a start
 * point with a list of path segments, or arc data), text, color, stroke width, bitmap bytes and an
 * ID. The drawing tools fill these fields and read them back when they redraw or hit-test shapes.
 * Custom serialization writes the two Android geometry fields as plain coordinate arrays and
 * rebuilds them on read.
 */
package com.quabenor.badfloatimg.DrawSDK.Core.Bean;

import android.graphics.Point;
import android.graphics.RectF;

import com.quabenor.badfloatimg.DrawSDK.Core.Enum.EmptyDrawEnum;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class EmptyDrawDataBean implements Serializable {
    /**
     * The shape type that drawing tools filter on; EmptyBaseDraw.getDrawDataList calls equals on
     * it, so a bean in the parent list must not leave it null.
     */
    private EmptyDrawEnum mEmptyDrawEnum;
    private RectF rectF;
    private EmptyPathBean mEmptyPathBean;
    private Point pathStart;
    /**
     * Segments drawn after pathStart: the path moves to pathStart and then adds one quadTo per
     * bean, in list order.
     */
    private List<EmptyPathBean > pathList;
    private String text;
    private int color;
    private byte [] bitmapByte;
    /**
     * Stroke width copied into the paint just before this shape is drawn.
     */
    private float strokeWith;
    /**
     * Set from createID when a tool creates the shape, and passed to onChoseID when the shape is
     * selected.
     */
    private String ID;

    private EmptyArcBean mEmptyArcBean;

    /**
     * Leaves the shape type null, so setDrawEnum must run before the bean joins a list that is
     * filtered by type.
     */
    public EmptyDrawDataBean() {
    }

    public EmptyArcBean getArcBean() {
        return mEmptyArcBean;
    }

    public void setArcBean(EmptyArcBean emptyArcBean) {
        mEmptyArcBean = emptyArcBean;
    }

    public EmptyDrawDataBean(EmptyDrawEnum emptyDrawEnum) {
        mEmptyDrawEnum=emptyDrawEnum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public EmptyDrawEnum getDrawEnum() {
        return mEmptyDrawEnum;
    }

    public void setDrawEnum(EmptyDrawEnum emptyDrawEnum) {
        mEmptyDrawEnum = emptyDrawEnum;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public EmptyPathBean getPathBean() {
        return mEmptyPathBean;
    }

    public void setPathBean(EmptyPathBean emptyPathBean) {
        mEmptyPathBean = emptyPathBean;
    }

    public Point getPathStart() {
        return pathStart;
    }

    public void setPathStart(Point pathStart) {
        this.pathStart = pathStart;
    }

    public List<EmptyPathBean> getPathList() {
        return pathList;
    }

    public void setPathList(List<EmptyPathBean> pathList) {
        this.pathList = pathList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWith() {
        return strokeWith;
    }

    public void setStrokeWith(float strokeWith) {
        this.strokeWith = strokeWith;
    }

    public byte[] getBitmapByte() {
        return bitmapByte;
    }

    public void setBitmapByte(byte[] bitmapByte) {
        this.bitmapByte = bitmapByte;
    }

    // Point and RectF are not Serializable, so a stream holds their coordinates instead.
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Kept in locals so the fields can be nulled and the default write skips them.
        Point start = pathStart;
        RectF rect = rectF;
        pathStart = null;
        rectF = null;
        try {
            out.defaultWriteObject();
        } finally {
            // Restoring in finally keeps the live object whole even when the default write throws.
            pathStart = start;
            rectF = rect;
        }
        // Written after the default fields in the order start, then rect; readObject must read
        // them in that same order.
        out.writeObject(start == null ? null : new int[]{start.x, start.y});
        out.writeObject(rect == null ? null : new float[]{rect.left, rect.top, rect.right, rect.bottom});
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int[] start = (int[]) in.readObject();
        float[] rect = (float[]) in.readObject();
        // A null array was written for a null field, so null maps back to null.
        pathStart = start == null ? null : new Point(start[0], start[1]);
        rectF = rect == null ? null : new RectF(rect[0], rect[1], rect[2], rect[3]);
    }
}
