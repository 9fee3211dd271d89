/*
 * Builds the filter screen by hand from a list of parent groups, each with child options laid out
 * four to a row. For each visible group it inflates a title view, then ceil(children/4)
 * single-line rows, filled slot by slot from a running index. Each filled slot gets a fresh
 * ParamsSelectedEntity tag, the caller's click listener, its text and an optional bubble icon. One
 * of three highlight rules is chosen by childKey and type, and the MV tag stored in AppPrefs,
 * which FilterFragment saves on click, is read once per build.
 */
package com.quaviro.ui.fragment.navigation.mv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaviro.account.AppPrefs;
import com.quaviro.task.entity.MVFliterChildrenEntity;
import com.quaviro.task.entity.MVFliterEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * Holds no state, and each call rebuilds the container from the data passed in.
 */
public class FilterListBuilder {

    /**
     * Uses the grouped layout with no explicit key, so highlighting falls back to the parent and
     * child keys stored in AppPrefs.
     */
    public static void setData(Context context, LinearLayout filterContainer, List<MVFliterEntity> data, View.OnClickListener listener) {
        setData2(context, filterContainer, data, listener, 1, null);
    }


    /**
     * 初始化数据,可以绑定子归属父
     *
     * @param context
     * @param filterContainer
     * @param data
     * @param listener
     * @param type 1(按父项分组) 2(单行直接加入容器)
     * @param childKey 需要高亮的子项key
     */
    public static void setData2(Context context, LinearLayout filterContainer, List<MVFliterEntity> data, View.OnClickListener listener, int type, String childKey) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Clearing first lets the same container be rebuilt without stacking old groups under new
        // ones.
        filterContainer.removeAllViews();
        // Read once per build rather than per option; in the grouped mode with no childKey, the
        // stored child key has equals called on it for every option whose group key matches, so it
        // must be set then.
        String mvTagChildKey = AppPrefs.getInstance().getMVTagChildKey();
        String mvTagParentKey = AppPrefs.getInstance().getMVTagParentKey();
        for (int i = 0; i < data.size(); i ++) {
            MVFliterEntity parent = data.get(i);
            ParamsSelectedEntity tag;
            // 外层父容器(一级标题)
            if (!parent.isShow()) {
                // Hidden groups add nothing, not even their title.
                continue;

            }
            // Inflated in both modes, but in type 2 only the rows are used, and this group view
            // with its title is never added.
            View itemAll = inflater.inflate(R.layout.item_filter, null);
            ViewUtils.setTextView(itemAll.findViewById(R.id.tv_filter_item_title), parent.getParentValue());
            // 父容器的内容（单行布局的容器）
            LinearLayout filterItemContainer = (LinearLayout) itemAll.findViewById(R.id.layout_filter_item_content);
            // 遍历子项的下标
            int index = 0;
            // The group key is copied into every option tag, so a click tells FilterFragment both
            // which group and which option was picked.
            List<MVFliterChildrenEntity> children = parent.getChildren();
            String parentKey = parent.getParentKey();
            // 一行显示4个Item（二级标题）
            int lineCount = children.size() / 4;
            if (children.size() % 4 > 0) {
                lineCount += 1;
            }

            // 循环单行布局
            for (int j = 0; j < lineCount; j ++) {
                // 单行显示，最多4个Item
                View singleFilter = inflater.inflate(R.layout.item_filter_singleline, null);
                // 1、
                if (index < children.size()) {
                    // A new tag per slot keeps each view's selection separate; reusing one object
                    // would leave every slot pointing at the last option written into it.
                    tag = new ParamsSelectedEntity();
                    tag.setParentKey(parent.getParentKey());
                    tag.setChildKey(children.get(index).getKey());
                    tag.setValue(children.get(index).getValue());
                    // The path key travels with the tag, and NavigationMVFragment uses it as the
                    // statistics tag after a selection.
                    tag.setPathKey(children.get(index).getPathKey());
                    ViewUtils.setTag(singleFilter.findViewById(R.id.filtersingleline_1), tag);
                    ViewUtils.setClickListener(singleFilter.findViewById(R.id.filtersingleline_1), listener);
                    ViewUtils.setTextView(singleFilter.findViewById(R.id.filtersingleline_1), children.get(index).getValue());
                    // With no childKey, type 2 trusts each option's own selected flag, while type
                    // 1 highlights only the option whose group and key both match the stored MV
                    // tag. With a childKey, any option with that key is highlighted whatever its
                    // group. Example: a stored tag of source/music_video highlights the
                    // music_video option only under the source group.
                    if (TextUtils.isEmpty(childKey)) {
                        if (type == 2) {
                            if (children.get(index).isSelected()) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_1), 0xFF33E1A7);
                            }
                        } else {
                            if (parentKey.equals(mvTagParentKey) && mvTagChildKey.equals(children.get(index).getKey())) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_1), 0xFF33E1A7);
                            }
                        }
                    } else {
                        // The explicit key is compared without the group key, so equal keys in two
                        // groups are both highlighted.
                        if (childKey.equals(children.get(index).getKey())) {
                            ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_1), 0xFF33E1A7);
                        }
                    }
                    // The bubble image is loaded only when a bubble type is set; otherwise that
                    // image view is left as the layout defines it.
                    if (!TextUtils.isEmpty(children.get(index).getBubbleType())) {
                        //find sdv
                        ViewUtils.setSimpleDraweeView(singleFilter.findViewById(R.id.sdv_filtersingleline_1), children.get(index).getBubbleIcon());
                    }

                    // Advancing after each filled slot lets the next slot, and then the next row,
                    // continue from the following option.
                    index ++;
                }

                // 2、
                if (index < children.size()) {
                    // The second slot repeats the first slot's steps against its own view ids. On
                    // the last row the index check can leave it empty, and an empty slot gets no
                    // tag or listener here.
                    tag = new ParamsSelectedEntity();
                    tag.setParentKey(parent.getParentKey());
                    tag.setChildKey(children.get(index).getKey());
                    tag.setValue(children.get(index).getValue());
                    tag.setPathKey(children.get(index).getPathKey());
                    ViewUtils.setTag(singleFilter.findViewById(R.id.filtersingleline_2), tag);
                    ViewUtils.setClickListener(singleFilter.findViewById(R.id.filtersingleline_2), listener);
                    ViewUtils.setTextView(singleFilter.findViewById(R.id.filtersingleline_2), children.get(index).getValue());

                    if (TextUtils.isEmpty(childKey)) {
                        if (type == 2) {
                            if (children.get(index).isSelected()) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_2), 0xFF33E1A7);
                            }
                        } else {
                            if (parentKey.equals(mvTagParentKey) && mvTagChildKey.equals(children.get(index).getKey())) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_2), 0xFF33E1A7);
                            }
                        }
                    } else {
                        if (childKey.equals(children.get(index).getKey())) {
                            ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_2), 0xFF33E1A7);
                        }
                    }
                    if (!TextUtils.isEmpty(children.get(index).getBubbleType())) {
                        //find sdv
                        ViewUtils.setSimpleDraweeView(singleFilter.findViewById(R.id.sdv_filtersingleline_2), children.get(index).getBubbleIcon());
                    }
                    index ++;
                }

                // 3、
                if (index < children.size()) {
                    // The third slot applies the same tagging, text, highlight and bubble steps to
                    // the next option.
                    tag = new ParamsSelectedEntity();
                    tag.setParentKey(parent.getParentKey());
                    tag.setChildKey(children.get(index).getKey());
                    tag.setValue(children.get(index).getValue());
                    tag.setPathKey(children.get(index).getPathKey());
                    ViewUtils.setTag(singleFilter.findViewById(R.id.filtersingleline_3), tag);
                    ViewUtils.setClickListener(singleFilter.findViewById(R.id.filtersingleline_3), listener);
                    ViewUtils.setTextView(singleFilter.findViewById(R.id.filtersingleline_3), children.get(index).getValue());
                    if (TextUtils.isEmpty(childKey)) {
                        if (type == 2) {
                            if (children.get(index).isSelected()) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_3), 0xFF33E1A7);
                            }
                        } else {
                            if (parentKey.equals(mvTagParentKey) && mvTagChildKey.equals(children.get(index).getKey())) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_3), 0xFF33E1A7);
                            }
                        }
                    } else {
                        if (childKey.equals(children.get(index).getKey())) {
                            ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_3), 0xFF33E1A7);
                        }
                    }
                    if (!TextUtils.isEmpty(children.get(index).getBubbleType())) {
                        //find sdv
                        ViewUtils.setSimpleDraweeView(singleFilter.findViewById(R.id.sdv_filtersingleline_3), children.get(index).getBubbleIcon());
                    }
                    index ++;

                }

                // 4、
                if (index < children.size()) {
                    // The fourth slot is filled the same way; in the 10-option example, the third
                    // row fills only slots one and two and leaves three and four empty.
                    tag = new ParamsSelectedEntity();
                    tag.setParentKey(parent.getParentKey());
                    tag.setChildKey(children.get(index).getKey());
                    tag.setValue(children.get(index).getValue());
                    tag.setPathKey(children.get(index).getPathKey());
                    ViewUtils.setTag(singleFilter.findViewById(R.id.filtersingleline_4), tag);
                    ViewUtils.setClickListener(singleFilter.findViewById(R.id.filtersingleline_4), listener);
                    ViewUtils.setTextView(singleFilter.findViewById(R.id.filtersingleline_4), children.get(index).getValue());
                    if (TextUtils.isEmpty(childKey)) {
                        if (type == 2) {
                            if (children.get(index).isSelected()) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_4), 0xFF33E1A7);
                            }
                        } else {
                            if (parentKey.equals(mvTagParentKey) && mvTagChildKey.equals(children.get(index).getKey())) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_4), 0xFF33E1A7);
                            }
                        }
                    } else {
                        if (childKey.equals(children.get(index).getKey())) {
                            ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_4), 0xFF33E1A7);
                        }
                    }
                    if (!TextUtils.isEmpty(children.get(index).getBubbleType())) {
                        //find sdv
                        ViewUtils.setSimpleDraweeView(singleFilter.findViewById(R.id.sdv_filtersingleline_4), children.get(index).getBubbleIcon());
                    }


                    // 5、
                    if (index < children.size()) {
                        tag = new ParamsSelectedEntity();
                        tag.setParentKey(parent.getParentKey());
                        tag.setChildKey(children.get(index).getKey());
                        tag.setValue(children.get(index).getValue());
                        tag.setPathKey(children.get(index).getPathKey());
                        ViewUtils.setTag(singleFilter.findViewById(R.id.filtersingleline_5), tag);
                        ViewUtils.setClickListener(singleFilter.findViewById(R.id.filtersingleline_5), listener);
                        ViewUtils.setTextView(singleFilter.findViewById(R.id.filtersingleline_5), children.get(index).getValue());
                        if (TextUtils.isEmpty(childKey)) {
                            if (type == 2) {
                                if (children.get(index).isSelected()) {
                                    ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_5), 0xFF33E1A7);
                                }
                            } else {
                                if (parentKey.equals(mvTagParentKey) && mvTagChildKey.equals(children.get(index).getKey())) {
                                    ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_5), 0xFF33E1A7);
                                }
                            }
                        } else {
                            if (childKey.equals(children.get(index).getKey())) {
                                ViewUtils.setTextColor(singleFilter.findViewById(R.id.filtersingleline_5), 0xFF33E1A7);
                            }
                        }
                        if (!TextUtils.isEmpty(children.get(index).getBubbleType())) {
                            //find sdv
                            ViewUtils.setSimpleDraweeView(singleFilter.findViewById(R.id.sdv_filtersingleline_5), children.get(index).getBubbleIcon());
                        }
                        index ++;
                    }
                }

                // In type 2 the rows go straight into the caller's container, giving a flat list
                // with no group titles; in type 1 they collect under the group view.
                if (type == 2) {
                    filterContainer.addView(singleFilter);
                } else {
                    filterItemContainer.addView(singleFilter);
                }
            }

            // The group view is added after all its rows, so it enters the container already
            // complete.
            if (type != 2) {
                filterContainer.addView(itemAll);
            }
        }
    }
}
