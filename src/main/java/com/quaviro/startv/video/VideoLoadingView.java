/*
 * Inflates the loading-failed layout into itself from each constructor, storing the result of that
 * inflation in failedLayout.
 */
package com.quaviro.startv.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;

public class VideoLoadingView extends RelativeLayout{

	private Context context;
	private View failedLayout;
	
	public VideoLoadingView(Context context) {
		super(context);
		initView(context);
	}
	
	public VideoLoadingView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public VideoLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		// With this view given as the root, View.inflate attaches the layout and returns the root,
		// so failedLayout refers to this VideoLoadingView itself.
		failedLayout = View.inflate(context, R.layout.startv_loading_failed, this);
	}
	
	public void showLoading(){
		
	}
	
	public void showError(){
		
	}
	
	public void hideView(){
		
	}
	
	public void clickReload(){
		
	}
}
