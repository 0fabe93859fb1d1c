/*
 * Static helpers that inspect this app's processes through ActivityManager and send the exit
 * broadcast that BaseActivity instances listen for. Process lookups scan the running-process list
 * and match on the exact process name or pid. isMainProcess builds on getCurrentProcessName.
 */
package com.tencent.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ProcessUtils {

    public static void sendExitBroadcast(Context context) {
        Intent i = new Intent();
        // This is the same action string BaseActivity registers for, so keep the two in step.
        String action = context.getPackageName() + ".exit";
        i.setAction(action);
        context.sendBroadcast(i);
    }

    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        // A null name skips the scan and reports false.
        if (processName != null) {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList =
                    manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (processName.equals(info.processName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * 杀死进程
     */
    public static void killProcess(Context context, String processName) {
        if (processName != null) {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList =
                    manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (processName.equals(info.processName)) {
                    // Only the first process with that name is killed, and then the method
                    // returns.
                    android.os.Process.killProcess(info.pid);
                    return ;
                }
            }
        }
    }

    /**
     * 获取游戏运行进程名
     */
    public static String getRuntimeProcessName(Context context) {
        // For package a.b this yields "a.b:RUNTIME_GAME_PROCESS", which isMainProcess treats as
        // non-main because of the colon.
        return context.getPackageName() + ":" + "RUNTIME_GAME_PROCESS";
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        // With no list there can be no match, so the method falls through to null.
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo ai : processList) {
                if (ai.pid == pid) {
                    return ai.processName;
                }
            }
        }
        return null;
    }

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String name = getCurrentProcessName(context);
        if (name == null) { //容错下
            return true;
        }
        // The main process carries the bare package name and secondary processes carry a colon
        // suffix, so "a.b" gives true and "a.b:RUNTIME_GAME_PROCESS" gives false.
        return !name.contains(":");
    }
}
