/*
 * Produces today's date with time, today's date alone, yesterday's date and the date six days back
 * as strings, with times in HH:mm:ss and dates in yyyy-MM-dd, using the default time zone and
 * locale. Each getter also stores its result in a field, so an instance keeps the last value it
 * computed.
 */
package app.georadius.geotrack.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
    Date date;
    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
    String validity_date, fromDate, toDate, toTime;


    public DateUtil() {
        date = null;
    }

    public String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        String time = df.format(calendar.getTime());
        validity_date = df2.format(calendar.getTime()) + " " + time;
        return validity_date;
    }

    public String getTodayToTime() {
        Calendar calendar = Calendar.getInstance();
        toTime =df.format(calendar.getTime());
        return toTime;
    }

    public String getTodayFromToDate(){

        Calendar calendar = Calendar.getInstance();
        fromDate = df2.format(calendar.getTime());
        return fromDate;
    }

    /**
     * Parses today's date back to midnight and subtracts one day, so the first of a month yields
     * the last day of the previous month; if parsing fails, fromDate still holds today's date set
     * by getTodayFromToDate.
     */
    public String getYesterdayFromToDate() {
        try {
            date = df2.parse(getTodayFromToDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            fromDate = df2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fromDate;
    }

    /**
     * Steps back six days, giving a seven-day span that counts today.
     */
    public String getWeeklyFromToDate(){

        try {
            date = df2.parse(getTodayFromToDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -6);
            fromDate = df2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  fromDate;
    }
}
