/*
 * Ordered list of the drawable resource names behind the built-in smileys. Smileyhelper walks it
 * once per language tip array, pairing entry i with tip i, and resolves each name with
 * Resources.getIdentifier as a drawable; a name with no matching drawable resolves to id 0.
 */
package com.tormelin.commonlib.smiley;

/**
 * 表情资源名称封装类
 */
public class ExpressionNames {

    /**
     * Order is the contract: tip arrays are matched by position, so inserting, removing or
     * reordering a name shifts the tip of every later smiley. The 80 entries also set the loop
     * bound for each pass, so Smileyhelper builds 240 Smiley objects. A name whose index lies past
     * the end of a tip array gets a null tip that findByTip can't match. The blank lines group
     * five names at a time and carry no meaning.
     */
    public static final String[] expressionNames = {
            "expression_1_2x",
            "expression_2_2x",
            "expression_3_2x",
            "expression_4_2x",
            "expression_5_2x",

            "expression_6_2x",
            "expression_7_2x",
            "expression_8_2x",
            "expression_9_2x",
            "expression_10_2x",

            "expression_11_2x",
            "expression_12_2x",
            "expression_13_2x",
            "expression_14_2x",
            "expression_15_2x",

            "expression_16_2x",
            "expression_17_2x",
            "expression_18_2x",
            "expression_19_2x",
            "expression_20_2x",

            "expression_21_2x",
            "expression_22_2x",
            "expression_23_2x",
            "expression_24_2x",
            "expression_25_2x",

            "expression_26_2x",
            "expression_27_2x",
            "expression_28_2x",
            "expression_29_2x",
            "expression_30_2x",

            "expression_31_2x",
            "expression_32_2x",
            "expression_33_2x",
            "expression_34_2x",
            "expression_35_2x",

            "expression_36_2x",
            "expression_37_2x",
            "expression_38_2x",
            "expression_39_2x",
            "expression_40_2x",

            "expression_41_2x",
            "expression_42_2x",
            "expression_43_2x",
            "expression_44_2x",
            "expression_45_2x",

            "expression_46_2x",
            "expression_47_2x",
            "expression_48_2x",
            "expression_49_2x",
            "expression_50_2x",

            "expression_51_2x",
            "expression_52_2x",
            "expression_53_2x",
            "expression_54_2x",
            "expression_55_2x",

            "expression_56_2x",
            "expression_57_2x",
            "expression_58_2x",
            "expression_59_2x",
            "expression_60_2x",

            "expression_61_2x",
            "expression_62_2x",
            "expression_63_2x",
            "expression_64_2x",
            "expression_65_2x",

            "expression_66_2x",
            "expression_67_2x",
            "expression_68_2x",
            "expression_69_2x",
            "expression_70_2x",

            "expression_71_2x",
            "expression_72_2x",
            "expression_73_2x",
            "expression_74_2x",
            "expression_75_2x",

            "expression_76_2x",
            "expression_77_2x",
            "expression_78_2x",
            "expression_79_2x",
            "expression_80_2x",
    };

}
