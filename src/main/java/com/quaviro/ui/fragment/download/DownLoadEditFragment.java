/*
 * Batch-edit screen for downloads, launched with a flag that picks either the in-progress list or
 * the finished list from DownLoadController. initLayout reads the flag, builds the title and
 * bottom bar, then deep-copies the chosen controller list and hands the copy to
 * DownLoadEditAdapter, which also receives this fragment. The bottom bar toggles select-all and
 * opens a delete confirmation; the adapter's selection state drives updateBottomView. After a
 * confirmed delete, checkIntent closes the screen once the copied list is empty, and in the
 * in-progress case also broadcasts an action and opens the finished-downloads screen.
 */
package com.quaviro.ui.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.download.DownLoadController;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.adapter.download.DownLoadEditAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.AlertDialog;
import com.quaviro.view.dialog.BaseDialog;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.LinkedList;

public class DownLoadEditFragment extends BaseFragment {

    /**
     * True selects the finished-download list and is passed to the adapter; it stays false when
     * the fragment has no arguments.
     */
    private boolean isFromDownLoadFinish = false;

    private LinkedList<DownLoadVideoEntity> yDownLoadingList;
    private LinkedList<DownLoadVideoEntity> yDownLoadAlreadyList;
    /**
     * Deep copy of whichever controller list was chosen; this is the list given to the adapter and
     * the one checkIntent measures after a delete.
     */
    private LinkedList<DownLoadVideoEntity> yCurrentLoadList;

    private ImageView ySelAllView;
    private ImageView yAddView;
    private ImageView yDelView;

    private ExRecyclerView yExRecyclerView;
    private DownLoadEditAdapter yAdapter;

    public static final String EDIT_DOWNLOAD = "edit_download";

    /**
     * Stores the flag under EDIT_DOWNLOAD in FragmentArgs and hosts this fragment in
     * FragmentContainerActivity; initLayout reads it back from getArguments().
     */
    public static void launch(BaseActivity from, boolean isDownLoadFinish) {
        FragmentArgs args = new FragmentArgs();
        args.add(EDIT_DOWNLOAD, isDownLoadFinish);
        FragmentContainerActivity.launch(from, DownLoadEditFragment.class, args);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_download_edit;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.initLayout(inflater, savedInstanceSate);
        // The flag must be read before the adapter is built and before a list is chosen, because
        // both depend on it.
        if (getArguments() != null) {
            isFromDownLoadFinish = getArguments().getBoolean(EDIT_DOWNLOAD, false);
        }
        initTitle();

        initBottomView();

        yExRecyclerView = (ExRecyclerView) findViewById(R.id.recyclerview);
        initExRecyclerView(yExRecyclerView);
        yAdapter = new DownLoadEditAdapter(getActivity(), this, R.layout.item_edit, isFromDownLoadFinish);
        yExRecyclerView.setAdapter(yAdapter);

        // the adapter edits a copy of the controller's list
        if (!isFromDownLoadFinish) {
            yDownLoadingList = DownLoadController.getInstance().getDownLoadIngList();
            // The cast assumes deepCopy returns a LinkedList, which holds when the controller list
            // itself is one.
            yCurrentLoadList = (LinkedList<DownLoadVideoEntity>) CommonUtils.deepCopy(yDownLoadingList);
            yAdapter.refreshData(yCurrentLoadList);

        } else {
            yDownLoadAlreadyList = DownLoadController.getInstance().getAlreadyDownloadList();
            yCurrentLoadList = (LinkedList<DownLoadVideoEntity>) CommonUtils.deepCopy(yDownLoadAlreadyList);
            yAdapter.refreshData(yCurrentLoadList);
        }
    }

    private void initTitle() {

        // The right title button acts as the done action; the left one is INVISIBLE rather than
        // GONE, so it still keeps its space in the layout.
        ViewUtils.setTextView(findViewById(R.id.tv_title), getActivity().getResources().getString(R.string.download_batch_operation));
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_right), R.drawable.title_ok_selector);
        ViewUtils.setViewState(findViewById(R.id.iv_title_left), View.INVISIBLE);

        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), yClickListener);
    }

    private void initBottomView() {

        ySelAllView = (ImageView) findViewById(R.id.iv_all_sel);
        yAddView = (ImageView) findViewById(R.id.iv_add);
        yDelView = (ImageView) findViewById(R.id.iv_delete);

        ViewUtils.setBackgroud(ySelAllView, R.mipmap.edit_sel_btn_p);
        ViewUtils.setBackgroud(yAddView, R.drawable.edit_add_selector);
        ViewUtils.setBackgroud(yDelView, R.drawable.edit_del_selector);

        // Add and delete start unclickable and are only enabled when updateBottomView reports a
        // selection.
        yAddView.setClickable(false);
        yDelView.setClickable(false);

        ViewUtils.setClickListener(ySelAllView, yClickListener);
        ViewUtils.setClickListener(yAddView, yClickListener);
        ViewUtils.setClickListener(yDelView, yClickListener);

    }

    /**
     * hasAllSel swaps the select-all icon to its deselect form; hasSel switches add and delete to
     * their pressed images and makes them clickable, otherwise it restores the selectors and
     * disables them.
     */
    public void updateBottomView(boolean hasAllSel, boolean hasSel) {
        LogUtil.i("hasAllSel:" + hasAllSel + "  ,hasSel:" + hasSel);

        if (hasAllSel) {
            ViewUtils.setBackgroud(ySelAllView, R.drawable.edit_not_sel_selector);
        } else {
            ViewUtils.setBackgroud(ySelAllView, R.drawable.edit_sel_all_selector);
        }

        if (hasSel) {
            ViewUtils.setBackgroud(yAddView, R.mipmap.edit_add_btn_p);
            ViewUtils.setBackgroud(yDelView, R.mipmap.edit_del_btn_p);
            yAddView.setClickable(true);
            yDelView.setClickable(true);
        } else {
            ViewUtils.setBackgroud(yAddView, R.drawable.edit_add_selector);
            ViewUtils.setBackgroud(yDelView, R.drawable.edit_del_selector);
            yAddView.setClickable(false);
            yDelView.setClickable(false);
        }
    }

    View.OnClickListener yClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_right:
                    // Finishing the activity is all the done button does; nothing else is saved
                    // here.
                    getActivity().finish();
                    break;

                case R.id.iv_delete:
                    showDelDialog();
                    break;
                case R.id.iv_all_sel:
                    // Toggles the selection: if everything is selected it clears it and disables
                    // the buttons, otherwise it selects all and enables them; notifyDataSetChanged
                    // redraws every row's selection mark.
                    if (yAdapter.isSelAll()) {
                        yAdapter.initSelList();
                        updateBottomView(false, false);
                    } else {
                        yAdapter.setSelList();
                        updateBottomView(true, true);
                    }
                    yAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    private void showDelDialog() {
        AlertDialog dialog = new AlertDialog(getActivity(), new BaseDialog.MyDialogListener() {

            // The listener returns true in both cases; deletion runs only when the dialog reports
            // cancel as false.
            @Override
            public boolean onResult(boolean cancel) {

                if (!cancel) {
                    yAdapter.delSelMv();
                    checkIntent();
                }
                return true;
            }
        }, 1, getString(R.string.download_delete_mv));
        dialog.show();
    }

    private void checkIntent() {
        // Nothing happens while items remain; only an empty copy ends the screen.
        if (yCurrentLoadList.size() == 0) {
            if (isFromDownLoadFinish) {
                getBaseActivity().finish();
            } else {
                CommonUtils.sendBroadCast(getActivity(), "downloadingfragment.receiver.finish");
                getBaseActivity().finish();
                // finish() only schedules the teardown, so the activity is still available to
                // start the finished-downloads screen.
                DownLoadFinishFragment.launch(getBaseActivity());
            }

        }
    }

}
