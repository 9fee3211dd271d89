/*
 * Supplies a ViewPager with single-line grey TextView pages, one per product title, built up front
 * and repeated so the pager can scroll endlessly. getCount always reports Integer.MAX_VALUE, and
 * each position maps to a view by position modulo the number of views. Tapping a title passes its
 * product to the listener, which must be non-null.
 */
package com.quaviro.ui.adapter.navigation;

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

public class NavigationFunctionsPagerAdapter extends PagerAdapter {

    private OnFunctionClickListener listener;
    private List<TextView> views;

    public NavigationFunctionsPagerAdapter(List<NavigationFunctionsProductsEntity> products, Context context, OnFunctionClickListener listener) {
        this.listener = listener;
        views = new ArrayList<>();
        int count = products.size();
        // Two TextViews per product (three for a single product) keep neighbouring pages on
        // different views.
        for (int i=0; i<(count == 1 ? 3 : count * 2); ++i) {
            TextView textView = new TextView(context);
            final NavigationFunctionsProductsEntity prodect = products.get(i % count);
            // The view's tag also holds the product, alongside the click handler that captures it.
            textView.setTag(prodect);
            textView.setText(prodect.getTitle());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(12);
            // setPadding takes pixels, so the 20 is a raw pixel gap on the right, not a
            // density-scaled one.
            textView.setPadding(0, 0, 20, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            textView.setTextColor(context.getResources().getColor(R.color.C999999));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so a tap with no listener
                    // throws.
                    NavigationFunctionsPagerAdapter.this.listener.onTouch(prodect);
                }
            });
            views.add(textView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views.size() > 0) {
            container.removeView(views.get(position % views.size()));
        }
    }

    @Override
    public int getCount() {
        // This count is reported even when there are no products, in which case instantiateItem
        // returns null for every position.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view may still belong to the pager from an earlier position, so it is detached before
        // being added again.
        if (views.size() <= 0) {
            return null;
        } else if (views.get(position % views.size()).getParent() != null) {
            ((ViewPager) views.get(position % views.size()).getParent()).removeView(views.get(position % views.size()));
        }
        container.addView(views.get(position % views.size()));
        // For example, with 4 views, position 9 returns views[1].
        return views.get(position % views.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    public interface OnFunctionClickListener {
        void onTouch(NavigationFunctionsProductsEntity entity);
    }
}
