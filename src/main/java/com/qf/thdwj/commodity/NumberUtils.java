package com.qf.thdwj.commodity;

import java.util.regex.Pattern;

public class NumberUtils {

    public static boolean isDouble(String str) {
        if(str == null || "".equals(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }
    /**
     * True when the value equals its truncated int, e.g. 0.0 and 3.0 give true and 3.5 gives
     * false.
     */
    public static boolean isInteger(double value){
        return value == (int) value;
    }
    public static boolean isInteger(float value){
        return value == (int) value;
    }
}
