/*
 * Builds a fixed ring of single-line TextViews for a ViewPager, one per product entry, with
 * repeats, and reports taps on them through FunctionCallback. getCount reports Integer.MAX_VALUE
 * so the pager can keep paging forward. instantiateItem and destroyItem map any pager position
 * onto the ring with position % size. The views are built once and reused, so one may still be
 * attached when its slot comes round again and is detached before being added.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.task.entity.NavigationFunctionsProductsEntity;
import com.quaviro.ui.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationFunctionVPAdapter extends PagerAdapter {
    private List<TextView> yViewList;
    private List<NavigationFunctionsProductsEntity> yProductsEntity;

    /**
     * Called with the tapped entry; it must not be null, since every view's click calls it.
     */
    private FunctionCallback yFunctionCallback;


    public NavigationFunctionVPAdapter(final List<NavigationFunctionsProductsEntity> productsEntity, Context context,
                                       FunctionCallback functionCallback) {
        this.yFunctionCallback = functionCallback;
        yViewList = new ArrayList<TextView>();
        // With 3 entries the loop makes 6 views holding entries 0,1,2,0,1,2; with 1 entry it makes
        // 3; with 0 entries it makes none and i%size is never evaluated.
        int size = productsEntity.size();
        // each item is added twice (a single item three times) so the endless pager always has enough views
        for (int i = 0; i < (size == 1 ? 3 : size*2); i++) {
            TextView textView = new TextView(context);
            final NavigationFunctionsProductsEntity entity = productsEntity.get(i%size);
            // The tag carries the entry so code holding only the view can get back to it.
            textView.setTag(entity);
            textView.setText(entity.getTitle());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The single-argument setTextSize is in sp; the right padding of 20 is in pixels.
            textView.setTextSize(12);
            textView.setPadding(0,0,20,0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            textView.setTextColor(context.getResources().getColor(R.color.navigationtext));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is captured per view, so both copies of an entry report the same
                    // object.
                    yFunctionCallback.onTouch(entity);
                }
            });

            this.yViewList.add(textView);
        }
    }

    @Override
    public int getCount() {
        // The pager can page forward without reaching an end; the real views come from the modulo
        // mapping below.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no entries there are no views, so nothing is added and null is returned.
        if (yViewList.size() <= 0) {
            return null;
        }
        else {
            // With 6 views, positions 2 and 8 share view 2; if it is still in a ViewGroup, adding
            // it again would throw IllegalStateException, so it is removed from that parent, which
            // is cast to ViewPager.
            if (yViewList.get(position % yViewList.size()).getParent() != null) {
                ((ViewPager) yViewList.get(position % yViewList.size()).getParent()).removeView(yViewList.get(position % yViewList.size()));
            }
            container.addView(yViewList.get(position % yViewList.size()));
            return yViewList.get(position % yViewList.size());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same modulo mapping, so it removes the ring view that instantiateItem added for
        // this position.
        if (yViewList.size() > 0) {
            container.removeView(yViewList.get(position % yViewList.size()));
        }
    }

    /**
     * Implemented by the owner to handle a tap on a product entry.
     */
    public interface FunctionCallback {
        void onTouch(NavigationFunctionsProductsEntity productsEntity);
    }
}
