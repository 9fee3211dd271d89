/*
 * A card with up to three playlist tiles and a "more" title row. refreshView stores the list info,
 * binds the first one to three entries through setData, and passes the title, the listener and the
 * info on to MoreTitleView. Each bound tile keeps its entity as its view tag. One shared click
 * listener sets the play source from the stored list type, then hands the tapped tile view to
 * VideoPlayHelper. onDestroy drops the context and the title row references.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;

import java.util.List;

/**
 * 三联播放列表
 */
public class ThreePlayListView extends LinearLayout {
	private Context context;

	private RelativeLayout layoutMv1;
	private RelativeLayout layoutMv2;
	private RelativeLayout layoutMv3;
	private SimpleDraweeView picMv1;
	private SimpleDraweeView picMv2;
	private SimpleDraweeView picMv3;
	private TextView titleMv1;
	private TextView artistsMv1;
	private TextView playtimeMv1;
	private TextView titleMv2;
	private TextView artistsMv2;
	private TextView playtimeMv2;
	private TextView titleMv3;
	private TextView artistsMv3;
	private TextView playtimeMv3;
	private MoreTitleView moreTitleView;

	/**
	 * Set by refreshView and read at click time, so the source recorded for a tap comes from the
	 * most recent refresh.
	 */
	private ListInfo sourceInfo;

	public ThreePlayListView(Context context) {
		super(context);
		initView(context);
	}

	public ThreePlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ThreePlayListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		this.context = context;
		View.inflate(context, R.layout.video_item_three_playlist, this);

		moreTitleView = (MoreTitleView) findViewById(R.id.more_title_view);

		picMv1 = (SimpleDraweeView) findViewById(R.id.sv_mv_pic);
		picMv1.setAspectRatio(1f);

		picMv2 = (SimpleDraweeView) findViewById(R.id.sv_mv_pic2);
		picMv2.setAspectRatio(1f);

		picMv3 = (SimpleDraweeView) findViewById(R.id.sv_mv_pic3);
		picMv3.setAspectRatio(1f);

		layoutMv1 = (RelativeLayout) findViewById(R.id.layout_mv1);
		layoutMv2 = (RelativeLayout) findViewById(R.id.layout_mv2);
		layoutMv3 = (RelativeLayout) findViewById(R.id.layout_mv3);

		titleMv1 = (TextView) findViewById(R.id.tv_mv_title);
		artistsMv1 = (TextView) findViewById(R.id.tv_mv_artists);
		playtimeMv1 = (TextView) findViewById(R.id.tv_mv_playtime);
		titleMv2 = (TextView) findViewById(R.id.tv_mv_title2);
		artistsMv2 = (TextView) findViewById(R.id.tv_mv_artists2);
		playtimeMv2 = (TextView) findViewById(R.id.tv_mv_playtime2);
		titleMv3 = (TextView) findViewById(R.id.tv_mv_title3);
		artistsMv3 = (TextView) findViewById(R.id.tv_mv_artists3);
		playtimeMv3 = (TextView) findViewById(R.id.tv_mv_playtime3);
		layoutMv1.setOnClickListener(clickListener);
		layoutMv2.setOnClickListener(clickListener);
		layoutMv3.setOnClickListener(clickListener);
	}

	/**
	 * 销毁三联列表视图
	 */
	public void onDestroy() {
		moreTitleView = null;
		context = null;
	}

	/**
	 * 刷新三联列表视图
	 *
	 * @param videos 列表，只显示前三个
	 * @param title 标题
	 * @param listener 更多按钮的点击监听
	 * @param info 进入新列表的列表对象
	 */
	public void refreshView(List<PlayListEntity> videos, String title, View.OnClickListener listener, ListInfo info) {
		sourceInfo = info;
		// The size chooses how many tiles are bound. Five items bind the first three. Two items
		// bind two and hide the third tile. A null or empty list matches no branch, so all tiles
		// keep whatever they showed before.
		if (null != videos) {
			int size = videos.size();
			if (3 <= size) {
				setData(videos.get(0), videos.get(1), videos.get(2));
			} else if (2 == size) {
				setData(videos.get(0), videos.get(1), null);
			} else if (1 == size) {
				setData(videos.get(0), null, null);
			}
		}

		// The title row is refreshed on every call, even when no tiles were rebound.
		moreTitleView.refreshView(title, listener, info);
	}

	/**
	 * A null entity hides its tile as INVISIBLE, which keeps its space so the other tiles stay in
	 * their slots. A bound tile is shown again, as the view is kept from one MV to the next.
	 */
	public void setData(PlayListEntity entity1, PlayListEntity entity2, PlayListEntity entity3) {
		if (null != entity1) {
			// Each bound tile needs a non-null poster URL and creator, because both are
			// dereferenced directly.
			picMv1.setImageURI(Uri.parse(entity1.getPosterPic()));
			titleMv1.setText(entity1.getTitle());
			// A total view count of 1234 shows as "播放次数: 1234".
			playtimeMv1.setText(String.format("播放次数: %d", entity1.getTotalView()));
			artistsMv1.setText(entity1.getCreator().getNickName());
			// The click handler receives only the view, so the entity travels on the tile's tag
			// for VideoPlayHelper to use.
			layoutMv1.setTag(entity1);
		} else {
			ViewUtils.setViewState(layoutMv1, View.INVISIBLE);
		}

		if (null != entity2) {
			picMv2.setImageURI(Uri.parse(entity2.getPosterPic()));
			titleMv2.setText(entity2.getTitle());
			playtimeMv2.setText(String.format("播放次数: %d", entity2.getTotalView()));
			artistsMv2.setText(entity2.getCreator().getNickName());
			layoutMv2.setTag(entity2);
			ViewUtils.setViewState(layoutMv2, View.VISIBLE);
		} else {
			ViewUtils.setViewState(layoutMv2, View.INVISIBLE);
		}

		if (null != entity3) {
			picMv3.setImageURI(Uri.parse(entity3.getPosterPic()));
			titleMv3.setText(entity3.getTitle());
			playtimeMv3.setText(String.format("播放次数: %d", entity3.getTotalView()));
			artistsMv3.setText(entity3.getCreator().getNickName());
			layoutMv3.setTag(entity3);
			ViewUtils.setViewState(layoutMv3, View.VISIBLE);
		} else {
			ViewUtils.setViewState(layoutMv3, View.INVISIBLE);
		}
	}

	/**
	 * A single listener is shared by all three tiles and tells them apart only through the view it
	 * receives.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With no list info, or with a list type other than the two checked here, the play
			// source set earlier stays unchanged.
			if (null != sourceInfo) {
				if (ListInfo.TYPE_PLAYLIST == sourceInfo.listType) {
					VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-YD-list");
				} else if (ListInfo.TYPE_RELATED_PLAYLIST == sourceInfo.listType) {
					VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-XSYD-list");
				}
			}

			// This runs for every tap, whether or not a source string was set above.
			VideoPlayHelper.clickPlayNewPlayList(view);
		}
	};
}
