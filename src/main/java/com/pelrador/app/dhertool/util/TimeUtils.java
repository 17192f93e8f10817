/*
 * Turns an elapsed time in seconds into a localized "N units ago" label, taking a month as 4 weeks
 * and a year as 52 weeks; from one year upward the caller's default text is returned unchanged.
 */
package com.pelrador.app.dhertool.util;

import com.pelrador.app.dhertool.R;

public class TimeUtils {
	
	private final static int MINUTE = 60;// 一分钟是60s
	
	private final static int HOUR = 60 * MINUTE;// 一小时是3600s
	
	private final static int DAY = 24 * HOUR;// 一天是24小时，即86400s
	
	private final static int WEEK = 7 * DAY;// 一周7天604800s
	
	private final static int MONTH = 4 * WEEK;// 一个月约为4个星期，2419200s
	
	private final static int YEAR = 52 * WEEK;// 一年约为52个星期，31449600s
	
	
	/**
	 * Negative input also reads as just now. Each count is floored: 150 s gives min 2, 5000 s
	 * gives hour 1, and 10,000,000 s gives month 4.
	 */
	public static String formatTimeAgo(String defaultTime, int timeConsume){
		String retTime = defaultTime;
		
		if(timeConsume < MINUTE ){
			retTime = AppHelper.getString(R.string.DH_time_justnow_string);
		}else if(timeConsume >= MINUTE && timeConsume < HOUR){
			int min = timeConsume/MINUTE;
			// Within each branch the quotient is at least 1, so the else arm only covers the value
			// 1.
			if(min > 1){
				retTime = min + AppHelper.getString(R.string.DH_time_minute_ago_string);
			}else{
				retTime = "1" + AppHelper.getString(R.string.DH_time_minute_ago_string);
			}
		}else if(timeConsume >= HOUR && timeConsume< DAY){
			int hour = timeConsume/HOUR;
			if(hour > 1){
				retTime = hour + AppHelper.getString(R.string.DH_time_hour_ago_string);
			}else{
				retTime = "1" + AppHelper.getString(R.string.DH_time_hour_ago_string);
			}
		}else if(timeConsume >= DAY && timeConsume< WEEK){
			int day = timeConsume/DAY;
			if(day > 1){
				retTime = day + AppHelper.getString(R.string.DH_time_day_ago_string);
			}else{
				retTime = "1" + AppHelper.getString(R.string.DH_time_day_ago_string);
			}
		}else if(timeConsume >= WEEK && timeConsume< MONTH){
			int week = timeConsume/WEEK;
			if(week > 1){
				retTime = week + AppHelper.getString(R.string.DH_time_week_ago_string);
			}else{
				retTime = "1" + AppHelper.getString(R.string.DH_time_week_ago_string);
			}
		}else if(timeConsume >= MONTH && timeConsume< YEAR){
			int month = timeConsume/MONTH;
			if(month > 1){
				retTime = month + AppHelper.getString(R.string.DH_time_month_ago_string);
			}else{
				retTime = "1" + AppHelper.getString(R.string.DH_time_month_ago_string);
			}
		}
		
		
		return retTime;
	}

}
