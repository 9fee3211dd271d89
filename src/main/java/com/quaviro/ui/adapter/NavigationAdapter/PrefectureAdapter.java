/*
 * Binds navigation section rows: inflateItemView picks a layout from each entity's model type, and
 * convert fills that layout from the entity's PlayEntity list. Even layouts put items in pairs
 * starting at index 0. Odd layouts show item 0 as a large image through setBigImg and pair the
 * rest starting at index 1. The "other" layouts hand the list to setListData, which reuses, hides
 * or appends two-item row views; the remaining kinds are button rows, a carousel wired by
 * loadLunbo and a banner ad. The static yFromWhere and isTwo are shared by every instance, and
 * lunboView remembers only the carousel bound last so onDestroy can release it.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.view.BannerWithCloseContentAdView;
import com.quaviro.ad.view.TitleContentAdView;
import com.quaviro.helper.SingleButtonOrMoreDataClickListener;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.statistics.OperationStatisticsHelper;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.NavigationPredectureMoreDataEntity;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.ui.fragment.navigation.NEW_PrefectureTwoItem;
import com.quaviro.ui.fragment.navigation.NEW_PrefectureTwoItemPlayList;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;
import com.quaviro.view.widget.NavigationPrefectureViewPager;

import java.util.ArrayList;
import java.util.List;

public class PrefectureAdapter extends ExCommonAdapter<NavigationPrefectureDataEntity> {
	/**
	 * FromHomePage and FromFans are the only values that setTitle and the carousel click callback
	 * act on. Any other yFromWhere, including the default 0, stamps no entity and sends no
	 * carousel event.
	 */
	public static final int FromHomePage = 100;
	/**
	 * 来自粉丝通道的推荐界面
	 */
	public static final int FromFans = 101;
	/**
	 * Context handed in at construction. The carousel callback casts it to BaseActivity to launch
	 * screens, so carousel clicks need an adapter built with a BaseActivity. onDestroy sets it to
	 * null.
	 */
	private Context yContext;
	/**
	 * Static, so setIsFromHomePage on any instance changes it for all of them, and the last call
	 * wins. It is read when headers bind and again when a carousel item is clicked; it is not
	 * captured at bind time.
	 */
	private static int yFromWhere = 0;
	/**
	 * One instance per adapter, attached to fixed buttons, runtime buttons and every more link.
	 * Each clicked view carries its PlayEntity or its section entity as its tag.
	 */
	private SingleButtonOrMoreDataClickListener ySingleButtonOrMoreDataClickListener;
	/**
	 * Click handler for the large image in odd rows. That view's tag is item 0, with its path key
	 * set to the section key plus "-list".
	 */
	private SingleItemInnerClickListener ySingleItemInnerClickListener;

	/** 设置该PrefectureAdapter是被哪个地方调用，以确定统计的事件id；FromFans：来自粉丝通道；FromHomePage：来自首页 */
	public void setIsFromHomePage(int isFromWhere) {
		// Call this before rows bind, because setTitle copies the value into each entity only at
		// bind time.
		yFromWhere = isFromWhere;
	}

	public PrefectureAdapter(Context context) {
		super(context);
		yContext = context;

		// Both listeners are built once from the same context and live as long as the adapter, so
		// every row shares them.
		ySingleButtonOrMoreDataClickListener = new SingleButtonOrMoreDataClickListener(yContext);
		ySingleItemInnerClickListener = new SingleItemInnerClickListener(yContext);
	}

	@Override
	public void onDestroy() {
		// After this, yContext is null, and setButton, setListData and the carousel callback all
		// pass that field on. Only the carousel bound last is destroyed, because loadLunbo
		// overwrites lunboView on every carousel bind.
		this.yContext = null;
		if (lunboView != null)
			lunboView.onDestroy();
		this.lunboView = null;
		super.onDestroy();
	}

	@Override
	protected int inflateItemView(int modelType) {
		int itemLayout = 0;
		// Each model type constant gets its own layout, and each type convert handles has a case
		// here. Any other type falls back to the base adapter's layout, and convert binds nothing
		// for it.
		switch (modelType) {
		case NavigationPrefectureDataEntity.PLAY_2_EVEN:
			itemLayout = R.layout.item_prefecture_play_2_even;
			break;
		case NavigationPrefectureDataEntity.PLAY_4_EVEN:
			itemLayout = R.layout.item_prefecture_play_4_even;
			break;
		case NavigationPrefectureDataEntity.PLAY_6_EVEN:
			itemLayout = R.layout.item_prefecture_play_6_even;
			break;
		case NavigationPrefectureDataEntity.PLAY_8_EVEN:
			itemLayout = R.layout.item_prefecture_play_8_even;
			break;
		case NavigationPrefectureDataEntity.PLAY_OTHER_EVEN:
			itemLayout = R.layout.item_prefecture_play_other_even;
			break;
		case NavigationPrefectureDataEntity.PLAY_0_ODD:
			itemLayout = R.layout.item_prefecture_play_0_odd;
			break;
		case NavigationPrefectureDataEntity.PLAY_2_ODD:
			itemLayout = R.layout.item_prefecture_play_2_odd;
			break;
		case NavigationPrefectureDataEntity.PLAY_4_ODD:
			itemLayout = R.layout.item_prefecture_play_4_odd;
			break;
		case NavigationPrefectureDataEntity.PLAY_6_ODD:
			itemLayout = R.layout.item_prefecture_play_6_odd;
			break;
		case NavigationPrefectureDataEntity.PLAY_8_ODD:
			itemLayout = R.layout.item_prefecture_play_8_odd;
			break;
		case NavigationPrefectureDataEntity.PLAY_OTHER_ODD:
			itemLayout = R.layout.item_prefecture_play_other_odd;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_2_EVEN:
			itemLayout = R.layout.item_prefecture_playlist_2_even;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_4_EVEN:
			itemLayout = R.layout.item_prefecture_playlist_4_even;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_6_EVEN:
			itemLayout = R.layout.item_prefecture_playlist_6_even;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_8_EVEN:
			itemLayout = R.layout.item_prefecture_playlist_8_even;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_OTHER_EVEN:
			itemLayout = R.layout.item_prefecture_playlist_other_even;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_2_ODD:
			itemLayout = R.layout.item_prefecture_playlist_2_odd;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_4_ODD:
			itemLayout = R.layout.item_prefecture_playlist_4_odd;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_6_ODD:
			itemLayout = R.layout.item_prefecture_playlist_6_odd;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_8_ODD:
			itemLayout = R.layout.item_prefecture_playlist_8_odd;
			break;
		case NavigationPrefectureDataEntity.PLAYLIST_OTHER_ODD:
			itemLayout = R.layout.item_prefecture_playlist_other_odd;
			break;
		case NavigationPrefectureDataEntity.BUTTON_1:
			itemLayout = R.layout.item_prefecture_button_1;
			break;
		case NavigationPrefectureDataEntity.BUTTON_2:
			itemLayout = R.layout.item_prefecture_button_2;
			break;
		case NavigationPrefectureDataEntity.BUTTON_3:
			itemLayout = R.layout.item_prefecture_button_3;
			break;
		case NavigationPrefectureDataEntity.BUTTON_4:
			itemLayout = R.layout.item_prefecture_button_4;
			break;
		case NavigationPrefectureDataEntity.BUTTON_5:
			itemLayout = R.layout.item_prefecture_button_5;
			break;
		case NavigationPrefectureDataEntity.BUTTON_OTHER:
			itemLayout = R.layout.item_prefecture_button_other;
			break;
		case NavigationPrefectureDataEntity.LUNBO:
			itemLayout = R.layout.item_prefecture_lunbo;
			break;
		case NavigationPrefectureDataEntity.BANNER:
			itemLayout = R.layout.item_prefecture_banner;
			break;

		default:
			itemLayout = super.inflateItemView(modelType);
			break;
		}
		return itemLayout;
	}

	/**
	 * Static, so it is shared by every adapter instance and kept between binds. loadLunbo is the
	 * only place that assigns it, and it records whether the carousel bound last has exactly two
	 * items; each carousel's page counter keeps its own copy.
	 */
	static boolean isTwo = false;

	@Override
	protected void convert(ExViewHolder viewHolder, NavigationPrefectureDataEntity entity) {
		// A null entity binds nothing and leaves a reused view as it was. pos is the model type,
		// the same value inflateItemView used, so each case can rely on its own layout's view ids.
		if (entity != null) {
			List<PlayEntity> mData = entity.getData();
			int pos = entity.getModelType();
			switch (pos) {
			case NavigationPrefectureDataEntity.PLAY_2_EVEN:
				// 两个推荐MV
				setTitle(viewHolder, entity);
				// Even layouts fill slot pairs from index 0. N slots need at least 2N items;
				// exactly 2N-1 leaves the second half of the last slot null; fewer bind no slot at
				// all, so a reused view keeps its old content. Every slot gets the section path
				// key plus "-list".
				if (mData != null) {
					if (mData.size() >= 2) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 1) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAY_4_EVEN:
				// 四个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					// Example: 5 items fill play2 with (0,1) and play4 with (2,3), and the fifth
					// item is not shown. 2 items bind no slot.
					if (mData.size() >= 4) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 3) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(2), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAY_6_EVEN:
				// 六个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					// Example: 5 items fill play2 (0,1) and play4 (2,3), and play6 gets (4, null).
					if (mData.size() >= 6) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(4), mData.get(5),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 5) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(4), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAY_8_EVEN:
				// 8个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					// Example: 3 items meet neither branch, so only the header is refreshed.
					if (mData.size() >= 8) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(4), mData.get(5),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play8, mData.get(6), mData.get(7),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 7) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(4), mData.get(5),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play8, mData.get(6), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAY_OTHER_EVEN:
				setTitle(viewHolder, entity);
				// Any number of items goes to setListData, which grows the container as needed. A
				// null or empty list skips the call and leaves the previous rows in place.
				if (mData != null && mData.size() > 0)
					setListData(yContext, mData, entity.getType(), viewHolder, entity.getPathKey());
				break;

			case NavigationPrefectureDataEntity.PLAY_0_ODD:
				setTitle(viewHolder, entity);
				// PLAY_0_ODD shows only the large image from item 0, and any further items are
				// ignored.
				if (mData != null) {
					setBigImg(viewHolder, entity);
				}
				break;

			case NavigationPrefectureDataEntity.PLAY_2_ODD:
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					// 奇数行2个推荐MV
					if (mData.size() >= 3) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 2) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), null,
								entity.getPathKey() + "-list");
					}
				}

				break;

			case NavigationPrefectureDataEntity.PLAY_4_ODD:
				// 奇数行，4个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					// Example: 5 items fill play2 with (1,2) and play4 with (3,4). 3 items bind
					// only the image.
					if (mData.size() >= 5) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 4) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(3), null,
								entity.getPathKey() + "-list");
					}
				}

				break;

			case NavigationPrefectureDataEntity.PLAY_6_ODD:
				// 奇数行，6个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					// Example: 6 items fill play2 (1,2) and play4 (3,4), and play6 gets (5, null).
					if (mData.size() >= 7) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(5), mData.get(6),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 6) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(5), null,
								entity.getPathKey() + "-list");
					}
				}

				break;
			case NavigationPrefectureDataEntity.PLAY_8_ODD:
				// 奇数行，8个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					if (mData.size() >= 9) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(5), mData.get(6),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play8, mData.get(7), mData.get(8),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 8) {
						viewHolder.setPrefectureTwoPlayContent(R.id.play2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play6, mData.get(5), mData.get(6),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayContent(R.id.play8, mData.get(7), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAY_OTHER_ODD:
				// 奇数行大于8个推荐MV
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					if (mData.size() > 1) {
						// The slice runs from index 1 up to, but not including, entity.getSize(),
						// so the count comes from getSize rather than from the list length.
						// subList returns a view of mData, not a copy. Example: getSize 9 with 12
						// items passes items 1 to 8.
						List<PlayEntity> datas = mData.subList(1, entity.getSize());
						if (datas != null && datas.size() > 0)
							setListData(yContext, datas, entity.getType(), viewHolder, entity.getPathKey());
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAYLIST_2_EVEN:
				setTitle(viewHolder, entity);
				// Playlist cases mirror the play cases. They bind through
				// setPrefectureTwoPlayListContent into the playlist slots, with the same
				// item-count thresholds.
				if (mData != null) {
					if (mData.size() >= 2) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 1) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAYLIST_4_EVEN:
				setTitle(viewHolder, entity);
				if (mData != null) {
					// Example: 3 items fill playlist2 with (0,1) and playlist4 with (2, null).
					if (mData.size() >= 4) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 3) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(2), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAYLIST_6_EVEN:
				setTitle(viewHolder, entity);
				if (mData != null) {
					if (mData.size() >= 6) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(4), mData.get(5),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 5) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(4), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAYLIST_8_EVEN:
				setTitle(viewHolder, entity);
				if (mData != null) {
					if (mData.size() >= 8) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(4), mData.get(5),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist8, mData.get(6), mData.get(7),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 7) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(0), mData.get(1),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(2), mData.get(3),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(4), mData.get(5),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist8, mData.get(6), null,
								entity.getPathKey() + "-list");
					}
				}
				break;
			case NavigationPrefectureDataEntity.PLAYLIST_OTHER_EVEN:
				setTitle(viewHolder, entity);
				// Like PLAY_OTHER_EVEN, the whole list goes to setListData, and entity.getType()
				// chooses the row class.
				if (mData != null && mData.size() > 0)
					setListData(yContext, mData, entity.getType(), viewHolder, entity.getPathKey());
				break;
			case NavigationPrefectureDataEntity.PLAYLIST_2_ODD:
				setTitle(viewHolder, entity);
				if (mData != null) {
					// Odd playlist rows also reserve item 0 for setBigImg. Example: 3 items give
					// the image plus playlist2 with (1,2).
					setBigImg(viewHolder, entity);
					// 奇数行2个推荐SingleList
					if (mData.size() >= 3) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 2) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), null,
								entity.getPathKey() + "-list");
					}
				}

				break;

			case NavigationPrefectureDataEntity.PLAYLIST_4_ODD:
				// 奇数行，4个推荐SingleList
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					if (mData.size() >= 5) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 4) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(3), null,
								entity.getPathKey() + "-list");
					}
				}

				break;

			case NavigationPrefectureDataEntity.PLAYLIST_6_ODD:
				// 奇数行，6个推荐SingleList
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					if (mData.size() >= 7) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(5), mData.get(6),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 6) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(5), null,
								entity.getPathKey() + "-list");
					}
				}

				break;
			case NavigationPrefectureDataEntity.PLAYLIST_8_ODD:
				// 奇数行，8个推荐SingleList
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					if (mData.size() >= 9) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(5), mData.get(6),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist8, mData.get(7), mData.get(8),
								entity.getPathKey() + "-list");
					} else if (mData.size() == 8) {
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist2, mData.get(1), mData.get(2),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist4, mData.get(3), mData.get(4),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist6, mData.get(5), mData.get(6),
								entity.getPathKey() + "-list");
						viewHolder.setPrefectureTwoPlayListContent(R.id.playlist8, mData.get(7), null,
								entity.getPathKey() + "-list");
					}
				}
				break;

			case NavigationPrefectureDataEntity.PLAYLIST_OTHER_ODD:
				// 奇数行大于8个推荐SingleList
				setTitle(viewHolder, entity);
				if (mData != null) {
					setBigImg(viewHolder, entity);
					if (mData.size() > 1) {
						// Same slice rule as PLAY_OTHER_ODD: items 1 up to, but not including,
						// entity.getSize().
						List<PlayEntity> datas = mData.subList(1, entity.getSize());
						if (datas != null && datas.size() > 0)
							setListData(yContext, datas, entity.getType(), viewHolder, entity.getPathKey());
					}
				}
				break;
			case NavigationPrefectureDataEntity.BUTTON_1:
				// Fixed button layouts need at least as many items as buttons. With fewer items no
				// button is bound at all, and extra items are ignored. Example: BUTTON_3 with 2
				// items binds nothing.
				if (mData != null && mData.size() >= 1) {
					PlayEntity entity0 = mData.get(0);
					// Each fixed button keeps the item's own path key. BUTTON_OTHER instead stamps
					// the section key onto every item.
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_1, R.id.tv_naviagtion_button_title_1,
							entity0, entity0.getPathKey());
				}
				break;
			case NavigationPrefectureDataEntity.BUTTON_2:
				if (mData != null && mData.size() >= 2) {
					PlayEntity entity0 = mData.get(0);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_1, R.id.tv_naviagtion_button_title_1,
							entity0, entity0.getPathKey());
					PlayEntity entity1 = mData.get(1);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_2, R.id.tv_naviagtion_button_title_2,
							entity1, entity1.getPathKey());
				}
				break;
			case NavigationPrefectureDataEntity.BUTTON_3:
				if (mData != null && mData.size() >= 3) {
					PlayEntity entity0 = mData.get(0);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_1, R.id.tv_naviagtion_button_title_1,
							entity0, entity0.getPathKey());
					PlayEntity entity1 = mData.get(1);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_2, R.id.tv_naviagtion_button_title_2,
							entity1, entity1.getPathKey());
					PlayEntity entity2 = mData.get(2);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_3, R.id.tv_naviagtion_button_title_3,
							entity2, entity2.getPathKey());
				}
				break;
			case NavigationPrefectureDataEntity.BUTTON_4:
				if (mData != null && mData.size() >= 4) {
					PlayEntity entity0 = mData.get(0);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_1, R.id.tv_naviagtion_button_title_1,
							entity0, entity0.getPathKey());
					PlayEntity entity1 = mData.get(1);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_2, R.id.tv_naviagtion_button_title_2,
							entity1, entity1.getPathKey());
					PlayEntity entity2 = mData.get(2);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_3, R.id.tv_naviagtion_button_title_3,
							entity2, entity2.getPathKey());
					PlayEntity entity3 = mData.get(3);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_4, R.id.tv_naviagtion_button_title_4,
							entity3, entity3.getPathKey());
				}
				break;
			case NavigationPrefectureDataEntity.BUTTON_5:
				if (mData != null && mData.size() >= 5) {
					PlayEntity entity0 = mData.get(0);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_1, R.id.tv_naviagtion_button_title_1,
							entity0, entity0.getPathKey());
					PlayEntity entity1 = mData.get(1);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_2, R.id.tv_naviagtion_button_title_2,
							entity1, entity1.getPathKey());
					PlayEntity entity2 = mData.get(2);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_3, R.id.tv_naviagtion_button_title_3,
							entity2, entity2.getPathKey());
					PlayEntity entity3 = mData.get(3);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_4, R.id.tv_naviagtion_button_title_4,
							entity3, entity3.getPathKey());
					PlayEntity entity4 = mData.get(4);
					setButtonContent(viewHolder, R.id.sdv_prefecture_button_icon_5, R.id.tv_naviagtion_button_title_5,
							entity4, entity4.getPathKey());
				}
				break;
			case NavigationPrefectureDataEntity.BUTTON_OTHER:
				// BUTTON_OTHER builds a row of any length at bind time. An empty list hides every
				// existing button.
				if (mData != null)
					setButton(mData, viewHolder, entity.getPathKey());
				break;
			case NavigationPrefectureDataEntity.LUNBO:
				// The header is bound first, and then loadLunbo decides whether the pager needs
				// rebuilding.
				setTitle(viewHolder, entity);
				loadLunbo(entity, viewHolder);
				break;
			case NavigationPrefectureDataEntity.BANNER:
				if (mData != null) {
					BannerWithCloseContentAdView itemBannerAdView = (BannerWithCloseContentAdView) viewHolder
							.getView(R.id.banner_ad_item);
					// Only the first item's content-ad list is shown, with false and
					// HomePageFragment.hasLoaded passed through. An empty data list leaves the
					// banner untouched. The cast requires banner_ad_item to be a
					// BannerWithCloseContentAdView.
					if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
						itemBannerAdView.show(entity.getData().get(0).getContentAdList(), false, HomePageFragment.hasLoaded);
					}
				}
				break;
			}
		}
	}

	/**
	 * 填充按钮内容
	 */
	private void setButtonContent(ExViewHolder viewHolder, int simpeIconId, int titleId, PlayEntity pEntity,
			String pathKey) {
		// The entity is changed in place: its path key is overwritten before it becomes the tag,
		// so the click listener reads this key. Icon and title share the same tag and listener, so
		// tapping either has the same effect.
		pEntity.setPathKey(pathKey);
		viewHolder.setSimpleDraweView(simpeIconId, pEntity.getIcon());
		viewHolder.setText(titleId, pEntity.getTitle());
		viewHolder.setTag(simpeIconId, pEntity);
		viewHolder.setTag(titleId, pEntity);
		viewHolder.setOnClickListener(simpeIconId, ySingleButtonOrMoreDataClickListener);
		viewHolder.setOnClickListener(titleId, ySingleButtonOrMoreDataClickListener);
	}

	/**
	 * Reuses the buttons already in the row. Each existing child must be a RelativeLayout whose
	 * first child is a SimpleDraweeView. For example, 3 children and 5 items refresh
	 * children 0 to 2 and inflate 2 new buttons. 5 children and 3 items refresh 0 to 2 and set 3
	 * to 4 to GONE.
	 */
	private void setButton(List<PlayEntity> data, ExViewHolder viewHolder, String pathKey) {
		if (data != null) {
			LayoutInflater inflater = LayoutInflater.from(yContext);
			LinearLayout btnsLayout = (LinearLayout) viewHolder.getView(R.id.layout_navigation_prefecture_buttons);
			// beforSize counts the buttons this row already holds from earlier binds, and
			// afterSize is the number needed now.
			int beforSize = btnsLayout.getChildCount();
			int afterSize = data.size();
			// big is existing minus needed. Zero or more means refresh the first afterSize buttons
			// and hide the rest. Negative means refresh every existing button and inflate the
			// shortfall.
			int big = beforSize - afterSize;
			if (big >= 0) {
				for (int i = 0; i < afterSize; i++) {
					PlayEntity pEntity = data.get(i);
					// On a reused child an empty icon leaves the old image in place.
					if (!DisplayUtils.isEmpty(pEntity.getIcon())) {
						SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ((RelativeLayout) btnsLayout
								.getChildAt(i)).getChildAt(0);
						simpleDraweeView.setImageURI(Uri.parse(pEntity.getIcon()));
					}
					refreshButton((RelativeLayout) btnsLayout.getChildAt(i), pEntity, pathKey);
				}
				for (int i = afterSize; i < beforSize; i++) {
					// Surplus buttons are set to GONE, so they take no space in the row; they stay
					// in the layout for later reuse.
					ViewUtils.setViewState(btnsLayout.getChildAt(i), View.GONE);
				}
			} else if (big < 0) {
				for (int i = 0; i < beforSize; i++) {
					// In this branch data has more items than there are children, so data.get(i)
					// stays in range for every existing child.
					PlayEntity pEntity = data.get(i);
					if (!DisplayUtils.isEmpty(pEntity.getIcon())) {
						SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ((RelativeLayout) btnsLayout
								.getChildAt(i)).getChildAt(0);
						simpleDraweeView.setImageURI(Uri.parse(pEntity.getIcon()));
					}
					refreshButton((RelativeLayout) btnsLayout.getChildAt(i), pEntity, pathKey);
				}
				for (int i = beforSize; i < afterSize; i++) {
					// Example: 2 existing buttons and 4 items inflate buttons for items 2 and 3.
					PlayEntity pEntity = data.get(i);
					LinearLayout.LayoutParams params;
					RelativeLayout btnLayout = (RelativeLayout) inflater.inflate(
							R.layout.item_navigation_prefecture_button, null);
					SimpleDraweeView btnIcon = (SimpleDraweeView) btnLayout
							.findViewById(R.id.sdv_naviagtion_prefecture_buttons_icon);
					TextView btnTitle = (TextView) btnLayout
							.findViewById(R.id.tv_naviagtion_prefecture_buttons_title);
					if (!DisplayUtils.isEmpty(pEntity.getIcon())) {
						btnIcon.setImageURI(Uri.parse(pEntity.getIcon()));
					}
					btnTitle.setText(pEntity.getTitle());
					btnTitle.setText(pEntity.getTitle());
					// Width 0 with weight 1 makes each new button take an equal share of the row
					// with the other weighted children.
					params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
					btnLayout.setLayoutParams(params);
					pEntity.setPathKey(pathKey);
					btnLayout.setTag(pEntity);
					// The listener is attached only when a button is created. Reused buttons keep
					// it and get a fresh tag in refreshButton, which is how a later click sees the
					// new item.
					btnLayout.setOnClickListener(ySingleButtonOrMoreDataClickListener);
					// Buttons are only ever added, never removed here; later, shorter lists hide
					// them instead.
					btnsLayout.addView(btnLayout);
				}

			}
		}
	}

	private void refreshButton(RelativeLayout btnLayout, PlayEntity pEntity, String pathKey) {
		// Updates the title, path key and tag of a reused button, and sets VISIBLE to undo a GONE
		// left by an earlier, shorter list. The caller handles the icon, and the click listener is
		// kept from creation.
		TextView btnTitle = (TextView) btnLayout.findViewById(R.id.tv_naviagtion_prefecture_buttons_title);
		btnTitle.setText(pEntity.getTitle());
		pEntity.setPathKey(pathKey);
		btnLayout.setTag(pEntity);
		btnLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 * 
	 * @param viewHolder
	 * @param entity
	 */
	private void setTitle(ExViewHolder viewHolder, NavigationPrefectureDataEntity entity) {
		if (!entity.isShowTitle()) {
			// showTitle false collapses the whole header with GONE, including the more link.
			viewHolder.setViewVisiblity(R.id.tv_prefecture_more, View.GONE);
			viewHolder.setViewVisiblity(R.id.layout_prefecture_recommend, View.GONE);
		} else {
			viewHolder.setViewVisiblity(R.id.layout_prefecture_recommend, View.VISIBLE);
			// Titles are trimmed before display. The more link is shown only when more data exists
			// and isShow is true.
			viewHolder.setText(R.id.tv_prefecture_recommend, entity.getTitle().trim());
			viewHolder.setText(R.id.tv_prefecture_entitle, entity.getEnTitle().trim());
			if (entity.getMoreData() != null && entity.getMoreData().isShow()) {
				viewHolder.setViewVisiblity(R.id.tv_prefecture_more, View.VISIBLE);
				viewHolder.setText(R.id.tv_prefecture_more, entity.getMoreData().getTitle());
				// 设置这个FromWhere标记是为了确定统计的事件id
				if (yFromWhere == FromFans)
					entity.setFromWhere(FromFans);
				else if (yFromWhere == FromHomePage)
					entity.setFromWhere(FromHomePage);
				// The section entity itself becomes the tag, so the more listener receives it with
				// fromWhere stamped. Any yFromWhere other than the two constants leaves the
				// entity's existing fromWhere unchanged.
				viewHolder.setTag(R.id.tv_prefecture_more, entity);
				viewHolder.setOnClickListener(R.id.tv_prefecture_more, ySingleButtonOrMoreDataClickListener);
			} else {
				// INVISIBLE rather than GONE, so the header keeps the link's space and its layout
				// stays stable.
				viewHolder.setViewVisiblity(R.id.tv_prefecture_more, View.INVISIBLE);
			}
		}
		TitleContentAdView ad = (TitleContentAdView) viewHolder.getView(R.id.tcad_prefecture);
		// The null check lets layouts without this ad view skip the step. A null ad list hides the
		// ad view, and a present one is shown.
		if (ad != null) {
			if (entity.getNamedAdList() != null) {
				ad.show(entity.getNamedAdList(), HomePageFragment.hasLoaded);
				ad.setVisibility(View.VISIBLE);
			} else {
				ad.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置奇数行，大图显示
	 * 
	 * @param viewHolder
	 * @param entity
	 */
	private void setBigImg(ExViewHolder viewHolder, NavigationPrefectureDataEntity entity) {
		StringBuilder ySBuilder = new StringBuilder();
		List<PlayEntity> data = entity.getData();
		// Called after setTitle for odd rows. It reads data.size() without a null check and uses
		// the ad view without one, so it needs a non-null list and a tcad_prefecture view in the
		// layout. An empty list or a null first item binds nothing.
		if (data.size() > 0) {
			PlayEntity dataEntity = data.get(0);
			if (dataEntity != null) {

				TitleContentAdView ad = (TitleContentAdView) viewHolder.getView(R.id.tcad_prefecture);
				// When the entity has a named ad list, the ad is shown and the title block is
				// skipped. The large image and its texts are bound either way.
				if (entity.getNamedAdList() != null) {
					ad.show(entity.getNamedAdList(), HomePageFragment.hasLoaded);
					ad.setVisibility(View.VISIBLE);
				} else {
					ad.setVisibility(View.GONE);

					// 设置标题
					if (!entity.isShowTitle()) {
						// With no ad list this pass redoes the header after setTitle, and its
						// choices are the ones that remain. The more link is made VISIBLE up
						// front, so a null more-data entity leaves it VISIBLE. fromWhere is not
						// set here, but setTitle already stamped it on this same entity.
						viewHolder.setViewVisiblity(R.id.tv_prefecture_more, View.GONE);
						viewHolder.setViewVisiblity(R.id.layout_prefecture_recommend, View.GONE);
					} else {
						viewHolder.setViewVisiblity(R.id.tv_prefecture_more, View.VISIBLE);
						viewHolder.setViewVisiblity(R.id.layout_prefecture_recommend, View.VISIBLE);
						viewHolder.setText(R.id.tv_prefecture_recommend, entity.getTitle().trim());
						viewHolder.setText(R.id.tv_prefecture_entitle, entity.getEnTitle().trim());
						NavigationPredectureMoreDataEntity moreDataEntity = entity.getMoreData();
						if (moreDataEntity != null) {
							if (moreDataEntity.isShow()) {
								viewHolder.setText(R.id.tv_prefecture_more, entity.getMoreData().getTitle());
								viewHolder.setTag(R.id.tv_prefecture_more, entity);
								viewHolder.setOnClickListener(R.id.tv_prefecture_more,
										ySingleButtonOrMoreDataClickListener);
							} else {
								viewHolder.setViewVisiblity(R.id.tv_prefecture_more, View.INVISIBLE);
							}
						}
					}
				}

					// A fixed aspect ratio is set on the large image before its URL is loaded.
					// Item 0 gets the section key plus "-list" before it becomes the tag.
					viewHolder.setAspectRatio(R.id.iv_prefecture_odd, 1.7361112f);
					dataEntity.setPathKey(entity.getPathKey() + "-list");
					viewHolder.setTag(R.id.iv_prefecture_odd, dataEntity);
					viewHolder.setOnClickListener(R.id.iv_prefecture_odd, ySingleItemInnerClickListener);
					viewHolder.setSimpleDraweView(R.id.iv_prefecture_odd, dataEntity.getPosterPic());
					// An empty title skips the call, so a reused view keeps the previous row's
					// title.
					if (!DisplayUtils.isEmpty(dataEntity.getTitle()))
						viewHolder.setText(R.id.tv_prefecture_odd_title, dataEntity.getTitle());
					// 设置歌手名称，没有歌手时显示创建者昵称
					if (dataEntity.getArtists() != null) {
						ySBuilder.setLength(0);
						List<ArtistsEntity> artists = dataEntity.getArtists();
						if (artists != null) {
							for (int i = 0; i < artists.size(); i++) {
								ySBuilder.append(artists.get(i).getArtistName());
								if (i < artists.size() - 1)
									ySBuilder.append(",");
							}
						}
						viewHolder.setText(R.id.tv_prefecture_odd_desc, ySBuilder.toString());
					} else {
						ySBuilder.setLength(0);
						ySBuilder.append(dataEntity.getCreator().getNickName());
						viewHolder.setText(R.id.tv_prefecture_odd_desc, ySBuilder.toString());
					}
					// The total view count is appended as is after the fixed label, with no number
					// formatting.
					viewHolder.setText(R.id.tv_prefecture_odd_playcount, "播放数量：" + dataEntity.getTotalView());
			}
		}
	}

	/**
	 * Set on every carousel bind to that row's pager, so it refers only to the latest carousel;
	 * onDestroy releases only that one.
	 */
	private NavigationPrefectureViewPager lunboView;

	/**
	 * 设置轮播图
	 * 
	 * @param loadEntity
	 * @param viewHolder
	 */
	public void loadLunbo(NavigationPrefectureDataEntity loadEntity, ExViewHolder viewHolder) {
		final List<PlayEntity> lunboData = loadEntity.getData();
		// A null data list does nothing and leaves isTwo as it was.
		if (lunboData != null) {
			// hasTwo is captured by this carousel's page listener, while isTwo is overwritten by
			// whichever carousel binds next.
			final boolean hasTwo = lunboData.size() == 2;
			isTwo = hasTwo;

			lunboView = (NavigationPrefectureViewPager) viewHolder.getView(R.id.vp_prefecture_lunbo);
			// The pager is rebuilt only when it is missing, holds no data or holds a different
			// list object. The check compares references, so rebinding with the same list instance
			// keeps the current page and listener, while a new list with equal content rebuilds
			// from page 0.
			if (lunboView == null || !lunboView.hasData() || lunboData != lunboView.getLunboData()) {
				// One builder per carousel, captured by its listener and cleared before each
				// page's artist text is built.
				final StringBuilder ySBuilder = new StringBuilder();
				// 创建切换ViewPager页面覆写的事件
				ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int position) {
						// 根据当前页坐标获取用于显示的投放素材实体类
						if (lunboData.size() > 0) {
							// Positions are reduced modulo the list size, so positions beyond the
							// list still map onto it. Example: position 7 of 5 items shows item 2.
							PlayEntity entity = lunboData.get(position % lunboData.size());
							if (entity != null) {
								// 如果是普通的轮播图
								if (!entity.isAd()) {
									// For a normal item, the type icon appears only when both its
									// URL and the title are non-empty. The artist line is rebuilt
									// from scratch on each page and is empty when artists is null.
									if (!DisplayUtils.isEmpty(entity.getDataTypeUrl())
											&& !DisplayUtils.isEmpty(entity.getTitle())) {
										viewHolder.setViewVisiblity(R.id.tv_prefecture_icon, View.VISIBLE);
										viewHolder.setSimpleDraweView(R.id.tv_prefecture_icon, entity.getDataTypeUrl());
									} else {
										viewHolder.setViewVisiblity(R.id.tv_prefecture_icon, View.GONE);
									}
									viewHolder.setText(R.id.tv_prefecture_title, entity.getTitle());
									ySBuilder.setLength(0);
									List<ArtistsEntity> artists = entity.getArtists();
									if (artists != null) {
										for (int i = 0; i < artists.size(); i++) {
											ySBuilder.append(artists.get(i).getArtistName());
											if (i < artists.size() - 1)
												ySBuilder.append(",");
										}
									}
									viewHolder.setText(R.id.tv_prefecture_lunbo_artist, ySBuilder.toString());
								}
								// 如果是广告图

								else {
									if (entity.getContentAdList() != null && entity.getContentAdList().size() >= 1) {
										AdEntity adEntity = entity.getContentAdList().get(0);
										if (adEntity != null) {
											ArrayList<String> lines = adEntity.getLines();
											if (lines.size() > 0 && !DisplayUtils.isEmpty(lines.get(0))) {
												viewHolder.setText(R.id.tv_prefecture_title, lines.get(0));
												if (!DisplayUtils.isEmpty(adEntity.getDataTypeUrl())) {
													viewHolder.setViewVisiblity(R.id.tv_prefecture_icon, View.VISIBLE);
													viewHolder.setSimpleDraweView(R.id.tv_prefecture_icon,
															adEntity.getDataTypeUrl());
												} else {
													viewHolder.setViewVisiblity(R.id.tv_prefecture_icon, View.GONE);
												}
											} else {
												viewHolder.setViewVisiblity(R.id.tv_prefecture_icon, View.GONE);
												viewHolder.setText(R.id.tv_prefecture_title, "");
											}

											if (lines.size() > 1 && !DisplayUtils.isEmpty(lines.get(1))) {
												viewHolder.setText(R.id.tv_prefecture_lunbo_artist, lines.get(1));
											} else {
												viewHolder.setText(R.id.tv_prefecture_lunbo_artist, "");
											}
										}
									}
								}
								// Both branches show index+1 over the count. For two items,
								// position 0 gives ((0+1+1)%2)+1 = 1, so "1/2", and position 1
								// gives ((1+1+1)%2)+1 = 2, so "2/2". In the general branch,
								// position 7 of 5 items shows "3/5". The integer sums are
								// evaluated before the string is concatenated.
								if (hasTwo)
									viewHolder.setText(R.id.tv_prefecture_lunbo_count,
											((position % lunboData.size()) + 1 + 1) % 2 + 1 + "/2");
								else
									viewHolder.setText(R.id.tv_prefecture_lunbo_count,
											(position % lunboData.size()) + 1 + "/" + lunboData.size());
							}
						}
					}
				};
				// Same view as lunboView. initViewPager receives the list and a callback that runs
				// when a carousel item is clicked.
				final NavigationPrefectureViewPager yVp_prefecture_topView_lunbo = (NavigationPrefectureViewPager) viewHolder
						.getView(R.id.vp_prefecture_lunbo);
				// 设置轮播图数据和点击回调
				yVp_prefecture_topView_lunbo.initViewPager(lunboData,
						new NavigationPrefectureVPAdapter.PrefectureLunboCallBack() {
					@Override
					public void callback(PlayEntity lunboEntity) {
						// The analytics event is chosen from yFromWhere at click time. When
						// neither constant is set, no event is sent, but navigation still happens.
						if (FromHomePage == yFromWhere) {
							MobclickAgent.onEvent(yContext, "2016_home_carouselfigure");
						} else if (FromFans == yFromWhere) {
							MobclickAgent.onEvent(yContext, "2016_channel_fans_carouselfigure");
						}
						// Types match both spellings case by case. A null item, a null type or any
						// other type does nothing beyond the event.
						if (lunboEntity != null && lunboEntity.getType() != null) {
							switch (lunboEntity.getType()) {
							case "MV":
							case "play":
								// Play and playlist items push this section's path key and the
								// item type into the statistics helper, then pass its toString()
								// value to the player along with the poster, type and video id.
								OperationStatisticsHelper.getInstance().addNext(loadEntity.getPathKey());
								OperationStatisticsHelper.getInstance().addPlayOrPlayList(lunboEntity.getType());
								VideoPlayerActivity.launch((BaseActivity) yContext, lunboEntity.getPosterPic(),
										lunboEntity.getType(), lunboEntity.getVideoId(),
										OperationStatisticsHelper.getInstance().toString());
								break;
							case "PLAYLIST":
							case "playlist":
								OperationStatisticsHelper.getInstance().addNext(loadEntity.getPathKey());
								OperationStatisticsHelper.getInstance().addPlayOrPlayList(lunboEntity.getType());
								VideoPlayerActivity.launch((BaseActivity) yContext, lunboEntity.getPosterPic(),
										lunboEntity.getType(), lunboEntity.getVideoId(),
										OperationStatisticsHelper.getInstance().toString());
								break;
							case "WEB":
							case "web":
								// WEB opens the item's URL. The live list ignores the item's
								// fields and only opens the list screen.
								WebViewFragment.launch((BaseActivity) yContext, lunboEntity.getUrl());
								break;
							case "LIVENEWLIST":
							case "livelist":
								LiveListFragment.launch((BaseActivity) yContext);
								break;
							case "LIVENEW":
							case "liveroom":
								// The IM logout runs first, and then the live room launches with
								// the item's video id.
								IMMessageHelper.logoutAll();
								LiveActivity.launch((BaseActivity) yContext, lunboEntity.getVideoId());
								break;
							default:
								break;
							}

						}

					}
				});
				// 设置轮播图的切换页响应事件
				Object oldListener = yVp_prefecture_topView_lunbo.getTag(R.id.vp_prefecture_lunbo);
				// The pager's tag holds the listener this method added last. Removing it first
				// stops a recycled pager from keeping a listener for an earlier list, which would
				// write stale texts into this holder's views.
				if (oldListener instanceof ViewPager.OnPageChangeListener)
					yVp_prefecture_topView_lunbo.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
				yVp_prefecture_topView_lunbo.setTag(R.id.vp_prefecture_lunbo, listener);
				yVp_prefecture_topView_lunbo.addOnPageChangeListener(listener);

				// 初始化第一页的显示内容
				listener.onPageSelected(0);
				yVp_prefecture_topView_lunbo.setCurrentItem(0);

			}
		}

	}

	// 添加数据
	public static void setListData(Context context, List<PlayEntity> data, int type, ExViewHolder exViewHolder,
			String pathKey) {
		// Static, so it works only from its arguments. Type 5 or 8 selects
		// NEW_PrefectureTwoItemPlayList rows, and any other type selects NEW_PrefectureTwoItem.
		// Existing container children are cast without checks, so they must all be of the selected
		// class. Rows are never removed, only hidden.
		int containerId = R.id.layout_prefecture_container;
		int size = data.size();
		// 歌单
		if (type == 5 || type == 8) {

			int preSize = exViewHolder.getChildCount(containerId);
			// preSize is the number of rows already present and size/2 the number of full pairs
			// needed. Integer division drops a trailing odd item, so size 5 gives 2.
			int subNum = preSize - size / 2;
			// Exact fit, with as many rows as pairs and no odd item, so every row is refilled.
			// Example: 3 rows and 6 items.
			if (subNum == 0 && size % 2 == 0) {
				for (int j = 0; j < size / 2; j++) {
					NEW_PrefectureTwoItemPlayList item = (NEW_PrefectureTwoItemPlayList) exViewHolder.getChildAt(
							containerId, j);
					// Rows hidden by an earlier, shorter list are shown again before they are
					// refilled.
					if (item.getVisibility() != View.VISIBLE)
						item.setVisibility(View.VISIBLE);
					item.setData(data.get(j * 2), data.get(j * 2 + 1), pathKey + "-list");
				}
			} else if (subNum > 0) {
				// More rows than full pairs: the first (size+1)/2 rows are filled, the last one
				// with (item, null) when size is odd, and the rest are hidden. Example: 4 rows and
				// 5 items fill rows 0 to 2, row 2 with (4, null), and hide row 3.
				for (int j = 0; j < size; j += 2) {
					NEW_PrefectureTwoItemPlayList item = (NEW_PrefectureTwoItemPlayList) exViewHolder.getChildAt(
							containerId, j / 2);
					if (item.getVisibility() != View.VISIBLE)
						item.setVisibility(View.VISIBLE);
					if (j + 1 < size) {
						item.setData(data.get(j), data.get(j + 1), pathKey + "-list");
					} else {
						item.setData(data.get(j), null, pathKey + "-list");
					}
				}
				for (int j = (size + 1) / 2; j < preSize; j++) {
					NEW_PrefectureTwoItemPlayList item = (NEW_PrefectureTwoItemPlayList) exViewHolder.getChildAt(
							containerId, j);
					item.setVisibility(View.GONE);
				}
			} else {
				// Otherwise rows are short, or match the pairs but leave an odd item. Every
				// existing row is refilled with a full pair, and new rows are appended starting at
				// item preSize*2. Example: 2 rows and 5 items refill (0,1) and (2,3) and append
				// (4, null); 1 row and 6 items append two rows.
				for (int j = 0; j < preSize; j++) {
					NEW_PrefectureTwoItemPlayList item = (NEW_PrefectureTwoItemPlayList) exViewHolder.getChildAt(
							containerId, j);
					if (item.getVisibility() != View.VISIBLE)
						item.setVisibility(View.VISIBLE);
					item.setData(data.get(j * 2), data.get(j * 2 + 1), pathKey + "-list");
				}
				for (int j = preSize * 2; j < size; j += 2) {
					NEW_PrefectureTwoItemPlayList v = new NEW_PrefectureTwoItemPlayList(context);
					if (j + 1 < size) {
						v.setData(data.get(j), data.get(j + 1), pathKey + "-list");
					} else {
						v.setData(data.get(j), null, pathKey + "-list");
					}
					exViewHolder.addChildView(containerId, v);
				}
			}
		} else {
			// Same three-way reuse as the playlist branch, with NEW_PrefectureTwoItem rows and the
			// same item-to-row mapping.
			int preSize = exViewHolder.getChildCount(containerId);
			int subNum = preSize - size / 2;
			if (subNum == 0 && size % 2 == 0) {
				for (int j = 0; j < size / 2; j++) {
					NEW_PrefectureTwoItem item = (NEW_PrefectureTwoItem) exViewHolder.getChildAt(containerId, j);
					if (item.getVisibility() != View.VISIBLE)
						item.setVisibility(View.VISIBLE);
					item.setData(data.get(j * 2), data.get(j * 2 + 1), pathKey + "-list");
				}
			} else if (subNum > 0) {
				for (int j = 0; j < size; j += 2) {
					NEW_PrefectureTwoItem item = (NEW_PrefectureTwoItem) exViewHolder.getChildAt(containerId, j / 2);
					if (item.getVisibility() != View.VISIBLE)
						item.setVisibility(View.VISIBLE);
					if (j + 1 < size) {
						item.setData(data.get(j), data.get(j + 1), pathKey + "-list");
					} else {
						item.setData(data.get(j), null, pathKey + "-list");
					}
				}
				// Rows past the last filled one are set to GONE, so a later, longer list can show
				// and reuse them.
				for (int j = (size + 1) / 2; j < preSize; j++) {
					NEW_PrefectureTwoItem item = (NEW_PrefectureTwoItem) exViewHolder.getChildAt(containerId, j);
					item.setVisibility(View.GONE);
				}
			} else {
				for (int j = 0; j < preSize; j++) {
					NEW_PrefectureTwoItem item = (NEW_PrefectureTwoItem) exViewHolder.getChildAt(containerId, j);
					if (item.getVisibility() != View.VISIBLE)
						item.setVisibility(View.VISIBLE);
					item.setData(data.get(j * 2), data.get(j * 2 + 1), pathKey + "-list");
				}
				// Appended rows start after the pairs already placed in existing rows. Example: 3
				// rows and 9 items append one row holding (6,7) and one holding (8, null).
				for (int j = preSize * 2; j < size; j += 2) {
					NEW_PrefectureTwoItem v = new NEW_PrefectureTwoItem(context);
					if (j + 1 < size) {
						v.setData(data.get(j), data.get(j + 1), pathKey + "-list");
					} else {
						v.setData(data.get(j), null, pathKey + "-list");
					}
					exViewHolder.addChildView(containerId, v);
				}
			}
		}

	}
}
