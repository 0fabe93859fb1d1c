/*
 * Applies drawables and strings to views by resource name, looking up ids at runtime in the app's
 * own package. Names that resolve to no resource are ignored. For an ImageView whose name ends in
 * "normal", matching "disable" and "pressed" drawables are combined with the base into a
 * StateListDrawable. Other views just get the drawable as background.
 */
package com.tencent.baselibrary.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewResourceUtils {
  /***
   * 按名字给View设置drawable资源图片，ImageView设置图片，其他View设置背景
   * @param context        context
   * @param containerView  要设置的View
   * @param name           图片名字
   */
  public static void setDrawableByName(Context context, View containerView, String name) {
    if (containerView != null) {
      Resources res = context.getResources();
      String packageName = context.getPackageName();
      int resId = res.getIdentifier(name, "drawable", packageName);
      // getIdentifier returns 0 when nothing matches, so an unknown name changes nothing.
      if (0 < resId) {
        if (containerView instanceof ImageView) {//图片使用ImageView承载显示
          //xxx_normal 自动匹配 xxx_disable 和 xxx_pressed
          if (name.endsWith("normal")) {//按下和禁用状态 图标自动匹配
            StateListDrawable statelist = new StateListDrawable();
            // replace swaps every "normal" in the name. For example, "btn_normal" looks up
            // "btn_disable" and then "btn_pressed". A variant that is missing is simply left out.
            String stateString = name.replace("normal", "disable");//替换状态
            int disableId = res.getIdentifier(stateString, "drawable", packageName);
            if (0 < disableId) {
              // The negated attribute makes this entry apply when the view is not enabled.
              statelist.addState(new int[] { -android.R.attr.state_enabled}, res.getDrawable(disableId));
            }

            stateString = name.replace("normal", "pressed");//替换状态
            int pressedId = res.getIdentifier(stateString, "drawable", packageName);
            if (0 < pressedId) {
              statelist.addState(new int[] { android.R.attr.state_pressed}, res.getDrawable(pressedId));
            }

            Drawable drawable = res.getDrawable(resId);
            // The empty state set matches anything, so it is added last. A StateListDrawable uses
            // the first entry that matches, so the disabled and pressed images take priority over
            // the base.
            statelist.addState(new int[] {}, drawable);
            ((ImageView) containerView).setImageDrawable(statelist);
          }
          else {
            ((ImageView) containerView).setImageResource(resId);
          }
        }
        else {
          containerView.setBackgroundResource(resId);
        }
      }
    }
  }

  public static void setTextByName(Context context, TextView containerView, String name) {
    if (containerView != null) {
      Resources res = context.getResources();
      String packageName = context.getPackageName();
      // Looks only in "string" resources. An unknown name leaves the current text untouched.
      int resId = res.getIdentifier(name, "string", packageName);
      if (0 < resId) {
        containerView.setText(resId);
      }
    }
  }
}
