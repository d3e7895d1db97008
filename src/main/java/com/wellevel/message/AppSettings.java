/*
 * Keeps app-wide configuration in public static fields: refresh and thread intervals, timeouts,
 * string flags, whiteboard attachment limits and shared attachment collections. Numeric fields
 * start at 0, and string and object fields start at null, until some code assigns them, so readers
 * see those defaults before then. The static getters only return the current values, and writes go
 * straight to the fields.
 */
package com.wellevel.message;

import java.util.ArrayList;
import java.util.HashMap;

public class AppSettings {
	
	public static String ENCRYPTION ;
	public static int CONSOLE_REFRESH_TIME;
	public static int MAIN_SCREEN_REFRESH_TIME;
	public static int MESSAGE_THREAD_INTERVAL;
	public static int MY_MESSAGES_REFRESH_TIME;
	public static int MESSAGE_RING_TIME;
	public static int SYNCH_THREAD_INTERVAL;
	public static int MESSAGE_VIBRATE_TIME;
	public static int PRE_ARR_DAYS;
	public static int SCREEN_TIME_OUT;
	public static String REMEMBER_ME;
	public static String PMS;
	public static String MASKZEROTIME;
	public static int GUEST_PHOTO_URL;
	public static int HK_VIEW_REFRESH_TIME;
	public static int GUEST_LIST_REFRESH_TIME;
	public static String getENCRYPTION() {
		return ENCRYPTION;
	}
	public static int getCONSOLE_REFRESH_TIME() {
		return CONSOLE_REFRESH_TIME;
	}
	public static int getMAIN_SCREEN_REFRESH_TIME() {
		return MAIN_SCREEN_REFRESH_TIME;
	}
	public static int getMESSAGE_THREAD_INTERVAL() {
		return MESSAGE_THREAD_INTERVAL;
	}
	/**
	 * This accessor has no get prefix and shares its field's name; Java keeps methods and fields
	 * in separate namespaces, so MY_MESSAGES_REFRESH_TIME() calls this method while the bare name
	 * reads the field.
	 */
	public static int MY_MESSAGES_REFRESH_TIME() {
		return MY_MESSAGES_REFRESH_TIME;
	}
	public static int getMESSAGE_RING_TIME() {
		return MESSAGE_RING_TIME;
	}
	public static int getSYNCH_THREAD_INTERVAL() {
		return SYNCH_THREAD_INTERVAL;
	}
	public static int getMESSAGE_VIBRATE_TIME() {
		return MESSAGE_VIBRATE_TIME;
	}
	public static int getPRE_ARR_DAYS() {
		return PRE_ARR_DAYS;
	}
	public static int getSCREEN_TIME_OUT() {
		return SCREEN_TIME_OUT;
	}
	/**
	 * Unlike the other getters this is an instance method, so it needs an AppSettings object even
	 * though it returns the static REMEMBER_ME.
	 */
	public String getREMEMBER_ME() {
		return REMEMBER_ME;
	}
	public static String getPMS() {
		return PMS;
	}
	public static String getMASKZEROTIME() {
		return MASKZEROTIME;
	}
	public static int getGUEST_PHOTO_URL() {
		return GUEST_PHOTO_URL;
	}
	public static int getHK_VIEW_REFRESH_TIME() {
		return HK_VIEW_REFRESH_TIME;
	}
	public static int getGUEST_LIST_REFRESH_TIME() {
		return GUEST_LIST_REFRESH_TIME;
	}
	/**
	 * The field has the same name as its type; inside this class a bare Settings in an expression
	 * means this field, while in a type position it still names the type.
	 */
	public static Settings Settings;
	public static IMPSetting[] IMP_SETTINGS;
	/**
	 * Both collections are created eagerly, so adds and lookups work without a null check;
	 * AttachMentsMap holds lists of attachments under string keys, and every user of this class
	 * shares both collections.
	 */
	public static ArrayList<Attachmentdata> AttachMents = new ArrayList<Attachmentdata>();
	public static HashMap<String, ArrayList<Attachmentdata>> AttachMentsMap = new HashMap<String, ArrayList<Attachmentdata>>();
	public static int WB_ATTACHMENT_THUMBNAIL_SIZE;
	public static int WB_MAX_ATTACHMENT_COUNT ;
	public static int WB_MAX_ATTACHMENT_SIZE ;
	public static int WB_MAX_TEXT_LENGTH ;
	public static int WB_MAX_VIEW_COUNT ;
	public static int getWB_ATTACHMENT_THUMBNAIL_SIZE() {
		return WB_ATTACHMENT_THUMBNAIL_SIZE;
	}
	public static int getWB_MAX_ATTACHMENT_COUNT() {
		return WB_MAX_ATTACHMENT_COUNT;
	}
	public static int getWB_MAX_ATTACHMENT_SIZE() {
		return WB_MAX_ATTACHMENT_SIZE;
	}
	public static int getWB_MAX_TEXT_LENGTH() {
		return WB_MAX_TEXT_LENGTH;
	}
	public static int getWB_MAX_VIEW_COUNT() {
		return WB_MAX_VIEW_COUNT;
	}

}
