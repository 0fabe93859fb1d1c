// Stand-in for the MSDK sign-in SDK: the outcome of a location query.
package com.tencent.msdk.api;

/** Plain data; the stand-in never sends one, as no caller asks for a location. */
public class LocationRet {
    public int flag;
    public String desc = "";
}
