/*
 * Builds backgrounds by stacking drawable tiles into a caller-supplied LinearLayout and then sets
 * the layout's height. addTrendsBg works out from a height how many repeated middle tiles to add.
 * addPopBg picks its tile count and a dimen-resource height from an item position. Both methods
 * only append views and return the same layout they were given, so calling either twice on one
 * layout stacks a second set of tiles. addPopBg overwrites the shared static ImageView fields on
 * every call.
 */
package com.quaviro.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.ui.R;

/**
 * 自定义歌单背景
 */
public class CustomBgUtil {
	/**背景ImageView*/
	private static ImageView PopBgImage1,PopBgImage2,PopBgImage3;
	/**背景图片的高度*/
	private static final int CUSTOM_BG_HEIGHT01 = 114,CUSTOM_BG_HEIGHT03 = 37,CUSTOM_BG_HEIGHT02 = 38;
	
	/*
	 * 添加自定义背景  
	 * */
	public static LinearLayout addTrendsBg(LinearLayout custom_bg,int imageH,Context context){		
		// Vertical orientation makes the added tiles stack top to bottom.
		custom_bg.setOrientation(LinearLayout.VERTICAL);
		// If imageH is 37 (CUSTOM_BG_HEIGHT03) or less, no tile is added and the layout params
		// stay as they were.
		if(imageH>CUSTOM_BG_HEIGHT03){
			if(imageH<169){
				// Only middle tiles are used for imageH from 38 to 168. For example, imageH 100
				// gives (100-37)/38 = 63/38 = 1, and imageH 60 gives 23/38 = 0.
				int middleAddNum = (imageH-CUSTOM_BG_HEIGHT03)/CUSTOM_BG_HEIGHT02;
				if(middleAddNum==0){
					
					ImageView  custombg_Image1 = new ImageView(context); 
					custombg_Image1.setBackgroundResource(R.drawable.custombackground2);
					custom_bg.addView(custombg_Image1);
					
					// The height is imageH minus CUSTOM_BG_HEIGHT03, e.g. 60 gives 23, and the
					// width fills the parent.
					ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, imageH-CUSTOM_BG_HEIGHT03);
					custom_bg.setLayoutParams(lp1);
				}else{ 
					
					// The loop includes middleAddNum, so it adds middleAddNum+1 tiles: imageH 100
					// gives 2 tiles.
					for (int i = 0; i <= middleAddNum; i++) {
						ImageView  custombg_Image2 = new ImageView(context); 
						custombg_Image2.setBackgroundResource(R.drawable.custombackground2);
						custom_bg.addView(custombg_Image2);
					}
					
					ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, imageH-CUSTOM_BG_HEIGHT03);
					custom_bg.setLayoutParams(lp1); 
				}
			}else{
				// From 169 up, one custombackground1 tile goes first, then the middle count is
				// taken from the height left after 114 and 37. For example, imageH 200 gives 49/38
				// = 1, and imageH 169 gives 18/38 = 0.
				int height = imageH-CUSTOM_BG_HEIGHT01-CUSTOM_BG_HEIGHT03;
				int middleAddNum1 = height/CUSTOM_BG_HEIGHT02;
				if(middleAddNum1==0){
					
					ImageView  custombg_Image1 = new ImageView(context); 
					custombg_Image1.setBackgroundResource(R.drawable.custombackground1);
					custom_bg.addView(custombg_Image1);
					
					ImageView  custombg_Image2= new ImageView(context); 
					custombg_Image2.setBackgroundResource(R.drawable.custombackground2);
					custom_bg.addView(custombg_Image2);
					
					ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, imageH-CUSTOM_BG_HEIGHT03);
					custom_bg.setLayoutParams(lp1);
				}else{
					
					ImageView  custombg_Image1 = new ImageView(context); 
					custombg_Image1.setBackgroundResource(R.drawable.custombackground1);
					custom_bg.addView(custombg_Image1);
					
					// This loop is also inclusive: imageH 200 gives one custombackground1 plus 2
					// custombackground2 tiles, with height 163.
					for (int i = 0; i <= middleAddNum1; i++) {
						ImageView  custombg_Image3 = new ImageView(context); 
						custombg_Image3.setBackgroundResource(R.drawable.custombackground2);
						custom_bg.addView(custombg_Image3);
					}
					ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, imageH-CUSTOM_BG_HEIGHT03);
					custom_bg.setLayoutParams(lp1);
				}
			}
		}
		
		// The same layout object that was passed in, now holding the added tiles.
		return custom_bg;
	}
	
	public static LinearLayout addPopBg(LinearLayout Pop_background,int OnItemPositon,Context context){
		
		Pop_background.setOrientation(LinearLayout.VERTICAL);
		// New ImageViews are made on every call, so no two layouts share a tile view. The static
		// fields point only at the latest call's views.
		PopBgImage1 = new ImageView(context);
		PopBgImage1.setBackgroundResource(R.drawable.add_ylist_bg1);
		PopBgImage2 = new ImageView(context);
		PopBgImage2.setBackgroundResource(R.drawable.add_ylist_bg2);
		PopBgImage3 = new ImageView(context);
		PopBgImage3.setBackgroundResource(R.drawable.add_ylist_bg3);
		
		// Position 0 adds only the first and last tiles, with no middle tile, and takes its height
		// from addylist_pop_one.
		if(OnItemPositon==0){
			
			Pop_background.addView(PopBgImage1);
			Pop_background.addView(PopBgImage3);
			
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_one));
	        Pop_background.setLayoutParams(lp1);
			
		}else if(OnItemPositon==1){
			
			// Position 1 adds one middle tile, the shared PopBgImage2, and uses addylist_pop_two.
			Pop_background.addView(PopBgImage1);
			Pop_background.addView(PopBgImage2);
			Pop_background.addView(PopBgImage3);
			ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_two));
	        Pop_background.setLayoutParams(lp2);
	        
		}else if(OnItemPositon==2){
			
			Pop_background.addView(PopBgImage1);
			// Positions 2 to 5 each add that many fresh add_ylist_bg2 tiles between the first and
			// last, with heights from the pop_three to pop_six dimens.
			for (int i = 0; i <2; i++) {
				ImageView imageview =  new ImageView(context);
				imageview.setBackgroundResource(R.drawable.add_ylist_bg2);
				Pop_background.addView(imageview);
			}
			Pop_background.addView(PopBgImage3);
			ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_three));
	        Pop_background.setLayoutParams(lp3);
	        
		}else if(OnItemPositon==3){
			
			Pop_background.addView(PopBgImage1);
			for (int i = 0; i <3; i++) {
				ImageView imageview =  new ImageView(context);
				imageview.setBackgroundResource(R.drawable.add_ylist_bg2);
				Pop_background.addView(imageview);
			}
			Pop_background.addView(PopBgImage3);
			ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_four));
	        Pop_background.setLayoutParams(lp3);
	        
		}else if(OnItemPositon==4){
			Pop_background.addView(PopBgImage1);
			for (int i = 0; i <4; i++) {
				ImageView imageview =  new ImageView(context);
				imageview.setBackgroundResource(R.drawable.add_ylist_bg2);
				Pop_background.addView(imageview);
			}
			Pop_background.addView(PopBgImage3);
			ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_five));
	        Pop_background.setLayoutParams(lp3);
	        
		}else if(OnItemPositon==5){
			
			Pop_background.addView(PopBgImage1);
			for (int i = 0; i <5; i++) {
				ImageView imageview =  new ImageView(context);
				imageview.setBackgroundResource(R.drawable.add_ylist_bg2);
				Pop_background.addView(imageview);
			}
			Pop_background.addView(PopBgImage3);
			ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_six));
	        Pop_background.setLayoutParams(lp3);
		}else if(OnItemPositon>5){
			Pop_background.addView(PopBgImage1);
			for (int i = 0; i <5; i++) {
				ImageView imageview =  new ImageView(context);
				imageview.setBackgroundResource(R.drawable.add_ylist_bg2);
				Pop_background.addView(imageview);
			}
			Pop_background.addView(PopBgImage3);
			ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.addylist_pop_six));
	        Pop_background.setLayoutParams(lp3);
		}
		// Returns the layout that was passed in, with the tiles appended.
		return Pop_background;
	}

}
