/*
 * Plain View subclass with only the single-argument context constructor.
 */
package com.quabenor.badfloatimg.TopImg;

import android.content.Context;
import android.view.View;

public class FloatButtonView extends View {

    public FloatButtonView(Context context) {
        super(context);

    }
}
