/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a lazily created
 * single instance whose one editor is shared by every setter and committed after each write. Most
 * values are plain strings or "Y"/"N" flags. The protection rules are worked out from stored
 * values at call time: a window of hours, a daily usage limit whose counter resets when the local
 * day changes, and a per-package protection type stored as "package|type" entries joined by
 * commas. getApplicationProtect parses that list for isApplicationProtect and
 * getApplicationProtectType, while the restrict order and the per-package launch counts use the
 * same comma-separated text form, each rewritten whole on every change.
 */
package co.kr.quarira.smartmom.phone.info;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;

import co.kr.quarira.smartmom.global.Global;

import java.util.ArrayList;

public class ConfigPreference {

	/**
	 * Shared instance, built on the first getInstance call and kept afterwards, so the Context
	 * given on that first call decides where the file is opened.
	 */
	private static ConfigPreference _This = null;
	private SharedPreferences config=null;
	/**
	 * One editor reused by every setter; each setter calls commit, which writes synchronously, so
	 * a value is stored when the setter returns.
	 */
	private SharedPreferences.Editor editor = null;
	
	private String LOGTAG = "SMARTMOM";
	private String TAG = "[ConfigPreference] ";
	
	private String PROPERTY_USERINFO = "userinfo";
	private String PROPERTY_SALT = "salt";
	private String PROPERTY_COUNT = "count";
	private String PROPERTY_C2DM_ID = "c2mdID";
	private String PROPERTY_END_DATE = "end_date";
	
	private String PROPERTY_LOCK = "lock";
	private String PROPERTY_BH = "browserhistory";	
	/**
	 * Flags are stored as these strings rather than booleans; readers compare with "Y", so "N" or
	 * a missing key reads as false.
	 */
	private static final String NO = "N";
	private static final String YES = "Y";
	/**
	 * Defaults returned for a missing key: "0" for the end date, browser history, the three
	 * amounts and the mom phone number, and "" for the other string values.
	 */
	private static final String ZERO = "0";
	private static final String NONE = "";
	
	private String PROPERTY_CALL_AMOUNT = "callAmount";
	private String PROPERTY_SMS_AMOUNT = "smsAmount";
	private String PROPERTY_DATA_AMOUNT = "dataAmount";

	private String PROPERTY_AK = "ak";
	private String PROPERTY_AGREE_GPS = "agreeUseGPS"; 
	private String PROPERTY_MOM_PHONENO = "momPhoneNo";
	private String PROPERTY_INSTALL_APP_RUN = "installAppNo";
		
	private String fileName = "quarira.config";
		
	
	////////////////////// 보호기능 관련 ////////////////////////////////
	private String PROPERTY_IS_SCHEDULE_PROTECT = "isScheduleProtect";
	private String PROPERTY_START_SCHEDULE_PROTECT = "startScheduleProtect";
	private String PROPERTY_END_SCHEDULE_PROTECT = "endScheduleProtect";
	private String PROPERTY_IS_USE_PROTECT = "isUseProtect";
	private String PROPERTY_MAX_USE_PROTECT = "maxUseProtect";
	private String PROPERTY_CUR_USE_PROTECT = "curUseProtect";
	private String PROPERTY_DATE_USE_PROTECT = "dateUseProtect";
	private String PROPERTY_APPLICATION_PROTECT = "applicationProtect";
	private String PROPERTY_ORDER_PRIORITY_PROTECT = "restrictOrderPriority";
	private String PROPERTY_APP_EXE_COUNT = "appExeCount";
	private String PROPERTY_SW_VERSION = "swVersion";
	private String PROPERTY_SEND_PHONE_INFO = "sendPhoneInfo";
	
	public final static int NOT_PROTECT = 0;
	public final static int SCHEDULE_PROTECT = 1;
	public final static int USE_PROTECT = 2;
	public final static int APPLICATION_PROTECT = 2; 
	
	/**
	 * Object의 인스턴스를 반환
	 * @param context 
	 * @return
	 */
	public static ConfigPreference getInstance(Context context){
		// Creates the instance only when none exists; later calls ignore the context they pass.
		if(_This == null){
			_This = new ConfigPreference(context);
		}
		return _This;
	}
	
	private ConfigPreference(Context context){
		
		if(Global.debug)Log.i(LOGTAG,TAG+"new ConfigPreference");
		
		config = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		editor = config.edit();		
	}
	
	public void regi_C2DM_ID(Context context) {
		// This asks the C2DM service for a registration ID. The "app" PendingIntent identifies
		// this application to the service. The ID arrives later in a broadcast and is expected to
		// be saved through setC2dmID.
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER"); 
		registrationIntent.putExtra("app",
				PendingIntent.getBroadcast(context, 0, new Intent(),
						0));
		registrationIntent.putExtra("sender", "sender@vendor.example"); 
		registrationIntent.setPackage("com.google.android.gsf");
		context.startService(registrationIntent); 
	}
	
	public void setC2dmID(String c2dmid){
		editor.putString(this.PROPERTY_C2DM_ID, c2dmid);
		editor.commit();
	}
	
	public String getC2dmID(){
		return config.getString(this.PROPERTY_C2DM_ID, NONE);
	}
	
	/**
	 * salt값 설정
	 * @param salt
	 */
	public void setSalt(String salt){
		editor.putString(this.PROPERTY_SALT, salt);
		editor.commit();
	}
	
	/**
	 * salt값 반환
	 * @return
	 */
	public String getSalt(){
		return config.getString(this.PROPERTY_SALT, NONE);
	}

	/**
	 * count값 설정
	 * @param count
	 */
	public void setCount(String count){
		editor.putString(this.PROPERTY_COUNT, count);
		editor.commit();
	}
	
	/**
	 * count값 반환
	 * @return
	 */
	public String getCount(){
		return config.getString(this.PROPERTY_COUNT, NONE);
	}

	/**
	 * 사용자 정보 설정
	 * @param userinfo
	 */
	public void setUserInfo(String userinfo){
		editor.putString(this.PROPERTY_USERINFO, userinfo);
		editor.commit();
	}
	
	/**
	 * 사용자 정보 반환
	 * @return
	 */
	public String getUserInfo(){
		return config.getString(this.PROPERTY_USERINFO, NONE);
	}
	
	/**
	 * 만료일 설정
	 * @param end_date
	 */
	public void setEndDate(String end_date){
		editor.putString(this.PROPERTY_END_DATE, end_date);
		editor.commit();
	}
	
	/**
	 * 만료일 반환
	 * @return
	 */
	public String getEndDate(){
		return config.getString(this.PROPERTY_END_DATE, ZERO);
	}
	
	/**
	 * Application Lock 설정
	 * @param lock
	 */
	public void setLock(boolean lock){
		if( lock ){
			editor.putString(this.PROPERTY_LOCK, YES);
		}else{
			editor.putString(this.PROPERTY_LOCK, NO);
		}		
		editor.commit();
	}
	
	/**
	 * Application Lock 유무 반환
	 * @return
	 */
	public boolean isLock(){
		String lock = config.getString(this.PROPERTY_LOCK, NO);
		return  lock.equals(YES);
	}

	/**
	 * 스케줄 보호기능 설정
	 * @param isUse
	 * @param startTime
	 * @param endTime
	 */
	public void setScheduleProtect(boolean isUse, int startTime, int endTime){
		// The flag and both hours go out under one commit, so they change together;
		// isScheduleProtect compares the hours with the current hour of day.
		editor.putBoolean(this.PROPERTY_IS_SCHEDULE_PROTECT, isUse);
		editor.putInt(this.PROPERTY_START_SCHEDULE_PROTECT, startTime);
		editor.putInt(this.PROPERTY_END_SCHEDULE_PROTECT, endTime);		
		editor.commit();
	}
	
	/**
	 * 시간 사용 보호기능 설정
	 * @param isUse
	 * @param maxTime
	 */
	public void setMaxDayUseProtect(boolean isUse, int maxTime){
		// Only the limit is stored here; the running total is kept separately through
		// setCurDayUseProtect.
		editor.putBoolean(this.PROPERTY_IS_USE_PROTECT, isUse);
		editor.putInt(this.PROPERTY_MAX_USE_PROTECT, maxTime);
		editor.commit();
	}
	
	/**
	 * 시간 사용 보호기능에서 현재 사용 시간 획득
	 * @return
	 */
	public int getCurDayUseProtect(){
		// Returns the stored total even if it was written on an earlier day; the reset only
		// happens on the next setCurDayUseProtect call.
		return config.getInt(this.PROPERTY_CUR_USE_PROTECT, 0);
	}
	
	/**
	 * 시간 사용 보호기능에서 현재 사용 시간 설정
	 * @param curTime 사용시간
	 * @return 설정단계에서 날짜가 바뀌었을 경우  0 반환함 
	 */
	public int setCurDayUseProtect(int curTime){
		Time time = new Time();
		long millis = System.currentTimeMillis();
		time.set(millis);
		// Julian day number in local time, using the zone offset filled in by Time.set, so each
		// new calendar day gives a different number.
		long jDay =Time.getJulianDay(millis, time.gmtoff);
		// 0 when no day has been stored yet, so the very first call takes the reset branch and
		// stores 0.
		long lastJday = config.getLong(PROPERTY_DATE_USE_PROTECT, 0);
		if(Global.debug)Log.d(LOGTAG,"jDay:"+jDay+"lastJday:"+lastJday);
		if(lastJday != jDay){ // 날짜가 바뀌었을 경우 0으로 setting한다. 
			curTime = 0;
			
		}
		// The day is saved with the total so the next call can tell whether the day has changed;
		// e.g. calls with 30 then 45 on one day store 45, but a call with 50 on the following day
		// stores and returns 0.
		editor.putInt(this.PROPERTY_CUR_USE_PROTECT, curTime);
		editor.putLong(this.PROPERTY_DATE_USE_PROTECT, jDay);
		editor.commit();
				
		return curTime;
	}
	
	/**
	 * 어플제어 기능 설정
	 * @param newProtectAppList 비교할 리스트
	 */
	public void setApplicationProtect(ArrayList<ProtectAppInfo> newProtectAppList ){
		
		// A null list leaves the stored value untouched.
		if( newProtectAppList != null ){
			// Starts empty, so the merge below only folds duplicates inside the given list: a
			// repeated package keeps its first position and takes the last protectType seen,
			// written into the caller's own first ProtectAppInfo object. For example [a/2, b/3,
			// a/3] is stored as "a|3,b|3".
			ArrayList<ProtectAppInfo> oldProtectAppList = new ArrayList<ProtectAppInfo>();
			
			for( int i = 0; i < newProtectAppList.size(); i++){
				boolean isExist = false;
				for( int k = 0; k < oldProtectAppList.size(); k++ ){
					if( newProtectAppList.get(i).packageName.equals( oldProtectAppList.get(k).packageName))
					{
						oldProtectAppList.get(k).protectType = newProtectAppList.get(i).protectType;
						isExist = true;
					}	
				}
				if( isExist == false){
					oldProtectAppList.add(newProtectAppList.get(i));
				}
			}
			
			// "패키지명|보호유형" 항목을 ","로 연결하여 저장
			StringBuffer sb = new StringBuffer();
			// No comma follows the last entry; an empty list stores "", which
			// getApplicationProtect reads back as an empty list.
			int count = oldProtectAppList.size();
			for( int i = 0; i < count; i++){
				sb.append(oldProtectAppList.get(i).packageName).append("|")
				.append(oldProtectAppList.get(i).protectType)
				.append(i==count-1?"":",");
			}
			// Replaces the whole previous list, so packages missing from the new list lose their
			// protection.
			editor.putString(this.PROPERTY_APPLICATION_PROTECT, sb.toString());
			editor.commit();
		}															
	}
	
	/**
	 * 스케줄 보호기능의 시작시간 반환
	 * @return
	 */
	public int getStartTimeScheduleProtect(){
		return config.getInt(this.PROPERTY_START_SCHEDULE_PROTECT, 0);
	}
	
	/**
	 * 스케줄 보호기능의 종료시간 반환
	 * @return
	 */
	public int getEndTimeScheduleProtect(){
		return config.getInt(this.PROPERTY_END_SCHEDULE_PROTECT, 0);
	}
	
	/**
	 * 사용시간 보호기능에서 최대 사용가능한 시간 반환 
	 * @return
	 */
	public int getMaxTimeUseProtect(){
		return config.getInt(this.PROPERTY_MAX_USE_PROTECT, 0);
	}
	
	/**
	 * 스케줄 보호 기능이 설정되었는지 반환
	 * @return
	 */
	public boolean getScheduleProtectValue(){
		return config.getBoolean(this.PROPERTY_IS_SCHEDULE_PROTECT, false);
	}
	
	/**
	 * 현재 스케줄 보호기능이 동작중인지 반환
	 * @return true : 동작, false : 비동작
	 */
	public boolean isScheduleProtect(){
		boolean isProtect = false;
		boolean isUse = false;
		int startTime = 0;
		int endTime = 0;
		
		isUse = config.getBoolean(this.PROPERTY_IS_SCHEDULE_PROTECT, false);
		startTime = config.getInt(this.PROPERTY_START_SCHEDULE_PROTECT, 0);
		endTime = config.getInt(this.PROPERTY_END_SCHEDULE_PROTECT, 0);	
		Time time = new Time();
		time.set(System.currentTimeMillis());
		
		if( isUse ){
			// A start hour not below the end hour means the window wraps past midnight: with 22
			// and 7, hours 23 and 3 match but 12 does not; when start equals end, every hour
			// matches.
			if( startTime >= endTime )
			{
				if( (startTime<=time.hour && 24>=time.hour) ||
					(0 <=time.hour && endTime >time.hour) ){
					isProtect = true;
				}
			}else{
				// Plain window with the end hour excluded: 9 to 17 matches hours 9 through 16.
				if( startTime<=time.hour && endTime >time.hour){
					isProtect = true;
				}
			}		
		}
		return isProtect;
	}
	
	/**
	 * 시간 사용 보호 기능이 설정되었는지 반환
	 * @return
	 */
	public boolean getDayUseProtectValue(){
		return config.getBoolean(this.PROPERTY_IS_USE_PROTECT, false);
	}
	
	/**
	 * 시간 사용 보호기능이 동작중인지 유무 반환
	 * @return
	 */
	public boolean isDayUseProtect(){
		boolean isProtect = false;
		boolean isUse = false;
		int maxUseTime = 0;
		int curUseTime = 0;
		
		isUse = config.getBoolean(this.PROPERTY_IS_USE_PROTECT, false);
		if( isUse ){ // 사용시간 보호기능이 설정되어 있는 경우
			maxUseTime = config.getInt(this.PROPERTY_MAX_USE_PROTECT, 0);
			curUseTime = config.getInt(this.PROPERTY_CUR_USE_PROTECT, 0);
			if(Global.debug)Log.d(LOGTAG,"MaxUseTime:"+maxUseTime+"CurUseTime:"+curUseTime);
			// A limit of 0 means no limit; otherwise protection starts only once the total is
			// strictly above the limit, so with a limit of 60 a total of 60 is still allowed and
			// 61 is blocked.
			if( maxUseTime == 0 ){
				isProtect = false;
			}else if( maxUseTime < curUseTime ){
				isProtect = true;
			}
		}
		return isProtect;	
	}
	
	/**
	 * 어플의 보호 기능이 동작중인지 반환
	 * @param packageName 앱의 패키지명
	 * @return
	 */
	public boolean isApplicationProtect(String packageName){
		boolean isProtect = false;
		// Parses the stored list on every call; a package that is not listed is never protected.
		ArrayList<ProtectAppInfo> infoList = getApplicationProtect();
		for( int i = 0; i< infoList.size();i++){
			ProtectAppInfo info = infoList.get(i);
			if( info.packageName.equals(packageName)){
				// Type 3 applies every day and type 2 only on weekdays, since Time.weekDay is 0
				// for Sunday and 6 for Saturday; other types give no protection here.
				if( info.protectType == 3 ){
					isProtect = true;
				}else if( info.protectType == 2 ){
					Time time = new Time();
					time.set(System.currentTimeMillis());
					if( time.weekDay != 6 && time.weekDay != 0 ){ // 토,일 제외 
						isProtect = true;
					}
				}
			}
		}
			
		return isProtect;
	}
	
	/**
	 * 버전 정보 설정
	 * @param version
	 */
	public void setSWVersion(String version){
		editor.putString(this.PROPERTY_SW_VERSION, version);
		editor.commit();
	}
	
	/**
	 * The context argument is not used; the version comes from the store, "" if never set.
	 */
	public String getSWVersion(Context context){
		return config.getString(this.PROPERTY_SW_VERSION, NONE);
	}
	
	public void setIsSendPhoneInfo(boolean sended){
		editor.putBoolean(this.PROPERTY_SEND_PHONE_INFO, sended);
		editor.commit();		
	}
	
	public boolean getIsSendPhoneInfo(){
		return config.getBoolean(this.PROPERTY_SEND_PHONE_INFO, false);
	}	
	
	/**
	 * 어플 보호 기능 설정 값 반환
	 * @param packageName 앱의 패키지명
	 * @return 현재 적용되는 보호 유형
	 */
	public int getApplicationProtectType(String packageName){
		// 1 is returned for unlisted packages, for types other than 2 and 3, and for type 2 at
		// weekends; otherwise the stored type is returned.
		int protectType = 1; 
		ArrayList<ProtectAppInfo> infoList = getApplicationProtect();
		for( int i = 0; i< infoList.size();i++){
			ProtectAppInfo info = infoList.get(i);
			if( info.packageName.equals(packageName)){
				if( info.protectType == 3 ){
					protectType = info.protectType;
				}else if( info.protectType == 2 ){
					Time time = new Time();
					time.set(System.currentTimeMillis());
					if( time.weekDay != 6 && time.weekDay != 0 ){ // 토,일 제외 
						protectType = info.protectType;
					}
				}
			}
		}
		return protectType;
	}
	
	/**
	 * 어플 보호 기능 설정 값 리스트 반환
	 * @return
	 */
	public ArrayList<ProtectAppInfo> getApplicationProtect(){
		ArrayList<ProtectAppInfo> list = new ArrayList<ProtectAppInfo>();
		String appListStr = config.getString(this.PROPERTY_APPLICATION_PROTECT,NONE);
		// An empty string means no list and yields an empty ArrayList; each entry is read as a
		// package before "|" and an integer type after it, in the form setApplicationProtect
		// writes.
		if( appListStr.length() > 0 ){
			String[] appListStrArray = appListStr.split(",");
			for( int i = 0; i<appListStrArray.length; i++)
			{
				ProtectAppInfo info = new ProtectAppInfo();
				String[] infoStr = appListStrArray[i].split("\\|");
				info.packageName = infoStr[0];
				info.protectType = Integer.valueOf(infoStr[1]);
				list.add(info);
			}		
		}
		return list;
	}
	
	/**
	 * 어플제어 기능중 순서를 반환
	 * @return
	 */
	public ArrayList<Integer> getRestrictOrderPriority(){
		String order = config.getString(this.PROPERTY_ORDER_PRIORITY_PROTECT,"");
		ArrayList<Integer> orderArrayList = new ArrayList<Integer>();
		boolean isValid = false;
		String[] orderList = order.split(",");
		// Only a stored value of exactly three comma-separated parts is used; an absent value
		// splits into one empty part and falls through to the default order 0, 1, 2.
		if( orderList!=null && orderList.length == 3){
			if(orderList[0] != orderList[1] && orderList[1] != orderList[2] && orderList[2] != orderList[0]){
				isValid = true;
			}
		}
		
		for( int i =0; orderList!=null && i <orderList.length; i++){
			if(isValid)
				orderArrayList.add(Integer.valueOf(orderList[i]));				
		}
		
		if( !isValid ){
			// 저장된 순서가 없으면 기본 순서
			orderArrayList.add(0);
			orderArrayList.add(1);
			orderArrayList.add(2);
		}
	
		return orderArrayList;		
	}
	
	/**
	 *  어플제어 기능의 해당하는 순서를 변경
	 * @param firstProtectType 맨 앞으로 옮길 보호 유형
	 */
	public void setRestrictOrderPriority(int firstProtectType){
		
		ArrayList<Integer> order = getRestrictOrderPriority();
		int index = 0;
		// If the type is not in the list, index stays 0 and the order is written back unchanged.
		for( int i =0; i <order.size(); i++){
			if(order.get(i) == firstProtectType){
				index = i;
				break;
			}
		}
		// Moves the chosen type to the front and keeps the rest in their relative order: 0,1,2
		// with type 2 becomes 2,0,1, and a later call with 1 gives 1,2,0.
		Integer firstObj = order.remove(index);
		order.add(0, firstObj);
		
		StringBuffer sb = new StringBuffer();
		for( int i =0; i <order.size(); i++){
			sb.append(order.get(i)+(i==order.size()-1?"":","));
		}		
				
		// Written in the form getRestrictOrderPriority parses, with three parts, since the list it
		// returns has three entries in both of its cases.
		editor.putString(this.PROPERTY_ORDER_PRIORITY_PROTECT,sb.toString());
		editor.commit();		
	}
	
	/**
	 * One parsed "package|count" entry of the launch count list; being an inner class, each
	 * instance is tied to a ConfigPreference object.
	 */
	public class AppExeCount {
		public String pkgName = "";
		public int count = 0;
	}
	
	public ArrayList<AppExeCount> getAppExeCount(){
		ArrayList<AppExeCount> appExeCountList = new ArrayList<AppExeCount>();
		String countListStr = config.getString(this.PROPERTY_APP_EXE_COUNT, "");
		
		// An absent or reset value is "", whose single empty part fails the checks below and gives
		// an empty list; entries without exactly two parts or with an empty name are skipped.
		String[] countList = countListStr.split(",");
		for( int i =0; countList!=null && i <countList.length; i++){
			String[] exeCountStr = countList[i].split("\\|");
			if( exeCountStr!= null &&  exeCountStr.length == 2 &&
				exeCountStr[0].length() >0){
				AppExeCount exeCount = new AppExeCount();
				exeCount.pkgName = exeCountStr[0];
				exeCount.count = Integer.valueOf(exeCountStr[1]);
				appExeCountList.add(exeCount);
			}
		}
		return appExeCountList;		
	}
	
	public void setAppExeCount(String packageName){
		boolean isFind = false; 
		
		// Reads, changes and rewrites the whole list on each call: a listed package has its count
		// raised by one, and a new one is appended with 1.
		ArrayList<AppExeCount> appExeCountList = getAppExeCount();
		for( int i = 0; appExeCountList!= null && i < appExeCountList.size(); i++){
			if( appExeCountList.get(i).pkgName.equals(packageName)){
				appExeCountList.get(i).count++;
				isFind =true;
				break;
			}
		}
		if( isFind == false){
			AppExeCount exeCount = new AppExeCount();
			exeCount.pkgName = packageName;
			exeCount.count = 1;
			appExeCountList.add(exeCount);
		}
		
		// Same format getAppExeCount reads: from "a|2,b|1", a launch of b gives "a|2,b|2", while a
		// launch of c gives "a|2,b|1,c|1".
		StringBuffer sb = new StringBuffer();
		for( int i =0; i <appExeCountList.size(); i++){
			sb.append(appExeCountList.get(i).pkgName+"|"+
					appExeCountList.get(i).count+
					(i==appExeCountList.size()-1?"":","));
		}	
		if(Global.debug)Log.d(LOGTAG,"setAppExeCount: "+sb.toString());
		
		editor.putString(this.PROPERTY_APP_EXE_COUNT,sb.toString());
		editor.commit();
	}
	
	public void resetAppExeCount(){
		// Clears every count; the next getAppExeCount returns an empty list.
		editor.putString(this.PROPERTY_APP_EXE_COUNT,"");
		editor.commit();
	}
	
	/**
	 * 브라우저 히스토리 설정
	 * @param browserhistory
	 */
	public void setBrowserhistory(String browserhistory){
		editor.putString(this.PROPERTY_BH, browserhistory);
		editor.commit();
	}
	
	/**
	 * 브라우저 히스토리 반환
	 * @return
	 */
	public String getBrowserhistory(){
		return config.getString(this.PROPERTY_BH, ZERO);
	}
	
	public void setCallAmount(String callAmount){
		editor.putString(this.PROPERTY_CALL_AMOUNT, callAmount);
		editor.commit();
	}
	
	public String getCallAmount(){
		return config.getString(this.PROPERTY_CALL_AMOUNT, ZERO);		
	}
	
	public void setSmsAmount(String smsAmount){
		editor.putString(this.PROPERTY_SMS_AMOUNT, smsAmount);
		editor.commit();
	}
	
	public String getSmsAmount(){
		return config.getString(this.PROPERTY_SMS_AMOUNT, ZERO);		
	}
	
	public void setDataAmount(String dataAmount){
		editor.putString(this.PROPERTY_DATA_AMOUNT, dataAmount);
		editor.commit();
	}
	
	public String getDataAmount(){
		return config.getString(this.PROPERTY_DATA_AMOUNT, ZERO);
	}
	
	public void setAk(String ak){
		editor.putString(this.PROPERTY_AK, ak);
		editor.commit();
	}
		
	public String getAk(){
		return config.getString(this.PROPERTY_AK, NONE);
	}
	
	public void setAgreeUseGPS(boolean agreeUseGPS )
	{
		if( agreeUseGPS ){
			editor.putString(this.PROPERTY_AGREE_GPS, YES);
		}else{
			editor.putString(this.PROPERTY_AGREE_GPS, NO);
		}	
		editor.commit();
	}
	
	public boolean isAgreeUseGPS(){
		String agreeUseGPS = config.getString(this.PROPERTY_AGREE_GPS, NO);
		return  agreeUseGPS.equals(YES);
	}
	
	public void setMomPhoneNo(String momPhoneNo){
		editor.putString(this.PROPERTY_MOM_PHONENO, momPhoneNo);
		editor.commit();
	}
		
	public String getMomPhoneNo(){
		return config.getString(this.PROPERTY_MOM_PHONENO, ZERO);
	}
	
	public void setInstallAppRun(boolean result){
		if( result ){
			editor.putString(this.PROPERTY_INSTALL_APP_RUN, YES);
		}else{
			editor.putString(this.PROPERTY_INSTALL_APP_RUN, NO);
		}
		editor.commit();
	}
			
	/**
	 * Returns the raw "Y"/"N" text, "N" when never set; isInstallAppRun gives the same value as a
	 * boolean.
	 */
	public String getInstallAppRun(){
		return config.getString(this.PROPERTY_INSTALL_APP_RUN, NO);
	}
	
	public boolean isInstallAppRun(){
		return config.getString(this.PROPERTY_INSTALL_APP_RUN, NO).equals(YES);
	}

	@Override
	public String toString(){
		// Reads every value fresh from the store, so the text reflects the latest commits; the
		// install-run flag appears twice, once as a boolean and once as its raw text.
		StringBuffer sb = new StringBuffer();
		sb.append("Config[")
			.append("userinfo=").append(getUserInfo()).append(",")
			.append("salt=").append(getSalt()).append(",")
			.append("count=").append(getCount()).append(",")
			.append("c2dm_id=").append(getC2dmID()).append(",")
			.append("end_date=").append(getEndDate()).append(",")
			.append(",lock=").append(isLock())
			.append(",browserhistory=").append(getBrowserhistory())
			.append(",callAmount=").append(getCallAmount())
			.append(",smsAmount=").append(getSmsAmount())
			.append(",dataAmount=").append(getDataAmount())
			.append(",ak=").append(getAk())
			.append(",isAgreeUseGPS=").append(isAgreeUseGPS()) // GPS 사용 여부
			.append(",installAppNo=").append(isInstallAppRun()) // 앱설치중 실행여부
			.append(",momnumber=").append(getMomPhoneNo())
			.append(",installAppRun=").append(getInstallAppRun())
			.append("]");
		return sb.toString();

	}

}
