/*
 * Binds the floors of a navigation or home feed into a RecyclerView through ExCommonAdapter.
 * inflateItemView maps each floor's model type to a layout, and convert fills that layout from the
 * floor's PlayEntity list. Grid floors bind items in pairs through the holder's two-item setters,
 * odd floors add a lead poster through setBigImg, list floors grow or hide pair rows in
 * setListData, button floors use setButtonContent or setButton, and the carousel floor wires a
 * pager in loadLunbo. Before a click listener is attached, pathKey and pagePath are written onto
 * the tagged entity. The static fromPage is set by setIsFromHomePage and chooses which loaded flag
 * the ad views receive.
 */
package com.quaviro.ui.adapter.navigation;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.BannerWithCloseContentAdView;
import com.quaviro.ad.view.TitleContentAdView;
import com.quaviro.api.HomeClickListener;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.chat.ImChatManager;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CreatorEntity;
import com.quaviro.task.entity.NavigationPredectureMoreDataEntity;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.navigation.NEW_PrefectureTwoItem;
import com.quaviro.ui.fragment.navigation.NEW_PrefectureTwoItemPlayList;
import com.quaviro.ui.fragment.vlist.MainProgramFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.upload.fragment.UploadMainFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.widget.NavigationPrefectureViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is one NavigationPrefectureDataEntity, and its model type picks both the layout and the
 * binding branch. The two listeners are created once per adapter and shared by every row. Each
 * listener finds its target in the view tag, so a tag must be set before the listener is attached.
 */
public class HomePageAdapter extends ExCommonAdapter<NavigationPrefectureDataEntity> {

    /**
     * Serves as the BaseActivity for every launch, the inflater source, and the constructor
     * argument for new pair rows. onDestroy sets it to null.
     */
    private Context context;
    /**
     * Attached to "more" links, entry buttons and button icons and titles; it handles whatever
     * entity or floor sits in the clicked view's tag.
     */
    private HomeClickListener homeClickListener;
    /**
     * Attached only to the large lead poster of odd floors, which setBigImg tags with the first
     * PlayEntity.
     */
    private PlayEntityClickListener playEntityClickListener;
    /**
     * Holds only the carousel pager that loadLunbo bound most recently, so onDestroy releases that
     * one pager.
     */
    private NavigationPrefectureViewPager viewPager;
    /**
     * The page path given to the constructor. It is written onto entities before a click, and it
     * is the first segment of the path string passed to VideoPlayerFragment from the carousel.
     */
    private String pagePath;
    /**
     * Static, so one value is shared by every adapter instance. With the default 0, ad views
     * receive true as their loaded flag, no carousel analytics event is sent, and setTitle leaves
     * the floor's fromWhere unchanged.
     */
    private static int fromPage = 0;

    /**
     * pathKey becomes pagePath, and this adapter shares both click listeners across all of its
     * rows.
     */
    public HomePageAdapter(Context context, String pathKey) {
        super(context);
        pagePath = pathKey;
        this.context = context;
        homeClickListener = new HomeClickListener(context);
        playEntityClickListener = new PlayEntityClickListener(context);
    }

    /**
     * The cast assumes the context is a BaseActivity, so the null test after it only matters once
     * onDestroy has cleared the context. Inside a VideoContainerActivity the video fragment is
     * removed before anything else opens. The upload screen then opens if a user is logged in, and
     * the login screen opens otherwise.
     */
    private void doUpload() {
        BaseActivity tempBaseActivity = (BaseActivity) context;
        if (tempBaseActivity != null && tempBaseActivity instanceof VideoContainerActivity) {
            ((VideoContainerActivity) tempBaseActivity).removeVideoFragment();
        }
        if (UserSession.isLogin()) {
            UploadMainFragment.launch(tempBaseActivity);
        } else {
            LoginFragment.launch(tempBaseActivity);
        }
    }

    /**
     * Each view type must be one of the model-type constants that convert switches on. Any other
     * type goes to the base adapter's layout lookup, so view types the parent handles keep
     * working.
     */
    @Override
    protected int inflateItemView(int viewType) {
        int tempLayoutResId = 0;
        switch (viewType) {
            case NavigationPrefectureDataEntity.PLAY_2_EVEN:
                tempLayoutResId = R.layout.item_prefecture_play_2_even;
                break;
            case NavigationPrefectureDataEntity.PLAY_4_EVEN:
                tempLayoutResId = R.layout.item_prefecture_play_4_even;
                break;
            case NavigationPrefectureDataEntity.PLAY_6_EVEN:
                tempLayoutResId = R.layout.item_prefecture_play_6_even;
                break;
            case NavigationPrefectureDataEntity.PLAY_8_EVEN:
                tempLayoutResId = R.layout.item_prefecture_play_8_even;
                break;
            case NavigationPrefectureDataEntity.PLAY_OTHER_EVEN:
                tempLayoutResId = R.layout.item_prefecture_play_other_even;
                break;
            // The odd layouts carry the large poster view that setBigImg fills, and they put it
            // ahead of the pair slots.
            case NavigationPrefectureDataEntity.PLAY_0_ODD:
                tempLayoutResId = R.layout.item_prefecture_play_0_odd;
                break;
            case NavigationPrefectureDataEntity.PLAY_2_ODD:
                tempLayoutResId = R.layout.item_prefecture_play_2_odd;
                break;
            case NavigationPrefectureDataEntity.PLAY_4_ODD:
                tempLayoutResId = R.layout.item_prefecture_play_4_odd;
                break;
            case NavigationPrefectureDataEntity.PLAY_6_ODD:
                tempLayoutResId = R.layout.item_prefecture_play_6_odd;
                break;
            case NavigationPrefectureDataEntity.PLAY_8_ODD:
                tempLayoutResId = R.layout.item_prefecture_play_8_odd;
                break;
            case NavigationPrefectureDataEntity.PLAY_OTHER_ODD:
                tempLayoutResId = R.layout.item_prefecture_play_other_odd;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_2_EVEN:
                tempLayoutResId = R.layout.item_prefecture_playlist_2_even;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_4_EVEN:
                tempLayoutResId = R.layout.item_prefecture_playlist_4_even;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_6_EVEN:
                tempLayoutResId = R.layout.item_prefecture_playlist_6_even;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_8_EVEN:
                tempLayoutResId = R.layout.item_prefecture_playlist_8_even;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_OTHER_EVEN:
                tempLayoutResId = R.layout.item_prefecture_playlist_other_even;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_2_ODD:
                tempLayoutResId = R.layout.item_prefecture_playlist_2_odd;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_4_ODD:
                tempLayoutResId = R.layout.item_prefecture_playlist_4_odd;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_6_ODD:
                tempLayoutResId = R.layout.item_prefecture_playlist_6_odd;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_8_ODD:
                tempLayoutResId = R.layout.item_prefecture_playlist_8_odd;
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_OTHER_ODD:
                tempLayoutResId = R.layout.item_prefecture_playlist_other_odd;
                break;
            // The fixed button layouts hold N icon and title pairs, with ids numbered from 1 to N,
            // for BUTTON_1 through BUTTON_5.
            case NavigationPrefectureDataEntity.BUTTON_1:
                tempLayoutResId = R.layout.item_prefecture_button_1;
                break;
            case NavigationPrefectureDataEntity.BUTTON_2:
                tempLayoutResId = R.layout.item_prefecture_button_2;
                break;
            case NavigationPrefectureDataEntity.BUTTON_3:
                tempLayoutResId = R.layout.item_prefecture_button_3;
                break;
            case NavigationPrefectureDataEntity.BUTTON_4:
                tempLayoutResId = R.layout.item_prefecture_button_4;
                break;
            case NavigationPrefectureDataEntity.BUTTON_5:
                tempLayoutResId = R.layout.item_prefecture_button_5;
                break;
            // This layout provides the LinearLayout that setButton fills with a variable number of
            // inflated buttons.
            case NavigationPrefectureDataEntity.BUTTON_OTHER:
                tempLayoutResId = R.layout.item_prefecture_button_other;
                break;
            // The carousel layout contains the pager, the title, the icon, the artist line and the
            // counter views that loadLunbo updates.
            case NavigationPrefectureDataEntity.LUNBO:
                tempLayoutResId = R.layout.item_prefecture_lunbo;
                break;
            case NavigationPrefectureDataEntity.BANNER:// 图文广告
                tempLayoutResId = R.layout.item_prefecture_banner;
                break;
            default:
                // Unknown types reach here, so the returned id comes from the superclass rather
                // than staying 0.
                tempLayoutResId = super.inflateItemView(viewType);
                break;
        }
        return tempLayoutResId;
    }

    /**
     * A null floor binds nothing. For an N_EVEN grid, N items fill N/2 pair slots and N-1 items
     * leave the last slot's right half null. Fewer than N-1 items means no slot is touched by this
     * call.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, NavigationPrefectureDataEntity pEntity) {
        if (pEntity == null) {
            return;
        }
        // This can be null, and every branch below checks for that before it reads items.
        List<PlayEntity> datas = pEntity.getData();
        switch (pEntity.getModelType()) {
            case NavigationPrefectureDataEntity.PLAY_2_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    if (datas.size() >= 2) {
                        // setPagePath is chained on the first item and hands that item to the
                        // holder. The same pagePath is also passed as the last argument. Each
                        // slot's path key is the floor key plus "-list".
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0).setPagePath(pagePath), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 1) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), null, pEntity.getPathKey() + "-list",
                                pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_4_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    // Trace for four items: play2 gets (0,1) and play4 gets (2,3). With three
                    // items, play4 gets (2, null). With two or fewer items, no slot is bound.
                    if (datas.size() >= 4) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 3) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(2), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_6_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    // Six items fill play2, play4 and play6 with (0,1), (2,3) and (4,5). With five
                    // items, play6 shows only item 4.
                    if (datas.size() >= 6) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(4), datas.get(5),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 5) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(4), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_8_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    // The same pairing continues to play8. With seven items the last slot is (6,
                    // null).
                    if (datas.size() >= 8) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(4), datas.get(5),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play8, datas.get(6), datas.get(7),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 7) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(4), datas.get(5),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play8, datas.get(6), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_OTHER_EVEN:
                setTitle(holder, pEntity);
                // A list floor gives its whole list to setListData, and the floor's getType value
                // is used as the modelType there, not its model type.
                if (datas != null && datas.size() > 0) {
                    setListData(context, datas, pEntity.getType(), holder, pEntity.getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_0_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    // The zero-pair odd floor shows only the lead poster and its text, which
                    // setBigImg builds from item 0.
                    setBigImg(holder, pEntity);
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_2_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    // Odd floors reserve item 0 for the big poster, so pairs start at index 1. For
                    // PLAY_2_ODD, three items give a poster for 0 and play2 (1,2). Two items give
                    // play2 (1, null).
                    setBigImg(holder, pEntity);
                    if (datas.size() >= 3) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 2) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_4_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Trace for five items: poster 0, play2 (1,2), play4 (3,4). Four items leave
                    // play4 as (3, null). Three or fewer bind only the poster.
                    if (datas.size() >= 5) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 4) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(3), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_6_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Seven items give the poster plus three full pairs. Six items end with play6
                    // as (5, null).
                    if (datas.size() >= 7) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(5), datas.get(6),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 6) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(5), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_8_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Nine items fill the poster and four pairs. Eight items end with play8 as (7,
                    // null).
                    if (datas.size() >= 9) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(5), datas.get(6),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play8, datas.get(7), datas.get(8),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 8) {
                        holder.setPrefectureTwoPlayContent(R.id.play2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play6, datas.get(5), datas.get(6),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayContent(R.id.play8, datas.get(7), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAY_OTHER_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Item 0 is already on the poster, so only the rest go to the pair list.
                    if (datas.size() > 1) {
                        // subList is a view from index 1 up to getSize() exclusive. getSize() must
                        // lie between 1 and datas.size(), or subList throws. For example, six
                        // items with getSize 6 give items 1 to 5, which setListData lays out as
                        // two full pairs and one single.
                        List<PlayEntity> newData = datas.subList(1, pEntity.getSize());
                        if (newData != null && newData.size() > 0) {
                            setListData(context, newData, pEntity.getType(), holder, pEntity.getPathKey());
                        }
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_2_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    if (datas.size() >= 2) {
                        // Playlist floors follow the same slot rules as play floors. They bind
                        // through setPrefectureTwoPlayListContent into the playlistN ids.
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 1) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_4_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    if (datas.size() >= 4) {
                        // Four items give playlist2 (0,1) and playlist4 (2,3). Three items leave
                        // playlist4 as (2, null).
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 3) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(2), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_6_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    if (datas.size() >= 6) {
                        // Six items fill three playlist slots. Five items make the third slot (4,
                        // null).
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(4), datas.get(5),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 5) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(4), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_8_EVEN:
                setTitle(holder, pEntity);
                if (datas != null) {
                    if (datas.size() >= 8) {
                        // Eight items fill four playlist slots. Seven items make playlist8 (6,
                        // null).
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(4), datas.get(5),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist8, datas.get(6), datas.get(7),
                                pEntity.getPathKey() + "-list", pagePath);

                    } else if (datas.size() == 7) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(0), datas.get(1),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(2), datas.get(3),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(4), datas.get(5),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist8, datas.get(6), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_OTHER_EVEN:
                setTitle(holder, pEntity);
                if (datas != null && datas.size() > 0) {
                    // The whole playlist list goes to setListData, where getType decides which
                    // pair-row class is used.
                    setListData(context, datas, pEntity.getType(), holder, pEntity.getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_2_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Item 0 goes to the poster. Three items give playlist2 (1,2), and two items
                    // give (1, null).
                    if (datas.size() >= 3) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 2) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_4_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Five items give poster 0 plus playlist2 (1,2) and playlist4 (3,4). Four
                    // items end with (3, null).
                    if (datas.size() >= 5) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 4) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(3), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_6_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Seven items fill the poster and three pairs. Six items end playlist6 with
                    // (5, null).
                    if (datas.size() >= 7) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(5), datas.get(6),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 6) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(5), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_8_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    // Nine items fill the poster and four pairs. Eight items end playlist8 with
                    // (7, null).
                    if (datas.size() >= 9) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(5), datas.get(6),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist8, datas.get(7), datas.get(8),
                                pEntity.getPathKey() + "-list", pagePath);
                    } else if (datas.size() == 8) {
                        holder.setPrefectureTwoPlayListContent(R.id.playlist2, datas.get(1), datas.get(2),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist4, datas.get(3), datas.get(4),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist6, datas.get(5), datas.get(6),
                                pEntity.getPathKey() + "-list", pagePath);
                        holder.setPrefectureTwoPlayListContent(R.id.playlist8, datas.get(7), null,
                                pEntity.getPathKey() + "-list", pagePath);
                    }
                }
                break;
            case NavigationPrefectureDataEntity.PLAYLIST_OTHER_ODD:
                setTitle(holder, pEntity);
                if (datas != null) {
                    setBigImg(holder, pEntity);
                    if (datas.size() > 1) {
                        // As in the play case, getSize() bounds the tail view. Items from index 1
                        // to getSize()-1 are laid out as pair rows.
                        List<PlayEntity> newData = datas.subList(1, pEntity.getSize());
                        if (newData != null && newData.size() > 0) {
                            setListData(context, newData, pEntity.getType(), holder, pEntity.getPathKey());
                        }
                    }
                }
                break;
            // 入口标签配置表
            case NavigationPrefectureDataEntity.BUTTON_1:
                // Fixed button floors need at least as many items as they have buttons. With fewer
                // items, none of the buttons is bound. Each button uses the path key of its own
                // item, not the floor's.
                if (datas != null && datas.size() >= 1) {
                    PlayEntity tempPlayEntity = datas.get(0);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_1,
                            R.id.tv_naviagtion_button_title_1, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.BUTTON_2:
                // Item 0 goes to the icon and title ids ending in 1, and item 1 goes to those
                // ending in 2.
                if (datas != null && datas.size() >= 2) {
                    PlayEntity tempPlayEntity = datas.get(0);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_1,
                            R.id.tv_naviagtion_button_title_1, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(1);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_2,
                            R.id.tv_naviagtion_button_title_2, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.BUTTON_3:
                // Items 0, 1 and 2 fill button slots 1, 2 and 3, in that order.
                if (datas != null && datas.size() >= 3) {
                    PlayEntity tempPlayEntity = datas.get(0);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_1,
                            R.id.tv_naviagtion_button_title_1, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(1);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_2,
                            R.id.tv_naviagtion_button_title_2, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(2);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_3,
                            R.id.tv_naviagtion_button_title_3, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.BUTTON_4:
                // Items 0 to 3 fill button slots 1 to 4 by position.
                if (datas != null && datas.size() >= 4) {
                    PlayEntity tempPlayEntity = datas.get(0);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_1,
                            R.id.tv_naviagtion_button_title_1, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(1);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_2,
                            R.id.tv_naviagtion_button_title_2, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(2);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_3,
                            R.id.tv_naviagtion_button_title_3, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(3);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_4,
                            R.id.tv_naviagtion_button_title_4, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.BUTTON_5:
                // Items 0 to 4 fill button slots 1 to 5. Any items past index 4 are ignored.
                if (datas != null && datas.size() >= 5) {
                    PlayEntity tempPlayEntity = datas.get(0);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_1,
                            R.id.tv_naviagtion_button_title_1, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(1);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_2,
                            R.id.tv_naviagtion_button_title_2, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(2);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_3,
                            R.id.tv_naviagtion_button_title_3, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(3);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_4,
                            R.id.tv_naviagtion_button_title_4, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                    tempPlayEntity = datas.get(4);
                    setButtonContent(holder, R.id.sdv_prefecture_button_icon_5,
                            R.id.tv_naviagtion_button_title_5, tempPlayEntity, tempPlayEntity
                                    .getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.BUTTON_OTHER:
                if (datas != null) {
                    // The variable button row uses the floor's path key for every button, while
                    // the fixed rows above use each item's own key.
                    setButton(datas, holder, pEntity.getPathKey());
                }
                break;
            case NavigationPrefectureDataEntity.LUNBO:
                // The title block is filled before loadLunbo. loadLunbo returns without binding
                // when the floor's data is null.
                setTitle(holder, pEntity);
                loadLunbo(pEntity, holder);
                break;
            case NavigationPrefectureDataEntity.BANNER:// 广告图文
                if (datas != null) {
                    // The banner ads come from the content ad list of item 0. The third argument
                    // to show depends on fromPage: 100 passes HomePageFragment.hasLoaded, 102
                    // passes MainProgramFragment.firstPageLoaded, and every other value passes
                    // true.
                    BannerWithCloseContentAdView bannerAdView = (BannerWithCloseContentAdView) holder
                            .getView(R.id.banner_ad_item);
                    if (pEntity != null && pEntity.getData() != null && pEntity.getData().size() > 0) {
                        if (fromPage == 100) {
                            bannerAdView.show(pEntity.getData().get(0).getContentAdList(), false, HomePageFragment.hasLoaded);
                        } else if (fromPage == 102) {
                            bannerAdView.show(pEntity.getData().get(0).getContentAdList(), false, MainProgramFragment.firstPageLoaded);
                        } else {
                            bannerAdView.show(pEntity.getData().get(0).getContentAdList(), false, true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * With showTitle off, both the "more" link and the title block are hidden. With it on, the
     * Chinese and English titles are trimmed, so both must be non-null. The "more" link shows its
     * own title only when the more-data object is present and reports isShow. Otherwise it becomes
     * INVISIBLE, which keeps its space.
     */
    private void setTitle(RecyclerViewHolder holder, NavigationPrefectureDataEntity pEntity) {
        if (!pEntity.isShowTitle()) {
            holder.setViewVisiblity(R.id.tv_prefecture_more, View.GONE);
            holder.setViewVisiblity(R.id.layout_prefecture_recommend, View.GONE);
        } else {
            holder.setViewVisiblity(R.id.tv_prefecture_more, View.VISIBLE);
            holder.setViewVisiblity(R.id.layout_prefecture_recommend, View.VISIBLE);
            holder.setViewVisiblity(R.id.iv_prefecture_recommend_icon, View.GONE);
            holder.setText(R.id.tv_prefecture_recommend, pEntity.getTitle().trim());
            holder.setText(R.id.tv_prefecture_entitle, pEntity.getEnTitle().trim());
            if (pEntity.getMoreData() != null && pEntity.getMoreData().isShow()) {
                holder.setText(R.id.tv_prefecture_more, pEntity.getMoreData().getTitle());
                // The floor itself carries fromWhere and pagePath, because the tag set next is the
                // floor entity, and HomeClickListener reads those values from it.
                if (fromPage == 101) {
                    pEntity.setFromWhere(101);
                } else if (fromPage == 100) {
                    pEntity.setFromWhere(100);
                } else if (fromPage == 102) {
                    pEntity.setFromWhere(102);
                }
                pEntity.setPagePath(pagePath);
                holder.setTag(R.id.tv_prefecture_more, pEntity);
                holder.setOnClickListener(R.id.tv_prefecture_more, homeClickListener);
            } else {
                // INVISIBLE rather than GONE keeps the title row's layout the same whether or not
                // the link appears.
                holder.setViewVisiblity(R.id.tv_prefecture_more, View.INVISIBLE);
            }
        }
        //设置广告
        TitleContentAdView tempView = (TitleContentAdView) holder.getView(R.id.tcad_prefecture);
        // getView returns null when the layout has no tcad_prefecture view. The ad step is then
        // skipped, so layouts without it bind the same way.
        if (tempView != null) {
            if (pEntity.getNamedAdList() != null) {
                if (fromPage == 100) {
                    // The same fromPage mapping used for the banner decides the loaded flag given
                    // to the title ad view.
                    tempView.show(pEntity.getNamedAdList(), HomePageFragment.hasLoaded);
                } else if (fromPage == 102) {
                    tempView.show(pEntity.getNamedAdList(), MainProgramFragment.firstPageLoaded);
                } else {
                    tempView.show(pEntity.getNamedAdList(), true);
                }
                tempView.setVisibility(View.VISIBLE);
            } else {
                tempView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called only from odd floors after their data is checked for null, and an empty list binds
     * nothing. Unlike setTitle, this path does not write fromWhere or pagePath onto the floor
     * before tagging it. The title block is filled again here when there is no ad list.
     */
    private void setBigImg(RecyclerViewHolder holder, NavigationPrefectureDataEntity pEntity) {
        List<PlayEntity> tempDatas = pEntity.getData();
        StringBuilder sb = new StringBuilder();
        if (tempDatas.size() > 0) {
            PlayEntity playEntity = tempDatas.get(0);
            if (playEntity != null) {
                //先着判断广告
                TitleContentAdView tempView = (TitleContentAdView) holder.getView(R.id
                        .tcad_prefecture);
                // When the floor has a named ad list, the ad view is shown and the title block is
                // skipped. The poster, the item title, the artist line and the play count are
                // bound either way.
                if (pEntity.getNamedAdList() != null) {
                    // The loaded flag comes from fromPage, as it does in setTitle and for the
                    // banner.
                    if (fromPage == 100) {
                        tempView.show(pEntity.getNamedAdList(), HomePageFragment.hasLoaded);
                    } else if (fromPage == 102) {
                        tempView.show(pEntity.getNamedAdList(), MainProgramFragment
                                .firstPageLoaded);
                    } else {
                        tempView.show(pEntity.getNamedAdList(), true);
                    }
                    tempView.setVisibility(View.VISIBLE);
                } else {
                    tempView.setVisibility(View.GONE);
                    // This repeats the title visibility rules from setTitle, but only when the
                    // floor has no ad list.
                    if (!pEntity.isShowTitle()) {
                        holder.setViewVisiblity(R.id.tv_prefecture_more, View.GONE);
                        holder.setViewVisiblity(R.id.layout_prefecture_recommend, View.GONE);
                    } else {
                        holder.setViewVisiblity(R.id.tv_prefecture_more, View.VISIBLE);
                        holder.setViewVisiblity(R.id.layout_prefecture_recommend, View.VISIBLE);
                        holder.setViewVisiblity(R.id.iv_prefecture_recommend_icon, View.GONE);
                        holder.setText(R.id.tv_prefecture_recommend, pEntity.getTitle().trim());
                        holder.setText(R.id.tv_prefecture_entitle, pEntity.getEnTitle().trim());
                        NavigationPredectureMoreDataEntity tempNavigationPredectureMoreDataEntity = pEntity
                                .getMoreData();
                        // When getMoreData returns null, neither branch runs, so the "more" link
                        // stays VISIBLE with whatever text it already had.
                        if (tempNavigationPredectureMoreDataEntity != null) {
                            if (tempNavigationPredectureMoreDataEntity.isShow()) {
                                holder.setText(R.id.tv_prefecture_more, pEntity.getMoreData()
                                        .getTitle());
                                holder.setTag(R.id.tv_prefecture_more, pEntity);
                                holder.setOnClickListener(R.id.tv_prefecture_more, homeClickListener);
                            } else {
                                holder.setViewVisiblity(R.id.tv_prefecture_more, View.INVISIBLE);
                            }
                        }
                    }
                }
                    // 设置图片的比例
                    holder.setAspectRatio(R.id.iv_prefecture_odd, 1.7361112f);
                    // The first entity is updated in place with pagePath and the floor key plus
                    // "-list" before it becomes the poster's tag. PlayEntityClickListener reads
                    // these values back from that tag.
                    playEntity.setPagePath(pagePath);
                    playEntity.setPathKey(pEntity.getPathKey() + "-list");
                    holder.setTag(R.id.iv_prefecture_odd, playEntity);
                    holder.setOnClickListener(R.id.iv_prefecture_odd, playEntityClickListener);
                    // The poster image and its click target are both the iv_prefecture_odd view,
                    // so tapping the image opens the tagged entity.
                    holder.setSimpleDraweView(R.id.iv_prefecture_odd, playEntity.getPosterPic());
                    // An empty title leaves the text view unchanged for this bind.
                    if (!DisplayUtils.isEmpty(playEntity.getTitle())) {
                        holder.setText(R.id.tv_prefecture_odd_title, playEntity.getTitle());
                    }
                    // Artist names are joined with commas and no trailing separator. For the names
                    // A, B and C, the loop appends "A", ",", "B", ",", "C" and produces "A,B,C".
                    // An empty artist list gives an empty line.
                    if (playEntity.getArtists() != null) {
                        sb.setLength(0);
                        List<ArtistsEntity> tempArtists = playEntity.getArtists();
                        if (tempArtists != null) {
                            for (int j = 0; j < tempArtists.size(); j++) {
                                sb.append(tempArtists.get(j).getArtistName());
                                if (j < tempArtists.size() - 1) {
                                    sb.append(",");
                                }
                            }
                        }
                        holder.setText(R.id.tv_prefecture_odd_desc, sb.toString());
                    } else {
                        // Without an artist list, the creator's nickname is used, so getCreator
                        // must be non-null for such items.
                        sb.setLength(0);
                        holder.setText(R.id.tv_prefecture_odd_desc, sb.append
                                (playEntity.getCreator().getNickName()).toString());
                    }
                    // The play count line is a fixed label followed by the item's total view
                    // count.
                    holder.setText(R.id.tv_prefecture_odd_playcount, "播放数量：" + playEntity.getTotalView());
            }
        }
    }

    /**
     * Refreshes a reused button: it becomes VISIBLE, its title text is set, pathKey and pagePath
     * are written onto the item, and the item becomes the tag read by homeClickListener. The icon
     * is set by the caller, so a child view must contain tv_naviagtion_prefecture_buttons_title.
     */
    private void bindReusedButton(View btn, PlayEntity tiem, String pathKey) {
        ViewUtils.setViewState(btn, View.VISIBLE);
        TextView btnTitle = (TextView) btn.findViewById(R.id.tv_naviagtion_prefecture_buttons_title);
        btnTitle.setText(tiem.getTitle());
        tiem.setPathKey(pathKey);
        tiem.setPagePath(pagePath);
        btn.setTag(tiem);
        btn.setOnClickListener(homeClickListener);
    }

    /**
     * Existing child views are reused by index. Reused children get their icon, title, tag, click
     * listener and visibility refreshed.
     */
    private void setButton(List<PlayEntity> datas, RecyclerViewHolder holder, String pathKey) {
        // diff compares existing children with items. Trace for 5 children and 3 items: diff is 2,
        // children 0 to 2 are rebound, and children 3 and 4 become GONE. Trace for 3 children and
        // 5 items: diff is -2, children 0 to 2 are rebound, and two new buttons are inflated and
        // appended for items 3 and 4.
        if (datas != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout lin = (LinearLayout) holder.getView(R.id.layout_navigation_prefecture_buttons);
            int childCount = lin.getChildCount();
            int size = datas.size();
            int diff = childCount - size;
            if (diff >= 0) {
                for (int i = 0; i < size; i++) {
                    PlayEntity tiem = datas.get(i);
                    bindReusedButton(lin.getChildAt(i), tiem, pathKey);
                    // The cast expects each child to be a RelativeLayout whose first child is the
                    // SimpleDraweeView. An empty icon string leaves the old image in place.
                    if (!DisplayUtils.isEmpty(tiem.getIcon())) {
                        ((SimpleDraweeView) (((RelativeLayout) lin.getChildAt(i))
                                .getChildAt(0))).setImageURI(Uri
                                .parse(tiem.getIcon()));
                    }
                }
                // Extra children are hidden rather than removed, so they can be reused when a
                // later bind has more items.
                for (int i = size; i < childCount; i++) {
                    ViewUtils.setViewState(lin.getChildAt(i), View.GONE);
                }
            } else if (diff < 0) {
                for (int i = 0; i < childCount; i++) {
                    PlayEntity tiem = datas.get(i);
                    bindReusedButton(lin.getChildAt(i), tiem, pathKey);
                    if (!DisplayUtils.isEmpty(tiem.getIcon())) {
                        ((SimpleDraweeView) (((RelativeLayout) lin.getChildAt(i))
                                .getChildAt(0))).setImageURI(Uri
                                .parse(tiem.getIcon()));
                    }
                }
                for (int j = childCount; j < size; j++) {
                    PlayEntity tiem = datas.get(j);
                    // Inflating with a null root drops the layout's own root params, so the
                    // weighted params are set by hand a few lines down.
                    RelativeLayout btn = (RelativeLayout) inflater.inflate(
                            R.layout.item_navigation_prefecture_button, null);
                    SimpleDraweeView btn_image = (SimpleDraweeView) btn
                            .findViewById(R.id.sdv_naviagtion_prefecture_buttons_icon);
                    TextView btn_title = (TextView) btn
                            .findViewById(R.id.tv_naviagtion_prefecture_buttons_title);
                    if (!DisplayUtils.isEmpty(tiem.getIcon())) {
                        btn_image.setImageURI(Uri.parse(tiem.getIcon()));
                    }
                    btn_title.setText(tiem.getTitle());
                    btn_title.setText(tiem.getTitle());
                    // Width 0 with weight 1 makes each button take an equal share of the
                    // container's main axis. In a horizontal row, five buttons each get a fifth of
                    // the width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    btn.setLayoutParams(params);
                    // New buttons get the same path data, tag and listener that bindReusedButton
                    // gives reused ones. This keeps clicks the same whichever way a button was
                    // made.
                    tiem.setPathKey(pathKey);
                    tiem.setPagePath(pagePath);
                    btn.setTag(tiem);
                    btn.setOnClickListener(homeClickListener);
                    lin.addView(btn);
                }
            }

        }
    }

    /**
     * The icon and the title share the same tagged entity and listener, so a tap on either one
     * opens the same target. pathKey and pagePath are written onto the entity first, so the
     * listener can read them.
     */
    private void setButtonContent(RecyclerViewHolder holder, int imgResId, int titleResId, PlayEntity entity, String pathKey) {
        entity.setPathKey(pathKey);
        entity.setPagePath(pagePath);
        holder.setSimpleDraweView(imgResId, entity.getIcon());
        holder.setText(titleResId, entity.getTitle());
        holder.setTag(imgResId, entity);
        holder.setTag(titleResId, entity);
        holder.setOnClickListener(imgResId, homeClickListener);
        holder.setOnClickListener(titleResId, homeClickListener);
    }

    /**
     * Binds the carousel from the floor's data, and does nothing when that data is null. hasTwo is
     * computed once here and captured by the page listener, and it also updates the static
     * lunboHasTwo.
     */
    public void loadLunbo(NavigationPrefectureDataEntity mEntity,
                          final RecyclerViewHolder holder) {
        final List<PlayEntity> items = mEntity.getData();
        if (items != null) {
            final boolean hasTwo = items.size() == 2;
            lunboHasTwo = hasTwo;
            viewPager = (NavigationPrefectureViewPager) holder.getView(R.id.vp_prefecture_lunbo);
            // Rebinding is skipped only when the pager already holds this exact list object; the
            // check compares references, not contents. Otherwise the pager is initialised again
            // and its page listener is replaced below.
            if (viewPager != null
                    && viewPager.hasData() && items == viewPager.getLunboData()) {
                return;
            }
            // This buffer is shared by every page-change call of this listener and is cleared
            // before each use.
            final StringBuilder sb = new StringBuilder();
            ViewPager.OnPageChangeListener lis = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int pPosition) {
                    // Pager positions can be larger than the list, so the modulo maps them back to
                    // an item. With three items, position 7 gives index 1, and the counter reads
                    // "2/3".
                    if (items.size() > 0) {
                        PlayEntity item = items.get(pPosition % items.size());
                        if (item != null) {
                            // For a normal item, the type icon is shown only when both the type
                            // URL and the title are non-empty. The subtitle uses the description
                            // first, then the creator's nickname, then the artist name. When none
                            // of these exist, it is empty.
                            if (!item.isAd()) {
                                if (!DisplayUtils.isEmpty(item.getDataTypeUrl())
                                        && !DisplayUtils.isEmpty(item.getTitle())) {
                                    holder.setViewVisiblity(R.id.tv_prefecture_icon, View.VISIBLE);
                                    holder.setSimpleDraweView(R.id.tv_prefecture_icon, item
                                            .getDataTypeUrl());
                                } else {
                                    holder.setViewVisiblity(R.id.tv_prefecture_icon, View.GONE);
                                }
                                holder.setText(R.id.tv_prefecture_title, item.getTitle());

                                sb.setLength(0);
                                CreatorEntity tCreatorEntity = item.getCreator();
                                if (item.getDesc() != null) {
                                    sb.append(item.getDesc());
                                } else if (tCreatorEntity != null) {
                                    sb.append(tCreatorEntity.getNickName());
                                } else if (item.getArtistName() != null) {
                                    sb.append(item.getArtistName());
                                }
                                holder.setText(R.id.tv_prefecture_lunbo_artist, sb.toString());
                            } else {
                                if (item.getContentAdList() != null && item.getContentAdList().size() >= 1) {
                                    AdEntity tempAdEntity = item.getContentAdList().get(0);
                                    if (tempAdEntity != null) {
                                        ArrayList<String> mLines = tempAdEntity.getLines();
                                        if (mLines != null && mLines.size() > 0 && !DisplayUtils.isEmpty(mLines.get(0))) {
                                            holder.setText(R.id.tv_prefecture_title, mLines.get(0));
                                        } else {
                                            holder.setText(R.id.tv_prefecture_title, "");
                                        }
                                        if (!DisplayUtils.isEmpty(tempAdEntity.getDataTypeUrl())) {
                                            holder.setViewVisiblity(R.id.tv_prefecture_icon, View.VISIBLE);
                                            holder.setSimpleDraweView(R.id.tv_prefecture_icon, tempAdEntity
                                                    .getDataTypeUrl());
                                        } else {
                                            holder.setViewVisiblity(R.id.tv_prefecture_icon, View.GONE);
                                        }
                                        if (mLines != null && mLines.size() > 1 && !DisplayUtils.isEmpty(mLines.get(1))) {
                                            holder.setText(R.id.tv_prefecture_lunbo_artist, mLines.get(1));
                                        } else {
                                            holder.setText(R.id.tv_prefecture_lunbo_artist, "");
                                        }
                                    }
                                }
                            }
                            // With hasTwo set, the counter ignores items.size() and
                            // alternates between 1/2 and 2/2. If pPosition % size is 0, then
                            // (0+1+1)%2+1 gives "1/2". If it is 1, (1+1+1)%2+1 gives "2/2". With 4
                            // items, index 2 gives "1/2" and index 3 gives "2/2".
                            if (hasTwo) {
                                holder.setText(R.id.tv_prefecture_lunbo_count, (((pPosition % items
                                        .size()) + 1 + 1) % 2) + 1 + "/" + 2);
                            } else {
                                // The counter is the 1-based index over the list size. With five
                                // items, position 12 maps to index 2 and shows "3/5".
                                holder.setText(R.id.tv_prefecture_lunbo_count, (pPosition % items.size() + 1) + "/"
                                        + items.size());
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            // This is the same pager view fetched above. It is stored again in the field so that
            // onDestroy releases the most recently bound pager.
            viewPager = (NavigationPrefectureViewPager) holder.getView(R.id.vp_prefecture_lunbo);
            viewPager.initViewPager(items, new NavigationCarouselPagerAdapter.OnCarouselClickListener() {

                @Override
                public void callback(PlayEntity pPlayEntity) {
                    // An analytics event is sent only when fromPage is 100 or 101. Other values
                    // skip straight to routing.
                    if (100 == fromPage) {
                        MobclickAgent.onEvent(context, "2016_home_carouselfigure");
                    } else if (101 == fromPage) {
                        MobclickAgent.onEvent(context, "2016_channel_fans_carouselfigure");
                    }
                    if (pPlayEntity != null && pPlayEntity.getType() != null) {
                        // Each route accepts both an upper-case and a lower-case type name. An
                        // unknown type opens nothing, but the item's click URL is still reported
                        // afterwards.
                        switch (pPlayEntity.getType()) {
                            case "WEB":
                            case "web":
                                WebViewFragment.launch((BaseActivity) context, pPlayEntity.getUrl());
                                break;
                            case "LIVENEWLIST":
                            case "livelist":
                                LiveListFragment.launch((BaseActivity) context);
                                break;
                            case "LIVENEW":
                            case "liveroom":
                                // All IM chat sessions are logged out before the live room opens
                                // for the item's video id.
                                ImChatManager.logoutAll();
                                LiveActivity.launch((BaseActivity) context, pPlayEntity.getVideoId());
                                break;
                            case "MV":
                            case "play":
                                // The floor's path key and the item type are pushed to
                                // StatTagBuilder before launch. The path argument joins pagePath,
                                // the floor key and the type with hyphens. For example, "home",
                                // "lunbo1" and "MV" give "home-lunbo1-MV".
                                StatTagBuilder.getInstance().addNext(mEntity.getPathKey());
                                StatTagBuilder.getInstance().addPlayOrPlayList(pPlayEntity.getType());
                                VideoPlayerFragment.launch((BaseActivity) context,
                                        pPlayEntity.getPosterPic(), pPlayEntity.getType(), pPlayEntity
                                                .getVideoId(), pagePath + "-" + mEntity.getPathKey() + "-" +
                                                pPlayEntity.getType());
                                break;
                            case "PLAYLIST":
                            case "playlist":
                                // Playlists take the same tagging and launch path as single
                                // videos. Only the type string differs, and it is passed through.
                                StatTagBuilder.getInstance().addNext(mEntity.getPathKey());
                                StatTagBuilder.getInstance().addPlayOrPlayList(pPlayEntity.getType());
                                VideoPlayerFragment.launch((BaseActivity) context,
                                        pPlayEntity.getPosterPic(), pPlayEntity.getType(), pPlayEntity
                                                .getVideoId(), pagePath + "-" + mEntity.getPathKey() + "-" +
                                                pPlayEntity.getType());
                                break;
                            case "startv_cross":
                                // The two StarTv types open the same activity and differ only in
                                // the final argument, 1 for cross and 2 for vertical.
                                StarTvVideoActivity.launch((BaseActivity) context, pPlayEntity.getVideoId(), 1);
                                break;
                            case "startv_vertical":
                                StarTvVideoActivity.launch((BaseActivity) context, pPlayEntity.getVideoId(), 2);
                                break;
                            case "upload_mv":
                                // This goes through doUpload, so a signed-out user is sent to
                                // login and an open video fragment is removed first.
                                doUpload();
                                break;
                            default:
                                break;

                        }
                        // 通过 clickUrl 统计 广告
                        TrackingReporter.staticUrl(pPlayEntity.getClickUrl());
                    }
                }
            });
            // The previous page listener is kept in the pager's tag under its own id. Removing it
            // before adding the new one stops a recycled pager from gathering one listener per
            // bind.
            Object oldLis = viewPager.getTag(R.id.vp_prefecture_lunbo);
            if (oldLis instanceof ViewPager.OnPageChangeListener) {
                viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldLis);
            }
            viewPager.setTag(R.id.vp_prefecture_lunbo, lis);
            viewPager.addOnPageChangeListener(lis);
            // Called directly so that the title, subtitle and counter show item 0 right away,
            // without waiting for the pager to report a selection.
            lis.onPageSelected(0); // 强制调用
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * The context is cleared and the last bound pager is destroyed before the base adapter's
     * teardown runs. No other pager bound earlier through this adapter is destroyed here.
     */
    @Override
    public void onDestroy() {
        context = null;
        if (viewPager != null) {
            viewPager.onDestroy();
        }
        viewPager = null;
        super.onDestroy();
    }

    /**
     * Writes the static fromPage, so the value applies to every adapter instance. It takes effect
     * on the next binds, because convert, setTitle and the carousel click read it then.
     */
    public void setIsFromHomePage(int fromWhere) {
        this.fromPage = fromWhere;
    }

    // 为楼层视频列表添加data
    public void setListData(Context context, List<PlayEntity> data, int modelType,
                            RecyclerViewHolder holder, String pathKey) {
        // Callers pass a non-empty list. The container's children must already be of the row class
        // chosen here, because each one is cast without a check.
        int size = data.size();
        // modelType here is the floor's getType value. 5 and 8 use NEW_PrefectureTwoItemPlayList
        // rows, and every other value uses NEW_PrefectureTwoItem rows.
        if (modelType == 5 || modelType == 8) {
            int holderItemCount = holder
                    .getChildCount(R.id.layout_prefecture_container);
            // needCount rounds down. With size 5 and 2 children diffCount is 0, so the last branch
            // binds (0,1), (2,3) and adds (4, none). With size 5 and 3
            // children, the next branch binds (0,1), (2,3) and (4, none).
            int needCount = size / 2;
            int diffCount = holderItemCount - needCount;
            // Exact fit: for example, four items and two rows. Each row gets (2i, 2i+1), and no
            // row is added or hidden.
            if (diffCount == 0 && size % 2 == 0) {
                // 相当好，无需添加或者删除child
                for (int i = 0; i < size / 2; i++) {
                    NEW_PrefectureTwoItemPlayList twoItem = (NEW_PrefectureTwoItemPlayList) holder
                            .getChildAt(R.id.layout_prefecture_container, i);
                    if (twoItem.getVisibility() != View.VISIBLE) {
                        twoItem.setVisibility(View.VISIBLE);
                    }
                    twoItem.setData(data.get(i * 2).setPagePath(pagePath),
                            data.get(i * 2 + 1).setPagePath(pagePath), pathKey + "-list");
                }
            } else if (diffCount > 0) {
                // 屏幕中的控件多了
                for (int i = 0; i < size; i += 2) {
                    // The row index is i/2, so items 0 and 1 go to row 0 and items 2 and 3 to row
                    // 1. An odd tail item is bound with null as its partner.
                    NEW_PrefectureTwoItemPlayList twoItem = (NEW_PrefectureTwoItemPlayList) holder
                            .getChildAt(R.id.layout_prefecture_container, i / 2);
                    if (twoItem.getVisibility() != View.VISIBLE) {
                        twoItem.setVisibility(View.VISIBLE);
                    }
                    if (i + 1 < size) {
                        twoItem.setData(data.get(i).setPagePath(pagePath),
                                data.get(i + 1).setPagePath(pagePath), pathKey + "-list");
                    } else {
                        twoItem.setData(data.get(i).setPagePath(pagePath), null,
                                pathKey + "-list");
                    }
                }
                // Rows past ceil(size/2) are hidden. Trace for three items and four rows: row 0
                // gets (0,1), row 1 gets (2, null), and rows 2 and 3 become GONE.
                for (int i = (size + 1) / 2; i < holderItemCount; i++) {
                    ((NEW_PrefectureTwoItemPlayList) holder.getChildAt(
                            R.id.layout_prefecture_container, i)).setVisibility(View.GONE);
                }
            } else {
                // 屏幕中的控件少了
                for (int i = 0; i < holderItemCount; i++) {
                    NEW_PrefectureTwoItemPlayList twoItem = (NEW_PrefectureTwoItemPlayList) holder
                            .getChildAt(R.id.layout_prefecture_container, i);
                    if (twoItem.getVisibility() != View.VISIBLE) {
                        twoItem.setVisibility(View.VISIBLE);
                    }
                    // Every existing row is full here, because holderItemCount*2 never exceeds
                    // size in this branch, so i*2+1 stays in range.
                    twoItem.setData(data.get(i * 2).setPagePath(pagePath),
                            data.get(i * 2 + 1).setPagePath(pagePath), pathKey + "-list");
                }
                // New rows start after the items that existing rows hold. Trace for six items and
                // one row: row 0 gets (0,1), then rows (2,3) and (4,5) are created and appended.
                for (int i = holderItemCount * 2; i < size; i += 2) {
                    NEW_PrefectureTwoItemPlayList twoItem = new NEW_PrefectureTwoItemPlayList(
                            context);
                    if (i + 1 < size) {
                        twoItem.setData(data.get(i).setPagePath(pagePath),
                                data.get(i + 1).setPagePath(pagePath), pathKey + "-list");
                    } else {
                        twoItem.setData(data.get(i).setPagePath(pagePath), null, pathKey + "-list");
                    }
                    holder.addChildView(R.id.layout_prefecture_container, twoItem);
                }
            }
        } else {
            // This branch repeats the same row arithmetic for NEW_PrefectureTwoItem rows. The
            // traces above therefore apply unchanged.
            int holderItemCount = holder
                    .getChildCount(R.id.layout_prefecture_container);
            int needCount = size / 2;
            int diffCount = holderItemCount - needCount;
            // Exact fit: for example, six items and three rows bind (0,1), (2,3) and (4,5) in
            // place.
            if (diffCount == 0 && size % 2 == 0) {
                // 相当好，无需添加或者删除child
                for (int i = 0; i < size / 2; i++) {
                    NEW_PrefectureTwoItem twoItem = (NEW_PrefectureTwoItem) holder.getChildAt(
                            R.id.layout_prefecture_container, i);
                    if (twoItem.getVisibility() != View.VISIBLE) {
                        twoItem.setVisibility(View.VISIBLE);
                    }
                    twoItem.setData(data.get(i * 2).setPagePath(pagePath),
                            data.get(i * 2 + 1).setPagePath(pagePath), pathKey + "-list");
                }
            } else if (diffCount > 0) {
                // 屏幕中的控件多了
                for (int i = 0; i < size; i += 2) {
                    // Each pair goes to row i/2 and is made VISIBLE first, because an earlier bind
                    // may have hidden the row.
                    NEW_PrefectureTwoItem twoItem = (NEW_PrefectureTwoItem) holder.getChildAt(
                            R.id.layout_prefecture_container, i / 2);
                    if (twoItem.getVisibility() != View.VISIBLE) {
                        twoItem.setVisibility(View.VISIBLE);
                    }
                    if (i + 1 < size) {
                        twoItem.setData(data.get(i).setPagePath(pagePath),
                                data.get(i + 1).setPagePath(pagePath), pathKey + "-list");
                    } else {
                        twoItem.setData(data.get(i).setPagePath(pagePath), null, pathKey + "-list");
                    }
                }
                // Trace for one item and two rows: row 0 gets (0, null) and row 1 becomes GONE,
                // since (1+1)/2 is 1.
                for (int i = (size + 1) / 2; i < holderItemCount; i++) {
                    ((NEW_PrefectureTwoItem) holder.getChildAt(R.id.layout_prefecture_container, i))
                            .setVisibility(View.GONE);
                }
            } else {
                // 屏幕中的控件少了
                for (int i = 0; i < holderItemCount; i++) {
                    NEW_PrefectureTwoItem twoItem = (NEW_PrefectureTwoItem) holder.getChildAt(
                            R.id.layout_prefecture_container, i);
                    if (twoItem.getVisibility() != View.VISIBLE) {
                        twoItem.setVisibility(View.VISIBLE);
                    }
                    twoItem.setData(data.get(i * 2).setPagePath(pagePath),
                            data.get(i * 2 + 1).setPagePath(pagePath), pathKey + "-list");
                }
                // Trace for seven items and two rows: rows 0 and 1 get (0,1) and (2,3), then new
                // rows (4,5) and (6, null) are appended.
                for (int i = holderItemCount * 2; i < size; i += 2) {
                    NEW_PrefectureTwoItem twoItem = new NEW_PrefectureTwoItem(context);
                    if (i + 1 < size) {
                        twoItem.setData(data.get(i).setPagePath(pagePath),
                                data.get(i + 1).setPagePath(pagePath), pathKey + "-list");
                    } else {
                        twoItem.setData(data.get(i).setPagePath(pagePath), null, pathKey + "-list");
                    }
                    holder.addChildView(R.id.layout_prefecture_container, twoItem);
                }
            }
        }
    }

    /**
     * This is static and shared by all instances. It is set in loadLunbo to whether the carousel
     * list bound last has exactly two items; each carousel's counter keeps its own copy.
     */
    static boolean lunboHasTwo = false;

}
