/*
 * Turns UTC timestamps written as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" into device-local text and short
 * "ago" phrases, and measures whole days from epoch milliseconds. getDateDifference calls
 * convertW3CTODeviceTimeZone twice with a null format, then parses the default local layout back
 * into a Date. The other two helpers take millisecond values directly.
 */
package com.ixteza.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static final List<String> timesString = Arrays.asList("year", "month", "day", "hour", "minute", "second");

    public static String convertW3CTODeviceTimeZone(String strDate, SimpleDateFormat simpleDateFormat) throws Exception {

        // Input must carry exactly three fraction digits and a literal Z, as in
        // "2020-01-05T10:00:00.000Z"; GMT makes that Z read as UTC, and a mismatch throws to the
        // caller.
        SimpleDateFormat simpleDateFormatW3C = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.US);
        simpleDateFormatW3C.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dateServer = simpleDateFormatW3C.parse(strDate);

        TimeZone deviceTimeZone = TimeZone.getDefault();

        // This fallback layout is the one getDateDifference parses back.
        if (simpleDateFormat == null){
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        // This changes the time zone on the formatter the caller passed in.
        simpleDateFormat.setTimeZone(deviceTimeZone);
        String formattedDate = simpleDateFormat.format(dateServer);

        return formattedDate;
    }

    public static String getDateDifference(String strPrevDate) {


        String resTimeAgoString_ = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        try {

            // time[1] is the local HH:mm:ss part, used only in the "yesterday" text.
            String[] time = convertW3CTODeviceTimeZone(strPrevDate,null).split(" ");
            Date prevDate = dateFormat.parse(convertW3CTODeviceTimeZone(strPrevDate,null));
            Date currentDate = new Date();

            // For example, a diff of 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1
            // second, and only the largest nonzero unit is reported.
            long diff = currentDate.getTime() - prevDate.getTime();
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);
            diff -= minutes * (60 * 1000);
            long seconds = diff / 1000;


            // A future date makes every part zero or negative, so it reaches the seconds branch.
            if (days > 0) {
                if (days > 30) {
                    resTimeAgoString_ = "a moth ago";
                } else if (days == 1) {
                    resTimeAgoString_ = "yesterday at " + time[1];
                } else {
                    resTimeAgoString_ = days + " days ago";
                }
            } else if (hours > 0) {
                resTimeAgoString_ = hours + " hours ago";
            } else if (minutes > 0) {
                if (minutes == 1) {
                    resTimeAgoString_ = "a minute ago";
                } else {
                    resTimeAgoString_ = minutes + " minutes ago";
                }
            } else {
                resTimeAgoString_ = seconds + " seconds ago";
            }

        }
        catch (Exception e) {
            // Any failure leaves the result null.
            e.printStackTrace();
        }



        return resTimeAgoString_;
    }
    public static boolean checkDayComplete(long timestamp){

        boolean isDayComplete=false;
        // The timestamp is read as a duration, so the result is true once it reaches 86,400,000
        // ms.
        Long current = TimeUnit.DAYS.toMillis(1);
        StringBuffer res = new StringBuffer();
        long temp = timestamp / current;
        if(temp>0){
            isDayComplete=true;
        }
        res.append(temp).append(" ").append(timesString.get(2)).append(temp > 1 ? "s" : "").append(" ago");

        return isDayComplete;

    }

    public static int getDaysDifference(long recentDataCreatedTime){

        int oneDay = 24 * 60 * 60 * 1000;

        // Long division truncates before Math.round, so 47 hours gives 1, and abs treats past and
        // future alike.
        int diffDays = Math.round(Math.abs(
                (System.currentTimeMillis() - recentDataCreatedTime) / oneDay));

        return diffDays;
    }

}
