/*
 * Base for compound views whose subclasses supply a layout and wire its children.
 */
package com.eldavik.gmp.yueryuan.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 组合控件基类：构造时把 {@link #getLayoutResId()} 填充到自身，再调用 {@link #initViews()}。
 */
public abstract class AbsLinearLayout extends LinearLayout {

    public AbsLinearLayout(Context context) {
        this(context, null);
    }

    public AbsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view with attach set to true makes the layout's views children of
        // this LinearLayout, ready for initViews to look up.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        // This call runs before the subclass constructor body and its field initializers, so
        // subclass fields are still unassigned inside initViews.
        initViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();
}
