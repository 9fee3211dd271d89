/*
 * Builds one label chip by inflating a layout that holds a text view, a background container and a
 * remove icon, and routes clicks and styling to those inner views. The constructor rejects empty
 * text and starts with the icon hidden. setRemoveable later shows or hides the icon, and the
 * stored flag makes a repeated call with the same value do nothing.
 */
package com.quaviro.upload.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;

public class LableView extends LinearLayout {
	private ImageView removeView;
	private Context context;
	private String content;
	private TextView textView;
	private View mainView;
	private boolean removable=true;
	
	public LableView(Context context, String content) {
		super(context);
		this.context = context;
		if (TextUtils.isEmpty(content)) {
			// The check runs before inflation, so no view tree is built for empty or null text.
			throw new IllegalArgumentException("content should not be empty!");
		}
		View root=LayoutInflater.from(getContext()).inflate(R.layout.view_lable_upload, null);
		addView(root);
		
		this.content = content;
		textView = (TextView) findViewById(R.id.lable_text);
		mainView=findViewById(R.id.ll_main);
		textView.setText(content);
		removeView = (ImageView) findViewById(R.id.remove);
		// The field starts as true, so this call both hides the icon and brings the flag in line
		// with what is shown.
		forceChangeRemoveable(false);
	}
	
	private void forceChangeRemoveable(boolean enable){
		removable=enable;
		if(enable){
			removeView.setVisibility(View.VISIBLE);
		}else{
			removeView.setVisibility(View.GONE);
		}
	}

	public String getLableContent() {
		return content;
	}

	public void onDestroy() {
		context = null;
	}

	public void setDrawableLeft(int resId) {
		if (textView != null) {
			textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textView.setCompoundDrawablePadding(10);
		}
	}
	
	public void setMainBackground(int resId) {
		if (mainView != null) {
			mainView.setBackgroundResource(resId);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Only the text view gets this listener, so taps on the remove icon reach only the
		// listener given to setOnRemoveClickListener.
		textView.setOnClickListener(l);
	}
	
	public void setOnRemoveClickListener(OnClickListener l) {
		removeView.setOnClickListener(l);
	}
	
	public void setRemoveable(boolean removable){
		if(this.removable!=removable){
			forceChangeRemoveable(removable);
		}
	}

	public void setTextColor(int colorId) {
		if (textView != null) {
			// colorId is resolved through the stored context, so this must run before onDestroy
			// clears that context.
			textView.setTextColor(context.getResources().getColor(colorId));
		}
	}
	
}
