/*
 * Binds full-screen vertical-video pages and hands their controls back to the owning
 * VerticalVideoFragment, which does the commenting, sharing, liking and play toggling. convert
 * fills each page's picture, avatar, counts and title, then rebuilds a row of tappable artist
 * names. Touches on the click area go through one shared DoubleClickListener: a single tap toggles
 * playback and a double tap likes. Bound views are recorded by position in itemViews, which
 * callers read through getHashMap.
 */
package com.quaviro.verticalvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.verticalvideo.fragment.VerticalVideoFragment;
import com.quaviro.verticalvideo.utils.DoubleClickListener;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class VerticalVideoAdapter2 extends ExCommonAdapter<VerticalVideoDataEntity> implements View.OnClickListener, DoubleClickListener.ClickListener {
    private VerticalVideoFragment fragment;
    private DoubleClickListener gestureHelper;
    private Context context;
    /**
     * Holds the localized R.string.space text that is appended after the last artist name.
     */
    private String spaceText;

    //按位置保存的条目view
    public HashMap<Integer, View> itemViews = new HashMap<>();

    public VerticalVideoAdapter2(Context mContext, int layoutId, VerticalVideoFragment fragment) {
        super(mContext, layoutId);
        this.fragment = fragment;
        context = mContext;
        // One gesture helper serves every page and calls back onOnceClick or onDoubleClick on this
        // adapter.
        gestureHelper = new DoubleClickListener(this);
        spaceText=context.getResources().getString(R.string.space);
    }

    @Override
    public void setData(List<VerticalVideoDataEntity> mData) {
        // Routes incoming data through the base class's setDateHead instead of its setData.
        super.setDateHead(mData);
    }


    @Override
    protected void convert(RecyclerViewHolder holder, VerticalVideoDataEntity object) {
        // Each bind overwrites the entry for its position, and nothing in this class removes
        // entries.
        itemViews.put(holder.getPosition(), holder.itemView);

        holder.setViewVisiblity(R.id.iv_screenPic, View.VISIBLE);
        holder.setSimpleDraweView(R.id.iv_screenPic, object.getVerticalScreenPic());
        // The viewer's avatar is set only when logged in with loaded details; otherwise img_user
        // is left as it was.
        if (UserSession.isLogin() && UserSession.getUserDetailEntity() != null) {
            holder.setSimpleDraweView(R.id.img_user, UserSession.getUserDetailEntity().getSmallAvatar());
        }


        if (fragment.isFromHome()) {
            holder.setViewVisiblity(R.id.ll_comment_contain, View.GONE);
        } else {
            holder.setViewVisiblity(R.id.ll_comment_contain, View.VISIBLE);
        }

        //点赞和暂停

        holder.setOnTouchListener(R.id.rl_vertical_click, gestureHelper);
        holder.setViewVisiblity(R.id.ic_vertical_double_like, View.GONE);


        //发评论 评论展示
        holder.setOnClickListener(R.id.ll_comment_contain, this);
        //分享
        holder.setOnClickListener(R.id.ic_vertical_share, this);
        //发评论
        holder.setOnClickListener(R.id.ic_vertical_comment, this);
        // Counts below 10000 show as the number itself, larger ones go through division, and zero
        // or negative counts show a text label. For example, 8500 shows "8500" and 23456 shows
        // "2.3w".
        if (object.getTotalComment() > 0) {
            if (object.getTotalComment() < 10000) {
                holder.setText(R.id.tv_vertical_comment_num, object.getTotalComment());
            } else {
                holder.setText(R.id.tv_vertical_comment_num, division(object.getTotalComment()));
            }
        } else {
            holder.setText(R.id.tv_vertical_comment_num, "评论");
        }

        //点赞前面按钮
        holder.setOnClickListener(R.id.ic_vertical_like, this);
        // The separate like button stays hidden, so liking goes through ic_vertical_likestate or a
        // double tap.
        holder.setViewVisiblity(R.id.ic_vertical_like, View.GONE);
        if (object.getTotalLikes() > 0) {
            if (object.getTotalLikes() < 10000) {
                holder.setText(R.id.tv_vertical_like_num, object.getTotalLikes());
            } else {
                holder.setText(R.id.tv_vertical_like_num, division(object.getTotalLikes()));
            }
        } else {
            holder.setText(R.id.tv_vertical_like_num, "喜欢");
        }
        holder.setImageResource(R.id.ic_vertical_likestate, object.isLike() ? R.mipmap.vertical_video_like_red : R.mipmap.vertical_video_like);
        holder.setOnClickListener(R.id.ic_vertical_likestate, this);

        //设置文本内容
        TextView tv_video_name = (TextView) holder.itemView.findViewById(R.id.tv_vertical_video_name);
        tv_video_name.setText(object.getTitle());
        // The TextView must be selected for marquee scrolling to run when the layout enables it.
        tv_video_name.setSelected(true);

        //设置艺人名字
        LinearLayout vp_vertical_name = (LinearLayout) holder.itemView.findViewById(R.id.vp_vertical_name);
        initNameText(object, vp_vertical_name);
    }

    @Override
    protected int inflateItemView(int position) {
        return R.layout.item_vertical_video_list;
    }

    public void initNameText(VerticalVideoDataEntity vList, LinearLayout vp_vertical_name) {
        // The container is cleared first, so a rebound view shows only this item's names.
        vp_vertical_name.removeAllViews();
        if (vp_vertical_name.getChildCount() <= 0) {
            // Each artist becomes a TextView tagged with its id. Names are joined with "&", and
            // the last one gets the space text, so artists A and B read "A&" and then "B" followed
            // by the space text.
            for (int i = 0; i < vList.getArtists().size(); i++) {
                TextView mTabTextView = new TextView(context);
                mTabTextView.setText(vList.getArtists().get(i).getArtistName());
                mTabTextView.setTextColor(Color.WHITE);
                mTabTextView.setTextSize(12);
                mTabTextView.setGravity(Gravity.CENTER);
                mTabTextView.setTag(vList.getArtists().get(i).getArtistId());
                if (i == vList.getArtists().size() - 1) {
                    mTabTextView.setText(vList.getArtists().get(i).getArtistName() + spaceText);
                } else {
                    mTabTextView.setText(vList.getArtists().get(i).getArtistName() + "&");
                }
                mTabTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag must hold an Integer and the context must be a BaseActivity, or
                        // the casts throw ClassCastException.
                        YytApplication.getApplication().gotoUserPageFromFragment((BaseActivity) context, (Integer) mTabTextView.getTag(), true);
                    }
                });
                vp_vertical_name.addView(mTabTextView);
                // Each name wraps its width and fills the container's height.
                mTabTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }
        }

    }

    public HashMap<Integer, View> getHashMap() {
        return itemViews;
    }

    public void setyData(VerticalVideoDataEntity entity, int position) {
        // Replaces the entity in the base class's data list without notifying the adapter, so the
        // displayed page changes only after a rebind.
        data.set(position, entity);
    }

    //以万为单位，保留一位小数
    public String division(int count) {
        // The count is divided by 10000 as a float and formatted to one decimal with "w" appended.
        // For example, 23456 gives "2.3w" and 9999 rounds to "1.0w", and the decimal separator
        // follows the default locale.
        int num = 10000;

        DecimalFormat df = new DecimalFormat("0.0");
        String data = df.format(count / (float) num);
        return data + "w";
    }

    @Override
    public void onClick(View v) {
        // The comment bar and the comment icon both open comment input. The like-state icon calls
        // toLike(false), while a double tap calls toLike(true). ic_vertical_like is registered but
        // has no case, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.ll_comment_contain:
            case R.id.ic_vertical_comment:
                fragment.initEditText();
                break;

            case R.id.ic_vertical_share:
                fragment.toShare();
                break;

            case R.id.ic_vertical_likestate:
                fragment.toLike(false);
                break;

        }
    }

    @Override
    public void onOnceClick() {
        // A single tap on rl_vertical_click makes the fragment toggle playback.
        fragment.ChangePlayState();
    }

    @Override
    public void onDoubleClick() {
        fragment.toLike(true);
    }

}
