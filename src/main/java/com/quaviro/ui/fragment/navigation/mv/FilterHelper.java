/*
 * Builds the filter panel for an MV list. For each visible filter group it lays out the group's
 * choices in rows of four clickable slots, tags each slot with a ParamsSelectedEntity describing
 * the choice, and colors the choices that count as selected. setData is the default mode and
 * forwards to setData2 with type 1 and no choose key. Highlighting comes from a given choose key
 * if there is one. Otherwise it comes from each child's own flag when type is 2, or from the group
 * and child keys stored in FileController.
 */
package com.quaviro.ui.fragment.navigation.mv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaviro.controller.FileController;
import com.quaviro.task.entity.MVFliterChildrenEntity;
import com.quaviro.task.entity.MVFliterEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class FilterHelper {

    /**
     * 显示筛选项
     */
    public static void setData(Context context, LinearLayout layout_filter, List<MVFliterEntity> data, View.OnClickListener listener){
        // Type 1 with a null choose means highlighting comes from the keys stored in
        // FileController.
        setData2(context, layout_filter, data, listener, 1, null);
    }

    /**
     * 显示筛选项，type=2 时每行直接加入layout_filter，choose不为空时按choose标记选中项
     */
    public static void setData2(Context context, LinearLayout layout_filter, List<MVFliterEntity> data, View.OnClickListener listener, int type, String choose){
        LayoutInflater mInflater = LayoutInflater.from(context);

        // Clearing first lets each call rebuild the panel without piling new groups on top of
        // earlier ones.
        layout_filter.removeAllViews();

        // 需要标记选中的筛选
        String yMVTagChildKey = FileController.getInstance().getMVTagChildKey();
        String yMVTagParentKey = FileController.getInstance().getMVTagParentKey();

        // An empty list leaves the panel empty after the clear above, and groups whose isShow is
        // false add no views at all.
        for (int i=0; i<data.size(); i++){
            MVFliterEntity entity = data.get(i);

            if(entity.isShow()) {
                View view = mInflater.inflate(R.layout.item_filter, null);
                ViewUtils.setTextView(view.findViewById(R.id.tv_filter_item_title), entity.getParentValue());

                LinearLayout layout_filter_item_content = (LinearLayout) view.findViewById(R.id.layout_filter_item_content);

                // num points at the next child to place and keeps counting across all rows of this
                // group.
                int num = 0;
                List<MVFliterChildrenEntity> children = entity.getChildren();
                String parentKey = entity.getParentKey();

                // The row count is the ceiling of children/4; for example, 10 children give 2 full
                // rows plus 1, so 3 rows holding 4, 4 and 2 choices.
                int j_num = children.size()/4;
                if(children.size()%4>0) j_num++;

                for (int j=0; j<j_num; j++){

                    // 填充每行的数据
                    View childrenView = mInflater.inflate(R.layout.item_filter_singleline, null);

                    // A slot is filled only while children remain, so the unused slots of the last
                    // row keep their inflated state with no tag, text or listener set here.
                    if(num<children.size()){
                        // The tag pairs the group key with the child's key, value and path key,
                        // identifying this choice on the view that the shared listener is attached
                        // to.
                        ParamsSelectedEntity selectedEntity1 = new ParamsSelectedEntity();
                        selectedEntity1.setParentKey(entity.getParentKey());
                        selectedEntity1.setChildKey(children.get(num).getKey());
                        selectedEntity1.setValue(children.get(num).getValue());
                        selectedEntity1.setPathKey(children.get(num).getPathKey());
                        ViewUtils.setTag(childrenView.findViewById(R.id.filtersingleline_1), selectedEntity1);
                        ViewUtils.setClickListener(childrenView.findViewById(R.id.filtersingleline_1), listener);
                        ViewUtils.setTextView(childrenView.findViewById(R.id.filtersingleline_1), children.get(num).getValue());
                        // A non-empty choose overrides both other modes and matches on the child
                        // key alone, whatever the group, so a key found in two groups is
                        // highlighted in both.
                        if(TextUtils.isEmpty(choose)){
                            // Type 2 relies only on each child's own isSelected flag.
                            if (type==2) {
                                if (children.get(num).isSelected()){
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_1), 0xff33e1a7);
                                }
                            }else {
                                // Any type other than 2 highlights only the child whose group key
                                // and child key both equal the stored FileController keys.
                                if (parentKey.equals(yMVTagParentKey)&&yMVTagChildKey.equals(children.get(num).getKey()))
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_1), 0xff33e1a7);
                            }
                        }else {
                            if (choose.equals(children.get(num).getKey()))
                                ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_1), 0xff33e1a7);
                        }
                        // The bubble icon is loaded only when the child has a bubble type;
                        // otherwise the icon view is left as inflated.
                        if(!TextUtils.isEmpty(children.get(num).getBubbleType())){
                            ViewUtils.setSimpleDraweeView(childrenView.findViewById(R.id.sdv_filtersingleline_1), children.get(num).getBubbleIcon());
                        }
                        // Move to the next child; the slots below repeat this same fill using
                        // their own view ids.
                        num++;
                    }

                    // Second slot of the row, filled by the same rules as the first.
                    if(num<children.size()){
                        ParamsSelectedEntity selectedEntity2 = new ParamsSelectedEntity();
                        selectedEntity2.setParentKey(entity.getParentKey());
                        selectedEntity2.setChildKey(children.get(num).getKey());
                        selectedEntity2.setValue(children.get(num).getValue());
                        selectedEntity2.setPathKey(children.get(num).getPathKey());
                        ViewUtils.setTag(childrenView.findViewById(R.id.filtersingleline_2), selectedEntity2);
                        ViewUtils.setClickListener(childrenView.findViewById(R.id.filtersingleline_2), listener);
                        ViewUtils.setTextView(childrenView.findViewById(R.id.filtersingleline_2), children.get(num).getValue());
                        if(TextUtils.isEmpty(choose)){
                            if (type==2) {
                                if (children.get(num).isSelected()){
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_2), 0xff33e1a7);
                                }
                            }else {
                                if (parentKey.equals(yMVTagParentKey)&&yMVTagChildKey.equals(children.get(num).getKey()))
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_2), 0xff33e1a7);
                            }
                        }else {
                            if (choose.equals(children.get(num).getKey()))
                                ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_2), 0xff33e1a7);
                        }
                        if(!TextUtils.isEmpty(children.get(num).getBubbleType())){
                            ViewUtils.setSimpleDraweeView(childrenView.findViewById(R.id.sdv_filtersingleline_2), children.get(num).getBubbleIcon());
                        }
                        num++;
                    }

                    // Third slot of the row, filled by the same rules as the first.
                    if(num<children.size()){
                        ParamsSelectedEntity selectedEntity3 = new ParamsSelectedEntity();
                        selectedEntity3.setParentKey(entity.getParentKey());
                        selectedEntity3.setChildKey(children.get(num).getKey());
                        selectedEntity3.setValue(children.get(num).getValue());
                        selectedEntity3.setPathKey(children.get(num).getPathKey());
                        ViewUtils.setTag(childrenView.findViewById(R.id.filtersingleline_3), selectedEntity3);
                        ViewUtils.setClickListener(childrenView.findViewById(R.id.filtersingleline_3), listener);
                        ViewUtils.setTextView(childrenView.findViewById(R.id.filtersingleline_3), children.get(num).getValue());
                        if(TextUtils.isEmpty(choose)){
                            if (type==2) {
                                if (children.get(num).isSelected())
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_3), 0xff33e1a7);
                            }else {
                                if (parentKey.equals(yMVTagParentKey)&&yMVTagChildKey.equals(children.get(num).getKey()))
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_3), 0xff33e1a7);
                            }
                        }else {
                            if (choose.equals(children.get(num).getKey()))
                                ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_3), 0xff33e1a7);
                        }
                        if(!TextUtils.isEmpty(children.get(num).getBubbleType())){
                            ViewUtils.setSimpleDraweeView(childrenView.findViewById(R.id.sdv_filtersingleline_3), children.get(num).getBubbleIcon());
                        }
                        num++;
                    }

                    // Fourth slot, the last of the four per row counted in the row calculation
                    // above.
                    if(num<children.size()){
                        ParamsSelectedEntity selectedEntity4 = new ParamsSelectedEntity();
                        selectedEntity4.setParentKey(entity.getParentKey());
                        selectedEntity4.setChildKey(children.get(num).getKey());
                        selectedEntity4.setValue(children.get(num).getValue());
                        selectedEntity4.setPathKey(children.get(num).getPathKey());
                        ViewUtils.setTag(childrenView.findViewById(R.id.filtersingleline_4), selectedEntity4);
                        ViewUtils.setClickListener(childrenView.findViewById(R.id.filtersingleline_4), listener);
                        ViewUtils.setTextView(childrenView.findViewById(R.id.filtersingleline_4), children.get(num).getValue());
                        if(TextUtils.isEmpty(choose)){
                            if (type==2) {
                                if (children.get(num).isSelected())
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_4), 0xff33e1a7);
                            }else {
                                if (parentKey.equals(yMVTagParentKey)&&yMVTagChildKey.equals(children.get(num).getKey()))
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_4), 0xff33e1a7);
                            }
                        }else {
                            if (choose.equals(children.get(num).getKey()))
                                ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_4), 0xff33e1a7);
                        }
                        if(!TextUtils.isEmpty(children.get(num).getBubbleType())){
                            ViewUtils.setSimpleDraweeView(childrenView.findViewById(R.id.sdv_filtersingleline_4), children.get(num).getBubbleIcon());
                        }
                        if(num<children.size()){
                            ParamsSelectedEntity selectedEntity5 = new ParamsSelectedEntity();
                            selectedEntity5.setParentKey(entity.getParentKey());
                            selectedEntity5.setChildKey(children.get(num).getKey());
                            selectedEntity5.setValue(children.get(num).getValue());
                            selectedEntity5.setPathKey(children.get(num).getPathKey());
                            ViewUtils.setTag(childrenView.findViewById(R.id.filtersingleline_5), selectedEntity5);
                            ViewUtils.setClickListener(childrenView.findViewById(R.id.filtersingleline_5), listener);
                            ViewUtils.setTextView(childrenView.findViewById(R.id.filtersingleline_5), children.get(num).getValue());
                            if(TextUtils.isEmpty(choose)){
                                if (type==2) {
                                    if (children.get(num).isSelected())
                                        ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_5), 0xff33e1a7);
                                }else {
                                    if (parentKey.equals(yMVTagParentKey)&&yMVTagChildKey.equals(children.get(num).getKey()))
                                        ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_5), 0xff33e1a7);
                                }
                            }else {
                                if (choose.equals(children.get(num).getKey()))
                                    ViewUtils.setTextColor(childrenView.findViewById(R.id.filtersingleline_5), 0xff33e1a7);
                            }
                            if(!TextUtils.isEmpty(children.get(num).getBubbleType())){
                                ViewUtils.setSimpleDraweeView(childrenView.findViewById(R.id.sdv_filtersingleline_5), children.get(num).getBubbleIcon());
                            }
                            num++;
                        }
                    }

                    // In type 2 the group's rows go straight into the outer container, so groups
                    // follow one another with no title block between them.
                    if (type==2) {
                        layout_filter.addView(childrenView);
                    }else {
                        // Otherwise rows stack inside this group's content layout in child order.
                        layout_filter_item_content.addView(childrenView);
                    }
                }

                // The group block is attached only after all its rows are in place; in type 2 it
                // is never attached, so its title is not shown.
                if (type!=2) {
                    layout_filter.addView(view);
                }
            }
        }
    }
}
