/*
 * Holds five public static string identifiers that any class can read or reassign, as shared
 * global state.
 */
package com.lorsavan.android.lygjj.a;

public class Ids {

    public static String id1 = "AD_ID_PLACEHOLDER_1";
    public static String id2 = "AD_ID_PLACEHOLDER_2";
    public static String id3 = "AD_ID_PLACEHOLDER_3";
    public static String id4 = "AD_ID_PLACEHOLDER_4";
    public static String id5 = "AD_ID_PLACEHOLDER_5";

}
