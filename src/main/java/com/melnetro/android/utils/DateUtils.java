/*
 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns its epoch
 * milliseconds as decimal text. Input that cannot be parsed throws ParseException.
 */
package com.melnetro.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间类型
 */
public class DateUtils {


    /**
     * 时间转换
     * @param time
     */
    public static String dateToStamp(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        long ts = date.getTime();
        return ts+"";
    }
}
