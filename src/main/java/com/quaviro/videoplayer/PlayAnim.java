/*
 * Loops a staggered pulse over three views: each view repeats a scale animation followed by an
 * alpha animation, and the three loops begin 0, 600 and 1200 ms apart. The shared running flag is
 * read at every handoff between animations and in each delayed start. stop() clears it and cancels
 * the scale animations, which breaks all three loops.
 */
package com.quaviro.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaviro.ui.R;

public class PlayAnim
{

	Context context;

	Animation scaleAnim1;
	Animation scaleAnim2;
	Animation scaleAnim3;

	View view1, view2, view3;
	View loadingView;
	/**
	 * Set by start() and cleared by stop(). Every listener and delayed runnable reads it before
	 * starting the next animation, so a callback that fires after stop() does nothing.
	 */
	boolean running;

	/**
	 * The three views must be non-null because they are hidden here without a check. loadingView
	 * may be null, and start() and stop() then skip it. Each view stays invisible until its scale
	 * animation first starts.
	 */
	public PlayAnim(Context context, View view1, View view2, View view3, View loadingView)
	{
		super();
		this.context = context;
		this.view1 = view1;
		this.view2 = view2;
		this.view3 = view3;
		this.loadingView = loadingView;
		this.view1.setVisibility(View.INVISIBLE);
		this.view2.setVisibility(View.INVISIBLE);
		this.view3.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始动画
	 */
	public void start()
	{
		if (this.loadingView != null)
		{
			loadingView.setVisibility(View.VISIBLE);
		}
		this.running = true;
		// Each view gets its own Animation instance, although all three load the same scale
		// resource, so each can carry its own listener and be cancelled on its own.
		this.scaleAnim1 = AnimationUtils.loadAnimation(context, R.anim.my_scale_action);
		this.scaleAnim1.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				// The view becomes visible only when its first scale run begins, so view2 and
				// view3 stay hidden during their 600 and 1200 ms delays.
				view1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Stopping during the scale phase ends the loop here instead of going on to the
				// alpha phase.
				if (!running)
				{
					return;
				}
				// A fresh alpha animation is loaded on every cycle. When it ends it hands back to
				// scaleAnim1, giving the loop scale, alpha, scale, alpha until running is false.
				Animation alpha_anim = AnimationUtils.loadAnimation(context, R.anim.my_alpha_action);
				alpha_anim.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (running)
						{
							view1.startAnimation(scaleAnim1);
						}
					}
				});
				view1.startAnimation(alpha_anim);
			}
		});

		this.scaleAnim2 = AnimationUtils.loadAnimation(context, R.anim.my_scale_action);
		this.scaleAnim2.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				view2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				if (!running)
				{
					return;
				}
				// Same loop as view1, but the alpha phase uses its own alpha resource.
				Animation alpha_anim = AnimationUtils.loadAnimation(context, R.anim.my_alpha_action2);
				alpha_anim.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (running)
						{
							view2.startAnimation(scaleAnim2);
						}
					}
				});
				view2.startAnimation(alpha_anim);
			}
		});

		this.scaleAnim3 = AnimationUtils.loadAnimation(context, R.anim.my_scale_action);
		this.scaleAnim3.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				view3.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				if (!running)
				{
					return;
				}
				// Same loop again, with the third alpha resource.
				Animation alpha_anim = AnimationUtils.loadAnimation(context, R.anim.my_alpha_action3);
				alpha_anim.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (running)
						{
							view3.startAnimation(scaleAnim3);
						}
					}
				});
				view3.startAnimation(alpha_anim);
			}
		});

		// Starts the loops staggered: view1 at once, view2 after 600 ms and view3 after 1200 ms.
		// Each runnable checks running again, so calling stop() before a delay expires keeps that
		// view from ever starting.
		if (scaleAnim1 != null && scaleAnim2 != null && scaleAnim3 != null && view1 != null && view2 != null && view3 != null)
		{
			view1.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (running)
					{
						view1.startAnimation(scaleAnim1);
					}
				}
			}, 0);

			view2.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (running)
					{
						view2.startAnimation(scaleAnim2);
					}
				}
			}, 600);

			view3.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (running)
					{
						view3.startAnimation(scaleAnim3);
					}
				}
			}, 1200);
		}
	}

	/**
	 * 停止动画
	 */
	@SuppressLint("NewApi")
	public void stop()
	{
		if (this.loadingView != null)
		{
			loadingView.setVisibility(View.GONE);
		}
		// running is cleared before the cancels because cancel can deliver onAnimationEnd to the
		// listeners above, and they must then see false and not start the alpha phase.
		this.running = false;
		if (this.scaleAnim1 != null)
		{
			this.scaleAnim1.cancel();
		}
		if (this.scaleAnim2 != null)
		{
			this.scaleAnim2.cancel();
		}
		if (this.scaleAnim3 != null)
		{
			this.scaleAnim3.cancel();
		}
		// clearAnimation also detaches an alpha animation that is running at that moment, which
		// the cancels above do not reach. It does not change the views' visibility.
		view1.clearAnimation();
		view2.clearAnimation();
		view3.clearAnimation();
	}
}
