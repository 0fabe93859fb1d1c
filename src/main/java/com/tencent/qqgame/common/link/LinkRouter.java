/*
 * Builds custom-scheme URIs and routes incoming ones. qghell URIs go to UriHandler.tryOpenGame,
 * and every other URI, including one with no scheme, goes to UriHandler.openWebView. The string
 * and openUri entry points all end in dispatchUri, and the handlers' boolean results are dropped.
 */
package com.tencent.qqgame.common.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LinkRouter
{
  public static void addNewTaskFlag(Context context, Intent intent)
  {
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context;
    // activity contexts keep the current task.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  public static Uri buildUri(String scheme, String host, HashMap<String, String> params)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(scheme);
    buffer.append("://");
    buffer.append(host);
    if ((params != null) && (params.size() > 0))
    {
      buffer.append("?");
      for (Map.Entry<String, String> entry : params.entrySet())
      {
        buffer.append(entry.getKey());
        buffer.append("=");
        buffer.append(entry.getValue());
        buffer.append("&");
      }
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return Uri.parse(buffer.toString());
  }

  public static final void dispatchUri(Context context, Uri uri, Bundle extras)
  {
    if (uri != null)
    {
      String scheme = uri.getScheme();
      if ((scheme != null) && (scheme.equals("qghell")))
        handleQghellUri(context, uri, extras);
      else
        handleWebUri(context, uri, extras);
    }
  }

  /**
   * Null or empty strings are ignored.
   */
  public static final void dispatchUriString(Context context, String uriString, Bundle extras)
  {
    if (!TextUtils.isEmpty(uriString))
      dispatchUri(context, Uri.parse(uriString), extras);
  }

  private static boolean handleQghellUri(Context context, Uri uri, Bundle extras)
  {
    return UriHandler.tryOpenGame(context, uri, extras);
  }

  private static boolean handleWebUri(Context context, Uri uri, Bundle extras)
  {
    return UriHandler.openWebView(context, uri, extras);
  }

  public static final void openUri(Context context, String uriString)
  {
    dispatchUriString(context, uriString, null);
  }
}
