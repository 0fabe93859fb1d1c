// Stand-in for the Midas billing SDK: a request to buy goods by a token URL.
package com.tencent.midas.api.request;

/** Plain data. */
public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
}
