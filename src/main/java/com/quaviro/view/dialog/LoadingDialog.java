/*
 * Loading dialog that shows a LoadingImageView and routes cancelling through that view. The back
 * key and cancel() both call its cancle(), and the view's LoadListener.cancel callback is what
 * dismisses the dialog. onDestroy releases the view, after which cancel() and the back-key handler
 * do nothing.
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.ui.R;
import com.quaviro.view.widget.LoadingImageView;

/**
 * 加载过程当中采用的dialog类型
 * 
 * 
 */
public class LoadingDialog extends Dialog {

	/** 我是上下文 **/
	private Context context;
	/** 好吧，我是实例化器 **/
	private LayoutInflater inflater;
	/** 看我，看我！我是动画的啦啦啦 **/
	private LoadingImageView loadingView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initDialog();
	}

	private void initDialog() {
		View view = inflater.inflate(R.layout.loading_layout, null);
		loadingView = (LoadingImageView) view.findViewById(R.id.iv_anim);
		loadingView.setLoadListener(new LoadingImageView.LoadListener() {

			@Override
			public void cancel() {
				dismiss();
			}
		});

		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting only on the release with a repeat count of 0 runs once per back press.
				// Consuming it keeps the default handling from cancelling again.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
						&& event.getRepeatCount() == 0 && loadingView != null) {
					loadingView.cancle();
					return true;
				}
				return false;
			}
		});
		setContentView(view);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void cancel() {
		if (loadingView != null) {
			loadingView.cancle();
		}
	}

	/**
	 * Clearing loadingView turns later back presses and cancel() calls into no-ops.
	 */
	public void onDestroy() {
		if (loadingView != null) {
			loadingView.onDestroy();
			loadingView = null;
		}
		context = null;
		inflater = null;
	}
}
