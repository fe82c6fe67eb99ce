package com.quabenor.badfloatimg.DrawSDK.Core.Enum;

import com.quabenor.badfloatimg.R;

/**
 * The drawing tools: the name and image shown in the tool popup, and the drawer class that
 * EmptyMyDrawViewPlus builds with its no-arg constructor.
 */
public enum EmptyDrawEnum {
    Path("画笔", R.drawable.ic_path, EmptyRandomView_Path.class);

    private final String mName;
    private final int mImg;
    private final Class<? extends EmptyBaseDraw> mCls;

    EmptyDrawEnum(String name, int img, Class<? extends EmptyBaseDraw> cls) {
        mName = name;
        mImg = img;
        mCls = cls;
    }

    public String getName() {
        return mName;
    }

    public int getImg() {
        return mImg;
    }

    public Class<? extends EmptyBaseDraw> getCls() {
        return mCls;
    }
}
