// Stand-in for the MSDK sign-in SDK: the outcome of adding a WeChat card.
package com.tencent.msdk.api;

/** Plain data; the stand-in never sends one, as no caller adds cards. */
public class CardRet {
    public int flag;
    public String desc = "";
}
