// Stand-in for the Midas billing SDK: receives the outcome of launchPay.
package com.tencent.midas.api;

/** Called on the main thread. */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);
}
