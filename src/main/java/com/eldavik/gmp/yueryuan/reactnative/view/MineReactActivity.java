/*
 * Opens a React Native screen chosen by intent extras. start packs the component name and a
 * transparency flag into the intent, onCreate applies the flag to the window once super has run,
 * and getMainComponentName gives ReactActivity the page extra as the component to show.
 */
package com.eldavik.gmp.yueryuan.reactnative.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

import unnamed.WindowHelper;

/**
 * 打开一个RN页面，extras：page 注册的RN组件名，transparent 是否透明状态栏
 */
public class MineReactActivity extends ReactActivity {

    public static final String KEY_PAGE = "page";
    public static final String KEY_TRANSPARENT = "transparent";

    public static void start(Context context, String page, boolean transparent) {
        Intent intent = new Intent(context, MineReactActivity.class);
        intent.putExtra(KEY_PAGE, page);
        intent.putExtra(KEY_TRANSPARENT, transparent);
        // A non-Activity context has no task to launch into, so NEW_TASK is added; an Activity
        // caller keeps the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setTransparent(this, getIntent().getBooleanExtra(KEY_TRANSPARENT, false));
    }

    @Override
    @Nullable
    protected String getMainComponentName() {
        // Gives null when there is no intent, and also when the page extra is missing.
        return getIntent() == null ? null : getIntent().getStringExtra(KEY_PAGE);
    }
}
