/*
 * Static helpers that show a charge warning in an ActionDialog and pass the given view back
 * through StarTvChargeCallback when the dialog result is false.
 */
package com.quaviro.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quaviro.ui.R;

public class StarTvChargeDialogs {

	public static void starTvChargeDialog(final Context ctx, final StarTvChargeCallback callback, final View view) {
		String content = ctx.getResources().getString(R.string.startv_live_charge_warn_text);
		new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {

			@Override
			public boolean onResult(boolean confirmed) {
				if (!confirmed) {
					callback.continueToDo(view);
				}
				return true;
			}
		}, 11, content).show();
	}

	public static void starTvChargeVideoDialog(final Activity activity, final StarTvChargeCallback callback, final View view) {
		String content = activity.getResources().getString(R.string.startv_live_charge_warn_text);
		new ActionDialog(activity, new ChoiceDialog.ChoiceListener() {

			@Override
			public boolean onResult(boolean confirmed) {
				if (!confirmed) {
					callback.continueToDo(view);
				}
				// The activity finishes on either result, after the callback when it runs.
				activity.finish();
				return true;
			}
		}, 11, content).show();
	}

	/**
	 * continueToDo gets back the same view object that was passed to the helper.
	 */
	public static interface StarTvChargeCallback {
		public void continueToDo(View view);
	}
}
