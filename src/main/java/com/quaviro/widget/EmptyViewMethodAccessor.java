/*
 * Lets a widget take an empty-content view through a public setter and an internal one.
 */
package com.quaviro.widget;

import android.view.View;

/**
 * 用于设置内容为空时显示的view
 */
public abstract interface EmptyViewMethodAccessor
{
	public abstract void setEmptyView(View emptyView);

	public abstract void setEmptyViewInternal(View emptyView);
}
