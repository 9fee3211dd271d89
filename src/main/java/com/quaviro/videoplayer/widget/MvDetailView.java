/*
 * Builds and refreshes the detail panel shown under the player, in either single-MV mode or
 * playlist mode. A caller passes a VideoDetailEntity to refreshMvDetailView or a
 * PlayListDetailEntity to refreshPlayListDetailView. Each call fills the artist strip, the
 * description block, the horizontal list and the banner ad, then stacks the recommendation
 * sections in videoMainContainer. displayMode remembers which mode last filled that container, so
 * a mode switch clears and re-adds the sections while a repeat refresh in the same mode reuses
 * them. One shared click listener routes taps, mostly to the VideoPlayActionListener given through
 * setMvDetailInterface, and setPageState switches among the loading, failed and content layouts.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.ad.view.BannerInVideoPlayWithCloseAdView;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.personalpage.UserPersonalPageFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.callback.VideoPlayActionListener;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.popup.VideoMorePopup;
import com.quaviro.view.widget.LoadingImageView;

import java.util.List;

/**
 * 视频详情页面
 */
public class MvDetailView extends LinearLayout {

    /**
     * Changed only by the show-description button; when true the description can use up to 300
     * lines and the extended layout is visible.
     */
    private boolean descExpanded = false;// 描述页面是否展开
    private ImageView shareButton;
    private ImageView showDescButton;
    private ImageView downloadButton;
    private ImageView collectButton;
    private ImageView commentButton;
    private ImageView grantMvButton;
    private ImageView playlistButton;
    private ImageView loadFailedImage;
    private ImageView artistImage;
    private ImageView pcIcon;
    private ImageView phoneIcon;
    private TextView posterText;
    private TextView descText;
    private TextView createTimeText;
    private TextView playCountLabel;
    private TextView integralLabel;
    private TextView favoriteLabel;
    private TextView playCountText;
    private TextView integralText;
    private TextView favoriteText;
    private Context context;
    private ShopAdView shopAdView;
    private VideoPlayActionListener callback;
    private ScrollVideoView scrollVideoView;
    private ThreePlayListView threePlayListView;
    private BannerInVideoPlayWithCloseAdView bannerAdView;
    private RelatedVideoView relatedVideoViewOne;
    private RelatedVideoView relatedVideoViewTwo;
    private LinearLayout loadingLayout;
    private LinearLayout loadFailedLayout;
    private LoadingImageView loadingImageView;
    private LinearLayout videoMainContainer;
    private LinearLayout artistsContainer;
    private LinearLayout contentLayout;
    private LinearLayout posterLayout;
    private RelativeLayout expendLayout;
    private HorizontalScrollView artistScrollView;

    /**
     * Values for displayMode. MODE_NONE holds until the first full refresh, so that refresh always
     * attaches the section views.
     */
    private static int MODE_NONE = -1;
    private static int MODE_VIDEO = 1;
    private static int MODE_PLAYLIST = 2;
    /**
     * Assigned only as the last step of each full refresh, so while a refresh runs it still holds
     * the previous mode, which the section methods compare against.
     */
    private int displayMode = MODE_NONE;
    /**
     * Set first in each full refresh; later read by refreshVideoHScrollMvList to pick the title
     * and id, and by the expand branch to decide whether the device icons are shown.
     */
    private boolean isVideoMode = true; // 当前界面是MV还是播放列表
    /**
     * Stored by refreshFialedData and passed back unchanged to VideoPlayHelper.clickReloadBtn when
     * the reload area is tapped.
     */
    private int reloadType;
    private int reloadId;
    private int reloadSource;
    private View reloadView;
    /**
     * These three feed ArtistView.refreshArtistsEntity; only the first artist gets isVchart as its
     * hint flag. A playlist refresh updates isVchart but leaves isUp and rank at the values from
     * the last MV refresh.
     */
    private boolean isVchart = false;
    private boolean isUp =false;
    private int rank = 0;

    /**
     * Holds the video id in MV mode and the playlist id in playlist mode, and is reused by
     * refreshVideoHScrollMvList for its ListInfo.
     */
    private int mediaId;

    /**
     * A single listener serves the action buttons, the reload area, the poster row, the artist
     * views and the list views; it dispatches on the tapped view's id. The calls that use callback
     * require setMvDetailInterface to have been called first.
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layoutReload:// 重新加载数据
                    VideoPlayHelper.clickReloadBtn(reloadType, reloadId,
                            reloadSource);
                    break;
                // Logs an analytics event, then passes the tapped artist view itself to
                // VideoPlayHelper, which reads what it needs from it.
                case R.id.ll_artist_main:
                    MobclickAgent.onEvent(context, "2016_play_operate",
                            "播放页点艺人头像");
                    VideoPlayHelper.clickArtist((BaseActivity) context, v);
                    break;
                case R.id.vip_open_btn:
                    // A guest is sent to login with request code 103 so the activity can react on
                    // return. A logged-in user whose detail entity reports isVipLoad() false gets
                    // the VIP web page. The analytics event below is logged in every case.
                    if (!UserSession.isLogin()) {
                        LoginFragment.launchForResult((BaseActivity) context, VideoPlayerActivity.class, 103);
                    } else {
                        if (null != UserSession.getUserDetailEntity() && !UserSession.getUserDetailEntity().isVipLoad()) {
                            WebViewFragment.launch((BaseActivity) context, "http://vip.beta.videosite.example/wapnew");
                        }
                    }
                    MobclickAgent.onEvent(context, "2016_vip_entrance", "播放页面");
                    break;
                case R.id.ll_more_mv:
                    MobclickAgent.onEvent(context, "2016_play_more", "播放推荐查看更多");
                    // The ListInfo is attached as a tag by the list view that owns the button;
                    // with no tag the tap does nothing. The popup is anchored to the top view that
                    // callback supplies.
                    ListInfo listInfo = (ListInfo) v.getTag();
                    if (null != listInfo) {
                        VideoMorePopup videoPopup = new VideoMorePopup(context, callback.getParentTopView(), true);
                        videoPopup.showPop(listInfo);
                    }
                    break;
                case R.id.img_btn_zero:// 点赞
                    callback.toGrantMv();
                    break;
                case R.id.img_btn_one:// 评论
                    MobclickAgent.onEvent(context, "2016_play_operate",
                            "播放页点评论");
                    callback.toComment(null, 0L);
                    break;
                case R.id.img_btn_two:// 收藏
                    // Passes the current selected state so the callback knows which way to toggle;
                    // the new state comes back later through refreshCollect.
                    callback.toColloct(collectButton.isSelected());
                    break;
                case R.id.img_btn_three:// 添加到播放列表或者吐槽
                    // Branches on what VideoPlayManager is playing, not on isVideoMode. This
                    // matches the icon swap at the end of each full refresh: the add-to-playlist
                    // icon in MV mode and the grant icon in playlist mode.
                    if (VideoPlayManager.getInstance().isPlayMv()) {
                        callback.toAddplaylist();
                    } else {
                        callback.toGrantplaylist();
                    }
                    break;
                case R.id.img_btn_four:// 下载
                    callback.toDownload();
                    break;
                case R.id.img_btn_five:// 分享
                    callback.toShare();
                    break;
                case R.id.img_btn_show_des:// 展示或隐藏描述
                    // Collapsing limits the text to two lines and hides the extended layout and
                    // both device icons whatever the mode.
                    if (descExpanded) {// 收起描述页面
                        descExpanded = false;
                        showDescButton
                                .setImageResource(R.mipmap.video_img_hide_desc);
                        descText.setMaxLines(2);// 只显示两行数据
                        ViewUtils.setViewState(pcIcon, View.GONE);
                        ViewUtils.setViewState(phoneIcon, View.GONE);
                        ViewUtils.setViewState(expendLayout, View.GONE);
                    } else {// 展开描述页面
                        // Expanding always shows the extended layout, but shows the phone and PC
                        // icons only for an MV, because playlist descriptions carry no per-device
                        // counts.
                        descExpanded = true;
                        descText.setMaxLines(300);// 描述最多显示300行数据
                        showDescButton
                                .setImageResource(R.mipmap.video_img_show_desc);
                        ViewUtils.setViewState(expendLayout, View.VISIBLE);
                        if (isVideoMode) {
                            ViewUtils.setViewState(phoneIcon, View.VISIBLE);
                            ViewUtils.setViewState(pcIcon, View.VISIBLE);
                        }
                    }
                    break;
                case R.id.ll_poster:// 发布者
                    // The uid tag comes from the creator in refreshDesc; before any refresh the
                    // tag is null and the tap is ignored.
                    Integer uid = (Integer) v.getTag();
                    if (null != uid) {
                        UserPersonalPageFragment.launch(
                                (BaseActivity) context, uid);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All three constructors finish in initView, so the child views are bound and the loading
     * state is shown whatever way the view is created.
     */
    public MvDetailView(Context context) {
        super(context);
        initView(context);
    }

    public MvDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MvDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化控件监听
     */
    private void initData() {
        grantMvButton.setOnClickListener(onClickListener);
        commentButton.setOnClickListener(onClickListener);
        collectButton.setOnClickListener(onClickListener);
        playlistButton.setOnClickListener(onClickListener);
        downloadButton.setOnClickListener(onClickListener);
        shareButton.setOnClickListener(onClickListener);
        reloadView.setOnClickListener(onClickListener);
    }

    /**
     * 初始化控件，在构造函数里调用
     */
    private void initView(Context context) {
        // The context is kept for creating child views lazily, for the analytics calls, and for
        // the BaseActivity casts in the click handler.
        this.context = context;
        // Inflating with this as root places the layout's views inside this LinearLayout, so the
        // findViewById calls below search them.
        View.inflate(context, R.layout.video_mv_detail_view, this);

        artistsContainer = (LinearLayout) findViewById(R.id.ll_artists);
        videoMainContainer = (LinearLayout) findViewById(R.id.ll_video_main);
        expendLayout = (RelativeLayout) findViewById(R.id.rl_expend);

        artistScrollView = (HorizontalScrollView) findViewById(R.id.hs_artist);

        showDescButton = (ImageView) findViewById(R.id.img_btn_show_des);
        playCountLabel = (TextView) findViewById(R.id.tv_count_des_1);
        integralLabel = (TextView) findViewById(R.id.tv_count_des_2);
        favoriteLabel = (TextView) findViewById(R.id.tv_count_des_3);

        playCountText = (TextView) findViewById(R.id.tv_count_1);
        integralText = (TextView) findViewById(R.id.tv_count_2);
        favoriteText = (TextView) findViewById(R.id.tv_count_3);

        descText = (TextView) findViewById(R.id.tv_desc);

        posterLayout = (LinearLayout) findViewById(R.id.ll_poster);
        posterText = (TextView) findViewById(R.id.tv_poster);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        pcIcon = (ImageView) findViewById(R.id.img_pc_icon);
        phoneIcon = (ImageView) findViewById(R.id.img_phone_icon);
        artistImage = (ImageView) findViewById(R.id.img_artist);

        scrollVideoView = (ScrollVideoView) findViewById(R.id.video_h_scroll_mv_list);

        bannerAdView = (BannerInVideoPlayWithCloseAdView) findViewById(R.id.banner_ad_view);

        grantMvButton = (ImageView) findViewById(R.id.img_btn_zero);
        commentButton = (ImageView) findViewById(R.id.img_btn_one);
        collectButton = (ImageView) findViewById(R.id.img_btn_two);
        playlistButton = (ImageView) findViewById(R.id.img_btn_three);
        downloadButton = (ImageView) findViewById(R.id.img_btn_four);
        shareButton = (ImageView) findViewById(R.id.img_btn_five);

        loadFailedLayout = (LinearLayout) findViewById(R.id.layoutLoadFailed);
        loadingImageView = (LoadingImageView) findViewById(R.id.loading_image_view);
        reloadView = findViewById(R.id.layoutReload);
        loadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        loadFailedImage = (ImageView) findViewById(R.id.ivLoadFailed);

        initData();
        // The view starts in the loading state (0) until the host reports success or failure.
        setPageState(0);
    }

    /**
     * 刷新艺人列表
     */
    private void refreshArtists(List<ArtistsEntity> artistsList) {
        // An empty or null list hides the previously shown artist views and returns early.
        if (null == artistsList || 0 >= artistsList.size()) {
            for (int i = 0; i < artistsContainer.getChildCount(); i++) {
                artistsContainer.getChildAt(i).setVisibility(View.GONE);
            }
            return;
        }
        // Artist views are reused across refreshes. Only the shortfall is added, and surplus views
        // are hidden rather than removed.
        LayoutParams layoutParams = null;
        int count = artistsList.size();
        int width = DisplayUtils.dip2px(250);
        int oldCount = artistsContainer.getChildCount();
        // For example, 3 existing views and 5 artists give disCount 2, so two 250dp views are
        // appended. 4 existing views and 2 artists give -2, so children 2 and 3 are hidden.
        int disCount = count - oldCount;
        if (disCount > 0) {
            // A count of 1 with a positive difference occurs only when the container is empty. The
            // lone artist then gets one view as wide as the screen's smaller side, with extra
            // right padding. A later single artist reuses child 0 at the width it was created
            // with.
            if (count == 1) {
                layoutParams = new LayoutParams(DisplayUtils.getScreenMinWidth(),
                        LayoutParams.WRAP_CONTENT);
                ArtistView artistView = new ArtistView(context);
                artistView.setPaddingRight();
                artistsContainer.addView(artistView, layoutParams);
            } else {
                for (int i = 0; i < disCount; i++) {
                    layoutParams = new LayoutParams(width,
                            LayoutParams.WRAP_CONTENT);
                    artistsContainer.addView(
                            new ArtistView(context, null),
                            layoutParams);
                }
            }
        } else if (disCount < 0) {
            for (int i = artistsList.size(); i < oldCount; i++) {
                artistsContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
        boolean isShowVrankHint;
        // After the resize, the first count children exist and each one is shown and rebound. Only
        // index 0 receives isVchart; the others always get false.
        for (int i = 0; i < artistsList.size(); i++) {
            artistsContainer.getChildAt(i).setVisibility(View.VISIBLE);
            if (i == 0) {
                isShowVrankHint = isVchart;
                ((ArtistView) artistsContainer.getChildAt(i)).refreshArtistsEntity(artistsList.get(i),
                        onClickListener, isShowVrankHint,isUp,rank);
            } else {
                isShowVrankHint = false;
                ((ArtistView) artistsContainer.getChildAt(i)).refreshArtistsEntity(artistsList.get(i),
                        onClickListener, isShowVrankHint,isUp,rank);
            }

        }
    }

    /**
     * 刷新播放列表详情的页面描述部分
     *
     * @param playListDetailEntity
     */
    private void refreshDesc(PlayListDetailEntity playListDetailEntity) {
        // The three counters are relabelled for a playlist as total plays, weekly points and
        // favourites. The device icons are hidden because these counts are not per device.
        ViewUtils.setTextView(playCountLabel, "播放次数:");
        ViewUtils.setTextView(integralLabel, "获得积分:");
        ViewUtils.setTextView(favoriteLabel, "收藏数:");
        ViewUtils.setViewState(pcIcon, View.GONE);
        ViewUtils.setViewState(phoneIcon, View.GONE);
        ViewUtils.setTextView(playCountText, playListDetailEntity.getTotalView());
        ViewUtils.setTextView(integralText, playListDetailEntity.getWeekIntegral() + "");
        ViewUtils.setTextView(favoriteText, playListDetailEntity.getTotalFavorite() + "");
        ViewUtils.setTextView(descText, playListDetailEntity.getDesc());
        // The listeners for the description toggle and the poster row are set here rather than in
        // initData, so they become active only once a refresh has supplied content.
        showDescButton.setOnClickListener(onClickListener);
        // getCreator() is dereferenced three times, so the entity must carry a creator.
        ViewUtils.setSmallSimpleDraweeView(artistImage, playListDetailEntity.getCreator().getSmallAvatar());
        ViewUtils.setTextView(createTimeText, playListDetailEntity.getCreatedTime());
        ViewUtils.setTextView(posterText, playListDetailEntity.getCreator().getNickName());
        ViewUtils.setViewState(posterLayout, View.VISIBLE);
        // The creator uid tag is what the poster branch of the click handler reads to open the
        // personal page.
        posterLayout.setTag(playListDetailEntity.getCreator().getUid());
        ViewUtils.setClickListener(posterLayout, onClickListener);
        // The collect state goes through VideoPlayManager rather than straight to collectButton;
        // refreshCollect is this view's setter for that state.
        VideoPlayManager.getInstance().refreshCollectBtn(
                playListDetailEntity.isFavorite());
    }

    /**
     * 刷新描述部分
     */
    private void refreshDesc(VideoDetailEntity videoDetaiEntity) {
        ViewUtils.setTextView(playCountLabel, "播放次数:");
        ViewUtils.setTextView(integralLabel, "移动端:");
        ViewUtils.setTextView(favoriteLabel, "PC端:");

        // Java evaluates left to right, so if both getters return numbers they are added before
        // the empty string turns the result into text. For example, 120 and 30 become "150".
        ViewUtils.setTextView(playCountText, videoDetaiEntity.getTotalMobileView()
                + videoDetaiEntity.getTotalPcView() + "");
        ViewUtils.setTextView(integralText, videoDetaiEntity.getTotalMobileView() + "");
        ViewUtils.setTextView(favoriteText, videoDetaiEntity.getTotalPcView() + "");
        ViewUtils.setTextView(descText, videoDetaiEntity.getDesc());
        showDescButton.setOnClickListener(onClickListener);
        ViewUtils.setTextView(posterText, videoDetaiEntity.getCreator().getNickName());
        ViewUtils.setSmallSimpleDraweeView(artistImage, videoDetaiEntity.getCreator().getSmallAvatar());
        ViewUtils.setViewState(posterLayout, View.VISIBLE);
        posterLayout.setTag(videoDetaiEntity.getCreator().getUid());
        ViewUtils.setClickListener(posterLayout, onClickListener);
        ViewUtils.setTextView(createTimeText, videoDetaiEntity.getRegdate());
        // Both states go through VideoPlayManager. The like button's visibility is set separately
        // by refreshGrantMvBtn near the end of refreshMvDetailView.
        VideoPlayManager.getInstance().refreshGrantMvBtn(
                videoDetaiEntity.isAllowSup());
        VideoPlayManager.getInstance().refreshCollectBtn(
                videoDetaiEntity.isFavorite());
    }

    /**
     * 刷新点赞按钮的状态
     */
    private void refreshGrantMvBtn(VideoDetailEntity videoDetailEntity) {
        // A null entity leaves the button's visibility as it was.
        if (null != videoDetailEntity) {
            if (videoDetailEntity.isAllowSup()) {
                ViewUtils.setViewState(grantMvButton, View.VISIBLE);
            } else {
                ViewUtils.setViewState(grantMvButton, View.GONE);
            }
        }
    }

    /**
     * 刷新商城广告
     */
    private void refreshShopAdView() {
        // Created once and reused; a playlist refresh never calls this method, so the ad view
        // exists only after at least one MV refresh.
        if (null == shopAdView) {
            shopAdView = new ShopAdView(context, null);
        }
        // The shop ad view is appended at the end of the container unless it is already attached
        // there, in which case it keeps its position among the sections.
        LinearLayout parent = (LinearLayout) shopAdView.getParent();
        if (videoMainContainer == parent) {
            return;
        }
        if (null != parent) {
            parent.removeView(shopAdView);
        }
        videoMainContainer.addView(shopAdView);
    }

    /**
     * 刷新相关播放列表
     *
     * @param threePlayList
     * @param title
     * @param onClickListener
     */
    private void refreshThreeVideoList(List<PlayListEntity> threePlayList,
                                       String title, OnClickListener onClickListener, ListInfo listInfo) {
        if (null == threePlayListView) {
            threePlayListView = new ThreePlayListView(context, null);
        }
        // Children are attached only on the first refresh after a mode change, an empty list
        // included, so they keep their order and later refreshes in the same mode find them in
        // videoMainContainer. Adding it again would throw because it already has a parent.
        if (!isVideoMode) {
            if (MODE_PLAYLIST != displayMode) {
                videoMainContainer.addView(threePlayListView);
            }
        } else {
            if (MODE_VIDEO != displayMode) {
                videoMainContainer.addView(threePlayListView);
            }
        }
        // An empty list hides the view.
        if (null == threePlayList || 0 >= threePlayList.size()) {
            ViewUtils.setViewState(threePlayListView, View.GONE);
            return;
        }
        // Rebinding happens before the view is shown, so it never appears with the previous mode's
        // data.
        threePlayListView.refreshView(threePlayList, title, onClickListener, listInfo);
        ViewUtils.setViewState(threePlayListView, View.VISIBLE);
    }

    /**
     * 刷新视频列表1
     *
     * @param videoList
     * @param title
     * @param onClickListener
     */
    private void refreshVideoListOne(List<PlayEntity> videoList, String title,
                                     OnClickListener onClickListener, ListInfo listInfo) {
        if (null == relatedVideoViewOne) {
            relatedVideoViewOne = new RelatedVideoView(context, null);
        }
        // Uses the same attach-once-per-mode rule as refreshThreeVideoList, which keeps the
        // sections in their call order within videoMainContainer.
        if (!isVideoMode) {
            if (MODE_PLAYLIST != displayMode) {
                videoMainContainer.addView(relatedVideoViewOne);
            }
        } else {
            if (MODE_VIDEO != displayMode) {
                videoMainContainer.addView(relatedVideoViewOne);
            }
        }
        // A null or empty list hides the section but leaves it attached, so a later non-empty
        // refresh in the same mode only needs to show it.
        if (null == videoList || 0 >= videoList.size()) {
            ViewUtils.setViewState(relatedVideoViewOne, View.GONE);
            return;
        }
        relatedVideoViewOne.refreshView(videoList, title, onClickListener, listInfo);
        ViewUtils.setViewState(relatedVideoViewOne, View.VISIBLE);
    }

    /**
     * 刷新视频列表2
     *
     * @param videoList
     * @param title
     * @param onClickListener
     */
    private void refreshVideoListTwo(List<PlayEntity> videoList, String title,
                                     OnClickListener onClickListener, ListInfo listInfo) {
        if (null == relatedVideoViewTwo) {
            relatedVideoViewTwo = new RelatedVideoView(context, null);
        }
        // Uses the same attach rule as the other sections. In MV mode this section lands after the
        // shop ad because refreshShopAdView appends the ad first.
        if (!isVideoMode) {
            if (MODE_PLAYLIST != displayMode) {
                videoMainContainer.addView(relatedVideoViewTwo);
            }
        } else {
            if (MODE_VIDEO != displayMode) {
                videoMainContainer.addView(relatedVideoViewTwo);
            }
        }
        // Empty input hides the section, as in the other two list sections.
        if (null == videoList || 0 >= videoList.size()) {
            ViewUtils.setViewState(relatedVideoViewTwo, View.GONE);
            return;
        }
        relatedVideoViewTwo.refreshView(videoList, title, onClickListener, listInfo);
        ViewUtils.setViewState(relatedVideoViewTwo, View.VISIBLE);
    }

    /**
     * 获取当前收藏状态
     *
     * @return
     */
    public boolean isCollect() {
        // The button's selected flag is the only store of the collect state here. The method
        // returns false only when the button was not found in the layout.
        if (null != collectButton) {
            return collectButton.isSelected();
        } else {
            return false;
        }
    }

    /**
     * 获取点赞状态
     *
     * @return
     */
    public boolean isGrantMv() {
        // As with isCollect, the selected flag on the like button is the state, and refreshGrantMv
        // sets it.
        if (null != grantMvButton) {
            return grantMvButton.isSelected();
        } else {
            return false;
        }
    }

    public void onDestroy() {
        // Drops the references to the host and to the listener, then destroys the child views that
        // own resources. After this the refresh methods must not be called, because the containers
        // and child views they use are null.
        context = null;
        callback = null;
        onClickListener = null;
        if (null != videoMainContainer) {
            // The sections are detached from the container before each one is told to release its
            // resources.
            videoMainContainer.removeAllViews();
        }
        videoMainContainer = null;

        if (null != artistsContainer) {
            artistsContainer.removeAllViews();
        }
        artistsContainer = null;

        if (null != scrollVideoView) {
            scrollVideoView.onDestroy();
        }
        scrollVideoView = null;
        if (null != bannerAdView) {
            bannerAdView.onDestroy();
        }
        bannerAdView = null;

        if (null != relatedVideoViewOne) {
            relatedVideoViewOne.onDestroy();
        }
        relatedVideoViewOne = null;
        if (null != relatedVideoViewTwo) {
            relatedVideoViewTwo.onDestroy();
        }
        relatedVideoViewTwo = null;
        if (null != threePlayListView) {
            threePlayListView.onDestroy();
        }
        threePlayListView = null;
        if (null != shopAdView) {
            shopAdView.onDestroy();
        }
        shopAdView = null;
        if (null != loadingImageView) {
            loadingImageView.onDestroy();
        }
        loadingImageView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passes a very large AT_MOST bound whatever the parent gave, so the panel
        // measures to its full content height, for example inside a scrolling parent. The shift by
        // 2 gives 536870911, which fits in the 30 size bits of a MeasureSpec, whose top two bits
        // hold the mode.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * 刷新收藏按钮状态
     */
    public void refreshCollect(boolean isCollect) {
        // Called back after the host finishes a collect toggle; the guard skips the update only if
        // the button is missing from the layout.
        if (null != collectButton) {
            collectButton.setSelected(isCollect);
        }
    }

    /**
     * 刷新加载失败数据
     *
     * @param type
     */
    public void refreshFialedData(int type, int mediaId, int source) {
        // Only stores the values; they are used when the user taps the reload area shown by
        // setPageState(1).
        this.reloadType = type;
        this.reloadId = mediaId;
        this.reloadSource = source;
    }

    /**
     * 刷新点赞按钮状态
     */
    public void refreshGrantMv(boolean isGrant) {
        // Sets the like button's selected state after the host resolves a like action; isGrantMv
        // reads it back.
        if (null != grantMvButton) {
            grantMvButton.setSelected(isGrant);
        }
    }

    /**
     * MV刷新数据
     */
    public void refreshMvDetailView(VideoDetailEntity videoDetailEntity) {
        // The mode and artist-hint fields are set before refreshArtists because it reads isVchart,
        // isUp and rank.
        isVideoMode = true;
        isVchart = videoDetailEntity.isIsVchart();
        isUp = videoDetailEntity.isUp();
        rank = videoDetailEntity.getRank();
        // mediaId is set here so the ListInfo objects built below, and later
        // refreshVideoHScrollMvList calls, carry the video id.
        mediaId = videoDetailEntity.getVideoId();
        // 刷新艺人列表
        refreshArtists(videoDetailEntity.getArtists());
        // 刷新描述信息
        refreshDesc(videoDetailEntity);
        // 刷新同艺人其他MV播放列表
        scrollVideoView.refreshView(isVideoMode,
                videoDetailEntity.getArtistOtherVideos(), 0, "同艺人其他MV:",
                onClickListener, new ListInfo(mediaId, ListInfo.TYPE_ARTIST_OTHER_VIDEOS, isVideoMode,
                        "同艺人其他MV", videoDetailEntity.getArtistOtherVideos()));
        // 刷新广告位
        bannerAdView.show(getResources().getString(R.string.mv_bannber_id),
                mediaId, VideoPlayerActivity.PLAY_TYPE_MV);
        // 清空主容器的子元素
        if (MODE_PLAYLIST == displayMode) {
            // A container filled in playlist mode is cleared, so the next four calls see
            // displayMode still at MODE_PLAYLIST and re-attach their views in MV order:
            // most-watched list, related playlists, shop ad, then guess-you-like.
            videoMainContainer.removeAllViews();
        }
        // 刷新视频列表1
        refreshVideoListOne(videoDetailEntity.getMostPeopleVideos(),
                "大部分人还看了:", onClickListener, new ListInfo(mediaId, ListInfo.TYPE_VIDEO_LIST,
                        isVideoMode, "大部分人还看了"));
        // 刷新相关播放列表
        refreshThreeVideoList(videoDetailEntity.getRelatedPlayList(),
                "收录这首MV的悦单:", onClickListener, new ListInfo(mediaId, ListInfo.TYPE_RELATED_PLAYLIST, isVideoMode,
                        "收录这首MV的悦单"));
        // 刷新商城广告
        refreshShopAdView();
        // 刷新视频列表2
        refreshVideoListTwo(videoDetailEntity.getRelatedVideos(), "猜你喜欢:",
                onClickListener, new ListInfo(mediaId, ListInfo.TYPE_GUESS_LIKE, isVideoMode,
                        "猜你喜欢"));
        // Restores the like button's visibility, which a playlist refresh sets to GONE.
        refreshGrantMvBtn(videoDetailEntity);
        playlistButton
                .setImageResource(R.drawable.video_control_add_playlist_selector);
        // Set last so the section methods above compared against the previous mode.
        displayMode = MODE_VIDEO;
    }

    /**
     * 刷新播放列表视频详情信息
     *
     * @param playListDetailEntity
     */
    public void refreshPlayListDetailView(
            PlayListDetailEntity playListDetailEntity) {
        // isUp and rank are not reset here, so the artist views keep the values from the last MV
        // refresh.
        isVideoMode = false;
        isVchart = playListDetailEntity.isIsVchart();
        mediaId = playListDetailEntity.getPlayListId();
        // 刷新艺人列表
        refreshArtists(VideoPlayManager.getInstance().getPlayingMvArtists());
        // 刷新描述信息
        refreshDesc(playListDetailEntity);
        // 刷新悦单列表
        scrollVideoView.refreshView(isVideoMode,
                playListDetailEntity.getPlayListVideos(), mediaId, "悦单列表:",
                onClickListener, new ListInfo(mediaId, ListInfo.TYPE_VIDEO_LIST, isVideoMode,
                        "悦单列表", playListDetailEntity.getPlayListVideos()));
        // 刷新广告位
        bannerAdView.show(getResources().getString(R.string.mv_bannber_id),
                mediaId, VideoPlayerActivity.PLAY_TYPE_PLAYLIST);
        // 清空主容器的子元素
        if (MODE_VIDEO == displayMode) {
            // A container filled in MV mode is cleared, which also detaches the shop ad. Playlist
            // mode then attaches only three sections: similar playlists, most-watched and
            // guess-you-like.
            videoMainContainer.removeAllViews();
        }
        refreshThreeVideoList(playListDetailEntity.getSimilarityPlayList(),
                "相似悦单:", onClickListener, new ListInfo(mediaId, VideoPlayManager.getInstance().getPlayingId(), ListInfo.TYPE_SIMILAR_PLAYLIST, isVideoMode,
                        "相似悦单"));
        // These two ListInfo objects take the playing id from VideoPlayManager, while the
        // similar-playlist one is given both the playlist id and the playing id.
        refreshVideoListOne(playListDetailEntity.getMostPeopleVideos(),
                "大部分人还看了", onClickListener, new ListInfo(VideoPlayManager.getInstance().getPlayingId(), ListInfo.TYPE_VIDEO_LIST, isVideoMode, "大部分人还看了"));
        refreshVideoListTwo(playListDetailEntity.getRelatedVideos(), "猜你喜欢:",
                onClickListener, new ListInfo(VideoPlayManager.getInstance().getPlayingId(), ListInfo.TYPE_GUESS_LIKE, isVideoMode,
                        "猜你喜欢"));
        // Swaps button three's icon to match the grant branch that the click handler takes when no
        // MV is playing.
        playlistButton.setImageResource(R.drawable.video_grant_selector);
        ViewUtils.setViewState(grantMvButton, View.GONE);
        displayMode = MODE_PLAYLIST;
    }

    /**
     * 设置数据
     *
     * @param videoShopAdEntity
     */
    public void refreshShopAdMvRec(VideoShopAdEntity videoShopAdEntity) {
        // Only the first ad in the list is shown. A null entity, a null list or an empty list
        // hides the ad view.
        if (null != videoShopAdEntity
                && null != videoShopAdEntity.getAdList()
                && videoShopAdEntity.getAdList().size() > 0) {
            ViewUtils.setViewState(shopAdView, View.VISIBLE);
            // shopAdView is null until the first MV refresh creates it, so the data call is
            // skipped before that.
            if (null != shopAdView) {
                shopAdView.setData(videoShopAdEntity.getAdList().get(0));
            }
        } else {
            ViewUtils.setViewState(shopAdView, View.GONE);
        }
    }

    /**
     * 刷新水平滚动视频列表（同艺人其它MV或者悦单列表）
     *
     * @param videoList
     */
    public void refreshVideoHScrollMvList(List<PlayEntity> videoList) {
        // Rebuilds only the horizontal list, using the same title, id and ListInfo type that the
        // last full refresh used for the current mode.
        if (!isVideoMode) {
            scrollVideoView.refreshView(isVideoMode, videoList, mediaId, "悦单列表:",
                    onClickListener, new ListInfo(mediaId, ListInfo.TYPE_VIDEO_LIST, isVideoMode, "悦单列表", videoList));
        } else {
            scrollVideoView.refreshView(isVideoMode, videoList, 0,
                    "同艺人其他MV:", onClickListener, new ListInfo(mediaId, ListInfo.TYPE_ARTIST_OTHER_VIDEOS, isVideoMode,
                            "同艺人其他MV", videoList));
        }
    }

    /**
     * 刷新艺人的VIP提示
     */
    public void refreshVrankHint() {
        // Visits every child, hidden ones included, and casts each one to ArtistView;
        // refreshArtists adds only ArtistView children.
        if (null != artistsContainer) {
            int count = artistsContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                ((ArtistView) artistsContainer.getChildAt(i)).refreshVipHint();
            }
        }
    }

    /**
     * 设置加载布局高度
     *
     * @param height
     */
    public void setLoadingHeight(int height) {
        // Both layouts get the same height, so the loading and failed states take the same space.
        // The LayoutParams casts require both layouts to sit in a LinearLayout parent.
        LayoutParams lp = (LayoutParams) loadFailedLayout.getLayoutParams();
        lp.height = height;
        loadFailedLayout.setLayoutParams(lp);
        LayoutParams lpLoading = (LayoutParams) loadingLayout.getLayoutParams();
        lpLoading.height = height;
        loadingLayout.setLayoutParams(lpLoading);
    }

    /**
     * 设置监听
     *
     * @param videoPlayCallback
     */
    public void setMvDetailInterface(VideoPlayActionListener videoPlayCallback) {
        // Must be set before any tap that reaches callback, and before refreshMvDetailView or
        // refreshPlayListDetailView are followed by a more-button tap, since the popup asks
        // callback for its anchor.
        callback = videoPlayCallback;
    }

    /**
     * 设置页面的状态：0加载中，2加载成功，1加载失败
     */
    public void setPageState(int state) {
        // Exactly one of the three layouts is visible per state. Any value other than 0, 1 or 2
        // changes nothing.
        if (state == 0) {// 加载数据
            ViewUtils.setViewState(loadFailedLayout, View.GONE);
            ViewUtils.setViewState(contentLayout, View.GONE);
            ViewUtils.setViewState(loadingLayout, View.VISIBLE);
            if (null != loadingImageView) {
                // The loading animation runs only in state 0 and is cancelled on success or
                // failure. The null checks also cover calls made after onDestroy.
                loadingImageView.show();
            }
        } else if (2 == state) {
            ViewUtils.setViewState(loadFailedLayout, View.GONE);
            ViewUtils.setViewState(loadingLayout, View.GONE);
            if (null != loadingImageView) {
                loadingImageView.cancle();
            }
            ViewUtils.setViewState(contentLayout, View.VISIBLE);
        } else if (1 == state) {// 加载数据失败
            // The failure image is set again on each failure, then the content and loading layouts
            // are hidden before the failure layout is shown.
            ViewUtils.setImageResource(loadFailedImage,
                    R.mipmap.net_none_icon_blackbg);
            ViewUtils.setViewState(contentLayout, View.GONE);
            ViewUtils.setViewState(loadingLayout, View.GONE);
            if (null != loadingImageView) {
                loadingImageView.cancle();
            }
            ViewUtils.setViewState(loadFailedLayout, View.VISIBLE);
        }
    }
}
