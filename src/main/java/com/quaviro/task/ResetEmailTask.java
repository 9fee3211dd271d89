/*
 * Shows the outcome of an email-binding request once it completes, choosing the UI from mInfo's
 * display message and error code. A message of 13 characters or fewer becomes a toast, and some
 * codes also clear OAuth and open the account screen. Code 20216 with a longer message gets a
 * dialog whose first button opens a help web page. Other long messages get a toast for one exact
 * text or otherwise a dialog whose two buttons only dismiss it.
 */
package com.quaviro.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.AccountManagerActivity;
import com.quaviro.ui.MyWebViewDetailActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.widget.YinyuetaiDialog;

public class ResetEmailTask extends BaseHttpTask
{
	public ResetEmailTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
    	// With no mInfo nothing is shown.
    	if(mInfo != null){
    		String error_msg = mInfo.getDisplay_message();
    		// String.length counts UTF-16 chars, so a 13-character Chinese message takes the toast
    		// path.
    		if( error_msg.length() <= 13){
    			if("已经被绑定到了其他账号".equals(error_msg)){
    				AccountManagerActivity.isBinded = true;
    			}
    			Helper.DisplayFailedToastDialog(mcontext, error_msg);
    			// These three codes clear the stored OAuth state before starting AccountActivity.
    			if("20314".equals(mInfo.getError_code()) || "20006".equals(mInfo.getError_code())||"20305".equals(mInfo.getError_code())){
    			    	UserDataController.getInstance().clearOauth();
    			    	Intent intent = new Intent();
    				intent.setClass(mcontext, AccountActivity.class);
    				mcontext.startActivity(intent);
    			}else if("20614".equals(mInfo.getError_code())){
    				
    			}
    		}else if("20216".equals(mInfo.getError_code())){
    			mAccountDialog = new YinyuetaiDialog(mcontext, R.style.InputDialogStyle, mcontext.getResources().getString(R.string.playhistory_dialog_title), 0,
    					error_msg, new View.OnClickListener()
    					{
    						@Override
    						public void onClick(View v)
    						{
    							Intent mIntent = new Intent();
    							mIntent.setClass(mcontext, MyWebViewDetailActivity.class);
								// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mcontext is
								// not an Activity.
								mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    							mIntent.putExtra("url", "http://www.music-portal.example/service/problem#tabid=2&index=9?qq-pf-to=pcqq.c2c");
    							mcontext.startActivity(mIntent);
    							// mAccountDialog is read at click time, so it refers to the dialog
    							// created just above.
    							mAccountDialog.dismiss();
    						}
    					}, R.drawable.jifen_gonglue_selector, new View.OnClickListener()
    					{
    						@Override
    						public void onClick(View v)
    						{
    							mAccountDialog.dismiss();
    						}
    					}, R.drawable.dialog_commit_selector, 0);
    			// Avoids calling show on a dialog that is already visible.
    			if (!mAccountDialog.isShowing())
    			{
    				mAccountDialog.show();
    			}
    		}else{
    			// This exact message gets a toast instead of a dialog.
    			if(error_msg.equals("该邮箱已经绑定了其他账号，请换一个吧")){
    				Helper.DisplayFailedToastDialog(mcontext, error_msg);
    			}else{
    				mAccountDialog = new YinyuetaiDialog(mcontext, R.style.InputDialogStyle,
    						mcontext.getResources().getString(R.string.playhistory_dialog_title), 0, error_msg, new View.OnClickListener()
    						{
    							@Override
    							public void onClick(View v)
    							{
    								mAccountDialog.dismiss();
    							} 
    						}, R.drawable.dialog_commit_selector, new View.OnClickListener()
    						{
    							@Override
    							public void onClick(View v)
    							{
    								mAccountDialog.dismiss();
    							}
    						}, R.drawable.dialog_cancel_selector, View.GONE);
    				if (!mAccountDialog.isShowing())
    				{
    					mAccountDialog.show();
    				}
    			}			
    		}
    	}
    }
}
