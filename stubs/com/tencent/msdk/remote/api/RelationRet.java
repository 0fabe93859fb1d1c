// Stand-in for the MSDK sign-in SDK: the answer to a profile or relation query.
package com.tencent.msdk.remote.api;

import java.util.Vector;

/** flag 0 means success; persons is never null. */
public class RelationRet {
    public int flag;
    public String desc = "";
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "RelationRet{flag=" + flag + ", desc=" + desc + ", persons=" + persons.size() + "}";
    }
}
