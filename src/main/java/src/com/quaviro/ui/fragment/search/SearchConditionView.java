/*
 * Builds up to four rows of filter labels from condition detail entities, keeps one selected key
 * per row, and asks a listener for new data when the user picks a different label. setData clears
 * both selection lists and adds one entry per displayed row, in row order. refreshData does the
 * same with data from the helper, so setHelper must come first. Entries in the current-selection
 * list are the same objects that the label click handlers update, so a caller reading
 * getSearchConditonList sees each pick at once. The default list keeps the selection the data
 * arrived with, and an icon opens or closes an expandable area.
 */
package com.quaviro.ui.fragment.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.entity.SearchConditionChildrenEntity;
import com.quaviro.task.entity.SearchConditionDetailEntity;
import com.quaviro.task.entity.SearchConditionEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.funtionview.search.LableView;
import com.quaviro.upload.view.WrapLinearLayout;

import java.util.ArrayList;

public class SearchConditionView extends LinearLayout {

    private TextView typeView1, typeView2, typeView3, typeView4;
    private WrapLinearLayout wrapLayout1, wrapLayout2, wrapLayout3, wrapLayout4;
    private RelativeLayout rowLayout2, rowLayout3, rowLayout4;
    private ImageView expandIcon;
    /**
     * Whether the expandable area is open; each click on the icon flips it.
     */
    private boolean expanded = false;
    /**
     * Parent key of the row whose label was last clicked. It is also set from outside, and it is
     * null after a click in a row that had no preselected child.
     */
    private String clickSearch;
    private View rootView;
    private Context context;
    private LinearLayout expandLayout;
    /**
     * One entry per displayed row, updated in place as labels are clicked.
     */
    private ArrayList<SearchConditionEntity> conditionList;
    /**
     * Per-row selection as delivered in the data; clicks never change it.
     */
    private ArrayList<SearchConditionEntity> defaultConditionList;
    private SearchDataLoader helper = null;
    private ConditionChangeListener listener;

    public SearchConditionView(Context context) {
        super(context);
        this.init(context);
    }

    public SearchConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SearchConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Only reveals rows 2 to 4, for layers 1 to 3. The first row has no row layout here, no row is
     * ever hidden again, and layers above 3 change nothing.
     */
    private void ctrlView(int layerNum) {

        if (layerNum == 1) {
            ViewUtils.setViewState(rowLayout2, VISIBLE);
        } else if (layerNum == 2) {
            ViewUtils.setViewState(rowLayout3, VISIBLE);
        } else if (layerNum == 3) {
            ViewUtils.setViewState(rowLayout4, VISIBLE);
        }
    }

    /**
     * Maps layers 0 to 3 onto the four title views; any other layer gives null.
     */
    private TextView getTypeView(int layerNum) {

        return layerNum == 0 ? typeView1 : layerNum == 1 ? typeView2 : layerNum == 2 ? typeView3 : layerNum == 3 ? typeView4 : null;
    }

    private WrapLinearLayout getWrapLinearLayout(int layerNum) {

        return layerNum == 0 ? wrapLayout1 : layerNum == 1 ? wrapLayout2 : layerNum == 2 ? wrapLayout3 : layerNum == 3 ? wrapLayout4 : null;
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_search_condition, this);
        typeView1 = (TextView) rootView.findViewById(R.id.tv_condition_1);
        typeView2 = (TextView) rootView.findViewById(R.id.tv_condition_2);
        typeView3 = (TextView) rootView.findViewById(R.id.tv_condition_3);
        typeView4 = (TextView) rootView.findViewById(R.id.tv_condition_4);
        wrapLayout1 = (WrapLinearLayout) rootView.findViewById(R.id.wll_layout_1);
        wrapLayout2 = (WrapLinearLayout) rootView.findViewById(R.id.wll_layout_2);
        wrapLayout3 = (WrapLinearLayout) rootView.findViewById(R.id.wll_layout_3);
        wrapLayout4 = (WrapLinearLayout) rootView.findViewById(R.id.wll_layout_4);
        rowLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_search_condition_layout2);
        rowLayout3 = (RelativeLayout) rootView.findViewById(R.id.rl_search_condition_layout3);
        rowLayout4 = (RelativeLayout) rootView.findViewById(R.id.rl_search_condition_layout4);
        expandIcon = (ImageView) rootView.findViewById(R.id.iv_ctrl);
        expandLayout = (LinearLayout) rootView.findViewById(R.id.expand_value);
        conditionList = new ArrayList<>();
        defaultConditionList = new ArrayList<>();
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    expandLayout.setVisibility(VISIBLE);
                    expandIcon.setImageResource(R.mipmap.search_conditon_up_btn);
                } else {
                    expandLayout.setVisibility(GONE);
                    expandIcon.setImageResource(R.mipmap.search_conditon_down_btn);
                }
                expanded = !expanded ? true : false;
            }
        });
    }

    /**
     * Fills the label row for one layer when the entity has children and is marked to show. A
     * hidden entity adds nothing to either selection list, so list indices count shown rows, not
     * layer numbers. From layer 4 up the wrap layout is null, so no labels and no list entries are
     * made.
     */
    private void showSearchContion(SearchConditionDetailEntity entity, int layerNum) {
        final ArrayList<SearchConditionChildrenEntity> dataList = entity.getChildren();
        if (entity != null && dataList != null && ViewUtils.parseBool(entity.isShow())) {
            // The row title is set only when both the parent key and the parent value are
            // non-empty; for example, the value "Area" becomes "Area:".
            if (!DisplayUtils.isEmpty(entity.getParentKey()) && !DisplayUtils.isEmpty(entity.getParentValue())) {
                ViewUtils.setTextView(getTypeView(layerNum), entity.getParentValue() + ":");
            }
            final WrapLinearLayout wrapLinearLayout = getWrapLinearLayout(layerNum);
            if (wrapLinearLayout != null) {
                // One selection object per row, shared by every click handler of that row. The
                // default object is filled only here and is never touched by clicks.
                final SearchConditionEntity selectedCondition = new SearchConditionEntity();
                final SearchConditionEntity defaultCondition = new SearchConditionEntity();
                // Old labels are removed so that rebuilding a row does not stack them.
                wrapLinearLayout.removeAllViews();
                for (int i = 0; i < dataList.size(); i++) {
                    final SearchConditionChildrenEntity child = dataList.get(i);
                    if (child != null) {
                        final LableView view = new LableView(context, child.getValue());
                        view.setRemoveable(false);
                        view.setPadding(DisplayUtils.dip2px(context, 10.0F), 0, 0, DisplayUtils.dip2px(context, 10.0F));
                        // A preselected child counts only when the row has a parent key. When
                        // several children are preselected, the last one's key and value end up in
                        // both objects.
                        if (ViewUtils.parseBool(child.isSelected()) && !DisplayUtils.isEmpty(entity.getParentKey())) {
                            selectedCondition.setParentKey(entity.getParentKey());
                            selectedCondition.setKey(child.getKey());
                            selectedCondition.setValue(child.getValue());
                            defaultCondition.setParentKey(entity.getParentKey());
                            defaultCondition.setKey(child.getKey());
                            defaultCondition.setValue(child.getValue());
                            view.setTextColor(context.getResources().getColor(R.color.C33e1a7));
                            child.setSelected(true);
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.Cffffff_70));
                        }
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click on the label that is already selected does nothing, so
                                // no repeat request goes out.
                                if (child.getKey().equals(selectedCondition.getKey()))
                                    return;
                                int count = -1;
                                // Finds the first child still flagged as selected and dims the
                                // label at the same index in the wrap layout.
                                for (int index = 0; index < dataList.size(); index++) {
                                    if (dataList.get(index).isSelected()) {
                                        count = index;
                                        break;
                                    }
                                }
                                if (count != -1) {
                                    View oldSelectedView = wrapLinearLayout.getChildAt(count);
                                    if (oldSelectedView != null && oldSelectedView instanceof LableView) {
                                        ((LableView) oldSelectedView).setTextColor(context.getResources().getColor(R.color.Cffffff_70));
                                        dataList.get(count).setSelected(false);
                                    }
                                }
                                selectedCondition.setKey(child.getKey());
                                selectedCondition.setValue(child.getValue());
                                view.setTextColor(context.getResources().getColor(R.color.C33e1a7));
                                child.setSelected(true);
                                // The row's parent key is recorded before the listener runs, so
                                // the request it starts can tell which row changed.
                                clickSearch = selectedCondition.getParentKey();
                                // The data request and the analytics event carrying the label
                                // value both happen only when a listener is set.
                                if (listener != null) {
                                    listener.reqData();
                                    MobclickAgent.onEvent(context, "2016_searchresult_filter", child.getValue());
                                }
                            }
                        });
                        wrapLinearLayout.addView(view);
                    }
                }
                // Appended, not replaced. setData clears both lists before it rebuilds the layers.
                conditionList.add(selectedCondition);
                defaultConditionList.add(defaultCondition);
            }
        }
    }

    public String getClickSearch() {
        return clickSearch;
    }

    public ArrayList<SearchConditionEntity> getSearchConditonList() {

        return conditionList;
    }

    public ArrayList<SearchConditionEntity> getSearchDefaultConditonList() {
        return defaultConditionList;
    }

    /**
     * Releases the helper through its own onDestroy, then drops the references to the wrap
     * layouts, the listener and the context.
     */
    public void onDestroy() {
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
        if (wrapLayout1 != null) {
            wrapLayout1 = null;
        }
        if (wrapLayout2 != null) {
            wrapLayout2 = null;
        }
        if (wrapLayout3 != null) {
            wrapLayout3 = null;
        }
        if (wrapLayout4 != null) {
            wrapLayout4 = null;
        }
        listener = null;
        context = null;
    }

    /**
     * Does nothing until setHelper has been called; after that it rebuilds all rows from the
     * helper's current condition data.
     */
    public void refreshData() {
        if (helper != null)
            setData(helper.getSearchConditon());
    }

    public void setClickSearch(String clickSearch) {
        this.clickSearch = clickSearch;
    }

    /**
     * A null or empty list leaves the current rows and selection lists as they are. Rows are built
     * from the list returned by CommonUtils.deepCopy, so the selected flags that clicks set are
     * written to that list, not to the argument.
     */
    public void setData(ArrayList<SearchConditionDetailEntity> conditionList) {
        if (conditionList != null && conditionList.size() != 0) {
            this.conditionList.clear();
            this.defaultConditionList.clear();
            ArrayList<SearchConditionDetailEntity> conditionList2 = (ArrayList<SearchConditionDetailEntity>) CommonUtils.deepCopy(conditionList);
            // The index in the list is the layer number: it picks the row to reveal and the title
            // and wrap views to fill.
            for (int lay = 0; lay < conditionList2.size(); lay++) {
                SearchConditionDetailEntity entity = conditionList2.get(lay);
                if (entity != null) {
                    ctrlView(lay);
                    showSearchContion(entity, lay);
                }
            }
        }
    }

    public void setHelper(SearchDataLoader helper) {
        this.helper = helper;
    }

    public void setListener(ConditionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * reqData is called after the row's new key is stored, so reading getSearchConditonList inside
     * it already gives the new pick.
     */
    public interface ConditionChangeListener {
        void reqData();
    }

    /** 旧名称，同 ConditionChangeListener */
    public interface ReqListener extends ConditionChangeListener {
    }
}
