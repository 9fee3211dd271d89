/*
 * A compound view that shows the current item as one image button and, on tap, opens a row of
 * image views to choose another. Item labels live in mAllItemArray, and getDefDrawable turns each
 * label into a drawable; subclasses override it to supply their own images. A tap on the main
 * button closes an open list, or else opens it when there are at least two items, after calling
 * onShowList on the callback. A tap on an item closes the list, swaps the main button image,
 * stores the new position and passes it to onSelectItem. Both click listeners call the callback
 * without a null check, so setEasySwitcherCallback must run before the first tap.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

public class EasySwitcher extends LinearLayout {

    /**
     * Labels in display order; a position in this list is the index given to the callback and
     * stored as the item view's tag.
     */
    protected ArrayList<String>         mAllItemArray;
    
    /**
     * Holds the item views only while the list is open; closeSwitchList treats a child count above
     * zero as meaning the list is open.
     */
    protected LinearLayout              mItemContainer;
    
    /**
     * Index of the current item; getItemView marks the item view at this index as selected.
     */
    protected int                       mDefaultSelection;
    
    protected Context                   mContext;
    
    protected ImageView                 yBottombtn;			// 当前选中项的按钮
    
    protected EasySwitcherCallbackImpl  mEasySwitcherCallback;
    
    /**
     * Shared by every item view, which is why the position has to come from the view's tag and not
     * from the listener.
     */
    private View.OnClickListener        mItemOnClickListener = new View.OnClickListener() {
                                                                  
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      if (v != null
                                                                              && v instanceof ImageView) {
                                                                          // The tag is the Integer set in getItemView, so it
                                                                          // indexes mAllItemArray directly, e.g. tag 2 picks
                                                                          // the third label.
                                                                          int position = (Integer) v
                                                                                  .getTag();
                                                                          closeSwitchList();
                                                                          yBottombtn
                                                                                  .setImageResource(getDefDrawable(mAllItemArray
                                                                                          .get(position)));
                                                                          // Reset again here because closeSwitchList skips
                                                                          // this step when the container was already empty.
                                                                          setSelectItemStyle(false);
                                                                          mDefaultSelection = position;
                                                                          mEasySwitcherCallback
                                                                                  .onSelectItem(
                                                                                          position,
                                                                                          mAllItemArray
                                                                                                  .get(position));
                                                                      }
                                                                      
                                                                  }
                                                              };
                                                              
    /**
     * Toggles the list: closeSwitchList returns true only when it closed an open list, and only
     * then is the open branch skipped; with zero or one item the list never opens.
     */
    private View.OnClickListener        yBottombtnOnClickListener = new View.OnClickListener() {
                                                                  
                                                                  @Override
                                                                  public void onClick(View arg0) {
                                                                      if (!closeSwitchList()) {
                                                                          if (mAllItemArray != null
                                                                                  && mAllItemArray
                                                                                          .size() > 1) {
                                                                              mEasySwitcherCallback
                                                                                      .onShowList();
                                                                              showItemList();
                                                                          }
                                                                      }
                                                                  }
                                                              };
    
    /**
     * Drops the references so the view stops holding the context and callback; most methods read
     * these fields, so the view must not be used after this.
     */
    public void onDestroy() {
        mContext = null;
        mEasySwitcherCallback = null;
        mItemContainer = null;
        mAllItemArray = null;
        yBottombtn = null;
    }
    
    /**
     * All three constructors set the same defaults (empty list, selection 0) before inflating,
     * because initBaseView needs mContext already set.
     */
    public EasySwitcher(Context context) {
        super(context);
        mContext = context;
        mAllItemArray = new ArrayList<String>();
        mDefaultSelection = 0;
        initBaseView();
    }
    
    public EasySwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAllItemArray = new ArrayList<String>();
        mDefaultSelection = 0;
        initBaseView();
    }
    
    public EasySwitcher(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mAllItemArray = new ArrayList<String>();
        mDefaultSelection = 0;
        initBaseView();
    }
    
    private void initBaseView() {
        // Inflates into this view, so the two ids looked up next must be in that layout.
        View.inflate(mContext, R.layout.video_easy_switcher_layout, this);
        mItemContainer = (LinearLayout) findViewById(R.id.switcher_item_container);
        yBottombtn = (ImageView) findViewById(R.id.switcher_select);
        setSelected(false);
        yBottombtn.setOnClickListener(yBottombtnOnClickListener);
    }
    
    /**
     * Copies the labels, so later changes to the caller's list have no effect; an out-of-range
     * videoIndex, e.g. 3 with three labels, leaves the button image and mDefaultSelection as they
     * were.
     */
    public void initData(ArrayList<String> allItemArray,
            int videoIndex) {
        mAllItemArray.clear();
        mAllItemArray.addAll(allItemArray);
        updateSelectItem(videoIndex);
    }
    
    public void updateSelectItem(int selectPosition) {
        // Positions outside 0 to size minus one are ignored without error.
        if (mAllItemArray != null && selectPosition >= 0
                && selectPosition < mAllItemArray.size()) {
            mDefaultSelection = selectPosition;
            yBottombtn.setImageResource(getDefDrawable(mAllItemArray
                    .get(selectPosition)));
            // Showing a new selection always closes the list and clears the button's selected
            // style.
            mItemContainer.removeAllViews();
            ViewUtils.setViewState(mItemContainer, View.GONE);
            yBottombtn.setSelected(false);
        }
    }
    
    protected int getDefDrawable(String str) {
        // Any label other than the first two, including null, falls to the third drawable.
        return "标清".equals(str) ? R.drawable.video_def_normal_selector
                : "高清".equals(str) ? R.drawable.video_def_hd_selector
                        : R.drawable.video_def_super_hd_selector;
    }
    
    // 关闭
    public boolean closeSwitchList() {
        // Returns true only when it actually closed a list, which the main button listener uses to
        // decide between closing and opening.
        boolean flag = false;
        if (mItemContainer.getChildCount() > 0) {
            mItemContainer.removeAllViews();
            ViewUtils.setViewState(mItemContainer, View.GONE);
            setSelectItemStyle(false);
            flag = true;
        }
        return flag;
    }
    
    private void showItemList() {
        // Rebuilt on every open so the selected mark follows the current mDefaultSelection.
        mItemContainer.removeAllViews();
        ViewUtils.setViewState(mItemContainer, View.VISIBLE);
        for (int i = 0; i < mAllItemArray.size(); i++) {
            mItemContainer.addView(getItemView(i));
        }
    }
    
    private void setSelectItemStyle(boolean isSelect) {
        yBottombtn.setSelected(isSelect);
    }
    
    private View getItemView(int position) {
        // The ContextThemeWrapper applies the item style to an ImageView created in code, where no
        // layout attributes can set it.
        ImageView yImageView = new ImageView(new ContextThemeWrapper(mContext,
                R.style.switcher_item_imageview_style));
        yImageView.setSelected(position == mDefaultSelection);
        yImageView.setImageResource(getDefDrawable(mAllItemArray.get(position)));
        yImageView.setOnClickListener(mItemOnClickListener);
        // The position tag is read back as an Integer by mItemOnClickListener.
        yImageView.setTag(Integer.valueOf(position));
        return yImageView;
    }
    
    /**
     * Builds a full-width line exactly 3 pixels high in the fixed color.
     */
    private View getDividerView() {
        View view = new View(mContext);
        view.setBackgroundColor(mContext.getResources().getColor(
                R.color.C0fc584));
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 3));
        return view;
    }
    
    public void setEasySwitcherCallback(
            EasySwitcherCallbackImpl easySwitcherCallback) {
        this.mEasySwitcherCallback = easySwitcherCallback;
    }
    
    /**
     * The switcher calls onShowList just before opening the list and onSelectItem after a new item
     * is shown, with its index and label.
     */
    public interface EasySwitcherCallbackImpl {
        void onSelectItem(int index, String item);
        
        void onShowList();
    }
}
