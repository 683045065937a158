/*
 * Stand-in for com.qq.e.comm.util.AdError (Tencent GDT SDK, not served by Maven). The app reads
 * none of its members, and the stand-in ads never fail.
 */
package com.qq.e.comm.util;

public class AdError {
}
