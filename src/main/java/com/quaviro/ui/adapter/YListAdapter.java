/*
 * Thin YlistListBaseAdapter subclass whose two constructors both forward the context, the dialogs
 * and the screen width with false, false and a null list.
 */
package com.quaviro.ui.adapter;

import android.content.Context;

import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

public class YListAdapter extends YlistListBaseAdapter {

    /**
     * The type argument is accepted but not passed on, so this constructor behaves exactly like
     * the four-argument one.
     */
    public YListAdapter(Context context, YinyuetaiDialog netWarnDialog, YinyuetaiFreeFlowDialog freeFlowDialog, int screenWidth, String type){
        super(context,netWarnDialog,freeFlowDialog, false, false, null,screenWidth);
    }

    public YListAdapter(Context context, YinyuetaiDialog netWarnDialog, YinyuetaiFreeFlowDialog freeFlowDialog, int screenWidth) {
        super(context,netWarnDialog,freeFlowDialog, false, false, null,screenWidth);
    }

}
