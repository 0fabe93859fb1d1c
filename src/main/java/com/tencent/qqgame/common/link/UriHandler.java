/*
 * Handles qghell links, and only the opengame host acts: it records the launch parameters for the
 * game and either starts SplashActivity or, when the runtime process is already running, skips the
 * launch and sends a login-ticket request. Non-qghell links are rewrapped as a qghell webview URI
 * and passed to handleOtherUri.
 */
package com.tencent.qqgame.common.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.NumberUtils;
import com.tencent.qgysdk.activity.SplashActivity;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.GameInfoHolder;
import com.tencent.qqgame.decompressiongame.protocol.JniCommunicator;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;
import com.tencent.qqgame.sdk.constants.Protocol;
import com.tencent.qqgame.sdk.model.LoginTicketRequest;

import java.util.HashMap;

public class UriHandler
{
  public static boolean handlePassLaunchParam(Context context, Uri uri)
  {
    Logger2.info("LinkLog", "onPassLaunchParam");
    // getQueryParameter returns launchParam percent-decoded, while getEncodedQuery keeps the raw
    // text.
    int launchType = NumberUtils.toIntSafe(uri.getQueryParameter("launchType"));
    String launchParam = uri.getQueryParameter("launchParam");
    String encodedQuery = uri.getEncodedQuery();
    // With a raw query launchParam=a%20b, the decoded "a b" is not found in it and is re-encoded
    // to a%20b; a value without escapes, like abc, is found and kept as is. Without any query,
    // nothing is stored and false is returned.
    if (!TextUtils.isEmpty(encodedQuery))
    {
      // keep the parameter encoded as it came in the raw query
      if ((!TextUtils.isEmpty(launchParam)) && (!encodedQuery.contains(launchParam)))
        launchParam = Uri.encode(launchParam);
      if (!TextUtils.isEmpty(launchParam))
      {
        // Stored whether or not a process is running; the channel id is parsed as a long.
        GameInfoHolder.setCurrent(new GameInfoHolder.GameInfo(NumberUtils.toLongSafe(QQGameApp.getInstance().getChannelId()), context.getPackageName(), launchType, launchParam));
        // When the runtime process is already up, a LoginTicketRequest for the QQ app id is passed
        // to JniCommunicator.requestInMainProcess. isCocosGame picks the game type.
        if (SystemUtil.isProcessRunning(QQGameApp.getInstance().getRuntimeProcessName()))
        {
          LoginTicketRequest request = new LoginTicketRequest();
          request.appId = YsdkConfig.getInstance().qqAppId;
          request.gameType = QQGameApp.getInstance().isCocosGame() ? Protocol.GameType.COCOS : Protocol.GameType.UNITY;
          request.ticketType = Protocol.TicketType.OPEN_ID;
          JniCommunicator.requestInMainProcess(request);
          Logger2.info("LinkLog", "fake request");
        }
        // True only when a non-empty launchParam was stored.
        return true;
      }
    }
    return false;
  }

  private static void openGamePage(Context context, Uri uri, Bundle extras)
  {
    Logger2.info("LinkLog", "onPageOpenGame");
    // shouldSkipOpen returns false, so this branch always runs.
    if (!shouldSkipOpen(context, uri))
    {
      long gameId = NumberUtils.toLongSafe(uri.getQueryParameter("gameid"));
      // Runs before the process check, so the launch parameters are stored whether or not
      // SplashActivity is started; its result is ignored.
      handlePassLaunchParam(context, uri);
      if (SystemUtil.isProcessRunning(QQGameApp.getInstance().getRuntimeProcessName()))
      {
        Logger2.info("LinkLog", "Game is running");
      }
      else
      {
        // The original URI goes along in ori_uri, next to the parsed gameid.
        Intent intent = new Intent(context, SplashActivity.class);
        LinkRouter.addNewTaskFlag(context, intent);
        intent.putExtra("gameid", gameId);
        intent.putExtra("ori_uri", uri.toString());
        context.startActivity(intent);
      }
    }
  }

  private static boolean shouldSkipOpen(Context context, Uri uri)
  {
    return false;
  }

  private static boolean handleOtherUri(Context context, Uri uri, Bundle extras)
  {
    return false;
  }

  /**
   * Only "opengame" passes; null and any other host fail. LocalSocketServer calls this to decide
   * whether to open a link.
   */
  public static boolean isSupportedHost(String host)
  {
    return "opengame".equals(host);
  }

  protected static boolean openWebView(Context context, Uri uri, Bundle extras)
  {
    HashMap<String, String> params = new HashMap<>();
    // The whole URI is percent-encoded into a single url value, because buildUri appends values
    // unencoded.
    params.put("url", Uri.encode(uri.toString()));
    return handleOtherUri(context, LinkRouter.buildUri("qghell", "webview", params), extras);
  }

  protected static boolean tryOpenGame(Context context, Uri uri, Bundle extras)
  {
    try
    {
      Logger2.debug("URI", "uri=" + uri.toString());
      // A URI with no host makes getHost return null, so this call throws and the catch turns it
      // into false.
      if (uri.getHost().equals("opengame"))
      {
        openGamePage(context, uri, extras);
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
