/*
 * Holds every shared string key, request name, message-field tag, display text and a few numbers
 * as public static final fields on one class, so other code refers to them instead of typing
 * literals. The groups are: access-right names (R_), preference-store keys (SETTING_/SETTINGS_),
 * request action names (ACTION_), field tags that mostly end in a type-like suffix such as _S, _N,
 * _T, _D, _F or _B, a whiteboard attachment SQL prefix, the AUTOSYNCCALLS list, and user-facing
 * labels, titles and alerts. The String and int fields are compile-time constants, so Java copies
 * their values into each class that uses them, and a changed value only takes effect once those
 * classes are recompiled. Several differently named fields hold identical strings, so any map or
 * switch keyed on these values treats them as one key. The attachment query ends in "WHERE postID
 * =", so appending 42 yields "... WHERE postID =42".
 */
package com.wellevel.helper;

/**
 * Class defining all the constants being used across the application
 * 
 *
 */
public class Constant{
	// Rights
	public static final String R_FO_MODULE				  	= "FO_MODULE";
	/**
	 * Each right name is its constant's name with the R_ prefix removed; for example R_HK_MODULE
	 * carries "HK_MODULE". Matching through String.equals is case-sensitive, so the exact
	 * upper-case spelling is part of the contract.
	 */
	public static final String R_HK_MODULE					= "HK_MODULE";
	public static final String R_CALLREG_MODULE			  	= "CALLREG_MODULE";
	/**
	 * The console rights share the CONSOLE_ prefix, and the per-call ones add CALL_ followed by
	 * the operation. Reset, reopen, reassign, park and close line up with
	 * ACTION_CONSOLE_RESETTIME, ACTION_CONSOLE_REOPEN, ACTION_CONSOLE_REASSIGN,
	 * ACTION_CONSOLE_PARK and ACTION_CONSOLE_CLOSE further down. The reset pairing is not
	 * one-to-one by name: the action value carries an extra TIME.
	 */
	public static final String R_CONSOLE_AUTO_REFRESH		= "CONSOLE_AUTO_REFRESH";
	public static final String R_CONSOLE_CALL_PRINT			= "CONSOLE_CALL_PRINT";
	public static final String R_CONSOLE_CALL_RESET			= "CONSOLE_CALL_RESET";
	public static final String R_CONSOLE_CALL_REOPEN		= "CONSOLE_CALL_REOPEN";
	public static final String R_CONSOLE_CALL_REASSIGN		= "CONSOLE_CALL_REASSIGN";
	public static final String R_CONSOLE_CALL_PARK			= "CONSOLE_CALL_PARK";
	public static final String R_CONSOLE_CALL_CLOSE			= "CONSOLE_CALL_CLOSE";
	/**
	 * The right value is "CONSOLE_GSR_AUDIT". The related field tags FIELD_AUDITOR,
	 * FIELD_AUDIT_TIME and FIELD_ISAUDITED use AUDIT in their own, separate strings, so the right
	 * name and those tags cannot stand in for each other.
	 */
	public static final String R_CONSOLE_GSR_AUDIT			= "CONSOLE_GSR_AUDIT";
	/**
	 * The right is "MY_ALERTS", and the request that fetches alerts is ACTION_GET_ALL_MESSAGES,
	 * whose value is "GET_MY_ALERTS" rather than anything mentioning messages. Search by value,
	 * not by name, when tracing this feature.
	 */
	public static final String R_MY_ALERTS					= "MY_ALERTS";
	/**
	 * Pairs by wording with ACTION_POST_ROOM_STATUS ("POST_ROOM_STATUS") and with the
	 * ALERT_ROOM_STATUS_POST text. The right writes ROOMSTATUS as one word, while the action
	 * splits it with an underscore.
	 */
	public static final String R_ROOMSTATUS_POSTING			= "ROOMSTATUS_POSTING";
	public static final String R_ROOM_HISTORY				= "ROOM_HISTORY";
	public static final String R_GUEST_HISTORY				= "GUEST_HISTORY";
	/**
	 * The right is "MINIBAR_POSTING", and the posting request is ACTION_POST_MINIBAR_ITEM. The
	 * related success and failure texts are MINI_SUCCESSFULLY_POSTED and
	 * ALERT_MESSAGE_FAIL_MINIBAR_POST.
	 */
	public static final String R_MINIBAR_POSTING			= "MINIBAR_POSTING";
	/**
	 * Shares its topic with the revenue field tags FIELD_ROOM_REV_N, FIELD_FnB_REV_N and
	 * FIELD_EXTRA_REV_N and with the labels ROOM_REVENUE, F_B_REVENUE and EXTRA_REVENUE. Each of
	 * those is a separate string, not derived from this one.
	 */
	public static final String R_REVENUE_REPORT				= "REVENUE_REPORT";
	
	//Keys for the Shared Preference Settings
	public static final String SETTING_CONN_TYPE			= "CONN_TYPE";
	/**
	 * These values are keys into the preference store that the group comment above names. Values
	 * saved earlier are found again only by the identical key, so changing a key string leaves
	 * existing saved entries unread under the new one. That holds for this key and for
	 * SETTING_CONN_TYPE just above.
	 */
	public static final String SETTING_LOCAL_PORT			= "LOCAL_PORT";
	/**
	 * REMEMBER_PASSWORD is one of four separate remember keys; the others are SETTING_REMEMBER_ME,
	 * SETTING_CHECKED_REMEMBER_ME and SETTING_ALLOW_REMEMBER_ME. Each stores its own entry, so
	 * reading one never yields another's value.
	 */
	public static final String SETTING_REMEMBER_PWD			= "REMEMBER_PASSWORD";
	/**
	 * The interval and time keys here only name entries. Nothing in this class fixes their units
	 * or ranges, so those come from whatever code writes and reads them.
	 */
	public static final String SETTING_MESSAGE_THREAD_INTERVAL	= "MESSAGE_THREAD_INTERVAL";
	public static final String SETTING_SYNCH_THREAD_INTERVAL	= "SYNCH_THREAD_INTERVAL";
	public static final String SETTING_MESSAGE_VIBRATE_TIME	= "MESSAGE_VIBRATE_TIME";
	public static final String SETTING_MESSAGE_RING_TIME	= "MESSAGE_RING_TIME";
	/**
	 * The preference key "PASSWORD" differs from the message field tag FIELD_PASSWORD
	 * ("PASSWORD_S") and from the label PASSWORD ("Password"). The three are not interchangeable
	 * even though their names look alike.
	 */
	public static final String SETTING_PASSWORD				= "PASSWORD";
	/**
	 * Stores a location used for guest photos. The request names GET_GUEST_PHOTO and
	 * GET_COUNTRY_PHOTO further down are separate strings and carry no ACTION_ prefix in their
	 * constant names.
	 */
	public static final String SETTING_GUEST_PHOTO_URL		= "GUEST_PHOTO_URL";
	/**
	 * WAP_IP, WAP_PORT and WAP_NAME are three separate keys. The display texts GATEWAY_IP,
	 * GATEWAY_PORT and GATEWAY_APN are labels, not keys, so they must not be used to read these
	 * entries.
	 */
	public static final String SETTING_WAP_IP				= "WAP_IP";
	public static final String SETTING_WAP_PORT				= "WAP_PORT";
	public static final String SETTING_WAP_NAME				= "WAP_NAME";
	public static final String SETTING_USER_NAME			= "USER_NAME";
	/**
	 * "LAST_USER" is stored apart from "USER_NAME" one line up, so the two entries can hold
	 * different values at the same time.
	 */
	public static final String SETTING_LAST_USER			= "LAST_USER";
	/**
	 * The key is "USE_SSL", and the matching on-screen label is the constant USE_SSL ("Use SSL").
	 * Both are declared in this class, but only this one addresses stored data.
	 */
	public static final String SETTING_USE_SSL				= "USE_SSL";
	public static final String SETTING_SERVER				= "SERVER";
	public static final String SETTING_REMEMBER_ME			= "REMEMBER_ME";
	/**
	 * "SCREEN_TIME_OUT" names a stored entry only. The idle-timeout message shown to the user is
	 * TEXT_MSG_IDLETIMEOUT.
	 */
	public static final String SETTING_SCREEN_TIME_OUT		= "SCREEN_TIME_OUT";
	public static final String SETTING_CHECKED_REMEMBER_ME	= "CHECKED_REMEMBER_ME";
	public static final String SETTING_ALLOW_REMEMBER_ME	= "ALLOW_REMEMBER_ME";
	/**
	 * SETTING_LANGUAGE ("LANGUAGE") is a preference key. FIELD_LANGUAGE ("LANGUAGE_S") is a
	 * message tag, so mixing them up reads or writes the wrong name.
	 */
	public static final String SETTING_LANGUAGE				= "LANGUAGE";
	public static final String SETTING_LOCAL_IP				= "LOCAL_IP";
	/**
	 * The value is the only key in this class written with hyphens, "PRE-ARR-DAYS", so code that
	 * builds keys with underscores would never reach it.
	 */
	public static final String SETTING_PRE_ARR_DAYS			= "PRE-ARR-DAYS";

	/**
	 * "PMS" stands apart from the blank-line-separated block above and has no suffix. The label
	 * MYALERT_PMS only shares the letters and is an unrelated string.
	 */
	public static final String SETTING_PMS					= "PMS";
	public static final String SETTING_GUEST_LIST_REFRESH_TIME			= "GUEST_LIST_REFRESH_TIME";
	/**
	 * Unlike the neighbouring keys, the values of SETTING_RESYNC and SETTING_AUTOMATICSETTING
	 * repeat their SETTING_ prefix inside the string. Stored entries therefore live under
	 * "SETTING_RESYNC" and "SETTING_AUTOMATICSETTING", not "RESYNC" or "AUTOMATICSETTING".
	 */
	public static final String SETTING_RESYNC							= "SETTING_RESYNC";
	public static final String SETTING_AUTOMATICSETTING					= "SETTING_AUTOMATICSETTING";
	/**
	 * The five refresh-time keys (main screen, console, my messages, HK view, plus the guest list
	 * one above) are independent entries. Changing one does not affect the others.
	 */
	public static final String SETTING_MAIN_SCREEN_REFRESH_TIME			= "MAIN_SCREEN_REFRESH_TIME";
	public static final String SETTING_CONSOLE_REFRESH_TIME				= "CONSOLE_REFRESH_TIME";
	/**
	 * "GLITCH_FILTER" is a preference key, while FIELD_GLITCH_SORT_TYPE and the GLITCH_CONSOLE_*
	 * titles are unrelated strings.
	 */
	public static final String SETTING_GLITCH_FILTER					= "GLITCH_FILTER";
	public static final String SETTING_MY_MESSAGES_REFRESH_TIME			= "MY_MESSAGES_REFRESH_TIME";
	public static final String SETTING_HK_VIEW_REFRESH_TIME				= "HK_VIEW_REFRESH_TIME";
	/**
	 * The value is "ENCRYPTION"; the _ON in the constant name is not part of the stored key.
	 */
	public static final String SETTING_ENCRYPTION_ON				    = "ENCRYPTION";
	/**
	 * The five whiteboard limits use the plural SETTINGS_ prefix on the constant, while every
	 * value starts with WB_. Searching for "SETTING_WB" finds none of them.
	 */
	public static final String SETTINGS_WB_ATTACHMENT_THUMBNAIL_SIZE    = "WB_ATTACHMENT_THUMBNAIL_SIZE";
	public static final String SETTINGS_WB_MAX_ATTACHMENT_SIZE          = "WB_MAX_ATTACHMENT_SIZE";
	public static final String SETTINGS_WB_MAX_ATTACHMENT_COUNT         = "WB_MAX_ATTACHMENT_COUNT";
	public static final String SETTINGS_WB_MAX_VIEW_COUNT               = "WB_MAX_VIEW_COUNT";
	public static final String SETTINGS_WB_MAX_TEXT_LENGTH              = "WB_MAX_TEXT_LENGTH";
	
	//set action
	public static final String ACTION								= "Action";
	/**
	 * ACTION ("Action") and ACTION_MODE ("mode") are mixed and lower case, unlike the upper-case
	 * request names that follow. String.equals and HashMap lookups are case-sensitive, so "ACTION"
	 * or "Mode" would not match them.
	 */
	public static final String ACTION_MODE							= "mode";
	/**
	 * LOGIN and LOGOUT are separate from the staff shift requests ACTION_STAFF_LOGIN
	 * ("STAFFLOGIN") and ACTION_STAFF_LOGOUT ("STAFFLOGOUT"), which have no underscore in their
	 * values.
	 */
	public static final String ACTION_LOGIN							= "LOGIN";
	public static final String ACTION_LOGOUT						= "LOGOUT";
	public static final String ACTION_POST_MINIBAR_ITEM             = "POST_MINIBAR_ITEM";
	public static final String ACTION_POST_ROOM_STATUS				= "POST_ROOM_STATUS";
	/**
	 * Most SYNCH_ requests here are also listed in AUTOSYNCCALLS below. A new SYNCH_ constant only
	 * becomes part of that list if it is added to the array explicitly.
	 */
	public static final String ACTION_SYNCH_DEPT					= "SYNCH_DEPT";
	public static final String ACTION_SYNCH_STAFF					= "SYNCH_STAFF";
	public static final String ACTION_SYNCH_REASONS					= "SYNCH_REASONS";
	public static final String ACTION_SYNCH_COMCAT					= "SYNCH_COMCAT";
	public static final String ACTION_SYNCH_COM_TYPE				= "SYNCH_COM_TYPE";
	/**
	 * The value "SYNCH_LOGGDPPL" is spelled exactly as shown; any code comparing against it must
	 * use this spelling, not a expanded form.
	 */
	public static final String ACTION_SYNCH_LOGGDPPL				= "SYNCH_LOGGDPPL";
	public static final String ACTION_SYNCH_LOCATION				= "SYNCH_LOCATION";
	public static final String ACTION_SYNCH_LOCATIONTYPEMASTER		= "SYNCH_LOCATIONTYPEMASTER";
	public static final String ACTION_SYNCH_GUESTINFO				= "SYNCH_GUESTINFO";
	public static final String ACTION_SYNCH_VIP						= "SYNCH_VIP";
	public static final String ACTION_SYNCH_LANGUAGE				= "SYNCH_LANGUAGE";
	public static final String ACTION_SYNCH_MINIBAR_ITEM			= "SYNCH_MINIBAR_ITEM";
	public static final String ACTION_SYNCH_ROOMSTATUS_MAST			= "SYNCH_ROOMSTATUS_MAST";
	/**
	 * The requests from here on fetch or change single records and are not in AUTOSYNCCALLS.
	 */
	public static final String ACTION_GET_ADDRESS_BOOK				= "GET_ADDRESS_BOOK";
	public static final String ACTION_CALL_REGISTRATION				= "CALL_REGISTRATION";
	public static final String ACTION_QUICK_CALL_REGISTRATION		= "QUICK_CALL_REGISTRATION";
	/**
	 * The console operations pair with the R_CONSOLE_CALL_* rights above. Reset is the one whose
	 * value adds TIME: "CONSOLE_RESETTIME".
	 */
	public static final String ACTION_CONSOLE_RESETTIME				= "CONSOLE_RESETTIME";
	public static final String ACTION_CONSOLE_REOPEN				= "CONSOLE_REOPEN";
	public static final String ACTION_CONSOLE_PARK					= "CONSOLE_PARK";
	public static final String ACTION_CONSOLE_REASSIGN				= "CONSOLE_REASSIGN";
	public static final String ACTION_SEND_VERSION_LIST				= "SEND_VERSION_LIST";
	/**
	 * The value is "GET_MY_ALERTS", not a "MESSAGES" string, so it lines up with R_MY_ALERTS and
	 * the MYALERT_* titles rather than with ACTION_GET_NEW_MESSAGES.
	 */
	public static final String ACTION_GET_ALL_MESSAGES				= "GET_MY_ALERTS";
	public static final String ACTION_GET_ADR_OCC_DATA				= "GET_ADR_OCC_DATA";
	public static final String ACTION_GET_APP_SETTINGS				= "GET_APP_SETTINGS";
	public static final String ACTION_GET_MY_CALLS					= "GET_MY_CALLS";
	public static final String ACTION_GET_GUEST_CALLS				= "GET_GUEST_CALLS";
	public static final String ACTION_GET_QUICK_CALLS				= "GET_QUICK_CALLS";
	public static final String ACTION_CONSOLE_CLOSE					= "CONSOLE_CLOSE";
	public static final String ACTION_GET_HK_STATUS					= "GET_HK_STATUS";
	/**
	 * The staff shift values join the words without an underscore ("STAFFLOGOUT", "STAFFLOGIN").
	 * They pair with the MSG_SHIFT_* confirmation texts and the STAFF_LOGIN/STAFF_LOGOUT result
	 * texts.
	 */
	public static final String ACTION_STAFF_LOGOUT					= "STAFFLOGOUT";
	public static final String ACTION_STAFF_LOGIN					= "STAFFLOGIN";
	/**
	 * FILENAME_S and FILECONTENT_S end in _S like field tags even though they sit among the action
	 * names, so they read more like tag names than request names.
	 */
	public static final String ACTION_FILENAME_S					= "FILENAME_S";
	public static final String ACTION_FILECONTENT_S					= "FILECONTENT_S";
	public static final String ACTION_GLITCH_REGISTRATION			= "GLITCH_REGISTRATION";
	/**
	 * GET_NEW_MESSAGES and UPDATE_MESSAGE_STATUS are separate requests from GET_MY_ALERTS above.
	 * They share the FIELD_MESSAGEID and FIELD_MESSAGE_TYPE tags further down.
	 */
	public static final String ACTION_GET_NEW_MESSAGES				= "GET_NEW_MESSAGES";
	public static final String ACTION_UPDATE_MESSAGE_STATUS			= "UPDATE_MESSAGE_STATUS";
	public static final String ACTION_GET_NUM_OPEN_CALLS			= "GET_NUM_OPEN_CALLS";
	/**
	 * The OOO and OOS list requests match the ROOM_ACTIVITY_OOO and ROOM_ACTIVITY_OOS titles and
	 * the OUT_OF_ORDER and OUT_OF_SERVICE labels.
	 */
	public static final String ACTION_GET_OOO_LIST					= "GET_OOO_LIST";
	public static final String ACTION_GET_OOS_LIST					= "GET_OOS_LIST";
	public static final String ACTION_GET_QROOM_LIST				= "GET_QROOM_LIST";
	public static final String ACTION_GET_CALLS						= "GET_CALLS";
	public static final String ACTION_GET_GUEST_HISTORY_LIST		= "GET_GUEST_HISTORY_LIST";
	public static final String ACTION_GET_ROOM_HISTORY				= "GET_ROOM_HISTORY";
	/**
	 * The recovery and investigation notes match the GLITCH_MENU_RECOVER and
	 * GLITCH_MENU_INVESTIGATE labels and the GLITCH_CONSOLE_RECOVERY and
	 * GLITCH_CONSOLE_INVESTIGATE titles.
	 */
	public static final String ACTION_ADD_RECOVERY_NOTE				= "ADD_RECOVERY_NOTE";
	public static final String ACTION_ADD_INVESTIGATION_NOTE		= "ADD_INVESTIGATION_NOTE";
	public static final String ACTION_GET_GUEST_DETAILS				= "GET_GUEST_DETAILS";
	/**
	 * The glitch requests cover registration, attachments, list, close, reopen, history and
	 * details. Attachments have one request for the list (GET_GLITCH_ATTACHMENTS) and another for
	 * a single file (GET_GLITCH_ATTACHMENT_FILE).
	 */
	public static final String ACTION_ADD_GLITCH_ATTACHMENT			= "ADD_GLITCH_ATTACHMENT";
	public static final String ACTION_GET_GLITCH_LIST				= "GET_GLITCH_LIST";
	public static final String ACTION_GLITCH_CLOSE					= "GLITCH_CLOSE";
	public static final String ACTION_GLITCH_REOPEN					= "GLITCH_REOPEN";
	public static final String ACTION_GET_GLITCH_HISTORY			= "GET_GLITCH_HISTORY";
	public static final String ACTION_GET_GLITCH_ATTACHMENTS		= "GET_GLITCH_ATTACHMENTS";
	public static final String ACTION_GET_GLITCH_ATTACHMENT_FILE	= "GET_GLITCH_ATTACHMENT_FILE";
	public static final String ACTION_GET_GLITCH_DETAILS			= "GET_GLITCH_DETAILS";
	public static final String ACTION_GET_GSR_DETAILS				= "GET_GSR_DETAILS";
	public static final String ACTION_GET_STAFF_PHOTO				= "GET_STAFF_PHOTO";
	public static final String ACTION_GET_LOCATION_CALLS			= "GET_LOCATION_CALLS";
	/**
	 * Despite the GET in the constant name, the value sent is "SET_CHECKIN_ALERT". The related
	 * duplicate warning text is ALERT_CHECKIN.
	 */
	public static final String ACTION_GET_CHECKIN_ALERT				= "SET_CHECKIN_ALERT";
	public static final String ACTION_GET_CALL_DETAILS				= "GET_CALL_DETAILS";
	public static final String ACTION_GET_ACCESS_RIGHTS				= "GET_ACCESS_RIGHTS";
	public static final String ACTION_GET_GUEST_NAME				= "GET_GUEST_NAME";
	/**
	 * The constant name reads GUST, but the value is the plain "GET_CALL_HISTORY". Search by value
	 * when tracing it.
	 */
	public static final String ACTION_GET_GUST_CALL_HISTORY			= "GET_CALL_HISTORY";
	/**
	 * These four glitch master-data requests are in AUTOSYNCCALLS. Their records use the ID/name
	 * tag pairs FIELD_RECOVERYOPTIONID_S, FIELD_GUESTTEMPERAMENTID_S, FIELD_GLITCHDESCRIPTIONID_S
	 * and FIELD_GLITCHCLOSEREASONID_S.
	 */
	public static final String ACTION_SYNCH_GLITCHRECOVERYOPTION	= "SYNCH_GLITCHRECOVERYOPTION";
	public static final String ACTION_SYNCH_GUESTTEMPERAMENT		= "SYNCH_GUESTTEMPERAMENT";
	public static final String ACTION_SYNCH_GLITCHDESCRIPTION		= "SYNCH_GLITCHDESCRIPTION";
	public static final String ACTION_SYNCH_GLITCHCLOSEREASON		= "SYNCH_GLITCHCLOSEREASON";
	/**
	 * This is the only SYNCH_ request in the class that is not listed in AUTOSYNCCALLS.
	 */
	public static final String ACTION_SYNCH_GLITCHCURRENCY          = "SYNCH_GLITCHCURRENCY";
	
	/**
	 * The whiteboard requests cover fetching an attachment or its thumbnail, listing posts,
	 * reading department rights, adding attachments, adding a post and deleting one. Their size
	 * and count limits are read under the SETTINGS_WB_* keys.
	 */
	public static final String ACTION_GET_WB_ATTACHMENT				= "GET_WB_ATTACHMENT";
	public static final String ACTION_GET_WB_ATTACHMENT_THUMBNAIL   = "GET_WB_ATTACHMENT_THUMBNAIL";    
	public static final String ACTION_GET_WHITEBOARDPOSTS			= "GET_WHITEBOARDPOSTS";
	/**
	 * The action value matches the text of DB_WhiteBoardDepartmentRights except for case and
	 * underscores. One is a request name and the other a table name, so neither can replace the
	 * other.
	 */
	public static final String ACTION_GET_WB_DEPT_RIGHTS			= "GET_WB_DEPT_RIGHTS";
	public static final String ACTION_ADD_WB_ATTACHMENTS			= "ADD_WB_ATTACHMENTS";
	public static final String ACTION_ADD_WB_POST					= "ADD_WB_POST";
	public static final String ACTION_DELETE_WB_POST				= "DELETE_WB_POST";
	
	// Field tags
	/* -------------- Start here-------------*/
	public static final String FIELD_OPERATION						= "OPERATION";
	/**
	 * "RESPONSE_S" is also the value of FIELD_GLITCH_RESPONSE, so both constants address the same
	 * tag.
	 */
	public static final String FIELD_RESPONSE						= "RESPONSE_S";
	public static final String FIELD_ACTION							= "ACTION_S";
	/**
	 * The tag is "PASSWORD_S", distinct from the preference key SETTING_PASSWORD ("PASSWORD").
	 * Sending the key string as a tag would name a different field.
	 */
	public static final String FIELD_PASSWORD						= "PASSWORD_S";
	/* -------------- End here-------------*/
	
	public static final String DB_WhiteBoardDepartmentRights = "WhiteBoardDepartmentRights";
	// Base query for the white board attachments, the post id is appended by the caller
	public static final String query = "SELECT attachmentID, postID, fileName, attachemntData FROM WhiteBoardAttachments WHERE postID =";
	/**
	 * FILEID_S and ATTACHMENTS_S are the tags used beside the whiteboard and glitch attachment
	 * requests. The attachment SQL prefix above is a separate constant.
	 */
	public static final String FIELD_FILEID_S						  = "FILEID_S";
	public static final String FIELD_ATTACHMENTS_S					  = "ATTACHMENTS_S";
	/**
	 * All three sort constants hold exactly "SORT_TYPE", the same as FIELD_SORT_TYPE, so a
	 * guest-history, room-history or generic sort value is sent under one tag.
	 */
	public static final String FIELD_GH_SORT_TYPE                     = "SORT_TYPE";	
	public static final String FIELD_RH_SORT_TYPE                     = "SORT_TYPE";
	/**
	 * The value begins with two spaces, "  GLITCH_SORT_TYPE". An exact-match lookup must include
	 * them, and a trimmed key would not equal it.
	 */
	public static final String FIELD_GLITCH_SORT_TYPE                 = "  GLITCH_SORT_TYPE";
	/**
	 * "USER_ID_S" differs from FIELD_USERID_S ("USERID_S") only by an underscore, so the two are
	 * separate tags.
	 */
	public static final String FIELD_USER_ID						= "USER_ID_S";
	public static final String FIELD_UNAME							= "UNAME_S";
	public static final String FIELD_DB_NAME						= "DB_NAME_S";
	public static final String FIELD_DESCR	                        = "DESCR_S";
	public static final String FIELD_VALUE	                        = "VALUE_N";
	public static final String FIELD_OBJECT	                        = "OBJECT_S";
	/**
	 * GUEST_PROFILE holds display text ("Guest Profile") with a space and mixed case, and is not a
	 * tag despite sitting among the FIELD_ constants.
	 */
	public static final String GUEST_PROFILE						= "Guest Profile";
	public static final String FIELD_EMAIL							= "EMAIL_S";
	public static final String FIELD_CODE							= "CODE_S";
	public static final String FIELD_SUBJECT						= "SUBJECT_S";			
	public static final String FIELD_DEPCODE	                    = "DEPCODE_S";
	/**
	 * MRT_N and LVL_N end in _N like the other numeric-looking tags. The MRT label constant
	 * ("MRT") is the display text, not the tag.
	 */
	public static final String FIELD_MRT	                        = "MRT_N";
	public static final String FIELD_LVL	                        = "LVL_N";
	/**
	 * "HK_RES_STATUS_S" is separate from FIELD_HK_STATUS ("HK_STATUS"), which has no suffix at
	 * all.
	 */
	public static final String FIELD_HK_RES_STATUS   				= "HK_RES_STATUS_S";
	public static final String FIELD_STATUS_N						= "STATUS_N";
	public static final String FIELD_AUDITOR						= "AUDITOR_S";
	public static final String FIELD_AUDIT_TIME						= "AUDIT_TIME_T";
	public static final String FIELD_USERID_S									= "USERID_S";
	public static final String FIELD_LOGGEDBY_S								= "LOGGEDBY_S";
	/**
	 * "CALLSTATUS_S" and FIELD_CALL_STATUS's "CALL_STATUS_S" are different tags, as are
	 * FIELD_CALLNUMBER ("CALLNUMBER_S"), FIELD_CALL_NUMBER ("CALL_NUMBER_S") and FIELD_CALL_NUM
	 * ("CALL_NUM_S"). Pick by exact value, not by name resemblance.
	 */
	public static final String FIELD_CALLSTATUS										= "CALLSTATUS_S";
	public static final String FIELD_PRIORITY								= "PRIORITY_S";
	public static final String FIELD_CALLNUMBER								= "CALLNUMBER_S";
	public static final String FIELD_CALLREG_TIME							= "CALLREG_TIME_T";
	/**
	 * Three assignee-id tags coexist with distinct values: "ASSIGNEDTOID_S" here,
	 * "ASSIGNED_TO_ID_S" and "ASSIGNEDTO_ID_S". The name tags likewise split into "ASSIGNEDTO_S",
	 * "ASSIGNED_TO_S", "ASSIGNED_TO_NAME_S" and "ASSIGNEDTO_NAME_S".
	 */
	public static final String FIELD_ASSIGNEDTOID										= "ASSIGNEDTOID_S";
	public static final String FIELD_ASSIGNEDTO_S							= "ASSIGNEDTO_S";
	/**
	 * FIELD_ROOM_NO carries "ROOM_NO_S", while FIELD_ROOM_NO_S carries "ROOM_NUMBER_S". The
	 * constant ending in _S is therefore not the one whose value is ROOM_NO_S.
	 */
	public static final String FIELD_ROOM_NO								= "ROOM_NO_S";
	public static final String FIELD_ROOM_NO_S								= "ROOM_NUMBER_S";
	public static final String FIELD_FIRSTNAME								= "FIRSTNAME_S";
	public static final String FIELD_CALL_DESCRID						= "CALL_DESCRID_S";
	/**
	 * "GUESTCALL_F" and FIELD_GUEST_CALL's "GUEST_CALL_B" differ in both spelling and suffix, so
	 * they are two separate tags.
	 */
	public static final String FIELD_GUESTCALL								= "GUESTCALL_F";
	public static final String FIELD_STAFFID									= "STAFFID_S";
	public static final String FIELD_DETAILS_S									= "DETAILS_S";
	public static final String FIELD_NOTE_S									= "NOTE_S";
	public static final String FIELD_USER_NAME								= "USER_NAME_S";
	public static final String FIELD_REMARKS								= "REMARKS_S";
	public static final String FIELD_OPEN_REMARKS							= "OPEN_REMARKS_S";
	public static final String FIELD_GSR_REMARKS							= "GSR_REMARKS_S";
	public static final String FIELD_CALL_DESC				                = "CALL_DESC_S";
	public static final String FIELD_DESCRIPTION_S				                = "DESCRIPTION_S";
	public static final String FIELD_GUEST_NAME_S				            = "GUEST_NAME_S";
	/**
	 * "GUESTNAME_S" here and FIELD_GUEST_NAME_S's "GUEST_NAME_S" are separate tags, differing only
	 * by an underscore.
	 */
	public static final String FIELD_GUESTNAME								= "GUESTNAME_S";
	public static final String FIELD_DEPARTMENT				                = "DEPARTMENT_S";
	public static final String FIELD_DEPARTMENTID							= "DEPARTMENTID_S";
	public static final String FIELD_ASSIGNED_TO							= "ASSIGNED_TO_S";
	public static final String FIELD_CATEGORY								= "CATEGORY_S";
	public static final String FIELD_FIRST_NAME								= "FIRST_NAME_S";
	public static final String FIELD_LAST_NAME								= "LAST_NAME_S";
	/**
	 * The _B suffix here differs from the _F on FIELD_GUESTCALL. Both suffixes are part of the tag
	 * text.
	 */
	public static final String FIELD_GUEST_CALL								= "GUEST_CALL_B";
	public static final String FIELD_DEPT_STAFF_CALLS						= "DEPT_STAFF_CALLS_N";
	public static final String FIELD_DEPT_GUEST_CALLS						= "DEPT_GUEST_CALLS_N";
	public static final String FIELD_CALL_STATUS							= "CALL_STATUS_S";
	public static final String FIELD_CALL_NUMBER							= "CALL_NUMBER_S";
	public static final String FIELD_ASSIGNED_TO_ID							= "ASSIGNED_TO_ID_S";
	public static final String FIELD_ASSIGNED_TO_NAME						= "ASSIGNED_TO_NAME_S";
	public static final String FIELD_IS_VIP									= "IS_VIP";
	/**
	 * "AUTO_ASSIGN_F" and FIELD_AUTOASSIGN's "AUTOASSIGN_F" differ by an underscore and are
	 * distinct tags.
	 */
	public static final String FIELD_AUTO_ASSIGN							= "AUTO_ASSIGN_F";
	public static final String FIELD_MULTIPLE_CALLS_ASSIGNED				= "MULTIPLE_CALLS_ASSIGNED_B";
	public static final String FIELD_OPEN_ASSIGNED_CALLS					= "OPEN_ASSIGNED_CALLS_N";
	public static final String FIELD_SOURCE									= "SOURCE_S";
	public static final String FIELD_ARRIVAL_DATE							= "ARRIVAL_DATE_T";
	public static final String FIELD_DEPARTURE_DATE							= "DEPARTURE_DATE_T";
	public static final String FIELD_ONLY_MYJOBS							= "ONLY_MYJOBS_B";
	public static final String FIELD_PAX_N									= "PAX_N";
	public static final String FIELD_CAT									= "CAT_S";
	public static final String FIELD_DEPT									= "DEPT_S";
	public static final String FIELD_LOCATION								= "LOCATION_S";
	public static final String FIELD_LOCATIONID								= "LOCATIONID_S";
	public static final String FIELD_SERVICE_STAFF							= "SERVICE_STAFF_B";
	/**
	 * The constant is ESCLEVEL, but the value separates the words: "ESC_LEVEL_S".
	 */
	public static final String FIELD_ESCLEVEL								= "ESC_LEVEL_S";
	public static final String FIELD_REOPEN_DATE_TIME						= "REOPEN_DATE_TIME_T";
	public static final String FIELD_REOPEN_FROM_CLOSE						= "REOPENED_FROM_CLOSE_B";
	public static final String FIELD_RESET									= "RESET_F";
	public static final String FIELD_CALL_NUM								= "CALL_NUM_S";
	public static final String FIELD_CATEGORY_ID							= "CATEGORY_ID_S";
	public static final String FIELD_GUEST_TEMPERAMENT_S					= "GUEST_TEMPERAMENT_S";
	public static final String FIELD_STAFFIDS_S								= "STAFFIDS_S";
	public static final String FIELD_CLOSEREASON_S							= "CLOSEREASON_S";
	public static final String FIELD_REOPENREASON_S							= "REOPENREASON_S";
	public static final String FIELD_PARKING_REASON_DESCR					= "PARKING_REASON_DESCR_S";
	public static final String FIELD_CALL_STATE								= "CALL_STATE_S";
	public static final String FIELD_NEXT_ESC_TIME							= "NEXT_ESC_TIME_T";
	public static final String FIELD_FROM_DATE_TIME							= "FROM_DATE_TIME_T";
	public static final String FIELD_TO_DATE_TIME							= "TO_DATE_TIME_T";
	public static final String FIELD_CLOSE_REMARKS							= "CLOSE_REMARKS_S";
	/**
	 * "CLOSE_REASON_CODE" has no suffix, unlike FIELD_PARKING_REASON_CODE
	 * ("PARKING_REASON_CODE_S"), so a suffix-appending helper would not produce it.
	 */
	public static final String FIELD_CLOSE_REASON_CODE						= "CLOSE_REASON_CODE";
	/**
	 * "ITEM_CODE_QTY_S" and FIELD_ITEMCODE's "ITEMCODE_S" are separate tags. ENTER_QUANTITY and
	 * ITEM_ALREADY_ADDED are the related texts.
	 */
	public static final String FIELD_ITEM_CODE_QTY							= "ITEM_CODE_QTY_S";
	public static final String FIELD_ITEMCODE								= "ITEMCODE_S";
	public static final String FIELD_SPECIALS_S								= "SPECIALS_S";
	public static final String FIELD_PROFILE_COMMENTS_S						= "PROFILE_COMMENTS_S";
	public static final String FIELD_RESERVATION_COMMENTS_S					= "RESERVATION_COMMENTS_S";
	public static final String FIELD_JOB_TITLE								= "JOB_TITLE_S";
	public static final String FIELD_FLIGHT_NO								= "FLIGHT_NO_S";
	public static final String FIELD_FLIGHT_TIME							= "FLIGHT_TIME_S";
	public static final String FIELD_TITLE									= "TITLE_S";
	public static final String FIELD_GUEST_TYPE_S							= "GUEST_TYPE_S";
	public static final String FIELD_GUEST_EMAIL_S							= "GUEST_EMAIL_S";
	public static final String FIELD_GUEST_MOBILE_S							= "GUEST_MOBILE_S";
	public static final String FIELD_GUEST_HOME_PHONE_S						= "GUEST_HOME_PHONE_S";
	public static final String FIELD_GUEST_ADDRESS_S						= "GUEST_ADDRESS_S";
	public static final String FIELD_PHONE_NO_RES							= "PHONE_NO_RES_S";
	public static final String FIELD_GROUP_NAME								= "GROUP_NAME_S";
	public static final String FIELD_GROUP									= "GROUP_S";
	public static final String FIELD_COMPANY_NAME							= "COMPANY_NAME_S";
	public static final String FIELD_BOOKING								= "BOOKING_S";
	public static final String FIELD_ASSIGNEDTO_NAME						= "ASSIGNEDTO_NAME_S";
	public static final String FIELD_ASSIGNEDTO_ID							= "ASSIGNEDTO_ID_S";
	/**
	 * Category ids appear under three distinct tags: "CATID_S" here, FIELD_CATEGORY_ID
	 * ("CATEGORY_ID_S") and FIELD_CATEGORYID ("CATEGORYID_S") near the end.
	 */
	public static final String FIELD_CATID									= "CATID_S";
	/**
	 * "DEPTID_S" is also the value of FIELD_DEPTID_S, so both constants address one tag.
	 * FIELD_DEPARTMENTID ("DEPARTMENTID_S") is a different one.
	 */
	public static final String FIELD_DEPTID									= "DEPTID_S";
	public static final String FIELD_SEQUENCENO								= "SEQUENCENO_S";
	public static final String FIELD_PARKING_REOPEN_DATE					= "PARKING_REOPEN_DATE_T";
	public static final String FIELD_PARKING_REOPEN_TIME					= "PARKING_REOPEN_TIME_T";
	public static final String FIELD_PARKING_REMARKS						= "PARKING_REMARKS_S";
	public static final String FIELD_PARKING_REASON_CODE					= "PARKING_REASON_CODE_S";
	public static final String FIELD_MESSAGE								= "MESSAGE_S";
	public static final String FIELD_MOBILE_NO								= "MOBILE_NO_S";
	public static final String FIELD_PROPERTY_NAME							= "PROPERTY_NAME_S";
	public static final String FIELD_SETTING								= "SETTING_S";
	public static final String FIELD_TEXT_S									= "TEXT_S";
	public static final String FIELD_RESULT									= "RESULT_S";
	public static final String FIELD_REASONID								= "REASONID_S";
	public static final String FIELD_REASON_DESC							= "REASON_DESC_S";
	public static final String FIELD_SESSIONID								= "SESSIONID_S";
	public static final String FIELD_CALL_DESC_ID							= "CALL_DESC_ID_S";
	public static final String FIELD_TIME_IN								= "TIME_IN_S";
	public static final String FIELD_DATE_IN								= "DATE_IN_S";
	public static final String FIELD_TOTAL_DAYS								= "TOTAL_DAYS_N";
	public static final String FIELD_EXPECTED_TIME_TO_ATTEND_IN_MINUTES		= "EXPECTED_TIME_TO_ATTEND_IN_MINUTES_N";
	public static final String FIELD_DAILY_RATES							= "DAILY_RATES_N";
	public static final String FIELD_FAX									= "FAX_S";
	public static final String FIELD_EMAIL_ID_S								= "EMAIL_ID_S";
	/**
	 * "SEQUENCE_NO_N" is shared by FIELD_SEQ_NO and FIELD_GUEST_SEQUENCE_NO, while
	 * FIELD_SEQUENCENO ("SEQUENCENO_S") is a separate tag with a different suffix.
	 */
	public static final String FIELD_SEQUENCE_NO							= "SEQUENCE_NO_N";
	public static final String FIELD_AUTOASSIGN                          = "AUTOASSIGN_F";
	/**
	 * FIELD_ISDEL and FIELD_IS_DEL both hold "ISDEL_F", so either addresses the same tag.
	 */
	public static final String FIELD_ISDEL									= "ISDEL_F";
	public static final String FIELD_IS_DEL									= "ISDEL_F";
	public static final String FIELD_LOG_TIME_D								= "LOG_TIME_D";
	public static final String FIELD_LOCATION_ID							= "LOCATION_ID_S";
	public static final String FIELD_LOCATION_CODE							= "LOCATION_CODE_S";
	public static final String FIELD_LOCATION_TYPE_CODE						= "LOCATION_TYPE_CODE_S";
	public static final String FIELD_LOCATION_TYPE_DESCR					= "LOCATION_TYPE_DESCR_S";
	/**
	 * "VIP_CODE_S" and "VIPCODE_S" are distinct tags. FIELD_VIP_S and FIELD_VIP both hold "VIP_S",
	 * and FIELD_VIP_LEVEL ("VIP_LEVEL_S") differs from FIELD_VIPLEVEL ("VIPLEVEL_S").
	 */
	public static final String FIELD_VIP_CODE								= "VIP_CODE_S";
	public static final String FIELD_VIPCODE								= "VIPCODE_S";
	public static final String FIELD_LANGUAGE_CODE							= "LANGUAGE_CODE_S";
	public static final String FIELD_LANGUAGE								= "LANGUAGE_S";
	public static final String FIELD_LANGUAGEID								= "LANGUAGEID_S";
	public static final String FIELD_RESERVATION_ID							= "RESERVATIONID_S";
	public static final String FIELD_SEARCH_S								= "SEARCH_S";
	/**
	 * FO_STATUS and HK_STATUS carry no suffix, unlike FIELD_STATUS ("STATUS_S") and FIELD_STATUS_N
	 * ("STATUS_N").
	 */
	public static final String FIELD_FO_STATUS								= "FO_STATUS";
	public static final String FIELD_HK_STATUS								= "HK_STATUS";
	public static final String FIELD_STATUS									= "STATUS_S";
	/**
	 * "OPERATION_S" is also the value of FIELD_GUEST_OPERATION near the end, while FIELD_OPERATION
	 * holds the suffix-less "OPERATION".
	 */
	public static final String FIELD_OPERATION_S							= "OPERATION_S";
	public static final String FIELD_MESSAGEID								= "MESSAGEID_S";
	public static final String FIELD_SW_VERSIONNO							= "SW_VERSIONNO_S";
	public static final String FIELD_MESSAGE_TYPE							= "MESSAGE_TYPE_S";
	public static final String FIELD_MANUALLY_ASSIGNED_TO_ID				= "MANUALLY_ASSIGNED_TO_ID_S";
	/**
	 * FIELD_COUNTRY_CODE_S and FIELD_COUNTRY_CODE hold the same "COUNTRY_CODE_S".
	 */
	public static final String FIELD_COUNTRY_CODE_S							= "COUNTRY_CODE_S";
	public static final String FIELD_VIPLEVEL								= "VIPLEVEL_S";
	public static final String FIELD_DESCRID								= "DESCRID_S";
	public static final String FIELD_SENT_TIME								= "SENT_TIME_T";
	public static final String FIELD_DURATION								= "DURATION_N";
	public static final String FIELD_RATE_CODE								= "RATE_CODE_S";
	public static final String FIELD_ROOM_TYPE_S							= "ROOM_TYPE_S";
	/**
	 * The value is "COMP_NAME_S", separate from FIELD_COMPANY_NAME ("COMPANY_NAME_S") and
	 * FIELD_COMPANY ("COMPANY_S").
	 */
	public static final String FIELD_COMPANY_NAME_G							= "COMP_NAME_S";
	public static final String FIELD_ADDEDBY_S								= "ADDEDBY_S";
	public static final String FIELD_TYPE									= "TYPE_S";
	public static final String FIELD_REQUESTED_BY_NAME						= "REQUESTED_BY_NAME_S";
	public static final String FIELD_REQUESTED_BY_ID						= "REQUESTED_BY_ID_S";
	public static final String FIELD_REPORTEDBY_ID							= "REPORTEDBY_ID_S";
	public static final String FIELD_VIP_S									= "VIP_S";
	public static final String FIELD_VIP_LEVEL								= "VIP_LEVEL_S";
	public static final String FIELD_DEPTID_S								= "DEPTID_S";
	/**
	 * First and last names travel under several tags: "FNAME_S"/"LNAME_S", "FIRSTNAME_S", and
	 * "FIRST_NAME_S"/"LAST_NAME_S". Each is matched only by its exact value.
	 */
	public static final String FIELD_FNAME								= "FNAME_S";
	public static final String FIELD_LNAME								= "LNAME_S";
	public static final String FIELD_COUNTRY_CODE							= "COUNTRY_CODE_S";
	public static final String FIELD_STAFF_INVOLVED_S					    = "STAFF_INVOLVED_S";
	public static final String FIELD_TEMPERAMENT_S							= "TEMPERAMENT_S";
	public static final String FIELD_DEVICEID         						= "DEVICEID_S";
	public static final String FIELD_BOOKING_CHANNEL_S 						= "BOOKING_CHANNEL_S";
	public static final String FIELD_INCIDENT_LOCATION_S    				= "INCIDENT_LOCATION_S";
	public static final String FIELD_TOTAL_GLITCHES_N						= "TOTAL_GLITCHES_N";
	public static final String FIELD_TOTAL_RECOVERY_COST_N					= "TOTAL_RECOVERY_COST_N";
	public static final String FIELD_TOTAL_HOURS								= "TOTAL_HOURS_N";
	public static final String FIELD_TOTAL_MINS								= "TOTAL_MINS_N";
	/**
	 * CIN_TIME_D and COUT_TIME_D use the _D suffix. The check-in and check-out date tags
	 * FIELD_CHECKIN_DATE_D and FIELD_CHECKOUT_DATE_D are separate strings.
	 */
	public static final String FIELD_CIN_TIME						= "CIN_TIME_D";
	public static final String FIELD_COUT_TIME					= "COUT_TIME_D";
	/**
	 * The constant says NUMBER, but the tag is "GLITCH_ID_S". It differs from FIELD_GLITCHID_S
	 * ("GLITCHID_S"), FIELD_GLITCHID ("GLITCHID") and FIELD_GLITCH_CALLNO_S.
	 */
	public static final String FIELD_GLITCH_NUMBER							= "GLITCH_ID_S";
	public static final String FIELD_GLITCH_STATUS_B						= "GLITCH_STATUS_B";
	public static final String FIELD_GLITCH_RESPONSE						= "RESPONSE_S";
	/**
	 * FIELD_GUESTID_S and FIELD_GUESTID both hold "GUESTID_S".
	 */
	public static final String FIELD_GUESTID_S									= "GUESTID_S";
	public static final String FIELD_SORT_TYPE								= "SORT_TYPE";
	public static final String FIELD_PREFERENCE								= "PREFERENCE";
	public static final String FIELD_ROOM_RATE_N							= "ROOM_RATE_N";
	public static final String FIELD_SEQ_NO								= "SEQUENCE_NO_N";
	public static final String FIELD_GUEST_SEQUENCE_NO						= "SEQUENCE_NO_N";
	public static final String FIELD_PRIORITY_CODE							= "PRIORITY_CODE_S";
	public static final String FIELD_INCIDENT_TIME_D						= "INCIDENT_TIME_D";
	public static final String FIELD_GLITCH_DETAILS_S						= "GLITCH_DETAILS_S";
	public static final String FIELD_COMPANY								= "COMPANY_S";
	/**
	 * The value "FnB_REV_N" is the only tag here in mixed case. Lookups must keep the lower-case
	 * "n".
	 */
	public static final String	FIELD_ROOM_REV_N							= "ROOM_REV_N";
	public static final String	FIELD_FnB_REV_N								= "FnB_REV_N";
	public static final String	FIELD_EXTRA_REV_N							= "EXTRA_REV_N";
	public static final String	FIELD_VIP								  = "VIP_S";
	public static final String 	FIELD_GUEST_LOCATION_S				      = "GUEST_LOCATION_S";
	public static final String FIELD_ISACTIVE				              = "ISACTIVE_F";
	public static final String FIELD_RES_STATUS						      = "RES_STATUS_N";
	public static final String FIELD_PREVIOUS_STAYS_N						      = "PREVIOUS_STAYS_N";
	public static final String FIELD_NUMBEROF_MONTHS_N					  = "NUMBEROF_MONTHS_N";
	public static final String FIELD_GLITCH_DESCRIPTION_S                 = "GLITCH_DESCRIPTION_S";
	public static final String FIELD_GLITCH_CALLNO_S					  = "GLITCH_CALLNO_S";
	/**
	 * "GLITCHID" has no suffix, so it is a separate tag from "GLITCHID_S" just below.
	 */
	public static final String FIELD_GLITCHID    		                  = "GLITCHID";
	public static final String FIELD_GLITCHID_S    		                  = "GLITCHID_S";
	/**
	 * The NEWGLITCH tags are separate from the plain GLITCHID ones and from FIELD_GLITCH_NUMBER.
	 */
	public static final String FIELD_NEWGLITCHID_S                        = "NEWGLITCHID_S";
	public static final String FIELD_NEWGLITCHPKID_S                      = "NEWGLITCHPKID_S";
	public static final String FIELD_ISAUDITED                            = "ISAUDITED_F";
	public static final String FIELD_ISGSR                                = "ISGSR_B";
	public static final String FIELD_ISLOGGEDIN                           = "ISLOGGEDIN_F";
	/**
	 * One average and five per-question GSR tags, Q1 to Q5, all ending in _N. GSR_MSG and
	 * GSR_DETAIL are the matching texts.
	 */
	public static final String FIELD_AVG_GSR							  = "AVG_GSR_N";
	public static final String FIELD_Q1_GSR								  = "Q1_GSR_N";
	public static final String FIELD_Q2_GSR								  = "Q2_GSR_N";
	public static final String FIELD_Q3_GSR								  = "Q3_GSR_N";
	public static final String FIELD_Q4_GSR								  = "Q4_GSR_N";
	public static final String FIELD_Q5_GSR								  = "Q5_GSR_N";
	public static final String FIELD_GUESTID    		                  = "GUESTID_S";
	public static final String FIELD_GUESTTEMPERAMENTID_S                 = "GUESTTEMPERAMENTID_S";
	public static final String FIELD_RECOVERYOPTION_S       				  = "RECOVERYOPTION_S";
	public static final String FIELD_RECOVERYOPTIONID_S       			  = "RECOVERYOPTIONID_S";
	/**
	 * APPROVEDMAXIMUMCOST_N and RECOVERYCOST_N are both _N tags. FIELD_TOTAL_RECOVERY_COST_N is a
	 * third, separate total.
	 */
	public static final String FIELD_APPROVEDMAXIMUMCOST_N				  = "APPROVEDMAXIMUMCOST_N";
	public static final String FIELD_RECOVERYCOST_N     				  = "RECOVERYCOST_N";
	public static final String FIELD_GLITCHTYPE_N     					  = "GLITCHTYPE_N";
	public static final String FIELD_GLITCHDESCRIPTIONID_S				  = "GLITCHDESCRIPTIONID_S";
	public static final String FIELD_GLITCHCLOSEREASON_S				  = "GLITCHCLOSEREASON_S";
	public static final String FIELD_GLITCHCLOSEREASONID_S				  = "GLITCHCLOSEREASONID_S";
	public static final String FIELD_GUEST_SERVICE_STATUS                 = "GUEST_SERVICE_STATUS_S";
	public static final String FIELD_GUEST_TITLE_S                        = "GUEST_TITLE_S";
	public static final String FIELD_GUEST_LOCATIONID_S                   = "GUEST_LOCATIONID_S";
	public static final String FIELD_GUEST_INHOUSE_B                      = "GUEST_INHOUSE_B";
	/**
	 * FIELD_GUEST_SOURCE repeats the value of FIELD_SOURCE, "SOURCE_S".
	 */
	public static final String FIELD_GUEST_SOURCE                         = "SOURCE_S";
	public static final String FIELD_GLITCHDATETIME_D					  = "GLITCHDATETIME_D";
	public static final String FIELD_MEMBERSHIP_LEVEL_S                   = "MEMBERSHIP_LEVEL_S";
	public static final String FIELD_MEMBERSHIP_TYPE_S                    = "MEMBERSHIP_TYPE_S";
	/**
	 * The constant name is spelled CONFERMATION, but the value is "CONFIRMATION_ID_S".
	 * FIELD_CONFIRMATION_NO_N is a separate numeric tag.
	 */
	public static final String FIELD_CONFERMATION_ID                      = "CONFIRMATION_ID_S";
	public static final String FIELD_CONFIRMATION_NO_N					  = "CONFIRMATION_NO_N";
	public static final String FIELD_SHARER_NAME_S                        = "SHARER_NAME_S";
	public static final String FIELD_CHECKIN_DATE_D                       = "CHECKIN_DATE_D";
	public static final String FIELD_CHECKOUT_DATE_D	                  = "CHECKOUT_DATE_D";
	public static final String FIELD_ALLOWED                                  = "ALLOWED_F";
	public static final String FIELD_NO_OF_JOBS                               = "NO_OF_JOBS_N";
	
	/**
	 * "FROM_DATE" has no suffix and differs from FIELD_FROM_DATE_TIME ("FROM_DATE_TIME_T").
	 */
	public static final String FIELD_FROM_DATE            = "FROM_DATE";
	

	/**
	 * Lists 17 SYNCH_ request names in a fixed order; ACTION_SYNCH_GLITCHCURRENCY is the one
	 * SYNCH_ constant left out. As an array, this field is not a compile-time constant, so its
	 * contents are read when the class loads rather than copied into callers. Code that walks it
	 * sees the entries in exactly this order, from SYNCH_LOCATION first to SYNCH_GLITCHCLOSEREASON
	 * last.
	 */
	public static final String[] AUTOSYNCCALLS = { ACTION_SYNCH_LOCATION,
		ACTION_SYNCH_COMCAT, ACTION_SYNCH_COM_TYPE,
		ACTION_SYNCH_GUESTINFO, ACTION_SYNCH_LANGUAGE,
		ACTION_SYNCH_LOGGDPPL, ACTION_SYNCH_REASONS, ACTION_SYNCH_DEPT,
		ACTION_SYNCH_STAFF, ACTION_SYNCH_LOCATIONTYPEMASTER,ACTION_SYNCH_MINIBAR_ITEM,
		ACTION_SYNCH_VIP,ACTION_SYNCH_ROOMSTATUS_MAST,ACTION_SYNCH_GLITCHRECOVERYOPTION,ACTION_SYNCH_GUESTTEMPERAMENT,ACTION_SYNCH_GLITCHDESCRIPTION,ACTION_SYNCH_GLITCHCLOSEREASON};

	/**
	 * These photo request names sit outside the ACTION_ group, so a search for ACTION_ constants
	 * will not find them.
	 */
	public static final String GET_GUEST_PHOTO    					= "GET_GUEST_PHOTO";
	public static final String GET_COUNTRY_PHOTO  					= "GET_COUNTRY_PHOTO";
	/**
	 * MOB_ALERT and MOB_EMAIL_ALERT, together with EMAIL_ALERT and GUEST_DETAIL_ALERT further
	 * down, are the contact-validation messages.
	 */
	public static final String MOB_ALERT 							= "Please Enter a Valid Phone Number";
	public static final String MOB_EMAIL_ALERT 						= "Mobile Number or Email Id should not be blank";

	//MESSAGE
	public static final int Btn_Height								= 8;
	/**
	 * Btn_Height and Btn_WID are the only int constants in the class.
	 */
	public static final int Btn_WID									= 23;
	/**
	 * From here the values are display texts rather than keys. BASE_URL ("Base URL") is the label,
	 * while CONNECTION_BASE_URL ("BASE_URL") below is an upper-case identifier-style string.
	 */
	public static final String BASE_URL 							= "Base URL";
	public static final String REMEMBER_ME 							= "Remember Me";
	/**
	 * MSG_LOG_OUT and MSG_SHIFT_END differ only in the case of "log out"/"Log Out", so an equality
	 * check treats them as different texts.
	 */
	public static final String MSG_LOG_OUT 							= "Are you sure, you want to log out?"; 
	public static final String MSG_SHIFT_END 						= "Are you sure, you want to Log Out?";
	public static final String MSG_SHIFT_START 						= "Are you sure, you want to Log In?";
	public static final String MSG_SHIFT_HEAD_START 				= "Start My Shift";
	public static final String MSG_SHIFT_HEAD_END 					= "End My Shift";
	public static final String GUEST 								= "Guest";
	public static final String BOOKING_CHANNEL 						= "Booking Channel";
	/**
	 * PA_SEARCH, PA_VIP and PA_PAX are short prefixes. Joining PA_VIP with a level of 3 gives "V -
	 * 3", and joining PA_PAX with 2 gives "PAX - 2".
	 */
	public static final String PA_SEARCH							= "(S)";
	public static final String NAME_ALERT 							= "Please enter first name or last name";
	public static final String PA_VIP 								= "V - ";
	public static final String PA_PAX 								= "PAX - ";
	public static final String SERVER_IP       						= "Server IP/URL"   ;
	public static final String USE_SSL 								= "Use SSL";
	public static final String USER_NAME 							= "User Name";
	public static final String PASSWORD 							= "Password";
	public static final String LOGOUT 								= "Logout";
	public static final String REFRESH 								= "Refresh";
	public static final String LOC_TYPE 							= "Loc. Type";
	public static final String MEM_TYPE 							= "Mem. Type";
	public static final String MEM_LEVEL 							= "Mem. Level";
	public static final String VIP 									= "VIP";
	public static final String HOUSEKEEPING 						= "Housekeeping";
	public static final String TITLE_CALLLIST 						= "Job List";
	public static final String INVALID_CONN_MODE 					= "Invalid Connection Mode";
	/**
	 * The value "DEVICE_CONNECTION_STR" is written like a key, unlike its neighbour
	 * CONNECTION_MODE, which holds readable text.
	 */
	public static final String CONNECTION_DEVICE_CONNECTION_STR 	= "DEVICE_CONNECTION_STR";
	public static final String CONNECTION_MODE 						= "Connection Mode";
	public static final String CONNECTION_BASE_URL 					= "BASE_URL";
	public static final String ALERT_MESSAGE_SERVER_ERROR 			= "Server has encountered an error, please retry";
	public static final String ALERT_MESSAGE_LOGOUT 				= "Do you want to Log out?";

	/**
	 * The "no data" texts for call history, glitch history and call details are three separate
	 * messages.
	 */
	public static final String ALERT_MESSAGE_NO_CALL_HISTORY_DATA 	= "There are no call history available";
	public static final String ALERT_MESSAGE_NO_GLITCH_HISTORY_DATA 	= "There are no glitch history available";
	public static final String ALERT_MESSAGE_NO_CALL_DETAIL_DATA 	= "There are no call details available";
	public static final String ALERT_MESSAGE_FAIL_ROOM_STATUS_POST 	= "Your request rejected";
	public static final String ALERT_MESSAGE_FAIL_MINIBAR_POST 		= "The request failed, please retry";
	/**
	 * SUCCESSFULLY_POSTED further down holds this exact text too, so either constant shows the
	 * same message.
	 */
	public static final String ALERT_MESSAGE_SUCCESS_ROOM_STATUS_POST = "Room Status Updated Successfully";
	public static final String ALERT_MESSAGE_SUCCESS_PARK_CALL_POST = "Job parked successfully";
	public static final String MINI_SUCCESSFULLY_POSTED  = "Successfully Posted";
	public static final String ALERT_MESSAGE_REFRESH_FUNCTIONALITY  = "This feature is not available in current release";
	public static final String ALERT_MESSAGE_SUCCESS_REASSIGN 		= "Job reassigned successfully";
	/**
	 * SERVER_ERROR below holds the identical text.
	 */
	public static final String SERVER_CONNECTION_ERROR 				= "Unable to Connnect to Triton Server";
	public static final String ALERT_JOB_ALREADY_REOPEN 			= "Call is already Open";
	public static final String ALERT_MESSAGE_SUCCESS_REASSIGN_CALL 	= "Call Reassigned Successfully";
	public static final String SUCCESSFULLY_POSTED = "Room Status Updated Successfully";
	public static final String ALERT_CALL_RESET_SUCESS 				= "Call Reset Successfully";
	public static final String ALERT_MESSAGE_DATE_UNORDERD 			= "Please specify a valid date";
	public static final String ALERT_ROOM_STATUS_POST 				= "Device/User doesn't have room status posting rights";
	/**
	 * MY_ALERT_RECORDS_NOT_FOUND and NO_CALLS_FOUND both hold "No Data Available", while
	 * ALERT_DATA_NOT_FOUND and MSG_DATA_UNAVIL hold different wording.
	 */
	public static final String ALERT_RECORDS_NOT_FOUND 				= "You don't have any New Jobs";
	public static final String ALERT_DATA_NOT_FOUND 				= "Data not Found";
	public static final String ALERT_CHECKIN 						= "CheckIn Alert already exist for this Guest";
	public static final String ALERT_ENTER_USER 					= "INVALID USERNAME / PASSWORD";
	public static final String ALERT_VALID_GUEST 					= "Please select a Valid Guest Name";

	public static final String ALERT_NO_GUEST_FOUND 				= "No guest found for given search criteria";
	public static final String ALERT_NO_GUEST_CALL_FOUND 			= "No guest call found for given search criteria";
	public static final String CHECK_CONNECTION_ERROR 				= "Please check your internet settings";
	public static final String CONNECTIVITY_MESSAGE 				= "Application closed.Please check your internet connectivity";
	/**
	 * CONNECTION_ERROR and TEXT_MSG_NETWORK_FAILURE differ only in the case of "error"/"Error".
	 */
	public static final String CONNECTION_ERROR 					= "Connection error, Please retry";
	public static final String TEXT_MSG_NETWORK_FAILURE 			= "Connection Error, please retry";
	public static final String TEXT_MSG_IDLETIMEOUT 				= "This session has been timed out";
	public static final String TEXT_ACESS_DENIED 					= "Insufficient Access Rights";
	/**
	 * SESSION_LOGGED_OUT explains a forced logout, separate from TEXT_MSG_IDLETIMEOUT for an idle
	 * session.
	 */
	public static final String SESSION_LOGGED_OUT 					= "You have been Logged Out as another user logged in with the same ID";
	/**
	 * The failure texts line up with the console operations: registration, reassign, reopen,
	 * reset, park and close.
	 */
	public static final String CALL_REG_FAILED 						= "Call registration failed";
	public static final String CONSOLE_REASSIGN_CALL_FAIL 			= "Reassign call failed";
	public static final String REOPEN_CALL_FAIL 					= "Reopen call failed";
	public static final String RESET_CALL_FAIL 						= "Reset Call failed";
	public static final String PARK_CALL_FAIL 						= "Park call failed";
	public static final String CLOSE_CALL_FAIL 						= "Close Call failed";
	public static final String MSG_PARK_SUCESS 						= "Call Parked Successfully";
	public static final String GLITCH_CLOSE 						= "Glitch Closed Successfully";
	/**
	 * ALERT_ALREADY_CLOSE, ALERT_ALREADY_REOPEN, ALERT_ALREADY__CLOSE and ALERT_JOB_ALREADY_REOPEN
	 * are four distinct texts. ALERT_ALREADY__CLOSE's name has a double underscore.
	 */
	public static final String ALERT_ALREADY_CLOSE 					= "Call already closed";
	public static final String ALERT_ALREADY_REOPEN 				= "Call already reopened";
	public static final String ALERT_ALREADY__CLOSE 				= "Already Closed";
	public static final String CATEGORY 							= "Category";
	public static final String CATEGORY_ALERT 						= "Please select a Call Description";
	public static final String DESCRIPTION 							= "Description";
	public static final String ASSIGN_TO 							= "Assign to";
	public static final String REQUESTED_BY 						= "Requested by";
	public static final String MOBILE 								= "Mobile"; 
	public static final String VIP_LEVEL 							= "VIP Level";
	public static final String HOME 								= "Home";
	public static final String EMAIL 								= "Email";
	public static final String FAX 									= "Fax";
	public static final String LOCATION_TYPE 						= "Location Type";
	public static final String LOCATION 							= "Location";
	public static final String STAFF_MSG 							= "Selected staff is already assigned to the same call, please select another staff";
	public static final String UPDATE 								= "Update";
	public static final String CLOSE 								= "Close";
	public static final String CLEAR 								= "Clear";
	public static final String RESET 								= "Reset";
	public static final String SEARCH 								= "Search";
	public static final String UNDO_FILTER 							= "Undo-filter";
	/**
	 * "DEFAULT" is upper case, unlike the surrounding button labels, so it reads as a marker
	 * value.
	 */
	public static final String DEFAULT 								= "DEFAULT";
	/**
	 * The message about an open call is OPENCALLS. It is unrelated to the OPEN_REMARKS label just
	 * below it.
	 */
	public static final String OPENCALLS 							= "You have an Open Call, Please Re-assign and Try Again";
	public static final String OPEN_REMARKS 						= "Open Remarks";
	public static final String CLOSED_REMARKS 						= "Closed Remarks";
	public static final String FILTER 								= "Filter";
	public static final String VIEW 								= "View";
	public static final String SAVE 								= "Save";
	public static final String DELETE 								= "Delete";
	public static final String PICK_UP 								= "Pickup";
	public static final String LAUNCH_CAMERA 						= "Launch Camera";
	public static final String VIEW_DETAIL 							= "View Details";
	public static final String MSG_SELECT_PHOTO 					= "Select photo to upload";
	/**
	 * MSG_INVALID_* texts cover one field each: remark, notes, reason, address, group, company,
	 * booking, source, last and first name, detail and title.
	 */
	public static final String MSG_FORMAT_NOT_SUPPORTED 			= "File format not supproted";
	public static final String MSG_PLEASE_WAIT 						= "Please Wait...";
	public static final String MSG_INVALID_REMARK 					= "Invalid remark";
	public static final String MSG_INVALID_NOTES 					= "Invalid notes";
	public static final String MSG_INVALID_REASONS 					= "Invalid reason";
	public static final String MSG_INVALID_ADDRESS 					= "Invalid address";
	public static final String MSG_INVALID_GROUP 					= "Invalid group";
	public static final String MSG_INVALID_COMPANY 					= "Invalid company";
	public static final String MSG_INVALID_BOOKING 					= "Invalid booking";
	public static final String MSG_INVALID_SOURCE 					= "Invalid source";
	public static final String MSG_INVALID_L_NAME 					= "Invalid last name";
	public static final String MSG_INVALID_F_NAME 					= "Invalid first name";
	public static final String MSG_INVALID_DETAIL 					= "Invalid detail";
	public static final String MSG_INVALID_TITLE 					= "Invalid title";
	public static final String SOURCE_IP 							= "Source IP";
	public static final String SOURCE_PORT 							= "Source Port";
	public static final String SOURCE 								= "Source";

	//UI  LABELS------------->
	public static final String HOME_ 								= "Home #";
	/**
	 * HOME_ and MOBILE_ add " #" to the plain HOME and MOBILE labels; the trailing underscore in
	 * each name marks that variant.
	 */
	public static final String MOBILE_ 								= "Mobile #";
	public static final String GLITCH_MENU_REOPEN 					= "Reopen";
	public static final String GLITCH_MENU_RECOVER 					= "Recover";
	public static final String GLITCH_MENU_INVESTIGATE 				= "Investigate";
	public static final String GROUP_NAME 							= "Group Name";
	public static final String COMPANY 								= "Company";
	/**
	 * The GLITCH_SB_ texts begin with two spaces, like SB_GST_NAME and SB_CHECKIN_TIME. The spaces
	 * are part of each value, so an exact match must include them.
	 */
	public static final String GLITCH_SB_TIMEIN 					= "  Updated time";
	public static final String GLITCH_SB_INCIDENTLOCATION 			= "  Incident Location";
	public static final String GLITCH_SB_STATUS 					= "  Status";
	public static final String FIRSTNAME 							= "First Name";
	public static final String LASTNAME 							= "Last Name";
	public static final String GUEST_NAME 							= "Guest Name";
	public static final String GUEST_ALERT 							= "Please Select a Guest Name";
	public static final String VIEW_GUEST_HISTORY 					= "View Guest History";
	public static final String GD_CHKIN 							= "Checked in date";
	public static final String GD_CHKOUT 							= "Checked out date";
	public static final String GD_LOG_DT 							= "Logged Time";
	public static final String GD_INCIDENT_DT 						= "Incident Time";
	public static final String SUBMIT_FAILED 						= "Submit failed";
	public static final String PRE_ARRIVAL 							= "Pre-Arrivals";
	public static final String SCREEN_FONT 							= "Font";
	/**
	 * The PRE_A_ titles use "Pre-Arrivals | <view>". IMP, VIP, All and F end with a trailing
	 * space, while Detail does not.
	 */
	public static final String PRE_A_DETAIL 						= "Pre-Arrivals | Detail";
	public static final String PRE_A_IMP 							= "Pre-Arrivals | IMP ";
	public static final String PRE_A_VIP 							= "Pre-Arrivals | VIP ";
	public static final String PRE_A_ALL 							= "Pre-Arrivals | All ";
	public static final String PRE_A_FILTER 						= "Pre-Arrivals | F ";
	public static final String EXP_TO_ATTEND 						= "Exp. to attend";
	public static final String NO_PREVIOUS_STAYS 					= "Prev. stays";
	/**
	 * GD_ROOM_RATE and ROOM_RATE hold the same "Room rate".
	 */
	public static final String GD_ROOM_RATE 						= "Room rate";
	public static final String ROOM_RATE 							= "Room rate";
	public static final String GD_GN 								= "Guest name";
	public static final String GD_LOGGED_BY 						= "Logged By";
	public static final String GD_STAFF_INVOLVED 					= "Staff Involved";
	public static final String GD_G_LOC 							= "Guest Location";
	public static final String GD_TEMP 								= "Temperament";
	public static final String GD_TP_GUEST 							= "Type of Guest";
	public static final String GD_PREV_GLITCH 						= "Prev. Glitches";
	public static final String GD_NO_STAYS 							= "No of Stays";
	public static final String GD_ATTACHMENT 						= "Attachments";
	/**
	 * RANGE ends with a space, so appending "7" gives "Range 7".
	 */
	public static final String RANGE 								= "Range ";
	public static final String GD_DETAIL 							= "Details";
	public static final String GD_TOTLE_RECOVERY_COST 				= "Recovery Cost";
	public static final String GLITCH_SB_GUESTTYPE 					= "  Guest Type";
	public static final String GLITCH_REGISTRATION 					= "Glitch Registration";
	public static final String GLITCH_SB_DEPARTMENT 				= "  Department";
	public static final String GLITCH_CONSOLE_INVESTIGATE 			= "Glitch Console | Investigate";
	public static final String GLITCH_CONSOLE_RECOVERY 				= "Glitch Console | Recovery";
	public static final String GLITCH_NUMBER 						= "Glitch Number";
	public static final String LOCATION_ALERT 						= "Please select a Location";
	public static final String DESCRIPTION_ALERT 					= "Please select a Call Description";
	public static final String G_DESCRIPTION_ALERT 					= "Please select a Description";
	public static final String DEPARTMENT_ALERT 					= "Please Select a Department";
	public static final String STAFF_ALERT 							= "Please select a Staff Name";
	public static final String RECOVERY_ALERT 						= "Please select recovery option!";
	public static final String RECOVERY_AMOUNT 						= "Recovery Amount";
	public static final String RECOVERY_OPTIONS 					= "Recovery Options";
	public static final String RESERVATION_COMMENTS 				= "Reservation Comments";
	public static final String RES_COMMENTS 						= "Res Comments";
	public static final String PROF_COMMENTS 						= "Prof Comments";
	public static final String PROFILE 								= "Profile";
	public static final String RESERVATION 							= "Reservation";
	public static final String SPECIAL_RES 							= "Specials Res. Pref";
	public static final String G_PREF 								= "Guest Preferences";
	public static final String G_REG_IN_HOUSE 						= "In-House";
	public static final String VISITOR 								= "Visitor";
	public static final String JOB_TITLE 							= "Job Title";
	public static final String FLIGHT 								= "Flight #";
	public static final String FLIGHT_TIME 							= "Flight Time";
	public static final String EMAIL_INFO 							= "Email to";
	public static final String SMS_INFO 							= "SMS info";
	/**
	 * MORE_PHOTO ends with a space after "+Photo".
	 */
	public static final String MORE_PHOTO 							= "+Photo ";
	public static final String F_L_NAME_ALERT 						= "Please enter the First or Last Name";
	public static final String IMP_GST_SETTING 						= "IMP Guest Setting";
	public static final String GSR_MSG 								= "There is no GSR Data";
	public static final String GSR_DETAIL 							= "GSR Details";
	public static final String GLITCH_CONFIRMATION 					= "Glitch Confirmation";
	public static final String SELECT_ROOM 							= "Please select room!";
	public static final String SELECT_NEW_STATUS 					= "Please select the updated Status";
	public static final String STAFF_MSG_FILL 						= "Please select a Staff Name";
	public static final String FROM 								= "From";
	public static final String TO 									= "To";
	/**
	 * FIELD_MSG is a prompt text, "Please Enter Remarks", not a message tag, despite its FIELD_
	 * prefix.
	 */
	public static final String FIELD_MSG 							= "Please Enter Remarks";
	/**
	 * ROOM_STATUS_POSTING and ROOM_STATUS both hold "Room Status".
	 */
	public static final String ROOM_STATUS_POSTING 					= "Room Status";
	public static final String Mini_bar 							= "Minibar";
	public static final String Mini_bar_item 						= "Mini Bar Item";
	public static final String ROOM_STATUS 							= "Room Status";
	public static final String CALL_REGISTRATION 					= "Call Registration";
	public static final String GLITCH_CONSOLE_CLOSE 				= "Glitch Console | Close";
	public static final String GLITCH_CONSOLE_OPEN 					= "Glitch Console | Open";
	public static final String GLITCH_CONSOLE_ALL 					= "Glitch Console | All";
	public static final String GLITCH_CONSOLE_FILTER 				= "Glitch Console | Filter";
	public static final String ROOM_HISTORY 						= "Room History";
	public static final String CALL_HISTORY 						= "Call History";
	public static final String CALL_DETAIL 							= "Call Details";
	public static final String GLITCH_HISTORY 						= "Glitch History";
	public static final String GLITCH_DETAIL 						= "Glitch Details";
	public static final String GUEST_DETAILS 						= "Guest Details";
	public static final String QUICK_CALL 							= "Quick Call Registration";
	public static final String ROOM_NO 								= "Room Number";
	public static final String SUB 									= "Subject";
	public static final String SHARE_NAME 							= "Sharer Name";
	public static final String ADDRESS 								= "Address";
	public static final String NOTES 								= "Notes";
	public static final String TURN_DOWN 							= "Turn down";
	public static final String TURN_DOWN_COMP 						= "Turn down completed";
	public static final String DUPLICATE 							= "Duplicate";
	public static final String TURN_DOWN_REQ 						= "Turn down required";
	public static final String INSPECTED 							= "Inspected";
	public static final String EXTRA_TIME_MSG 						= "Extra time";
	public static final String ENTER_QUANTITY 						= "Please enter valid quantity";
	public static final String ITEM_ALREADY_ADDED 					= "Item already added";
	public static final String QUANTITY 							= "Qty";
	public static final String NONE 								= "None";
	public static final String QUEUE_ROOMS 							= "Queue Rooms";
	public static final String ROOMS_IN_QUEUE 						= "Rooms in queue";
	public static final String DIRTY 								= "Dirty";
	public static final String CLEAN 								= "Clean";
	public static final String VACANT 								= "Vacant";
	public static final String OCCUPIED 							= "Occupied";
	public static final String OUT_OF_ORDER 						= "Out of Order";
	public static final String OUT_OF_SERVICE 						= "Out of service";
	public static final String STATUS 								= "Status";
	public static final String SELECT_ONE_ITEM 						= "Please select the Item";
	public static final String SELECT_STAFF 						= "Must select staff!";
	public static final String STAFF 								= "Staff";
	public static final String ROOM_ACTIVITY_OOS 					= "Room Activity | OOS";
	public static final String ROOM_ACTIVITY_OOO 					= "Room Activity | OOO";
	public static final String ITEM_DELETED 						= "Item deleted sucessfully";
	public static final String ITEM_MSG 							= "Please Select a Valid Item";
	public static final String DAILY_RATES 							= "Daily Rates";
	public static final String CURRENT_STATUS 						= "Current Status";
	public static final String NEW_STATUS 							= "New Status";
	public static final String HISTORY 								= "History";
	public static final String TIME_ALERT 							= "Please Enter the Extra Time Required";
	public static final String DATE_TIME 							= "Date & Time";
	public static final String DATE 								= "Date";
	public static final String DAYS 								= "day(s)";
	public static final String YESTERDAY 							= "Yesterday";
	public static final String ENTER_VALID_DATE_MSG 				= "Please Select a Valid Date Range";
	public static final String ENTER_VALID_DAYS 					= "Please Enter the Number of Days";
	public static final String TROOM_VACCANT 						= "Total number of Vacant Rooms";
	public static final String TROOM_SOLD 							= "Total number of rooms sold for the day";
	public static final String LABEL_NAME 							= "Label Name";
	/**
	 * The V_ texts carry two, four or seven leading spaces, and each count is part of its value.
	 */
	public static final String V_ALL 								= "  View - All";
	public static final String V_RR 								= "    View - Room Revenue";
	public static final String V_VIP_ONLY 							= "  View - VIP Only";
	public static final String V_IMP 								= "  View - IMP";
	public static final String V_REVPAR 							= "    View - RevPar";
	public static final String V_ADR 								= "    View - ADR";
	public static final String V_OCC 								= "    View - Occupancy";
	public static final String V_LW_DATAVIEW 						= "       LW Data View";
	public static final String V_LW_DATA_COMPITOR 					= "       LW Competitor Data";
	public static final String V_CW_DATAVIEW 						= "       CW Data View";
	public static final String V_CW_DATA_COMPITOR 					= "       CW Competitor Data";
	public static final String V_DATAGRID 							= "    View - Data grid";
	public static final String ENTER_VALID_DATE 					= "Enter valid from date!";
	public static final String ENTER_VALID_TIME 					= "Enter valid from time!";
	public static final String VALID_TEXT 							= "Invalid text !";
	public static final String CALL_CONFIRMATION 					= "Call Confirmation";
	public static final String SERVER_ERROR 						= "Unable to Connnect to Triton Server";
	public static final String MSG_DATA_UNAVIL 						= "No data available";
	public static final String MSG_FILL_ATLEAST_ONE 				= "Please enter field";
	/**
	 * MSG_OR is the bare word "OR", shown between alternative inputs, for example with
	 * MSG_FILL_ATLEAST_ONE.
	 */
	public static final String MSG_OR 								= "OR" ;
	public static final String MSG_INVALID_FIELD 					= "Please enter atleast two character";
	public static final String SELECT_ONE_FIELD 					= "Please Select Atleast One Search Parameter";
	public static final String PHONE 								= "Phone(Resi)";
	public static final String RATE_CODE 							= "Rate Code";
	public static final String TIME 								= "Time";
	public static final String STAFF_NAME 							= "Staff Name";
	public static final String CONN_STR 							= "Conn Str";

	public static final String GATEWAY_IP	 						= "Gateway IP";
	public static final String GATEWAY_PORT	 						= "Gateway Port";
	public static final String GATEWAY_APN	 						= "Gateway APN";

	public static final String INCIDENT_LOCATION 					= "Incident Location";
	public static final String TIME_LEFT 							= "Time Left";
	public static final String EXTRA_REVENUE 						= "Extra Revenue";
	public static final String F_B_REVENUE 							= "F&B Revenue";
	public static final String ROOM_REVENUE 						= "Room Revenue";

	/**
	 * Screen titles follow "<screen> | <view>", and the (F) variants below insert "(F)" after the
	 * screen name. MY_JOB_PARK_F drops the space before the bar ("My Jobs(F)| Park"), so it does
	 * not follow the exact pattern.
	 */
	public static final String RHC_RESET 							= "Room History Calls | Reset";
	public static final String RHC_REOPEN 							= "Room History Calls | Reopen";
	public static final String RHC_REASSIGN 						= "Room History Calls | Reassign";
	public static final String RHC_PARK 							= "Room History Calls | Park";
	public static final String RHC_CLOSE 							= "Room History Calls | Close";
	public static final String RHC_OPEN 							= "Room History Calls | Open";
	public static final String RHC_ALL 								= "Room History Calls | All";
	public static final String RHC_SEARCH 							= "Room History Calls | Filter";
	public static final String RHC_UNS 								= "Room History Calls | UNS";
	public static final String RHC_SNL 								= "Room History Calls | SNL";
	public static final String GH_RESET 							= "Guest History | Reset";
	public static final String GH_REOPEN 							= "Guest History | Reopen";
	public static final String GH_REASSIGN 							= "Guest History | Reassign";
	public static final String GH_PARK 								= "Guest History | Park";
	public static final String GLITCH_CONSOLE_REOPEN 				= "Glitch Console | Reopen";
	
	public static final String GH_CLOSE 							= "Guest History | Close";
	public static final String GH_OPEN 								= "Guest History | Open";
	public static final String GH_ALL 								= "Guest History | All";
	public static final String GH_SEARCH 							= "Guest History | Filter";
	public static final String GH_UNS 								= "Guest History | UNS";
	public static final String GH_SNL 								= "Guest History | SNL";
	public static final String CONSOLE_RESET 						= "Console | Reset";
	public static final String CONSOLE_REOPEN 						= "Console | Reopen";
	public static final String CONSOLE_REASSIGN 					= "Console | Reassign";
	public static final String CONSOLE_PARK 						= "Console | Park";
	public static final String CONSOLE_CLOSE 						= "Console | Close";
	public static final String SEND 								= "Send";
	public static final String ADD 									= "Add";

	/**
	 * The (F) console, my-jobs, guest-history, glitch-console, room-history and escalated titles
	 * mirror the plain ones in the blocks after them.
	 */
	public static final String CONSOLE_UNS_F 						= "Console(F) | UNS";
	public static final String CONSOLE_SNL_F 						= "Console(F) | SNL";
	public static final String CONSOLE_PARK_F 						= "Console(F) | Park";
	public static final String CONSOLE_OPEN_F 						= "Console(F) | Open";
	public static final String CONSOLE_CLOSE_F 						= "Console(F) | Close";
	public static final String CONSOLE_ALL_F 						= "Console(F) | All";

	public static final String MY_JOB_UNS_F 						= "My Jobs(F) | UNS";
	public static final String MY_JOB_SNL_F 						= "My Jobs(F) | SNL";
	public static final String MY_JOB_PARK_F 						= "My Jobs(F)| Park";
	public static final String MY_JOB_OPEN_F 						= "My Jobs(F) | Open";
	public static final String MY_JOB_CLOSE_F 						= "My Jobs(F) | Close";
	public static final String MY_JOB_ALL_F 						= "My Jobs(F) | All";

	public static final String GH_UNS_F 							= "Guest History(F) | UNS";
	public static final String GH_SNL_F 							= "Guest History(F) | SNL";
	public static final String GH_PARK_F 							= "Guest History(F) | Park";
	public static final String GH_OPEN_F 							= "Guest History(F) | Open";
	public static final String GH_CLOSE_F 							= "Guest History(F) | Close";
	public static final String GH_ALL_F 							= "Guest History(F) | All";

	public static final String GLITCH_CONSOLE_OPEN_F 				= "Glitch Console(F) | Open";
	public static final String GLITCH_CONSOLE_CLOSE_F 				= "Glitch Console(F) | Close";
	public static final String GLITCH_CONSOLE_ALL_F 				= "Glitch Console(F) | All";

	public static final String RHC_SNL_F 							= "Room History Calls(F) | SNL";
	public static final String RHC_PARK_F 							= "Room History Calls(F) | Park";
	public static final String RHC_UNS_F 							= "Room History Calls(F) | UNS";
	public static final String RHC_OPEN_F 							= "Room History Calls(F) | Open";
	public static final String RHC_CLOSE_F 							= "Room History Calls(F) | Close";
	public static final String RHC_ALL_F 							= "Room History Calls(F) | All";

	public static final String ESCALATED_UNS_F 						= "Escalated Calls(F) | UNS";
	public static final String ESCALATED_SNL_F 						= "Escalated Calls(F) | SNL";
	public static final String ESCALATED_PARK_F 					= "Escalated Calls(F) | Park";

	public static final String ESCALATED_CLOSE_F 					= "Escalated Calls(F) | Close";
	public static final String ESCALATED_OPEN_F 					= "Escalated Calls(F) | Open";
	public static final String ESCALATED_ALL_F 						= "Escalated Calls(F) | All";

	public static final String MY_JOB_UNS 							= "My Jobs | UNS";
	public static final String MY_JOB_SNL 							= "My Jobs | SNL";
	public static final String MY_JOB_RESET 						= "My Jobs | Reset";
	public static final String MY_JOB_REOPEN 						= "My Jobs | Reopen";
	public static final String MY_JOB_REASSIGN 						= "My Jobs | Reassign";
	public static final String MY_JOB_PARK 							= "My Jobs | Park";
	public static final String MY_JOB_OPEN 							= "My Jobs | Open";
	public static final String MY_JOB_CLOSE 						= "My Jobs | Close";
	public static final String MY_JOB_ALL 							= "My Jobs | All";
	public static final String TITLE_MYCALL 						= "My Jobs";
	public static final String CONSOLE_UNS 							= "Console | UNS";
	public static final String CONSOLE_SNL 							= "Console | SNL";
	public static final String CONSOLE_OPEN 						= "Console | Open";
	public static final String CONSOLE_ALL 							= "Console | All";
	public static final String CONSOLE_FILTER 						= "Console | Filter";
	public static final String ESCALATED_UNS 						= "Escalated Calls | UNS";
	public static final String ESCALATED_SNL 						= "Escalated Calls | SNL";
	public static final String ESCALATED_CLOSE 						= "Escalated Calls | Close";
	public static final String ESCALATED_OPEN 						= "Escalated Calls | Open";
	public static final String ESCALATED_ALL 						= "Escalated Calls | All";
	public static final String ESCALATED_PARK 						= "Escalated Calls | Park";
	public static final String ESCALATED_REASSIGN 					= "Escalated Calls | Reassign";
	public static final String ESCALATED_RESET 						= "Escalated Calls | Reset";
	public static final String ESCALATED_REOPEN 					= "Escalated Calls | Reopen";
	public static final String POPUP_VIEW_DETAIL 					= "View Detail";
	/**
	 * Both this and NO_CALLS_FOUND hold "No Data Available".
	 */
	public static final String MY_ALERT_RECORDS_NOT_FOUND = "No Data Available";
	public static final String NO_CALLS_FOUND 						= "No Data Available";
	public static final String GSR 									= "GSR";
	public static final String MRT 									= "MRT";
	public static final String ATC 									= "ATC";
	public static final String AUDITOR 								= "Auditor";
	public static final String REMARKS 								= "Remarks";
	public static final String COMPITITOR_DATAVIEW 					= "Competitor Data View";
	public static final String DATAVIEW 							= "Data View";
	public static final String TITLE 								= "Title";
	public static final String ADDED_BY 							= "Added by";
	public static final String CANCEL 								= "Cancel";
	public static final String OK 									= "Ok";
	/**
	 * The MYALERT_ titles follow "My Alerts | <source>". The escalation one is spelled
	 * "Escallation", and any match must use that spelling.
	 */
	public static final String MYALERT_ALL 							= "My Alerts | All";
	public static final String MYALERT_BMS 							= "My Alerts | BMS";
	public static final String MYALERT_CALL 						= "My Alerts | Call";
	public static final String MYALERT_PMS 							= "My Alerts | PMS";
	public static final String MYALERT_FAS 							= "My Alerts | FAS";
	public static final String MYALERT_ESCALATION 					= "My Alerts | Escallation";
	public static final String TITLE_MYALERT 						= "My Alerts";
	public static final String TITLE_MYALERT_DETAIL 				= "Alert Details";
	public static final String CALL_NUMBER 							= "Call Number";
	public static final String CURRENTWEEK 							= "Current Week";
	public static final String LASTWEEK 							= "Last Week";
	public static final String EMAIL_TO 							= "Email to";
	public static final String SMS_TO 								= "SMS to";
	/**
	 * LAST_WEEK and LASTWEEK both hold "Last Week". EMAIL_TO and EMAIL_INFO both hold "Email to".
	 */
	public static final String LAST_WEEK 							= "Last Week";
	public static final String CURRENT_MONTH 						= "Current Month";
	public static final String LAST_MONTH 							= "Last Month";
	public static final String SETTING_MSG							= "Please enter the settings";
	public static final String PREFERENCES 							= "Preferences";
	public static final String RE_SYNCH_AT_LOGIN 					= "Re-Sync at Login";
	public static final String TRITON_CLIENT_VERSION 				= "Triton Client Version";
	public static final String ROOM_TYPE 							= "Room Type";
	public static final String GLITCH_GUEST_TYPE 					= "Guest Type";
	public static final String WAP_SETTING 							= "Wap setting";
	public static final String WAP_SETTING_SAVED 					= "WAP setting saved!";
	public static final String AUTOMATIC 							= "Automatic";
	public static final String MANUAL 								= "Manual";
	public static final String NEXT 								= "Next";
	public static final String PREVIOUS 							= "Previous";
	public static final String PREM 								= "Prem";
	public static final String STAFF_BUSY 							= "Staff Busy/Not on Duty/Parked";
	public static final String DEPARTMENT 							= "Department";
	public static final String PRIORITY 							= "Priority";
	/**
	 * SB ("Sort By") heads the SB_ entries below, each of which starts with two spaces.
	 */
	public static final String SB 									= "Sort By";
	public static final String UNASSIGNED = "Unassigned";
	public static final String ASSIGNED = "Assigned";
	public static final String REASON_ALERT = "Please select reason";
	public static final String PHOTO_UPLOAD = "Photo Upload";

	// -- Sort By -- //
	public static final String SB_GST_NAME = "  Guest Name";
	public static final String SB_LOCATION = "  Location";
	public static final String SB_COMPANY = "  Company";
	public static final String SB_GRP_NAME = "  Group Name";

	// -- Dialog Message -- //
	public static final String STAFF_LOGIN = "Login Successful";
	public static final String ALREADY_LOGIN = "You are already Logged In";
	public static final String ALREADY_LOGOUT = "You are already Logged Out";
	public static final String STAFF_LOGOUT = "Logout Successful";
	public static final String CALL_REG_TIME = "Call Reg Time";
	public static final String CHECKIN_ALERT = "Check-In Alert";
	public static final String CHECKON_ALERT = "Set Check in Alert";

	// -- Room History Sort By -- //
	public static final String CHECKIN = "CkeckIn Date";
	public static final String CHECKOUT = "CheckOut Date";
	/**
	 * SB_CHECKIN_TIME has the two leading spaces of the sort options, while CHECKIN and CHECKOUT
	 * do not.
	 */
	public static final String SB_CHECKIN_TIME = "  Check in Time";
	public static final String TITLE_CONSOLE_DETAIL = "Console Call Details";
	public static final String GUEST_DETAIL_ALERT = "Please enter atleast one contact details";
	
	public static final String NO = "No";
	public static final String YES = "Yes";
	public static final String ITEMS = "Items";
	public static final String DETAILS = "Details";
	public static final String REASON = "Reason";
	public static final String PARK = "Park";
	/**
	 * PARK_MSG pairs with the REOPEN_DATE and REOPEN_TIME labels and the FIELD_PARKING_REOPEN_DATE
	 * and FIELD_PARKING_REOPEN_TIME tags.
	 */
	public static final String PARK_MSG = "Selected date/time should not be less than the current date/time";
	public static final String REOPEN_DATE = "Reopen Date";
	public static final String REOPEN_TIME = "Reopen Time";
	/**
	 * This FIELD_ constant sits among the texts and holds "OPERATION_S", the same as
	 * FIELD_OPERATION_S.
	 */
	public static final String FIELD_GUEST_OPERATION = "OPERATION_S";
	public static final String REGISTER = "Register";
	
	
	public static final String ALERT_ENTER_SETTING 						= "Please enter settings";
	public static final String EMAIL_ALERT 							= "Please Enter a Valid E-mail Address";
	/**
	 * CONF is the short label "Conf #", and CONF_NO is the long form "Confirmation Number".
	 */
	public static final String CONF 								= "Conf #";	
	public static final String CONF_NO 																	= "Confirmation Number";
	 public static final String ENTER_VALID_ADDRESS 						= "Please enter a Valid Address";

	public static final String FIELD_CATEGORYID 	= "CATEGORYID_S";
	/**
	 * "MASKZEROTIME" is a preference key with no SETTING_ text in its value, unlike
	 * SETTING_RESYNC.
	 */
	public static final String SETTING_MASKZEROTIME = "MASKZEROTIME";	
	public static final String LAST = "Last";
	public static final String VERSION = "2.6.0.82";
	
}
