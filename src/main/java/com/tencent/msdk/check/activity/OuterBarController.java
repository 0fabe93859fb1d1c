/*
 * Checks how the web view activity is declared in the host package's manifest and returns readable
 * problem messages. It reads that activity's ActivityInfo once, then tests the process name,
 * configChanges, theme and soft input mode in turn, adding one message for each failed test. If
 * the activity is not declared, the list holds a single message instead. An empty list means every
 * check passed.
 */
package com.tencent.msdk.check.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.msdk.check.ActivityChecker;

import java.util.ArrayList;

public class OuterBarController	extends ActivityChecker
{
  public OuterBarController(Activity activity)
  {
    super(activity);
  }

  @Override
  public ArrayList<String> getIssues()
  {
    ArrayList<String> localArrayList = new ArrayList<String>();
    String str1 = activity.getPackageName();
    try
    {
      // Flag 128 is PackageManager.GET_META_DATA. A component that is not declared throws
      // NameNotFoundException, which the catch at the end handles.
      ActivityInfo localActivityInfo = activity.getPackageManager().getActivityInfo(new ComponentName(str1, "com.tencent.msdk.webview.WebViewActivity"), 128);
      // This uses contains rather than equals, so a full process name that has the package name
      // before the suffix still passes.
      if (!localActivityInfo.processName.contains(":msdk_inner_webview"))
      {
        String str2 = "the process of " + "com.tencent.msdk.webview.WebViewActivity" + " need be " + ":msdk_inner_webview";
        localArrayList.add(str2);
      }
      int i = android.os.Build.VERSION.SDK_INT;
      // fontScale|orientation|navigation|keyboardHidden|locale, plus screenSize from API 13 on
      int j;
      if (i < 13) {
        j = 0x400000E4;
      } else {
        j = 0x400004E4;
      }
      // Every bit of the mask must be set, and extra flags are allowed. For example, with only
      // orientation and keyboardHidden declared, the AND keeps fewer bits than the mask, so the
      // test fails.
      if ((localActivityInfo.configChanges & j) != j)
      {
        if (i < 13)
        {
          String str10 = "Msdk: the configChanges of " + "com.tencent.msdk.webview.WebViewActivity" + " must be " + "orientation|keyboardHidden|navigation|fontScale|locale";
          localArrayList.add(str10);
        }
        else
        {
          String str9 = "Msdk: the configChanges of " + "com.tencent.msdk.webview.WebViewActivity" + " must be " + "orientation|screenSize|keyboardHidden|navigation|fontScale|locale";
          localArrayList.add(str9);
        }
      }
      // This compares resource ids, so a custom theme that merely inherits from the translucent
      // one is still reported.
      if (localActivityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar)
      {
        String str7 = "Msdk: the theme of " + "com.tencent.msdk.webview.WebViewActivity" + " must be Theme.Translucent.NoTitleBar";
        localArrayList.add(str7);
      }
      // 34 is adjustPan (32) plus stateHidden (2), so any other combination is reported.
      if (localActivityInfo.softInputMode != 34)
      {
        String str3 = "Msdk: the windowSoftInputMode of " + "com.tencent.msdk.webview.WebViewActivity" + " adjustPan";
        localArrayList.add(str3);
      }
      return localArrayList;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      // Reached only when the activity is not declared, so the list then holds just this one
      // message.
      String str4 = "Msdk: Lack of activity: " + "com.tencent.msdk.webview.WebViewActivity";
      localArrayList.add(str4);
    }
    return localArrayList;
  }
}
