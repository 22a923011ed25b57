/*
 * Holds 51 int constants named RES_7F03 plus a two-hex-digit suffix, covering every suffix from
 * 0x00 to 0x32, and each value is the decimal form of the hex in its name. The class has no
 * methods or state, so nothing here depends on call order. Every field is a static final int set
 * from a literal, so Java treats it as a compile-time constant and copies the value into any class
 * that uses it. A changed value therefore takes effect only after those classes are recompiled.
 */
package com.draneza.community;

/** Resource id constants in the 0x7f03 range. */
public final class ResourceIds7f03 {
    /**
     * The base 0x7F030000 is 2130903040, and suffix 0x1A adds 26, giving 2130903066. The next 24
     * lines each step up by one, ending at 0x32 (50), which gives 2130903090.
     */
    public static final int RES_7F03001A = 2130903066;
    public static final int RES_7F03001B = 2130903067;
    public static final int RES_7F03001C = 2130903068;
    public static final int RES_7F03001D = 2130903069;
    public static final int RES_7F03001E = 2130903070;
    public static final int RES_7F03001F = 2130903071;
    public static final int RES_7F030020 = 2130903072;
    public static final int RES_7F030021 = 2130903073;
    public static final int RES_7F030022 = 2130903074;
    public static final int RES_7F030023 = 2130903075;
    public static final int RES_7F030024 = 2130903076;
    public static final int RES_7F030025 = 2130903077;
    public static final int RES_7F030026 = 2130903078;
    public static final int RES_7F030027 = 2130903079;
    public static final int RES_7F030028 = 2130903080;
    public static final int RES_7F030029 = 2130903081;
    public static final int RES_7F03002A = 2130903082;
    public static final int RES_7F03002B = 2130903083;
    public static final int RES_7F03002C = 2130903084;
    public static final int RES_7F03002D = 2130903085;
    public static final int RES_7F03002E = 2130903086;
    public static final int RES_7F03002F = 2130903087;
    public static final int RES_7F030030 = 2130903088;
    public static final int RES_7F030031 = 2130903089;
    public static final int RES_7F030032 = 2130903090;
    /**
     * Declaration order restarts at the low end here: 0x00 through 0x19 (2130903040 to 2130903065)
     * come after the higher ids, so the lines are not in numeric order.
     */
    public static final int RES_7F030000 = 2130903040;
    public static final int RES_7F030001 = 2130903041;
    public static final int RES_7F030002 = 2130903042;
    public static final int RES_7F030003 = 2130903043;
    public static final int RES_7F030004 = 2130903044;
    public static final int RES_7F030005 = 2130903045;
    public static final int RES_7F030006 = 2130903046;
    public static final int RES_7F030007 = 2130903047;
    public static final int RES_7F030008 = 2130903048;
    public static final int RES_7F030009 = 2130903049;
    public static final int RES_7F03000A = 2130903050;
    public static final int RES_7F03000B = 2130903051;
    public static final int RES_7F03000C = 2130903052;
    public static final int RES_7F03000D = 2130903053;
    public static final int RES_7F03000E = 2130903054;
    public static final int RES_7F03000F = 2130903055;
    public static final int RES_7F030010 = 2130903056;
    public static final int RES_7F030011 = 2130903057;
    public static final int RES_7F030012 = 2130903058;
    public static final int RES_7F030013 = 2130903059;
    public static final int RES_7F030014 = 2130903060;
    public static final int RES_7F030015 = 2130903061;
    public static final int RES_7F030016 = 2130903062;
    public static final int RES_7F030017 = 2130903063;
    public static final int RES_7F030018 = 2130903064;
    public static final int RES_7F030019 = 2130903065;
}
