/*
 * Builds one carousel page per PlayEntity from the sdv_and_banner layout. Ad entries show a
 * CarouselContentAdView, and other entries show a poster image, animated when the URL ends in gif,
 * plus a click that goes to PrefectureLunboCallBack. With two or more pages, getCount reports
 * Integer.MAX_VALUE/2 so the pager can loop, and positions map onto the built pages with modulo.
 * onDestroy drops the callback and destroys every ad view made here.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.view.CarouselContentAdView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationPrefectureVPAdapter extends PagerAdapter {
    private List<View> yViews;

    /**
     * Holds the ad view of every page, shown or hidden, so onDestroy can reach each one.
     */
    private List<CarouselContentAdView> yCarouselContentAdViews;
    private PrefectureLunboCallBack yPrefectureLunboCallBack;

    public NavigationPrefectureVPAdapter(List<PlayEntity> LunboData, Context context, PrefectureLunboCallBack prefectureLunboCallBack) {
        this.yPrefectureLunboCallBack = prefectureLunboCallBack;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // datas is the caller's list itself, so the doubling below also changes that list.
        List<PlayEntity> datas = LunboData;
        // two items are doubled so the endless pager can loop
        if(datas.size() == 2){
            // A copy is appended, so [A,B] becomes [A,B,A,B]; with the copy taken first the list
            // is not read while it grows.
            datas.addAll(new ArrayList<PlayEntity>(LunboData));
        }
        yViews = new ArrayList<View>();
        yCarouselContentAdViews = new ArrayList<CarouselContentAdView>();
        for (int i = 0; i < datas.size(); i++) {
            final PlayEntity entity = datas.get(i);
            // Inflated without a parent because instantiateItem adds the page to the pager later.
            View layoutView = mInflater.inflate(R.layout.sdv_and_banner, null);
            SimpleDraweeView sdv = (SimpleDraweeView) layoutView.findViewById(R.id.sdv_bannner);
            CarouselContentAdView ccad = (CarouselContentAdView) layoutView.findViewById(R.id.cca_bannner);
            yCarouselContentAdViews.add(ccad);
            if(entity.isAd()){   //广告
                ccad.setVisibility(View.VISIBLE);
                // Ad pages get their content list and HomePageFragment.hasLoaded; they get no
                // click listener here.
                ccad.show(entity.getContentAdList(), HomePageFragment.hasLoaded);
            } else {   //非广告
                ccad.setVisibility(View.GONE);
                sdv.setAspectRatio(1.7361112f);
                // The length check keeps the 3-character substring in range: "x.gif" gives "gif".
                // A null, empty or 3-character URL shows the default image, and "GIF" in capitals
                // takes the still-image branch.
                if(entity.getPosterPic() != null && entity.getPosterPic().length() > 3){
                    if("gif".equals(entity.getPosterPic().substring(entity.getPosterPic().length()-3,entity.getPosterPic().length()))){
                        DraweeController controller = sdv.getController();
                        if(controller == null){
                            // Auto-play makes the gif animate as soon as it loads.
                            controller = Fresco.newDraweeControllerBuilder().setUri(entity.getPosterPic()).setAutoPlayAnimations(true).build();
                        }
                        sdv.setController(controller);
                    } else {
                        // A non-gif URL is loaded only when DisplayUtils.isEmpty does not reject
                        // it.
                        if(!DisplayUtils.isEmpty(entity.getPosterPic()))
                        sdv.setImageURI(Uri.parse(entity.getPosterPic()));
                    }
                } else {
                    sdv.setImageResource(R.mipmap.comm_carousel_default);
                }
                // Only non-ad pages report taps; the tapped entry goes to the callback.
                ViewUtils.setClickListener(sdv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yPrefectureLunboCallBack.callback(entity);
                    }
                });
            }
            yViews.add(layoutView);
        }
    }

    @Override
    public int getCount() {
        // 0 pages give 0 and 1 page gives 1, so no looping; 2 entries are already doubled to 4, so
        // 2 or more pages give Integer.MAX_VALUE/2.
        return yViews.size()<2?yViews.size():Integer.MAX_VALUE/2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // No pages: nothing is added and null is returned.
        if(yViews.size()==0){
            return null;
        }else {
            // With 4 pages, positions 1 and 5 share a view; one still attached elsewhere is
            // detached first, since a view with a parent cannot be added again.
            if (yViews.get(position % yViews.size()).getParent() != null) {
                ((ViewPager) yViews.get(position % yViews.size()).getParent()).removeView(yViews.get(position % yViews.size()));
            }
            container.addView(yViews.get(position % yViews.size()));
            return yViews.get(position % yViews.size());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(yViews.size() != 0){
            // Same modulo mapping as instantiateItem, removing the page added for this position.
            container.removeView(yViews.get(position % yViews.size()));
        }
    }

    /**
     * Implemented by the owner to act on a tapped carousel entry.
     */
    public interface PrefectureLunboCallBack {
        void callback(PlayEntity entity);
    }

    /**
     * Clears the callback and destroys the ad view of every page, shown or not.
     */
    public void onDestroy() {
        yPrefectureLunboCallBack = null;
        for(CarouselContentAdView ccad : yCarouselContentAdViews){
            ccad.onDestroy();
        }
    }
}
