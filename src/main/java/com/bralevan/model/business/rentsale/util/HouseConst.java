/*
 * Turns the numeric codes of house and parking listings into Chinese display labels, and checks or
 * formats positive-number strings for prices and areas. getPositiveNumberFormat uses two regexes
 * to sort a string into class 1 (positive integer), 2 (positive decimal) or 3 (anything else). The
 * range checks and formatters branch on that class. Each label lookup is a switch over its code,
 * with the OTHERS placeholder as the default. All state is static final constants, so the methods
 * need no setup and no call order.
 */
package com.bralevan.model.business.rentsale.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class HouseConst {
		
	/** 正整数 */
	private static final String REGEX_POSITIVE_INTEGER = "^[0-9]*[1-9][0-9]*$";
	/** 正小数 */
	private static final String REGEX_POSITIVE_DECIMAL = "^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$";
	
	public static final String HOUSE_CONST_TYPE_HOUSETYPE = "houseType";
	public static final String HOUSE_CONST_TYPE_RENTALTYPE = "rentalType";
	public static final String HOUSE_CONST_TYPE_DECORATIONLEVEL = "decorationLevel";
	public static final String HOUSE_CONST_TYPE_CHECKINTIME = "checkInTime";
	public static final String HOUSE_CONST_TYPE_DEPOSITMODE = "depositMode";
	public static final String HOUSE_CONST_TYPE_HOUSEFACILITY = "houseFacility";
	public static final String HOUSE_CONST_TYPE_PARKINGTYPE = "parkingType";
	public static final String HOUSE_CONST_TYPE_PS_DEPOSITMODE = "parkingDeposit";

	private static final String DECORATION_LEVEL_1 = "精装修";
	private static final String DECORATION_LEVEL_2 = "中等装修";
	private static final String DECORATION_LEVEL_3 = "一般装修";
	private static final String DECORATION_LEVEL_4 = "毛坯";
	
	private static final String CHECKIN_TIME_1 = "随时入住";
	private static final String CHECKIN_TIME_2 = "一周内";
	private static final String CHECKIN_TIME_3 = "一个月以内";
	private static final String CHECKIN_TIME_4 = "一个月以上";
	
	private static final String DEPOSIT_MODE_1 = "押一付一";
	private static final String DEPOSIT_MODE_2 = "押二付一";
	private static final String DEPOSIT_MODE_3 = "押三付一";
	private static final String DEPOSIT_MODE_4 = "交半年";
	private static final String DEPOSIT_MODE_5 = "交一年";
	
	private static final String VIRTUAL_FLOOR_1 = "高";
	private static final String VIRTUAL_FLOOR_2 = "中";
	private static final String VIRTUAL_FLOOR_3 = "低";

	private static final String YES = "有";
	private static final String NO = "无";
	
	/**
	 * getRentalType uses these as its case labels, so callers can compare rental codes by name.
	 */
	public static final int RENTAL_TYPE_CODE_1 = 1;
	public static final int RENTAL_TYPE_CODE_2 = 2;
	public static final int RENTAL_TYPE_CODE_3 = 3;
	public static final int RENTAL_TYPE_CODE_4 = 4;
	public static final int RENTAL_TYPE_CODE_5 = 5;
	public static final int RENTAL_TYPE_CODE_6 = 6;
	
	private static final String RENTAL_TYPE_1 = "整租";
	private static final String RENTAL_TYPE_2 = "独立房间";
	private static final String RENTAL_TYPE_3 = "合租床位";
	private static final String RENTAL_TYPE_4 = "出售";
	private static final String RENTAL_TYPE_5 = "车位出租";
	private static final String RENTAL_TYPE_6 = "车位出售";

	public static final int DEPOSIT_OPTION_1 = 1;
	public static final int DEPOSIT_OPTION_2 = 2;
	
	private static final String NO_ELEVATOR = "无电梯";
	private static final String HAVE_ELEVATOR = "有电梯";
	
	private static final String PARKING_TYPE_1 = "露天车位";
	private static final String PARKING_TYPE_2 = "地上车库";
	private static final String PARKING_TYPE_3 = "地下车库";
	
	/**
	 * Placeholder returned by getStringExist and by every code lookup below when the code is
	 * unknown.
	 */
	private static final String OTHERS = "暂无数据";
	/**
	 * Fallback of formatPositiveInteger for input that is not a positive number.
	 */
	private static final String ZERO = "0";
	/**
	 * Fallback of formatPriceArea and formatPositiveDecimal for input that is not a positive
	 * number.
	 */
	private static final String ZERO_PIONT_ZERO_ZERO = "0.00";

	/**
	 * 如果string为空，“暂无数据”
	 * @param string
	 * @return
	 */
	public static String getStringExist(String string) {

		// TextUtils.isEmpty treats null and "" alike, so both yield the placeholder, while
		// whitespace-only text is returned unchanged.
		if (!TextUtils.isEmpty(string)) {
			return string;
		} else {
			return OTHERS;
		}
	}
	
	/**
	 * 判断字符串的正整数或正小数格式并返回验证结果 <br>
	 * 1:正整数 2:正小数 3:其他类型
	 */
	private static int getPositiveNumberFormat(String numberStr) {
		//字符串为空则返回其他类型3
		if(Pattern.matches(REGEX_POSITIVE_INTEGER, numberStr)){
			// The integer pattern is tested first because the decimal pattern also matches bare
			// integers such as "12"; this order is what separates 1 from 2.
			return 1;//正整数
		}else if(Pattern.matches(REGEX_POSITIVE_DECIMAL, numberStr)){
			return 2;//正小数
		}else{
			// Covers "", "0", "0.00", negatives, "1." and any non-numeric text.
			return 3;
		}
	}
	
	/**
	 * 判断6整数 2小数位的数值是否在0-100万区间
	 * @param checkStr
	 * @return
	 */
	public static boolean is6Positive2DecimalLegal(String checkStr){
		int format = getPositiveNumberFormat(checkStr);
		// Rejecting class 3 first keeps new BigDecimal from seeing empty or non-numeric text.
		if (3 == format) {
			return false;
		}
		BigDecimal checkInteger = new BigDecimal(checkStr);
		// Zero is excluded and 999999.99 is included: "999999.99" passes, "1000000" fails.
		if(0d < checkInteger.doubleValue() && checkInteger.doubleValue() <= 999999.99d){
			return true;
		}
		return false;
	}
	
	/**
	 * 判断6整数位的数值是否在0-100万区间
	 * @param checkStr
	 * @return
	 */
	public static boolean is6PositiveNumberLegal(String checkStr){
		// checkStr must parse as an int; otherwise Integer.valueOf throws NumberFormatException
		// instead of returning false.
		int checkInteger = Integer.valueOf(checkStr);
		// Accepts 1 through 999999; "0" and "1000000" fail.
		if(0 < checkInteger&& checkInteger <= 999999){
			return true;
		}
		return false;
	}
	
	/**
	 * 格式化价格、面积
	 * @param numberStr
	 * @return
	 */
	public static String formatPriceArea(final String numberStr){
		
		// Integer text is returned untouched, leading zeros included.
		if (1 == getPositiveNumberFormat(numberStr)) {
			return numberStr;
		} else if(2 == getPositiveNumberFormat(numberStr)){

			// Rounds to two places, then trims trailing zeros: "12.50" becomes "12.5", and "12.00"
			// becomes "12.0" and then "12".
			String strDoublePrecision = String.format("%.2f",Double.valueOf(numberStr));
			if(strDoublePrecision.charAt(strDoublePrecision.length()-1) == '0'){
				strDoublePrecision = strDoublePrecision.substring(0, strDoublePrecision.length()-1);
				if(strDoublePrecision.charAt(strDoublePrecision.length()-1) == '0'){
					// Cutting two characters drops both the last zero and the dot, so no trailing
					// dot is left.
					strDoublePrecision = strDoublePrecision.substring(0, strDoublePrecision.length()-2);
				}
			}
			return strDoublePrecision;
		}else{
			// Non-positive or non-numeric input is shown as "0.00".
			return ZERO_PIONT_ZERO_ZERO;
		}
	}
	

	/**
	 * 把一个正数格式化为四舍五入的0位精度
	 * @param numberStr
	 * @return
	 */
	public static String formatPositiveInteger(final String numberStr){
		
		if (1 == getPositiveNumberFormat(numberStr)) {
			return numberStr;
		} else if(2 == getPositiveNumberFormat(numberStr)){
			// Adding 0.5 and truncating rounds half up: "2.5" gives 3, "2.49" gives 2.
			return String.format("%d",(int)(Double.valueOf(numberStr) + 0.5d));
		}else{
			return ZERO;
		}
	}
	
	/**
	 * 把一个正数格式化为四舍五入的2位精度
	 * @param numberStr
	 * @return
	 */
	public static String formatPositiveDecimal(final String numberStr){
		
		if (1 == getPositiveNumberFormat(numberStr) || 2 == getPositiveNumberFormat(numberStr)) {
			// Integers and decimals both get exactly two places, so "3" becomes "3.00".
			return String.format("%.2f",Double.valueOf(numberStr));
		}else{
			return ZERO_PIONT_ZERO_ZERO;
		}
	}
	
	/**
	 * 精装修-中等装修-一般装修-毛坯
	 * 
	 * @param code
	 * @return
	 */
	public static String decorationLevel(final int code) {
		String decorationLevel;
		// Codes 1 to 4 are mapped; any other code, including 0, gets the placeholder.
		switch (code) {
		case 1:
			decorationLevel = DECORATION_LEVEL_1;
			break;
		case 2:
			decorationLevel = DECORATION_LEVEL_2;
			break;
		case 3:
			decorationLevel = DECORATION_LEVEL_3;
			break;
		case 4:
			decorationLevel = DECORATION_LEVEL_4;
			break;
		default:
			decorationLevel = OTHERS;
			break;
		}
		return decorationLevel;
	}

	/**
	 * 入住时间
	 * 
	 * @param code
	 * @return
	 */
	public static String getCheckinTime(final int code) {
		String checkinTime;
		// Codes 1 to 4 are mapped; anything else gets the placeholder.
		switch (code) {
		case 1:
			checkinTime = CHECKIN_TIME_1;
			break;
		case 2:
			checkinTime = CHECKIN_TIME_2;
			break;
		case 3:
			checkinTime = CHECKIN_TIME_3;
			break;
		case 4:
			checkinTime = CHECKIN_TIME_4;
			break;
		default:
			checkinTime = OTHERS;
			break;
		}
		return checkinTime;
	}

	/**
	 * 1按押一付一，2按押二付一，3按押三付一，4按半年付，5按一年付
	 * 
	 * @param code
	 * @return
	 */
	public static String getDepositMode(final int code) {
		String depositMode;
		// Codes 1 to 5 are mapped; anything else gets the placeholder.
		switch (code) {
		case 1:
			depositMode = DEPOSIT_MODE_1;
			break;
		case 2:
			depositMode = DEPOSIT_MODE_2;
			break;
		case 3:
			depositMode = DEPOSIT_MODE_3;
			break;
		case 4:
			depositMode = DEPOSIT_MODE_4;
			break;
		case 5:
			depositMode = DEPOSIT_MODE_5;
			break;
		default:
			depositMode = OTHERS;
			break;
		}
		return depositMode;
	}
	
	
	/**
	 * 有无：1有，2无
	 * 
	 * @param code
	 * @return
	 */
	public static String getExist(final int code) {
		String string;
		// Only 1 and 2 are mapped; every other code returns the placeholder.
		switch (code) {
		case 1:
			string = YES; 
			break;
		case 2:
			string = NO;
			break;
		default:
			string = OTHERS;
			break;
		}
		return string;
	}

	/**
	 * 是否有电梯
	 * 
	 * @param code
	 * @return
	 */
	public static String getIsElevator(final int code) {
		String isElevator;
		// Same codes as getExist, but with elevator labels.
		switch (code) {
		case 1:
			isElevator = HAVE_ELEVATOR; 
			break;
		case 2:
			isElevator = NO_ELEVATOR;
			break;
		default:
			isElevator = OTHERS;
			break;
		}
		return isElevator;
	}

	/**
	 * 车库类型 1露天车位，2地上车库，3地下车库
	 * 
	 * @param code
	 * @return
	 */
	public static String getParkingType(final int code) {
		String parkingType;
		// Codes 1 to 3 are mapped; anything else gets the placeholder.
		switch (code) {
		case 1:
			parkingType = PARKING_TYPE_1;
			break;
		case 2:
			parkingType = PARKING_TYPE_2;
			break;
		case 3:
			parkingType = PARKING_TYPE_3;
			break;
		default:
			parkingType = OTHERS;
			break;
		}
		return parkingType;
	}

	/**
	 * 出租方式：1整租，2独立房间，3合租床位，4出售，5车位出租，6车位出售
	 * 
	 * @param code
	 * @return
	 */
	public static String getRentalType(final int code) {
		String rentalType;
		// The case labels are the public RENTAL_TYPE_CODE constants, which keeps each code paired
		// with its label.
		switch (code) {
		case RENTAL_TYPE_CODE_1:
			rentalType = RENTAL_TYPE_1;
			break;
		case RENTAL_TYPE_CODE_2:
			rentalType = RENTAL_TYPE_2;
			break;
		case RENTAL_TYPE_CODE_3:
			rentalType = RENTAL_TYPE_3;
			break;
		case RENTAL_TYPE_CODE_4:
			rentalType = RENTAL_TYPE_4;
			break;
		case RENTAL_TYPE_CODE_5:
			rentalType = RENTAL_TYPE_5;
			break;
		case RENTAL_TYPE_CODE_6:
			rentalType = RENTAL_TYPE_6;
			break;
		default:
			rentalType = OTHERS;
			break;
		}
		return rentalType;
	}

	/**
	 * 虚拟楼层【高中低】
	 * 
	 * @param code
	 * @return
	 */
	public static String getVirtualFloor(final int code) {
		String virtualFloor;
		// Codes 1 to 3 map to high, middle and low; anything else gets the placeholder.
		switch (code) {
		case 1:
			virtualFloor = VIRTUAL_FLOOR_1;
			break;
		case 2:
			virtualFloor = VIRTUAL_FLOOR_2;
			break;
		case 3:
			virtualFloor = VIRTUAL_FLOOR_3;
			break;
		default:
			virtualFloor = OTHERS;
			break;
		}
		return virtualFloor;
	}

}
