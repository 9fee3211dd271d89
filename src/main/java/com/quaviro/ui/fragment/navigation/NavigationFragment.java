/*
 * Builds a navigation tab screen from one NavigationModel loaded by ApiRequests.getNavigationInfo
 * under task id 100. onAttach keeps the host context and sets pagePath. onCreateView inflates the
 * layout and caches its views through initView. onUserVisible requests data while no model is
 * held, and a successful result runs setData, which fills in the content grid, the two top
 * buttons, the function rows with their auto-scrolling product pagers, the discover rows and the
 * banner. Taps are passed through TitleBarHelper.checkJumpStyle to JumpListener implementations
 * that open the target screen. Failed loads are retried through message 102, and onDestroy raises
 * isDestroyed so the carousel runnables stop reposting.
 */
package com.quaviro.ui.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.view.BannerWithCloseContentAdView;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.NavigationEntity;
import com.quaviro.task.entity.NavigationFunctionsProductsEntity;
import com.quaviro.task.entity.model.NavigationModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationContentAdapter;
import com.quaviro.ui.adapter.navigation.NavigationDiscoverAdapter;
import com.quaviro.ui.adapter.navigation.NavigationFunctionsPagerAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.home.MoreMvTabFragment;
import com.quaviro.ui.fragment.my.PlayHistoryFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.mv.NavigationMVFragment;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.widget.NavigationFunctionViewPager;
import com.quaviro.view.widget.NavigationScrollVeiw;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 导航Tab 模块
 */
public class NavigationFragment extends BaseFragment
{
    /**
     * Left and right slots for the first and second entries of the model's button list; their
     * click listeners are attached in initButton.
     */
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    /**
     * Icons of the two button slots, plus the page background that initContent fills from
     * getBgImg.
     */
    private SimpleDraweeView mvBg, artistBg,navigationBg;
    private TextView mvTitle, artistTitle;
    /**
     * Grid that shows getContents entries through NavigationContentAdapter; it is cached in
     * initView and nulled in onDestroy.
     */
    private MyGridView contentGrid;
    private NavigationScrollVeiw scrollView;
    private LinearLayout functionContainer;
    private LinearLayout discoverContainer;
    /**
     * Stays null until querySuccess accepts a task-100 result; onUserVisible checks for null to
     * decide whether to request.
     */
    private NavigationModel navigationModel;
    private NavigationContentAdapter contentAdapter;
    private BannerWithCloseContentAdView bannerAd;
    private NavigationDiscoverAdapter pagerAdapter;
    /**
     * Collects each product pager made by initFunction so onDestroy can call onDestory on every
     * one; it is recreated in onCreateView.
     */
    private List<NavigationFunctionViewPager> functionPagers;
    /**
     * Static, so every instance shares it; querySuccess sets it true when realTaskId is 0 and
     * initBanner passes it to the banner.
     */
    public static boolean isOfflineData = false;
    private View rootView;
    /**
     * Set first in onDestroy and read by each carousel runnable to decide whether to post itself
     * again.
     */
    private boolean isDestroyed;
    /**
     * Host from onAttach; click handlers cast it to Activity or BaseActivity, and onDestroy nulls
     * it.
     */
    private Context context;

    /**
     * Drives retries with message 102: when the network is valid it requests data, otherwise it
     * checks again in 5000 ms, so a failed load polls until a request can be sent.
     */
    private Handler retryHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (102 == msg.what)
            {
                if (NetworkUtils.isNetValid())
                {
                    requestData();
                    // Drops any other queued 102, so a second pending retry cannot fire a
                    // duplicate request.
                    retryHandler.removeMessages(102);
                }
                else
                {
                    // Reposts itself, which is what makes the 5-second polling loop.
                    sendEmptyMessageDelayed(102, 5000);
                }
            }

        }
    };
    /**
     * Used only for posting and removing the carousel runnables; its handleMessage adds nothing to
     * the base behaviour.
     */
    Handler carouselHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    /**
     * Hands the model's content ad list to the banner view, along with the offline flag that
     * querySuccess set just before setData ran.
     */
    private void initBanner()
    {
        bannerAd = (BannerWithCloseContentAdView) rootView.findViewById(R.id.bannerAdView);
        bannerAd.show(navigationModel.getData().getContentAdList(), true, isOfflineData);
    }

    /**
     * The first button fills the left slot and the second fills the right one. With one button the
     * right slot is hidden, and with a null or empty list the whole button area is hidden. The
     * listeners capture the final list and read the style when tapped.
     */
    private void initButton()
    {
        final List<NavigationEntity> buttons = navigationModel.getData().getButtons();
        if (buttons != null && buttons.size() != 0)
        {
            mvTitle.setText(buttons.get(0).getTitle());
            if (!DisplayUtils.isEmpty(buttons.get(0).getIcon()))
            {
                mvBg.setImageURI(Uri.parse(buttons.get(0).getIcon()));
            }
            ViewUtils.setClickListener(leftButton, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The first button's style decides the result: "MV" logs an event, pushes the
                    // path key and opens the MV fragment, "ARTIST" opens the artist fragment, and
                    // any other style does nothing.
                    if ("MV".equals(buttons.get(0).getExtend().getStyle()))
                    {
                        MobclickAgent.onEvent(context, "2016_navigation_mv");
                        StatTagBuilder.getInstance().addNext(buttons.get(0).getPathKey());
                        VideoContainerActivity.launch((Activity) context, NavigationMVFragment.class, null);
                    }
                    else if ("ARTIST".equals(buttons.get(0).getExtend().getStyle()))
                    {
                        VideoContainerActivity.launch((Activity) context, NavigationArtistFragment.class, null);
                    }

                }
            });
            // With exactly one button, the right slot is hidden and gets no listener.
            if(buttons.size() < 2){
                rootView.findViewById(R.id.layout_btn_right).setVisibility(View.GONE);
            }else{
                artistTitle.setText(buttons.get(1).getTitle());
                if (!DisplayUtils.isEmpty(buttons.get(1).getIcon()))
                {
                    artistBg.setImageURI(Uri.parse(buttons.get(1).getIcon()));
                }
                ViewUtils.setClickListener(rightButton, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Stays null for the ARTIST path and whenever the MV params do not exist.
                        FragmentArgs fragmentArgs = null;
                        if ("ARTIST".equals(buttons.get(1).getExtend().getStyle()))
                        {
                            MobclickAgent.onEvent(context, "2016_navigation_artist");
                            VideoContainerActivity.launch((Activity) context, NavigationArtistFragment.class, null);
                        }
                        else if ("MV".equals(buttons.get(1).getExtend().getStyle()))
                        {
                            // The arguments come from the second button's params and are passed
                            // only when those params exist. Otherwise the fragment launches with
                            // null arguments.
                            if(buttons.get(1).getExtend().getParams().isExist()){
                                fragmentArgs = new FragmentArgs();
                                fragmentArgs.add("position",buttons.get(1).getExtend().getParams().getPosition());
                                fragmentArgs.add("selected",buttons.get(1).getExtend().getParams().getSelected());
                            }
                            VideoContainerActivity.launch((Activity) context, NavigationMVFragment.class, fragmentArgs);
                        }
                    }
                });
            }
        }
        else
        {
            rootView.findViewById(R.id.navigation_btn).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the background image only when bgImg is non-empty, and replaces the grid's selector
     * with a transparent one so no default press highlight is drawn. It binds the contents list to
     * the adapter and routes item taps through EntityJumpListener.
     */
    private void initContent()
    {
        final List<NavigationEntity> contents = navigationModel.getData().getContents();
        if(!TextUtils.isEmpty(navigationModel.getData().getBgImg())){
            navigationBg.setImageURI(Uri.parse(navigationModel.getData().getBgImg()));
        }
        contentGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        contentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the same contents list given to the adapter, so grid cells
                // and entries line up one to one.
                NavigationEntity entity = contents.get(position);
                // Stamps the page path on the entry so EntityJumpListener.isPrefecture can send it
                // as extra_from_page_path.
                entity.setPagePath(pagePath);
                StatTagBuilder.getInstance().addNext(entity.getPathKey());
                MobclickAgent.onEvent(context, "2016_navigation_channel", entity.getTitle());
                TitleBarHelper.checkJumpStyle(entity.getExtend().getStyle(), -1, new EntityJumpListener(entity));

            }
        });
        contentAdapter = new NavigationContentAdapter(contents, navigationModel.getData().getTitleColor(), context);
        contentGrid.setAdapter(contentAdapter);

    }
    /**
     * Clears the container first so a new render replaces the old rows instead of appending to
     * them. It then inflates one row per discover entry, showing the bubble icon only when
     * bubbleType is non-empty.
     */
    private void initDiscover(){
        final List<NavigationEntity> discoverys = navigationModel.getData().getDiscoverys();
        discoverContainer.removeAllViews();
        for( int i = 0 ; i < discoverys.size() ; i++){
            final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_navigation_discover,null) ;
            TextView diacoverTitle = (TextView) layout.findViewById(R.id.tv_diacover_title);
            SimpleDraweeView bubbleTitle = (SimpleDraweeView) layout.findViewById(R.id.sdv_diacover_bubbleType);
            SimpleDraweeView discoverBg = (SimpleDraweeView)layout.findViewById(R.id.tv_diacover_bg);
            final NavigationEntity discover = discoverys.get(i);
            diacoverTitle.setText(discover.getTitle());
            ViewUtils.setSimpleDraweeView(discoverBg,discover.getIcon());
            if(!TextUtils.isEmpty(discover.getBubbleType())){
                ViewUtils.setViewState(bubbleTitle, View.VISIBLE);
                ViewUtils.setSimpleDraweeView(bubbleTitle,discover.getBubbleIcon());
            }else{
                ViewUtils.setViewState(bubbleTitle, View.GONE);
            }
            ViewUtils.setClickListener(layout, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MobclickAgent.onEvent(context, "2016_navigation_find", discover.getTitle());
                    // An inline listener rather than EntityJumpListener, and it differs from it:
                    // prefecture goes through NavigationPrefectureFragment.launch with the title,
                    // an empty string and pagePath, list always opens NavigationListFragment, and
                    // live list uses VideoContainerActivity.
                    TitleBarHelper.checkJumpStyle(discover.getExtend().getStyle(), -1,
                            new TitleBarHelper.JumpListener()
                            {
                                @Override
                                public void isWeb()
                                {
                                    WebViewFragment.launch((BaseActivity) context, discover.getExtend().getUrl());
                                }

                                @Override
                                public void isMv()
                                {

                                }

                                @Override
                                public void isArtist()
                                {
                                    VideoContainerActivity.launch((Activity) context, NavigationArtistFragment.class, null);
                                }

                                @Override
                                public void isPrefecture()
                                {
                                    NavigationPrefectureFragment.launch((BaseActivity) context, discover.getExtend().getUrl(), discover.getTitle(),"", pagePath);
                                }

                                @Override
                                public void isPlaylist()
                                {
                                    PlaylistFragment.launch((BaseActivity) context, pagePath);
                                }

                                @Override
                                public void isList()
                                {
                                    FragmentArgs args = new FragmentArgs();
                                    args.add("extend",discover.getExtend());
                                    args.add("title",discover.getTitle());
                                    VideoContainerActivity.launch((Activity) context, NavigationListFragment.class,args);
                                }

                                @Override
                                public void isLiveList()
                                {
                                    VideoContainerActivity.launch((Activity)context, LiveListFragment.class, null);
                                }

                                @Override
                                public void isButton()
                                {

                                }

                                @Override
                                public void isProductOrder()
                                {
                                    FreeFlowWebViewFragment.lunch((BaseActivity)context , 101);
                                }

                                @Override
                                public void isLiveRoom(int liveID)
                                {
                                    LiveActivity.launch((BaseActivity)context, liveID);
                                }
                            });
                }
            });
            // Rows are appended in list order, so the discover list order is the on-screen order.
            discoverContainer.addView(layout);
        }
    }
    /**
     * Routes a tapped product. URL and title are read from the product itself rather than from an
     * extend object. isMv, isList and isButton do nothing.
     */
    public class ProductJumpListener implements TitleBarHelper.JumpListener{
        NavigationFunctionsProductsEntity entity;

        public ProductJumpListener(NavigationFunctionsProductsEntity entity)
        {
            this.entity = entity;
        }

        @Override
        public void isWeb()
        {
            WebViewFragment.launch((BaseActivity) context, entity.getUrl());
        }

        @Override
        public void isMv()
        {

        }

        @Override
        public void isArtist()
        {
            VideoContainerActivity.launch((Activity) context, NavigationArtistFragment.class, null);
        }

        @Override
        public void isPrefecture()
        {
            // The page path here was stamped on the product in the pager's onTouch before
            // checkJumpStyle ran.
            FragmentArgs dataBundle = new FragmentArgs();
            dataBundle.add("url", entity.getUrl());
            dataBundle.add("title", entity.getTitle());
            dataBundle.add("extra_from_page_path", entity.getPagePath());
            VideoContainerActivity.launch((BaseActivity)context, NavigationPrefectureFragment.class, dataBundle);
        }

        @Override
        public void isPlaylist()
        {
            PlaylistFragment.launch((BaseActivity) context, pagePath);
        }

        @Override
        public void isList()
        {

        }

        @Override
        public void isLiveList()
        {
            VideoContainerActivity.launch((Activity)context, LiveListFragment.class, null);
        }

        @Override
        public void isButton()
        {

        }

        @Override
        public void isProductOrder()
        {
            FreeFlowWebViewFragment.lunch(((BaseActivity)context), 101);
        }

        @Override
        public void isLiveRoom(int liveID)
        {
            // Uses getBaseActivity rather than casting context, unlike the other branches.
            LiveActivity.launch(getBaseActivity(), liveID);
        }
    }
    /**
     * Routes taps from grid cells, function titles and function "more" buttons, reading the URL
     * and style from the entry's extend.
     */
    public class EntityJumpListener implements TitleBarHelper.JumpListener
    {
        NavigationEntity entity;

        public EntityJumpListener(NavigationEntity entity)
        {
            this.entity = entity;
        }

        @Override
        public void isWeb()
        {
            WebViewFragment.launch((BaseActivity) context, entity.getExtend().getUrl());
        }

        @Override
        public void isMv()
        {

        }

        @Override
        public void isArtist()
        {
            VideoContainerActivity.launch((Activity) context, NavigationArtistFragment.class, null);
        }

        @Override
        public void isPrefecture()
        {
            FragmentArgs dataBundle = new FragmentArgs();
            dataBundle.add("url", entity.getExtend().getUrl());
            dataBundle.add("title", entity.getTitle());
            dataBundle.add("extra_from_page_path",entity.getPagePath());
            VideoContainerActivity.launch((BaseActivity)context, NavigationPrefectureFragment.class, dataBundle);
        }

        @Override
        public void isPlaylist()
        {
            PlaylistFragment.launch((BaseActivity) context, pagePath);
        }

        @Override
        public void isList()
        {
            // When the extend supports a transverse slider and its params exist, this opens
            // MoreMvTabFragment with the first position wrapped in brackets (position 3 gives
            // "[3]"), the first selected parent and child keys, the URL, the type as a string, the
            // title and pagePath. When the params are missing nothing opens. Any other extend
            // records a "more" tag and opens NavigationListFragment.
            if(entity.getExtend().isSupportTransverseSlider()){
                if(entity.getExtend().getParams().isExist()){
                    // Only index 0 of the position and selected lists is read.
                    MoreMvTabFragment.launch((BaseActivity) context,
                            "[" + entity.getExtend().getParams().getPosition().get(0)+"]",
                            entity.getExtend().getParams().getSelected().get(0).getParentKey(),
                            entity.getExtend().getParams().getSelected().get(0).getChildKey(),
                            entity.getExtend().getUrl(),
                            entity.getExtend().getType() + "",
                            entity.getTitle(),
                            pagePath);
                }

            }else{
                StatTagBuilder.getInstance().addNext("more");
                FragmentArgs args = new FragmentArgs();
                args.add("extend",entity.getExtend());
                args.add("title",entity.getTitle());
                VideoContainerActivity.launch((Activity) context, NavigationListFragment.class,args);
            }

        }

        @Override
        public void isLiveList()
        {
            // Opens through FragmentContainerActivity, whereas the other listeners open the live
            // list through VideoContainerActivity.
            FragmentContainerActivity.launch((Activity)context, LiveListFragment.class, null);
        }

        @Override
        public void isButton()
        {

        }

        @Override
        public void isProductOrder()
        {
            FreeFlowWebViewFragment.lunch(((BaseActivity)context), 101);
        }

        @Override
        public void isLiveRoom(int liveID)
        {
            LiveActivity.launch(getBaseActivity(), liveID);
        }
    }

    /**
     * Builds one row per function entry, each with a title, an optional icon, an optional bubble,
     * a product pager and a "more" button. The title and the "more" button both route through
     * EntityJumpListener, and product taps go through ProductJumpListener.
     */
    private void initFunction()
    {
        final List<NavigationEntity> functions = navigationModel.getData().getFunctions();
        // Clears earlier rows and their carousel runnables so a second render does not append duplicates.
        carouselHandler.removeCallbacksAndMessages(null);
        functionContainer.removeAllViews();
        for(int i = 0 ; i < functions.size() ; i++){
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_navigation_function, null);
            TextView textView = (TextView) layout.findViewById(R.id.tv_function_title);
            SimpleDraweeView bubbleTitle = (SimpleDraweeView)layout.findViewById(R.id.sdv_bubbleType);
            SimpleDraweeView functionIcon1 = (SimpleDraweeView) layout.findViewById(R.id.tv_function_icon);
            final NavigationFunctionViewPager pager = (NavigationFunctionViewPager) layout.findViewById(R.id.vp_function_sale);
            ImageView btnMore = (ImageView)layout.findViewById(R.id.btn_function_more);
            // Registered before being configured so onDestroy reaches every pager that was
            // created.
            functionPagers.add(pager);
            final NavigationEntity function = functions.get(i);
            textView.setText(function.getTitle());
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MobclickAgent.onEvent(context, "2016_navigation_features", function.getTitle());
                    TitleBarHelper.checkJumpStyle(function.getExtend().getStyle(), -1,
                            new EntityJumpListener(function));
                }
            });
            if(!TextUtils.isEmpty(function.getIcon())){
                ViewUtils.setViewState(functionIcon1,View.VISIBLE);
                ViewUtils.setSimpleDraweeView(functionIcon1, function.getIcon());
            }else{
                ViewUtils.setViewState(functionIcon1,View.GONE);
            }
            if(!TextUtils.isEmpty(function.getBubbleType())){
                ViewUtils.setViewState(bubbleTitle, View.VISIBLE);
                ViewUtils.setSimpleDraweeView(bubbleTitle, function.getBubbleIcon());
            }else{
                ViewUtils.setViewState(bubbleTitle, View.GONE);
            }
            // Each pager gets its own adapter over that function's products, and the callback
            // stamps pagePath on the tapped product before routing it.
            pager.setAdapter(new NavigationFunctionsPagerAdapter(function.getProducts(), context,
                    new NavigationFunctionsPagerAdapter.OnFunctionClickListener()
                    {
                        @Override
                        public void onTouch(NavigationFunctionsProductsEntity entity)
                        {
                            MobclickAgent.onEvent(context, "2016_navigation_activity", entity.getTitle());
                            entity.setPagePath(pagePath);
                            // A product with no video id (a web or prefecture one) passes -1.
                            TitleBarHelper.checkJumpStyle(entity.getType(),
                                    TextUtils.isEmpty(entity.getVideoId()) ? -1 : Integer.parseInt(entity.getVideoId()),
                                    new ProductJumpListener(entity));
                        }
                    }));
            // Both callbacks are empty, so swipes trigger nothing beyond the pager's own paging.
            pager.setOnMoveTouch(new NavigationFunctionViewPager.MoveTouchListener()
            {
                @Override
                public void firstView(NavigationFunctionsProductsEntity entity)
                {
                }

                @Override
                public void secondView(NavigationFunctionsProductsEntity entity)
                {
                }
            });
            // Starts a carousel only when there is more than one product; a single-product pager
            // stays still.
            if (function.getProducts().size() > 1)
            {
                // auto-scroll the product pager until the fragment is destroyed
                carouselHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Once onDestroy has set the flag the runnable does not post itself again,
                        // which ends that pager's loop.
                        if(isDestroyed)
                        {
                            carouselHandler = null;
                        }else{
                            // Moves forward one page every 3300 ms by reposting this same
                            // runnable.
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                            carouselHandler.postDelayed(this, 3300);
                        }
                    }
                }, 3300);
            }
            ViewUtils.setClickListener(btnMore, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TitleBarHelper.checkJumpStyle(function.getExtend().getStyle(), -1,
                            new EntityJumpListener(function));
                }
            });
            // Only the last row hides its divider, so dividers sit between rows; with three
            // functions, rows 0 and 1 keep theirs.
            if(i == (functions.size()-1)){
                ViewUtils.setViewState(layout.findViewById(R.id.driver_function),View.GONE);
            }
            functionContainer.addView(layout);
        }
    }

    /**
     * Wires the search box and title-right icon to the search and play-history screens, then
     * caches the views the init methods use. It must run before setData, because those methods
     * read these fields.
     */
    private void initView()
    {
        ViewUtils.setClickListener(rootView.findViewById(R.id.ll_search_box), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VideoContainerActivity.launch(getActivity(), SearchFragment.class, null);
            }
        });
        ViewUtils.setClickListener(rootView.findViewById(R.id.iv_title_right), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VideoContainerActivity.launch(getActivity(), PlayHistoryFragment.class, null);
            }
        });
        scrollView = (NavigationScrollVeiw) rootView.findViewById(R.id.layout_navigation_scrollview);
        contentGrid = (MyGridView) rootView.findViewById(R.id.gv_content);
        artistBg = (SimpleDraweeView) rootView.findViewById(R.id.tv_content_artist_bg);
        artistTitle = (TextView) rootView.findViewById(R.id.tv_content_artist);
        leftButton = (RelativeLayout) rootView.findViewById(R.id.layout_btn_left);
        rightButton = (RelativeLayout) rootView.findViewById(R.id.layout_btn_right);
        mvBg = (SimpleDraweeView) rootView.findViewById(R.id.tv_content_mv_bg);
        mvTitle = (TextView) rootView.findViewById(R.id.tv_content_mv);
        discoverContainer = (LinearLayout)rootView.findViewById(R.id.rv_navigation_discover);
        functionContainer = (LinearLayout) rootView.findViewById(R.id.layout_navication_function);
        navigationBg = (SimpleDraweeView)rootView.findViewById(R.id.id_navigation_bg);
    }

    /**
     * Opens this fragment inside FragmentContainerActivity with no arguments.
     */
    public static void launch(BaseActivity atyCaller)
    {
        Class<?> cls = NavigationFragment.class;
        FragmentContainerActivity.launch(atyCaller, cls, null);
    }

    /**
     * Shows the scroll view and fills each section from navigationModel, so it must only run after
     * querySuccess has stored a non-null model.
     */
    private void setData()
    {
        ViewUtils.setViewState(scrollView, View.VISIBLE);
        initContent();
        initButton();
        initFunction();
        initDiscover();
        initBanner();
    }

    /**
     * Returns the same layout that onCreateView inflates directly.
     */
    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_navigation;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
    }

    /**
     * Stores the host before any view is built, so click handlers created later can cast it;
     * pagePath is set to a fixed value used by jumps and launches.
     */
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        context = activity;
        pagePath = "ANDROIDDH";

    }

    /**
     * Inflates the root directly and starts a fresh functionPagers list each time a view is
     * created, before initView caches the child views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frag_navigation, null);
        functionPagers = new ArrayList<>();
        initView();
        return rootView;
    }

    /**
     * Raises isDestroyed first so pending carousel runnables stop, calls onDestroy on the banner,
     * pagers and scroll view, and removes queued 102 messages so no retry request is sent
     * afterwards.
     */
    @Override
    public void onDestroy()
    {
        isDestroyed = true;
        context = null;
        if (contentAdapter != null)
        {
            contentAdapter = null;
        }
        if (bannerAd != null)
        {
            bannerAd.onDestroy();
            bannerAd = null;
        }
        if (contentGrid != null)
        {
            contentGrid = null;
        }
        if(functionPagers != null){
            for(NavigationFunctionViewPager pager:functionPagers){
                pager.onDestory();
            }
            functionPagers.clear();
            functionPagers = null;
        }

        if (pagerAdapter != null)
        {
            pagerAdapter.onDestory();
            pagerAdapter = null;
        }
        if (scrollView != null)
        {
            scrollView.onDestory();
            scrollView = null;
        }
        if (retryHandler != null)
        {
            retryHandler.removeMessages(102);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    protected void onFinish()
    {
        super.onFinish();
    }

    /**
     * Each time the tab becomes visible it records "DH" as the first stat item. A request is sent
     * only while no model is held, so returning after a load does not fetch again.
     */
    @Override
    protected void onUserVisible()
    {
        super.onUserVisible();
        StatTagBuilder.getInstance().firstItem("DH");
        if (navigationModel == null)
        {
            ApiRequests.getNavigationInfo(this, getTaskListener(), 100);
        }
        AppLogger.e("OperationStatisticsHelper --- DH");
    }

    /**
     * Any failure schedules a retry 5 seconds later; retryHandler then keeps polling the network
     * until it can request.
     */
    @Override
    protected void queryFailed(int taskId, int realTaskId, int status, Object loadedData)
    {
        AppLogger.i("navigation", "导航 请求数据失败");
        retryHandler.sendEmptyMessageDelayed(102, 5000);
    }

    /**
     * realTaskId 6 sends an immediate retry message, and realTaskId 0 marks the data as offline. A
     * model is accepted only when status is 4, data is non-null and taskId is 100. For example,
     * realTaskId 0 with status 4 sets the offline flag and then renders that data, and the banner
     * sees the flag because it is set before setData.
     */
    @Override
    protected void querySuccess(int taskId, int realTaskId, int status, Object loadedData)
    {
        super.querySuccess(taskId, realTaskId, status, loadedData);
        if (realTaskId == 6)
        {
            retryHandler.sendEmptyMessage(102);
        }
        if (realTaskId == 0)
        {
            isOfflineData = true;
        }
        else
        {
            isOfflineData = false;
        }
        if (status == 4 && loadedData != null && 100 == taskId)
        {
            navigationModel = (NavigationModel) loadedData;
            if (navigationModel != null)
            {
                setData();
            }
        }
    }

    /**
     * Sends the same task-100 request as onUserVisible, so querySuccess accepts its result;
     * retryHandler calls it once the network is valid.
     */
    @Override
    protected void requestData()
    {
        ApiRequests.getNavigationInfo(this, getTaskListener(), 100);
    }
}
