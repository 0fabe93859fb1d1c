/*
 * Monthly subscription request whose string and int fields start from preset values. toStr
 * flattens its public fields into name:value; text.
 */
package com.tencent.qqgame.sdk.model;

import java.lang.reflect.Field;

public class MonthPayRequest extends BaseRequest {

    private static final long serialVersionUID = -1814872245092998565L;

    public String saveValue = "1";
    public String serviceCode = "LTMCLUB";
    public String serviceName = "QQ会员";
    public boolean isCanChange;
    public String offerId;
    public int serviceType = 1;
    public String remark;

    /**
     * 以 name:value; 的形式拼接所有非空的公有字段
     */
    public String toStr() {
        // getFields returns the public fields of this class and of its superclasses, so appId,
        // callerPkgName and gameType appear too. Reflection does not define the order.
        StringBuffer buf = new StringBuffer();
        Field[] fields = this.getClass().getFields();
        for (Field field : fields) {
            try {
                Object value = field.get(this);
                // Only null references are skipped. isCanChange and serviceType box to non-null
                // values and are always printed, e.g. isCanChange:false; and serviceType:1;.
                if (value != null) {
                    buf.append(field.getName());
                    buf.append(":");
                    buf.append(value);
                    buf.append(";");
                }
            } catch (Exception e) {

            }
        }
        return buf.toString();
    }
}
