/*
 * Holds access-right flags as shared, mutable static strings, so all code in the process reads and
 * changes one copy of each. Most flags are read through static getters that return the current
 * field value. WB_MODULE also has a setter, and flags with no accessor, such as MINIBAR_POSTING
 * and the G_ group, are read or written directly. Nothing here parses the strings, so their format
 * is set wherever they are assigned and compared.
 */
package com.wellevel.message;

public class AccessRights {
	
	/**
	 * Each flag starts as an empty string rather than null, so calling equals or equalsIgnoreCase
	 * on it works before any value is assigned.
	 */
	public static String CONSOLE_GSR_AUDIT = "";
	public static String CONSOLE_CALL_PARK = "";
	public static String CONSOLE_CALL_REASSIGN = "";
	public static String CONSOLE_CALL_REOPEN = "";
	public static String CONSOLE_CALL_CLOSE = "";
	public static String CONSOLE_CALL_PRINT = "";
	public static String CONSOLE_CALL_RESET = "";
	public static String CONSOLE_AUTO_REFRESH = "";
	public static String CALLREG_MODULE = "";
	public static String ROOMSTATUS_POSTING = "";
	public static String MINIBAR_POSTING = "";
	public static String REVENUE_REPORT = "";
	public static String MY_ALERTS = "";
	public static String HK_MODULE = "";
	public static String FO_MODULE = "";
	public static String ROOM_HISTORY = "";
	public static String GUEST_HISTORY = "";
	public static String G_REGISTRATION = "";
	public static String G_PRINT = "";
	public static String G_INVESTIGATION = "";
	public static String G_RECOVERY = "";
	public static String G_CLOSE = "";
	public static String G_EDIT = "";
	public static String G_CONSOLE = "";
	public static String G_PHOTO = "";
	public static String G_REOPEN = "";
	public static String SERVICE_STAFF = "";
	public static String WB_MODULE = "";	
	
	public static String getCONSOLE_GSR_AUDIT() {
		return CONSOLE_GSR_AUDIT;
	}
	public static String getCONSOLE_CALL_PARK() {
		return CONSOLE_CALL_PARK;
	}
	public static String getCONSOLE_CALL_REASSIGN() {
		return CONSOLE_CALL_REASSIGN;
	}
	public static String getCONSOLE_CALL_REOPEN() {
		return CONSOLE_CALL_REOPEN;
	}
	public static String getCONSOLE_CALL_CLOSE() {
		return CONSOLE_CALL_CLOSE;
	}
	public static String getCONSOLE_CALL_PRINT() {
		return CONSOLE_CALL_PRINT;
	}
	public static String getCONSOLE_CALL_RESET() {
		return CONSOLE_CALL_RESET;
	}
	public static String getCALLREG_MODULE() {
		return CALLREG_MODULE;
	}
	public static String getROOMSTATUS_POSTING() {
		return ROOMSTATUS_POSTING;
	}
	public static String getREVENUE_REPORT() {
		return REVENUE_REPORT;
	}
	public static String getMY_ALERTS() {
		return MY_ALERTS;
	}
	public static String getHK_MODULE() {
		return HK_MODULE;
	}
	public static String getFO_MODULE() {
		return FO_MODULE;
	}
	public static String getROOM_HISTORY() {
		return ROOM_HISTORY;
	}
	public static String getGUEST_HISTORY() {
		return GUEST_HISTORY;
	}
	public static String getWB_MODULE() {
		return WB_MODULE;
	}
	/**
	 * Has the same effect as assigning WB_MODULE directly; because there is one static copy, every
	 * later getWB_MODULE call returns the new value.
	 */
	public static void setWB_MODULE(String wB_MODULE) {
		WB_MODULE = wB_MODULE;
	}
	
}
