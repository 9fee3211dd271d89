/*
 * A LinearLayout widget that shows an artist's avatar and name and, optionally, a rank badge with
 * a VIP button. Each constructor inflates the layout and caches the child views.
 * refreshArtistsEntity then fills those views and gives the main area and the VIP button the same
 * click listener. When the rank is shown, it calls refreshVipHint, which picks the button text
 * from the current session user's VIP state.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

/**
 * 播放界面指定歌手显示的View
 */
public class ArtistView extends LinearLayout
{
    private TextView artistNameView, rankView, vipButton;
    private LinearLayout mainLayout;
    private SimpleDraweeView avatarView;
    private Context context;
    private View rootView;
    private ImageView arrowImage;

    public ArtistView(Context context)
    {
        super(context);
        initView(context);
    }

    public ArtistView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ArtistView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        // Because this view is passed as the root, the layout is attached to it and the returned
        // rootView is this view, so the lookups below search its new children.
        rootView = View.inflate(context, R.layout.video_artist_view, this);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_artist_main);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.img_artist);
        artistNameView = (TextView) rootView.findViewById(R.id.tv_aritst);
        rankView = (TextView) rootView.findViewById(R.id.tv_vchar_rank);
        arrowImage = (ImageView) rootView.findViewById(R.id.arrow_img);
        vipButton = (TextView) rootView.findViewById(R.id.vip_open_btn);
    }

    /**
     * @param entity    歌手信息
     * @param listener  点击监听器
     * @param showRank  是否显示Vip排名
     * @param isRankUp  排名是否上升
     * @param rankValue 排名
     */
    public void refreshArtistsEntity(ArtistsEntity entity, View.OnClickListener listener, boolean showRank, boolean isRankUp, int rankValue)
    {
        // A null entity leaves the avatar, name, tag and main-area listener as they were, but the
        // VIP button listener is still replaced below.
        if (entity != null)
        {
            ViewUtils.setSmallSimpleDraweeView(avatarView, entity.getArtistAvatar());
            ViewUtils.setTextView(artistNameView, entity.getArtistName());
            // The entity is stored as the tag so the shared listener can tell which artist was
            // clicked by reading getTag from the clicked view.
            mainLayout.setTag(entity);
            mainLayout.setOnClickListener(listener);
        }
        ViewUtils.setClickListener(vipButton, listener);
        if (showRank)
        {
            // Appending an empty string turns the int into text, for example 3 becomes "3", so
            // setText(int) is not called with a resource id.
            rankView.setText(rankValue + "");
            if (isRankUp)
            {
                // The VIP icon goes on the left and the up arrow on the right; zero means no
                // drawable on the top or bottom.
                rankView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.video_artist_vchar_icon, 0, R.mipmap.video_artist_vchar_up, 0);
            }
            else
            {
                rankView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.video_artist_vchar_icon, 0, R.mipmap.video_artist_vchar_down, 0);
            }

            refreshVipHint();
            //显示
            ViewUtils.setViewState(arrowImage, View.GONE);
            ViewUtils.setViewState(vipButton, View.VISIBLE);
            ViewUtils.setViewState(rankView, View.VISIBLE);
        }
        else
        {
            //隐藏
            ViewUtils.setViewState(arrowImage, View.GONE);
            ViewUtils.setViewState(vipButton, View.GONE);
            ViewUtils.setViewState(rankView, View.GONE);
        }
    }

    public void refreshVipHint()
    {
        UserDetailEntity userDetailEntity = UserSession.getUserDetailEntity();
        if (userDetailEntity == null)
        {
            // When no user is in the session, the first hint text is shown.
            vipButton.setText(context.getString(R.string.video_vip_vrank_1));
        }
        else
        {
            // Until VIP data has loaded, the same first hint is shown.
            if (!userDetailEntity.isVipLoad())
            {
                vipButton.setText(context.getString(R.string.video_vip_vrank_1));
            }
            else if (userDetailEntity.getVipLevel() == 1)
            {
                vipButton.setText(context.getString(R.string.video_vip_vrank_2));
            }
            else if (userDetailEntity.getVipLevel() >= 2 && userDetailEntity.getVipLevel() < 5)
            {
                vipButton.setText(context.getString(R.string.video_vip_vrank_3));
            }
            else if (userDetailEntity.getVipLevel() == 5)
            {
                vipButton.setText(context.getString(R.string.video_vip_vrank_4));
            }
        }
    }

    /**
     * All four sides get 10dp converted to pixels, not only the right side.
     */
    public void setPaddingRight()
    {
        int padding = DisplayUtils.dip2px(10);
        mainLayout.setPadding(padding, padding, padding, padding);
    }
}
