/*
 * Converts server timestamps into what the queue UI shows. It gives whole-minute differences
 * between two second-based timestamps, as text or as days, and date strings from millisecond
 * times. It also gives gold costs for clearing a remaining time, and remaining or elapsed seconds
 * against the current time shifted by the user's delay. The shared instance is created lazily and
 * holds no state, so each call depends only on its arguments, the clock and the current user.
 */
package com.syritix.dianjiang.ui.queue;

import com.syritix.dianjiang.app.DataSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @description:计算时间差
 */
public class CalculateTimeUtil {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static CalculateTimeUtil util = null;
	private CalculateTimeUtil(){
		
	}
	
	public static CalculateTimeUtil getInstance(){
		if(util == null){
			util = new CalculateTimeUtil();
		}
		return util;
	}
	
	/**
	 * Both strings hold seconds. Each is formatted to the minute in the default time zone and
	 * parsed back, which drops the seconds before subtracting. Example: end 90061 and now 0 give
	 * 90060000 ms, which is 1 day, 1 hour and 1 minute, so the text is 1天1小時1分. If parsing fails,
	 * the empty string is returned.
	 */
	public String calculateTime(String endTime,String nowTime){
		Date end = new Date(Long.parseLong(endTime)*1000L);
		Date start = new Date(Long.parseLong(nowTime)*1000L);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		StringBuilder stb = new StringBuilder();
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dateStart = myFmt.parse(df.format(end));
			Date dateEnd = myFmt.parse(df.format(start));
			long diff = dateStart.getTime() - dateEnd.getTime();

			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/ (1000 * 60);
			stb.append((days+""+"天"+hours+"小時"+minutes+"分"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return stb.toString();
	}
	
	/**
	 * Whole days between the two minute-truncated times, with division truncating toward zero;
	 * returns 0 if parsing fails.
	 */
	public long calculateTimeDays(String endTime,String nowTime){
		Date end = new Date(Long.parseLong(endTime)*1000L);
		Date start = new Date(Long.parseLong(nowTime)*1000L);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long days = 0;
		try {
			Date dateStart = myFmt.parse(df.format(end));
			Date dateEnd = myFmt.parse(df.format(start));
			long diff = dateStart.getTime() - dateEnd.getTime();
			days = diff / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
	
	/**
	 * Computes the same whole-day count as calculateTimeDays, by the same steps.
	 */
	public long calculateDaysTime(String endTime,String nowTime){
		Date end = new Date(Long.parseLong(endTime)*1000L);
		Date start = new Date(Long.parseLong(nowTime)*1000L);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long days = 0;
		try {
			Date dateStart = myFmt.parse(df.format(end));
			Date dateEnd = myFmt.parse(df.format(start));
			long diff = dateStart.getTime() - dateEnd.getTime();
			days =  diff / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
	
	public String calculateTime(long time){
		Date date = new Date(time);
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}
	
	public String calculateTimeWithYMD(long time){
		Date date = new Date(time);
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	/**
	 * Charges 2 per started 300-unit block and 0 for 0: 301 gives ceil(1.003) = 2 blocks, so the
	 * cost is 4.
	 */
	public int getClearArmorMoney(long time ){
		return 2*(int)Math.ceil(time/(5*60d));
	}
	
	
	/**
	 * 完全结束东西取得元宝数
	 * @param time
	 * @return
	 */
	public int getClearArmorExtMoney(long time ){
		return 2*(int)Math.ceil(time/(5*60d));
	}
	public int getClearAutoFightMoney(long time ){
		return 2*(int)Math.ceil(time/(5*60d));
	}
	/**
	 * Charges 5 per started 300-unit block, so 301 costs 10.
	 */
	public int getClearComboCardMoney(long time ){
		return 5*(int)Math.ceil(time/(5*60d));
	}
	
	/**
	 * 打完boss 清除排队论坛秒杀时间
	 * @param time
	 * @return
	 */
	public int getClearBossMoney(long time ){
		// Uses blocks of 5 rather than 300, so 11 gives 3 blocks and a cost of 6.
		return 2*(int)Math.ceil(time/5d);
	}
	
	/**
	 * Charges 1 per started 120-unit block, so 121 costs 2.
	 */
	public int getClearFieldMoney(long time ){
		return 1*(int)Math.ceil(time/(2*60d));
	}
	
	public int getClearMatchMoney(long time ){
		return 1*(int)Math.ceil(time/(5*60d));
	}
	
	/**
	 * 那剩余的结束时间服务器 计算和当前时间比较  
	 * @param end
	 * @return
	 */
	public long timeRemainWithEndServerTime(long end){
		// Local seconds minus the user's delay time give the server's current time; the result is
		// clamped, so an end in the past gives 0.
		long currentTime =((System.currentTimeMillis()/1000)-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
		long remain = end - currentTime;
		if (remain < 0) {
			remain = 0;
		}
		return  remain;
	} 
	public long timeEndLog(long start){
		long currentTime =((System.currentTimeMillis()/1000)-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
		// Not clamped: a start later than the adjusted current time gives a negative result.
		long remain = currentTime - start;
		return  remain;
	}
	
}
