/*
 * Static helpers that turn millisecond timestamps and durations into display strings and work out
 * local day boundaries for relative labels. Most formatting goes through shared SimpleDateFormat
 * instances built once at class load. Some methods build a formatter on each call. Others use the
 * user-preferred platform formats through the application context. The midnight, yesterday and
 * new-year boundaries derived from getMidnight drive getAppFormattedDateTime, which tests a
 * timestamp against them in order. Timestamps whose digit count is not 13 are scaled by powers of
 * ten before use in some methods.
 */
package com.vc.utils.convertvalues;

import android.content.Context;
import android.util.Log;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimeHelper {
  /**
   * 86,400,000 ms per day; the week value of 604,800,000 still fits in an int, whose maximum is
   * about 2.147 billion.
   */
  public static final int ONE_DAY_IN_MS = 24 * 60 * 60 * 1000;
  public static final int ONE_WEEK_IN_MS = 7 * ONE_DAY_IN_MS;

  /**
   * Underscores and dashes replace colons and slashes so results can be used in file names; SSSS
   * pads milliseconds to four digits, so 45 ms becomes 0045.
   */
  private static final String FILE_DATE_FORMAT_PATTERN = "yyyy.MM.dd_HH-mm-ss_SSSS";
  private static final String Y_DATE_FORMAT_PATTERN = "dd MMMM yyyy";
  private static final String Y_M_DATE_FORMAT_PATTERN = "dd.MM.yyyy";
  private static final String H_DATE_FORMAT_PATTERN = "HH:mm";
  private static final String H_DATE_12_FORMAT_PATTERN = "h:mm a";
  private static final String D_DATE_FORMAT_PATTERN = "yyyy:MM:dd";
  private static final String MS_DATE_FORMAT_PATTERN = "HH:mm:ss:SSS";
  private static final String S_DATE_FORMAT_PATTERN = "HH:mm:ss";
  private static final String DATE_TIME_FORMAT_PATTERN = "dd.MM.yyyy HH:mm";
  private static final String Y_FORMAT_PATTERN = "yyyy";
  private static final String MIN_SEC_DATE_FORMAT_PATTERN = "mm:ss";
  private static final String CRASH_TIME_PATTERN = "yyyy_MM_dd_HH_mm_ss_SSSS";


  /**
   * The locale is fixed when the class loads, so a later change of the default locale does not
   * affect these shared formatters.
   */
  private static final DateFormat fdf = new SimpleDateFormat(FILE_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat mstf = new SimpleDateFormat(MS_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat stf = new SimpleDateFormat(S_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat htf = new SimpleDateFormat(H_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat dtf = new SimpleDateFormat(D_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat ytf = new SimpleDateFormat(Y_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat ymf = new SimpleDateFormat(Y_M_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat dttf = new SimpleDateFormat(DATE_TIME_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat yf = new SimpleDateFormat(Y_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat htf12 = new SimpleDateFormat(H_DATE_12_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat minSecFormatPattern = new SimpleDateFormat(MIN_SEC_DATE_FORMAT_PATTERN, Locale.getDefault());
  private static final DateFormat crashTimeFormat = new SimpleDateFormat(CRASH_TIME_PATTERN, Locale.getDefault());
  /**
   * The digit count that the scaling methods force timestamps to; a 10-digit seconds value gains
   * three zeros and becomes a 13-digit millisecond value.
   */
  static final long timestampPatternLength = 13L;

  /**
   * Drops the millisecond remainder, then peels off whole hours and minutes, for example 3,723,500
   * ms gives 3723 s, then 1 h with 123 s left, then 2 min 3 s, so "01:02:03"; hours are not capped
   * at 24.
   */
  public static String getTimeString(long duration){
    final long SECONDS_IN_HOUR = 3600;
    final long SECONDS_IN_MINUTE = 60;
    long seconds = duration/1000;
    long hours=seconds/SECONDS_IN_HOUR;
    seconds = seconds-hours*SECONDS_IN_HOUR;
    long minutes = seconds / SECONDS_IN_MINUTE;
    seconds = seconds - minutes * SECONDS_IN_MINUTE;

    return "" + ((hours<10 ? "0"+hours:hours)) + ":" + (minutes<10 ? "0"+ minutes:minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
  }

  /**
   * Hours are removed but not printed, so 3,723,500 ms yields "02:03" and minutes never exceed 59.
   */
  public static String getTimeMinSecString(long duration){
    final long SECONDS_IN_HOUR = 3600;
    final long SECONDS_IN_MINUTE = 60;
    long seconds = duration/1000;
    long hours=seconds/SECONDS_IN_HOUR;
    seconds = seconds-hours*SECONDS_IN_HOUR;
    long minutes = seconds / SECONDS_IN_MINUTE;
    seconds = seconds - minutes * SECONDS_IN_MINUTE;

    return "" + ( minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
  }

  /**
   * The millisecond part is appended without padding, so 3,723,005 ms gives "01:02:03:5".
   */
  public static String getMsTimeString(long duration){
    final long SECONDS_IN_HOUR = 3600;
    final long SECONDS_IN_MINUTE = 60;
    final long MILISECONDS_IN_SEC = 1000;
    long miliseconds = duration%MILISECONDS_IN_SEC;
    long seconds = duration/MILISECONDS_IN_SEC;
    long hours=seconds/SECONDS_IN_HOUR;
    seconds = seconds-hours*SECONDS_IN_HOUR;
    long minutes = seconds / SECONDS_IN_MINUTE;
    seconds = seconds - minutes * SECONDS_IN_MINUTE;

    return "" + ((hours<10 ? "0"+hours:hours)) + ":" + (minutes<10 ? "0"+ minutes:minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds)+":"+miliseconds;
  }

  public static String getCrashTime() {
    return crashTimeFormat.format(System.currentTimeMillis());
  }

  public static String getCurrentFileFormatDate() {
    return fdf.format(System.currentTimeMillis());
  }

  public static String getCurrentTimeStringWithMilis() {
    return mstf.format(System.currentTimeMillis());
  }

  /**
   * getDateInstance reads the default locale at call time, unlike the shared formatters; MEDIUM
   * spells the month, SHORT is numeric.
   */
  public static String getFullDateString(long millis) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM).format(millis);
  }

  public static String getYearMonthDayString(long millis) {
    return DateFormat.getDateInstance(DateFormat.SHORT).format(millis);
  }

  /**
   * Returns time of date
   * @param milis
   * @return <HH:mm> field
   */
  public static String getTimeOfDayString(long milis) {
    // A new formatter per call, set to the default calendar's time zone; any exception is logged
    // and replaced by the fixed fallback below.
    try {
      DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
      Calendar cal = Calendar.getInstance();// creates calendar
      df.setTimeZone(cal.getTimeZone());
      Date resultdate = new Date(milis);
      return df.format(resultdate);
    } catch(Exception e) {
      Log.e(DateTimeHelper.class.getSimpleName(), "getTimeOfDayString failed ", e);
      AppLogger.printStackTraceE(e);
    }
    return "00:00:00";
  }

  /**
   * Hour without a leading zero plus the AM/PM marker, lowercased, so 13:05 becomes "1:05 pm" in
   * an English locale.
   */
  public static String getTimeOfDayWithSecString12HourFormat(long milis) {
    return htf12.format(milis).toLowerCase();
  }

  public static String getTimeOfDayWithSecString(long milis) {
    return stf.format(milis);
  }

  public static String getYearMonthNameDayStr (long milis) {
    return ytf.format(milis);
  }

  /**
   * Synchronizes on the class object while the shared ymf formatter is used.
   */
  public static synchronized String getYearMonthDayStr (long milis) {
    return ymf.format(milis);
  }

  public static String getYearMonthDayHourMinStr (long milis){
    Date date = new Date(milis);
    DateFormat df = dttf;

    return df.format(date);
  }

  public static String getMinSecStr(long milis) {
    return minSecFormatPattern.format(milis);
  }

  public static String getYearStr(long milis) {
    return yf.format(milis);
  }

  public static String getTimeStringWithMilis(long milis){
    return mstf.format(milis);
  }

  /**
   * Joins the preferred date and the preferred time with a single space.
   */
  public static String getDateTimeInPreferredFormat(long date) {
    StringBuilder sb = new StringBuilder()
        .append(getDateInPreferredFormat(date))
        .append(' ')
        .append(getTimeInPreferredFormat(date));
    return sb.toString();
  }

  /**
   * Multiplies first, then divides, until the decimal form has 13 digits, for example
   * 1,700,000,000 becomes 1,700,000,000,000 after three multiplications; the zero check keeps a
   * zero input from looping forever.
   */
  public static long getTimestampInPatterLength(long fromTimestamp) {

    long newTimestamp = fromTimestamp;
    while(newTimestamp != 0 && String.valueOf(newTimestamp).length() < timestampPatternLength) {
      newTimestamp *= 10;
    }
    while(String.valueOf(newTimestamp).length() > timestampPatternLength) {
      newTimestamp /= 10;
    }
    return newTimestamp;
  }

  /**
   * Day and month in a fixed "dd.MM" order whatever the locale.
   */
  public static String getDateNoYearFromPreferredFormat(long date) {
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM", Locale.getDefault());
    String dateStr = formatter.format(date);
    if(dateStr == null) {
      dateStr = "";
    }
    return dateStr;
  }

  /**
   * Both preferred-format methods follow the device's date order and 12/24-hour setting, and need
   * the application context to be available.
   */
  public static String getDateInPreferredFormat(long date) {
    return android.text.format.DateFormat.getDateFormat(VCEngine.appInfo().getAppCtx()).format(date);
  }

  public static String getTimeInPreferredFormat(long date) {
    return android.text.format.DateFormat.getTimeFormat(VCEngine.appInfo().getAppCtx()).format(date);
  }

  /**
   * Calendar.add steps back one calendar day, not 24 hours, so days with daylight-saving shifts
   * still land on the previous local midnight.
   */
  public static long getYesterdayTime() {
    Calendar date = getMidnight();
    date.add(Calendar.DATE, -1);
    return date.getTimeInMillis();
  }

  public static long getDateTwoDaysAgo() {
    Calendar date = getMidnight();
    date.add(Calendar.DATE, -2);
    return date.getTimeInMillis();
  }

  /**
   * Keeps the current time of day instead of aligning to midnight.
   */
  public static long getNDaysAgoTime(int n) {
    Calendar date = Calendar.getInstance();
    date.add(Calendar.DAY_OF_YEAR, -n);
    return date.getTimeInMillis();
  }

  /**
   * Midnight on January 1 of the current year in the local zone.
   */
  public static long getNewYearTime() {
    Calendar date = getMidnight();
    date.set(Calendar.MONTH, 0);
    date.set(Calendar.DAY_OF_MONTH, 1);
    return date.getTimeInMillis();
  }

  public static long getMidnightTime() {
    return getMidnight().getTimeInMillis();
  }

  /**
   * Takes the current local time in the default zone and zeroes every field below the day.
   */
  private static Calendar getMidnight() {
    Calendar date = new GregorianCalendar();
    date.set(Calendar.HOUR_OF_DAY, 0);
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
    return date;
  }

  public static Calendar getCurrentDate() {
    return Calendar.getInstance();
  }

  public static GregorianCalendar getCurrentGreDate(){
    GregorianCalendar todayDate = new GregorianCalendar();
    todayDate.setTimeInMillis(System.currentTimeMillis());
    return todayDate;
  }

  public static Calendar getYesterdayDate() {
    Calendar yesterdayDate = Calendar.getInstance();
    yesterdayDate.add(Calendar.DAY_OF_YEAR, -1);
    return yesterdayDate;
  }

  /**
   * Only year and day-of-year are compared, each read in its own calendar's time zone; time of day
   * is ignored.
   */
  public static boolean getTheDatesEquality(Calendar first, Calendar second) {
    return ((first.get(Calendar.YEAR) == second.get(Calendar.YEAR)) && (first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)));
  }

  /**
   * Same scaling as getTimestampInPatterLength but divides first; for positive input only one of
   * the two loops runs.
   */
  public static long castToTimestampPatternLength(long time) {
    long newTimestamp = time;
    while(String.valueOf(newTimestamp).length() > timestampPatternLength)
      newTimestamp /= 10;
    while(newTimestamp != 0 && String.valueOf(newTimestamp).length() < timestampPatternLength)
      newTimestamp *= 10;
    return newTimestamp;
  }
  public static String getYearMonthNameDayString(long timestamp){
    return getYearMonthNameDayStr(timestamp);
  }

  /**
   * The timestamp is first scaled to 13 digits. It is then tested against boundaries from newest
   * to oldest. Each test is strict, so a value exactly at midnight falls to the next branch. For a
   * time at 21:30 yesterday, the second branch passes "21:30" into the stringFormat resource, or
   * returns the bare time when stringFormat is -1. Earlier dates this year get "dd.MM" plus the
   * time, and older ones the full preferred date and time.
   */
  public static String getAppFormattedDateTime(long timestamp, Context context, int stringFormat) {
    String resultDatetime = "";
    timestamp = castToTimestampPatternLength(timestamp);
    if(timestamp > getMidnightTime()){
      resultDatetime = DateTimeHelper.getTimeInPreferredFormat(timestamp);
    } else if(timestamp > getYesterdayTime()) {
      String timeString = DateTimeHelper.getTimeInPreferredFormat(timestamp);
      if(stringFormat != -1) {
        resultDatetime = context.getString(stringFormat, timeString);
      } else {
        resultDatetime = DateTimeHelper.getTimeInPreferredFormat(timestamp);
      }
    } else if(timestamp > DateTimeHelper.getNewYearTime()){
      resultDatetime = DateTimeHelper.getDateNoYearFromPreferredFormat(timestamp) + " " + DateTimeHelper.getTimeInPreferredFormat(timestamp);
    } else  {
      resultDatetime = DateTimeHelper.getDateTimeInPreferredFormat(timestamp);
    }
    return resultDatetime;
  }

  /**
   * Current moment in the preferred date and time formats.
   */
  public static String getDateTimeInPreferredFormat() {
    long currentMillisTime = System.currentTimeMillis();
    return getDateTimeInPreferredFormat(currentMillisTime);
  }

  public static long getCurrentTimeMillis(){
    GregorianCalendar today = new GregorianCalendar();
    return today.getTimeInMillis();
  }

  /**
   * Today and yesterday get resource labels. Any other day gets the day number and the full month
   * name in the default locale.
   */
  public static String getDateAndMonth(Calendar cal) {
    if (getTheDatesEquality(getCurrentDate(), cal)) {
      //date = today
      return VCEngine.appInfo().getAppCtx().getResources().getString(R.string.call_history_today);
    } else if (getTheDatesEquality(getYesterdayDate(), cal)) {
      //date = yesterday
      return VCEngine.appInfo().getAppCtx().getResources().getString(R.string.call_history_yesterday);
    } else {
      //all other cases
      SimpleDateFormat month_date = new SimpleDateFormat("dd MMMM", Locale.getDefault());
      return month_date.format(cal.getTimeInMillis());
    }
  }

  /**
   * True when the two instants fall on different local calendar days, judged by year and
   * day-of-year.
   */
  public static boolean itDifferentDays(long prevT, long curT) {
    Calendar cur = new GregorianCalendar();
    cur.setTimeInMillis(curT);
    Calendar prev = new GregorianCalendar();
    prev.setTimeInMillis(prevT);
    //days are in different years
    if (cur.get(Calendar.YEAR) != prev.get(Calendar.YEAR)) {
      return true;
    }

    if (cur.get(Calendar.YEAR) == prev.get(Calendar.YEAR) && cur.get(Calendar.DAY_OF_YEAR) != prev.get(Calendar.DAY_OF_YEAR)) {
      return true;
    }
    return false;
  }
  /**
   * Scales the time to 13 digits before labelling. Days other than today and yesterday use the "dd
   * MMMM yyyy" form.
   */
  public static String makeDayDividerTxt(long time) {
    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(getTimestampInPatterLength(time));
    if (getTheDatesEquality(getCurrentDate(), cal)) {
      return VCEngine.appInfo().getAppCtx().getResources().getString(R.string.call_history_today);
    } else if (getTheDatesEquality(getYesterdayDate(), cal)) {
      return VCEngine.appInfo().getAppCtx().getResources().getString(R.string.call_history_yesterday);
    } else {
      return DateTimeHelper.getYearMonthNameDayString(cal.getTimeInMillis());
    }
  }

  /**
   * A time in the future gives a negative difference and so also counts as within the minute.
   */
  public static boolean lessThanMinuteHasPassed(long time) {
    long currentTime = System.currentTimeMillis();
    long testTime = currentTime - time;
    return testTime < 1000 * 60;
  }

  /**
   * Adding -1 to the day lets Calendar roll back across month and year ends.
   */
  public static boolean itYesterdayDate(long time) {
    Calendar yesterday = new GregorianCalendar();
    yesterday.setTimeInMillis(System.currentTimeMillis());
    yesterday.add(Calendar.DAY_OF_MONTH, -1);
    Calendar testDate = new GregorianCalendar();
    testDate.setTimeInMillis(time);
    return getTheDatesEquality(yesterday, testDate);
  }

  public static boolean itCurrentYear(long time){
    Calendar current = new GregorianCalendar();
    current.setTimeInMillis(System.currentTimeMillis());
    Calendar testDate = new GregorianCalendar();
    testDate.setTimeInMillis(time);
    return current.get(Calendar.YEAR) == testDate.get(Calendar.YEAR);
  }

  public static String getMonthName(long time){
    Calendar calendar = new GregorianCalendar();
    calendar.setTimeInMillis(time);
    return calendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault());
  }

  public static String getDayStr(long time){
    Calendar calendar = new GregorianCalendar();
    calendar.setTimeInMillis(time);
    return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * Calendar clamps the day when the previous month is shorter, so the 31st maps to that month's
   * last day.
   */
  public static long getTimeOneMonthBefore() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.MONTH, -1);
    return calendar.getTimeInMillis();
  }

  /**
   * Formats a number of seconds to the string, that represents duration with minute:second or
   * hour:minute:second pattern
   * @param time number of seconds
   * @return formatted duration
   */
  public static String getDuration(int time) {

    // Splits seconds into hours, minutes within the hour and remaining seconds. For example, 3725
    // gives "1:02:05", and 125 gives "2:05" because the hour is shown only when non-zero.
    int hour = time / 3600;
    int min = time / 60 % 60;
    int sec = time % 60;

    if (hour > 0) {
      return String.format(Locale.getDefault(),"%d:%02d:%02d", hour, min, sec);
    } else {
      return String.format(Locale.getDefault(),"%d:%02d", min, sec);
    }
  }

  public static String getLastActionTime(long time, boolean isForCallPage){
    Calendar currentDate = Calendar.getInstance();
    Calendar actionTime = Calendar.getInstance();
    actionTime.setTimeInMillis(time);

    // Only same-year times get relative labels. Other years get the "dd.MM.yyyy" form from
    // getYearMonthDayStr.
    if(actionTime.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)){
      // Negative when the action lies later this year; such values skip both day checks and reach
      // the week test.
      int daysDiff = currentDate.get(Calendar.DAY_OF_YEAR) - actionTime.get(Calendar.DAY_OF_YEAR);

      if(daysDiff == 0){
        return getTimeOfDayString(time);
      }else if(daysDiff == 1){
        // On the call page the resource text is followed by the time; elsewhere only the yesterday
        // label is returned.
        return isForCallPage ? VCEngine.appInfo().getAppCtx().getString(R.string.theme_preview_date_2) + " "
            + getTimeOfDayString(time) : VCEngine.appInfo().getAppCtx().getString(R.string.yesterday);
      }else if(actionTime.get(Calendar.WEEK_OF_YEAR) == currentDate.get(Calendar.WEEK_OF_YEAR)){
        return isForCallPage ? new SimpleDateFormat("EE")
            .format(actionTime.getTime()) + " " + getTimeOfDayString(time) : new SimpleDateFormat("EE")
            .format(actionTime.getTime());
      }else{
        // Older dates this year become the day number and the short month name, for example "5
        // Mar".
        int dayOfMonth =  actionTime.get(Calendar.DAY_OF_MONTH);
        String shortMoth = actionTime.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

        return dayOfMonth + " " + shortMoth;
      }
    }else{
      return getYearMonthDayStr(time);
    }
  }
}
