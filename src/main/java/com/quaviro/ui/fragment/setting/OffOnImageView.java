/*
 * Image-based on/off switch whose picture follows the selected state; a click does not flip the
 * state but reports the current one to a listener, which decides and calls setSelected.
 */
package com.quaviro.ui.fragment.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.ui.R;

/**
 * @description：开关按钮
 */
public class OffOnImageView extends ImageView implements View.OnClickListener
{
	private SelectedStatusListener	selectedListener;

	public OffOnImageView(Context context)
	{
		this(context, null);
	}

	public OffOnImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public OffOnImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Starts with the off image and is its own click listener.
		setImageResource(R.mipmap.setting_push_notify_btn_off);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// isSelected() is the state before any change; the listener must call setSelected itself
		// to move the switch. With no listener set, a click does nothing.
		if (selectedListener != null)
			selectedListener.onSelectedStatusChange(OffOnImageView.this, isSelected());
	}

	public void setOnSelectedStatusChangeListener(SelectedStatusListener listener)
	{
		selectedListener = listener;
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// Every selection change, whoever makes it, swaps between the on and off images.
		setImageResource(selected ? R.mipmap.setting_push_notify_btn_on : R.mipmap.setting_push_notify_btn_off);
	}

	public interface SelectedStatusListener
	{
		void onSelectedStatusChange(OffOnImageView view, boolean selected);
	}

	/** 旧名称，同 SelectedStatusListener */
	public interface SelectedStatusChangeListener extends SelectedStatusListener
	{
	}
}
