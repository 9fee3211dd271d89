/*
 * Shows a user's profile page as a recycler view: the header holds avatar, nickname, description,
 * follow and fan counts, a favourites block and the uploaded videos, and the footer holds a grid
 * of created playlists. requestData reads the friend id from the arguments and sends the profile
 * request with action id 0. querySuccess stores the reply, and setData then fills the title bar,
 * header, video adapter and playlist adapter in that order. The follow button sends create or
 * delete requests with action ids 100 and 101, and their replies flip the button image and the
 * cached subscription flag. onClick sends taps on header, footer and playlist posters to other
 * screens, passing the user's uid or friendId.
 */
package com.quaviro.ui.fragment.personalpage;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.PlayListEntity;
import com.quaviro.task.entity.UserInfoDataEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.UserInfoModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.EditHeadImgFragmentContainerActivity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.my.MainCollectionFragment;
import com.quaviro.ui.fragment.my.UserInfoEditFragment;
import com.quaviro.ui.fragment.navigation.MyGridView;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserPersonalPageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Profile data from the last successful action-0 reply, and null until one arrives. setData,
     * onClick and the follow handler all read it without a null check.
     */
    private UserInfoDataEntity userInfo;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Wrapper around userInfo; setData does nothing while it is null, and initTitle and the avatar
     * click read the nickname, avatar and description from it.
     */
    private UserInfoModel userInfoModel;
    private UserPersonalPageFragment.PlayListAdapter playListAdapter;

    /**
     * Stays -1 unless the fragment has arguments; requestData resets it before each request. It is
     * passed to the profile request and to the follow, fans and upload screens.
     */
    private int friendId = -1;
    /**
     * Set to true in requestData whenever arguments are present. While true the follow button is
     * shown and works; while false the avatar becomes clickable instead.
     */
    private boolean isSelf = false;
    private View headerView;
    private int screenWidth;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView descView;
    private TextView followCountView;
    private TextView followTitleView;
    private TextView fansCountView;
    private TextView fansTitleView;
    private ImageButton followButton;
    private SimpleDraweeView vipImage;
    private SimpleDraweeView likeAvatar;
    private TextView likeTitle;
    private TextView likeVideoCount;
    private TextView likePlayListCount;
    private TextView moreLikeView;
    private TextView playListTitle;
    private TextView morePlayListView;
    private GridView playListGrid;
    /**
     * Footer inflated in initLayout and added to the recycler view; initPlayList hides all of it
     * when the user has no playlists.
     */
    private View footerView;
    private ExRecyclerView recyclerView;
    private NavigationListAdapter videoAdapter;
    private TextView videoTitle;
    private TextView moreVideoView;
    private TextView noContent;
    private TextView noContentFooter;
    private LinearLayout mvCountLayout;
    private RelativeLayout nameLayout;
    private ImageView titleLeftIcon;
    private TextView titleView;

    /**
     * 数量达到一万时以"万"为单位显示
     */
    private String getTranCount(int count) {
        // Counts of ten thousand and up are divided by 10000 and shown with one decimal place, so
        // 12345 gives "1.2万" and 123456 gives "12.3万". 9999 stays "9999".
        if (count >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            String retCount = decimalFormat.format((double) count / (double) 10000);

            return retCount + "万";
        }
        return count + "";
    }

    /**
     * 处理列表
     */
    private void initPlayList() {
        // The footer is only ever hidden here. A later reply with a positive count does not make
        // it visible again.
        if (userInfo.getPlayListCount() <= 0) {// 无数据;
            ViewUtils.setViewState(footerView, View.GONE);
        }
        // The title shows the playlist count reported by the server, which can differ from the
        // size of the list given to the adapter.
        ViewUtils.setTextView(playListTitle, "创建的悦单（" + userInfo.getPlayListCount() + "）");
        ViewUtils.setClickListener(morePlayListView, this);
        // gridview adapter
        playListAdapter.setData(userInfo.getPlayList());

    }

    /**
     * 设置标题显示数据
     */
    private void initTitle() {
        // The nickname comes from userInfoModel rather than userInfo; both point at the same data
        // object after querySuccess.
        TitleBarHelper.topTitle(this, titleLeftIcon, titleView, null, userInfoModel.getData().getNickName(), R.mipmap.title_search_icon, null,
                findViewById(R.id.common_title_main));
    }

    /**
     * 设置顶部用户信息
     */
    private void initUserInfo() {
        //头像
        ViewUtils.setSimpleDraweeView(avatarView, userInfo.getSmallAvatar());
        //会员图标
        if (!TextUtils.isEmpty(userInfo.getVipImg())) {
            // A VIP badge is drawn only when the server gives an image; otherwise the view is
            // removed from layout.
            ViewUtils.setSimpleDraweeView(vipImage, userInfo.getVipImg());
        } else {
            ViewUtils.setViewState(vipImage, View.GONE);
        }
        //昵称
        ViewUtils.setTextView(nicknameView, userInfo.getNickName());
        //desc
        if (!TextUtils.isEmpty(userInfo.getDesc())) {
            ViewUtils.setTextView(descView, userInfo.getDesc());
        } else {
            ViewUtils.setViewState(descView, View.GONE);
        }
        //关注人数
        ViewUtils.setTextView(followCountView, getTranCount(userInfo.getSubCount()));
        ViewUtils.setClickListener(followCountView, this);
        ViewUtils.setClickListener(followTitleView, this);

        //粉丝数
        ViewUtils.setClickListener(fansCountView, this);
        ViewUtils.setClickListener(fansTitleView, this);
        // Tapping the avatar opens the edit screen only on pages where isSelf is false.
        if (!isSelf) {
            ViewUtils.setClickListener(avatarView, this);
        }
        ViewUtils.setTextView(fansCountView, getTranCount(userInfo.getFanCount()));
        // 根据用户关注状态
        if (isSelf) {
            if (userInfo.isSub()) {
                ViewUtils.setImageResource(followButton, R.drawable.is_sub);
            } else {
                ViewUtils.setImageResource(followButton, R.drawable.personalpage_guanzhu_selector);
            }
        } else {
            ViewUtils.setViewState(followButton, View.GONE);
        }
        // The listener is set for every profile reply, even when the button is hidden; it acts
        // only while isSelf is true.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    // The request APIs take a list of user ids; here it always holds the one uid
                    // shown on the page.
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    list.add(userInfo.getUid());
                    // The current isSub flag decides the direction: unfollow with action id 101,
                    // follow with 100. These ids must match the branches in querySuccess.
                    if (userInfo.isSub()) {//点击取消关注
                        MobclickAgent.onEvent(getBaseActivity(), "2016_userdetail_unfollow");
                        ApiRequests.getUserDelete(UserPersonalPageFragment.this, getTaskListener(), 101, list);
                    } else {
                        MobclickAgent.onEvent(getBaseActivity(), "2016_userdetail_follow");
                        ApiRequests.getUserCreate(UserPersonalPageFragment.this, getTaskListener(), 100, list);
                    }
                }
            }
        });


    }

    /**
     * 设置个人喜欢信息显示
     */
    private void initUserLike() {
        //1喜欢的背景图
        ViewUtils.setSimpleDraweeView(likeAvatar, userInfo.getSmallAvatar());
        //喜欢的标题
        ViewUtils.setTextView(likeTitle, userInfo.getNickName() + " 喜欢的");
        //关注MV数量
        ViewUtils.setTextView(likeVideoCount, "" + userInfo.getFavoriteVideoCount());
        //关注的悦单数量
        ViewUtils.setTextView(likePlayListCount, "" + userInfo.getFavoritePlayListCount());
        // The avatar, title, video count and "more" link all lead to the same collection screen in
        // onClick. The playlist count first adds a flag, then falls through to that same launch.
        ViewUtils.setClickListener(moreLikeView, this);
        //监听
        //背景图和大标题监听显示喜欢的普通视频
        ViewUtils.setClickListener(likeAvatar, this);
        ViewUtils.setClickListener(likeTitle, this);
        //关注的视频数和点击跳到关注的悦单
        ViewUtils.setClickListener(likeVideoCount, this);
        ViewUtils.setClickListener(likePlayListCount, this);


    }

    /**
     * 设置列表
     */
    private void initVideo() {
        // Only the header section for uploaded videos is hidden when the count is zero or less; as
        // with the footer, nothing here shows it again.
        if (userInfo.getVideoCount() <= 0) {// 无数据;
            ViewUtils.setViewState(headerView.findViewById(R.id.layout_userpage_1), View.GONE);
        }
        ViewUtils.setTextView(videoTitle, "上传的视频（" + userInfo.getVideoCount() + "）");
        ViewUtils.setClickListener(moreVideoView, this);
        // The video list goes to the shared NavigationListAdapter, which fills the grid cells
        // between the header and footer.
        videoAdapter.setData(userInfo.getVideoList());
    }

    /**
     * Opens this page inside VideoContainerActivity; launchFragment below passes the same
     * "friendId" argument but uses FragmentContainerActivity.
     */
    public static void launch(BaseActivity baseActivity, int friendId) {
        FragmentArgs args = new FragmentArgs();
        args.add("friendId", friendId);
        VideoContainerActivity.launch(baseActivity, UserPersonalPageFragment.class, args);
    }

    public static void launchFragment(BaseActivity baseActivity, int friendId) {
        FragmentArgs args = new FragmentArgs();
        args.add("friendId", friendId);
        FragmentContainerActivity.launch(baseActivity, UserPersonalPageFragment.class, args);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The steps run only after a profile reply is stored. Each one writes into views found in
        // initLayout, so initLayout must have run first.
        if (userInfoModel != null) {
            //设置标题栏
            initTitle();
            //设置个人基础数据
            initUserInfo();
            //设置喜欢的信息
            initUserLike();
            //设置上传的视频
            initVideo();
            //设置上传的悦单
            initPlayList();

        }
    }

    /**
     * mvcount和昵称的相对位置
     */
    private void setViewPosition() {
        // The sizes below are scaled from a 750-pixel-wide design. On a 1080-pixel screen the
        // ratio is 1.44, so the avatar is 288 by 288 px with a 93 px left margin, and the count
        // layout starts 388 px from the left.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (screenWidth > 0) {
            float screenRatio = screenWidth / 750f;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (200 * screenRatio), (int) (200 * screenRatio));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = (int) (65 * screenRatio);
            avatarView.setLayoutParams(params);


            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The count layout stretches up to the follow button's left edge, so it sits between
            // the avatar and the button.
            params2.addRule(RelativeLayout.LEFT_OF, R.id.ib_userpage_guanzhu);
            params2.leftMargin = (int) (270 * screenRatio);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            mvCountLayout.setLayoutParams(params2);
            // The count layout becomes visible only when a width could be read; with a zero width
            // it keeps whatever visibility the layout file gives it.
            mvCountLayout.setVisibility(View.VISIBLE);


        }

    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_userpersonalpage;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        //上一个页面统计+当前页面
        StatTagBuilder.getInstance().staticFieldValue("ANDROIDYH-list-list");
        // Uses the context stored in onAttach, so onAttach must run before initLayout; the
        // playlist adapter inflates its cells with this inflater too.
        this.inflater = LayoutInflater.from(context);
        titleLeftIcon = (ImageView) findViewById(com.quaviro.ui.R.id.iv_title_left);
        titleView = (TextView) findViewById(com.quaviro.ui.R.id.tv_title);
        recyclerView = (ExRecyclerView) findViewById(com.quaviro.ui.R.id.rv_userpersonalpage);

        // Two columns. Header and footer are added to the same recycler view further down.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        final int pageRightSpace = DisplayUtils.dip2px(context, 1.5f);
        final int pageLeftSpace = DisplayUtils.dip2px(context, 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 is the header and the footer is found by its view id; both get no
                // extra spacing.
                int position = parent.getChildPosition(view);
                int viewType = view.getId();
                if (position != 0 && viewType != R.id.layout_footerView) {
                    // Odd positions get 10 dp on the left and 1.5 dp on the right, and even
                    // positions the reverse. So position 1 gets a wide left gap and position 2 a
                    // wide right gap.
                    if (position % 2 == 1) {//中线、右边
                        outRect.left = pageLeftSpace;
                        outRect.right = pageRightSpace;
                    } else {//左边
                        outRect.right = pageLeftSpace;
                        outRect.left = pageRightSpace;
                    }
                }
            }
        });
        headerView = View.inflate(getActivity(), R.layout.header_userpersonalpage, null);
        mvCountLayout = (LinearLayout) headerView.findViewById(R.id.layout_artistpage_mvcount);
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.sdv_artistpage_avator);
        nicknameView = (TextView) headerView.findViewById(R.id.tv_userpage_username);

        descView = (TextView) headerView.findViewById(R.id.tv_userpage_desc);
        followCountView = (TextView) headerView.findViewById(R.id.tv_userpage_guanzhucount);
        followTitleView = (TextView) headerView.findViewById(R.id.tv_userpage_guanzhucount_title);

        fansCountView = (TextView) headerView.findViewById(R.id.tv_userpage_fensicount);
        fansTitleView = (TextView) headerView.findViewById(R.id.tv_userpage_fensicount_title);
        followButton = (ImageButton) headerView.findViewById(R.id.ib_userpage_guanzhu);
        vipImage = (SimpleDraweeView) headerView.findViewById(R.id.tv_userpage_level);
        nameLayout = (RelativeLayout) headerView.findViewById(R.id.layout_userpage_name);
        // Needs avatarView and mvCountLayout, so it must come after their lookups above.
        setViewPosition();
        likeAvatar = (SimpleDraweeView) headerView.findViewById(R.id.sdv_userpage_userlike);
        likeTitle = (TextView) headerView.findViewById(R.id.tv_userpage_userlike);
        likeVideoCount = (TextView) headerView.findViewById(R.id.tv_userpage_likemv);
        likePlayListCount = (TextView) headerView.findViewById(R.id.tv_userpage_yuedan);
        moreLikeView = (TextView) headerView.findViewById(R.id.tv_userpage_morelike);
        videoTitle = (TextView) headerView.findViewById(R.id.tv_userpage_title);
        moreVideoView = (TextView) headerView.findViewById(R.id.tv_userpage_more_mv);
        noContent = (TextView) headerView.findViewById(R.id.no_content);
        footerView = this.inflater.inflate(R.layout.footer_userpersonalpage, null);
        playListTitle = (TextView) footerView.findViewById(R.id.tv_userpage_title_footer);
        morePlayListView = (TextView) footerView.findViewById(R.id.tv_userpage_more_mv_footer);
        noContentFooter = (TextView) footerView.findViewById(R.id.no_content_footer);
        // The grid inside the footer shows the created playlists through PlayListAdapter.
        playListGrid = (MyGridView) footerView.findViewById(R.id.gv_userpage_loadvideo_footer);
        playListAdapter = new UserPersonalPageFragment.PlayListAdapter();
        playListGrid.setAdapter(playListAdapter);
        // A transparent selector, so pressed grid cells show no highlight.
        playListGrid.setSelector(new ColorDrawable(0));
        //加载头部和尾部
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);
        // Built with the pagePath set in onAttach, so onAttach must run first.
        videoAdapter = new NavigationListAdapter(context, -1, pagePath);
        recyclerView.setAdapter(videoAdapter);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // pagePath is the page tag given to the video adapter and to the upload and player screens
        // opened from onClick.
        pagePath = "ANDROIDYH-list-list";
    }

    /**
     * 给中间一段文字着色
     */
    public void setColor(TextView v, String prefix, String highlighted, String suffix) {
        // Only the highlighted segment is coloured. For example, "收录视频" + "12" + "首" colours
        // characters 4 to 6, which is the number. The span is applied only when both prefix and
        // highlighted are non-null.
        ForegroundColorSpan FCS1 = new ForegroundColorSpan(0xFF0FC584);
        ForegroundColorSpan FCS2 = new ForegroundColorSpan(0xFFAAAAAA);
        if (v != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(prefix + highlighted + suffix);
            // An empty highlighted string still goes through setSpan, with start equal to end.
            if (prefix != null & highlighted != null) {
                style.setSpan(FCS1, prefix.length(), (prefix + highlighted).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            v.setText(style);
        }
    }

    @Override
    public void onClick(View v) {

        // Every branch below reads userInfo here, so a tap before the first profile reply would
        // dereference null.
        FragmentArgs bundle = new FragmentArgs();
        bundle.add("uid", userInfo.getUid());


        switch (v.getId()) {
            // No break: after the flag is added, control continues into the favourites cases and
            // opens the same collection screen.
            case R.id.tv_userpage_yuedan: {
                // 悦单
                bundle.add("isPlayList", true);
            }
            case R.id.sdv_userpage_userlike:
            case R.id.tv_userpage_userlike:
            case R.id.tv_userpage_likemv:
            case R.id.tv_userpage_morelike: {
                //喜欢的
                MobclickAgent.onEvent(getBaseActivity(), "2016_userdetail_keep");
                MainCollectionFragment.launch(getBaseActivity(), userInfo.getUid());

                break;
            }
            // Only reachable on pages where isSelf is false, since only then does the avatar get
            // this listener.
            case R.id.sdv_artistpage_avator: {
                FragmentArgs argument = new FragmentArgs();
                argument.add("avator", userInfoModel.getData().getSmallAvatar());
                argument.add("nickname", userInfoModel.getData().getNickName());
                argument.add("desc", userInfoModel.getData().getDesc());
                EditHeadImgFragmentContainerActivity.launch(getActivity(), UserInfoEditFragment.class, argument);
                break;
            }

            // Both the count and its title open the follow list for friendId; the fans cases below
            // do the same with "fans".
            case R.id.tv_userpage_guanzhucount:
            case R.id.tv_userpage_guanzhucount_title: {
                //关注
                UserFollowAndFansFragment.launch(getBaseActivity(), "follow", friendId);
                break;
            }
            case R.id.tv_userpage_fensicount:
            case R.id.tv_userpage_fensicount_title: {
                // 粉丝
                UserFollowAndFansFragment.launch(getBaseActivity(), "fans", friendId);
                break;
            }
            case R.id.tv_userpage_more_mv: {
                //上传的视频
                MobclickAgent.onEvent(getBaseActivity(), "2016_userdetail_more", "上传的视频");
                UserUpLoadPlayFragment.lunch(getBaseActivity(), friendId, pagePath);
                break;
            }
            case R.id.tv_userpage_more_mv_footer: {
                //上传的悦单
                MobclickAgent.onEvent(getBaseActivity(), "2016_userdetail_more", "创建的悦单");
                UserUpLoadPlayListFragment.launch(getBaseActivity(), friendId, pagePath);
                break;
            }
            // Playlist posters carry their PlayListEntity as a tag, set in
            // PlayListAdapter.getView; the instanceof check skips views without one.
            case R.id.sdv_userpersonal_loadplaylist: {
                if (v.getTag() instanceof PlayListEntity) {
                    PlayListEntity entity = (PlayListEntity) v.getTag();
                    //显示悦单详情
                    VideoPlayerFragment.launch((BaseActivity) context, entity.getPosterPic(),
                            "playlist", entity.getPlayListId(), pagePath);

                }

                break;
            }

        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Sets the same statistics tag as initLayout each time the page becomes visible again.
        StatTagBuilder.getInstance().staticFieldValue("ANDROIDYH-list-list");
    }

    @Override
    protected void queryFailed(int oprateType, int requestId, int arg1, Object data) {
        super.queryFailed(oprateType, requestId, arg1, data);
        AppLogger.info("UserPersonalPageFragment", "UserPersonalPageFragment 获取数据失败");
    }

    @Override
    protected void querySuccess(int action, int type, int connectState, Object data) {
        super.querySuccess(action, type, connectState, data);
        // Only replies with connection state 4 and non-null data are handled; all others are
        // ignored here.
        if (connectState == 4 && data != null) {
            // Action 0 is the profile request from requestData; each new reply replaces the model
            // and redraws the whole page through setData.
            if (action == 0) {
                userInfoModel = (UserInfoModel) data;
                userInfo = userInfoModel.getData();
                setData();
            } else if (101 == action) {// 取消关注
                OperatorModel model = (OperatorModel) data;
                // The cached flag changes only when the server reports success, so a failed reply
                // leaves both the image and isSub as they were.
                if (model.getData().isSuccess()) {
                    ToastUtils.showSuccessToast(getActivity().getString(R.string.subscribe_attention_delete_success));
                    // 设置图片为加入
                    ViewUtils.setImageResource(followButton, R.drawable.personalpage_guanzhu_selector);
                    userInfo.setSub(false);
                } else {
                    ToastUtils.showWarnToast(getActivity().getString(R.string.subscribe_attention_delete_failed));
                }
            } else if (100 == action) {
                OperatorModel model = (OperatorModel) data;
                if (model.getData().isSuccess()) {
                    ToastUtils.showSuccessToast(getActivity().getString(R.string.subscribe_attention_create_success));
                    // After a follow succeeds the button shows the cancel image; the next tap
                    // reads isSub true and sends the unfollow request.
                    ViewUtils.setImageResource(followButton, R.drawable.personalpage_guanzhu_cancel_selector);
                    userInfo.setSub(true);
                } else {
                    ToastUtils.showWarnToast(getActivity().getString(R.string.subscribe_attention_create_failed));
                }
            }
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        //查询用户个人信息
        friendId = -1;
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing from existing arguments.
            friendId = getArguments().getInt("friendId");
            isSelf = true;
        }
        // Action id 0 links this request to the first branch of querySuccess.
        ApiRequests.getUserPersonalInfo(this, getTaskListener(), 0, friendId);
    }

    /**
     * Feeds the footer grid from the playlist list given through setData; the list is held as
     * passed, not copied.
     */
    class PlayListAdapter extends BaseAdapter {
        List<PlayListEntity> playLists;

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid stays blank until setData gives a list;
            // getItem has no such guard.
            return playLists != null ? playLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return playLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserPersonalPageFragment.PlayListAdapter.ViewHolder viewHolder;
            // The usual holder pattern: cell views are found once when a row is inflated and
            // reused through the tag on later calls.
            if (convertView == null) {
                viewHolder = new UserPersonalPageFragment.PlayListAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.item_userpersonal_loadplaylist, null);
                viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.sdv_userpersonal_loadplaylist);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_userpersonal_loadplaylist_title);
                viewHolder.count = (TextView) convertView.findViewById(R.id.tv_userpersonal_loadplaylist_count);
                viewHolder.score = (TextView) convertView.findViewById(R.id.tv_userpersonal_loadplaylist_score);
                viewHolder.rank = (TextView) convertView.findViewById(R.id.tv_userpersonal_loadplaylist_rank);
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_userpersonal_loadplaylist);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UserPersonalPageFragment.PlayListAdapter.ViewHolder) convertView.getTag();
            }
            PlayListEntity entity = playLists.get(position);
            // An empty poster URL clears the image instead of leaving the picture of a recycled
            // cell.
            if (!DisplayUtils.isEmpty(entity.getPosterPic())) {
                viewHolder.poster.setImageURI(Uri.parse(entity.getPosterPic()));
            } else {
                viewHolder.poster.setImageURI((Uri) null);
            }
            // Keeps the poster square at whatever width the grid gives it.
            viewHolder.poster.setAspectRatio(1f);
            viewHolder.title.setText(entity.getTitle());
            setColor(viewHolder.count, "收录视频", entity.getTotalVideo() + "", "首");
            setColor(viewHolder.score, "获得积分总数：", entity.getIntegral() + "", "");
            // Ranks below 1 are shown as "无" instead of the number.
            if (entity.getRank() < 1) {
                setColor(viewHolder.rank, "实时排名：", "无", "");
            } else {
                setColor(viewHolder.rank, "实时排名：", entity.getRank() + "", "");
            }

            // The entity rides on the poster so onClick can open that playlist; the fragment
            // itself is the click listener.
            viewHolder.poster.setTag(entity);
            viewHolder.poster.setOnClickListener(UserPersonalPageFragment.this);
            return convertView;
        }

        /**
         * Replaces the list and tells the grid to redraw; initPlayList calls it on every profile
         * reply.
         */
        public void setData(List<PlayListEntity> entities) {
            playLists = entities;
            notifyDataSetChanged();
        }

        /**
         * Holds the looked-up cell views of one grid row; layout is looked up but not used by
         * getView.
         */
        class ViewHolder {
            public SimpleDraweeView poster;
            public TextView title;
            public TextView count;
            public TextView score;
            public TextView rank;
            public RelativeLayout layout;
        }

    }


}
