/*
 * Lazily creates one shared HallSession with double-checked locking; the field is volatile so a
 * thread that skips the lock still sees a fully built instance.
 */
package com.tencent.qqgame.common.device;

import NewProtocol.TelreZo.HallSession;

public class StatisticsHelper {
    private static volatile HallSession statisticsProtocol = null;

    public static HallSession getStatisticsProtocol() {
        if (null == statisticsProtocol) {
            // Both null checks are needed: the outer one skips the lock once the session exists,
            // and the inner one stops a thread that waited on the lock from building a second
            // session.
            synchronized ("StatisticsHelper") {
                if (null == statisticsProtocol) {
                    statisticsProtocol = new HallSession();
                }
            }
        }
        return statisticsProtocol;
    }
}
