/*
 * Plain holder for three public string fields, with no behavior.
 */
package com.tencent.qgysdk.common;

public class StringTriple {
    public String first;
    public String second;
    public String third;
}
