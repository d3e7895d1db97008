// Stand-in for the hotel's operations server (not the real one), for trying and testing the app.
package hotelstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the hotel's operations server, for trying and testing the app. It is not the
 * hotel's server and holds no licence logic.
 *
 * It listens on 127.0.0.1 only and answers the app's requests
 * (<base>/mobilegateway/Main.aspx?ACTION=...&KEY=value..., also as a form POST, and
 * /<folder>/Main.aspx) from its own tables, loaded from a readable data file (hotel-data.txt
 * beside this file describes the format). Replies are text: records split by '^', fields by
 * '|', record 0 the column names. Images go out as application/octet-stream PNG bytes.
 * Every row carries a number of one sequence counter; a change gives it a new one, so the
 * app's SEND_VERSION_LIST / SYNCH_* cycle sees it.
 *
 * Run: java stubs/server/hotelstub/HotelServer.java <port> [data-file] (from the repository
 * root); lines typed on its input as TABLE|field|field... insert or update a row.
 * In tests: new HotelServer(port, dataFile), start(), stop(); change(table, line); actions();
 * rows(table, key).
 */
public class HotelServer {
	/** The objects the app keeps in step by sequence number, in the app's order. */
	static final String[] SYNCHED = { "SYNCH_LOCATION", "SYNCH_COMCAT", "SYNCH_COM_TYPE",
			"SYNCH_GUESTINFO", "SYNCH_LANGUAGE", "SYNCH_LOGGDPPL", "SYNCH_REASONS", "SYNCH_DEPT",
			"SYNCH_STAFF", "SYNCH_LOCATIONTYPEMASTER", "SYNCH_MINIBAR_ITEM", "SYNCH_VIP",
			"SYNCH_ROOMSTATUS_MAST", "SYNCH_GLITCHRECOVERYOPTION", "SYNCH_GUESTTEMPERAMENT",
			"SYNCH_GLITCHDESCRIPTION", "SYNCH_GLITCHCLOSEREASON" };
	static final Pattern DAY = Pattern.compile("\\{today([+-]\\d+)?(?:,([^}]*))?\\}");

	static class Row {
		String[] f;
		long seq, born;	// last change; when it was (re)inserted
		boolean deleted;	// kept as a tombstone for incremental syncs
	}

	static class Table {
		final String[] cols;
		final List<Row> rows = new ArrayList<>();
		Table(String[] cols) { this.cols = cols; }
		int col(String name) {
			int i = Arrays.asList(cols).indexOf(name);
			if (i < 0)
				throw new IllegalArgumentException("no column " + name);
			return i;
		}
		Row get(String key) {
			for (Row r : rows)
				if (r.f[0].equals(key))
					return r;
			return null;
		}
		List<Row> live() {
			List<Row> l = new ArrayList<>();
			for (Row r : rows)
				if (!r.deleted)
					l.add(r);
			return l;
		}
	}

	private final HttpServer http;
	private final Map<String, Table> tables = new LinkedHashMap<>();
	private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private long seq;
	private String user;	// the user of the last successful LOGIN
	private int sessionNo, fileNo = 1000;
	private boolean verbose;

	public HotelServer(int port, Path dataFile) throws IOException {
		String name = null;
		for (String line : Files.readAllLines(dataFile, UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]"))
				name = line.substring(1, line.length() - 1).trim();
			else if (!tables.containsKey(name))
				tables.put(name, new Table(fields(line)));
			else
				put(name, fields(line), false);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The ACTION names received so far, in order ("UPLOAD" for an upload). */
	public List<String> actions() {
		return actions;
	}

	/** Inserts a row, or updates the row with the same first field, and gives it a new sequence number. */
	public synchronized void change(String table, String line) {
		if (!tables.containsKey(table))
			throw new IllegalArgumentException("no table " + table);
		put(table, fields(line), true);
	}

	/** The live rows of a table whose first field is the key, fields joined by '|', one a line. */
	public synchronized String rows(String table, String key) {
		StringBuilder b = new StringBuilder();
		for (Row r : tables.get(table).live())
			if (r.f[0].equals(key))
				b.append(String.join("|", r.f)).append('\n');
		return b.toString();
	}

	private synchronized Row put(String table, String[] f, boolean byKey) {
		Table t = tables.get(table);
		String[] v = Arrays.copyOf(f, Math.max(f.length, t.cols.length));
		for (int i = 0; i < v.length; i++)
			if (v[i] == null)
				v[i] = "";
		Row r = byKey ? t.get(v[0]) : null;
		if (r == null) {
			r = new Row();
			r.deleted = true;
			t.rows.add(r);
		}
		r.f = v;
		touch(r);
		if (r.deleted)
			r.born = r.seq;
		r.deleted = false;
		return r;
	}

	private void touch(Row r) {
		r.seq = ++seq;
	}

	static String[] fields(String line) {
		Matcher m = DAY.matcher(line);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			if (m.group(1) != null)
				c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
			String pattern = m.group(2) != null ? m.group(2) : "dd MMM yyyy";
			m.appendReplacement(b, Matcher.quoteReplacement(new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime())));
		}
		m.appendTail(b);
		String[] f = b.toString().split("\\|", -1);
		for (int i = 0; i < f.length; i++)
			f[i] = f[i].trim();
		return f;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		Object out = null;
		synchronized (this) {
			try {
				if (path.endsWith("/uploadfile.aspx")) {
					actions.add("UPLOAD");
					String id = String.valueOf(++fileNo);
					files.put(id, body);
					out = id;
				} else if (path.endsWith("/main.aspx")) {
					Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
					form(ex.getRequestURI().getRawQuery(), p);
					form(new String(body, UTF_8), p);
					String action = p.getOrDefault("ACTION", "");
					actions.add(action);
					if (verbose)
						System.out.println(action + " " + p);
					out = answer(action.toUpperCase(Locale.ROOT), p);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				out = "ERR^" + e + "^";
			}
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		boolean image = out instanceof byte[];
		byte[] b = image ? (byte[]) out : ((String) out).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", image ? "application/octet-stream" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}

	// ---------------------------------------------------------------- actions

	private Object answer(String a, Map<String, String> p) {
		if (Arrays.asList(SYNCHED).contains(a))
			return synch(a, number(p.get("SEQUENCE_NO_N")));
		Row me = me(p);
		String staff = me == null ? "" : v("USERS", me, "STAFFID");
		switch (a) {
		case "MODE":
			return "MODE_S^GET^";	// not SUCCESS: the app stays with GET requests
		case "LOGIN":
			return login(p.getOrDefault("UNAME_S", "").trim(), p.getOrDefault("PASSWORD_S", ""));
		case "LOGOUT":
			sessions.values().removeIf(u -> u.equals(user));
			user = null;
			return "STATUS_S^SUCCESS^";
		case "GET_APP_SETTINGS":
			return all("APP_SETTINGS");
		case "GET_QUICK_CALLS":
			return all("QUICK_CALLS");
		case "SYNCH_GLITCHCURRENCY":
			return all("GLITCH_CURRENCY");
		case "GET_ACCESS_RIGHTS":
			return rights(me);
		case "GET_WB_DEPT_RIGHTS": {
			List<String[]> rows = new ArrayList<>();
			for (Row r : tables.get("WB_DEPT_RIGHTS").live())
				if (me != null && r.f[0].equals(v("USERS", me, "ROLE")))
					rows.add(Arrays.copyOfRange(r.f, 1, 5));
			return reply("DEPTID_S|CANADD_S|CANDELETE_S|CANVIEW_S", rows);
		}
		case "GET_NUM_OPEN_CALLS":
			return openCalls(me, staff);
		case "SEND_VERSION_LIST": {
			List<String[]> rows = new ArrayList<>();
			for (String t : SYNCHED)
				rows.add(new String[] { t.substring(6), String.valueOf(last(t)) });
			rows.add(new String[] { "WHITEBOARDPOSTS", String.valueOf(last("WHITEBOARDPOSTS")) });
			return reply("OBJECT_S|SEQUENCENO_S", rows);
		}
		case "GET_WHITEBOARDPOSTS":
			return synch("WHITEBOARDPOSTS", number(p.get("SEQUENCE_NO_N")));
		case "GET_STAFF_PHOTO":
			return image(p.get("STAFFID_S"), 96);
		case "GET_WB_ATTACHMENT_THUMBNAIL":
			return image(p.get("ATTACHMENT_ID_N"), 80);
		case "GET_WB_ATTACHMENT":
			return image(p.get("ATTACHMENT_ID_N"), 320);
		case "GET_GUEST_PHOTO":
			return image(p.get("GUESTID_S"), 160);
		case "GET_COUNTRY_PHOTO":
			return image(p.get("COUNTRY_CODE_S"), 48);
		case "GET_GLITCH_ATTACHMENT_FILE":
			return image(p.get("FILEID_S"), 320);
		case "GET_NEW_MESSAGES": {
			Table t = tables.get("MESSAGES");
			List<String[]> rows = new ArrayList<>();
			for (Row r : t.live())
				if (v("MESSAGES", r, "STAFFID").equals(staff) && !v("MESSAGES", r, "ACK").equals("Y"))
					rows.add(new String[] { v("MESSAGES", r, "SUBJECT"), v("MESSAGES", r, "BODY"), r.f[0] });
			return reply("SUBJECT_S|MESSAGE_S|MESSAGEID_S", rows);
		}
		case "UPDATE_MESSAGE_STATUS": {
			Row r = tables.get("MESSAGES").get(p.getOrDefault("MESSAGEID_S", ""));
			if (r == null)
				return "STATUS_S^NOT FOUND^";
			r.f[tables.get("MESSAGES").col("ACK")] = "Y";
			touch(r);
			return "STATUS_S^SUCCESS^";
		}
		case "STAFFLOGIN":
		case "STAFFLOGOUT":
			return "STATUS|" + shift(p.getOrDefault("STAFFID_S", ""), a.equals("STAFFLOGIN"));
		case "GET_MY_ALERTS":
			return myAlerts(staff, number(p.get("DURATION_N")));
		case "CALL_REGISTRATION":
		case "QUICK_CALL_REGISTRATION":
			return register(p, staff);
		case "GET_HK_STATUS":
			return hkStatus();
		case "GET_OOO_LIST":
		case "GET_OOS_LIST": {
			List<String[]> rows = new ArrayList<>();
			for (Row r : tables.get("ROOM_ACTIVITY").live())
				if (a.equals("GET_" + r.f[0] + "_LIST"))
					rows.add(Arrays.copyOfRange(r.f, 1, 6));
			return reply("ROOM_S|FROMDATE_S|UNTIL_S|REASON_S|REMARK_S", rows);
		}
		case "GET_QROOM_LIST":
			return all("QUEUE_ROOMS");
		case "POST_ROOM_STATUS":
			return roomStatus(p.getOrDefault("LOCATIONID_S", ""), p.getOrDefault("STATUS_S", ""));
		case "POST_MINIBAR_ITEM":
			return minibar(p.getOrDefault("LOCATIONID_S", ""), p.getOrDefault("GUESTID_S", ""), p.getOrDefault("ITEM_CODE_QTY_S", ""));
		case "GET_ROOM_HISTORY": {
			List<String[]> rows = new ArrayList<>();
			for (Row l : tables.get("SYNCH_LOCATION").live()) {
				String type = v("SYNCH_LOCATION", l, "LOCATION_TYPE_CODE_S");
				if (!picked(p, "LOCATION_TYPE_CODE_S", type) || !picked(p, "LOCATION_ID_S", l.f[0]))
					continue;
				int n = locationCalls(p, l.f[0]).size();
				Row t = tables.get("SYNCH_LOCATIONTYPEMASTER").get(type);
				if (n > 0)
					rows.add(new String[] { v("SYNCH_LOCATION", l, "DESCR_S"), t == null ? "" : v("SYNCH_LOCATIONTYPEMASTER", t, "description"),
							String.valueOf(n), l.f[0] });
			}
			return reply("LOCATION_S|LOCATION_TYPE_S|CALLS_N|LOCATION_ID_S", rows);
		}
		case "GET_LOCATION_CALLS": {
			List<String[]> rows = new ArrayList<>();
			for (Row c : locationCalls(p, p.getOrDefault("LOCATION_ID_S", "")))
				rows.add(new String[] { c.f[0], call(c, "STATE"), call(c, "GUESTID"), call(c, "DESCR"), call(c, "ESCLEVEL"),
						call(c, "LOCATION"), call(c, "ASSIGNEDID"), call(c, "LOCATIONID"), call(c, "DESCRID"),
						call(c, "COMPTYPID"), "" });
			return reply("CALLID_S|STATE_S|REQUESTERID_S|DESCRIPTION_S|ESCLEVEL_N|LOCATION_S|ASSIGNEDID_S|LOCATIONID_S|DESCRIPTIONID_S|COMPTYPID_S|DB_NAME_S", rows);
		}
		case "GET_GUEST_HISTORY_LIST": {
			Row room = tables.get("SYNCH_LOCATION").get(p.getOrDefault("ROOM_NUMBER_S", ""));
			List<String[]> rows = new ArrayList<>();
			for (Row g : tables.get("SYNCH_GUESTINFO").live())
				if (part(p, "FIRST_NAME_S", v("SYNCH_GUESTINFO", g, "firstName")) && part(p, "LAST_NAME_S", v("SYNCH_GUESTINFO", g, "lastName"))
						&& part(p, "COMPANY_S", v("SYNCH_GUESTINFO", g, "companyName")) && part(p, "GROUP_S", v("SYNCH_GUESTINFO", g, "groupName"))
						&& picked(p, "VIP_CODE_S", v("SYNCH_GUESTINFO", g, "VIPCode"))
						&& (room == null ? picked(p, "ROOM_NUMBER_S", "") : v("SYNCH_LOCATION", room, "DESCR_S").equals(v("SYNCH_GUESTINFO", g, "roomNumber"))))
					rows.add(new String[] { g.f[0], v("SYNCH_GUESTINFO", g, "firstName"), v("SYNCH_GUESTINFO", g, "lastName") });
			return reply("GUESTID_S|FIRST_NAME_S|LAST_NAME_S", rows);
		}
		case "GET_GUEST_CALLS": {
			List<String[]> rows = new ArrayList<>();
			for (Row c : callsIn(p, c -> call(c, "GUESTID").equals(p.getOrDefault("GUESTID_S", ""))))
				rows.add(new String[] { call(c, "STATE"), call(c, "DESCR"), call(c, "LOCATION"), c.f[0], "" });
			return reply("STATUS_S|DESCRIPTION_S|LOCATION_S|CALL_NUMBER_S|DB_NAME_S", rows);
		}
		case "GET_CALLS":
			return calls(number(p.get("SEQUENCE_NO_N")));
		case "GET_CALL_DETAILS":
			return callDetails(tables.get("CALLS").get(p.getOrDefault("CALL_NUMBER_S", "")));
		case "GET_CALL_HISTORY": {
			List<String[]> rows = new ArrayList<>();
			for (Row r : tables.get("CALL_HISTORY").live())
				if (r.f[0].equals(p.getOrDefault("CALL_NUMBER_S", "")))
					rows.add(new String[] { r.f[1], r.f[2], r.f[0], r.f[3], "", r.f[4] });
			return reply("TIME_S|ACTION_S|CALLID_S|ASSIGNEE_S|DEPT_S|REMARKS_S", rows);
		}
		case "GET_GSR_DETAILS": {
			List<String[]> rows = new ArrayList<>();
			for (Row r : tables.get("GSR").live())
				if (r.f[0].equals(p.getOrDefault("CALL_NUMBER_S", "")))
					rows.add(Arrays.copyOfRange(r.f, 1, r.f.length));
			return reply(String.join("|", Arrays.copyOfRange(tables.get("GSR").cols, 1, 10)), rows);
		}
		case "CONSOLE_CLOSE":
		case "CONSOLE_PARK":
		case "CONSOLE_RESETTIME":
		case "CONSOLE_REASSIGN":
		case "CONSOLE_REOPEN":
			return callAction(a, p);
		case "GET_GUEST_DETAILS":
			return guestDetails(p.getOrDefault("GUESTID_S", ""), p.getOrDefault("RESERVATIONID_S", ""));
		case "SET_CHECKIN_ALERT":
			return checkinAlert(p.getOrDefault("GUESTID_S", ""), staff);
		case "GET_ADDRESS_BOOK":
			return all("ADDRESS_BOOK");
		case "GET_ADR_OCC_DATA":
			return revenue(p.getOrDefault("FROM_DATE", ""));
		case "ADD_WB_POST": {
			String dept = p.getOrDefault("DEPTID_S", "");
			if (!wbRight(me, dept, "CANADD"))
				return "STATUS_S|MESSAGE_S|POST_ID_N^NO RIGHTS|Insufficient Access Rights|^";
			long id = 0;
			for (Row r : tables.get("WHITEBOARDPOSTS").rows)
				id = Math.max(id, number(r.f[0]));
			String date = now("dd MMM yyyy HH:mm");
			put("WHITEBOARDPOSTS", new String[] { String.valueOf(++id), dept, p.getOrDefault("TEXT_S", ""), date, staff, "" }, true);
			return "STATUS_S|MESSAGE_S|POST_ID_N^SUCCESS|Post added|" + id + "^";
		}
		case "ADD_WB_ATTACHMENTS": {
			// ATTACHMENTS_INFO_S: "fileId,name" entries joined by ':', the ids the uploads returned
			Row r = tables.get("WHITEBOARDPOSTS").get(p.getOrDefault("POST_ID_N", ""));
			String info = p.getOrDefault("ATTACHMENTS_INFO_S", "");
			if (r == null || r.deleted || info.isEmpty())
				return "RESULT_S|MESSAGE_S^NOT FOUND|No such post or no attachments^";
			int c = tables.get("WHITEBOARDPOSTS").col("ATTACHMENTS_INFO_S");
			r.f[c] = r.f[c].isEmpty() ? info : r.f[c] + ":" + info;
			touch(r);
			return "RESULT_S|MESSAGE_S^SUCCESS|Post added with " + info.split(":").length + " attachment(s)^";
		}
		case "DELETE_WB_POST": {
			String id = p.getOrDefault("POST_ID_N", "");
			Row r = tables.get("WHITEBOARDPOSTS").get(id);
			if (r == null || r.deleted)
				return "STATUS_S|MESSAGE_S|POST_ID_N^NOT FOUND|No such post|" + id + "^";
			if (!wbRight(me, v("WHITEBOARDPOSTS", r, "DEPTID"), "CANDELETE"))
				return "STATUS_S|MESSAGE_S|POST_ID_N^Insufficient Access Rights||" + id + "^";
			r.deleted = true;
			touch(r);
			return "STATUS_S|MESSAGE_S|POST_ID_N^SUCCESS|Post deleted|" + id + "^";
		}
		case "GET_GLITCH_LIST":
			return glitchList(number(p.get("SEQUENCE_NO_N")));
		case "GET_GLITCH_DETAILS": {
			Row g = tables.get("GLITCHES").get(p.getOrDefault("GLITCHID_S", ""));
			List<String[]> rows = new ArrayList<>();
			if (g != null) {
				String[] f = new String[GLITCH_DETAILS.length];
				for (int i = 0; i < f.length; i++)
					f[i] = i == 20 ? String.valueOf(previousGlitches(g)) : i == 27 ? attachments(g.f[0])
							: v("GLITCHES", g, GLITCH_DETAILS[i]);
				rows.add(f);
			}
			return reply(String.join("|", GLITCH_DETAILS), rows);
		}
		case "GET_GLITCH_HISTORY":
		case "GET_GLITCH_ATTACHMENTS": {
			boolean history = a.equals("GET_GLITCH_HISTORY");
			List<String[]> rows = new ArrayList<>();
			for (Row r : tables.get(history ? "GLITCH_HISTORY" : "GLITCH_ATTACHMENTS").live())
				if (r.f[0].equals(p.getOrDefault("GLITCHID_S", "")))
					rows.add(history ? Arrays.copyOfRange(r.f, 1, 5) : new String[] { r.f[2], r.f[3], r.f[1], r.f[4] });
			return reply(history ? "TIME_S|ACTION_S|REASON_S|USER_S" : "NAME_S|EXTENSION_S|FILEID_S|DATE_S", rows);
		}
		case "GLITCH_REGISTRATION":
			return registerGlitch(p, staff);
		case "ADD_GLITCH_ATTACHMENT": {
			Row g = tables.get("GLITCHES").get(p.getOrDefault("GLITCHID_S", ""));
			String file = p.getOrDefault("FILEID_S", ""), name = p.getOrDefault("FILENAME_S", "");
			if (g == null || !files.containsKey(file))
				return "RESULT|MESSAGE^FAILED|" + (g == null ? "No such glitch" : "No such file") + "^";
			int dot = name.lastIndexOf('.');
			put("GLITCH_ATTACHMENTS", new String[] { g.f[0], file, dot < 0 ? name : name.substring(0, dot),
					dot < 0 ? "" : name.substring(dot), now("dd MMM yyyy HH:mm") }, false);
			glitch(g, "AttachmentsS", "Y");
			return glitchAction(g, null, null, p, staff, "Attachment added");
		}
		case "ADD_INVESTIGATION_NOTE":
		case "ADD_RECOVERY_NOTE":
		case "GLITCH_CLOSE":
		case "GLITCH_REOPEN": {
			Row g = tables.get("GLITCHES").get(p.getOrDefault("GLITCHID_S", ""));
			if (g == null)
				return "RESULT|MESSAGE^FAILED|No such glitch^";
			String note = p.getOrDefault("NOTE_S", "");
			boolean closed = v("GLITCHES", g, "GlitchStatusB").equals("Closed");
			if (a.equals("ADD_INVESTIGATION_NOTE")) {
				glitch(g, "IncidentCountN", String.valueOf(number(v("GLITCHES", g, "IncidentCountN")) + 1));
				return glitchAction(g, "Investigation", note, p, staff, "Investigation note added");
			}
			if (a.equals("ADD_RECOVERY_NOTE")) {
				double cost;
				try {
					cost = Double.parseDouble(p.getOrDefault("RECOVERYCOST_N", "0")) + Double.parseDouble(v("GLITCHES", g, "RECOVERYCOST"));
				} catch (NumberFormatException e) {
					return "RESULT|MESSAGE^FAILED|Invalid recovery amount^";
				}
				glitch(g, "RecoveryCountN", String.valueOf(number(v("GLITCHES", g, "RecoveryCountN")) + 1));
				glitch(g, "RECOVERYCOST", new java.math.BigDecimal(String.valueOf(cost)).stripTrailingZeros().toPlainString());
				String option = p.getOrDefault("RECOVERYOPTION_S", "");
				return glitchAction(g, "Recovery", note.isEmpty() ? option : option + ": " + note, p, staff, "Recovery added");
			}
			boolean close = a.equals("GLITCH_CLOSE");
			if (close == closed)
				return "RESULT|MESSAGE^FAILED|" + (closed ? "Glitch already closed" : "Glitch is not closed") + "^";
			glitch(g, "GlitchStatusB", close ? "Closed" : "Open");
			glitch(g, "GlitchCloseonD", close ? now("dd-MMM-yyyy HH:mm") : "");
			String reason = close ? p.getOrDefault("CLOSEREASON_S", "") + (note.isEmpty() ? "" : ": " + note) : p.getOrDefault("REOPENREASON_S", "");
			return glitchAction(g, close ? "Closed" : "Reopened", reason, p, staff, close ? "Glitch closed" : "Glitch reopened");
		}
		default:
			return "STATUS_S|UNKNOWN_ACTION";
		}
	}

	/** Whether the user's role has this whiteboard right (CANADD, CANDELETE) in the department. */
	private boolean wbRight(Row me, String dept, String right) {
		for (Row r : tables.get("WB_DEPT_RIGHTS").live())
			if (me != null && r.f[0].equals(v("USERS", me, "ROLE")) && v("WB_DEPT_RIGHTS", r, "DEPTID").equals(dept))
				return v("WB_DEPT_RIGHTS", r, right).equalsIgnoreCase("Y");
		return false;
	}

	/** GET_GLITCH_DETAILS columns: GLITCHES columns, at 20 and 27 the counts computed for them. */
	static final String[] GLITCH_DETAILS = { "Glitchid", "GlitchCallnoS", "GuestNameS", "GlitchStatusB", "DescriptionS",
			"DeptS", "ReportedbyS", "GuestLocationS", "IncidentLocationS", "GlitchDatetimeD", "LoggedbyS", "RECOVERYCOST",
			"RecoveryCountN", "SourceS", "CheckinDateD", "CheckoutDateD", "GvipS", "GuestTemperamentS", "LogTimeD",
			"AssignedtoS", "PREVIOUSGLITCHES", "GuestMailS", "GuestMobileS", "GuestHomePhoneS", "GuestAddressS", "DETAILS",
			"GlitchCloseonD", "ATTACHMENTS", "IncidentCountN", "GUESTID" };

	/**
	 * The glitch list as the app stores it: a TYPE_S header, the glitches changed after sequence
	 * number 'from' (all when 'from' is 0 or less) with their operation, then the latest number.
	 */
	private String glitchList(long from) {
		Table t = tables.get("GLITCHES");
		List<String[]> rows = new ArrayList<>();
		for (Row r : t.rows)
			if (from <= 0 ? !r.deleted : r.seq > from) {
				String[] f = new String[33];
				f[0] = r.deleted ? "D" : from <= 0 || r.born > from ? "I" : "U";
				System.arraycopy(r.f, 0, f, 1, 32);
				rows.add(f);
			}
		rows.add(new String[] { String.valueOf(last("GLITCHES")) });
		return reply("TYPE_S|" + String.join("|", Arrays.copyOf(t.cols, 32)), rows);
	}

	/** Other glitches of the same guest registered before this one. */
	private int previousGlitches(Row g) {
		int n = 0;
		for (Row r : tables.get("GLITCHES").live())
			if (!v("GLITCHES", g, "GUESTID").isEmpty() && v("GLITCHES", r, "GUESTID").equals(v("GLITCHES", g, "GUESTID"))
					&& number(r.f[0]) < number(g.f[0]))
				n++;
		return n;
	}

	private String attachments(String glitch) {
		int n = 0;
		for (Row r : tables.get("GLITCH_ATTACHMENTS").live())
			if (r.f[0].equals(glitch))
				n++;
		return n == 0 ? "none" : String.valueOf(n);
	}

	/**
	 * A new glitch, Open, numbered after the last one; the same open glitch of the same person,
	 * place, department and description again is a duplicate, answered with its number.
	 */
	private String registerGlitch(Map<String, String> p, String staff) {
		String who = p.getOrDefault("GUEST_INHOUSE_B", ""), guest = p.getOrDefault("GUESTID_S", "");
		String name = who.equals("5") ? staffName(guest) : p.getOrDefault("GUEST_NAME_S", "").trim();
		Row place = tables.get("SYNCH_LOCATION").get(p.getOrDefault("LOCATIONID_S", ""));
		Row dept = tables.get("SYNCH_DEPT").get(p.getOrDefault("DEPTID_S", ""));
		String description = p.getOrDefault("GLITCH_DESCRIPTION_S", "");
		if (place == null || dept == null || description.isEmpty() || name.isEmpty())
			return "RESULT|STATUS|GLITCHID|GLITCHNO^Location, department, description and name are needed|FAILED||^";
		long id = 0;
		for (Row r : tables.get("GLITCHES").rows) {
			id = Math.max(id, number(r.f[0]));
			if (!r.deleted && v("GLITCHES", r, "GlitchStatusB").equals("Open") && v("GLITCHES", r, "GuestNameS").equals(name)
					&& v("GLITCHES", r, "IncidentLocationS").equals(place.f[1]) && v("GLITCHES", r, "DeptS").equals(dept.f[1])
					&& v("GLITCHES", r, "DescriptionS").equals(description))
				return "RESULT|STATUS|GLITCHID|GLITCHNO^FAILED|DUPLICATE GLITCH|" + r.f[0] + "|" + r.f[1] + "^";
		}
		String when = now("dd-MMM-yyyy HH:mm");
		try {
			when = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH)
					.format(new SimpleDateFormat("dd MMM yy HH:mm", Locale.ENGLISH).parse(p.getOrDefault("GLITCHDATETIME_D", "")));
		} catch (java.text.ParseException e) {
		}
		Row room = tables.get("SYNCH_LOCATION").get(p.getOrDefault("GUEST_LOCATIONID_S", ""));
		Row info = tables.get("SYNCH_GUESTINFO").get(guest);
		String user = staffName(p.getOrDefault("LOGGEDBY_S", staff));
		String no = String.format("GL%06d", id + 1);
		put("GLITCHES", new String[] { String.valueOf(id + 1), no, "Open", name, user, room == null ? "" : room.f[1],
				description, dept.f[1], place.f[1], when, who.equals("5") ? name : "", "0", "0", user,
				info == null ? "" : v("SYNCH_GUESTINFO", info, "VIPCode"), staffName(p.getOrDefault("ASSIGNEDTO_S", staff)),
				p.getOrDefault("TEMPERAMENT_S", ""), p.getOrDefault("GUEST_EMAIL_S", ""), p.getOrDefault("GUEST_ADDRESS_S", ""),
				p.getOrDefault("GUEST_HOME_PHONE_S", ""), p.getOrDefault("GUEST_MOBILE_S", ""), when, "",
				p.getOrDefault("CHECKIN_DATE_D", ""), p.getOrDefault("CHECKOUT_DATE_D", ""),
				who.equals("0") ? "Visitor Guest" : who.equals("5") ? "Staff" : "In House Guest",
				p.getOrDefault("PREVIOUS_STAYS_N", ""), p.getOrDefault("ROOM_RATE_N", ""), now("dd-MMM-yyyy HH:mm"), "Y", "N",
				now("dd-MMM-yyyy HH:mm"), guest, "0", p.getOrDefault("DETAILS_S", "") }, false);
		put("GLITCH_HISTORY", new String[] { String.valueOf(id + 1), now("dd MMM yyyy HH:mm"), "Registered",
				p.getOrDefault("DETAILS_S", ""), user }, false);
		return "RESULT|STATUS|GLITCHID|GLITCHNO^SUCCESS|Glitch registered|" + (id + 1) + "|" + no + "^";
	}

	/** Notes an action on a glitch in its history (unless action is null) and as its last action. */
	private String glitchAction(Row g, String action, String reason, Map<String, String> p, String staff, String message) {
		if (action != null)
			put("GLITCH_HISTORY", new String[] { g.f[0], now("dd MMM yyyy HH:mm"), action, reason,
					staffName(p.getOrDefault("USERID_S", staff)) }, false);
		glitch(g, "LastActionTimeT", now("dd-MMM-yyyy HH:mm"));
		touch(g);
		return "RESULT|MESSAGE^SUCCESS|" + message + "^";
	}

	private void glitch(Row g, String col, String value) {
		g.f[tables.get("GLITCHES").col(col)] = value;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new java.util.Date());
	}

	private String login(String name, String password) {
		for (Row r : tables.get("USERS").live())
			if (r.f[0].equalsIgnoreCase(name) && v("USERS", r, "PASSWORD").equals(password)) {
				user = r.f[0];
				String sid = "S" + (100000 + ++sessionNo);
				sessions.put(sid, user);
				return "STATUS_S|SESSIONID_S^SUCCESS|" + sid + "^SETTING_S|ENCRYPTION=N^";
			}
		return "STATUS_S|SESSIONID_S^INVALID USERNAME / PASSWORD|^";
	}

	/** The user of the request's session, else of the last successful LOGIN. */
	private Row me(Map<String, String> p) {
		String name = sessions.getOrDefault(p.getOrDefault("SESSIONID_S", ""), user);
		return name == null ? null : tables.get("USERS").get(name);
	}

	private String rights(Row me) {
		List<String[]> rows = new ArrayList<>();
		if (me != null) {
			Table t = tables.get("RIGHTS");
			int c = t.col(v("USERS", me, "ROLE"));
			for (Row r : t.live())
				rows.add(new String[] { r.f[0], r.f[c] });
		}
		return reply("RIGHT_S|VALUE_S", rows);
	}

	/** Open calls assigned to the user (guest and staff calls), department, name, hotel, staff id. */
	private String openCalls(Row me, String staff) {
		List<String[]> rows = new ArrayList<>();
		Row s = tables.get("SYNCH_STAFF").get(staff);
		if (me != null && s != null) {
			int guest = 0, staffCalls = 0;
			for (Row c : tables.get("CALLS").live())
				if (v("CALLS", c, "ASSIGNEDID").equals(staff) && !v("CALLS", c, "STATE").equals("Closed")) {
					if (v("CALLS", c, "GUESTID").startsWith("_"))
						staffCalls++;
					else
						guest++;
				}
			Row d = tables.get("SYNCH_DEPT").get(v("SYNCH_STAFF", s, "deptID"));
			rows.add(new String[] { String.valueOf(guest + staffCalls), String.valueOf(guest), String.valueOf(staffCalls),
					d == null ? "" : v("SYNCH_DEPT", d, "deptName"), v("USERS", me, "ROLE"),
					v("SYNCH_STAFF", s, "firstName") + " " + v("SYNCH_STAFF", s, "lastName"), setting("HOTEL_NAME"), staff });
		}
		return reply("OPENCALLS_N|GUESTCALLS_N|STAFFCALLS_N|DEPARTMENT_S|ROLE_S|NAME_S|HOTEL_S|STAFFID_S", rows);
	}

	/** Starts or ends the shift of a service staff member: SYNCH_LOGGDPPL holds the staff on shift. */
	private String shift(String staff, boolean start) {
		Row s = tables.get("SYNCH_STAFF").get(staff);
		if (s == null || s.deleted || !v("SYNCH_STAFF", s, "isServiceStaff").equals("1"))
			return "NORIGHTS";
		if (start) {
			if (onShift(staff))
				return "ALREADYLOGIN";
			put("SYNCH_LOGGDPPL", new String[] { staff }, true);
			return "SUCCESS";
		}
		if (!onShift(staff))
			return "ALREADYLOGOUT";
		if (openOf(staff) > 0)
			return "OPENCALLS";
		Row on = tables.get("SYNCH_LOGGDPPL").get(staff);
		on.deleted = true;
		touch(on);
		return "SUCCESS";
	}

	/** The user's messages and alerts sent in the last 'hours' hours (all when 0), in table order. */
	private String myAlerts(String staff, long hours) {
		List<String[]> rows = new ArrayList<>();
		for (Row r : tables.get("MESSAGES").live()) {
			Date sent = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).parse(v("MESSAGES", r, "SENTTIME"), new ParsePosition(0));
			if (v("MESSAGES", r, "STAFFID").equals(staff) && (hours <= 0 || sent == null || sent.getTime() > System.currentTimeMillis() - hours * 3600000))
				rows.add(new String[] { v("MESSAGES", r, "TYPE"), v("MESSAGES", r, "SUBJECT"), v("MESSAGES", r, "BODY"), r.f[0],
						v("MESSAGES", r, "SENTTIME") });
		}
		return reply("MSGTYPE_S|SUBJECT_S|MESSAGE_S|MESSAGEID_S|SENTTIME_S", rows);
	}

	// ---------------------------------------------------------------- call registration

	/**
	 * CALL_REGISTRATION and QUICK_CALL_REGISTRATION: a new call in CALLS and its history. The
	 * department is the picked staff member's, else the one CALL_ROUTING gives the call type's
	 * category; the assignee the picked staff member, else the department's service staff on shift
	 * with the fewest open calls, else nobody. ACTION_S Park or Close parks or closes it at once.
	 */
	private String register(Map<String, String> p, String staff) {
		Table calls = tables.get("CALLS");
		Row type = tables.get("SYNCH_COM_TYPE").get(p.getOrDefault("DESCRID_S", ""));
		Row loc = tables.get("SYNCH_LOCATION").get(p.getOrDefault("LOCATIONID_S", ""));
		Row route = tables.get("CALL_ROUTING").get(v("SYNCH_COM_TYPE", type, "CatID"));
		String room = loc == null ? "" : v("SYNCH_LOCATION", loc, "DESCR_S");
		String assignee = p.getOrDefault("MANUALLY_ASSIGNED_TO_ID_S", ""), dept = v("CALL_ROUTING", route, "DEPTID");
		if (!assignee.isEmpty())
			dept = v("SYNCH_STAFF", tables.get("SYNCH_STAFF").get(assignee), "deptID");
		else
			for (Row s : tables.get("SYNCH_STAFF").live())
				if (v("SYNCH_STAFF", s, "deptID").equals(dept) && v("SYNCH_STAFF", s, "isServiceStaff").equals("1")
						&& v("SYNCH_STAFF", s, "isDelete").equals("N") && onShift(s.f[0])
						&& (assignee.isEmpty() || openOf(s.f[0]) < openOf(assignee)))
					assignee = s.f[0];
		Row guest = tables.get("SYNCH_GUESTINFO").get(p.getOrDefault("GUESTID_S", ""));
		for (Row g : tables.get("SYNCH_GUESTINFO").live())
			if (guest == null && p.getOrDefault("GUESTCALL_F", "N").equals("Y")
					&& v("SYNCH_GUESTINFO", g, "roomNumber").equals(room) && v("SYNCH_GUESTINFO", g, "resStatus").equals("2"))
				guest = g;
		long last = 0;
		for (Row c : calls.rows)
			last = Math.max(last, number(c.f[0].substring(2)));
		String id = String.format("CL%06d", last + 1), action = p.getOrDefault("ACTION_S", "Open");
		String[] now = now("dd MMM yyyy|HH:mm").split("\\|");
		String state = action.equals("Park") ? "Parked" : action.equals("Close") ? "Closed"
				: assignee.isEmpty() ? "Unassigned" : onShift(assignee) ? "Open" : "SNL";
		String multiple = !assignee.isEmpty() && openOf(assignee) > 0 ? "Y" : "N";
		Row reason = tables.get("SYNCH_REASONS").get(p.getOrDefault("CLOSE_REASON_CODE", ""));
		Map<String, String> c = new HashMap<>();
		c.put("CALLID", id);
		c.put("STATE", state);
		c.put("ESCLEVEL", "0");
		c.put("LOCATION", room);
		c.put("DESCR", v("SYNCH_COM_TYPE", type, "description"));
		c.put("DESCRID", type.f[0]);
		c.put("ASSIGNEDID", assignee);
		c.put("AUDITED", "N");
		c.put("REOPENED", "0");
		c.put("CALLDATE", now[0]);
		c.put("CALLTIME", now[1]);
		c.put("RESET", "N");
		c.put("COMPTYPID", String.format("%9s", type.f[0]).replace(' ', '0'));
		c.put("LOCATIONID", loc == null ? "" : loc.f[0]);
		c.put("SOURCE", "Mobile");
		c.put("VIPID", guest == null ? "0" : v("SYNCH_GUESTINFO", guest, "VIPCode"));
		c.put("CATID", v("SYNCH_COM_TYPE", type, "CatID"));
		c.put("DEPTID", dept);
		c.put("GUESTID", guest == null ? "_" + staff : guest.f[0]);
		c.put("CRISIS", "N");
		c.put("DATEOUT", state.equals("Closed") ? now[0] : "");
		c.put("TIMEOUT", state.equals("Closed") ? now[1] : "");
		c.put("PRIORITY", v("SYNCH_COM_TYPE", type, "priority"));
		c.put("MRT", v("CALL_ROUTING", route, "MRT"));
		c.put("REQUESTER", guest == null ? staffName(staff)
				: v("SYNCH_GUESTINFO", guest, "firstName") + " " + v("SYNCH_GUESTINFO", guest, "lastName"));
		c.put("OPEN_REMARKS", p.getOrDefault("OPEN_REMARKS_S", ""));
		c.put("CLOSE_REMARKS", p.getOrDefault("CLOSE_REMARKS_S", ""));
		c.put("PARK_UNTIL", state.equals("Parked") ? (p.get("PARKING_REOPEN_DATE_T").trim() + " " + p.get("PARKING_REOPEN_TIME_T")) : "");
		c.put("REASON", state.equals("Parked") ? p.get("PARKING_REASON_DESCR_S")
				: reason != null && state.equals("Closed") ? v("SYNCH_REASONS", reason, "description") : "");
		String[] f = new String[calls.cols.length];
		for (int i = 0; i < f.length; i++)
			f[i] = c.getOrDefault(calls.cols[i], "");
		put("CALLS", f, false);
		String when = now[0] + " " + now[1], name = staffName(assignee);
		put("CALL_HISTORY", new String[] { id, when, "Registered", name, c.get("OPEN_REMARKS") }, false);
		if (state.equals("Parked"))
			put("CALL_HISTORY", new String[] { id, when, "Parked", name, p.get("PARKING_REMARKS_S") }, false);
		if (state.equals("Closed"))
			put("CALL_HISTORY", new String[] { id, when, "Closed", name, c.get("CLOSE_REMARKS") }, false);
		Row d = tables.get("SYNCH_DEPT").get(dept);
		return reply("STATUS_S|CALLSTATUS_S|CALLID_S|ASSIGNEDTO_S|DEPARTMENT_S|TIME_S|MRT_S|PRIORITY_S|MULTIPLECALL_F",
				Collections.singletonList(new String[] { "OK", STATUS.get(state), id, name, d == null ? "" : v("SYNCH_DEPT", d, "deptName"),
						when, v("CALL_ROUTING", route, "MRT") + " min", c.get("PRIORITY"), multiple }));
	}

	/** The call states of CALLS and the words the app's Confirmation screen reads for them. */
	static final Map<String, String> STATUS = Map.of("Open", "ASSIGNED", "SNL", "STAFF NOT LOGGED IN",
			"Unassigned", "UNASSIGNED", "Parked", "PARK", "Closed", "CLOSED");

	private boolean onShift(String staff) {
		Row on = tables.get("SYNCH_LOGGDPPL").get(staff);
		return on != null && !on.deleted;
	}

	/** The number of calls assigned to the staff member that are not closed. */
	private int openOf(String staff) {
		int n = 0;
		for (Row c : tables.get("CALLS").live())
			if (v("CALLS", c, "ASSIGNEDID").equals(staff) && !v("CALLS", c, "STATE").equals("Closed"))
				n++;
		return n;
	}

	private String staffName(String staff) {
		Row s = tables.get("SYNCH_STAFF").get(staff);
		return s == null ? "" : v("SYNCH_STAFF", s, "firstName") + " " + v("SYNCH_STAFF", s, "lastName");
	}

	/**
	 * Rows changed after sequence number 'from' (all live rows when 'from' is 0 or less), oldest
	 * first, each with its operation and sequence number spliced in where the app reads them.
	 * The last row carries the table's latest number, the one SEND_VERSION_LIST announces.
	 */
	private String synch(String name, long from) {
		Table t = tables.get(name);
		int k = name.equals("SYNCH_LOCATION") ? 5 : name.equals("SYNCH_GUESTINFO") ? 11 : t.cols.length;
		List<Row> out = changed(t, from);
		List<String[]> rows = new ArrayList<>();
		for (Row r : out)
			rows.add(splice(r.f, k, op(r, from), String.valueOf(r == out.get(out.size() - 1) ? last(name) : r.seq)));
		return reply(String.join("|", splice(t.cols, k, "OPERATION_S", "SEQUENCE_NO_N")), rows);
	}

	/** The rows changed after sequence number 'from' (all live rows when it is 0 or less), oldest first. */
	private static List<Row> changed(Table t, long from) {
		List<Row> out = new ArrayList<>();
		for (Row r : t.rows)
			if (from <= 0 ? !r.deleted : r.seq > from)
				out.add(r);
		out.sort(Comparator.comparingLong(r -> r.seq));
		return out;
	}

	/** The operation that brings a changed row to an app that has the rows up to 'from'. */
	private static String op(Row r, long from) {
		return r.deleted ? "D" : from <= 0 || r.born > from ? "I" : "U";
	}

	private static String[] splice(String[] f, int k, String op, String seq) {
		String[] w = new String[f.length + 2];
		System.arraycopy(f, 0, w, 0, k);
		w[k] = op;
		w[k + 1] = seq;
		System.arraycopy(f, k, w, k + 2, f.length - k);
		return w;
	}

	private long last(String table) {
		long max = 0;
		for (Row r : tables.get(table).rows)
			max = Math.max(max, r.seq);
		return max;
	}

	private String all(String table) {
		List<String[]> rows = new ArrayList<>();
		for (Row r : tables.get(table).live())
			rows.add(r.f);
		return reply(String.join("|", tables.get(table).cols), rows);
	}

	/** Header, then the rows each followed by '^'; no rows: the header alone. */
	private static String reply(String header, List<String[]> rows) {
		StringBuilder b = new StringBuilder(header);
		if (!rows.isEmpty())
			b.append('^');
		for (String[] r : rows)
			b.append(String.join("|", r)).append('^');
		return b.toString();
	}

	private String v(String table, Row r, String col) {
		return r.f[tables.get(table).col(col)];
	}

	private String setting(String key) {
		Row r = tables.get("APP_SETTINGS").get(key);
		return r == null ? "" : r.f[1];
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The bytes uploaded under this id, else a square in a colour of its own. */
	private byte[] image(String id, int size) {
		if (id == null)
			id = "";
		if (files.containsKey(id))
			return files.get(id);
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 256f, 0.5f, 0.85f);
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", b);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return b.toByteArray();
	}

	/**
	 * Housekeeping counts of the guest rooms (locations with FO_STATUS OCC or VAC): occupied, then
	 * vacant, each by clean, inspected, dirty, pickup; rooms, occupied, sold, vacant; OOO, OOS and
	 * queue rooms.
	 */
	private String hkStatus() {
		List<String> order = Arrays.asList("CLEAN", "INSPECTED", "DIRTY", "PICKUP");
		int[] n = new int[12];
		for (Row r : tables.get("SYNCH_LOCATION").live()) {
			int s = order.indexOf(v("SYNCH_LOCATION", r, "HKSTATUS"));
			String fo = v("SYNCH_LOCATION", r, "FO_STATUS");
			if (s < 0 || !v("SYNCH_LOCATION", r, "ISDEL_F").equals("N") || !(fo.equals("OCC") || fo.equals("VAC")))
				continue;
			boolean occupied = fo.equals("OCC");
			n[occupied ? s : s + 4]++;
			n[8]++;
			n[occupied ? 9 : 11]++;
		}
		n[10] = n[9];
		String[] row = new String[15];
		for (int i = 0; i < 12; i++)
			row[i] = String.valueOf(n[i]);
		int ooo = 0;
		for (Row r : tables.get("ROOM_ACTIVITY").live())
			if (r.f[0].equals("OOO"))
				ooo++;
		row[12] = String.valueOf(ooo);
		row[13] = String.valueOf(tables.get("ROOM_ACTIVITY").live().size() - ooo);
		row[14] = String.valueOf(tables.get("QUEUE_ROOMS").live().size());
		return reply("CLEAN_OCC_N|INSPECTED_OCC_N|DIRTY_OCC_N|PICKUP_OCC_N|CLEAN_VAC_N|INSPECTED_VAC_N|DIRTY_VAC_N|PICKUP_VAC_N"
				+ "|ROOMS_N|OCCUPIED_N|SOLD_N|VACANT_N|OOO_N|OOS_N|QUEUE_N", Collections.singletonList(row));
	}

	/** Gives the location the status of the room-status master with this id, and a new sequence number. */
	private String roomStatus(String location, String status) {
		Row l = tables.get("SYNCH_LOCATION").get(location);
		Row s = tables.get("SYNCH_ROOMSTATUS_MAST").get(status);
		if (l == null || l.deleted || s == null || s.deleted)
			return "STATUS_S|MESSAGE_S^FAILED|" + (l == null || l.deleted ? "Unknown room" : "Unknown room status") + "^";
		l.f[tables.get("SYNCH_LOCATION").col("HKSTATUS")] = v("SYNCH_ROOMSTATUS_MAST", s, "description").toUpperCase(Locale.ROOT);
		touch(l);
		return "STATUS_S|MESSAGE_S^OK|Room " + v("SYNCH_LOCATION", l, "DESCR_S") + " is " + v("SYNCH_ROOMSTATUS_MAST", s, "description") + "^";
	}

	/** Records a guest's minibar items ("code@quantity" joined by ","), one MINIBAR_POSTINGS row each. */
	private String minibar(String location, String guest, String items) {
		Row l = tables.get("SYNCH_LOCATION").get(location);
		Row g = tables.get("SYNCH_GUESTINFO").get(guest);
		if (l == null || g == null || g.deleted || !v("SYNCH_GUESTINFO", g, "roomNumber").equals(v("SYNCH_LOCATION", l, "DESCR_S")))
			return "STATUS_S|MESSAGE_S^FAILED|The guest is not in this room^";
		List<String[]> lines = new ArrayList<>();
		String time = now("dd MMM yyyy HH:mm");
		for (String item : items.split(",")) {
			String[] cq = item.split("@", -1);
			Row i = tables.get("SYNCH_MINIBAR_ITEM").get(cq[0]);
			if (cq.length != 2 || i == null || i.deleted || number(cq[1]) <= 0)
				return "STATUS_S|MESSAGE_S^FAILED|Unknown item or quantity: " + item + "^";
			lines.add(new String[] { location, guest, cq[0], cq[1].trim(), time });
		}
		for (String[] line : lines)
			put("MINIBAR_POSTINGS", line, false);
		return "STATUS_S|MESSAGE_S^OK|" + lines.size() + " items posted to room " + v("SYNCH_LOCATION", l, "DESCR_S") + "^";
	}

	/** True when the request leaves this filter empty or names the value. */
	private static boolean picked(Map<String, String> p, String key, String value) {
		String want = p.getOrDefault(key, "").trim();
		return want.isEmpty() || want.equals(value);
	}

	/** True when the request leaves this field empty or the value holds it, in any case. */
	private static boolean part(Map<String, String> p, String key, String value) {
		return value.toLowerCase(Locale.ROOT).contains(p.getOrDefault(key, "").trim().toLowerCase(Locale.ROOT));
	}

	/** The calls of a location in the request's period, department and category. */
	private List<Row> locationCalls(Map<String, String> p, String location) {
		return callsIn(p, c -> call(c, "LOCATIONID").equals(location) && picked(p, "DEPARTMENTID_S", call(c, "DEPTID"))
				&& picked(p, "CATEGORYID_S", call(c, "CATID")));
	}

	/** The calls that pass the test and were registered in the request's period, newest first. */
	private List<Row> callsIn(Map<String, String> p, Predicate<Row> test) {
		Date from = time(p.get("FROM_DATE_TIME_T")), to = time(p.get("TO_DATE_TIME_T"));
		List<Row> out = new ArrayList<>();
		for (Row c : tables.get("CALLS").live()) {
			Date at = called(c);
			if (test.test(c) && at != null && (from == null || !at.before(from)) && (to == null || !at.after(to)))
				out.add(c);
		}
		out.sort(Comparator.comparing(this::called).reversed());
		return out;
	}

	private Date called(Row c) {
		return time(call(c, "CALLDATE") + " " + call(c, "CALLTIME"));
	}

	/**
	 * A time as the app sends a period ("dd MMM yy HH:mm", a typed range "d-MMM-yyyy  HH:mm") or
	 * as the calls hold it ("dd MMM yyyy HH:mm"); null when it is none of them.
	 */
	private static Date time(String s) {
		if (s == null)
			return null;
		s = s.trim().replaceAll("\\s+", " ");
		for (String pattern : new String[] { "dd MMM yy HH:mm", "d-MMM-yy HH:mm" }) {
			ParsePosition at = new ParsePosition(0);
			Date d = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(s, at);
			if (d != null && at.getIndex() == s.length())
				return d;
		}
		return null;
	}

	// ---------------------------------------------------------------- calls: console and actions

	/**
	 * GET_CALLS: the calls changed after sequence number 'from' (all live calls when it is 0 or
	 * less), each as an operation letter (I, U, D) and the first 22 fields of CALLS, then a
	 * record of the calls' latest sequence number alone.
	 */
	private String calls(long from) {
		Table t = tables.get("CALLS");
		List<String[]> rows = new ArrayList<>();
		for (Row r : changed(t, from)) {
			String[] w = new String[23];
			w[0] = op(r, from);
			System.arraycopy(r.f, 0, w, 1, 22);
			rows.add(w);
		}
		rows.add(new String[] { String.valueOf(last("CALLS")) });
		return reply("TYPE_S|" + String.join("|", Arrays.copyOf(t.cols, 22)), rows);
	}

	/** Registered, requester, requester id, source, priority, VIP, location, assignee, category, MRT, time left, description, remarks. */
	private String callDetails(Row c) {
		List<String[]> rows = new ArrayList<>();
		if (c != null && !c.deleted) {
			Row vip = tables.get("SYNCH_VIP").get(call(c, "VIPID")), cat = tables.get("SYNCH_COMCAT").get(call(c, "CATID"));
			String staff = staffName(call(c, "ASSIGNEDID"));
			long left = number(call(c, "MRT")) - (System.currentTimeMillis() - called(c).getTime()) / 60000;
			rows.add(new String[] { call(c, "CALLDATE") + " " + call(c, "CALLTIME"), call(c, "REQUESTER"), call(c, "GUESTID"),
					call(c, "SOURCE"), call(c, "PRIORITY"), vip == null ? "" : v("SYNCH_VIP", vip, "description"), call(c, "LOCATION"),
					staff.isEmpty() ? "Triton Auto Call" : staff, cat == null ? "" : v("SYNCH_COMCAT", cat, "catName"),
					call(c, "MRT") + " min", Math.max(left, 0) + " min", call(c, "DESCR"), call(c, "OPEN_REMARKS"), call(c, "CLOSE_REMARKS") });
		}
		return reply("REGTIME_S|REQUESTEDBY_S|REQUESTEDBYID_S|SOURCE_S|PRIORITY_S|VIP_S|LOCATION_S|ASSIGNEDTO_S|CATEGORY_S|MRT_S"
				+ "|TIMELEFT_S|DESCR_S|OPEN_REMARKS_S|CLOSE_REMARKS_S", rows);
	}

	/**
	 * The console's actions on a call: close, park, reset time, reassign, reopen. Each changes the
	 * call, adds a history row and answers OK; a closed call refuses all but reopen (CLOSED, or
	 * ALREADY for close), an open one refuses reopen (ALREADY).
	 */
	private String callAction(String a, Map<String, String> p) {
		Row c = tables.get("CALLS").get(p.getOrDefault("CALL_NUMBER_S", ""));
		if (c == null || c.deleted)
			return "STATUS_S^No such call^";
		boolean closed = call(c, "STATE").equals("Closed");
		if (closed != a.equals("CONSOLE_REOPEN"))
			return "STATUS_S^" + (closed && !a.equals("CONSOLE_CLOSE") ? "CLOSED" : "ALREADY") + "^";
		String now = now("dd MMM yyyy HH:mm"), remark = p.getOrDefault("REMARKS_S", "");
		String note = (p.getOrDefault("REASON_DESC_S", "") + " " + remark).trim(), action;
		if (a.equals("CONSOLE_CLOSE")) {
			set(c, "STATE", "Closed");
			set(c, "DATEOUT", now.substring(0, 11));
			set(c, "TIMEOUT", now.substring(12));
			set(c, "CLOSE_REMARKS", remark);
			action = "Closed";
		} else if (a.equals("CONSOLE_PARK")) {
			long mins = number(p.get("TOTAL_DAYS_N")) * 1440 + number(p.get("TOTAL_HOURS_N")) * 60 + number(p.get("TOTAL_MINS_N"));
			set(c, "STATE", "Parked");
			note += " until " + when().format(new Date(System.currentTimeMillis() + mins * 60000));
			action = "Parked";
		} else if (a.equals("CONSOLE_RESETTIME")) {
			long mins = number(p.get("RESET_HOURS_N")) * 60 + number(p.get("RESET_MINUTES_N"));
			set(c, "MRT", String.valueOf(number(call(c, "MRT")) + mins));
			set(c, "RESET", "Y");
			note = "+" + mins + " min " + note;
			action = "Reset";
		} else if (a.equals("CONSOLE_REASSIGN")) {
			assign(c, p.getOrDefault("ASSIGNEDTOID_S", ""));
			action = "Reassigned";
		} else {
			String staff = p.getOrDefault("ASSIGNEDTOID_S", "");
			for (Row s : tables.get("SYNCH_STAFF").live())
				if (staff.isEmpty() && v("SYNCH_STAFF", s, "deptID").equals(call(c, "DEPTID")) && onShift(s.f[0]))
					staff = s.f[0];	// auto assignment: the first of the call's department on shift
			assign(c, staff);
			set(c, "REOPENED", "1");
			set(c, "DATEOUT", "");
			set(c, "TIMEOUT", "");
			action = "Reopened";
		}
		touch(c);
		String staff = staffName(call(c, "ASSIGNEDID"));
		put("CALL_HISTORY", new String[] { c.f[0], now, action, staff, note }, false);
		if (!a.equals("CONSOLE_REOPEN"))
			return "STATUS_S^OK^";
		String state = call(c, "STATE");
		Row d = tables.get("SYNCH_DEPT").get(call(c, "DEPTID"));
		return "STATUS_S|CALLSTATUS_S|ASSIGNEDTO_S|DEPARTMENT_S|TIME_S|MRT_S^OK|"
				+ STATUS.get(state) + "|" + staff + "|"
				+ (d == null ? "" : v("SYNCH_DEPT", d, "deptName")) + "|" + now + "|" + call(c, "MRT") + "^";
	}

	/** Assigns the call: Open to staff on shift, SNL to staff off shift, Unassigned to nobody. */
	private void assign(Row c, String staff) {
		set(c, "ASSIGNEDID", staff);
		set(c, "STATE", staff.isEmpty() ? "Unassigned" : onShift(staff) ? "Open" : "SNL");
	}

	private String call(Row c, String col) {
		return v("CALLS", c, col);
	}

	private void set(Row c, String col, String value) {
		c.f[tables.get("CALLS").col(col)] = value;
	}

	private static SimpleDateFormat when() {
		return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
	}

	/** GET_GUEST_DETAILS fields in the app's order: reply column = SYNCH_GUESTINFO or GUEST_PROFILE column, or none. */
	static final String[] DETAILS = { "FIRSTNAME_S=firstName", "LASTNAME_S=lastName", "TITLE_S=TITLE", "JOBTITLE_S=JOBTITLE",
			"COMPANY_S=companyName", "ADDRESS_S", "PHONE_S=PHONE", "EMAIL_S=EMAIL", "MOBILE_S=MOBILE", "FAX_S", "ROOM_S=roomNumber",
			"CHECKIN_S=cInTime", "CHECKOUT_S=cOutTime", "PREFERENCES_S=PREFERENCES", "NATIONALITY_S", "REVENUE_N", "ROOMREVENUE_N",
			"EXTRAREVENUE_N", "GROUP_S=groupName", "SHARER_S", "SOURCE_S=source", "FLIGHTTIME_S", "FLIGHT_S", "ATC_S", "DAILYRATE_S",
			"RATECODE_S", "CONFNO_S=confNo", "MEMBERSHIPNO_S", "MEMBERSHIPLEVEL_S", "MEMBERSHIPTYPE_S", "SPECIALREQUEST_S",
			"ROOMTYPE_S", "COUNTRYCODE_S=cntryCode", "VIPCODE_S=VIPCode", "PROFILECOMMENTS_S=COMMENTS", "RESCOMMENTS_S", "PHOTO_S=PHOTO" };

	/** The reservation's guest (by RESERVATIONID_S, else by guest id) with the guest's profile. */
	private String guestDetails(String id, String reservation) {
		List<String[]> rows = new ArrayList<>();
		Table g = tables.get("SYNCH_GUESTINFO"), profiles = tables.get("GUEST_PROFILE");
		StringBuilder header = new StringBuilder();
		for (String d : DETAILS)
			header.append(header.length() == 0 ? "" : "|").append(d.split("=")[0]);
		for (Row r : g.live())
			if (reservation.isEmpty() ? r.f[0].equals(id) : v("SYNCH_GUESTINFO", r, "reservation").equals(reservation)) {
				Row profile = profiles.get(r.f[0]);
				String[] f = new String[DETAILS.length];
				for (int i = 0; i < f.length; i++) {
					String col = DETAILS[i].contains("=") ? DETAILS[i].split("=")[1] : "";
					f[i] = Arrays.asList(g.cols).contains(col) ? v("SYNCH_GUESTINFO", r, col)
							: profile != null && Arrays.asList(profiles.cols).contains(col) ? v("GUEST_PROFILE", profile, col) : "";
				}
				rows.add(f);
				break;
			}
		return reply(header.toString(), rows);
	}

	/** Records that the staff member wants an alert when the guest checks in; ALREADY when asked before. */
	private String checkinAlert(String guest, String staff) {
		Row g = tables.get("SYNCH_GUESTINFO").get(guest);
		String status = "SUCCESS";
		if (g == null || g.deleted)
			status = "NOT FOUND";
		for (Row r : tables.get("CHECKIN_ALERTS").live())
			if (r.f[0].equals(guest) && r.f[1].equals(staff))
				status = "ALREADY";
		if (status.equals("SUCCESS"))
			put("CHECKIN_ALERTS", new String[] { guest, staff }, false);
		return reply("GUESTID_S|STATUS_S", Collections.singletonList(new String[] { guest, status }));
	}

	/** Own (P) and competitor (S) figures from a week before the date to six days after it, by date. */
	private String revenue(String from) {
		Calendar lo = day(from), hi = day(from);
		lo.add(Calendar.DATE, -7);
		hi.add(Calendar.DATE, 6);
		TreeMap<Long, List<String[]>> byDate = new TreeMap<>();
		for (Row r : tables.get("REVENUE").live()) {
			Calendar d = day(r.f[0]);
			if (!d.before(lo) && !d.after(hi))
				byDate.computeIfAbsent(d.getTimeInMillis(), k -> new ArrayList<>()).add(r.f);
		}
		List<String[]> rows = new ArrayList<>();
		byDate.values().forEach(rows::addAll);
		return reply("DATE_S|ADR_N|REVPAR_N|OCC_N|ROOMREVENUE_N|SOURCE_S", rows);
	}

	private static Calendar day(String date) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(date));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("not a date: " + date);
		}
		return c;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/server/hotelstub/hotel-data.txt");
		HotelServer s = new HotelServer(port, data);
		s.verbose = true;
		s.start();
		System.out.println("Stand-in hotel server: http://127.0.0.1:" + port + "/mobilegateway/Main.aspx"
				+ " (type TABLE|field|field... to insert or update a row)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			int i = line.indexOf('|');
			if (line.isBlank())
				continue;
			try {
				if (i < 0)
					throw new IllegalArgumentException("expected TABLE|field|field...");
				s.change(line.substring(0, i).trim(), line.substring(i + 1));
				System.out.println("changed, sequence number " + s.seq);
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
