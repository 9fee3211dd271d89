/*
 * Static helpers that style a user's name and badge images by level. The name methods first set
 * red, switch to a fallback color only for levels outside 1–6, and then delegate the badge to
 * setVIPLogo(ImageView, int). The badge methods make the view visible first and hide it again for
 * 0 or any unlisted level, so a reused view that was hidden before can be shown again.
 * getVIPYueDetailAuthorColor applies the same 1–6 split but returns a color string instead of
 * touching views.
 */
package com.quaviro.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;

public class UserVIPHelper {
  /**
   * Levels 1–6 keep the red name, and every other value, including 0 and negatives, turns it
   * white. The badge only has images for 1–5, so level 6 gives a red name with a hidden badge.
   */
  public static void setVIPLogo(TextView userName, ImageView userVip, int userVipType) {
    userName.setTextColor(Color.parseColor("#ff0000"));
    switch (userVipType) {
      case 1:
        break;
      case 2:
        break;
      case 3:
        break;
      case 4:
        break;
      case 5:
        break;
      case 6:
        break;
      default:
        userName.setTextColor(Color.parseColor("#ffffff"));
        break;
    }
    setVIPLogo(userVip, userVipType);
  }

  /**
   * Same rule as setVIPLogo above, but the fallback "#aaffffff" is in #AARRGGBB form, meaning
   * white with alpha 0xaa, which is partly transparent.
   */
  public static void setVIPLogoComment(TextView userName, ImageView userVip, int userVipType) {
    userName.setTextColor(Color.parseColor("#ff0000"));
    switch (userVipType) {
      case 1:
        break;
      case 2:
        break;
      case 3:
        break;
      case 4:
        break;
      case 5:
        break;
      case 6:
        break;
      default:
        userName.setTextColor(Color.parseColor("#aaffffff"));
        break;
    }
    setVIPLogo(userVip, userVipType);
  }

  /**
   * For example, 3 shows vip_logo3, while 0, 6 or -1 leave the view GONE.
   */
  public static void setVIPLogo(ImageView userVip, int userVipType) {
    userVip.setVisibility(View.VISIBLE);
    switch (userVipType) {
      case 0:
        userVip.setVisibility(View.GONE);
        break;
      case 1:
        userVip.setImageResource(R.drawable.vip_logo1);
        break;
      case 2:
        userVip.setImageResource(R.drawable.vip_logo2);
        break;
      case 3:
        userVip.setImageResource(R.drawable.vip_logo3);
        break;
      case 4:
        userVip.setImageResource(R.drawable.vip_logo4);
        break;
      case 5:
        userVip.setImageResource(R.drawable.vip_logo5);
        break;
      default:
        userVip.setVisibility(View.GONE);
        break;
    }
  }
  /**
   * 退订或未退订的logo状态：退订之后使用 wo_logo_false 系列logo
   * @param userWo 显示logo的控件
   * @param userWoType 等级，1-9 显示对应logo，其余隐藏
   */
  public static void setWOLogo(ImageView userWo, int userWoType, boolean isWoWithDraw) {
    // false selects the wo_logo images and true the wo_logo_false ones. Both branches hide the
    // view for 0 and for anything outside 1–9.
    if (!isWoWithDraw) {
      userWo.setVisibility(View.VISIBLE);
      switch (userWoType) {
        case 0:
          userWo.setVisibility(View.GONE);
          break;
        case 1:
          userWo.setImageResource(R.drawable.wo_logo1);
          break;
        case 2:
          userWo.setImageResource(R.drawable.wo_logo2);
          break;
        case 3:
          userWo.setImageResource(R.drawable.wo_logo3);
          break;
        case 4:
          userWo.setImageResource(R.drawable.wo_logo4);
          break;
        case 5:
          userWo.setImageResource(R.drawable.wo_logo5);
          break;
        case 6:
          userWo.setImageResource(R.drawable.wo_logo6);
          break;
        case 7:
          userWo.setImageResource(R.drawable.wo_logo7);
          break;
        case 8:
          userWo.setImageResource(R.drawable.wo_logo8);
          break;
        case 9:
          userWo.setImageResource(R.drawable.wo_logo9);
          break;
        default:
          userWo.setVisibility(View.GONE);
          break;
      }
    } else {
      userWo.setVisibility(View.VISIBLE);
      switch (userWoType) {
        case 0:
          userWo.setVisibility(View.GONE);
          break;
        case 1:
          userWo.setImageResource(R.drawable.wo_logo_false1);
          break;
        case 2:
          userWo.setImageResource(R.drawable.wo_logo_false2);
          break;
        case 3:
          userWo.setImageResource(R.drawable.wo_logo_false3);
          break;
        case 4:
          userWo.setImageResource(R.drawable.wo_logo_false4);
          break;
        case 5:
          userWo.setImageResource(R.drawable.wo_logo_false5);
          break;
        case 6:
          userWo.setImageResource(R.drawable.wo_logo_false6);
          break;
        case 7:
          userWo.setImageResource(R.drawable.wo_logo_false7);
          break;
        case 8:
          userWo.setImageResource(R.drawable.wo_logo_false8);
          break;
        case 9:
          userWo.setImageResource(R.drawable.wo_logo_false9);
          break;
        default:
          userWo.setVisibility(View.GONE);
          break;
      }
    }
  }

  /**
   * Returns "#ff0000" for levels 1–6 and "#1ec399" otherwise; for example, 0 and 7 both give
   * "#1ec399".
   */
  public static String getVIPYueDetailAuthorColor(int userVipType) {
    String retStr = "#ff0000";
    switch (userVipType) {
      case 0:
        retStr = "#1ec399";
        break;
      case 1:
        break;
      case 2:
        break;
      case 3:
        break;
      case 4:
        break;
      case 5:
        break;
      case 6:
        break;
      default:
        retStr = "#1ec399";
        break;
    }
    return retStr;
  }
}
