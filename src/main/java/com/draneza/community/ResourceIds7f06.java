/*
 * Holds 22 int constants with suffixes 0x00 through 0x15, each equal to 0x7F060000 (2131099648)
 * plus its suffix. They are listed out of numeric order, so look them up by name, not by position.
 */
package com.draneza.community;

/** Resource id constants in the 0x7f06 range. */
public final class ResourceIds7f06 {
    /**
     * 0x0E is 14, so 2131099648 + 14 = 2131099662. The last line, 0x15, is 21 and gives
     * 2131099669.
     */
    public static final int RES_7F06000E = 2131099662;
    public static final int RES_7F060000 = 2131099648;
    public static final int RES_7F06000A = 2131099658;
    public static final int RES_7F060010 = 2131099664;
    public static final int RES_7F06000C = 2131099660;
    public static final int RES_7F060011 = 2131099665;
    public static final int RES_7F060012 = 2131099666;
    public static final int RES_7F06000D = 2131099661;
    public static final int RES_7F060002 = 2131099650;
    public static final int RES_7F060005 = 2131099653;
    public static final int RES_7F060004 = 2131099652;
    public static final int RES_7F060003 = 2131099651;
    public static final int RES_7F060007 = 2131099655;
    public static final int RES_7F060001 = 2131099649;
    public static final int RES_7F06000F = 2131099663;
    public static final int RES_7F060013 = 2131099667;
    public static final int RES_7F060008 = 2131099656;
    public static final int RES_7F06000B = 2131099659;
    public static final int RES_7F060009 = 2131099657;
    public static final int RES_7F060014 = 2131099668;
    public static final int RES_7F060006 = 2131099654;
    public static final int RES_7F060015 = 2131099669;
}
