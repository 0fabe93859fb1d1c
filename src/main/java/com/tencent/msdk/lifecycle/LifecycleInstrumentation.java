/*
 * Stands in for the system Instrumentation below Android 4.0, where LifecycleMonitor installs it
 * by reflection. Each hook runs the real lifecycle call through super. For WeGame's activity only,
 * it then does the same counter and handler work as LifecycleCallbacks. It also reports a named
 * event for create, start, resume, pause, stop and destroy.
 */
package com.tencent.msdk.lifecycle;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

public class LifecycleInstrumentation extends Instrumentation {
	@Override
	public void callActivityOnCreate(Activity activity, Bundle icicle) {
		// super runs first, so the activity's own onCreate has finished before the event is
		// reported.
		super.callActivityOnCreate(activity, icicle);
		MLog.i("Lifecycle callActivityOnCreate");
		if(activity == WeGame.getInstance().getActivity()){
			WeGame.getInstance().reportFunction(true, "LifeCycle_OnCreate", null);
		}
	}

	@Override
	public void callActivityOnPause(Activity activity) {
		super.callActivityOnPause(activity);
		MLog.i("Lifecycle callActivityOnPause");
		if(activity == WeGame.getInstance().getActivity()){
			LifecycleMonitor.getInstance().updatePausedCount(true);
			WeGame.getInstance().handlerOnPause();
			WeGame.getInstance().reportFunction(true, "LifeCycle_OnPause", null);
		}
	}

	@Override
	public void callActivityOnDestroy(Activity activity) {
		// Unlike the other hooks, the report goes out before super, while the activity has not yet
		// run onDestroy.
		MLog.i("Lifecycle callActivityOnDestroy");
		if(activity == WeGame.getInstance().getActivity()){
			WeGame.getInstance().reportFunction(true, "LifeCycle_OnDestroy",
							null);
		}
		super.callActivityOnDestroy(activity);
	}

	@Override
	public void callActivityOnResume(Activity activity) {
		super.callActivityOnResume(activity);
		MLog.i("Lifecycle callActivityOnResume");
		if(activity == WeGame.getInstance().getActivity()){
			LifecycleMonitor.getInstance().updateResumeCount(true);
			WeGame.getInstance().handlerOnResume();
			WeGame.getInstance().reportFunction(true, "LifeCycle_OnResume", null);
		}
	}

	@Override
	public void callActivityOnStart(Activity activity) {
		super.callActivityOnStart(activity);
		MLog.i("Lifecycle callActivityOnStart");
		if(activity == WeGame.getInstance().getActivity()){
			WeGame.getInstance().reportFunction(true, "LifeCycle_OnStart", null);
		}
	}

	@Override
	public void callActivityOnStop(Activity activity) {
		super.callActivityOnStop(activity);
		MLog.i("Lifecycle callActivityOnStop");
		if(activity == WeGame.getInstance().getActivity()){
			LifecycleMonitor.getInstance().updateStoppedCount(true);
			WeGame.getInstance().handlerOnStop();
			WeGame.getInstance().reportFunction(true, "LifeCycle_OnStop", null);
		}
	}

	@Override
	public void finish(int resultCode, Bundle results) {
		MLog.i("Lifecycle finish");
		// This only logs, and no WeGame handling is tied to finish.
		super.finish(resultCode, results);
	}
}
