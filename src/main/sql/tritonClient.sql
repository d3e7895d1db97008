-- Schema and seed rows of the app's database asset tritonClient.sqlite (DBAdapter copies it
-- on first start). The build runs: sqlite3 <assets>/tritonClient.sqlite < this file.
--
-- Column names are spelled as the readers spell them: Android's Cursor.getColumnIndex is
-- case-sensitive and SQLite reports the declared name (SYNCH_DEPT.deptID, WhiteBoardPosts.postID).
-- Columns are TEXT unless the code compares or sorts them as numbers or stores Java booleans
-- and longs in them (INTEGER), or stores images (BLOB).
--
-- Keys: the id column is the key where the code updates, deletes or looks up rows by it.
-- Every insert in the code goes through SQLiteDatabase.insert, which catches a constraint
-- error and returns -1; only that statement is undone, an open sync transaction goes on.
-- So a key never breaks a sync: a repeated "I" row for an id already stored is dropped.

PRAGMA user_version=1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- One row, written by the Setting screen (updates without WHERE, else inserts). No row is
-- shipped: the user enters the server address first.
CREATE TABLE settings (
	serverIP TEXT,
	resync INTEGER,
	useSSL INTEGER,
	connectMode TEXT,
	version TEXT
);

-- One row, remember-me (updates without WHERE, else inserts).
CREATE TABLE login (
	username TEXT,
	password TEXT,
	remember INTEGER,
	rememberPremission TEXT
);

-- No key: with encryption on, the look-up by plain UserName misses the stored (encrypted)
-- name and the code inserts again; a key would make every later save a no-op.
CREATE TABLE IMPGuestSetting (
	UserName TEXT,
	CompanyName TEXT,
	GroupName TEXT,
	Source TEXT,
	Booking TEXT
);

-- Sequence numbers per synced object. The code only UPDATEs these, so every object has a row.
CREATE TABLE SEQ_MANAGER (
	OBJECT_S TEXT PRIMARY KEY,
	SEQUENCENO_S INTEGER
);

CREATE TABLE SEND_VERSION_LIST (
	OBJECT_S TEXT PRIMARY KEY,
	SEQUENCENO_S INTEGER
);

-- Master data from the server, table name = action name (Helper.AutoCallParser).

CREATE TABLE SYNCH_LOCATION (
	CODE_S TEXT PRIMARY KEY,
	DESCR_S TEXT,
	LVL_N TEXT,
	LOCATION_TYPE_CODE_S TEXT,
	ISDEL_F TEXT,
	SeqNo TEXT,
	HKSTATUS TEXT,
	FO_STATUS TEXT,
	GUEST_SERVICE_STATUS_S TEXT,
	HK_RES_STATUS TEXT
);

CREATE TABLE SYNCH_COMCAT (
	catID TEXT PRIMARY KEY,
	catName TEXT,
	levelTree TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_COM_TYPE (
	CDID TEXT PRIMARY KEY,
	CatID TEXT,
	description TEXT,
	priority TEXT,
	isDelete TEXT
);

-- No key: a row is found by guestID or by reservation, depending on the PMS setting, and the
-- writer looks it up itself before it updates or inserts.
CREATE TABLE SYNCH_GUESTINFO (
	guestID TEXT,
	lastName TEXT,
	firstName TEXT,
	roomNumber TEXT,
	VIPCode TEXT,
	Pax TEXT,
	companyName TEXT,
	groupName TEXT,
	cInTime TEXT,
	cOutTime TEXT,
	resStatus INTEGER,
	cntryCode TEXT,
	booking TEXT,
	confNo TEXT,
	source TEXT,
	reservation TEXT,
	isGlitch TEXT,
	isVip TEXT,
	JoinersID TEXT
);

CREATE TABLE SYNCH_LANGUAGE (
	languageID TEXT PRIMARY KEY,
	languageName TEXT,
	isActive TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_LOGGDPPL (
	StaffID TEXT PRIMARY KEY,
	isLogin TEXT
);

CREATE TABLE SYNCH_REASONS (
	codeId TEXT PRIMARY KEY,
	type TEXT,
	description TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_DEPT (
	deptID TEXT PRIMARY KEY,
	deptName TEXT,
	isGSR TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_STAFF (
	staffId TEXT PRIMARY KEY,
	firstName TEXT,
	lastName TEXT,
	deptID TEXT,
	isServiceStaff TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_LOCATIONTYPEMASTER (
	locCode TEXT PRIMARY KEY,
	description TEXT
);

CREATE TABLE SYNCH_MINIBAR_ITEM (
	iCode TEXT PRIMARY KEY,
	description TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_VIP (
	vipCode TEXT PRIMARY KEY,
	description TEXT
);

CREATE TABLE SYNCH_ROOMSTATUS_MAST (
	statusID TEXT PRIMARY KEY,
	description TEXT
);

CREATE TABLE SYNCH_GLITCHRECOVERYOPTION (
	recoveryId TEXT PRIMARY KEY,
	recoveryOption TEXT,
	approvedMaxCost TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_GUESTTEMPERAMENT (
	temperamentId TEXT PRIMARY KEY,
	temperamentDesc TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_GLITCHDESCRIPTION (
	glitchDescriptionId TEXT PRIMARY KEY,
	glitchDescription TEXT,
	isDelete TEXT
);

CREATE TABLE SYNCH_GLITCHCLOSEREASON (
	glitchReasonId TEXT PRIMARY KEY,
	glitchReason TEXT,
	isDelete TEXT
);

-- Call list of the console (GET_CALLS, kept by sequence number). CloseDateTime is in milliseconds.
CREATE TABLE GET_CALLS (
	callID TEXT PRIMARY KEY,
	callState TEXT,
	escLevel TEXT,
	location TEXT,
	callDescription TEXT,
	callDescriptionID TEXT,
	assignedID TEXT,
	isAuditedF TEXT,
	reopenedFromCloseB TEXT,
	callDate TEXT,
	callTime TEXT,
	resetF TEXT,
	comptypID TEXT,
	locationID TEXT,
	source TEXT,
	vipID TEXT,
	catID TEXT,
	guestID TEXT,
	crisis TEXT,
	dateOut TEXT,
	timeOut TEXT,
	CloseDateTime INTEGER
);

-- Glitch console. The C* columns and CloseDateTime are milliseconds, compared and sorted as
-- numbers. Rows are replaced by Glitchid (delete + insert) when the reply header is TYPE_S.
CREATE TABLE GET_GLITCH_LIST (
	Glitchid TEXT PRIMARY KEY,
	GlitchCallnoS TEXT,
	GlitchStatusB TEXT,
	GuestNameS TEXT,
	ReportedbyS TEXT,
	GuestLocationS TEXT,
	DescriptionS TEXT,
	DeptS TEXT,
	IncidentLocationS TEXT,
	GlitchDatetimeD TEXT,
	StaffInvolvedS TEXT,
	RecoveryCountN TEXT,
	IncidentCountN TEXT,
	LoggedbyS TEXT,
	GvipS TEXT,
	AssignedtoS TEXT,
	GuestTemperamentS TEXT,
	GuestMailS TEXT,
	GuestAddressS TEXT,
	GuestHomePhoneS TEXT,
	GuestMobileS TEXT,
	IncidentTimeD TEXT,
	GlitchCloseonD TEXT,
	CheckinDateD TEXT,
	CheckoutDateD TEXT,
	SourceS TEXT,
	PreviousStaysN TEXT,
	RoomRateN TEXT,
	LogTimeD TEXT,
	IsEditB TEXT,
	AttachmentsS TEXT,
	LastActionTimeT TEXT,
	CGlitchDatetime INTEGER,
	CLastActionTime INTEGER,
	CloseDateTime INTEGER
);

-- Whiteboard.

CREATE TABLE WhiteBoardDepartmentRights (
	deptId TEXT PRIMARY KEY,
	canAdd TEXT,
	canDelete TEXT,
	canView TEXT
);

-- postID is a number: the code puts it unquoted into SQL. It is the key because the login
-- poll asks for all posts (SEQUENCE_NO_N=0) on every cycle without clearing the table, and a
-- post just added is stored locally before the server sends it again: each comes as "I".
-- The key keeps one row per post (and its isRead) instead of a new copy each time.
CREATE TABLE WhiteBoardPosts (
	postID INTEGER PRIMARY KEY,
	createdById TEXT,
	deptId TEXT,
	desText TEXT,
	postDate TEXT,
	isRead INTEGER
);

-- No key: read and deleted by postID (several per post); the login poll's full whiteboard
-- request empties it, the other syncs replace the attachments of each post they receive.
CREATE TABLE WhiteBoardAttachments (
	attachmentID TEXT,
	postID INTEGER,
	fileName TEXT,
	attachemntData BLOB
);

CREATE TABLE StaffPhotos (
	StaffID TEXT PRIMARY KEY,
	StaffImage BLOB,
	isUpdate INTEGER
);

-- Seeds: every synced object starts as "never loaded" (-100) with version 0, as
-- LoginActivity.resetDatabase writes them: the 17 of Constant.AUTOSYNCCALLS, then GET_CALLS,
-- GET_GLITCH_LIST and GET_WHITEBOARDPOSTS.
INSERT INTO SEQ_MANAGER (OBJECT_S, SEQUENCENO_S) VALUES
	('SYNCH_LOCATION', '-100'),
	('SYNCH_COMCAT', '-100'),
	('SYNCH_COM_TYPE', '-100'),
	('SYNCH_GUESTINFO', '-100'),
	('SYNCH_LANGUAGE', '-100'),
	('SYNCH_LOGGDPPL', '-100'),
	('SYNCH_REASONS', '-100'),
	('SYNCH_DEPT', '-100'),
	('SYNCH_STAFF', '-100'),
	('SYNCH_LOCATIONTYPEMASTER', '-100'),
	('SYNCH_MINIBAR_ITEM', '-100'),
	('SYNCH_VIP', '-100'),
	('SYNCH_ROOMSTATUS_MAST', '-100'),
	('SYNCH_GLITCHRECOVERYOPTION', '-100'),
	('SYNCH_GUESTTEMPERAMENT', '-100'),
	('SYNCH_GLITCHDESCRIPTION', '-100'),
	('SYNCH_GLITCHCLOSEREASON', '-100'),
	('GET_CALLS', '-100'),
	('GET_GLITCH_LIST', '-100'),
	('GET_WHITEBOARDPOSTS', '-100');

INSERT INTO SEND_VERSION_LIST (OBJECT_S, SEQUENCENO_S)
	SELECT OBJECT_S, '0' FROM SEQ_MANAGER;
