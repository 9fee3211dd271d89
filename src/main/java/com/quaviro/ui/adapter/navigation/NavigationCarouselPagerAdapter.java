/*
 * Supplies a ViewPager with carousel pages that are all built once in the constructor, one layout
 * per entry, each showing either an ad view or a poster image. With two or more pages the pager
 * sees a very large count, and every position maps to a page by position modulo the page count,
 * which gives an endless loop. With fewer pages the count is exact and nothing loops. Poster taps
 * reach the listener until onDestroy clears it; onDestroy also calls onDestroy on every ad view
 * created here.
 */
package com.quaviro.ui.adapter.navigation;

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

public class NavigationCarouselPagerAdapter extends PagerAdapter {

    private List<View> views;
    private OnCarouselClickListener listener;

    private  List<CarouselContentAdView> carouselViews;

    public NavigationCarouselPagerAdapter(List<PlayEntity> entities, Context context, final OnCarouselClickListener listener) {
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // two pages are doubled so the endless pager always has a neighbour on both sides
        if (entities.size() == 2) {
            // The copy is appended to the caller's own list, so the caller also sees four entries
            // afterwards; for example, [A, B] becomes [A, B, A, B].
            entities.addAll(new ArrayList<>(entities));
        }
        views = new ArrayList<View>();
        carouselViews = new ArrayList<CarouselContentAdView>();
        for (int i=0; i<entities.size(); i++) {
            final PlayEntity entity = entities.get(i);
            View layout = inflater.inflate(R.layout.sdv_and_banner, null);
            SimpleDraweeView sdv = (SimpleDraweeView) layout.findViewById(R.id.sdv_bannner);
            CarouselContentAdView cca = (CarouselContentAdView) layout.findViewById(R.id.cca_bannner);
            // Every page's ad view is kept, whether it is shown or hidden, so onDestroy reaches
            // all of them.
            carouselViews.add(cca);
            if (entity.isAd()) {
                cca.setVisibility(View.VISIBLE);
                cca.show(entity.getContentAdList(), HomePageFragment.hasLoaded);
            } else {
                cca.setVisibility(View.GONE);
                sdv.setAspectRatio(1.7361112f);
                // Only poster paths longer than three characters are checked for a suffix; null or
                // shorter paths get the default image.
                if (entity.getPosterPic() != null && entity.getPosterPic().length() > 3) {
                    // The last three characters decide the type, case-sensitively. A path ending
                    // in "gif" loads as an animation, while one ending in "GIF" goes through
                    // setImageURI.
                    String stype = entity.getPosterPic().substring(entity.getPosterPic().length() - 3, entity.getPosterPic().length());
                    if ("gif".equals(stype)) {
                        DraweeController controller = sdv.getController();
                        // A controller already attached to the view is kept; otherwise a new one
                        // is built that starts animations automatically.
                        if (controller == null) {
                            controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(entity.getPosterPic())
                                    .setAutoPlayAnimations(true)
                                    .build();
                        }
                        sdv.setController(controller);
                    } else {
                        if (!DisplayUtils.isEmpty(entity.getPosterPic()))
                            sdv.setImageURI(Uri.parse(entity.getPosterPic()));
                    }
                } else {
                    sdv.setImageResource(R.mipmap.comm_carousel_default);
                }
                ViewUtils.setClickListener(sdv, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks the listener because onDestroy sets it to null, after which taps
                        // do nothing.
                        if (NavigationCarouselPagerAdapter.this.listener != null)
                            NavigationCarouselPagerAdapter.this.listener.callback(entity);
                    }
                });
            }
            views.add(layout);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page using the same position modulo page count mapping as instantiateItem.
        if (views.size() != 0)
            container.removeView(views.get(position % views.size()));
    }

    @Override
    public int getCount() {
        // For example, 3 pages give Integer.MAX_VALUE / 2 positions, and position 7 maps to page 7
        // % 3 = 1. With 0 or 1 page the count is exact and nothing loops.
        return views.size() < 2 ? views.size() : Integer.MAX_VALUE / 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page view serves many positions, but a view can have only one parent. So it is
        // detached from any pager still holding it before being added to the container.
        if (views.size() == 0)
            return null;
        else if (views.get(position % views.size()).getParent() != null) {
            ((ViewPager) views.get(position % views.size()).getParent()).removeView(views.get(position % views.size()));
        }
        container.addView(views.get(position % views.size()));
        return views.get(position % views.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object o) { return view == o; }

    /**
     * Call when the carousel is torn down. It stops further click callbacks and calls onDestroy on
     * each ad view, including the hidden ones.
     */
    public void onDestroy() {
    	listener = null;
    	for (CarouselContentAdView carouselView:carouselViews) {
    		carouselView.onDestroy();
    	}
    }

    public interface OnCarouselClickListener {
        void callback(PlayEntity entity);
    }
}
