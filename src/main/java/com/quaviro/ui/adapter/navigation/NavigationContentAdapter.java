/*
 * Feeds an AdapterView with navigation entries, each shown as an icon, a title in an optional
 * custom color and an optional bubble icon. Rows reuse their views through a holder stored in the
 * view's tag, and each call to getView rebinds the holder from the entry at that position. setData
 * swaps in a non-null list and refreshes, while onDestory drops both the list and the inflater.
 */
package com.quaviro.ui.adapter.navigation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.NavigationEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class NavigationContentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NavigationEntity> items;
    private String textColor;

    public NavigationContentAdapter(List<NavigationEntity> items, String textColor, Context context) {
        this.items = items;
        this.textColor = textColor;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which is also the state after onDestory.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not stay tied to an entry when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder = null;
        // On first use the layout is inflated and its child views are cached in a holder on the
        // tag. A recycled view takes its holder back from the tag.
        if (convertView == null) {
            holder = new ContentViewHolder();
            convertView = inflater.inflate(R.layout.item_navigation_content, null);
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_content_icon);
            holder.bubbleIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_bubbleType_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_content_title);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }

        NavigationEntity entity = items.get(position);
        // With a null entry or an empty icon path, the icon keeps whatever the recycled view last
        // showed.
        if (entity != null && !TextUtils.isEmpty(entity.getIcon())) {
            // The suffix check lower-cases the path first, so both "a.gif" and "a.GIF" take the
            // animated path.
            if (entity.getIcon().toLowerCase().endsWith("gif")) {
                DraweeController controller = holder.icon.getController();
                // A new controller is built for every bind; one already attached to a recycled
                // view is passed in as the old controller for reuse.
                controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(controller)
                        .setUri(entity.getIcon())
                        .setAutoPlayAnimations(true)
                        .build();
                holder.icon.setController(controller);
            } else {
                ViewUtils.setSimpleDraweeView(holder.icon, entity.getIcon());
            }
        }

        // An empty color string leaves the title's current color unchanged.
        if (!TextUtils.isEmpty(textColor)) {
            try {
                ViewUtils.setTextColor(holder.titleText, Color.parseColor(textColor));
            } catch (Exception e) {
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, and the title then falls back to black. Any other exception is ignored
                // and leaves the color unchanged.
                if (e instanceof IllegalArgumentException) {
                    ViewUtils.setTextColor(holder.titleText, Color.parseColor("#000000"));
                }
            }
        }
        ViewUtils.setTextView(holder.titleText, entity.getTitle());
        // Both branches set the visibility, so a recycled row never keeps the bubble from an
        // earlier entry.
        if (entity.getBubbleIcon() != null) {
            ViewUtils.setSimpleDraweeView(holder.bubbleIcon, entity.getBubbleIcon());
            ViewUtils.setViewState(holder.bubbleIcon, View.VISIBLE);
        } else {
            ViewUtils.setViewState(holder.bubbleIcon, View.GONE);
        }
        return convertView;
    }

    /**
     * Once this runs, getCount returns 0.
     */
    public void onDestory() {
        if (inflater != null)
            inflater = null;
        if (items != null)
            items = null;
    }

    public void setData(List<NavigationEntity> items) {
        // A null list is ignored, so this method cannot be used to clear the rows.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class ContentViewHolder {
        public SimpleDraweeView icon;
        public SimpleDraweeView bubbleIcon;
        public TextView titleText;
    }
}
