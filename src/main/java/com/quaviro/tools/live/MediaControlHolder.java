/*
 * Holds the views of a media control bar; reset zeroes the play bar's primary and secondary
 * progress when that bar is set.
 */
package com.quaviro.tools.live;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.utils.LogUtil;

public class MediaControlHolder {
	public ImageView mImage;
	public ImageView mRepeat;
	public ImageView mNextBtn;
	public ImageView mStartBtn;
	public ProgressBar mPlayBar;
	public ProgressBar mLoadingBar;
	public TextView mCurrentTime;
	public TextView mEndTime;
	public TextView mInfo;
	
	public void reset() {
		LogUtil.i("reset");
		if(mPlayBar != null) {
			mPlayBar.setProgress(0);
			mPlayBar.setSecondaryProgress(0);
		}
	}
}
