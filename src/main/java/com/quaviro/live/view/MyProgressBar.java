/*
 * Horizontal bar whose top layer's width follows progress over max, as a share of the bottom
 * layer's width, with a logo that can slide across it. The layout is inflated into this view.
 * onMeasure records the bottom width and reapplies the stored progress. addProgress, setProgress
 * and resetProgressWithAnim each resize the top layer through its layout params. One styleable
 * boolean chooses between the default look and alternate bottom, top and logo backgrounds.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;
import com.quaviro.ui.Styles;
import com.quaviro.utils.AppLogger;

public class MyProgressBar extends RelativeLayout {

	RelativeLayout topLayout,bottomLayout;
	
	ImageView logoView, logoBgView;
	
	/**
	 * Starts at zero width and matches the parent's height; replaced later by the top layer's own
	 * params, which getInfo reads.
	 */
	ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

	int bottomWidth = 0;
	
	/**
	 * Progress starts equal to max, so the bar opens at the 0.9 cap until changed.
	 */
	int progress = 10000;
	
	int max = 10000;
	
	int barWidth;
	
	/**
	 * the total time of the animation
	 */
	int duration = 1000;
	private Context context;
	private boolean isDefaultStyle;
	private ImageView progressBottomView;

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With no attrs the flag keeps its default false, so the alternate backgrounds are
		// applied; with attrs but no value it reads true.
		if (null != attrs) {
			TypedArray params = getContext().obtainStyledAttributes(attrs,
                    Styles.ProgressBarStyleables.mliveitemprogressbar, 0, 0);
			isDefaultStyle = params.getBoolean(0, true);
			params.recycle();
		}
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.live_progress_layout, this);
		topLayout = (RelativeLayout) findViewById(R.id.layout_live_progress_top);
		topLayout.setLayoutParams(params);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout_live_progress_bottom);

		progressBottomView = (ImageView) findViewById(R.id.lv_progress_bottom);

		logoView = (ImageView) findViewById(R.id.iv_live_progress_logo);
		logoBgView = (ImageView) findViewById(R.id.iv_live_progress_logo_bg);

		if(!isDefaultStyle){
			progressBottomView.setBackgroundResource(R.mipmap.live_room_progress_bottom);
			logoBgView.setBackgroundResource(R.mipmap.live_room_progress_top);
			logoView.setBackgroundResource(R.mipmap.live_room_ding_feedback);
		}
	}

	public void addProgress(int progress) {
		this.progress += progress;
		params = topLayout.getLayoutParams();
		// The ratio is clamped to [0.1, 0.9] of the bottom width. With bottomWidth 400 and max
		// 10000, progress 5000 gives 200, 500 gives 40 and 12000 gives 360. A max of 0 gives
		// infinity, clamped to 0.9, or NaN when progress is also 0, which casts to width 0. Before
		// the first measure bottomWidth is 0, so the width stays 0.
		double d = this.progress / (double) max;
		d = d>0.9?0.9:d;
		d = d<0.1?0.1:d;
		params.width = (int)(bottomWidth * d);
		topLayout.setLayoutParams(params);
	}
	
	public void addProgressWithAnim(int progress){
		this.addProgress(progress);
		animSet(logoView);
	}
	
	/**
	 * Starts from zero, so the given value becomes the whole progress rather than an increment.
	 */
	public void resetProgressWithAnim( int progress){
		this.progress = 0;
		this.addProgress(progress);
		animSet(logoView);
	}
	
	/**
	 * @param view  the logo of the animation
	 */
	public void animSet(View view) {
		// Slides the view from x 0 to the bar width minus 50 px over duration ms. The logo shows
		// when the slide starts and hides when it ends; a bar not yet laid out has width 0.
		barWidth = this.getWidth();
		Log.e("=1==", "mWidth = "+barWidth);
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, barWidth-50,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		
		animation.setDuration(duration);
		animation.setRepeatMode(Animation.RESTART);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				logoView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				logoView.setVisibility(View.INVISIBLE);
			}

		});
		view.startAnimation(animation);
	}
	
	public String getInfo(){
		return "Progress = "+progress
		+"    mMax = "+max
		+"   mParams.width = "+params.width;
	}
	
	public void setMax(int max){
		this.max = max;
	}

	public int getProgess(){
		return progress;
	}
	
	public void setProgress(int progress){
		// Uses the same clamped scaling as addProgress but sets an absolute value, logging the
		// ratio and the resulting width.
		this.progress = progress;
		params = topLayout.getLayoutParams();
		double d = this.progress / (double) max;
		AppLogger.e("----------------------------------000- "+d);
		d = d>0.9?0.9:d;
		d = d<0.1?0.1:d;
		params.width = (int)(bottomWidth * d);
		topLayout.setLayoutParams(params);
		AppLogger.e("----------------------------------000--------------- "+params.width +" "+"mBotWidth:"+bottomWidth+" d:"+d+" mProgress:"+this.progress+" mMax:"+max);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is only known here, so the stored progress is reapplied against it with a zero
		// increment, then measured again so that width is the one drawn.
		bottomWidth = bottomLayout.getMeasuredWidth();
		addProgress(0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
