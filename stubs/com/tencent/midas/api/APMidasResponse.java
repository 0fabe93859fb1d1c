// Stand-in for the Midas billing SDK: the outcome of a pay request.
package com.tencent.midas.api;

/** resultCode 0 would mean paid; the stand-in only ever sends -1 (not paid). */
public class APMidasResponse {
    public int resultCode;
    public String resultMsg = "";
}
