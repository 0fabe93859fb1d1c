// Stand-in for the Midas billing SDK: a monthly-service request.
package com.tencent.midas.api.request;

/** Plain data. */
public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode = "";
    public String serviceName = "";
    public int serviceType;
    public String remark = "";
    public String saveValue = "";
    public boolean isCanChange;
}
