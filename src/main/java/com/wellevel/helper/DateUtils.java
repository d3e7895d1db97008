/*
 * Parses, compares, validates and formats dates held as strings in two layouts: fixed-position "dd
 * MMM yy" or "dd MMM yyyy" with spaces, and dash-separated "dd-MMM-yyyy" split by StringTokenizer.
 * Month text goes through getMonth (English three-letter names, 1-based) and back through
 * getMonthName (0-based, matching Calendar.MONTH). Parsers set fields on Calendar.getInstance(),
 * so any field they leave unset, such as seconds, keeps the current time's value. The today checks
 * format the current date with the default locale and compare year, then month, then day. The
 * heading builders read the current Calendar and append an "(Updated: hour:minute)" suffix.
 */
package com.wellevel.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class DateUtils {
	/**
	 * Only static members; the private constructor blocks instances.
	 */
	private DateUtils(){}
	
	
	
	/**
	 * Returns true when date1 falls on or before date2, comparing year, then month, then day, each
	 * read at a fixed position: day 0-1, month 3-5, year 7-8. Example: "05 Mar 12" against "04 Mar
	 * 12" has equal year and month and 5 > 4, so false.
	 */
	public static boolean compareDate(String date1,String date2){
		boolean nEquals = true;
		 	// A one-digit day such as "5 Mar 12" puts "5 " at 0-1, and parseInt throws
		 	// NumberFormatException.
		 	int y1 = Integer.parseInt(date1.substring(7, 9));
			int m1 = getMonth(date1.substring(3, 6));
			int d1 = Integer.parseInt(date1.substring(0, 2));
			int y2 = Integer.parseInt(date2.substring(7, 9));
			int m2 = getMonth(date2.substring(3, 6));
			int d2 = Integer.parseInt(date2.substring(0, 2));
			
			if(y1==y2){
				if(m1==m2){
					if(d1>d2)
						nEquals = false;
				}else if(m1>=m2)
					nEquals = false;
			}else if(y1>=y2){
				nEquals = false;
			}
			
		return nEquals;
	}
	
	/**
	 * Same on-or-before test as compareDate, but the tokens are split on '-', so one-digit days
	 * like "9-Sep-2012" also parse; more than three tokens overflow tempdate and throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean compareAndroidDate(String date1,String date2){
	 	boolean nEquals = true;
	 	//dates given as 09-Sep-2012
		StringTokenizer st = new StringTokenizer(date1,"-");
		// Reused for date2 below; i is reset so the second date's tokens overwrite the first's.
		String tempdate[] = new String[3];
		int i = 0;
		while(st.hasMoreTokens() ){
			tempdate[i] = st.nextToken();
			i++;
		}
		
	 	int d1 = Integer.parseInt(tempdate[0].trim());
		int m1 = getMonth(tempdate[1].trim());
		int y1 = Integer.parseInt(tempdate[2].trim());
		
		 st = new StringTokenizer(date2,"-");
		 i = 0;
		while(st.hasMoreTokens() ){
			tempdate[i] = st.nextToken();
			i++;
		}
		
		int d2 = Integer.parseInt(tempdate[0].trim());
		int m2 = getMonth(tempdate[1].trim());
		int y2 = Integer.parseInt(tempdate[2].trim());

	 	
		if(y1==y2){
			if(m1==m2){
				if(d1>d2)
					nEquals = false;
			}else if(m1>=m2)
				nEquals = false;
		}else if(y1>=y2){
			nEquals = false;
		}
		
		
	return nEquals;
	}
	
	/**
	 * Case-sensitive exact match of English three-letter abbreviations; anything else, such as
	 * "jan" or "January", yields -1.
	 */
	public static int getMonth(String val){
		if(val.equals("Jan"))
			return 1;
		else if(val.equals("Feb"))
			return 2;
		else if(val.equals("Mar"))
			return 3;
		else if(val.equals("Apr"))
			return 4;
		else if(val.equals("May"))
			return 5;
		else if(val.equals("Jun"))
			return 6;
		else if(val.equals("Jul"))
			return 7;
		else if(val.equals("Aug"))
			return 8;
		else if(val.equals("Sep"))
			return 9;
		else if(val.equals("Oct"))
			return 10;
		else if(val.equals("Nov"))
			return 11;
		else if(val.equals("Dec"))
			return 12;
		else 
			return -1;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, to short names; any
	 * other value returns null.
	 */
	public static String getDayName(int day){
	    String val = null;		
	    switch(day) {
	        case 1: val="Sun";
	                break;
	        case 2: val="Mon";
	                break;
	        case 3: val="Tue";
	                break;
	        case 4: val="Wed";
	                break;
	        case 5: val="Thu";
	                break;
	        case 6: val="Fri";
	                break;
	        case 7: val="Sat";
	                break;
	       }

		return val;
	}
	  
	public static String getDay(String date){
		Calendar calender = Calendar.getInstance();
		//date given as 21 Jan 2009, returns the weekday name
		int y = Integer.parseInt(date.substring(7, 11).trim());
		String mStr = date.substring(3, 6);
		int m = getMonth(mStr);
		int d = Integer.parseInt(date.substring(0, 2).trim());

		calender.set(Calendar.YEAR,y);
		calender.set(Calendar.MONTH,(m-1));
		calender.set(Calendar.DATE,d);
		// Reading DAY_OF_WEEK makes the Calendar recompute from the fields just set. Example: "21
		// Jan 2009" sets 2009, month 0 and day 21, a Wednesday with value 4, so getDayName gives
		// "Wed".
		int today=calender.get(Calendar.DAY_OF_WEEK);
	  
		return getDayName(today);
	}
	public static Date parseDate(String date,String time){
		Date time1;
		Calendar calender = Calendar.getInstance();
		//accepts 02 Mar 09 as well as 02 Mar 2009
		int y ;
		// A length below 11 marks the two-digit-year form: "02 Mar 09" has length 9, reads "09"
		// and becomes 2009.
		if(date.length()<11)
		{
		  y = Integer.parseInt("20" + date.substring(7, 9));
		}
		else{
		  y = Integer.parseInt(date.substring(7, 11));
		}
		String mStr = date.substring(3, 6);
		int m = getMonth(mStr);
		int d = Integer.parseInt(date.substring(0, 2));
		calender.set(Calendar.YEAR,y);
		calender.set(Calendar.MONTH,(m-1));
		calender.set(Calendar.DATE,d);
		// An empty time leaves the current clock time of day in the result.
		if (time.equals(""))
		{
			time1=calender.getTime();
			return time1;
			}
			else{
		    // Hour and minute are read at 0-1 and 3-4 without checking the separator, so "08:30"
		    // gives 8 and 30.
		    int h = Integer.parseInt(time.substring(0, 2));
			int min = Integer.parseInt(time.substring(3,5));
			calender.set(Calendar.HOUR_OF_DAY,h);
			calender.set(Calendar.MINUTE,min);
			time1=calender.getTime();
			return time1;
			}
	}
	
	public static Date parseAndroDate(String date,String time){
		
		//date given as 09-Sep-2012, time as HH:mm
		
		StringTokenizer st = new StringTokenizer(date,"-");
		String tempdate[] = new String[3];
		String temptime[] = new String[2];
		int i = 0;
		while(st.hasMoreTokens() ){
			tempdate[i] = st.nextToken();
			i++;
		}
		
		 // Splitting on ':' accepts "8:05" as well as "08:05"; a time with seconds, such as
		 // "08:00:00", has three tokens and overflows temptime.
		 st = new StringTokenizer(time,":");
		 i = 0;
		while(st.hasMoreTokens() ){
			temptime[i] = st.nextToken();
			i++;
		}
			
		Calendar calender = Calendar.getInstance();
		int d = Integer.parseInt(tempdate[0].trim());
		int m = getMonth(tempdate[1].trim());
		int y = Integer.parseInt(tempdate[2].trim());
		int h = Integer.parseInt(temptime[0].trim());
		int min = Integer.parseInt(temptime[1].trim());
		calender.set(Calendar.YEAR,y);
		calender.set(Calendar.MONTH,(m-1));
		calender.set(Calendar.DATE,d);
		calender.set(Calendar.HOUR_OF_DAY,h);
		calender.set(Calendar.MINUTE,min);
	
    	return calender.getTime();	
	}

	public static Date parseAndroidDate(String date){
		Calendar calender = Calendar.getInstance();
		//date given as 09-Sep-2012 08:00
		int y = Integer.parseInt(date.substring(7, 11));
		String mStr = date.substring(3, 6);
		int m = getMonth(mStr);
		int d = Integer.parseInt(date.substring(0, 2));
		int h = Integer.parseInt(date.substring(12, 14));
		int min = Integer.parseInt(date.substring(15, 17));
		
		calender.set(Calendar.YEAR,y);
		calender.set(Calendar.MONTH,(m-1));
		calender.set(Calendar.DATE,d);
		calender.set(Calendar.HOUR_OF_DAY,h);
		calender.set(Calendar.MINUTE,min);
	
    	return calender.getTime();	
	}

	
	public static Date parseDate(String date){
		Calendar calender = Calendar.getInstance();
		//two-digit years get the prefix 20; time is read at HH:mm from index 12
		int y ;
		if(date.length()<11)
		{
		  y = Integer.parseInt("20" + date.substring(7, 9));
		}
		else{
		  y = Integer.parseInt(date.substring(7, 11));
		}
		String mStr = date.substring(3, 6);
		int m = getMonth(mStr);
		int d = Integer.parseInt(date.substring(0, 2));
		// Example: "02 Mar 2009 14:05" gives year 2009, month index 2, day 2, hour 14 and minute
		// 5, with seconds taken from the current time.
		int h = Integer.parseInt(date.substring(12, 14));
		int min = Integer.parseInt(date.substring(15, 17));
		
		
		calender.set(Calendar.YEAR,y);
		calender.set(Calendar.MONTH,(m-1));
		calender.set(Calendar.DATE,d);
		calender.set(Calendar.HOUR_OF_DAY,h);
		calender.set(Calendar.MINUTE,min);
	
    	return calender.getTime();	
	}

	public static Date getDate(String date){
		Calendar calender = Calendar.getInstance();
		//date given as 02 Mar 2009
		int y = Integer.parseInt(date.substring(7, 11));
		String mStr = date.substring(3, 6);
		int m = getMonth(mStr);
		int d = Integer.parseInt(date.substring(0, 2));
		calender.set(Calendar.YEAR,y);
		// The Calendar is lenient: an unknown month makes m -1, so MONTH becomes -2, which
		// resolves to November of the previous year.
		calender.set(Calendar.MONTH,(m-1));
		calender.set(Calendar.DATE,d);
		return calender.getTime();	
	}
	
	public static Date todayDate(){
	    Date d= new Date(System.currentTimeMillis());
	    return d;
	}
	
	/**
	 * The pattern uses SimpleDateFormat letters, for instance "dd MMM yyyy", and the formatter
	 * takes the default locale.
	 */
	public static String getDateStr(Date date,String pattern){
		Calendar callender=Calendar.getInstance();
		callender.setTime(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        StringBuffer tmp =new StringBuffer();
        StringBuffer sb =dateFormat.format(callender,tmp,null);
        return sb.toString();
	}
	
	/**
	 * Accepts only "HH:mm" of exactly five characters, with two-digit fields, hour 0-23 and minute
	 * 0-59: "23:59" passes, while "24:00" and "9:30" fail.
	 */
	public static boolean isValidTime(String val){
		boolean nvalid=false;
		if(val.length() != 5)
			return nvalid;
		String h = val.substring(0,2);
		// The digit scan rejects signed text such as "+1" or "-1", which isValidInt alone would
		// accept.
		for (int i=0;i<h.length();i++) 
		{
		   char c=h.charAt(i);
		   if (c<'0'|| c>'9') {
			return nvalid;
		   }
		}	
		
		if(!isValidInt(h))
			return nvalid;
		
		String m = val.substring(3,5);
	
		for (int i=0;i<m.length();i++) 
		{
		   char c=m.charAt(i);
		   if (c<'0'|| c>'9') {
			return nvalid;
		   }
		}
		if(!isValidInt(m))
			return nvalid;
		if(val.substring(2,3).equals(":") && isValidInt(h) 
				&& isValidInt(m) && Integer.parseInt(h)<=23 && Integer.parseInt(m)<=59)
			return true;
		
		 else 
		 return nvalid;
	}
	
	/**
	 * Checks only that the month abbreviation at 3-5 is known and that the day at 0-1 is an
	 * integer of at most 31; neither the year nor the month's length is checked.
	 */
	public static boolean isValidDate(String val){
		
		int m = getMonth(val.substring(3, 6));
		String d = val.substring(0, 2);
		
		
		if(m!=-1 && isValidInt(d) && Integer.parseInt(d)<=31)
			return true;
		else 
			return false;
	}
	
	/**
	 * Needs exactly three '-' tokens, a known month in the second and a day of at most 31 in the
	 * first; the year token is not checked.
	 */
	public static boolean isValidAndroidDate(String date){
	   
		boolean nvalid=false;
		StringTokenizer st = new StringTokenizer(date,"-");
		if(st.countTokens() != 3)
			return nvalid;
		String tempdate[] = new String[3];
		int i = 0;
		while(st.hasMoreTokens() ){
			tempdate[i] = st.nextToken();
			i++;
		}
		
	 	int m = getMonth(tempdate[1].trim());
		String d = tempdate[0].trim();
		
		
		if(m!=-1 && isValidInt(d) && Integer.parseInt(d)<=31)
			return true;
		else 
			return nvalid;
	}
	
	/**
	 * True when val is today or later.
	 */
	public static boolean isValidCurrentDate(String val)
	{
	
		// Positions 0-1, 3-5 and 7-10 of this string hold day, month and year only when the
		// default locale gives three-letter month names that getMonth knows.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
	    String Mydate = df.format(new Date(System.currentTimeMillis()));
	    String curYe = Mydate.substring(7, 11);
	    String curMon = Mydate.substring(3, 6);
	    String curDay = Mydate.substring(0,2);
	    String y ;
		if(val.length()<11)
		{
		      // Two-digit years get the prefix 20, as in parseDate.
		      y = "20" + val.substring(7, 9);
			}
			else{
			      y = val.substring(7, 11);
			}
		int m = getMonth(val.substring(3, 6));
		String d = val.substring(0, 2);
		
	
		// Example: with today as 15 Mar 2012, val "14 Mar 12" has equal year and month, then 14 <
		// 15, so false.
		if(Integer.parseInt(y)>= Integer.parseInt(curYe))
		{
			if(Integer.parseInt(y) == Integer.parseInt(curYe))
			{
				if(m >= getMonth(curMon))
				{
					if(m == getMonth(curMon))
					{
						if(Integer.parseInt(d)>= Integer.parseInt(curDay))
						{
						     return true;
							}
						else
						{
						    return false;
							}
					}
					else
					{
					   return true;
					}
					}
				else 
					return false;
			}
			else 
			  return true;
		}
		else
		  return false;
	}
	/**
	 * Strict form of isValidCurrentDate: today itself returns false, because the final day
	 * comparison uses >.
	 */
	public static boolean isGreaterFromCurrentDate(String val)
	{
	
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
	    String Mydate = df.format(new Date(System.currentTimeMillis()));
	    String curYe = Mydate.substring(7, 11);
	    String curMon = Mydate.substring(3, 6);
	    String curDay = Mydate.substring(0,2);
	    String y ;
		if(val.length()<11)
		{
		      y = "20" + val.substring(7, 9);
			}
			else{
			      y = val.substring(7, 11);
			}
		int m = getMonth(val.substring(3, 6));
		String d = val.substring(0, 2);
		
	
		if(Integer.parseInt(y)> Integer.parseInt(curYe))
		{
		
						
					 return true;
					
				
		}
		else if(Integer.parseInt(y)< Integer.parseInt(curYe))
		{
			return false;
		}
		else{
		
			
			if(m > getMonth(curMon))
			{
			
						
						
						return true;
						
					}
			else if(m < getMonth(curMon))
			{
				return false;
			}
			else {
				if(Integer.parseInt(d)> Integer.parseInt(curDay))
				{
				     return true;
					}
				else
				{
				    return false;
					}
			}
		}
	}
	/**
	 * Subtracts exactly 86,400,000 ms from now, which is not the same clock time on the previous
	 * day when a daylight-saving change falls between.
	 */
	public static long previousDateFromCurrent(){
		int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	    Date date = new Date();
	    long prevDate = date.getTime() - MILLIS_IN_DAY ;
	    return prevDate;
	}
	
	/**
	 * Returns n "dd MMM yyyy" strings starting with today; n = 0 gives an empty array, and a
	 * negative n throws NegativeArraySizeException.
	 */
	public static String[] nextDateFromCurrent(int n){
		int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	    Date date = new Date();
	    String[] nextDate = new String[n];
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    	// The long cast keeps i * 86,400,000 from overflowing int, which would happen from i = 25
    	// on (2,160,000,000 > 2,147,483,647).
    	for(int i =0;i<n;i++)
	    	nextDate[i] = dateFormat.format(date.getTime()+(long)i*MILLIS_IN_DAY);
	    return nextDate;
	}
	
	/**
	 * Current hour, 00-23, as a two-digit string; getCurrentMinut and getCurrentSecond do the same
	 * for minutes and seconds, the latter parsed to int.
	 */
	public static String getCurrentHours()
	{
		SimpleDateFormat df1 = new SimpleDateFormat("HH");
	    String MyHours = df1.format(new Date(System.currentTimeMillis()));
	    return MyHours;
	}
	
	public static String getCurrentMinut()
	{
		SimpleDateFormat df2 = new SimpleDateFormat("mm");
	    String MyMins = df2.format(new Date(System.currentTimeMillis()));
	    return MyMins;
	}
	
	public static int getCurrentSecond()
	{
		SimpleDateFormat df2 = new SimpleDateFormat("ss");
	    String MyMins = df2.format(new Date(System.currentTimeMillis()));
	    return Integer.parseInt(MyMins);
	}
	
	/**
	 * Empty text counts as valid; otherwise any integer below 24 passes, and non-numeric text
	 * throws NumberFormatException.
	 */
	public static boolean isValidHours(String hours)
	{
		if(hours.equals(""))
		{
            return true;
        }
		else
        if(Integer.parseInt(hours)<24)
		{
            return true;
		}  
		else
		{
            return false;
		}
	}
	
	/**
	 * Same rule as isValidHours, with a bound of 60.
	 */
	public static boolean isValidMinut(String minut)
	{
		if(minut.equals(""))
		{
			       return true;
		}
		else
		 if(Integer.parseInt(minut)<60)
		{
             return true;
		}
		else
		{
             return false;
		}
	}
	
	/**
	 * An empty minute means true. Otherwise the first true check wins, in this order: date after
	 * today, hour above the current hour, minute above the current minute.
	 */
	public static boolean isGreaterMinut(String minut, String hour,String date)
	{
		if(minut.equals(""))
		{
		      return true;
		}
		else
		{
			
			int cmn = Integer.parseInt(getCurrentMinut());
		    int hr = Integer.parseInt(hour);
			int chr = Integer.parseInt(getCurrentHours());
			int mn = Integer.parseInt(minut);
			if(isGreaterFromCurrentDate(date))
				return true;
			else if(hr > chr)
				return true;
			else if(mn > cmn)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Empty hours means true; otherwise true when date is after today or the hour is at least the
	 * current one, so the current hour itself counts.
	 */
	public static boolean isGreaterHours(String hours,String date)
	{
		if(hours.equals(""))
		{
		            return true;
		}
		else
		{
			
				int chr = Integer.parseInt(getCurrentHours());
				int hr = Integer.parseInt(hours);
				
				if(isGreaterFromCurrentDate(date))
					return true;
				else if(hr>=chr)
					return true;
				else
					return false;
		}
	}

	/**
	 * dms is a long, so days * 86,400,000 cannot overflow; a negative days moves forward in time.
	 */
	public static Date getPastDate(int days){
		
		Date date = new Date();
	
		long ms = date.getTime();
			
		long dms = 24 * 60 * 60 * 1000;
		dms*=days;
		// go back the given number of days
		date.setTime(ms - dms);
		
		return date;
	}
	/**
	 * Changes the passed Date in place and returns that same object, so the caller's Date moves
	 * back too.
	 */
	public static Date getPastDateMinutes(Date date, int mins){
		// Get msec and subtract the minutes.
		 long ms = date.getTime();
		
		 date.setTime(ms-mins*60*1000);
		return date; 
	}
	
	/**
	 * True when Integer.parseInt succeeds: signed values like "-5" pass, while empty, null,
	 * non-numeric or out-of-range text gives false.
	 */
	public static boolean isValidInt(String val)
	{
		boolean nvalid=false;
		try{
			Integer.parseInt(val);
			nvalid=true;
		}
		catch(Exception ee){}
		return nvalid;
	}
	
	/**
	 * Builds text like "05 Mar (Updated: 09:07)" from the current Calendar, zero-padding day, hour
	 * and minute.
	 */
	public static String getheadingDate()
	{
		final Calendar c = Calendar.getInstance();
		int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String dd = ""+mDay;
        String hh = ""+hour;
        String min = ""+minute;
        if(mDay<10)
        {
        	dd = "0"+mDay;
        }
        if(hour<10)
        {
        	hh = "0"+hour;
        }
        if(minute<10)
        {
        	min = "0"+minute;
        }
        String date=dd+" "+ DateUtils.getMonthName(mMonth)+" (Updated: "+hh+":"+min+")";
        return date;
	}
	public static String getPreArrivalsheadingDate(int day)
	{
		final Calendar c = Calendar.getInstance();
		int mMonth = c.get(Calendar.MONTH);
        // Adding day can overshoot the month's length; getPrearrivalsDate folds the excess into
        // the next month.
        int mDay = c.get(Calendar.DAY_OF_MONTH)+day;
        int y = c.get(Calendar.YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String hh = ""+hour;
        String min = ""+minute;
        if(hour<10)
        {
        	hh = "0"+hour;
        }
        if(minute<10)
        {
        	min = "0"+minute;
        }
        String date=getPrearrivalsDate(mDay,mMonth,y)+" (Updated: "+hh+":"+min+")";
        return date;
	}
	/**
	 * m is 0-based: 8, 3, 5 and 10 are the 30-day months, 1 is February with 29 days when y is
	 * divisible by 4, and the rest have 31. A d past the month's end loses one month length and
	 * takes the next month's name, unpadded: d 32 with m 3 gives "2 May", while d 7 gives "07
	 * Apr".
	 */
	public static String getPrearrivalsDate(int d,int m,int y)
	{
		  if(m==8 || m==3 || m==5 || m==10)
		  {
     		  if(d>30)
     		  {
     			  return (d-30)+" "+getMonthName(m+1);
     		  }
     		  else
     		  {
     			  String dd = ""+d;
     			 if(d<10)
     		        {
     		        	dd = "0"+d;
     		        }
     			  return dd+" "+getMonthName(m);
     		  }
	      } 
		  else if(m==1)
		  {
     		 if((y%4)==0)
     		  {
     		  	 if(d>29)
	     		  {
	     			  return (d-29)+" "+getMonthName(m+1);
	     		  }
	     		  else
	     		  {
	     			  String dd = ""+d;
	     			 if(d<10)
	     		        {
	     		        	dd = "0"+d;
	     		        }
	     			  return dd+" "+getMonthName(m);
	     		  }
     		  }
     		  else
     		  {
     			  if(d>28)
	     		  {
	     			  return (d-28)+" "+getMonthName(m+1);
	     		  }
	     		  else
	     		  {
	     			  String dd = ""+d;
	     			 if(d<10)
	     		        {
	     		        	dd = "0"+d;
	     		        }
	     			  return dd+" "+getMonthName(m);
	     		  }
     		  }
	      }
     	  else
     	  {
     		  if(d>31)
     		  {
     			  return (d-31)+" "+getMonthName(m+1);
     		  }
     		  else
     		  {
     			  String dd = ""+d;
     			 if(d<10)
     		        {
     		        	dd = "0"+d;
     		        }
     			  return dd+" "+getMonthName(m);
     		  }
	     }
	}
	
	/**
	 * Formats the day count days from now as "dd MMM" and appends the current hour and minute; the
	 * long cast prevents int overflow for large counts.
	 */
	public static String getheadingchangeDate(int count)
	{
		int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	    Date date = new Date();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
	    String nextDate = dateFormat.format(date.getTime()+(long)count*MILLIS_IN_DAY);
	    
	    final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        
        String returndate = nextDate+" (Updated: "+hour+":"+minute+")";
        
        return returndate;
	}
	
	/**
	 * 0-based to match Calendar.MONTH, one less than getMonth's numbers; values outside 0-11
	 * return an empty string.
	 */
	public static String getMonthName(int val)
	{
		switch (val) {
        case 0:  return "Jan";
        case 1:  return "Feb";
        case 2:  return "Mar";
        case 3:  return "Apr";
        case 4:  return "May";
        case 5:  return "Jun";
        case 6:  return "Jul";
        case 7:  return "Aug";
        case 8:  return "Sep";
        case 9:  return "Oct";
        case 10: return "Nov";
        case 11: return "Dec";
        
        default: return "";
		}
	}
	
	/**
	 * The day is not zero-padded, so the 5th gives "5 Mar 2012" rather than "05 Mar 2012".
	 */
	public static String getTodayDate()
	{
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        
        String date=mDay+" "+DateUtils.getMonthName(mMonth)+" "+mYear;
        return date;
	}
}
