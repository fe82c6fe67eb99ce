/*
 * Application that stores itself in a static field when created, so code without a Context can
 * reach it through getInstance or getContext, and that builds the view the floating cover shows.
 */
package com.quabenor.badfloatimg.AD;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.quabenor.badfloatimg.R;
import com.quabenor.badfloatimg.TopImg.FloatButtonView;

/**
 * The app's Application, named in the manifest.
 */
public class MyApp extends Application {
    private static MyApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static getters return null until onCreate has run.
        sInstance = this;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * The view that the floating cover shows.
     */
    public View getTipView() {
        FloatButtonView view = new FloatButtonView(this);
        view.setBackgroundResource(R.drawable.ic_float_tip);
        return view;
    }
}
