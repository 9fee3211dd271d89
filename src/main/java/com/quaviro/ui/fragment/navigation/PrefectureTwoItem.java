/*
 * A two-card row view where each card shows either a content ad or a poster with title, artists,
 * description and a play-count or date line. initView inflates the layout once and caches the
 * views. setData then fills both slots from a pair of PlayEntity values, and setIsShowDate chooses
 * the bottom line for later setData calls. Non-ad cards pass their entity to a shared
 * PlayEntityClickListener through the view tag. A null second entity hides the right slot while
 * keeping its space, and a null first entity leaves the left slot as it was.
 */
package com.quaviro.ui.fragment.navigation;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.view.MvContentAdView;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.navigation.PlayEntityClickListener;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * 频道item视图
 */
public class PrefectureTwoItem extends LinearLayout {
    private View rootView;//根布局
    private SimpleDraweeView poster, poster2;//封面
    private TextView title, title2;//标题
    private TextView artists, artists2;//演唱
    private TextView desc, desc2;//描述
    private TextView playTimes, playTimes2;//播放次数
    private Context context;
    private PlayEntity playEntity1, playEntity2;
    private StringBuilder artistsBuilder;
    private boolean showDate;
    /**
     * Fixed at construction. Value 3 hides both descriptions when the views are first inflated.
     */
    private int layoutType;
    private PlayEntityClickListener clickListener;
    private MvContentAdView adView2;
    private MvContentAdView adView1;

    /**
     * layoutType is assigned before initView, because initView reads it.
     */
    public PrefectureTwoItem(Context context, AttributeSet attrs, int defStyle, ItemListener itemListener, int layoutType) {
        super(context, attrs, defStyle);
        this.layoutType = layoutType;
        this.context = context;
        artistsBuilder = new StringBuilder();
        clickListener = new PlayEntityClickListener(this.context);
        initView();
    }

    public PrefectureTwoItem(Context context, AttributeSet attrs, ItemListener itemListener, int layoutType) {
        this(context, attrs, 0, itemListener, layoutType);
    }

    public PrefectureTwoItem(Context context, ItemListener itemListener, int layoutType) {
        this(context, null, itemListener, layoutType);
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are not applied. Index -1
        // appends it as the last child.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_navigation_prefecture_item, null);
        addView(rootView, -1);
        poster = (SimpleDraweeView)rootView.findViewById(R.id.sv_mv_pic);
        // Width-to-height ratio for both posters. For example, a 300px wide poster is drawn 170px
        // tall.
        poster.setAspectRatio(1.7647059f);
        poster2 = (SimpleDraweeView)rootView.findViewById(R.id.sv_mv_pic2);
        poster2.setAspectRatio(1.7647059f);
        title = (TextView)rootView.findViewById(R.id.tv_mv_title);
        artists = (TextView)rootView.findViewById(R.id.tv_mv_artists);
        desc = (TextView)rootView.findViewById(R.id.tv_mv_desc);
        playTimes = (TextView)rootView.findViewById(R.id.tv_mv_playtime);
        title2 = (TextView)rootView.findViewById(R.id.tv_mv_title2);
        artists2 = (TextView)rootView.findViewById(R.id.tv_mv_artists2);
        desc2 = (TextView)rootView.findViewById(R.id.tv_mv_desc2);
        playTimes2 = (TextView)rootView.findViewById(R.id.tv_mv_playtime2);
        // setData later sets description visibility again from its own type argument, so this
        // hides them only until the first non-ad card is bound.
        if (layoutType == 3) {
            ViewUtils.setViewState(desc, GONE);
            ViewUtils.setViewState(desc2, GONE);
        }
        adView2 = (MvContentAdView)rootView.findViewById(R.id.ad_mv2);
        adView1 = (MvContentAdView)rootView.findViewById(R.id.ad_mv1);
    }

    public void setData(PlayEntity one, PlayEntity two, int type) {
        // These containers are looked up on every call rather than cached in initView.
        RelativeLayout layout_mv1 = (RelativeLayout)rootView.findViewById(R.id.layout_mv1);
        RelativeLayout layout_mv2 = (RelativeLayout)rootView.findViewById(R.id.layout_mv2);
        RelativeLayout layout_mv1_1 = (RelativeLayout)rootView.findViewById(R.id.layout_mv1_1);
        RelativeLayout layout_mv2_2 = (RelativeLayout)rootView.findViewById(R.id.layout_mv2_2);
        //第一个数据不为空
        if (one != null) {
            playEntity1 = one;
            //显示下一个位置
            ViewUtils.setViewState(layout_mv2, VISIBLE);
            // An ad card shows the ad view with the entity's content ad list and hides the normal
            // card content. No click listener is attached in this branch.
            if (one.isAd()) {
                adView1.setVisibility(VISIBLE);
                adView1.show(one.getContentAdList(), true);
                layout_mv1_1.setVisibility(GONE);
            } else {
                adView1.setVisibility(GONE);
                if (clickListener != null) {
                    layout_mv1.setTag(one);
                    layout_mv1.setOnClickListener(clickListener);
                }
                layout_mv1_1.setVisibility(VISIBLE);//显示布局填充内容
                // With an empty poster URL the image is cleared.
                if (!DisplayUtils.isEmpty(one.getPosterPic())) {
                    poster.setImageURI(Uri.parse(one.getPosterPic()));
                } else {
                    poster.setImageURI((Uri) null);
                }
                // Types 3 and 6 hide the description. Any other type shows it again, so a recycled
                // row does not keep an earlier state.
                if (type == 3 || type == 6) {
                    desc.setVisibility(GONE);
                } else desc.setVisibility(VISIBLE);
                title.setText(one.getTitle());
                desc.setText(one.getDesc());
                // Uses the flag set by setIsShowDate: either the registration date or a "播放次数："
                // play-count label.
                if (showDate) {
                    playTimes.setText(one.getRegdate());
                } else {
                    //设置播放次数
                    playTimes.setText("播放次数：" + one.getTotalView());
                }
                if (one.getArtists() != null) {
                    // The builder is shared by both cards, so it is cleared before each use. Names
                    // are joined with commas, e.g. "A,B". With a null artist list the text is
                    // cleared.
                    artistsBuilder.setLength(0);
                    List<ArtistsEntity> artistsList = one.getArtists();
                    if (artistsList != null) {
                        for (int i = 0; i < artistsList.size(); i++) {
                            artistsBuilder.append(artistsList.get(i).getArtistName());
                            if (i < artistsList.size() - 1) {
                                artistsBuilder.append(",");
                            }
                        }
                    }
                    artists.setText(artistsBuilder.toString());
                } else {
                    artists.setText("");
                }
            }
        }
        //第二个数据不为空
        if (two != null) {
            playEntity2 = two;
            //显示下一个位置
            ViewUtils.setViewState(layout_mv2, VISIBLE);
            // The second card follows the same steps as the first, using the second slot's views
            // and the shared artistsBuilder.
            if (two.isAd()) {
                adView2.setVisibility(VISIBLE);
                adView2.show(two.getContentAdList(), true);
                layout_mv2_2.setVisibility(GONE);
            } else {
                adView2.setVisibility(GONE);
                if (clickListener != null) {
                    layout_mv2.setTag(two);
                    layout_mv2.setOnClickListener(clickListener);
                }
                layout_mv2_2.setVisibility(VISIBLE);//显示布局填充内容
                if (!DisplayUtils.isEmpty(two.getPosterPic())) {
                    poster2.setImageURI(Uri.parse(two.getPosterPic()));
                }
                if (type == 3 || type == 6)
                    desc2.setVisibility(GONE);
                else desc2.setVisibility(VISIBLE);
                title2.setText(two.getTitle());
                desc2.setText(two.getDesc());
                if (showDate) {
                    playTimes2.setText(two.getRegdate());
                } else {
                    //设置播放次数
                    playTimes2.setText("播放次数：" + two.getTotalView());
                }
                if (two.getArtists() != null) {
                    artistsBuilder.setLength(0);
                    List<ArtistsEntity> artistsList = two.getArtists();
                    if (artistsList != null) {
                        for (int i = 0; i < artistsList.size(); i++) {
                            artistsBuilder.append(artistsList.get(i).getArtistName());
                            if (i < artistsList.size() - 1) {
                                artistsBuilder.append(",");
                            }
                        }
                    }
                    artists2.setText(artistsBuilder.toString());
                }
            }
        } else if (two == null) {
            // INVISIBLE rather than GONE keeps the slot's width, so the first card stays at half
            // width.
            ViewUtils.setViewState(layout_mv2, View.INVISIBLE);
        }

    }

    /**
     * Only affects cards bound by later setData calls. Text already shown is not updated.
     */
    public void setIsShowDate(boolean isShowDate) {
        this.showDate = isShowDate;
    }


    /**
     * Callback type taking the tapped entity.
     */
    public interface ItemListener {
        public void itemListener(PlayEntity playEntity);
    }
}
