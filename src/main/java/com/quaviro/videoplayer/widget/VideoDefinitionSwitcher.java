/*
 * Popup list of video quality names shown above an anchor view. initData loads the names, sets the
 * item width to 100 dp and selects an index. showPopWindow sizes the popup at 45 dp per item,
 * places it above the anchor and builds one image item per name. Tapping an item closes the list;
 * the index is then stored and reported with its drawable through SwitcherCallback, unless it is
 * the "1080P" entry and the callback refuses that quality. The callback must be set before
 * initData for the initial selection to be reported.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

/**
 *  视频简单清晰度选择
 */
public class VideoDefinitionSwitcher {
    /**
     * Popup width in px. It is 0 until initData sets it to 100 dp, and it is applied to the popup
     * only in showPopWindow.
     */
    protected int itemWidth;
    protected int itemHeight;
    protected int selectedIndex;

    private PopupWindow videoDefSwitch;

    protected ArrayList<String> itemNames;
    private View popupContentView;
    protected LinearLayout itemContainer;

    protected Context context;
    protected SwitcherCallback callback;

    public VideoDefinitionSwitcher(Context context) {
        this.context = context;
        itemNames = new ArrayList<String>();
        selectedIndex = 0;
        initBaseView();
        initPopWindow();
    }

    private void initBaseView() {
        popupContentView = View.inflate(context, R.layout.video_easy_switcher_layout, null);
        itemContainer = (LinearLayout) popupContentView.findViewById(R.id.switcher_item_container);
    }

    private void initPopWindow() {
        itemHeight = DisplayUtils.dip2px(context, 45f);
        // Created while itemWidth is still 0; showPopWindow sets the real width and height before
        // each show.
        videoDefSwitch = new PopupWindow(popupContentView, itemWidth, itemHeight);
        videoDefSwitch.setFocusable(false);
        videoDefSwitch.setOutsideTouchable(true);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof ImageView) {
                // The tag holds the item's index, set in getItemView. The list closes even when a
                // 1080P choice is refused, and the selection then stays as it was.
                int index = (int) v.getTag();
                closeSwitchList();
                if (!"1080P".equals(itemNames.get(index)) || callback.isCanPlay1080P()) {
                    selectedIndex = index;
                    callback.onSelectItem(index, itemNames.get(index), getDefDrawable(itemNames.get(index)));
                }
            }

        }
    };

    private View getDividerView() {
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.C0fc584));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        line.setLayoutParams(param);
        return line;
    }

    private View getItemView(int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.vw_easy_switcher, null);

        ImageView img = (ImageView) view.findViewById(R.id.iv_pic);
        // Only the item at selectedIndex gets the selected state of its drawable selector. A
        // "1080P" item additionally shows its VIP badge.
        img.setSelected(index == selectedIndex);
        img.setImageResource(getDefDrawable(itemNames.get(index)));

        if ("1080P".equals(itemNames.get(index))) {
            ViewUtils.setViewState(view.findViewById(R.id.iv_vip), View.VISIBLE);
        }
        img.setOnClickListener(itemClickListener);
        img.setTag(index);

        return view;
    }

    private void showItemList() {
        itemContainer.removeAllViews();
        ViewUtils.setViewState(itemContainer, View.VISIBLE);
        for (int i = 0; i < itemNames.size(); i++) {
            itemContainer.addView(getItemView(i));
        }
    }

    /**
     * Dismisses the popup if it is showing and clears the items. Returns true only when items were
     * present, so callers can tell whether a list was open.
     */
    public boolean closeSwitchList() {
        boolean rs = false;

        if (videoDefSwitch != null && videoDefSwitch.isShowing()) {
            videoDefSwitch.dismiss();
        }

        if (itemContainer.getChildCount() > 0) {
            itemContainer.removeAllViews();
            ViewUtils.setViewState(itemContainer, View.GONE);
            rs = true;
        }
        return rs;
    }

    /**
     * Any name other than the three known labels, "1080P" included, falls back to the 1080p
     * selector.
     */
    protected int getDefDrawable(String defName) {

        int defDrawable = R.drawable.video_def_1080p_hd_selector;
        if ("标清".equals(defName)) {
            defDrawable = R.drawable.video_def_normal_selector;
        } else if ("高清".equals(defName)) {
            defDrawable = R.drawable.video_def_hd_selector;
        } else if ("超清".equals(defName)) {
            defDrawable = R.drawable.video_def_super_hd_selector;
        }
        return defDrawable;
    }

    public void initData(ArrayList<String> arrayList, int selectedIndex) {
        itemNames.clear();
        itemNames.addAll(arrayList);
        itemWidth = DisplayUtils.dip2px(context, 100f);
        updateSelectItem(selectedIndex);
    }

    public void onDestroy() {
        context = null;
        callback = null;
        itemContainer = null;
        itemNames = null;

        if (videoDefSwitch != null && videoDefSwitch.isShowing()) {
            videoDefSwitch.dismiss();
        }
        videoDefSwitch = null;
    }

    public void setEasySwitcherCallback(SwitcherCallback callback) {
        this.callback = callback;
    }

    /**
     * Height is itemHeight times the item count, so 3 items at 45 dp give 135 dp, and y = loc[1] -
     * height puts the popup's bottom edge at loc[1]; the 120 dp default applies only when
     * itemNames is null. deltaX centres the popup over the anchor, and it is then moved 10 dp
     * further left. At 3 px per dp, an anchor 120 px wide at x 500 gives deltaX (300 - 120) / 2 =
     * 90 and x 500 - 90 - 30 = 380.
     */
    public void showPopWindow(View parentView, int[] loc) {
        int height = DisplayUtils.dip2px(context, 120f);
        if (itemNames != null) {
            height = itemHeight * itemNames.size();
        }

        int deltaX = (itemWidth - parentView.getWidth()) / 2;
        videoDefSwitch.setWidth(itemWidth);
        videoDefSwitch.setHeight(height);
        videoDefSwitch.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, loc[0] - deltaX - DisplayUtils.dip2px(context, 10f), loc[1] - height);

        showItemList();
    }

    /**
     * Ignores indexes outside the list and calls made after onDestroy. Otherwise it hides any open
     * items and reports the selection to the callback, even if the index did not change.
     */
    public void updateSelectItem(int index) {
        if (itemNames == null
                || index < 0
                || index >= itemNames.size()) {
            return;
        }

        selectedIndex = index;
        itemContainer.removeAllViews();
        ViewUtils.setViewState(itemContainer, View.GONE);
        if (callback != null) {
            callback.onSelectItem(index, itemNames.get(index), getDefDrawable(itemNames.get(index)));
        }
    }

    public interface SwitcherCallback {
        /**
         * pid is the drawable resource that getDefDrawable chose for defName.
         */
        void onSelectItem(int index, String defName, int pid);

        void onShowList();

        boolean isCanPlay1080P();
    }

}
