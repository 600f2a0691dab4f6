package gozo.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

@SuppressLint("SimpleDateFormat")
public class AppCalendar {

	private Calendar cal = null;
	private int appHour = 0;
	private int appMinute;
	/**
	 * Multiplied by a minute count in getDateAfterAdding. Being long keeps that product from int
	 * overflow.
	 */
	private final static long ONE_MINUTE_IN_MILLIS=60000;//millisecs
	private AppCalendar TimeCheckCalendar = null;
	
	public AppCalendar(){
		cal = Calendar.getInstance();
	}

	/*
	 *constructor to parse calendar day, month and year.
	 */
	public AppCalendar(int dd, int mm, int yy){
		int mM = mm+1;
		cal = Calendar.getInstance();
		@SuppressWarnings("deprecation")
		Date dateObj = new Date(yy-1900,mm,dd);
		cal.setTime(dateObj);	
	}
	
	/*
	 * constructor to parse calendar day, month, year, hours and minutes.
	 */
	public AppCalendar(int dd, int mm, int yy, int hh, int mn)
	{
		appHour = hh;
		appMinute = mn;
		// The zero-based month is raised by one before Calendar.set. getNewDate lowers it first so
		// the two cancel.
		int mM = mm+1;
		cal = Calendar.getInstance();
		// Seconds and milliseconds keep the current clock values because set leaves them
		// untouched.
		cal.set(yy, mM, dd, hh, mn);
		
	}
	public int getHour()
	{
		// Returns the hour given to the five-argument constructor, or 0 from any other
		// constructor. getHourDay reads the calendar instead.
		return appHour;
	}
	public int getMinute()
	{
		return appMinute;
	}
	/*
	 * constructor to parse date obj to calendar.
	 */
	public AppCalendar(Date oDate){
		cal = Calendar.getInstance();
		cal.setTime(oDate);
		
	}
	/*
	 * Return year
	 */
	public int getYear(){
		return cal.get(Calendar.YEAR);
	}
	
	/*
	 *return month
	 */
	public int getMonth(){
		// Zero-based, as Calendar reports it. getDate adds one for display.
		int month = cal.get(Calendar.MONTH);
		return month;
	}
	
	/*
	 * return day of month
	 */
	public int getDayOfMonth(){
		
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getHourDay(){
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	/*
	 * returns date string as dd-MM-yyyy.
	 */
	public String getDate(){
		StringBuffer DD =new StringBuffer();
		StringBuffer MM = new StringBuffer();
		int mM =0;
		// Day 5 with month index 2 gives "05-03-" followed by the year.
		mM = this.getMonth()+1;
		if(getDayOfMonth()<=9){
			DD.append("0");
		}
		if(mM<=9){
			MM.append("0");
		}
		DD.append(""+getDayOfMonth());
		MM.append(""+mM);
			return DD.toString()+"-"+MM.toString()+"-"+getYear();
	}
	
	/*
	 *returns date string as dd-MM-yyyy from day, zero-based month and year.
	 */
	public static String getDate(int dd, int mm,int yy){
		int mM = mm+1;
		StringBuffer DD =new StringBuffer();
		StringBuffer MM = new StringBuffer();
		if(dd<=9){
			DD.append("0");
		}
		if(mM<=9){
			MM.append("0");
		}
		DD.append(""+dd);
		MM.append(""+mM);
			return DD.toString()+"-"+MM.toString()+"-"+yy;
	}
	
	
	/**
	 * @return Returns the current time in milliseconds
	 */
	public long getTimestamp(){
		// Reads the clock, not this object's calendar.
		return (new Date()).getTime();
	}
	
	/*
	 * Returns the date timestamp in millisecond.
	 */
	@SuppressWarnings("deprecation")
	public static long getTimestamp(int dd, int mm, int yy){
		long calval=0;
		Calendar calnew = null;
		calnew = Calendar.getInstance();
		// mm goes to Calendar unchanged, so it is zero-based. Fields are cleared first, so seconds
		// and milliseconds are zero.
		calnew.clear();
		calnew.set(yy, mm, dd,0,0);
		calval = calnew.getTimeInMillis();
		
		return calval;
	}
	
	@SuppressWarnings("deprecation")
	public static long getTimestamp(int dd, int mm, int yy ,int hh ,int mn){
		long calval=0;
		Calendar calnew = null;
		calnew = Calendar.getInstance();
		calnew.set(yy, mm, dd,hh,mn);
		calval = calnew.getTimeInMillis();
		
		return calval;
	}
	
	public long getTimeInMillis(){
		long calval=0;
		calval = cal.getTimeInMillis();
		
		return calval;
	}

	/*
	 * Returns date obj from a given string date.
	 */
    public static Date getDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {			
			// Parsing is lenient. An unparsable string is logged and null is returned.
			return sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return null;
    }
    
 	/*
 	 * Returns calendar object
 	 */
     public Calendar getCalendar(){
    	 return cal;
     }
     
     /*
      * Return time calendar
      */
     public AppCalendar getTimeCheckCalendar()
     {
    	 return TimeCheckCalendar;
     }
     /*
      * Sets time calendar
      */
     public void setTimeCheckCalendar(AppCalendar oAppCalendar)
     {	 
    	 TimeCheckCalendar = oAppCalendar;
     }
     /*
      * Returns time in millisecond by adding minute to an existing date.
      */
	public long getDateAfterAdding(int min)
	{
		long calval=0;
		// Example: 90 minutes adds 5,400,000 ms.
		calval = cal.getTimeInMillis()+(min*ONE_MINUTE_IN_MILLIS);
		
		return calval;
	}
	
	public int getActualMaximumDays( int year, int month)
	{
		 // month is zero-based. Index 1 in a leap year gives 29.
		 Calendar mycal = new GregorianCalendar(year, month, 1);

		// Get the numbers of days in that month
		 int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		 return daysInMonth;
	}

	/*
	 * This fun takes source date with source format and destination format and reformat it
	 */
	public static String format(String dateString, String sourceFormat, String newFormat)
	{
		// If parsing fails, the null date makes DateToString return an empty string.
		Date date = StringToDate(dateString, sourceFormat);
		dateString = DateToString(date, newFormat);
		return dateString;
	}
	/*
	 * This fun takes string date and format(in which date is format) and convert string into date obj
	 */
	public static Date StringToDate(String dateString, String dateFormat)
	{
		Date date = null;
		try {
				DateFormat srcDf = new SimpleDateFormat(dateFormat);	        
		        date = srcDf.parse(dateString);       
		}catch (ParseException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return date;
	}
	
	/*
	 * this fun returns new date by adding min with old date
	 */
	public Hashtable<String,String>getNewDate(String sqlformat,int estimatedTime)
	{
		Hashtable<String,String>oHashtable=new Hashtable<String,String>(); 
		Date objdate = null;
		SimpleDateFormat oDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			objdate = oDateFormat.parse(sqlformat);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// Replaces this object's calendar with the parsed time. An unparsable input leaves objdate
		// null, and setTime then throws.
		cal = Calendar.getInstance(); 
		cal.setTime(objdate);
		int mM = cal.get(Calendar.MONTH);
		// Offsets the +1 in the five-argument constructor so the month passes through unchanged.
		// Seconds of the input are not carried over.
		mM--;		
		AppCalendar selected_calender = new AppCalendar(cal.get(Calendar.DAY_OF_MONTH),mM,cal.get(Calendar.YEAR), cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE) );		
		   long newDateInMili = selected_calender.getDateAfterAdding(estimatedTime);//add estimated time with previous 
		   Date d = new Date(newDateInMili);      
		   AppCalendar oAppCalendar = new AppCalendar(d);
		   this.setTimeCheckCalendar(oAppCalendar);
		   String newDate = oAppCalendar.getDate();			
		   int nHr = oAppCalendar.getCalendar().get(Calendar.HOUR_OF_DAY);
		   int nMin = oAppCalendar.getCalendar().get(Calendar.MINUTE);
		   // Unpadded hour and minute such as 14:5 still parse, giving 02:05 with the locale's PM
		   // marker.
		   String newformat = format(newDate+" "+nHr+":"+nMin, "dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a");
		   // Splitting on spaces yields date, time and marker. nTime rejoins the last two.
		   String sDate [] =newformat.split(" ");
		   oHashtable.put("nfullDate", newformat);
		   oHashtable.put("nDate", sDate[0]);
		   oHashtable.put("nTime", sDate[1]+" "+sDate[2]); 
		   oHashtable.put("newDateInMili", newDateInMili+"");
		   return oHashtable;
	}
	
	/*
	 * This fun takes date object and return string in desired format
	 */
	public static String DateToString(Date date, String format)
	{
		String dateString = "";
		try
		{
	        DateFormat destDf = new SimpleDateFormat(format);
	        
	        dateString = destDf.format(date);       
	        
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dateString;
	}
}
