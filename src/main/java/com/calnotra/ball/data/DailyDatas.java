/*
 * Tracks a seven-step daily login reward cycle and a daily video allowance, stored in the BGDaily
 * preferences. The constructor loads the reward types and amounts from login.csv along with the
 * saved next-claim date, cycle index and video counters, and init keeps one shared instance in
 * data. getDailyDay must run before receiveDaily or dailyReceived, because it sets the midnight
 * timestamp and the current day index that both of them read.
 */
package com.calnotra.ball.data;

import com.badlogic.gdx.Gdx;

import java.util.Calendar;

public class DailyDatas extends Data {
	public static DailyDatas data;
	public int[] dailyType=new int[7];	
	public int[] dailyNumber=new int[7];
	private Calendar nextDailyDate=Calendar.getInstance();
	private int nextDailyVal;
	private Calendar timeServer;
	public int lastday,lastmonth,lastyear,dailynum,video_left;
	private int dailyDay;
	public DailyDatas(){
		super("BGDaily");
		nextDailyDate.setTimeInMillis(getLong("nextDailyDate", 0));
		nextDailyVal=getInteger("nextDailyVal", 0);
		
		String text=Gdx.files.internal("data3/login.csv").readString();
		text=text.replace("\r\n","\n");
		String[] lines=text.split("\n");
		for(int i=0;i<7;i++){
			// Rows start at the fourth line, so the first three are skipped. Column 1 is the
			// reward type and column 2 the amount.
			String[] row=lines[i+3].split(",");			
			dailyType[i]=Integer.parseInt(row[1]);
			dailyNumber[i]=Integer.parseInt(row[2]);
		}
			
		
		lastday=getInteger("lastday", 0);
		lastmonth=getInteger("lastmonth", 0);
		lastyear=getInteger("lastyear", 0);
		// The allowance starts at 10 and goes back to 10 whenever getDailyDay sees a new day.
		video_left=getInteger("video_left", 10);

	}
	public static void init(){	
		data=new DailyDatas();

	}
	public int getDailyDay(long time){
		timeServer=Calendar.getInstance();
		timeServer.setTimeInMillis(time);
		timeServer.set(Calendar.HOUR, 0);
		timeServer.set(Calendar.HOUR_OF_DAY, 0);
		timeServer.set(Calendar.MINUTE, 0);
		timeServer.set(Calendar.SECOND, 0);
		timeServer.set(Calendar.MILLISECOND, 0);
		// A stored date of 0 means nothing has been claimed yet, so the cycle starts at index 0.
		if(nextDailyDate.getTimeInMillis()==0){
			
			dailyDay=0;
			nextDailyVal=0;
		}else if(timeServer.before(nextDailyDate)){
			// The day is still before the next claim date, so today's reward was already taken and
			// the index steps back one. For example, nextDailyVal 0 gives (0+6)%7 = 6.
			dailyDay=(nextDailyVal+7-1)%7;
		}else if(timeServer.after(nextDailyDate)){	
			dailyDay=nextDailyVal;
		}else {
			dailyDay=nextDailyVal;
		}
		// Saves nextDailyVal, which the first-run branch has reset to 0.
		putInteger("nextDailyVal", nextDailyVal);
		flush();
		// Year, then month, then day are compared against the last saved date, so only a later
		// date counts; an earlier date leaves the counters alone.
		int day=timeServer.get(Calendar.DAY_OF_MONTH);
		int month=timeServer.get(Calendar.MONTH);
		int year=timeServer.get(Calendar.YEAR);
		boolean reset=false;
		
		// a new calendar day resets the daily video count
		if(year>lastyear){
			reset=true;
		}else if(year==lastyear){
			if(month>lastmonth){
				reset=true;
			}else if(month==lastmonth){
				if(day>lastday)
					reset=true;
			}
		}
		if(reset){
			lastday=day;
			lastmonth=month;
			lastyear=year;
			video_left=10;
			putInteger("lastday", lastday);
			putInteger("lastmonth", lastmonth);
			putInteger("lastyear", lastyear);
			putInteger("video_left", video_left);
			flush();
		}
		return dailyDay;
	}
	
	public void receiveDaily(){
		if(dailyDay==-1)
			return;
		// Moves the next claim date to the following midnight and advances the index with
		// wrap-around. For example, dailyDay 6 gives nextDailyVal 0.
		nextDailyDate.setTimeInMillis(timeServer.getTimeInMillis());
		nextDailyDate.add(Calendar.DAY_OF_MONTH, 1);
		nextDailyVal=(dailyDay+1)%7;
		putLong("nextDailyDate", nextDailyDate.getTimeInMillis());
		putInteger("nextDailyVal", nextDailyVal);
		flush();
	}
	/**
	 * Returns true once today's reward is claimed. receiveDaily moves nextDailyVal one past
	 * dailyDay, and getDailyDay returns the index one behind it while the next claim date is still
	 * ahead.
	 */
	public boolean dailyReceived(){
		if(dailyDay!=nextDailyVal)
			return true;
		else
			return false;
	}
	
	/**
	 * Adds count to the allowance and saves it at once; a negative count lowers it.
	 */
	public void addVideo(int count){
		video_left+=count;
		putInteger("video_left", video_left);
		flush();
	}
}
