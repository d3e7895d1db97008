/*
 * Exercises the whiteboard screens against the test server: the department board with its post and
 * unread counts, each department's posts with attachment grids, and deleting a post. It also
 * covers opening a picture to zoom and pan, adding a post with camera photos, and a user without
 * add rights who can only read. The helpers read the views each adapter builds: items asks the
 * adapter for every view, and rows, posts, cells, files and thumbnail narrow those down. Tests
 * sign in, wait for the first sync's attachment rows, then open a department through board.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zoom.DynamicZoomControl;
import com.zoom.ZoomState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardTest extends HotelTest {

	/**
	 * Kept so that a test can Phone.back from a department to the board that opened it.
	 */
	Whiteboard board;

	/** Signs in and waits for the whiteboard's first sync, thumbnails included. */
	MenuScreenActivity signIn(String user, String password, int attachments) {
		MenuScreenActivity menu = signIn(user, password);
		// Thumbnails sync in the background after sign-in, so this waits up to 30 s until the
		// attachment table holds the expected number of rows.
		assertTrue(Phone.until(() -> SignInTest.count("SELECT COUNT(*) FROM WhiteBoardAttachments") == attachments, 30));
		return menu;
	}

	WhiteboardDept open(MenuScreenActivity menu, String department) {
		tapRow(menu.findViewById(R.id.list), "Whiteboard");
		board = Phone.follow(menu);
		// The department row is matched by its full label, which includes the number in
		// parentheses.
		tapRow(board.findViewById(R.id.listwb), department);
		return Phone.follow(board);
	}

	/** The items of a list or grid as its adapter builds them; none while it is hidden. */
	static List<View> items(AdapterView<?> view) {
		List<View> items = new ArrayList<>();
		// The visibility check runs on each pass, so a hidden view yields an empty list without
		// its adapter being asked.
		for (int i = 0; view.getVisibility() == View.VISIBLE && i < view.getAdapter().getCount(); i++)
			items.add(view.getAdapter().getView(i, null, view));
		return items;
	}

	static List<View> rows(WhiteboardDept dept) {
		return items(dept.findViewById(R.id.listwb));
	}

	/** The text each item shows in the view of this id. */
	static List<String> texts(List<View> items, int id) {
		List<String> texts = new ArrayList<>();
		for (View item : items)
			texts.add(((TextView) item.findViewById(id)).getText().toString());
		return texts;
	}

	static List<String> posts(WhiteboardDept dept) {
		return texts(rows(dept), R.post.postText);
	}

	static View row(WhiteboardDept dept, String text) {
		// A text that no row shows gives index -1, so get throws and the test fails at this call.
		return rows(dept).get(posts(dept).indexOf(text));
	}

	/** The posts, for the tests that leave their order out. */
	static Set<String> set(String... posts) {
		return new HashSet<>(Arrays.asList(posts));
	}

	/** The attachment cells of a post's row. */
	static List<View> cells(View row) {
		return items(row.findViewById(R.post.gridview));
	}

	static List<String> files(View row) {
		return texts(cells(row), R.id.imgname);
	}

	static ImageView thumbnail(View row, int i) {
		// The first child of a cell is its thumbnail image.
		return (ImageView) ((ViewGroup) cells(row).get(i)).getChildAt(0);
	}

	/** Whether the screen shows its "Please wait..." while a request runs. */
	static boolean busy() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof ProgressDialog && d.isShowing();
	}

	/** Fingers at x1, y1, x2, y2, ... on the view. */
	static void touch(View v, int action, float... xy) {
		// Coordinates come in pairs, one pair per finger; an unpaired last value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			// Pointer ids run from 0 to n-1 in the order given, so the pair in slot 1 is the
			// second finger.
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; metaState and buttonState are 0, both precisions
		// 1, and device, edge flags, source and flags 0.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void ok() {
		// Clicks the showing alert's positive button, then idles so its handler runs; with no
		// alert showing, Phone.dialog is null and this throws.
		Phone.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	@Test
	public void boardShowsDepartmentsUnreadCountsAndPostsWithPhotos() {
		MenuScreenActivity menu = signIn("anna", "anna123", 4);
		// the menu's poll brings no posts now and keeps the thumbnails of those it doesn't bring
		int polls = Collections.frequency(server.actions(), "GET_WHITEBOARDPOSTS");
		Phone.tap(menu.findViewById(R.id.btnrefresh));
		assertTrue(Phone.until(() -> Collections.frequency(server.actions(), "GET_WHITEBOARDPOSTS") > polls, 20));
		// The number in the label counts the department's posts.
		WhiteboardDept dept = open(menu, "Front Office (2)");
		assertEquals("Front Office", ((TextView) dept.findViewById(R.id.tvDept)).getText().toString());
		assertEquals(set("VIP arrival today: please prepare room 102", "Welcome to the team whiteboard"), new HashSet<>(posts(dept)));
		View vip = row(dept, "VIP arrival today: please prepare room 102");
		assertEquals("Anna Grey", ((TextView) vip.findViewById(R.post.createdBy)).getText().toString());
		assertNotNull(((ImageView) vip.findViewById(R.post.imgstaff)).getDrawable());
		assertEquals(Arrays.asList("room102.png", "checklist.pdf"), files(vip));
		assertNotNull(thumbnail(vip, 0).getDrawable());
		// A PDF cell shows the PDF icon as its background instead of a thumbnail.
		assertEquals(R.drawable.docicons_pdf, shadowOf(thumbnail(vip, 1).getBackground()).getCreatedFromResId());

		// Next steps to the following department, Housekeeping; Prev returns to Front Office.
		Phone.tap(dept.findViewById(R.id.btnNext));
		assertEquals("Housekeeping", ((TextView) dept.findViewById(R.id.tvDept)).getText().toString());
		View linen = row(dept, "The linen delivery for floor 2 is late until noon");
		assertEquals("Peter Stone", ((TextView) linen.findViewById(R.post.createdBy)).getText().toString());
		assertEquals(Arrays.asList("linen.png"), files(linen));
		Phone.tap(dept.findViewById(R.id.btnPrev));
		assertEquals("Front Office", ((TextView) dept.findViewById(R.id.tvDept)).getText().toString());

		// posts written meanwhile come with a refresh; a second refresh keeps the board and what is unread
		server.change("WHITEBOARDPOSTS", "6|3|Lift 2 out of order until Friday|{today} 09:30|102|");
		// Post 7 goes to department 1, Front Office, and so shows here; post 6 goes to department
		// 3, which the board lists as Engineering.
		server.change("WHITEBOARDPOSTS", "7|1|Shuttle bus leaves at 10|{today} 09:40|101|");
		Phone.tap(dept.findViewById(R.id.btRefresh));
		// The refresh shows a progress dialog, so its closing means the request finished.
		assertTrue(Phone.until(() -> !busy(), 20));
		Phone.tap(dept.findViewById(R.id.btRefresh));
		assertTrue(Phone.until(() -> !busy(), 20));
		assertEquals(set("Shuttle bus leaves at 10", "VIP arrival today: please prepare room 102", "Welcome to the team whiteboard"),
				new HashSet<>(posts(dept)));
		assertEquals(Arrays.asList("room102.png", "checklist.pdf"), files(row(dept, "VIP arrival today: please prepare room 102")));

		Phone.tap(dept.findViewById(R.id.btnback));
		Phone.back(dept, board);
		// Back on the board, Front Office counts three posts and Engineering two; Management has
		// none and shows no number.
		assertEquals(Arrays.asList("Engineering (2)", "Food and Beverage (1)", "Front Office (3)", "Housekeeping (1)", "Management"),
				labels(board.findViewById(R.id.listwb)));
		ListView departments = board.findViewById(R.id.listwb);
		// the new Engineering post is unread; Front Office was read on its board
		assertEquals("New - 1", ((TextView) departments.getAdapter().getView(0, null, departments).findViewById(R.id.t7)).getText().toString());
		// Row 2 is Front Office, whose unread label is hidden.
		assertEquals(View.INVISIBLE, departments.getAdapter().getView(2, null, departments).findViewById(R.id.t7).getVisibility());
	}

	@Test
	public void theBoardKeepsTheNewestPostsAcrossAMonthsEnd() {
		// only one post fits, and the newer one has the smaller day number
		server.change("APP_SETTINGS", "WB_MAX_VIEW_COUNT|1");
		// With one slot, comparing by day alone would keep the 28 November post; the assertion
		// below expects the 3 December one.
		server.change("WHITEBOARDPOSTS", "6|5|Budget meeting on Friday|28 Nov 2026 09:00|101|");
		server.change("WHITEBOARDPOSTS", "7|5|Budget approved|03 Dec 2026 11:00|101|");
		WhiteboardDept dept = open(signIn("anna", "anna123", 4), "Management (1)");
		assertEquals(Arrays.asList("Budget approved"), posts(dept));
	}

	@Test
	public void deletedPostLeavesTheBoardAndTheServer() {
		WhiteboardDept dept = open(signIn("anna", "anna123", 4), "Front Office (2)");
		Phone.tap(row(dept, "Welcome to the team whiteboard").findViewById(R.post.delete));
		assertEquals("Are you sure you want to delete this post?", Phone.dialogText());
		ok();
		// The delete request runs in the background, and the success alert appears when the server
		// answers.
		assertTrue(Phone.until(() -> "Post deleted successfully.".equals(Phone.dialogText()), 20));
		ok();
		assertEquals(Arrays.asList("VIP arrival today: please prepare room 102"), posts(dept));
		assertTrue(server.actions().contains("DELETE_WB_POST"));
		// The post is also gone from the app's own database.
		assertEquals(0, SignInTest.count("SELECT COUNT(*) FROM WhiteBoardPosts WHERE postID = 1"));
	}

	@Test
	public void thumbnailOpensThePictureThatZoomsAndPans() {
		WhiteboardDept dept = open(signIn("anna", "anna123", 4), "Front Office (2)");
		View vip = row(dept, "VIP arrival today: please prepare room 102");
		((GridView) vip.findViewById(R.post.gridview)).performItemClick(cells(vip).get(0), 0, 0);
		PostImage image = Phone.follow(dept);
		assertEquals("room102.png", ((TextView) image.findViewById(R.id.txthead)).getText().toString());
		// The picture is fetched after the screen opens, with a GET_WB_ATTACHMENT request.
		assertTrue(Phone.until(() -> image.bmp != null, 20));
		assertTrue(server.actions().contains("GET_WB_ATTACHMENT"));

		View zoom = image.findViewById(R.id.zoomview);
		// The zoom state is read through the screen's private mZoomControl field.
		ZoomState state = ((DynamicZoomControl) ReflectionHelpers.getField(image, "mZoomControl")).getZoomState();
		// Pointer index 1 shifted into the action marks the second finger as the one going down or
		// up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(zoom, MotionEvent.ACTION_DOWN, 100, 100);
		touch(zoom, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 140, 140);
		// The fingers start about 56.6 px apart, from (100,100) to (140,140), and move to about
		// 113.1 px, from (80,80) to (160,160). That doubles the distance, so the zoom asserted
		// below is 2.
		touch(zoom, MotionEvent.ACTION_MOVE, 80, 80, 160, 160);
		touch(zoom, MotionEvent.ACTION_POINTER_UP | second, 80, 80, 160, 160);
		assertEquals(2f, state.getZoom(), 0.01f);
		float panX = state.getPanX();
		// After the second finger lifts, the first drags 40 px left, which raises panX.
		touch(zoom, MotionEvent.ACTION_MOVE, 40, 80);
		touch(zoom, MotionEvent.ACTION_UP, 40, 80);
		assertTrue(state.getPanX() > panX);

		Phone.tap(image.findViewById(R.id.ibtnreset));
		assertEquals(1f, state.getZoom(), 0f);
		// Reset returns to zoom 1, with the pan centred at 0.5.
		assertEquals(0.5f, state.getPanX(), 0f);
	}

	@Test
	public void postWithCameraPhotosShowsOnTheBoardWithItsThumbnails() {
		WhiteboardDept dept = open(signIn("anna", "anna123", 4), "Front Office (2)");
		Phone.tap(dept.findViewById(R.id.btnAdd));
		WhiteboardAddPost add = Phone.follow(dept);
		// The add screen carries the department it was opened from.
		assertEquals("Front Office", ((TextView) add.findViewById(R.id.tvadmin2)).getText().toString());
		Phone.type(add.findViewById(R.id.txtPost), "Lobby flowers arrive at noon");
		Phone.tap(add.findViewById(R.id.btncaptureimg));
		// takePhoto answers the camera intent that the tap started with a 64 by 48 bitmap.
		Phone.takePhoto(add);
		Phone.tap(add.findViewById(R.id.btncaptureimg));
		Phone.takePhoto(add);
		ListView photos = add.findViewById(R.id.list_postphoto);
		assertEquals(2, photos.getChildCount());
		// the first photo gets a name of its own, the second keeps the one it was given
		Phone.type(photos.getChildAt(0).findViewById(R.id.imagenameedit), "Lobby");
		Phone.tap(add.findViewById(R.id.btnsave));
		assertTrue(Phone.until(() -> Phone.dialog() != null, 30));
		// The save runs in the background and reports how many attachments it sent.
		assertEquals("Post added with 2 attachment(s)", Phone.dialogText());
		ok();
		// The post is created first, each photo is uploaded once, and then the attachments are
		// recorded.
		assertEquals(Arrays.asList("ADD_WB_POST", "UPLOAD", "UPLOAD", "ADD_WB_ATTACHMENTS"), sent("ADD_WB_POST", "UPLOAD", "ADD_WB_ATTACHMENTS"));

		// back on the board, the sync brings the post's attachments
		Phone.back(add, dept);
		// Back on the board, a sync runs behind a progress dialog.
		assertTrue(Phone.until(() -> !busy(), 20));
		View post = row(dept, "Lobby flowers arrive at noon");
		assertEquals("Anna Grey", ((TextView) post.findViewById(R.post.createdBy)).getText().toString());
		// Saved names end in .jpeg, so the typed Lobby becomes Lobby.jpeg.
		assertEquals(Arrays.asList("Lobby.jpeg", "Image_1.jpeg"), files(post));
		assertNotNull(thumbnail(post, 1).getDrawable());
	}

	@Test
	public void userWithoutTheAddRightOnlyReads() {
		// tom's first sync also brings four attachment rows.
		MenuScreenActivity menu = signIn("tom", "tom123", 4);
		tapRow(menu.findViewById(R.id.list), "Whiteboard");
		board = Phone.follow(menu);
		// tom's board lists only two departments.
		assertEquals(Arrays.asList("Food and Beverage (1)", "Front Office (2)"), labels(board.findViewById(R.id.listwb)));
		tapRow(board.findViewById(R.id.listwb), "Food and Beverage (1)");
		WhiteboardDept dept = Phone.follow(board);
		assertEquals(Arrays.asList("menu.jpg"), files(row(dept, "New breakfast menu from Monday")));

		Phone.tap(dept.findViewById(R.id.btnAdd));
		assertEquals("Insufficient Access Rights", Phone.dialogText());
		// The refused add opens no screen.
		assertNull(shadowOf(dept).peekNextStartedActivity());
		ok();
		Phone.tap(row(dept, "New breakfast menu from Monday").findViewById(R.post.delete));
		assertEquals("Insufficient Access Rights", Phone.dialogText());
		// Neither refused action sent a request to the server.
		assertFalse(server.actions().contains("ADD_WB_POST") || server.actions().contains("DELETE_WB_POST"));
	}
}
