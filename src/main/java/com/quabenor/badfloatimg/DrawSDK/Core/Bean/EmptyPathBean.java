package com.quabenor.badfloatimg.DrawSDK.Core.Bean;

import java.io.Serializable;

/**
 * One quadratic segment of a freehand path: control point (x0, y0), end point (x1, y1).
 */
public class EmptyPathBean implements Serializable {
    private int x0;
    private int y0;
    private int x1;
    private int y1;

    public EmptyPathBean(int x0, int y0, int x1, int y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public int getX0() {
        return x0;
    }

    public int getY0() {
        return y0;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }
}
