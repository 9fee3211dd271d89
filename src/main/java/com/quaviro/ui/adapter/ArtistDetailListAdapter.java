/*
 * Builds the base adapter in normal (non-edit) mode, with no selection and an empty video list
 * that is filled later through setVideoList.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;

import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

public class ArtistDetailListAdapter extends AritistDetailListBaseAdapter {

    /**
     * 构造方法
     *
     * @param context
     * @param netWarnDialog
     * @param freeFlowDialog
     * @param screenWidth
     */
    public ArtistDetailListAdapter(Activity context, YinyuetaiDialog netWarnDialog,
                                   YinyuetaiFreeFlowDialog freeFlowDialog, int screenWidth, MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener mListener) {
        // The null list is skipped by the base constructor, so getCount stays 0 until setVideoList
        // supplies rows.
        super(context, netWarnDialog, freeFlowDialog, false, false, null, screenWidth, addToMyYue, helper, mListener);
    }

}
