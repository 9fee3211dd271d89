/*
 * Shows the artists of one class as a single list indexed by initial letter, with a side bar for
 * jumping between letters. onAttach reads the class type, title and upload flag from the arguments
 * and estimates how many rows fit on one screen. requestData asks for the class's letter groups,
 * and querySuccess flattens them through makeNewList into artists and sectionMap before showList
 * binds them. sectionMap ties each initial to its index range in artists; both the side bar touch
 * handler and the scroll listener search it to move between positions and letters. Tapping an
 * artist goes through pick, which this class also offers to NavigationArtistFragment's search.
 */
package com.quaviro.ui.fragment.navigation.Artist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.NavigationArtistGroupDataEntity;
import com.quaviro.task.entity.NavigationArtistListEntity;
import com.quaviro.task.entity.model.NavigationArtistGroupModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationArtistGroupAdapter;
import com.quaviro.ui.fragment.artistsinfo.ArtistFragment;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.recyclerview.OnExScrollListener;
import com.quaviro.view.widget.NavigationArtistGroupSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationArtistGroupFragment extends BaseFragment implements NavigationArtistGroupAdapter.OnArtistGroupClickListener {
    private RecyclerView letterRecycler;
    private NavigationArtistGroupSideBar sideBar;
    private TextView letterOverlay;
    private LinearLayout letterBar;
    private boolean fromUpload = false;
    private Context context;
    private String groupType;
    private String groupTitle;
    /**
     * Holds the letter last derived from the first visible row.
     */
    private String currentLetter;
    /**
     * Holds the letter last touched on the side bar. The touch listener sets it and each
     * onScrolled clears it; while it is set, it is shown in preference to the row-derived letter
     * when the scroll state changes.
     */
    private String pendingLetter;
    /**
     * Holds the estimated number of rows per screen, computed in onAttach.
     */
    private int visibleCount;
    private LinearLayoutManager layoutManager;
    private float overlayAlpha = 1;
    private List<NavigationArtistGroupDataEntity> groups;
    /**
     * Holds the artists of all groups, flattened in the order the groups arrive; makeNewList fills
     * it.
     */
    private List<NavigationArtistListEntity> artists;
    /**
     * Maps each initial to its SectionIndex. Because it is a HashMap, iteration order is not list
     * order, and a repeated initial keeps only its last range.
     */
    private Map<String, NavigationArtistGroupFragment.SectionIndex> sectionMap;
    private LoadingDialog loadingDialog;

    /**
     * 启动方法
     */
    public static void launch(BaseActivity activity) {
        VideoContainerActivity.launch(activity, NavigationArtistGroupFragment.class, null);
    }

    /**
     * 合并各字母分组的艺人，并记录每个字母的起止位置
     */
    private void makeNewList() {
        // Both collections are cleared first, so a repeated response does not stack onto the
        // previous one.
        sectionMap.clear();
        artists.clear();
        int start = 0;
        int end;
        // Each group's range is half-open, from start up to end. For example, if A holds 3 artists
        // and B holds 2, A gets 0 to 3 and B gets 3 to 5, B's total is 5, and artists ends with 5
        // entries.
        for (NavigationArtistGroupDataEntity data : groups) {
            end = start + data.getArtistList().size();
            int totalCount = start + data.getArtistList().size();
            sectionMap.put(data.getInitial(), new NavigationArtistGroupFragment.SectionIndex(data.getInitial(), totalCount,start, end));
            artists.addAll(data.getArtistList());
            start = totalCount;
        }
    }

    private void showList() {
        layoutManager = new LinearLayoutManager(context);
        letterRecycler.setLayoutManager(layoutManager);
        NavigationArtistGroupAdapter adapter = new NavigationArtistGroupAdapter(context, NavigationArtistGroupFragment.this, artists);
        letterRecycler.setAdapter(adapter);
        View firstView = letterRecycler.getChildAt(0);

        letterRecycler.addOnScrollListener(new OnExScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int first = layoutManager.findFirstVisibleItemPosition();
                // When the scroll state changes, a letter chosen on the side bar wins; otherwise
                // the letter is found from the first visible row.
                if (!(pendingLetter == null)) {
                    sideBar.setChoosedLetter(pendingLetter);
                } else {

                    Iterator iterator = sectionMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // With the ranges above, a first visible row of 4 falls in B, since 3 <= 4
                        // < 5. An initial stored as "0" is shown on the side bar as "#".
                        if (first < ((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).endIndex && first >= ((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).startIndex) {
                            currentLetter = ((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).initial;
                            if (currentLetter.equals("0")) {
                                currentLetter = "#";
                            }
                            sideBar.setChoosedLetter(currentLetter);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement drops the side-bar letter, so later state changes fall back
                // to the visible row.
                pendingLetter = null;

            }
        });

        // The letter bar is made visible for any group type except "hot=true", and the overlay
        // starts out hidden.
        if (!"hot=true".equals(groupType)) {
            letterBar.setVisibility(View.VISIBLE);
            letterOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 点击艺人：上传选择时返回结果，否则打开艺人页
     */
    @Override
    public void callback(NavigationArtistListEntity entity) {
        // A null entity is ignored.
        if (entity != null) {
            pick(getActivity(), fromUpload, entity);
        }
    }

    /**
     * An artist picked in the directory (here or in its search): for the upload the activity ends with it as its
     * result, otherwise its artist page opens.
     */
    static void pick(Activity activity, boolean fromUpload, NavigationArtistListEntity entity) {
        if (fromUpload) {
            Intent intent = new Intent();
            // The entity goes into the result under EXTRA_ARTIST_ENTITY, the key
            // NavigationArtistFragment.onActivityResult reads back.
            intent.putExtra("EXTRA_ARTIST_ENTITY", entity);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            FragmentArgs args = new FragmentArgs();
            // The artist page receives only the artist id, under the key id.
            args.add("id", entity.getArtistId());
            VideoContainerActivity.launch(activity, ArtistFragment.class, args);
        }
    }

    /**
     * Static, so it is shared by all instances; it is reset to 100 on each side bar release.
     */
    private static int hideCountdown = 100;

    /**
     * 倒计时结束后隐藏字母提示
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 19:
                    // Each message 19 lowers the count and re-posts itself after 20 ms until the
                    // count reaches zero. Starting from 100, that is one immediate message plus 99
                    // delays, so the overlay hides about 1980 ms after release.
                    if (hideCountdown != 0) {
                        hideCountdown--;
                        sendEmptyMessageDelayed(19, 20);
                    }
                    if (hideCountdown == 0) {
                        letterOverlay.setVisibility(View.INVISIBLE);
                    }
            }
        }
    };

    @Override
    protected int inflateContentView() {
        return R.layout.frag_navigation_artistgroup;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout(LayoutInflater mInflater, Bundle savedInstanceState) {
        super.initLayout(mInflater, savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        letterRecycler = (RecyclerView) findViewById(R.id.rv_navigation_letter_artist);
        sideBar = (NavigationArtistGroupSideBar) findViewById(R.id.sidebar_navigation_letter);
        letterOverlay = (TextView) findViewById(R.id.tvlettershow_navigation_letter);
        letterBar = (LinearLayout) findViewById(R.id.layout_navigation_letter);

        // The title uses groupTitle, which onAttach has already set before the layout is built.
        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView)
                        findViewById(R.id.tv_title),
                (ImageView) findViewById(R.id.iv_title_right),
                groupTitle, R.mipmap.title_search_icon, null, findViewById(R.id.common_title_main));
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);

        sideBar.setOnTouchingLetterChangedListener(new NavigationArtistGroupSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter, int position) {
                letterOverlay.setText(letter);
                // The touched letter is kept as pendingLetter so the scroll listener does not
                // replace it with the row-derived letter.
                pendingLetter = letter;
                Iterator iterator = sectionMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // The side bar's "#" matches the "0" initial stored in sectionMap; a letter
                    // with no section causes no scroll.
                    if (!((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).initial.equals("#".equals(letter) ? "0" : letter)) {
                        continue;
                    }

                    // If visibleCount rows still fit after the section start, scrolls there,
                    // passing visibleCount as the offset argument. Otherwise it scrolls to the
                    // section's endIndex. For example, with visibleCount 6 and 5 artists, B's
                    // start of 3 plus 6 is not below 5, so it scrolls to position 5.
                    if (((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).startIndex + visibleCount < artists.size()) {
                        layoutManager.scrollToPositionWithOffset(((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).startIndex, visibleCount);
                    } else {
                        letterRecycler.scrollToPosition(((NavigationArtistGroupFragment.SectionIndex) entry.getValue()).endIndex);
                    }
                    break;
                }
            }
        });
        sideBar.setOnActionStateChangedListener(new NavigationArtistGroupSideBar.OnActionStateChangedListener() {
            @Override
            public void onActionDown() {
                // Removing a pending message 19 stops a running countdown, so the overlay stays
                // visible while the bar is touched.
                overlayAlpha = 1;
                hideHandler.removeMessages(19);
                letterOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onActionMove() {

            }

            @Override
            public void onActionUp() {
                // Restarts the countdown from 100 and drops any earlier message, so only one chain
                // of messages runs.
                hideCountdown = 100;
                hideHandler.removeMessages(19);
                hideHandler.sendEmptyMessage(19);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // groupType and groupTitle are the values NavigationArtistFragment.callback puts into the
        // arguments.
        fromUpload = getArguments().getBoolean("from_upload", false);
        groupType = getArguments().getString("groupType");
        groupTitle = getArguments().getString("groupTitle");
        // The collections are created here, before any response, so that makeNewList can clear
        // them.
        artists = new ArrayList<>();
        sectionMap = new HashMap<>();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //一屏显示的条目数
        visibleCount = dm.heightPixels / DisplayUtils.dip2px(80) - 2;
        AppLogger.i("==1","-------------------------- " + visibleCount);
    }


    @Override
    protected void queryFailed(int queryType, int status, int requestType,
                               Object exception) {
        super.queryFailed(queryType, status, requestType, exception);
        AppLogger.i("artistgroup", "请求数据失败");
        // The dialog is cancelled when any request fails.
        if (!(loadingDialog == null)){
            loadingDialog.cancel();
        }
    }

    /**
     * 请求成功，显示数据
     */
    @Override
    protected void querySuccess(int queryType, int status, int requestType,
                                Object result) {
        super.querySuccess(queryType, status, requestType, result);
        // Request type 4 with a result rebuilds the list; the dialog closes regardless.
        if (requestType == 4
                && result != null) {
            groups = ((NavigationArtistGroupModel) result).getData();
            makeNewList();
            showList();
        }
        if (!(loadingDialog == null)){
            loadingDialog.cancel();
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Without a group type, no request is sent and the dialog is never shown.
        if (!TextUtils.isEmpty(groupType)) {
            loadingDialog.show();
            ApiRequests.getArtistGroup(this, getTaskListener(),
                    0, groupType);
        }
    }

    /**
     * Holds one initial's half-open range in artists, from startIndex up to endIndex; as built by
     * makeNewList, total always equals endIndex.
     */
    class SectionIndex {
        public String initial;
        public int total;
        public int startIndex;
        public int endIndex;

        public SectionIndex(String initial, int total, int start, int end) {
            this.startIndex = start;
            this.initial = initial;
            this.total = total;
            this.endIndex = end;
        }
    }
}
