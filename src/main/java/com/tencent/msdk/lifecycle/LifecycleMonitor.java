/*
 * A singleton that installs lifecycle tracking for the host app and keeps counters for resume,
 * pause and stop. registerLifecycleCallbacks uses the platform callback API on Android 4.0 and
 * later, and otherwise swaps in LifecycleInstrumentation by reflection. Either hook calls the
 * update methods with true on each matching event of WeGame's activity. A decrement on a counter
 * already at or below zero is reported as an error, and the counter is reset to 1 first.
 */
package com.tencent.msdk.lifecycle;

import android.app.Activity;
import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LifecycleMonitor {
	private static LifecycleMonitor instance;
	/**
	 * All counters start at 1, not 0.
	 */
	private int resumeCount = 1;
	private int pausedCount = 1;
	private int stoppedCount = 1;

	private LifecycleMonitor() {

	}

	/**
	 * Creates the instance lazily and checks again inside the class lock, so two threads racing on
	 * the first call do not both construct one.
	 */
	public static LifecycleMonitor getInstance() {
		if (instance == null) {
			synchronized (LifecycleMonitor.class) {
				if (instance == null) {
					instance = new LifecycleMonitor();
				}
			}
		}
		return instance;
	}
		
	public void registerLifecycleCallbacks(Activity activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // android 4.0 and above
			// A null WeGame context is taken to mean this is the first call, so the hook is
			// installed only then and later calls only log.
			if (WeGame.getInstance().getContext() == null) {
				activity.getApplication().registerActivityLifecycleCallbacks(
						new LifecycleCallbacks());
				MLog.i("Lifecycle first registerActivityLifecycleCallbacks");
			} else {
				MLog.i("Lifecycle has registerActivityLifecycleCallbacks");
			}
		} else { // replace instrumentation
			if (WeGame.getInstance().getContext() == null) {
				replaceInstrumentation(activity);
				MLog.i("Lifecycle first replaceInstrumentation");
			} else {
				MLog.i("Lifecycle has replaceInstrumentation");
			}
		}
	}
	
	public void updateResumeCount(boolean isPlus)
	{
		// Example: with resumeCount at 0 and isPlus false, the error is reported, the count is
		// reset to 1, and then it drops to 0.
		if(!isPlus && resumeCount <= 0){
			MLog.e("LifeCycle_OnResume_error sdk version:" + Build.VERSION.SDK_INT);
			WeGame.getInstance().reportFunction(false,
					"LifeCycle_OnResume_error", null);
			resumeCount = 1;
		}
		if(isPlus){
			++resumeCount;
		}else{
			--resumeCount;
		}		
		MLog.d("LifeCycle_OnResume:" + resumeCount);
	}
	
	public void updatePausedCount(boolean isPlus)
	{
		// Same guard as updateResumeCount, so a decrement can never take pausedCount below 0.
		if(!isPlus && pausedCount <= 0){
			MLog.e("LifeCycle_OnPaused_error sdk version:" + Build.VERSION.SDK_INT);
			WeGame.getInstance().reportFunction(false,
					"LifeCycle_OnPaused_error", null);
			pausedCount = 1;
		}		
		if(isPlus){
			++pausedCount;
		}else{
			--pausedCount;
		}
		MLog.d("LifeCycle_OnPaused:" + pausedCount);
	}
	
	public void updateStoppedCount(boolean isPlus){
		// Same guard again for stoppedCount.
		if(!isPlus && stoppedCount <= 0){
			MLog.e("LifeCycle_OnStopped_error sdk version:" + Build.VERSION.SDK_INT);
			WeGame.getInstance().reportFunction(false,
					"LifeCycle_OnStopped_error", null);
			stoppedCount = 1;
		}		
		if(isPlus){
			++stoppedCount;
		}else{
			--stoppedCount;
		}
		MLog.d("LifeCycle_OnStopped:" + stoppedCount);
	}

	@SuppressWarnings("rawtypes")
	private void replaceInstrumentation(Activity activity) {
		LifecycleInstrumentation instrumentationWrap = new LifecycleInstrumentation();
		// The activity's own field is replaced first, found by walking up its class chain. The
		// process-wide ActivityThread then gets the same wrapper, so activities created later use
		// it too.
		setFieldValue(activity, "mInstrumentation", instrumentationWrap);
		try {
			Class activityThreadClz = Class.forName("android.app.ActivityThread");
			Method currentActivityThreadMethod = activityThreadClz.getDeclaredMethod("currentActivityThread");
			Object activityThread = currentActivityThreadMethod.invoke(null);
			Field instrumentationField = activityThreadClz.getDeclaredField("mInstrumentation");
			instrumentationField.setAccessible(true);
			instrumentationField.set(activityThread, instrumentationWrap);
		} catch (Exception e) {
			e.printStackTrace();
			MLog.i("Lifecycle replaceInstrumentation has exception");
		}
	}

	@SuppressWarnings("rawtypes")
	private Field findField(Object instance, String fieldName) {
		Field field = null;
		Class clazz = instance.getClass();
		// Walks up the superclasses until one declares the name. Returns null if none up to Object
		// does.
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(fieldName);
				break;
			} catch (Exception e) {

			}
			clazz = clazz.getSuperclass();
		}
		return field;
	}

	@SuppressWarnings("rawtypes")
	private void setFieldValue(Object object, String fieldName, Object value) {
		Field field = findField(object, fieldName);
		field.setAccessible(true);
		try {
			// Reflection errors are printed and ignored, so the caller gets no signal of failure.
			field.set(object, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
