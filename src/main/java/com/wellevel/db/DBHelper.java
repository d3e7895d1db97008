/*
 * Static helpers that read and write a local SQLite store of synchronised hotel data: staff,
 * departments, guests, calls, glitches, locations, whiteboard posts, settings and sequence
 * numbers. The caller passes the SQLiteDatabase into each call, and the class keeps no connection
 * of its own. Sync writers take a positional String[] record, build ContentValues from fixed
 * indexes and apply an insert, a delete-then-insert, an update or a delete, chosen by an operation
 * code inside the record. Readers run a query, walk the Cursor and copy rows into message objects,
 * arrays or lists. Many name, guest and settings fields pass through Encrypt and Decrypt, which
 * wrap TrippleDes with one static key. Most of these switch on AppSettings.getENCRYPTION()
 * equalling "Y" ignoring case, so a value written under one setting of that flag must be read
 * under the same setting.
 */
package com.wellevel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.wellevel.helper.DateUtils;
import com.wellevel.helper.TrippleDes;
import com.wellevel.message.AppSettings;
import com.wellevel.message.Attachmentdata;
import com.wellevel.message.GetCalls;
import com.wellevel.message.GetGlitchList;
import com.wellevel.message.GuestInfo;
import com.wellevel.message.IMPSetting;
import com.wellevel.message.ListItems;
import com.wellevel.message.Settings;
import com.wellevel.message.WBAccessRights;
import com.wellevel.message.WhiteboardPost;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds no instance state; ENCRYPTION_KEY is the only field. Methods that test db for null return
 * "", null, 0, false, -100 or do nothing instead of touching the database.
 */
public class DBHelper {

	/**
	 * Shared by Encrypt and Decrypt. Anything stored with one key can only be read back with the
	 * same key; when TrippleDes.decrypt throws, Decrypt yields the empty string.
	 */
	private static String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

	/**
	 * Returns the department's name only when a WhiteBoardDepartmentRights row for that department
	 * has column rightName equal to wbRight. For example, rightName "canAdd" keeps the row only if
	 * its canAdd value equals wbRight. If nothing matches, or db is null, the result is "".
	 */
	public static String getDeptName(String DeptId, String wbRight, String rightName,
			SQLiteDatabase db) {

		if (db == null)
			return "";
		String deptName = "";

		// rightName is spliced into the SQL as a column name because placeholders can bind only
		// values, so callers must pass a real column of WhiteBoardDepartmentRights. The two ids
		// are bound through the ? placeholders.
		String where = "SELECT SYNCH_DEPT.deptName " + "FROM "
				+ "SYNCH_DEPT,WhiteBoardDepartmentRights "
				+ "where SYNCH_DEPT.deptId = ? and "
				+ "WhiteBoardDepartmentRights.deptId = SYNCH_DEPT.deptId and "
				+ "WhiteBoardDepartmentRights." + rightName + "=?";
		Cursor cursor = db.rawQuery(where, new String[] {
				String.valueOf(DeptId), String.valueOf(wbRight) });

		if (cursor != null) {

			// Only the first matching row is read; with no match deptName keeps its initial "".
			if (cursor.moveToFirst()) {

				int namecol = cursor.getColumnIndex("deptName");

				deptName = cursor.getString(namecol);

			}
			cursor.close();

		}

		return deptName;
	}
	
	/**
	 * Builds "first last" from SYNCH_STAFF for the given staffId. The two parts are decrypted when
	 * the encryption flag is "Y", which mirrors how updatestaffRecords stores them. An unknown id
	 * or a null db gives "".
	 */
	public static String getStaffName(String StaffId, SQLiteDatabase db) {

		if (db == null)
			return "";
		String staffName = "";

		String where = "SELECT firstName,lastName FROM "
				+ "SYNCH_STAFF where SYNCH_STAFF.staffId = ?";

		Cursor cursor = db.rawQuery(where, new String[] { String.valueOf(StaffId) });

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				int firstNameCol = cursor.getColumnIndex("firstName");
				int lastNameCol = cursor.getColumnIndex("lastName");

				String firstName = cursor.getString(firstNameCol);
				String lastName = cursor.getString(lastNameCol);
				// The flag is read on every call rather than cached, so a change to AppSettings
				// takes effect on the next lookup. A null flag is handled like any value other
				// than "Y".
				String encryption = AppSettings.getENCRYPTION();
				if (encryption != null) {
					if (encryption.equalsIgnoreCase("Y")) {
						// If decryption of a part fails, Decrypt returns "", so the result can be
						// just the separating space.
						String fn = Decrypt(firstName);
						String ln = Decrypt(lastName);
						staffName = staffName + fn + " " + ln;
					}else{
						staffName = staffName + firstName + " " + lastName;
					}
				}else{
					staffName = staffName + firstName + " " + lastName;
				}

			}
			cursor.close();

		}

		return staffName;
	}
	/**
	 * Reverse lookup of getDeptName: finds the id by exact department name. If several departments
	 * share a name, the first row the query returns wins.
	 */
	public static String getDeptId(String deptName, SQLiteDatabase db) {

		if (db == null)
			return "";

		String deptId = "";

		String where = "SELECT SYNCH_DEPT.deptId FROM SYNCH_DEPT "
				+ "where SYNCH_DEPT.deptName = ?";
		Cursor cursor = db.rawQuery(where, new String[] { String.valueOf(deptName) });

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				int idcol = cursor.getColumnIndex("deptID");

				deptId = cursor.getString(idcol);

			}
			cursor.close();

		}

		return deptId;
	}

	/**
	 * Lists every department id from SYNCH_DEPT, sorted by department name. A null db gives an
	 * empty list rather than null.
	 */
	public static ArrayList<String> getDeptIds(SQLiteDatabase db) {

		ArrayList<String> deptIds = new ArrayList<String>();

		if (db == null) {

			return deptIds;

		}

		String where = "SELECT deptId FROM SYNCH_DEPT ORDER BY deptName ASC";
		Cursor cursor = db.rawQuery(where, null);

		if (cursor != null) {

			// The first row is read before the loop because moveToFirst has already positioned the
			// cursor. moveToNext then walks the remaining rows until it returns false.
			if (cursor.moveToFirst()) {

				int deptIdIndex = cursor.getColumnIndex("deptID");
				String deptId = cursor.getString(deptIdIndex);
				deptIds.add(deptId);

				while (cursor.moveToNext()) {

					deptIdIndex = cursor.getColumnIndex("deptID");

					deptId = cursor.getString(deptIdIndex);
					deptIds.add(deptId);
				}
			}

		}
		cursor.close();

		return deptIds;
	}

	/**
	 * Runs caller-supplied SQL and maps each row to an Attachmentdata. The query must return
	 * columns named attachmentID, postID, fileName and attachemntData, with that spelling. A null
	 * db or an empty result gives null.
	 */
	public static Attachmentdata[] getAttachmentdata(SQLiteDatabase db,
			String sqlQuery) {

		Attachmentdata[] litems = null;

		Vector<Attachmentdata> items = new Vector<Attachmentdata>();

		if (db == null) {

			return litems;
		}

		String sql = sqlQuery;

		Cursor cursor = db.rawQuery(sql, null);

		// If reading a row throws, the exception is printed and the rows collected so far are
		// still returned as an array.
		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return litems;
			}

			cursor.moveToFirst();

			do {
				Attachmentdata li = new Attachmentdata();

				int AttachMentId = cursor.getColumnIndex("attachmentID");

				int postID = cursor.getColumnIndex("postID");
				int fileName = cursor.getColumnIndex("fileName");
				int attachemntData = cursor.getColumnIndex("attachemntData");

				li.AttachMentId = cursor.getString(AttachMentId);
				li.FileName = cursor.getString(fileName);
				li.data = cursor.getBlob(attachemntData);
				li.PostId = cursor.getString(postID);
				items.addElement(li);

			} while (cursor.moveToNext());

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		// The Vector is copied into an array of exactly its size. With rows present the result is
		// non-null; an exception on the first row yields a zero-length array.
		litems = new Attachmentdata[items.size()];

		items.copyInto(litems);

		return litems;

	}

	/**
	 * Writes the connection settings into the single settings row. serverIP is encrypted whatever
	 * the encryption flag says, which matches getSettings decrypting it unconditionally. The
	 * update branch is taken when a row already exists in the table named "settings"; otherwise a
	 * new row is inserted.
	 */
	public static void updateSettings(String TABLE, String[] columns,
			String serverIP, boolean resync, boolean ssl, String connectMode,
			String version, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		args = new ContentValues();
		String encriptIP = Encrypt(serverIP);
		AppSettings.getENCRYPTION();
		args.put("serverIP", encriptIP);
		// ContentValues stores these booleans so that SQLite holds them as integers. The
		// getInt(...) > 0 tests in getSettings and getAlarmSettings turn them back into booleans.
		args.put("resync", resync);
		args.put("useSSL", ssl);
		args.put("connectMode", connectMode);
		args.put("version", version);

		Settings settings = DBHelper.getSettings("settings",
				new String[] { "serverIP", "resync", "useSSL", "connectMode", "version" },
				null, db);

		if (settings != null) {
		
			// The update has no where clause, so it rewrites every row in TABLE. This fits a table
			// meant to hold one settings row.
			db.update(TABLE, args, null, null);
		} else {
		
			db.insert(TABLE, null, args);
		}

	}
	
/**
 * Reads the first row's first three requested columns as server IP, resync and SSL. Unlike
 * getSettings it does not decrypt the server IP, so it returns the value exactly as stored. It
 * returns null for a null db or an empty table; columns needs at least three entries.
 */
public static Settings getAlarmSettings(String table,String[] columns, String whereclause, SQLiteDatabase db) {

		
		if (db == null) {

			return null;
		}

		Settings settings = new Settings();
		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, null, null);

		try {

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			int ip = cursor.getColumnIndex(columns[0]);
			int resn = cursor.getColumnIndex(columns[1]);
			int ssl = cursor.getColumnIndex(columns[2]);
		
			settings.setServerIP((cursor.getString(ip)));
			settings.setresync((cursor.getInt(resn) > 0));
			settings.setssl((cursor.getInt(ssl) > 0));
		

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return settings;
	}
	
	/**
	 * Changes only the resync column, and only when a settings row already exists. With no row,
	 * nothing is written, so updateSettings must have run first.
	 */
	public static void setSettings(String TABLE, String[] columns,
			boolean resync,  SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		args = new ContentValues();
		args.put("resync", resync);
		
		Settings settings = DBHelper.getSettings("settings",
new String[] { "serverIP","resync","useSSL","connectMode","version" },
				null, db);

		if (settings != null) {
			db.update(TABLE, args, null, null);

		}

	}

	/**
	 * Stores the add, delete and view rights for one department, keyed by deptId. The existence
	 * check uses an escaped literal built with sqlEscapeString, while the update binds deptId as a
	 * parameter. Both forms compare the same value.
	 */
	public static void updateWBAccessRights(String TABLE, String[] columns,
			String deptId, String canAdd, String canDelete, String canView,
			SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		args = new ContentValues();

		args.put("deptId", deptId);
		args.put("canAdd", canAdd);
		args.put("canDelete", canDelete);
		args.put("canView", canView);

		WBAccessRights wbAccessRights = DBHelper.getWBAccessRights(
				"WhiteBoardDepartmentRights", new String[] {
						"deptId", "canAdd", "canDelete", "canView" },
				"deptId=" + DatabaseUtils.sqlEscapeString(String.valueOf(deptId)), db);

		if (wbAccessRights != null) {

			// Updates only this department's row, so rights of other departments are untouched.
			db.update(TABLE, args, "deptId=?", new String[] { String.valueOf(deptId) });

		} else {

			db.insert(TABLE, null, args);
		}

	}

	/**
	 * Writes a whiteboard post record keyed by deptId. The branch depends on whether a rights row
	 * exists for that department in WhiteBoardDepartmentRights, not on anything in TABLE. An
	 * existing rights row leads to an update of TABLE's rows with that deptId; otherwise a new row
	 * is inserted.
	 */
	public static void updateWBPosts(String TABLE, String[] columns,
			String createdById, String deptId, String desText, String postDate,
			String isRead, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		args = new ContentValues();

		args.put("createdById", createdById);
		args.put("deptId", deptId);
		args.put("desText", desText);
		args.put("postDate", postDate);
		args.put("canView", isRead);

		WBAccessRights wbAccessRights = DBHelper.getWBAccessRights(
				"WhiteBoardDepartmentRights", new String[] {
						"deptId", "canAdd", "canDelete", "canView" },
				"deptId=" + DatabaseUtils.sqlEscapeString(String.valueOf(deptId)), db);

		if (wbAccessRights != null) {

			db.update(TABLE, args, "deptId=?", new String[] { String.valueOf(deptId) });

		} else {

			db.insert(TABLE, null, args);
		}

	}

	/**
	 * Returns the first matching rights row as a WBAccessRights, or null when none matches or db
	 * is null. columns must list deptId, canAdd, canDelete and canView in that order, because
	 * values are mapped by position.
	 */
	public static WBAccessRights getWBAccessRights(String table,
			String[] columns, String whereclause, SQLiteDatabase db) {

		if (db == null) {

			return null;
		}

		WBAccessRights wbAccessRights = new WBAccessRights();
		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, null, null);

		try {

			// Returning null here is what lets updateWBAccessRights and updateWBPosts pick insert
			// over update.
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			int deptIdIndex = cursor.getColumnIndex(columns[0]);
			int canAddIndex = cursor.getColumnIndex(columns[1]);
			int canDeleteIndex = cursor.getColumnIndex(columns[2]);
			int canViewIndex = cursor.getColumnIndex(columns[3]);

			wbAccessRights.setDeptId(cursor.getString(deptIdIndex));
			wbAccessRights.setCanAdd(cursor.getString(canAddIndex));
			wbAccessRights.setCanDelete(cursor.getString(canDeleteIndex));
			wbAccessRights.setCanView(cursor.getString(canViewIndex));

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		return wbAccessRights;
	}

	/**
	 * Stores the login row. Username and password go in as given and remember as a boolean, while
	 * the permission value is encrypted. getLoginSettings reverses exactly this: it decrypts only
	 * the permission column. A row is updated in place when one exists, otherwise inserted.
	 */
	public static void updateLogin(String TABLE, String[] columns,
			String username, String password, boolean remember,
			String permission, SQLiteDatabase db) {

		ContentValues args;
		if (db == null) {

			return;
		}

		args = new ContentValues();

		String encUn = Encrypt(username);
		String encPwd = Encrypt(password);
		String encRem = Encrypt((remember ? "true" : "false"));
		String encRemeberPermission = Encrypt(permission);
		String remeberPermission2 = encRemeberPermission;
		args.put("username", username);
		args.put("password", password);
		args.put("remember", remember);
		// The key rememberPremission must keep this spelling to match the column that
		// getLoginSettings reads back.
		args.put("rememberPremission", remeberPermission2);

		String[] loginDetails = DBHelper.getLoginSettings(
				"login", new String[] { "username",
						"password", "remember", "rememberPremission" }, null, db);

		if (loginDetails != null) {

			// No where clause, so every row of TABLE receives these login values.
			db.update(TABLE, args, null, null);

		} else {

			db.insert(TABLE, null, args);
		}

	}

	/**
	 * Applies one call record. Relative to start, the fields are read in this order: callID at 0,
	 * callState 1, escLevel 2, location 3, callDescription 4, the value at 5 (stored as
	 * callDescriptionID), assignedID 6 through catID 16, the value at 17 (not stored), guestID 18,
	 * crisis 19, dateOut 20 and timeOut 21. A record therefore needs start + 22 entries.
	 */
	public static void updateGetCallsRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		// TYPE_S rows carry the operation in data[0], shifting the fields by one
		int start = 0;
		// Without a TYPE_S header the record is treated as an insert.
		String type = "I";

		if (columns[0].equals("TYPE_S")) {
			start = 1;
			type = data[0];
		}
		// i walks the record. The two bare i++ steps skip offsets 5 and 17 so that later fields
		// line up with their columns.
		int i = start;

		args = new ContentValues();

		args.put("callID", data[i++]);
		args.put("callState", data[i++]);
		args.put("escLevel", data[i++]);
		args.put("location", data[i++]);
		args.put("callDescription", data[i++]);
		i++;
		args.put("assignedID", data[i++]);
		args.put("isAuditedF", data[i++]);
		args.put("reopenedFromCloseB", data[i++]);
		args.put("callDate", data[i++]);
		args.put("callTime", data[i++]);
		args.put("resetF", data[i++]);
		args.put("comptypID", data[i++]);
		args.put("locationID", data[i++]);
		args.put("source", data[i++]);
		args.put("vipID", data[i++]);
		args.put("catID", data[i++]);
		i++;
		args.put("guestID", data[i++]);
		// Offset 5 was skipped by the running index, so it is read directly. With TYPE_S, start is
		// 1 and this reads data[6].
		args.put("callDescriptionID", data[start + 5]);

		args.put("crisis", data[i++]);
		
		args.put("dateOut", data[i++]);
		// i is not advanced past timeOut, so data[i-1] below is dateOut. With start 0 that is
		// data[20].
		args.put("timeOut", data[i]);
		
		// The state test is case-sensitive against "Closed". A closed call with an empty dateOut,
		// or any other state, stores CloseDateTime as 0.
		if(data[start + 1].equals("Closed") && !data[i-1].equals("")){
			
			// Stores the parsed dateOut as milliseconds via getTime(), so closed calls can be
			// compared numerically instead of as strings.
			long diff = DateUtils.getDate(data[i-1]).getTime();
			
			args.put("CloseDateTime", diff);
		}else{
			args.put("CloseDateTime", 0);
		}
		
		
		// "U" deletes the callID's rows and inserts a fresh one, so columns not set here return to
		// their defaults. "D" deletes only. Any other code writes nothing.
		if (type.equals("I")) {
			db.insert(TABLE, null, args);
			
		} else if (type.equals("U")) {
			
			db.delete(TABLE, "callID=?", new String[] { String.valueOf(data[start]) });
			db.insert(TABLE, null, args);
			
		} else if (type.equals("D")) {
			db.delete(TABLE, "callID=?", new String[] { String.valueOf(data[start]) });
		}

	}

	/**
	 * Encrypts with TrippleDes under ENCRYPTION_KEY. If TrippleDes throws, the stack trace is
	 * printed and "" is returned, so callers get an empty value rather than an exception.
	 */
	public static String Encrypt(String text)
	{
		 String encryKey=ENCRYPTION_KEY;
		String rt = "";
		try {
			rt=	TrippleDes.encrypt(text, encryKey);
		} catch (Exception e) {
			rt="";
			e.printStackTrace();
		}
		return rt;
	}
	/**
	 * Inverse of Encrypt with the same key. Any exception from TrippleDes.decrypt, such as one
	 * raised on input that was never encrypted, becomes "".
	 */
	public static String Decrypt(String text)
	{
		 String encryKey=ENCRYPTION_KEY;
		String rt = "";
		try {
			rt=	TrippleDes.decrypt(text, encryKey);
		} catch (Exception e) {
			rt="";
			e.printStackTrace();
		}
		return rt;
	}
	/**
	 * Applies one glitch record of 32 fields starting at i. Eleven guest and staff fields (offsets
	 * 3, 4, 10, 13, 17–20, 23, 26, 27) are stored encrypted when the flag is "Y". The rest are
	 * stored as given. Three date strings are also stored as epoch milliseconds for numeric
	 * comparison.
	 */
	public static void updateGetGlitchListRecords(String TABLE,
			String[] columns, String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		// TYPE_S rows carry the operation in data[0], shifting the fields by one
		int i = 0;
		// Without a TYPE_S header, data[0] is the glitch id and the record is inserted.
		String type = "I";

		if (columns[0].equals("TYPE_S")) {
			i = 1;
			type = data[0];
		}

		args = new ContentValues();

		args.put("Glitchid", data[i]);
		args.put("GlitchCallnoS", data[i + 1]);
		args.put("GlitchStatusB", data[i + 2]);

		// Encryption runs up front for all eleven fields, even when the flag is off; the encrypted
		// copies are used only in the "Y" branch below.
		String gnm = Encrypt(data[i + 3]);
		String ReBy = Encrypt(data[i + 4]);
		String StaffInvolvedS = Encrypt(data[i + 10]);
		String logBy = Encrypt(data[i + 13]);
		String GuM = Encrypt(data[i + 17]);
		String GAd = Encrypt(data[i + 18]);
		String Ghphone = Encrypt(data[i + 19]);
		String GMphone = Encrypt(data[i + 20]);
		String ChC = Encrypt(data[i + 23]);
		String PeS = Encrypt(data[i + 26]);
		String RnR = Encrypt(data[i + 27]);

		String encryptionflag = AppSettings.getENCRYPTION();
		if (encryptionflag != null) {
			if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
				
		        args.put("GuestNameS", gnm);
				args.put("ReportedbyS",ReBy);
				args.put("StaffInvolvedS",StaffInvolvedS);
				args.put("LoggedbyS",logBy);
				args.put("GuestMailS",GuM);
				args.put("GuestAddressS",GAd);
				args.put("GuestHomePhoneS",Ghphone);
				args.put("CheckinDateD",ChC);
				args.put("GuestMobileS",GMphone);
				args.put("PreviousStaysN",PeS);
				args.put("RoomRateN",RnR);
			
			} else {		

				args.put("GuestNameS", data[i + 3]);
				args.put("ReportedbyS", data[i + 4]);
				args.put("StaffInvolvedS", data[i + 10]);
				args.put("LoggedbyS", data[i + 13]);
				args.put("GuestMailS", data[i + 17]);
				args.put("GuestAddressS", data[i + 18]);
				args.put("GuestHomePhoneS", data[i + 19]);
				args.put("GuestMobileS", data[i + 20]);
				args.put("CheckinDateD", data[i + 23]);
				args.put("PreviousStaysN", data[i + 26]);
				args.put("RoomRateN", data[i + 27]);
				
				}
		} else {
			
			args.put("GuestNameS", data[i + 3]);
			args.put("ReportedbyS", data[i + 4]);
			args.put("StaffInvolvedS", data[i + 10]);
			args.put("LoggedbyS", data[i + 13]);
			args.put("GuestMailS", data[i + 17]);
			args.put("GuestAddressS", data[i + 18]);
			args.put("GuestHomePhoneS", data[i + 19]);
			args.put("GuestMobileS", data[i + 20]);
			args.put("CheckinDateD", data[i + 23]);
			args.put("PreviousStaysN", data[i + 26]);
			args.put("RoomRateN", data[i + 27]);
			
		}

		// These fields are never encrypted. Offsets 9, 22 and 31 are kept here as strings and are
		// also converted to numbers below.
		args.put("GuestLocationS", data[i + 5]);
		args.put("DescriptionS", data[i + 6]);
		args.put("DeptS", data[i + 7]);
		args.put("IncidentLocationS", data[i + 8]);
		args.put("GlitchDatetimeD", data[i + 9]);
		args.put("RecoveryCountN", data[i + 11]);
		args.put("IncidentCountN", data[i + 12]);
		
		args.put("GvipS", data[i + 14]);
		args.put("AssignedtoS", data[i + 15]);
		args.put("GuestTemperamentS", data[i + 16]);
		args.put("IncidentTimeD", data[i + 21]);
		args.put("GlitchCloseonD", data[i + 22]);
		args.put("CheckoutDateD", data[i + 24]);
		args.put("SourceS", data[i + 25]);
		args.put("LogTimeD", data[i + 28]);
		args.put("IsEditB", data[i + 29]);
		args.put("AttachmentsS", data[i + 30]);
		args.put("LastActionTimeT", data[i + 31]);

		// Empty date strings become 0 instead of being parsed. For example, an open glitch with no
		// close time at offset 22 stores CloseDateTime 0.
		if (data[i + 9].equals("")) {
			args.put("CGlitchDatetime", 0);
		} else {
			args.put("CGlitchDatetime", DateUtils.parseAndroidDate(data[i + 9])
					.getTime());
		}
		if (data[i + 31].equals("")) {
			args.put("CLastActionTime", 0);
		} else {
			args.put("CLastActionTime", DateUtils.parseAndroidDate(data[i + 31])
					.getTime());
		}
		if (data[i + 22].equals("")) {
			args.put("CloseDateTime", 0);
		} else {
			args.put("CloseDateTime", DateUtils.parseAndroidDate(data[i + 22])
					.getTime());
		}

		// For a TYPE_S insert, any existing row with the same Glitchid is deleted first, so a
		// repeated insert replaces the row instead of duplicating it. A plain record is inserted
		// directly.
		if (type.equals("I")) {
			if (columns[0].equals("TYPE_S")) {
				db.delete(TABLE, "Glitchid=?", new String[] { String.valueOf(data[i]) });
				db.insert(TABLE, null, args);
			} else {
				db.insert(TABLE, null, args);
			}
		} else if (type.equals("U")) {
			db.delete(TABLE, "Glitchid=?", new String[] { String.valueOf(data[i]) });
			db.insert(TABLE, null, args);
		} else if (type.equals("D")) {
			db.delete(TABLE, "Glitchid=?", new String[] { String.valueOf(data[i]) });
		}

	}

	/**
	 * Stores a version value for one sync object: data[0] is the object name, data[1] the value.
	 * columns[0] is the key column and columns[1] the value column. Only existing rows are
	 * updated; a missing key changes nothing.
	 */
	public static void updateVersionlistRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		if (db == null) {
			return;
		}

		ContentValues args = new ContentValues();

		args.put(columns[1], data[1]);

		String where = "";

		try {

			// The key is prefixed by object: "WHITEBOARDPOSTS" becomes "GET_WHITEBOARDPOSTS", and
			// any other name X becomes "SYNCH_X", e.g. "DEPT" gives "SYNCH_DEPT".
			if (data[0].equals("WHITEBOARDPOSTS"))
				where = "GET_" + data[0];
			else
				where = "SYNCH_" + data[0];

			db.update(TABLE, args, columns[0] + "=?", new String[] { where });

		} catch (Exception e) {
			System.out.println("Exception:   " + e.toString());
		}

	}

	/**
	 * Applies a location record. The fields are code 0, description 1, level 2, type code 3,
	 * delete flag 4, operation 5, sequence 6 and four status values at 7–10, so the record needs
	 * at least 11 entries. CODE_S is the key for update and delete.
	 */
	public static void updateLocationRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}
		
		String operation = data[5];
		args = new ContentValues();

		args.put("CODE_S", data[0]);

		 String encryption = AppSettings.getENCRYPTION();
			// Only the description is encrypted, and only when the flag is "Y". The code stays in
			// plain text so it can be matched by CODE_S=?.
			if (encryption != null) {
				if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
					String DESCR_S = data[1];
							String number = Encrypt(DESCR_S);
							args.put("DESCR_S", number);
				}else{
					args.put("DESCR_S", data[1]);
				}
			}else{
				args.put("DESCR_S", data[1]);
			}

		args.put("LVL_N", data[2]);
		args.put("LOCATION_TYPE_CODE_S", data[3]);
		args.put("ISDEL_F", data[4]);
		args.put("SeqNo", data[6]);
		
		// The housekeeping status is upper-cased using the default locale before it is stored.
		// updateLocation later writes its status value exactly as given.
		args.put("HKSTATUS", data[7].toUpperCase());
		args.put("FO_STATUS", data[8]);
		args.put("GUEST_SERVICE_STATUS_S", data[9]);
		args.put("HK_RES_STATUS", data[10]);

		// "U" replaces the row by delete then insert; an unknown code leaves the table unchanged.
		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.delete(TABLE, "CODE_S=?", new String[] { String.valueOf(data[0]) });
			db.insert(TABLE, null, args);
		} else if (operation.equals("D")) {
			db.delete(TABLE, "CODE_S=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a complaint-type record: five fields at 0–4 with the operation at data[5], keyed by
	 * CDID. "U" is a delete followed by an insert.
	 */
	public static void updateComTypeRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[5];
		args = new ContentValues();

		args.put("CDID", data[0]);
		args.put("CatID", data[1]);
		args.put("description", data[2]);
		args.put("priority", data[3]);
		args.put("isDelete", data[4]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.delete(TABLE, "CDID=?", new String[] { String.valueOf(data[0]) });
			db.insert(TABLE, null, args);
		} else if (operation.equals("D")) {
			db.delete(TABLE, "CDID=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Applies a whiteboard post record: fields 0–4 with the operation at data[6]. data[5] is not
	 * read. The update branch compares "U" ignoring case, while "D" must be upper case.
	 */
	public static void updateWhiteboardPost(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		if (db == null) {

			return;
		}

		ContentValues args = new ContentValues();
		String strData[] = data;

		String operation = data[6];

		args.put("postId", strData[0]);
		args.put("deptId", strData[1]);
		args.put("desText", strData[2]);
		args.put("postDate", strData[3]);
		args.put("createdById", strData[4]);

		// An update leaves isRead as it was, so a post already marked read stays read after the
		// server edits it.
		if (operation.equalsIgnoreCase("U"))
			db.update(TABLE, args, "postID=?", new String[] { String.valueOf(strData[0]) });
		else if (operation.equals("D")) {
			db.delete(TABLE, "postID=?", new String[] { String.valueOf(strData[0]) });
		} else {
			args.put("isRead",false);
			db.insert(TABLE, null, args);
		}

	}

	/**
	 * Applies a guest record with the operation at data[11]. data[12] is not read. Seven
	 * identifying fields are encrypted when the flag is "Y". The row key depends on
	 * AppSettings.PMS: "BASIC" keys on guestID (data[0]), any other value keys on reservation
	 * (data[17]).
	 */
	public static void updateGuestInfoRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[11];

		args = new ContentValues();

		args.put("guestID", data[0]);

		String encryptionflag = AppSettings.getENCRYPTION();
		if (encryptionflag != null) {
			if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
				args.put("lastName", Encrypt(data[1]));
				args.put("firstName", Encrypt(data[2]));
				args.put("roomNumber", Encrypt(data[3]));
				args.put("companyName", Encrypt(data[6]));
				args.put("groupName", Encrypt(data[7]));
				args.put("cntryCode", Encrypt(data[13]));
				args.put("source", Encrypt(data[16]));
			} else {

				args.put("lastName", data[1]);
				args.put("firstName", data[2]);
				args.put("roomNumber", data[3]);
				args.put("companyName", data[6]);
				args.put("groupName", data[7]);
				args.put("cntryCode", data[13]);
				args.put("source", data[16]);
			}
		} else {
			args.put("lastName", data[1]);
			args.put("firstName", data[2]);
			args.put("roomNumber", data[3]);
			args.put("companyName", data[6]);
			args.put("groupName", data[7]);
			args.put("cntryCode", data[13]);
			args.put("source", data[16]);
		}

		args.put("VIPCode", data[4]);
		args.put("Pax", data[5]);

		args.put("cInTime", data[8]);

		args.put("cOutTime", data[9]);

		args.put("resStatus", data[10]);
		args.put("booking", data[14]);
		args.put("confNo", data[15]);
		args.put("reservation", data[17]);
		args.put("isGlitch", data[18]);
		args.put("isVip", data[19]);

		// JoinersID is taken from data[20] only when the record has exactly 21 entries; shorter or
		// longer records store "".
		if ((data.length == 21)) {

			args.put("JoinersID", data[20]);

		} else {

			args.put("JoinersID", "");

		}
		
		// "U" and "I" both act as an upsert: they update when a matching row exists in
		// SYNCH_GUESTINFO and insert otherwise, so a repeated insert does not add a second row.
		if (operation.equals("U") || operation.equals("I")) {
			if(AppSettings.PMS.equals("BASIC")){
				// The escaped literal feeds IsGuestAvailable, whose where clause is passed without
				// bind arguments; the update itself binds the same id.
				String where = DatabaseUtils.sqlEscapeString(String.valueOf(data[0]));
				if(IsGuestAvailable("SYNCH_GUESTINFO",
						new String[] { "guestID" },
						"guestID="+where,"guestID", db))
				{
					db.update(TABLE, args,"guestID=?",new String[] { String.valueOf(data[0]) });
				}
				else{
					db.insert(TABLE, null, args);
				}
			}else{
				String where = DatabaseUtils.sqlEscapeString(String.valueOf(data[17]));
				if(IsGuestAvailable("SYNCH_GUESTINFO",
						new String[] { "guestID" },
						"reservation="+where,"guestID", db))
				{
					db.update(TABLE, args,"reservation=?",new String[] { String.valueOf(data[17]) });
				}
				else{
					db.insert(TABLE, null, args);
				}
			}
			
		} else if (operation.equals("D")) {
			if(AppSettings.PMS.equals("BASIC")){
				db.delete(TABLE, "guestID=?", new String[] { String.valueOf(data[0]) });
			}else{
				db.delete(TABLE, "reservation=?", new String[] { String.valueOf(data[17]) });
			}
			
		}
	}
	

	/**
	 * Applies a complaint-category record: fields 0–3 with the operation at data[4], keyed by
	 * catID. "U" is a delete followed by an insert.
	 */
	public static void updateComCatRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[4];
		args = new ContentValues();
		args.put("catID", data[0]);
		args.put("catName", data[1]);
		args.put("levelTree", data[2]);
		args.put("isDelete", data[3]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.delete(TABLE, "catID=?", new String[] { String.valueOf(data[0]) });
			db.insert(TABLE, null, args);
		} else if (operation.equals("D")) {
			db.delete(TABLE, "catID=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Applies a language record with the operation at data[4]. The delete flag comes from data[2]
	 * and the active flag from data[3]. "U" updates in place.
	 */
	public static void updateLanguageRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[4];
		args = new ContentValues();

		args.put("languageID", data[0]);
		args.put("languageName", data[1]);
		args.put("isActive", data[3]);
		args.put("isDelete", data[2]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "languageID=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "languageID=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Records a staff member's login state. When Oper is "Blank", the operation is taken from
	 * data[1], the same value stored as isLogin. For example, Oper "Blank" with data {"17","U"}
	 * updates StaffID 17 with isLogin "U". Any other Oper is used directly as the operation.
	 */
	public static void updateLoggedStaffRecords(String TABLE,
			String[] columns, String[] data, String Oper, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}
		String operation = Oper;
		if (Oper.equals("Blank")) {
			operation = data[1];
		}
		args = new ContentValues();

		args.put("StaffID", data[0]);
		args.put("isLogin", data[1]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			int x = db.update(TABLE, args, "StaffID=?", new String[] { String.valueOf(data[0]) });
			System.out.print(x);
		} else if (operation.equals("D")) {
			db.delete(TABLE, "StaffID=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Applies a reason-code record: fields 0–3 with the operation at data[4]. "U" updates in place
	 * by codeId.
	 */
	public static void updateReasonsRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[4];
		args = new ContentValues();

		args.put("codeId", data[0]);
		args.put("type", data[1]);
		args.put("description", data[2]);
		args.put("isDelete", data[3]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "codeId=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "codeId=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Applies a department record: id, name, GSR flag and delete flag at 0–3, with the operation
	 * at data[4]. "U" is a delete followed by an insert keyed by deptID.
	 */
	public static void updateDepartmentRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[4];
		args = new ContentValues();

		args.put("deptID", data[0]);
		args.put("deptName", data[1]);
		args.put("isGSR", data[2]);
		args.put("isDelete", data[3]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.delete(TABLE, "deptID=?", new String[] { String.valueOf(data[0]) });
			db.insert(TABLE, null, args);
		} else if (operation.equals("D")) {
			db.delete(TABLE, "deptID=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Applies a staff record: id 0, last name 1, first name 2, department 3, service flag 4,
	 * delete flag 5 and operation 6. The names are stored encrypted when the flag is "Y", which is
	 * what getStaffName expects when it decrypts.
	 */
	public static void updatestaffRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[6];

		args = new ContentValues();

		String encFirst = Encrypt(data[2]);
		String encLast = Encrypt(data[1]);
		args.put("staffId", data[0]);
		String encryption = AppSettings.getENCRYPTION();
		if (encryption != null) {
			if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
				args.put("firstName", encFirst);
				args.put("lastName", encLast);
			}else{
				args.put("firstName", data[2]);
				args.put("lastName", data[1]);
			}
		}else{
			args.put("firstName", data[2]);
			args.put("lastName", data[1]);
		}
	
		args.put("deptID", data[3]);
		args.put("isServiceStaff", data[4]);
		args.put("isDelete", data[5]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.delete(TABLE, "staffId=?", new String[] { String.valueOf(data[0]) });
			db.insert(TABLE, null, args);
			// After a staff update, the photo row is marked isUpdate 0, so
			// isStaffPhotoNeedToUpdate then reports true and the photo gets fetched again.
			String sql = "UPDATE StaffPhotos SET isUpdate = 0 WHERE StaffID =?";
			db.execSQL(sql, new Object[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "staffId=?", new String[] { String.valueOf(data[0]) });

		}

	}

	/**
	 * Returns the image blob of the first StaffPhotos row for the staff id, or null when there is
	 * none. db must not be null; this method has no null check.
	 */
	public static byte[] fetchStaffPhotoByStaffID(SQLiteDatabase db, String staffId) {

		String sql = "SELECT StaffImage FROM StaffPhotos WHERE StaffID =?";
		byte[]  staffData = null;
		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(staffId) });

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return staffData;
			}

			cursor.moveToFirst();
			int attachemntData = cursor.getColumnIndex("StaffImage");
			staffData = cursor.getBlob(attachemntData);
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}


		return staffData;
	}
	
	/**
	 * Collects the distinct creator ids of whiteboard posts, which can then be checked for missing
	 * photos. It returns null when there are no posts. db must be non-null.
	 */
	public static String[] whiteBoardStaffPhotosManager(SQLiteDatabase db) {
		
		String[] staffIds = null;
		String sql = "SELECT DISTINCT(createdById) FROM WhiteBoardPosts";
		
		Vector<String> staffIdList = new Vector<String>();
		
		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return staffIds;
			}

			cursor.moveToFirst();
			do {
				int staffIdIdx = cursor.getColumnIndex("createdById");
				String staffId = cursor.getString(staffIdIdx);
				staffIdList.addElement(staffId);

			} while (cursor.moveToNext());
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}
		
		staffIds = new String[staffIdList.size()];
		staffIdList.copyInto(staffIds);
		
		return staffIds;
	}
	
	
	/**
	 * Counts this staff member's photo rows marked isUpdate 1. The result is true only when that
	 * count is 0, meaning no photo is stored or it has been flagged by
	 * flagUpdateForStaffPhotoByStaffID or updatestaffRecords.
	 */
	public static boolean isStaffPhotoNeedToUpdate(String staffId, SQLiteDatabase db) {
		boolean needToUpdate = false;
		String sql = "SELECT count(*) as photoCount FROM StaffPhotos WHERE StaffID =? AND isUpdate = 1";
		int photoCount ;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(staffId) });

		try {
			// A count(*) query without GROUP BY returns one row, so in practice the decision comes
			// from the count below.
			if (cursor.getCount() == 0) {
				cursor.close();
				needToUpdate = false;
				return needToUpdate;
			}

			cursor.moveToFirst();

			int photoCountIdx = cursor.getColumnIndex("photoCount");
			photoCount = cursor.getInt(photoCountIdx);
			if (photoCount == 0)
				needToUpdate = true;
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return needToUpdate;
	}

	/**
	 * Marks the staff member's photo as needing a refresh; the next isStaffPhotoNeedToUpdate call
	 * for that id returns true.
	 */
	public static void flagUpdateForStaffPhotoByStaffID(String staffId, SQLiteDatabase db) {

		 String sql="UPDATE StaffPhotos SET isUpdate = 0 WHERE StaffID =?";
		 
		 db.execSQL(sql, new Object[] { String.valueOf(staffId) });

	}
	
	/**
	 * Replaces the staff photo: existing rows for the id are deleted, then one row with isUpdate 1
	 * is inserted. Once the insert succeeds, isStaffPhotoNeedToUpdate returns false for that id.
	 */
	public static void insertStaffImage(SQLiteDatabase db,byte[] data, String staffId){
		
		String staffID=staffId;
		byte[] byteArray = data;			
		
		db.delete("StaffPhotos","StaffID =?", new String[] { String.valueOf(staffID) });
		
		ContentValues values= new ContentValues();
		  values.put("StaffID", staffID);
		  values.put("StaffImage", byteArray);
		  values.put("isUpdate", 1);
		 
		    db.insert("StaffPhotos", null, values);
		
	}

	/**
	 * Applies a location-type record: code and description, with the operation at data[2]. "U" is
	 * a delete followed by an insert keyed by locCode.
	 */
	public static void updateLocationTypeMasterRecords(String TABLE,
			String[] columns, String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[2];
		args = new ContentValues();

		args.put("locCode", data[0]);
		args.put("description", data[1]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.delete(TABLE, "locCode=?", new String[] { String.valueOf(data[0]) });
			db.insert(TABLE, null, args);
		} else if (operation.equals("D")) {
			db.delete(TABLE, "locCode=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a minibar item record: code, description and delete flag, with the operation at
	 * data[3]. "U" updates in place by iCode.
	 */
	public static void updateMinibarItemRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[3];
		args = new ContentValues();

		args.put("iCode", data[0]);
		args.put("description", data[1]);
		args.put("isDelete", data[2]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "iCode=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "iCode=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a VIP-code record: code and description, with the operation at data[2]. "U" updates
	 * in place by vipCode.
	 */
	public static void updateVIPRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[2];
		args = new ContentValues();

		args.put("vipCode", data[0]);
		args.put("description", data[1]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "vipCode=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "vipCode=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a room-status record: id and description, with the operation at data[2]. "U" updates
	 * in place by statusID.
	 */
	public static void updateRoomStatusRecords(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[2];
		args = new ContentValues();

		args.put("statusID", data[0]);
		args.put("description", data[1]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "statusID=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "statusID=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a glitch-recovery option: id, option, approved maximum cost and delete flag, with
	 * the operation at data[4]. "U" updates in place by recoveryId.
	 */
	public static void updateGlitchRecovery(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[4];
		args = new ContentValues();

		args.put("recoveryId", data[0]);
		args.put("recoveryOption", data[1]);
		args.put("approvedMaxCost", data[2]);
		args.put("isDelete", data[3]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "recoveryId=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "recoveryId=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a guest-temperament record: id, description and delete flag, with the operation at
	 * data[3]. "U" updates in place by temperamentId.
	 */
	public static void updateGlitchTemperament(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[3];
		args = new ContentValues();

		args.put("temperamentId", data[0]);
		args.put("temperamentDesc", data[1]);
		args.put("isDelete", data[2]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "temperamentId=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "temperamentId=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a glitch-description record: id, text and delete flag, with the operation at
	 * data[3]. "U" updates in place by glitchDescriptionId.
	 */
	public static void updateGlitchDescription(String TABLE,
			String[] columns, String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[3];
		args = new ContentValues();

		args.put("glitchDescriptionId", data[0]);
		args.put("glitchDescription", data[1]);
		args.put("isDelete", data[2]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "glitchDescriptionId=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "glitchDescriptionId=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Applies a glitch close-reason record: id, reason and delete flag, with the operation at
	 * data[3]. "U" updates in place by glitchReasonId.
	 */
	public static void updateGlitchCloseReason(String TABLE, String[] columns,
			String[] data, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		String operation = data[3];
		args = new ContentValues();

		args.put("glitchReasonId", data[0]);
		args.put("glitchReason", data[1]);
		args.put("isDelete", data[2]);

		if (operation.equals("I")) {
			db.insert(TABLE, null, args);
		} else if (operation.equals("U")) {
			db.update(TABLE, args, "glitchReasonId=?", new String[] { String.valueOf(data[0]) });
		} else if (operation.equals("D")) {
			db.delete(TABLE, "glitchReasonId=?", new String[] { String.valueOf(data[0]) });
		}

	}

	/**
	 * Sets SEQUENCENO_S on the rows whose OBJECT_S equals Coloumn; an empty sequence number is
	 * stored as "0". If no row has that OBJECT_S, nothing changes.
	 */
	public static void setSqeNo(String TABLE, String Coloumn,
			String SequenceNo, SQLiteDatabase db) {

		if (db == null) {

			return;
		}

		ContentValues args = new ContentValues();

		if (SequenceNo.equals(""))
			args.put("SEQUENCENO_S", "0");
		else
			args.put("SEQUENCENO_S", SequenceNo);

		db.update(TABLE, args, "OBJECT_S=?", new String[] { String.valueOf(Coloumn) });

	}

	/**
	 * Reads SEQUENCENO_S from the first row as an int. whereclause is used without bind arguments,
	 * so it must already contain an escaped literal, as checkSeqNo builds it.
	 */
	public static int getSeqNo(String table, String[] columns,
			String whereclause, SQLiteDatabase db) {

		if (db == null) {

			return 0;
		}

		Cursor cursor = db.query(table, columns, whereclause, null, null, null,
				null);
		cursor.moveToFirst();

		int namecol = cursor.getColumnIndex("SEQUENCENO_S");
		// when the value cannot be read the column index is returned
		int sequenceno = namecol;

		// With columns {"SEQUENCENO_S"}, namecol is 0, so a value that cannot be read comes back
		// as 0.
		try {

			sequenceno = cursor.getInt(namecol);

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return sequenceno;
	}

	/**
	 * Compares the version-list number vl with the local sequence number sm for one object. Equal
	 * numbers, or a null db, give -100. Otherwise, sm of -100 or sm at or above vl gives 0, and
	 * any other case returns sm. Examples: vl 40, sm 40 gives -100; vl 40, sm 25 gives 25; vl 40,
	 * sm 55 gives 0.
	 */
	public static int checkSeqNo(String Coloumn, SQLiteDatabase db) {

		if (db == null) {

			return -100;
		}

		String[] column = { "SEQUENCENO_S" };
		int vl = 0;
		int sm = 0;
		String where = "OBJECT_S=" + DatabaseUtils.sqlEscapeString(String.valueOf(Coloumn));
		vl = DBHelper.getSeqNo("SEND_VERSION_LIST", column, where, db);
		sm = DBHelper.getSeqNo("SEQ_MANAGER", column, where, db);

		if (!(vl == sm)) {
			if (sm == -100) {
				sm = 0;
			} else {

				if (sm >= vl)
					sm = 0;
			}
		} else {
			sm = -100;
		}

		return sm;
	}

	/**
	 * Whiteboard variant of checkSeqNo. Equal numbers return sm itself instead of -100, and an sm
	 * above vl is returned unchanged. For example, vl 40 with sm 55 gives 55 here but 0 from
	 * checkSeqNo; only sm of -100 is mapped to 0.
	 */
	public static int checkSeqNoWB(String Coloumn, SQLiteDatabase db) {

		if (db == null) {

			return -100;
		}

		String[] column = { "SEQUENCENO_S" };
		int vl = 0;
		int sm = 0;
		String where = "OBJECT_S=" + DatabaseUtils.sqlEscapeString(String.valueOf(Coloumn));
		vl = DBHelper.getSeqNo("SEND_VERSION_LIST", column, where, db);
		sm = DBHelper.getSeqNo("SEQ_MANAGER", column, where, db);

		if (!(vl == sm)) {

			if (sm == -100) {
				sm = 0;
			}

		}

		return sm;
	}

	/**
	 * Returns distinct rows sorted ascending by orderby, as ListItems. The number of requested
	 * columns decides the mapping: 1 sets desc only; 2 sets id and desc; 3 adds status; 4 adds
	 * status and value; 5 also sets the housekeeping status. Other counts give items with no
	 * fields set. Null is returned for a null db or no rows.
	 */
	public static ListItems[] getList(String table, String[] columns,
			String whereclause, String orderby, SQLiteDatabase db) {

		ListItems[] litems = null;

		if (db == null) {

			return litems;
		}

		Vector<ListItems> items = new Vector<ListItems>();

		// " ASC" is appended to orderby, so callers pass just a column expression without a
		// direction.
		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, orderby + " ASC", null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			do {
				ListItems item = new ListItems();

				int namecol = 0;
				int hkststuscol = 0;
				int desccol = 0;

				if (columns.length == 1) {

					namecol = cursor.getColumnIndex(columns[0]);
					item.setDesc(cursor.getString(namecol));

				} else if (columns.length == 3) {

					namecol = cursor.getColumnIndex(columns[0]);
					desccol = cursor.getColumnIndex(columns[1]);
					hkststuscol = cursor.getColumnIndex(columns[2]);
					item.setID(cursor.getString(namecol));
					item.setDesc(cursor.getString(desccol));
					item.setStatus(cursor.getString(hkststuscol));

				} else if (columns.length == 2) {

					namecol = cursor.getColumnIndex(columns[0]);
					desccol = cursor.getColumnIndex(columns[1]);
					item.setID(cursor.getString(namecol));
					item.setDesc(cursor.getString(desccol));

				} else if (columns.length == 4) {
					namecol = cursor.getColumnIndex(columns[0]);
					desccol = cursor.getColumnIndex(columns[1]);
					int id = cursor.getColumnIndex(columns[2]);
					int value = cursor.getColumnIndex(columns[3]);
					item.setID(cursor.getString(namecol));
					item.setDesc(cursor.getString(desccol));
					item.setStatus(cursor.getString(id));
					item.setvalue(cursor.getString(value));

				} else if (columns.length == 5) {
					namecol = cursor.getColumnIndex(columns[0]);
					desccol = cursor.getColumnIndex(columns[1]);
					int id = cursor.getColumnIndex(columns[2]);
					int value = cursor.getColumnIndex(columns[3]);
					hkststuscol = cursor.getColumnIndex(columns[4]);
					item.setID(cursor.getString(namecol));
					item.setDesc(cursor.getString(desccol));
					item.setStatus(cursor.getString(id));
					item.setvalue(cursor.getString(value));
					item.sethkstatusvalue(cursor.getString(hkststuscol));
				}
				items.addElement(item);

			} while (cursor.moveToNext());
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new ListItems[items.size()];
		items.copyInto(litems);
		return litems;
	}

	/**
	 * Runs caller SQL and maps the first two requested columns of each row to id and description.
	 * A null db or an empty result gives null.
	 */
	public static ListItems[] getMinibarList(String sql, String[] columns,
			SQLiteDatabase db) {
		ListItems[] litems = null;

		if (db == null) {

			return litems;
		}
		// The cursor is declared outside the try so the finally block can close it.
		Cursor cursor = null;
		Vector<ListItems> items = new Vector<ListItems>();

		try {

		
		 cursor = db.rawQuery(sql, null);

			if (cursor.getCount() == 0) {
				cursor.close();
				return litems;
			}

			cursor.moveToFirst();
			do {
				ListItems item = new ListItems();

				int namecol = 0;
				int desccol = 0;
				namecol = cursor.getColumnIndex(columns[0]);
				desccol = cursor.getColumnIndex(columns[1]);
				item.setID(cursor.getString(namecol));
				item.setDesc(cursor.getString(desccol));

				items.addElement(item);

			} while (cursor.moveToNext());
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new ListItems[items.size()];
		items.copyInto(litems);
		return litems;

	}

	/**
	 * Reads one row as a ListItems. With 2 columns it sets id and description. With 4 columns it
	 * sets id, last name, first name and status, decrypting the two names when the flag is "Y".
	 * Other column counts return an empty item; no rows gives null.
	 */
	public static ListItems getInfo(String table, String[] columns,
			String whereclause, SQLiteDatabase db) {

		if (db == null) {

			return null;
		}

		ListItems item = new ListItems();

		Cursor cursor = db.query(table, columns, whereclause, null, null, null,
				null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			if (columns.length == 2) {
				int namecol = cursor.getColumnIndex(columns[0]);
				int desccol = cursor.getColumnIndex(columns[1]);
				item.setID(cursor.getString(namecol));
				item.setDesc(cursor.getString(desccol));
			} else if (columns.length == 4) {

				int id = cursor.getColumnIndex(columns[0]);
				int ln = cursor.getColumnIndex(columns[1]);
				int fn = cursor.getColumnIndex(columns[2]);
				int vip = cursor.getColumnIndex(columns[3]);
				item.setID(cursor.getString(id));
				 String	encryption = AppSettings.getENCRYPTION();
				 if(encryption!=null){
					 if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
							String ln1 = Decrypt(cursor.getString(ln));
							String fn1 = Decrypt(cursor.getString(fn));
							item.setln(ln1);
							item.setfn(fn1);
				}else
				{
					item.setln(cursor.getString(ln));
					item.setfn(cursor.getString(fn));
				}
				 }else{
				item.setln(cursor.getString(ln));
				item.setfn(cursor.getString(fn));
				 }

			
				item.setStatus(cursor.getString(vip));
			}

			cursor.close();
		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		return item;
	}

	/**
	 * True when the distinct query returns at least one row. updateGuestInfoRecords uses it to
	 * pick update or insert, passing an escaped literal in whereclause.
	 */
	public static boolean IsGuestAvailable(String table, String[] columns,
			String whereclause, String orderby, SQLiteDatabase db) {

		boolean isGuestAvailable = false;
		if (db == null) {

			return isGuestAvailable;
		}

		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, orderby + " ASC", null);
		if (cursor.getCount() <= 0) {
			isGuestAvailable = false;
			cursor.close();
		} else {
			isGuestAvailable = true;
			cursor.close();
		}
		return isGuestAvailable;
	}
	
	/**
	 * Same row-existence test as IsGuestAvailable, for whichever table the caller names.
	 */
	public static boolean IsPostAvailable(String table, String[] columns,
			String whereclause, String orderby, SQLiteDatabase db) {

		boolean isAvaialable = false;
		if (db == null) {

			return isAvaialable;
		}

		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, orderby + " ASC", null);
		if (cursor.getCount() <= 0) {
			isAvaialable = false;
			cursor.close();
		} else {
			isAvaialable = true;
			cursor.close();
		}
		return isAvaialable;
	}

	/**
	 * Returns true only when the first matching row has isRead equal to 1. No row, or any other
	 * value, gives false.
	 */
	public static boolean IsPostRead(String table, String[] columns,
			String whereclause, String orderby, SQLiteDatabase db) {

		boolean isread = false;
		if (db == null) {

			return isread;
		}

		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, orderby + " ASC", null);
		if (cursor.getCount() <= 0) {
			cursor.close();
		} else {
			
			cursor.moveToFirst();
			int currentIdx = cursor.getColumnIndex("isRead");
			int isRead = cursor.getInt(currentIdx);
			if (isRead == 1)
				isread = true;
			else
				isread = false;

			cursor.close();
		}
		return isread;
	}    


	/**
	 * Maps each row of caller SQL to a GuestInfo using 15 columns in fixed order, from id at 0 to
	 * joiners id at 14. Last name, first name, room, company, group and source are decrypted when
	 * the flag is "Y", matching the fields updateGuestInfoRecords encrypts. Null is returned for a
	 * null db or no rows.
	 */
	public static GuestInfo[] getGuestInfoList(String sql, String[] columns,
			SQLiteDatabase db) {

		GuestInfo[] litems = null;

		if (db == null) {

			return litems;
		}

		Vector<GuestInfo> items = new Vector<GuestInfo>();

		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			do {
				GuestInfo item = new GuestInfo();

				int id = cursor.getColumnIndex(columns[0]);
				int ln = cursor.getColumnIndex(columns[1]);
				int fn = cursor.getColumnIndex(columns[2]);
				int vip = cursor.getColumnIndex(columns[3]);
				int pax = cursor.getColumnIndex(columns[4]);
				int compname = cursor.getColumnIndex(columns[5]);
				int grpname = cursor.getColumnIndex(columns[6]);
				
				int rn = cursor.getColumnIndex(columns[7]);
				int src = cursor.getColumnIndex(columns[8]);
				int bk = cursor.getColumnIndex(columns[9]);
				
				int cin = cursor.getColumnIndex(columns[10]);
				int vipcode = cursor.getColumnIndex(columns[11]);
				
				int cout = cursor.getColumnIndex(columns[12]);
				
				int isgtch = cursor.getColumnIndex(columns[13]);
				int jid = cursor.getColumnIndex(columns[14]);
				item.setguestID(cursor.getString(id));
				
				String 	encryption = AppSettings.getENCRYPTION();
				
				if(encryption!=null){
					 if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
				String ln1 = Decrypt((cursor.getString(ln)));
				String fn1 = Decrypt((cursor.getString(fn)));
				String room = Decrypt(cursor.getString(rn));
				String company = Decrypt(cursor.getString(compname));
				String guestGroup = Decrypt(cursor.getString(grpname));
				

				String source = Decrypt(cursor.getString(src));
				
				item.setln(ln1);
				item.setfn(fn1);
				item.setcompanyname(company);
				item.setgroupname(guestGroup);
				item.setrn(room);
				item.setsource(source);
				
					 }else{
							

							item.setln(cursor.getString(ln));
							item.setfn(cursor.getString(fn));
							item.setcompanyname(cursor.getString(compname));
							item.setgroupname(cursor.getString(grpname));
							item.setrn(cursor.getString(rn));
							item.setsource(cursor.getString(src));
					 }
				}else{
					item.setln(cursor.getString(ln));
					item.setfn(cursor.getString(fn));
					item.setcompanyname(cursor.getString(compname));
					item.setgroupname(cursor.getString(grpname));
					item.setrn(cursor.getString(rn));
					item.setsource(cursor.getString(src));
				}
				
				
				
				item.setvip(cursor.getString(vip));
				item.setpax(cursor.getString(pax));
				
				
				
				item.setbooking(cursor.getString(bk));
				item.setcInTime(cursor.getString(cin));

				item.setVipCode(cursor.getString(vipcode));

				item.setcOutTime(cursor.getString(cout));
				
				item.setisGlitch(cursor.getString(isgtch)); 
				item.setJoinersID(cursor.getString(jid));
				
				items.addElement(item);

			} while (cursor.moveToNext());
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new GuestInfo[items.size()];
		items.copyInto(litems);
		return litems;
	}

	
	
	
	/**
	 * Maps each row of caller SQL to a WhiteboardPost using five columns: id, creator, department,
	 * text and date. A null db or an empty result gives null rather than an empty list.
	 */
	public static ArrayList<WhiteboardPost> getWBPostList(String sql, String[] columns,
			SQLiteDatabase db) {

		ArrayList<WhiteboardPost> posts = null;

		if (db == null) {

			return posts;
		}

		posts = new ArrayList<WhiteboardPost>();

		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			do {
				WhiteboardPost item = new WhiteboardPost();

				int id = cursor.getColumnIndex(columns[0]);
				
				int createdById = cursor.getColumnIndex(columns[1]);
				
				int deptId = cursor.getColumnIndex(columns[2]);
				
				int desText = cursor.getColumnIndex(columns[3]);
				int postDate = cursor.getColumnIndex(columns[4]);
				
				
				
				item.setPostId(cursor.getString(id));
				item.setCreatedById(cursor.getString(createdById));
				item.setDeptId(cursor.getString(deptId));
				item.setDesText(cursor.getString(desText));
							
				item.setPostDate(cursor.getString(postDate));
							
				item.setPostDate(cursor.getString(postDate));
				
				// The creator's photo is attached with one extra StaffPhotos query per post, so
				// the cost grows with the number of posts; a creator without a photo gets null.
				byte[] staffImage = fetchStaffPhotoByStaffID(db, item.getCreatedById());
				item.setStaffImage(staffImage);
				
				posts.add(item);
				

			} while (cursor.moveToNext());
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		return posts;
	}
	
	/**
	 * Runs the given SQL statement verbatim with no bind arguments; the caller builds the full
	 * statement.
	 */
	public static void updateWBUnreadPost(String sql,
			SQLiteDatabase db) {
		
		
		if (db == null) {
			return;
		}
		db.execSQL(sql);		
	}

	/**
	 * Inserts one attachment row for a post without checking for an existing row with the same
	 * attachmentID.
	 */
	public static void updateWBAttachment(String attId,
			String postId, String fileName, byte[] data,
			SQLiteDatabase db) {
		
		
		if (db == null) {
			return;
		}
		ContentValues values= new ContentValues();
		  values.put("attachmentID", attId);
		  values.put("postID", postId);
		  values.put("fileName", fileName);
		  values.put("attachemntData", data);
		 
		    db.insert("WhiteBoardAttachments", null, values);
	}
	
	
	/**
	 * Returns the first column of the first row as an int, so the SQL is expected to be a
	 * single-value query such as a count. It returns 0 for a null db or no rows.
	 */
	public static int getWBUnReadPost(String sql, SQLiteDatabase db){
		
		if (db == null) {

			return 0;
		}
		int numberOfUnreadPost = 0;
		
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return numberOfUnreadPost;
			}
			numberOfUnreadPost = cursor.getInt(0);

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		return numberOfUnreadPost;
		
		
	}

	/**
	 * Returns the first requested column of the first matching row as a string, or "" when there
	 * is no row or db is null.
	 */
	public static String getDbValue(String table, String[] columns,
			String whereclause, SQLiteDatabase db) {

		String value = "";

		if (db == null) {

			return value;
		}

		Cursor cursor = db.query(table, columns, whereclause, null, null, null,
				null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return value;
			}

			cursor.moveToFirst();

			int namecol = cursor.getColumnIndex(columns[0]);

			value = cursor.getString(namecol);

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return value;
	}

	/**
	 * Maps each distinct row to GetCalls purely by position over 12 columns. Position 1 goes to
	 * setstatus, 2 to setcalltype, 3 to setdesc, 4 to setesclvl, 5 to setloc, 6 to setstaffID, and
	 * so on. orderby is passed through as given, unlike getList, which appends ASC.
	 */
	public static GetCalls[] getConsoleList(String table, String[] columns,
			String whereclause, String orderby, SQLiteDatabase db) {

		GetCalls[] litems = null;

		if (db == null) {

			return litems;
		}

		Vector<GetCalls> items = new Vector<GetCalls>();

		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, orderby, null);
		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			do {
				GetCalls item = new GetCalls();

				int callID = cursor.getColumnIndex(columns[0]);
				int ln = cursor.getColumnIndex(columns[1]);
				int fn = cursor.getColumnIndex(columns[2]);
				int vip = cursor.getColumnIndex(columns[3]);
				int pax = cursor.getColumnIndex(columns[4]);
				int compname = cursor.getColumnIndex(columns[5]);
				int grpname = cursor.getColumnIndex(columns[6]);
				int locID = cursor.getColumnIndex(columns[7]);
				
				int descid = cursor.getColumnIndex(columns[8]);
				int audit = cursor.getColumnIndex(columns[9]);
				int reopen = cursor.getColumnIndex(columns[10]);
				int compID = cursor.getColumnIndex(columns[11]);
				
				item.setcallno(cursor.getString(callID));
				item.setstatus(cursor.getString(ln));
				item.setcalltype(cursor.getString(fn));
				item.setdesc(cursor.getString(vip));
				item.setesclvl(cursor.getString(pax));
				item.setloc(cursor.getString(compname));
				item.setstaffID(cursor.getString(grpname));
				item.setLocID(cursor.getString(locID));
				
				item.setCallDescID(cursor.getString(descid));
				item.setAudit(cursor.getString(audit));
				item.setReopen(cursor.getString(reopen));
				item.setcomplainID(cursor.getString(compID));
				
				
				items.addElement(item);

			} while (cursor.moveToNext());

			cursor.close();
		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new GetCalls[items.size()];
		items.copyInto(litems);
		return litems;
	}

	/**
	 * Maps each row of caller SQL to GetGlitchList using 15 columns. The first 14 are copied as
	 * stored; the 15th becomes the guest name and is decrypted when the flag is "Y". A null db or
	 * no rows gives null.
	 */
	public static GetGlitchList[] getGlitchConsoleList(String sql, String[] columns,
			SQLiteDatabase db) {

		GetGlitchList[] litems = null;

		if (db == null) {

			return litems;
		}

		Vector<GetGlitchList> items = new Vector<GetGlitchList>();

		Cursor cursor = db.rawQuery(sql, null);



		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			do {
				GetGlitchList item = new GetGlitchList();

				int gno = cursor.getColumnIndex(columns[0]);
				int st = cursor.getColumnIndex(columns[1]);
				int desc = cursor.getColumnIndex(columns[2]);
				int dep = cursor.getColumnIndex(columns[3]);
				int loc = cursor.getColumnIndex(columns[4]);
				int Gdt = cursor.getColumnIndex(columns[5]);
				int src = cursor.getColumnIndex(columns[6]);
				int attchment = cursor.getColumnIndex(columns[7]);
				int lasttime = cursor.getColumnIndex(columns[8]);
				int editB = cursor.getColumnIndex(columns[9]);
				int vip = cursor.getColumnIndex(columns[10]);

				int gid = cursor.getColumnIndex(columns[11]);
				int rc = cursor.getColumnIndex(columns[12]);
				int ic = cursor.getColumnIndex(columns[13]);
				int name = cursor.getColumnIndex(columns[14]);
				
				item.setgno(cursor.getString(gno));
				item.setstatus(cursor.getString(st));
				item.setdesc(cursor.getString(desc));
				item.setdept(cursor.getString(dep));
				item.setincidentloc(cursor.getString(loc));
				item.setGDT(cursor.getString(Gdt));
				item.setsource(cursor.getString(src));
				item.setattachment(cursor.getString(attchment));
				item.setlastActionTime(cursor.getString(lasttime));
				item.seteditB(cursor.getString(editB));
				item.setvip(cursor.getString(vip));

				item.setGlitchID(cursor.getString(gid));
				item.setrecCount(cursor.getString(rc));
				item.setincCount(cursor.getString(ic));
				
				
				 String	encryption = AppSettings.getENCRYPTION();
				 if(encryption!=null){
					 if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y"))
				     {
						 String nm = Decrypt(cursor.getString(name));
						 item.setGName(nm);
				     }
					 else{
						 item.setGName(cursor.getString(name));
					 }
				 }
				 else{
					 item.setGName(cursor.getString(name));
				 }
				
				items.addElement(item);

			} while (cursor.moveToNext());

			cursor.close();
		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new GetGlitchList[items.size()];
		items.copyInto(litems);
		return litems;
	}
	/**
	 * Query-based variant over 14 columns. It sets no guest name, so no decryption takes place;
	 * orderby is used as given.
	 */
	public static GetGlitchList[] getGlitchConsoleList(String table, String[] columns,
			String whereclause, String orderby, SQLiteDatabase db) {

		GetGlitchList[] litems = null;

		if (db == null) {

			return litems;
		}

		Vector<GetGlitchList> items = new Vector<GetGlitchList>();

		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, orderby, null);



		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			do {
				GetGlitchList item = new GetGlitchList();

				int gno = cursor.getColumnIndex(columns[0]);
				int st = cursor.getColumnIndex(columns[1]);
				int desc = cursor.getColumnIndex(columns[2]);
				int dep = cursor.getColumnIndex(columns[3]);
				int loc = cursor.getColumnIndex(columns[4]);
				int Gdt = cursor.getColumnIndex(columns[5]);
				int src = cursor.getColumnIndex(columns[6]);
				int attchment = cursor.getColumnIndex(columns[7]);
				int lasttime = cursor.getColumnIndex(columns[8]);
				int editB = cursor.getColumnIndex(columns[9]);
				int vip = cursor.getColumnIndex(columns[10]);

				int gid = cursor.getColumnIndex(columns[11]);
				int rc = cursor.getColumnIndex(columns[12]);
				int ic = cursor.getColumnIndex(columns[13]);

				item.setgno(cursor.getString(gno));
				item.setstatus(cursor.getString(st));
				item.setdesc(cursor.getString(desc));
				item.setdept(cursor.getString(dep));
				item.setincidentloc(cursor.getString(loc));
				item.setGDT(cursor.getString(Gdt));
				item.setsource(cursor.getString(src));
				item.setattachment(cursor.getString(attchment));
				item.setlastActionTime(cursor.getString(lasttime));
				item.seteditB(cursor.getString(editB));
				item.setvip(cursor.getString(vip));

				item.setGlitchID(cursor.getString(gid));
				item.setrecCount(cursor.getString(rc));
				item.setincCount(cursor.getString(ic));
				
				items.addElement(item);

			} while (cursor.moveToNext());

			cursor.close();
		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new GetGlitchList[items.size()];
		items.copyInto(litems);
		return litems;
	}

	/**
	 * Reads the first settings row. columns needs at least five entries: 0 server IP, 1 resync, 2
	 * SSL, 4 version; entry 3 is not read. The server IP is decrypted unconditionally to pair with
	 * updateSettings. Returning null when no row exists drives the insert branch there.
	 */
	public static Settings getSettings(String table, String[] columns,
			String whereclause,  SQLiteDatabase db) {

		if (db == null) {

			return null;
		}

		Settings settings = new Settings();
		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, null, null);

		try {

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			int ip = cursor.getColumnIndex(columns[0]);
			int resn = cursor.getColumnIndex(columns[1]);
			int ssl = cursor.getColumnIndex(columns[2]);
			int ver = cursor.getColumnIndex(columns[4]);
			AppSettings.getENCRYPTION();
			String ip2 = Decrypt((cursor.getString(ip)));
			settings.setServerIP(ip2);
			settings.setresync((cursor.getInt(resn) > 0));
			settings.setssl((cursor.getInt(ssl) > 0));
			settings.version = cursor.getString(ver);

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return settings;
	}

	

	/**
	 * Returns an array sized to columns, with the first four slots set to username, password,
	 * "Y"/"N" for remember, and the decrypted permission. It returns null when no login row
	 * exists, and updateLogin then inserts instead of updating.
	 */
	public static String[] getLoginSettings(String table,
			String[] columns, String whereclause,  SQLiteDatabase db) {

		if (db == null) {

			return null;
		}
		
		String[] setting = new String[columns.length];
		Cursor cursor = db.query(true, table, columns, whereclause, null, null,
				null, null, null);

		try {

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			int un = cursor.getColumnIndex(columns[0]);
			int pwd = cursor.getColumnIndex(columns[1]);
			int rem = cursor.getColumnIndex(columns[2]);
			int perm = cursor.getColumnIndex(columns[3]);
			String remeberPermission1 = Decrypt(cursor.getString(perm));
			AppSettings.getENCRYPTION();
			String remeberPermission = "";
			remeberPermission = remeberPermission1;
			
			setting[0] = cursor.getString(un);
			setting[1] = cursor.getString(pwd);
			// updateLogin stores remember as a boolean, so any positive integer here reads as "Y".
			setting[2] = (cursor.getInt(rem) > 0) ? "Y" : "N";
			setting[3] = remeberPermission;
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return setting;
	}

	/**
	 * Sets the housekeeping status of the location with the given code. The status is written as
	 * passed, without the upper-casing updateLocationRecords applies.
	 */
	public static void updateLocation(String TABLE, String status,
			String CodeS, SQLiteDatabase db) {

		ContentValues args;

		if (db == null) {

			return;
		}

		args = new ContentValues();

		args.put("HKSTATUS", status);

		db.update(TABLE, args, "CODE_S=?", new String[] { String.valueOf(CodeS) });
	}

	/**
	 * Saves the guest import settings. The user name, company, group and source are encrypted when
	 * the flag is "Y", and booking is stored as given. If a row already matches the prepared user
	 * name, the whole IMPGuestSetting table is cleared before the insert; otherwise the row is
	 * added alongside any existing ones.
	 */
	public static void updateIMPSetting(String username, String company,
			String grpname,String src ,String booking,
			SQLiteDatabase db) {

		if (db == null) {
			return;
		}

		ContentValues args = new ContentValues();
		 String	encryption = AppSettings.getENCRYPTION();
		 if(encryption!=null){
			 if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
					String username1 = Encrypt(username);
					args.put("UserName", username1);
					String company1 = Encrypt(company);
					args.put("CompanyName", company1);
					String grpname1 = Encrypt(grpname);
					args.put("GroupName", grpname1);
					String src1 = Encrypt(src);
					args.put("Source", src1);
				}else
				{
					args.put("UserName", username);
					args.put("CompanyName", company);
					args.put("GroupName", grpname);
					args.put("Source", src);
				}
		 }
		else{
			args.put("UserName", username);
			args.put("CompanyName", company);
			args.put("GroupName", grpname);
			args.put("Source", src);
		}
		args.put("Booking", booking);
		String[] columns = new String[] { "UserName", "CompanyName",
				"GroupName", "Source","Booking"  };
		// The lookup uses the user name as prepared for storage, so when the flag is "Y" it
		// compares against the encrypted value.
		String where = "UserName=" + DatabaseUtils.sqlEscapeString(String.valueOf(args.getAsString("UserName")));
		IMPSetting setting = DBHelper.getIMPSetting(where, columns, db);
		if (setting != null) {
			db.delete("IMPGuestSetting", null, null);
			db.insert("IMPGuestSetting", null,args);
		} else {
			db.insert("IMPGuestSetting", null,
					args);
		}

	}

	/** The user name as IMPGuestSetting stores it: encrypted while ENCRYPTION is "Y". */
	public static String getIMPUserName(String username) {
		return "Y".equalsIgnoreCase(AppSettings.getENCRYPTION()) ? Encrypt(username) : username;
	}

	/**
	 * Returns the first IMPGuestSetting row matching where, or null. columns order must be user
	 * name, company, group, source, booking. The first four are decrypted when the flag is "Y",
	 * mirroring updateIMPSetting.
	 */
	public static IMPSetting getIMPSetting(String where,
			String[] columns, SQLiteDatabase db) {
		if (db == null) {

			return null;
		}

		IMPSetting imp = new IMPSetting();
		Cursor cursor = db.query(true, "IMPGuestSetting",
				columns, where, null, null, null, null, null);

		try {

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			int un = cursor.getColumnIndex(columns[0]);
			int cn = cursor.getColumnIndex(columns[1]);
			int gn = cursor.getColumnIndex(columns[2]);
			int src = cursor.getColumnIndex(columns[3]);
			int bk = cursor.getColumnIndex(columns[4]);
			 String	encryption = AppSettings.getENCRYPTION();
			 if(encryption!=null){
				 if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
						String un1 = Decrypt(cursor.getString(un));
						String cn1 = Decrypt(cursor.getString(cn));
						String gn1 = Decrypt(cursor.getString(gn));
						String src1 = Decrypt(cursor.getString(src));
						imp.setUsername(un1);
						imp.setcompany(cn1);
						imp.setGrp(gn1);
						imp.setSource(src1);
				}else
				{
					imp.setUsername(cursor.getString(un));
					imp.setcompany(cursor.getString(cn));
					imp.setGrp(cursor.getString(gn));
					imp.setSource(cursor.getString(src));
				}
				 }
				
			 else{
				 imp.setUsername(cursor.getString(un));
					imp.setcompany(cursor.getString(cn));
					imp.setGrp(cursor.getString(gn));
					imp.setSource(cursor.getString(src));
			 }
			
			imp.setBooking(cursor.getString(bk));
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return imp;
	}

	/**
	 * Same mapping as getIMPSetting, but for every matching row. It returns null for a null db or
	 * no rows.
	 */
	public static IMPSetting[] getIMPSettings(String where,
			String[] columns, SQLiteDatabase db) {

		Vector<IMPSetting> items = new Vector<IMPSetting>();
		IMPSetting[] litems = null;

		if (db == null) {

			return litems;
		}

		Cursor cursor = db.query(true, "IMPGuestSetting",
				columns, where, null, null, null, null, null);
		
		try {

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();

			do {
				IMPSetting imp = new IMPSetting();
				int un = cursor.getColumnIndex(columns[0]);
				int cn = cursor.getColumnIndex(columns[1]);
				int gn = cursor.getColumnIndex(columns[2]);
				int src = cursor.getColumnIndex(columns[3]);
				int bk = cursor.getColumnIndex(columns[4]);
				String 	encryption = AppSettings.getENCRYPTION();
				if(encryption!=null){
					 if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
							String un1 = Decrypt(cursor.getString(un));
							String cn1 = Decrypt(cursor.getString(cn));
							String gn1 = Decrypt(cursor.getString(gn));
							String src1 = Decrypt(cursor.getString(src));
							imp.setUsername(un1);
							imp.setcompany(cn1);
							imp.setGrp(gn1);
							imp.setSource(src1);
					}else
					{
						imp.setUsername(cursor.getString(un));
						imp.setcompany(cursor.getString(cn));
						imp.setGrp(cursor.getString(gn));
						imp.setSource(cursor.getString(src));
					}
					 }
					else{
						imp.setUsername(cursor.getString(un));
						imp.setcompany(cursor.getString(cn));
						imp.setGrp(cursor.getString(gn));
						imp.setSource(cursor.getString(src));
					}
				
				imp.setBooking(cursor.getString(bk));
				items.add(imp);
			} while (cursor.moveToNext());
			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		litems = new IMPSetting[items.size()];
		items.copyInto(litems);

		return litems;

	}

	/**
	 * Returns the first requested column of the first row as a string, or "" when there is no row.
	 * Unlike getSeqNo, a missing value stays a string rather than becoming a number.
	 */
	public static String getSeqNoValue(String table, String[] columns,
			String whereclause, SQLiteDatabase db) {

		String value = "";

		if (db == null) {

			return value;
		}

		Cursor cursor = db.query(table, columns, whereclause, null, null, null,
				null);

		try {
			if (cursor.getCount() == 0) {
				cursor.close();
				return value;
			}

			cursor.moveToFirst();

			int namecol = cursor.getColumnIndex(columns[0]);

			value = cursor.getString(namecol);

			cursor.close();

		} catch (Exception e) {

			System.out.println("Exception:   " + e.toString());

		} finally {

			if (!cursor.isClosed())
				cursor.close();
		}

		return value;
	}

	/**
	 * Empties the named table; any exception is printed and swallowed, so callers cannot tell
	 * whether rows were removed.
	 */
	public static void deleteAllRecords(String table, SQLiteDatabase db) {
		if (db != null) {

			try {
				
					db.delete(table, null, null);
				

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Deletes the listed guests from SYNCH_GUESTINFO by guestID inside one transaction, so the
	 * deletes are committed together when endTransaction runs after setTransactionSuccessful.
	 */
	public static void deleteGuestInfo(Vector<GuestInfo> vec,
			SQLiteDatabase db) {

		if (db == null) {

			return;
		}

		db.beginTransaction();

		for (int i = 0; i < vec.size(); i++) {
			String where = "guestID" + "=?";

			db.delete("SYNCH_GUESTINFO", where,
					new String[] { String.valueOf(vec.get(i).getguestID()) });

		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Removes only the post row; its attachments are removed separately by deleteWBAttach. SQLite
	 * table names are case-insensitive, so the lower-case name matches WhiteBoardPosts.
	 */
	public static void deleteWBPost(String postID, SQLiteDatabase db) {

		if (db == null) {

			return;
		}

		String query = "delete from whiteboardposts where postID =?";
		db.execSQL(query, new Object[] { String.valueOf(postID) });
	}

	/**
	 * Removes every attachment row of the given post from WhiteBoardAttachments.
	 */
	public static void deleteWBAttach(String postID,
			SQLiteDatabase db) {

		if (db == null) {

			return;
		}

		String query1 = "DELETE FROM WhiteBoardAttachments where postID =?";
		db.execSQL(query1, new Object[] { String.valueOf(postID) });
	}

}
