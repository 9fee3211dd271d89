/*
 * Shows the videos a given user uploaded as a two-column grid with pull-to-refresh paging. The
 * static launcher packs the user id and the source page path into the fragment arguments.
 * initRefreshView reads the id back and sets the title bar, requestMainListData fetches each page
 * for that id, and parseModel2Entity toggles the empty placeholder before the base class turns the
 * model into rows.
 */
package com.quaviro.ui.fragment.personalpage;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.List;

public class UserUpLoadPlayFragment extends RefreshRecyclerViewFragment<NavigationListModel, PlayEntity> {
    /**
     * Starts at -1 and is replaced from the arguments in initRefreshView; each page request sends
     * whatever value it holds at that moment.
     */
    int userId = -1;

    public static void lunch(BaseActivity activity, int userId, String fromPagePath) {
        FragmentArgs args = new FragmentArgs();
        args.add("userId", userId);
        args.add("extra_from_page_path", fromPagePath);
        VideoContainerActivity.launch(activity, UserUpLoadPlayFragment.class, args);
    }

    @Override
    protected ExCommonAdapter<PlayEntity> getExCommonAdapter() {
        return new NavigationListAdapter(getActivity(), -1, this.pagePath);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_navigation_list;
    }

    @Override
    protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(recyclerView, refreshLayout);
        // Gutters are 1.5dp on each side of the seam between the two columns, and 10dp on the
        // outer edges and above the first row.
        final int perWidth = DisplayUtils.dip2px(getActivity(), 1.5F);
        final int height = DisplayUtils.dip2px(getActivity(), 10.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The child's position decides both row and side. Positions 0 and 1 form the first
                // row and get the 10dp top gap. Even positions are the left column (10dp left,
                // 1.5dp right) and odd ones the right column, so position 3 gets left 1.5dp, right
                // 10dp and no top offset.
                int column = parent.getChildPosition(view);
                if (parent.getChildPosition(view) < 2) {
                    outRect.top = height;
                }
                if (column % 2 == 0) {
                    outRect.left = height;
                    outRect.right = perWidth;
                } else {
                    outRect.right = height;
                    outRect.left = perWidth;
                }
            }
        });
    }

    @Override
    protected void initRefreshView() {
        super.initRefreshView();
        Bundle arguments = getArguments();
        // Bundle.getInt yields 0 when the key is absent, and the arguments are not null-checked
        // here, so the fragment relies on being created with them, as the launcher does.
        this.userId = arguments.getInt("userId");
        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_title_right), "上传的视频", R.mipmap.title_search_icon, null, findViewById(R.id.common_title_main));
    }

    @Override
    public List<PlayEntity> parseModel2Entity(Object data) {
        // Every parsed page is checked. An empty one shows the placeholder; a non-empty one passes
        // state 8 to the empty-state layout.
        if (((NavigationListModel) data).getData().size() == 0) {
            showNoData(R.mipmap.empty_play, R.string.message_MV_text);
        }else{ViewUtils.setViewState(findViewById(R.id.layoutEmpty), 8);
        }
        return super.parseModel2Entity(data);
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String next, int count) {
        // The page cursor and size come from the base class, and the request is tied to the userId
        // read from the arguments.
        ApiRequests.getUserMV(this, getTaskListener(), 0, next, count, this.userId);
    }
}
