package com.tencent.qqgame.common.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;

public class LinkProxyActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Logger2.info("LinkLog", getClass().getSimpleName() + " : " + getTaskId());
    Uri forwardUri = getIntent().getData();
    if (forwardUri != null)
    {
      Logger2.info("LinkLog", "forwardUri = " + forwardUri);
      if (LinkRouter.buildUri("qghell", "awakeserver", null).toString().equals(forwardUri.toString()))
        startService(new Intent(this, LocalSocketServer.class));
      else
        LinkRouter.dispatchUri(this, forwardUri, getIntent().getExtras());
    }
    finish();
  }

  /**
   * Left empty, so this proxy does nothing on this base-class hook.
   */
  @Override
  protected void exitIfServiceGone()
  {
  }
}
