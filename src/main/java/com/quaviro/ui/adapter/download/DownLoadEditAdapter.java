/*
 * Binds download entries to an editable list where each row can be ticked, keeping a Boolean list
 * index-aligned with the entries shown. Loading data resets every flag to false, and binding reads
 * the flag for the row's position to pick the tick icon. Tapping a row flips its flag, tells the
 * fragment whether all or any rows are ticked, then redraws. Deleting matches the ticked entries
 * by id against the controller's list, removes them from the database and that list, then drops
 * them from both local lists.
 */
package com.quaviro.ui.adapter.download;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.download.DownLoadController;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.download.DownLoadEditFragment;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;

public class DownLoadEditAdapter extends ExCommonAdapter<DownLoadVideoEntity> {
    private Context                         yContext;
    private DownLoadEditFragment            yFragment;
    private LinkedList<DownLoadVideoEntity> yList;

    /**
     * One flag per entry in yList at the same index; refreshData refills it with false.
     */
    private LinkedList<Boolean>             isSelList;
    private boolean                         isFromDownFinish;

    public DownLoadEditAdapter(Context context, DownLoadEditFragment fragment, int layoutId,
            boolean isFromDownloadFinish) {
        super(context, layoutId);
        yContext = context;
        yFragment = fragment;
        isFromDownFinish = isFromDownloadFinish;
    }

    /**
     * A null or empty list is ignored, so the previous entries and their selection stay in place.
     */
    public void refreshData(LinkedList<DownLoadVideoEntity> list) {
        if (list != null && list.size() > 0) {
            yList = list;
            initSelList();
            setData(list);
        }
    }

    /**
     * Needs yList to be set first; refreshData assigns it just before calling this.
     */
    public void initSelList() {
        if (isSelList == null) {
            isSelList = new LinkedList<Boolean>();
        }
        isSelList.clear();
        for (int i = 0; i < yList.size(); i++) {
            isSelList.add(false);
        }
    }

    /**
     * Uses set rather than add, so isSelList must already hold as many flags as yList has entries.
     */
    public void setSelList() {
        for (int i = 0; i < yList.size(); i++) {
            isSelList.set(i, true);
        }
    }

    @Override
    protected void convert(ExViewHolder viewHolder, final DownLoadVideoEntity item) {
        SimpleDraweeView iv_img = viewHolder.getView(R.id.iv_img);
        TextView tv_des = viewHolder.getView(R.id.tv_des);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        ImageView operate = viewHolder.getView(R.id.iv_operate);
        if (item != null) {
            if (!DisplayUtils.isEmpty(item.getThumbnailPic())) {
                iv_img.setImageURI(Uri.parse(item.getThumbnailPic()));
            }
            if (!DisplayUtils.isEmpty(item.getTitle())) {
                ViewUtils.setTextView(tv_des, item.getTitle());
            }
            if (!DisplayUtils.isEmpty(item.getArtistName())) {
                ViewUtils.setTextView(tv_name, item.getArtistName());
            }
            // Stays false when no flag exists for this position, so the listener then starts from
            // unselected.
            Boolean isSel = false;
            if (isSelList != null) {
                int pos = getCurrentPos();
                // Guards against a position beyond the flags, as when setData and initSelList
                // disagree in size.
                if (isSelList.size() > pos) {
                    isSel = isSelList.get(getCurrentPos());
                    LogUtil.e("=======aa=========" + isSel);

                    if (ViewUtils.parseBool(isSel)) {
                        ViewUtils.setBackgroud(operate, R.mipmap.edit_sel_icon);
                    } else {
                        ViewUtils.setBackgroud(operate, R.mipmap.edit_default_sel_icon);
                    }
                }
            }
            // A zero id from getVideoType means no icon on the right of the title.
            tv_des.setCompoundDrawablesWithIntrinsicBounds(0, 0, getVideoType(item.getMvType()), 0);
            // The listener keeps the flag as it was at bind time; each tap calls
            // notifyDataSetChanged, which rebinds rows with fresh listeners.
            DownloadListener listener = new DownloadListener(item, isSel, getCurrentPos());
            ViewUtils.setClickListener(viewHolder.getView(R.id.ll_layout), listener);
        }
    }

    class DownloadListener implements View.OnClickListener {
        private Boolean           yIsSel;
        private int               yPos;
        private DownLoadVideoEntity yItem;

        public DownloadListener(DownLoadVideoEntity item, Boolean isSel, int pos) {
            this.yItem = item;
            this.yIsSel = isSel;
            this.yPos = pos;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_layout:
                    // A null flag counts as unselected here, so a tap turns it on.
                    if (ViewUtils.parseBool(yIsSel)) {
                        yIsSel = false;
                    } else {
                        yIsSel = true;
                    }
                    if (isSelList.size() > yPos) {
                        isSelList.set(yPos, yIsSel);
                    }

                    LogUtil.e("=========aaa=====" + isSelList.size());
                    // Second argument is true when at least one row is ticked; with three rows and
                    // one ticked this passes false and true.
                    yFragment.updateBottomView(isSelAll(), isNoneSelAll() ? false : true);
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }

    }

    /**
    * 获取视频类型图标
    */
    private int getVideoType(int mvType) {
        // For example mvType 3 gives the super clear icon, 2 the high clear icon, and 1 falls
        // through to 0.
        int ret = 0;
        if (3 == mvType) {
            ret = R.mipmap.download_super_clear_icon;
        } else if (2 == mvType) {
            ret = R.mipmap.download_high_clear_icon;
        }
        return ret;
    }

    /**
     * A non-null but empty flag list counts as all selected, while a null one does not.
     */
    public boolean isSelAll() {
        if (isSelList != null) {
            for (int i = 0; i < isSelList.size(); i++) {
                if (!ViewUtils.parseBool(isSelList.get(i))) {
                    return false;
                }
            }
            return true;

        }
        return false;
    }

    /**
     * Both a null and an empty flag list count as none selected.
     */
    public boolean isNoneSelAll() {
        if (isSelList != null) {
            for (int i = 0; i < isSelList.size(); i++) {
                if (ViewUtils.parseBool(isSelList.get(i))) {
                    return false;
                }
            }
            return true;

        }
        return true;
    }

    public void delSelMv() {
        if (isSelList != null) {
            // The finished-download list is used instead when the adapter was built for finished
            // downloads.
            LinkedList<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
            if (isFromDownFinish) {
                list = DownLoadController.getInstance().getAlreadyDownloadList();
            }

            // Indices are collected in ascending order so they can be removed back to front below.
            ArrayList<Integer> posLis = new ArrayList<Integer>();

            for (int i = 0; i < isSelList.size(); i++) {
                if (ViewUtils.parseBool(isSelList.get(i))) {
                    posLis.add(i);
                    if (yList.size() > i) {
                        for (int j = 0; j < list.size(); j++) {
                            // Entries are matched by id, and each match is deleted from the
                            // database before leaving the controller's list.
                            if (yList.get(i).getId() == list.get(j).getId()) {
                                DownLoadController.getInstance().deleteDB(list.get(j));
                                list.remove(j);
                            }
                        }
                    }
                }
            }

            // remove by index, from the back so earlier indices stay valid
            for (int j = posLis.size() - 1; j >= 0; j--) {
                // The int cast picks remove by index rather than remove of an equal Boolean
                // object; with rows 1 and 3 ticked, row 3 goes first, then row 1.
                isSelList.remove((int) posLis.get(j));
                yList.remove((int) posLis.get(j));
            }

            // Redraws the rows, since both lists are now shorter.
            notifyDataSetChanged();

        }

    }
}
