/*
 * Supplies a two-level help list: each string in groups is a header with exactly one child that
 * shows the answer for that position. Headers show their text in black with the help_top icon when
 * expanded, and in gray with help_bottom when collapsed. Positions 0-3 and 8-11 build a formatted
 * answer string and draw a drawable, scaled to 80% of its intrinsic size, over a fixed character
 * range through an ImageSpan. Positions 4-7 show plain answer text. Group and child ids are their
 * positions and are reported as stable.
 */
package com.quaviro.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;

public class MyExpandableListAdapter extends BaseExpandableListAdapter
{

    private Context  context;
    /**
     * Header texts; the array length sets the group count and therefore how many answer positions
     * are requested.
     */
    private String[] groups;

    public MyExpandableListAdapter(Context _context, String[] _groups)
    {
        this.context = _context;
        this.groups = _groups;
    }

    @Override
    public int getGroupCount()
    {
        return groups.length;
    }

    /**
     * Each group has one child, so getChildView receives childPosition 0 and chooses its answer by
     * groupPosition alone.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        return 1;// 对应二级
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * Ids equal positions, and groups is only assigned in the constructor, so an id keeps naming
     * the same header.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.help_parent_list_item, null); 
        }
        // A new holder is filled on every call and is not attached to the view.
        GroupViewHolder holder = new GroupViewHolder();
        holder.groupTV = (TextView) convertView
                .findViewById(R.id.help_group_list_textView1);
        holder.groupIV = (ImageView) convertView
                .findViewById(R.id.help_group_list_imageView1);
        holder.groupTV.setText(groups[groupPosition]);
        // Color and arrow icon are set on each call, so a recycled header always reflects its
        // current expanded state.
        if (isExpanded)
        {
            holder.groupTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.groupIV.setImageResource(R.drawable.help_top);
        }
        else
        {
            holder.groupTV.setTextColor(context.getResources().getColor(R.color.gray));
            holder.groupIV.setImageResource(R.drawable.help_bottom);
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.help_child_list_item, null); 
        }
        ChildViewHolder holder = new ChildViewHolder();
        holder.childTV = (TextView) convertView
                .findViewById(R.id.help_child_list_textView1);
        // Each branch from here passes "icon" or "icon1" as the format argument and then places
        // the span at a hard-coded offset. If the string resource changes, the offset must change
        // with it: otherwise the icon covers the wrong characters, or setSpan throws
        // IndexOutOfBoundsException when the range runs past the end of the text.
        if (groupPosition == 0)
        {
            // 找对应的图标
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.mymusic_btn_down);
            // 设置图片宽高
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8),
                    (int) (drawable.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_01,
                            "icon"));
            // ImageSpan sizes itself from the drawable's bounds, which the setBounds call above
            // scales to 80% of the intrinsic size; e.g. 50x40 becomes 40x32 after int truncation.
            // ALIGN_BASELINE rests the icon on the text baseline.
            ImageSpan span = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span, 30, 30 + "icon".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The span above covers characters 30 to 33, since "icon" has length 4, and those
            // characters are drawn as the icon instead of as text.
            holder.childTV.setText(spannable);
        }
        else if (groupPosition == 1)
        {
            // 收藏的，找对应的图标
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.favorites);
            // 设置图片宽高
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8),
                    (int) (drawable.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_02,
                            "icon"));
            ImageSpan span = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span, 18, 18 + "icon".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Here the span covers characters 18 to 21 of the formatted answer.
            holder.childTV.setText(spannable);

        }
        else if (groupPosition == 2)
        {
            // 找添加到我的乐单的图标
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.addtoplaylist);
            // 设置图片宽高
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8),
                    (int) (drawable.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_03,
                            "icon"));
            ImageSpan span = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span, 9, 9 + "icon".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Span covers characters 9 to 12.
            holder.childTV.setText(spannable);

        }
        else if (groupPosition == 3)
        {
            // 搜索按钮找对应的图标
            Drawable drawable = context.getResources().getDrawable(R.drawable.search);// 得到图片
            // 设置图片宽高
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8),
                    (int) (drawable.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_04,
                            "icon"));
            ImageSpan span = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span, 9, 9 + "icon".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Same offset as the previous branch (9 to 12), but with the search drawable and a
            // different answer string.
            holder.childTV.setText(spannable);

        }
        else if (groupPosition == 4)
        {
            holder.childTV.setText(context.getResources().getString(
                    R.string.help_list_answer_05));

        }
        else if (groupPosition == 5)
        {
            holder.childTV.setText(context.getResources().getString(
                    R.string.help_list_answer_06));
        }
        else if (groupPosition == 6)
        {
            // Passing the resource id to setText shows the same text as the getString calls in the
            // neighboring branches.
            holder.childTV.setText(R.string.help_list_answer_07);
        }
        else if (groupPosition == 7)
        {
            holder.childTV.setText(context.getResources().getString(
                    R.string.help_list_answer_08));
        }
        else if (groupPosition == 8)
        {
            // 找收藏按钮对应的图标
            Drawable drawable1 = context.getResources().getDrawable(
                    R.drawable.help_collect_icon);
            // 设置图片宽高
            drawable1.setBounds(0, 0,
                    (int) (drawable1.getIntrinsicWidth() * 0.8),
                    (int) (drawable1.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_09,
                            "icon1"));
            // "icon1" is five characters long, so the span below covers characters 23 to 27.
            ImageSpan span1 = new ImageSpan(drawable1,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span1, 23, 23 + "icon1".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.childTV.setText(spannable);


        }
        else if (groupPosition == 9)
        {
            // 找对应的图标
            Drawable drawable1 = context.getResources().getDrawable(
                    R.drawable.help_yue_icon);
            // 设置图片宽高
            drawable1.setBounds(0, 0,
                    (int) (drawable1.getIntrinsicWidth() * 0.8),
                    (int) (drawable1.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_10,
                            "icon1"));
            ImageSpan span1 = new ImageSpan(drawable1,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span1, 21, 21 + "icon1".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Span covers characters 21 to 25.
            holder.childTV.setText(spannable);


        }
        else if (groupPosition == 10)
        {
            // 找对应的图标
            Drawable drawable1 = context.getResources().getDrawable(
                    R.drawable.help_wo_icon);
            // 设置图片宽高
            drawable1.setBounds(0, 0,
                    (int) (drawable1.getIntrinsicWidth() * 0.8),
                    (int) (drawable1.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_13,
                            "icon1"));
            ImageSpan span1 = new ImageSpan(drawable1,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span1, 7, 7 + "icon1".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Span covers characters 7 to 11.
            holder.childTV.setText(spannable);
        }
        else if (groupPosition == 11)
        {
            // 找对应的图标
            Drawable drawable1 = context.getResources().getDrawable(
                    R.drawable.help_wo_icon);
            // 设置图片宽高
            drawable1.setBounds(0, 0,
                    (int) (drawable1.getIntrinsicWidth() * 0.8),
                    (int) (drawable1.getIntrinsicHeight() * 0.8));
            // 替换字符串中的icon
            SpannableString spannable = new SpannableString(
                    context.getResources().getString(R.string.help_list_answer_14,
                            "icon1"));
            ImageSpan span1 = new ImageSpan(drawable1,
                    ImageSpan.ALIGN_BASELINE);
            // 再加上起始位置和结束位置
            spannable.setSpan(span1, 7, 7 + "icon1".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Uses the same drawable and offset (7 to 11) as position 10, but a different answer
            // string.
            holder.childTV.setText(spannable);
        }
        // For positions above 11 no text is set, so a recycled child view keeps its previous
        // answer.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children report selectable, so taps on answer rows reach the list's child click
        // handling.
        return true;
    }

    private static class GroupViewHolder
    {
        public TextView  groupTV;
        public ImageView groupIV;
    }

    private static class ChildViewHolder
    {
        public TextView childTV;
    }
}
