package com.jalvetix.smeclient.common;

import android.view.View;

/**
 * Holds one list row's view; subclasses look up their child views once and fill them in bind.
 */
public abstract class ViewHolder<T> {

    protected View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    public abstract void bind(T data);
}
