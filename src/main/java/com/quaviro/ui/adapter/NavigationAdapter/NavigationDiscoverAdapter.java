/*
 * Binds a list of navigation entries into RecyclerView rows that show a title and an optional
 * bubble icon, and turns a tap on a row into a screen change. On a tap, the entry's extend style
 * goes to TitleBarHelper.checkJumpStyle, which calls back one JumpListener method, and that method
 * opens the matching screen. Every jump casts the stored context to Activity or BaseActivity, so
 * the adapter only works when it is built with such an activity. onDestory clears the context and
 * inflater, so it belongs at the end of the adapter's use.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.task.entity.NavigationEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.NavigationListFragment;
import com.quaviro.ui.fragment.navigation.NavigationPrefectureFragment;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class NavigationDiscoverAdapter extends RecyclerView.Adapter<NavigationDiscoverAdapter.Holder>{

    /**
     * Must be an Activity, and a BaseActivity for the prefecture, web, playlist, live room and
     * product order jumps; any other Context makes the tap throw a ClassCastException at the cast.
     */
    private Context yContext;
    private LayoutInflater yInflater;
    /**
     * Kept by reference, so changes the caller makes to this list are what getItemCount and the
     * binds see.
     */
    private List<NavigationEntity> yListEntity;

    public NavigationDiscoverAdapter(List<NavigationEntity> list, Context context) {
        this.yListEntity = list;
        this.yContext = context;
        this.yInflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        return new Holder(yInflater.inflate(R.layout.item_navigation_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tv_diacover_title.setText(yListEntity.get(position).getTitle());
        // The GONE branch is needed because holders are recycled; without it a row with no bubble
        // type would keep the icon of the entry last bound to that holder.
        if(!TextUtils.isEmpty(yListEntity.get(position).getBubbleType())){
            ViewUtils.setSimpleDraweeView(holder.sdv_diacover_bubbleType, yListEntity.get(position).getBubbleIcon());
            ViewUtils.setViewState(holder.sdv_diacover_bubbleType, View.VISIBLE);
        }else{
            ViewUtils.setViewState(holder.sdv_diacover_bubbleType, View.GONE);
        }

        // The listener is replaced on every bind and reads the entry at the bind-time position
        // when tapped, so the list must not change without a notify and rebind.
        ViewUtils.setClickListener(holder.navigation_discover_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NavigationEntity entity = yListEntity.get(position);
                // Reports an analytics event with the entry title as its label before navigating.
                MobclickAgent.onEvent(yContext, "2016_navigation_find", entity.getTitle());
                // The extend style picks which single callback below runs; a null extend would
                // throw here before any callback.
                TitleBarHelper.checkJumpStyle(entity.getExtend().getStyle(), -1, new TitleBarHelper.JumpListener() {

                    @Override
                    public void isPrefecture() {
                        NavigationPrefectureFragment.launch((BaseActivity) yContext, entity.getExtend().getUrl(), entity.getTitle(),"", null);
                    }

                    @Override
                    public void isWeb() {
                        WebViewFragment.launch((BaseActivity) yContext, entity.getExtend().getUrl());
                    }

                    @Override
                    public void isList() {
                        // The list screen gets the whole extend object and the title through
                        // FragmentArgs under the keys "extend" and "title".
                        FragmentArgs fragmentArgs = new FragmentArgs();
                        fragmentArgs.add("extend", entity.getExtend());
                        fragmentArgs.add("title", entity.getTitle());
                        FragmentContainerActivity.launch((Activity) yContext, NavigationListFragment.class, fragmentArgs);
                    }

                    @Override
                    public void isArtist() {
                        // The artist screen gets no arguments, so it does not depend on which
                        // entry was tapped.
                        FragmentContainerActivity.launch((Activity) yContext, NavigationArtistFragment.class, null);

                    }

                    @Override
                    public void isMv() {

                    }

                    @Override
                    public void isPlaylist() {
                        FragmentContainerActivity.launch((BaseActivity) yContext, PlaylistFragment.class, null);
                    }

                    @Override
                    public void isLiveList() {
                        FragmentContainerActivity.launch((Activity) yContext, LiveListFragment.class, null);
                    }

                    @Override
                    public void isLiveRoom(int liveId) {
                        LiveActivity.launch((BaseActivity) yContext, liveId);
                    }

                    @Override
                    public void isButton() {

                    }

                    @Override
                    public void isProductOrder() {
                        FreeFlowWebViewFragment.lunch((BaseActivity) yContext, 101);
                    }

                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list directly; a null list would throw here.
        return yListEntity.size();
    }


    /**
     * Looks up the three row views once per inflated row so binds do not repeat findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder{

        RelativeLayout navigation_discover_layout;
        SimpleDraweeView sdv_diacover_bubbleType;
        TextView tv_diacover_title;

        public Holder(View itemView) {
            super(itemView);
            navigation_discover_layout = (RelativeLayout) itemView.findViewById(R.id.navigation_discover_layout);
            tv_diacover_title = (TextView) itemView.findViewById(R.id.tv_diacover_title);
            sdv_diacover_bubbleType = (SimpleDraweeView) itemView.findViewById(R.id.sdv_diacover_bubbleType);
        }
    }

    /**
     * After this, onCreateViewHolder would dereference a null inflater and every jump would get a
     * null context, so the RecyclerView must stop using the adapter first.
     */
    public void onDestory() {
        yContext = null;
        yInflater = null;
    }
}
