/*
 * Passes pause, resume, stop and destroy events of the activity WeGame holds on to WeGame's
 * handlers. For pause, resume and stop it bumps LifecycleMonitor's counter before the handler
 * runs. Events from other activities are only logged, and create, start and save-state do nothing.
 * LifecycleMonitor registers this class on Android 4.0 and later.
 */
package com.tencent.msdk.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

@SuppressLint("NewApi")
public class LifecycleCallbacks	implements Application.ActivityLifecycleCallbacks
{
  public void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {
  }

  public void onActivityDestroyed(Activity activity)
  {
    MLog.i("Lifecycle onActivityDestroyed:" + activity.getLocalClassName());
    // This is an identity comparison, so only the very instance WeGame holds triggers
    // handlerOnDestroy.
    if (activity == WeGame.getInstance().getActivity()) {
      WeGame.getInstance().handlerOnDestroy(activity);
    }
  }

  public void onActivityPaused(Activity activity)
  {
    MLog.i("Lifecycle onActivityPaused");
    if (activity == WeGame.getInstance().getActivity())
    {
      LifecycleMonitor.getInstance().updatePausedCount(true);
      WeGame.getInstance().handlerOnPause();
    }
  }

  public void onActivityResumed(Activity activity)
  {
    MLog.i("Lifecycle onActivityResumed");
    if (activity == WeGame.getInstance().getActivity()) {
      LifecycleMonitor.getInstance().updateResumeCount(true);
      WeGame.getInstance().handlerOnResume();
    }
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {
  }

  public void onActivityStarted(Activity activity)
  {
  }

  public void onActivityStopped(Activity activity)
  {
    MLog.i("Lifecycle onActivityStopped");
    if (activity == WeGame.getInstance().getActivity()){
    	LifecycleMonitor.getInstance().updateStoppedCount(true);
    	WeGame.getInstance().handlerOnStop();
    }
  }
}
