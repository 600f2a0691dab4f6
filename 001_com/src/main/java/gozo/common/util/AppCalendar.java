/*
 * Wraps a java.util.Calendar to build dates from day, month and year parts, format them as
 * dd-MM-yyyy text, convert between strings and Date with given patterns, and shift a time by
 * minutes. Month arguments follow Calendar's zero-based numbering, except in the five-argument
 * constructor, which adds one. Static helpers work without an instance. getNewDate replaces the
 * instance's own calendar and records the shifted result as the time-check calendar.
 */
package gozo.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class AppCalendar
{
	private Calendar cal = null;
	/**
	 * appHour and appMinute are only set by the five-argument constructor; other constructors
	 * leave them 0, and getHourDay reads the calendar instead.
	 */
	private int appHour = 0;
	private int appMinute;
	private AppCalendar TimeCheckCalendar =null;
	private static final long ONE_MINUTE_IN_MILLIS=60000;
	public AppCalendar()
	{
		cal = Calendar.getInstance();
	}

	/**
	 * Clearing first zeroes the time, so the calendar holds midnight of that day with zero seconds
	 * and milliseconds.
	 */
	public AppCalendar(int day,int month,int year)
	{
		cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day);

	}

	public AppCalendar(int day, int month,int year,int hr,int min)
	{
		appHour = hr;
		appMinute = min;
		cal = Calendar.getInstance();
		// Sets month+1, so callers pass one less than the zero-based month they want, as
		// getNewDate does. Seconds and milliseconds stay at the current clock's values because the
		// calendar is not cleared.
		cal.set(year, (month+1), day, hr, min);
	}

	public AppCalendar(Date myDate)
	{
		cal = Calendar.getInstance();
		cal.setTime(myDate);
	}

	public int getHour(){
		return appHour;
	}

	public int getMinute(){
		return appMinute;
	}

	public int getYear(){

		return cal.get(Calendar.YEAR);

	}

	public int getMonth(){

		return cal.get(Calendar.MONTH);

	}

	public int getDayOfMonth(){

		return cal.get(Calendar.DAY_OF_MONTH);

	}

	public int getHourDay(){

		return cal.get(Calendar.HOUR_OF_DAY);

	}

	/**
	 * Pads day and month to two digits and shifts month from zero-based: day 5 with month index 2
	 * gives 05-03 followed by the year.
	 */
	public String getDate()
	{
		StringBuffer day = new StringBuffer();
		StringBuffer month = new StringBuffer();

		int newMonth = this.getMonth()+1;

		if(this.getDayOfMonth() <=9 )
			day.append("0");
		if(newMonth <=9)
			month.append("0");



		day.append(""+this.getDayOfMonth());
		month.append(""+newMonth);


		return day.toString()+"-"+month.toString()+"-"+this.getYear();

	}

	public static String getDate(int DayOfMonth,int month,int year){

		month = month+1;

		StringBuffer day = new StringBuffer();
		StringBuffer monthS = new StringBuffer();

		if(DayOfMonth <=9 )
			day.append("0");
		if(month <=9)
			monthS.append("0");



		day.append(""+DayOfMonth);
		monthS.append(""+month);



		return day.toString()+"-"+monthS.toString()+"-"+year;

	}

	/**
	 * Returns the current system time, independent of this instance's calendar.
	 */
	public long getTimestamp(){
		Date ourJavaDateObject = new Date();		
		return ourJavaDateObject.getTime();
	}

	public static long getTimestamp(int day,int month,int year){
		Calendar cal = Calendar.getInstance(); //set your date to current date
		// Month is zero-based. Fields are cleared first, so seconds and milliseconds are zero.
		cal.clear();
		cal.set(year, month, day,0, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Unlike the three-part overload, this one does not clear the calendar, so seconds and
	 * milliseconds come from the current time.
	 */
	public static long getTimestamp(int day,int month,int year,int hour,int minute){
		Calendar cal = Calendar.getInstance(); //set your date to current date
		cal.set(year, month, day,hour, minute);
		return cal.getTimeInMillis();
	}

	public long getTimeInMillis()
	{
		return cal.getTimeInMillis();
	}

	/**
	 * Parses dd-MM-yyyy text. On a parse failure it prints the stack trace and returns null.
	 */
	public static Date getDate(String dObject){
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String dateInString =dObject;
		Date date = null;
		try {
			date = formatter.parse(dateInString);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return date;
	}

	public Calendar getCalendar()
	{
		return this.cal;
	}

	public AppCalendar getTimeCheckCalendar() {
		return TimeCheckCalendar;
	}

	public void setTimeCheckCalendar(AppCalendar timeCheckCalendar) {
		TimeCheckCalendar = timeCheckCalendar;
	}


	public long getDateAfterAdding(int diffMinute){
		
		// The int times long product is computed in long, so large minute counts do not overflow
		// int: 90 minutes adds 5,400,000 milliseconds.
		return (long) (cal.getTimeInMillis()+(diffMinute * ONE_MINUTE_IN_MILLIS));
	}

	/**
	 * Month is zero-based: month 1 gives 28 in a non-leap year and 29 in a leap year.
	 */
	public int getActualMaximumDays(int year,int month){
		Calendar calendar = new GregorianCalendar(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * If fDate does not match inputpattern, StringToDate returns null and DateToString then
	 * returns an empty string.
	 */
	public static String format(String fDate, String inputpattern, String outputPattern){
		Date tempDate = StringToDate(fDate, inputpattern);
		return DateToString(tempDate, outputPattern);
	}

	public static Date StringToDate(String dateInString,String patternString){

		try {
			SimpleDateFormat formatter = new SimpleDateFormat(patternString);
			Date date = formatter.parse(dateInString);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch(NullPointerException npe)
		{
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String DateToString(Date objDate,String patternString)
	{
		try
		{
			SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat(patternString);
			return oSimpleDateFormat.format(objDate);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Parses prevDate as yyyy-MM-dd HH:mm:ss and adds diffMinute minutes. It returns a table with
	 * the full 12-hour text, its date and time parts, and the new time in milliseconds as text.
	 * For example, 23:50 plus 20 minutes gives 12:10 AM on the following day.
	 */
	public Hashtable<String,String> getNewDate(String prevDate, int diffMinute) {
		Hashtable<String,String> newDateTable = new Hashtable<String,String>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateInString =prevDate;
		Date date = null;
		try {
			date = formatter.parse(dateInString);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		cal = Calendar.getInstance();
		cal.setTime(date);

		int dd=cal.get(Calendar.DAY_OF_MONTH);
		// Subtracting one here cancels the plus one in the five-argument constructor, so newCal
		// keeps the parsed month.
		int mm=cal.get(Calendar.MONTH)-1;
		int yy=cal.get(Calendar.YEAR);
		int hh=cal.get(Calendar.HOUR_OF_DAY);
		int mi=cal.get(Calendar.MINUTE);

		AppCalendar newCal = new AppCalendar(dd, mm, yy, hh, mi);

		long temp_newCalDate = newCal.getDateAfterAdding(diffMinute);

		Date myDate = new Date(temp_newCalDate);

		AppCalendar aptCal = new AppCalendar(myDate);
		// Keeps the shifted result on this instance, where getTimeCheckCalendar can read it later.
		this.setTimeCheckCalendar(aptCal);

		String nDate = aptCal.getDate();
		int h = aptCal.getCalendar().get(Calendar.HOUR_OF_DAY);
		int m = aptCal.getCalendar().get(Calendar.MINUTE);

		//Compile New date time
		String nT = nDate+" "+h+":"+m;

		String nfullDate = AppCalendar.format(nT, "dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a");
		// Splitting on spaces yields the date, the hh:mm time and the AM/PM marker, which nTime
		// joins back together.
		String []nTemp= nfullDate.split(" ");//0-date,1-time,2-AM/PM

		newDateTable.put("nfullDate", nfullDate);
		newDateTable.put("nDate", nTemp[0]);
		newDateTable.put("nTime", nTemp[1]+" "+nTemp[2]);
		newDateTable.put("newDateInMili", ""+temp_newCalDate);

		return newDateTable;
	}
}
