/*
 * Builds the list of consecutive integers from min to max as strings for a wheel column, and
 * returns an empty list when min is greater than max.
 */
package com.briralin.wheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成滚轮用的数字列表
 */
public class NumberListUtil {

    /**
     * min 到 max（含）的数字，不足两位补 0，例如 1..12 得到 "01".."12"，年份原样
     */
    public static List<String> getDateList(int min, int max) {
        List<String> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            // Single digits get a leading zero: 9 gives "09" and 10 gives "10".
            list.add(i < 10 ? "0" + i : "" + i);
        }
        return list;
    }
}
