/*
 * Parses a decimal and truncates it toward zero: "12.9" gives 12, "-3.7" gives -3.
 */
package com.zalrara.base.tools;

public class ToolsClass {

    /** 金额的整数部分，不是数字时为 0 */
    public static int getInt(String amount) {
        try {
            return (int) Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
