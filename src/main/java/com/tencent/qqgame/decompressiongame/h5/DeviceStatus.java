/*
 * Reads battery and network state and returns each as a JSONObject, at most once per 3000 ms per
 * kind. Each method keeps its own static timestamp of the last query that ran. A call within 3000
 * ms of that query gets an empty JSONObject, not a cached copy. Both read the app Context through
 * AppEnvironment and catch any exception. On failure they return whatever keys were put before it.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.tencent.component.AppEnvironment;
import com.tencent.component.utils.NetworkUtils;

import org.json.JSONObject;

class DeviceStatus {


    /**
     * Epoch ms of the last network query that ran; starting at 0 lets the first call through.
     */
    private static long lastNetworkQueryTime = 0;

    /**
     * Separate stamp for battery queries, so a network query never throttles a battery query or
     * the reverse.
     */
    private static long lastBatteryQueryTime = 0;

    static JSONObject getBatteryInfo() {
        JSONObject object = new JSONObject();
        long curTime = System.currentTimeMillis();
        // Example: a call at 10000 ms queries and stores 10000; a call at 12000 returns {}; a call
        // at 13000 queries again.
        if(curTime - lastBatteryQueryTime >= 3000) {
            // The stamp is set before the query, so a query that throws still blocks the next 3000
            // ms.
            lastBatteryQueryTime  = curTime;
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // A null receiver with the sticky ACTION_BATTERY_CHANGED filter just returns the
                // last broadcast Intent without subscribing, so nothing must be unregistered
                // later.
                Intent batteryStatus = AppEnvironment.getContext().registerReceiver(null, filter);
                if(batteryStatus != null) {
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    // EXTRA_TEMPERATURE is in tenths of a degree: 315 becomes 31.5.
                    double temperatureCelsius = temperature / 10d;

                    // A full battery counts as charging, and the "status" key carries this boolean
                    // rather than the raw status code.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL;

                    object.put("level", level);
                    // Level is not divided by scale; the page gets both, for example level 45 with
                    // scale 100.
                    object.put("scale", scale);
                    object.put("status", isCharging);
                    object.put("voltage", voltage);
                    object.put("temperature", temperatureCelsius);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    static JSONObject getNetworkInfo() {
        JSONObject object = new JSONObject();
        long curTime = System.currentTimeMillis();
        if(curTime - lastNetworkQueryTime >= 3000) {
            lastNetworkQueryTime = curTime;
            NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(AppEnvironment.getContext());
            try {
                // A null active network, or one not connected, yields only netType "none" and no
                // wifi keys.
                if(networkInfo == null || !networkInfo.isConnected()) {
                    object.put("netType", "none");
                } else {
                    if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        object.put("netType", "mobile");
                    } else {
                        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            object.put("netType", "wifi");
                        }
                        // Wifi details are read for every connected type other than mobile,
                        // including types where netType stays unset.
                        WifiManager wifiManager = (WifiManager) AppEnvironment.getContext().getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            // A null BSSID means no access point is associated, so no signal keys
                            // are added.
                            if (wifiInfo.getBSSID() != null) {
                                // calculateSignalLevel maps the RSSI into 5 buckets, giving a
                                // value from 0 to 4.
                                int strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                                int speed = wifiInfo.getLinkSpeed();
                                String ssid = wifiInfo.getSSID();
                                object.put("strength", strength);
                                object.put("speed", speed);
                                // getLinkSpeed reports megabits per second, which is what "units"
                                // states.
                                object.put("units", "Mbps");
                                object.put("ssid", ssid);
                            }
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }


}
