/*
 * Click handler that opens VideoPlayerActivity for the PlayEntity stored as the clicked view's
 * tag, first recording the item's path key in the shared OperationStatisticsHelper.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.view.View;

import com.quaviro.statistics.OperationStatisticsHelper;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.videoplayer.VideoPlayerActivity;

public class SingleItemInnerClickListener implements View.OnClickListener {
	private Context context;

	public SingleItemInnerClickListener(Context context) {
		this.context = context;
	}
	@Override
	public void onClick(View v) {

		Object object = v.getTag();
		// Views without a PlayEntity tag are ignored, and the context must be a BaseActivity for
		// the launch cast.
		if (object instanceof PlayEntity) {
			PlayEntity item = (PlayEntity) object;
			// addNext runs before toString is read for the launch argument.
			OperationStatisticsHelper.getInstance().addNext(item.getPathKey());
			VideoPlayerActivity.launch((BaseActivity) context, item.getPosterPic(), item.getType(), item.getVideoId(),OperationStatisticsHelper.getInstance().toString());
		}

	}
}
