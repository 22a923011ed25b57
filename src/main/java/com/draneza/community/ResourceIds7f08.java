/*
 * Holds 19 int constants with suffixes 0x00 through 0x12, each the decimal of its hex name. The
 * base 0x7F080000 is 2131230720, exactly 0x20000 (131072) above the 0x7F06 base.
 */
package com.draneza.community;

/** Resource id constants in the 0x7f08 range. */
public final class ResourceIds7f08 {
    public static final int RES_7F080000 = 2131230720;
    public static final int RES_7F080001 = 2131230721;
    public static final int RES_7F080003 = 2131230723;
    public static final int RES_7F080002 = 2131230722;
    public static final int RES_7F080008 = 2131230728;
    /**
     * 0x0C is 12, so the value is 2131230732.
     */
    public static final int RES_7F08000C = 2131230732;
    public static final int RES_7F080004 = 2131230724;
    public static final int RES_7F08000D = 2131230733;
    /**
     * 0x12 is 18, the highest suffix here: 2131230720 + 18 = 2131230738.
     */
    public static final int RES_7F080012 = 2131230738;
    public static final int RES_7F080011 = 2131230737;
    public static final int RES_7F08000E = 2131230734;
    public static final int RES_7F08000F = 2131230735;
    public static final int RES_7F080007 = 2131230727;
    public static final int RES_7F08000A = 2131230730;
    public static final int RES_7F080006 = 2131230726;
    public static final int RES_7F080010 = 2131230736;
    public static final int RES_7F080005 = 2131230725;
    public static final int RES_7F080009 = 2131230729;
    public static final int RES_7F08000B = 2131230731;
}
