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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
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
 * In tests: new HotelServer(port, dataFile), start(), stop(); change(table, line); actions().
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

	private String staffName(String id) {
		Row s = tables.get("SYNCH_STAFF").get(id);
		return s == null ? "" : v("SYNCH_STAFF", s, "firstName") + " " + v("SYNCH_STAFF", s, "lastName");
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
		Row on = tables.get("SYNCH_LOGGDPPL").get(staff);
		boolean onShift = on != null && !on.deleted;
		if (start) {
			if (onShift)
				return "ALREADYLOGIN";
			put("SYNCH_LOGGDPPL", new String[] { staff }, true);
			return "SUCCESS";
		}
		if (!onShift)
			return "ALREADYLOGOUT";
		for (Row c : tables.get("CALLS").live())
			if (v("CALLS", c, "ASSIGNEDID").equals(staff) && !v("CALLS", c, "STATE").equals("Closed"))
				return "OPENCALLS";
		on.deleted = true;
		touch(on);
		return "SUCCESS";
	}

	/**
	 * Rows changed after sequence number 'from' (all live rows when 'from' is 0 or less), oldest
	 * first, each with its operation and sequence number spliced in where the app reads them.
	 * The last row carries the table's latest number, the one SEND_VERSION_LIST announces.
	 */
	private String synch(String name, long from) {
		Table t = tables.get(name);
		int k = name.equals("SYNCH_LOCATION") ? 5 : name.equals("SYNCH_GUESTINFO") ? 11 : t.cols.length;
		List<Row> out = new ArrayList<>();
		for (Row r : t.rows)
			if (from <= 0 ? !r.deleted : r.seq > from)
				out.add(r);
		out.sort(Comparator.comparingLong(r -> r.seq));
		List<String[]> rows = new ArrayList<>();
		for (Row r : out) {
			String op = r.deleted ? "D" : from <= 0 || r.born > from ? "I" : "U";
			rows.add(splice(r.f, k, op, String.valueOf(r == out.get(out.size() - 1) ? last(name) : r.seq)));
		}
		return reply(String.join("|", splice(t.cols, k, "OPERATION_S", "SEQUENCE_NO_N")), rows);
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
