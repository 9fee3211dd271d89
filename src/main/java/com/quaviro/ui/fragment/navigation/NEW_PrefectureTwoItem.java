/*
 * A row view that shows two play entries side by side. Each entry appears either as an ad or as a
 * poster with title, play count or date, and artist text. The constructors chain to the
 * three-argument one, which creates the shared click listener, inflates the layout once and caches
 * its child views. Callers use the public setData, which stores pathKey first because the private
 * setData copies it onto each non-ad entry before tagging the layout with it. A null right entry
 * hides the right half but keeps its space; a null left entry leaves the left half unchanged.
 */
package com.quaviro.ui.fragment.navigation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.view.MvContentAdView;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.navigation.PlayEntityClickListener;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class NEW_PrefectureTwoItem extends FrameLayout {

	private View rootView;
    private SimpleDraweeView posterView1, posterView2;
    private TextView titleView1, artistsView1, playtimeView1, titleView2,
            artistsView2, playtimeView2;
	private MvContentAdView adView1,adView2;
	private PlayEntity leftPlay, rightPlay;
    /**
     * Shared by both halves for joining artist names. It is cleared with setLength(0) before each
     * join.
     */
    private StringBuilder artistsBuilder;
    private Context context;
    private boolean showRegdate;
    private PlayEntityClickListener clickListener;
    /**
     * Both flags start false. animatedPosters turns on the gif-aware poster branch, and
     * showRegdate shows the entry date instead of the play count.
     */
    private boolean animatedPosters = false;
    /**
     * Set only through the public setData, then copied onto each non-ad entry.
     */
    String pathKey;

    public NEW_PrefectureTwoItem(Context context) {
        this(context, null);
    }

    public NEW_PrefectureTwoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEW_PrefectureTwoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.artistsBuilder = new StringBuilder();
        clickListener = new PlayEntityClickListener(this.context);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_navigation_prefecture_item_play_new, this);
        posterView1 = (SimpleDraweeView) rootView.findViewById(R.id.sv_mv_pic);
        // A fixed aspect ratio makes the poster height follow its width. Both posters use the same
        // value.
        posterView1.setAspectRatio(1.7647059f);
        posterView2 = (SimpleDraweeView) rootView.findViewById(R.id.sv_mv_pic2);
        posterView2.setAspectRatio(1.7647059f);
        titleView1 = (TextView) rootView.findViewById(R.id.tv_mv_title);
        artistsView1 = (TextView) rootView.findViewById(R.id.tv_mv_artists);
        playtimeView1 = (TextView) rootView.findViewById(R.id.tv_mv_playtime);

        titleView2 = (TextView) rootView.findViewById(R.id.tv_mv_title2);
        artistsView2 = (TextView) rootView.findViewById(R.id.tv_mv_artists2);
        playtimeView2 = (TextView) rootView.findViewById(R.id.tv_mv_playtime2);

		adView2 = (MvContentAdView) rootView.findViewById(R.id.ad_mv2);
		adView1 = (MvContentAdView) rootView.findViewById(R.id.ad_mv1);
    }

    /**
     * The four layouts are looked up on every call, unlike the views cached in initView.
     */
    private void setData(PlayEntity left, PlayEntity right) {
		RelativeLayout layout_mv1 = (RelativeLayout) rootView.findViewById(R.id.layout_mv1);
		RelativeLayout layout_mv2 = (RelativeLayout) rootView.findViewById(R.id.layout_mv2);

		RelativeLayout layout_mv1_1 =(RelativeLayout) rootView.findViewById(R.id.layout_mv1_1);
		RelativeLayout layout_mv2_2 =(RelativeLayout) rootView.findViewById(R.id.layout_mv2_2);


        if (left != null) {
            leftPlay = left;
			ViewUtils.setViewState(layout_mv2,View.VISIBLE);
			// An ad entry shows the content ad with the entry's ad list and hides the poster
			// layout. Any other entry hides the ad view, sets pathKey on the entry, stores the
			// entry as the layout tag and attaches the shared click listener.
			if(leftPlay.isAd()) {
				adView1.setVisibility(View.VISIBLE);
				adView1.show(leftPlay.getContentAdList(), HomePageFragment.hasLoaded);
				layout_mv1_1.setVisibility(GONE);
			}else {
				adView1.setVisibility(View.GONE);
				left.setPathKey(pathKey);
				layout_mv1.setTag(left);
				layout_mv1.setOnClickListener(clickListener);
				layout_mv1_1.setVisibility(View.VISIBLE);
				if (animatedPosters) {
					// A null URL, or one of three characters or fewer, shows the default carousel
					// image. The suffix test is case-sensitive, so "a.gif" takes the controller
					// path and "a.GIF" goes through setImageURI.
					if (left.getPosterPic() != null && left.getPosterPic().length() > 3) {
						//根据后缀判断加载的是否为gif图片
						if ("gif".equals(left.getPosterPic().substring(left.getPosterPic().length() - 3, left.getPosterPic().length()))) {
							// An existing controller is reused as it is. A new auto-playing
							// controller for the URL is built only when none is attached.
							DraweeController draweeController = posterView1.getController();
							if (draweeController == null) {
								draweeController = Fresco.newDraweeControllerBuilder()
										.setUri(left.getPosterPic()).setAutoPlayAnimations(true).build();
							}
							posterView1.setController(draweeController);
						} else if (!DisplayUtils.isEmpty(left.getPosterPic())) {
							posterView1.setImageURI(Uri.parse(left.getPosterPic()));
						}
					} else {
						posterView1.setImageResource(R.mipmap.comm_carousel_default);
					}
				}else {
					// Without animated posters, an empty URL clears the image.
					if(!DisplayUtils.isEmpty(left.getPosterPic())) posterView1.setImageURI(Uri.parse(left.getPosterPic()));
					else posterView1.setImageURI((Uri) null);
				}
				titleView1.setText(left.getTitle());

				// showRegdate selects the date; otherwise a fixed label is followed by the total
				// view count.
				if(showRegdate){
					playtimeView1.setText(left.getRegdate());
				}else{
					playtimeView1.setText("播放次数：" + left.getTotalView());
				}
				// A non-empty subtitle takes precedence over artist names. Otherwise names are
				// joined with "&" only between them, so A and B give "A&B", and a null artist list
				// clears the text.
				if (TextUtils.isEmpty(left.getSubTitle())) {
					if (left.getArtists() != null) {
						artistsBuilder.setLength(0);
						List<ArtistsEntity> ars = left.getArtists();
						if(ars != null) {
							for(int i = 0; i < ars.size(); i++) {
								artistsBuilder.append(ars.get(i).getArtistName());
								if(i < ars.size() - 1) artistsBuilder.append("&");
							}
						}
						artistsView1.setText(artistsBuilder.toString());
					} else {
						artistsView1.setText("");
					}
				} else {
					artistsView1.setText(left.getSubTitle());
				}
			}
        }

        // Follows the same steps as the left entry, except artist names are joined with commas, so
        // A and B give "A,B".
        if (right != null) {
            rightPlay = right;
			ViewUtils.setViewState(layout_mv2,View.VISIBLE);
			if(rightPlay.isAd()) {
				adView2.setVisibility(View.VISIBLE);
				adView2.show(rightPlay.getContentAdList(), HomePageFragment.hasLoaded);
				layout_mv2_2.setVisibility(GONE);
			} else {
				adView2.setVisibility(View.GONE);
				right.setPathKey(pathKey);
				layout_mv2.setTag(right);
				layout_mv2.setOnClickListener(clickListener);

				layout_mv2_2.setVisibility(View.VISIBLE);

				if (animatedPosters) {
					if (right.getPosterPic() != null && right.getPosterPic().length() > 3) {
						if ("gif".equals(right.getPosterPic().substring(right.getPosterPic().length() - 3, right.getPosterPic().length()))) {
							// Same reuse rule as the left poster: a new controller is built only
							// when the view has none.
							DraweeController draweeController2 = posterView2.getController();
							if (draweeController2 == null) {
								draweeController2 = Fresco.newDraweeControllerBuilder()
										.setUri(right.getPosterPic()).setAutoPlayAnimations(true).build();
							}
							posterView2.setController(draweeController2);
						} else if (!DisplayUtils.isEmpty(right.getPosterPic())) {
							posterView2.setImageURI(Uri.parse(right.getPosterPic()));
						}
					} else {
						posterView2.setImageResource(R.mipmap.comm_carousel_default);
					}
				}else {
					if(!DisplayUtils.isEmpty(right.getPosterPic())) posterView2.setImageURI(Uri.parse(right.getPosterPic()));
					else posterView2.setImageURI((Uri) null);
				}
				titleView2.setText(right.getTitle());
				if(showRegdate){
					playtimeView2.setText(right.getRegdate());
				}else{
					playtimeView2.setText("播放次数：" + right.getTotalView());
				}
				if (TextUtils.isEmpty(right.getSubTitle())) {
					if (right.getArtists() != null) {
						artistsBuilder.setLength(0);
						List<ArtistsEntity> ars = right.getArtists();
						if(ars != null) {
							for(int i = 0; i < ars.size(); i++) {
								artistsBuilder.append(ars.get(i).getArtistName());
								if(i < ars.size() - 1) artistsBuilder.append(",");
							}
						}
						artistsView2.setText(artistsBuilder.toString());

					} else {
						artistsView2.setText("");
					}
				} else {
					artistsView2.setText(right.getSubTitle());
				}
			}

        } else if (right == null) {
			// INVISIBLE rather than GONE, so the right half keeps its space in the layout.
			ViewUtils.setViewState(layout_mv2,View.INVISIBLE);
        }
    }

    /**
     * Either entry may be null, and a null pathKey is copied onto entries as null.
     */
    public void setData(PlayEntity left, PlayEntity right,String pathKey) {
        this.pathKey = pathKey;
        setData(left, right);
    }
}
