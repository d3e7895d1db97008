package com.wellevel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.helper.Helper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device as a phone has it, for tests and the start command: a device id, a running-task list
 * whose top is the resumed activity, activities started as Android starts them, and a way to read
 * what a screen shows.
 */
public class Phone {

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		dalvik.system.CloseGuard.setEnabled(false);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) {
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.topActivity = a.getComponentName();
				shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	/** Stops the app's request threads, as the process would end. */
	public static void close() {
		if (Helper._scheduler != null) {
			Helper._scheduler.exit();
			try {
				Helper._scheduler.join(10000);
			} catch (InterruptedException e) {
			}
		}
		Helper._scheduler = null;
		running.clear();
	}

	private static final Map<Activity, ActivityController<?>> running = new HashMap<>();

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		running.put(controller.get(), controller);
		return controller.get();
	}

	/** Starts the app and saves the server address on the Setting screen. */
	public static LoginActivity enterServer(String address) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		tap(login.findViewById(R.id.imgbtnsetting));
		Setting setting = follow(login);
		type(setting.findViewById(R.id.txturl), address);
		tap(setting.findViewById(R.id.btnpost));
		back(setting, login);
		return login;
	}

	/** Types the user and password and taps Login. */
	public static void tapLogin(LoginActivity login, String user, String password) {
		type(login.findViewById(R.id.txtusername), user);
		type(login.findViewById(R.id.txtpassword), password);
		tap(login.findViewById(R.id.btnlogin));
	}

	/** Signs in as tapLogin does; returns the screen the app opens then. */
	public static <T extends Activity> T signIn(LoginActivity login, String user, String password) {
		tapLogin(login, user, password);
		if (!until(() -> shadowOf(login).peekNextStartedActivity() != null, 60))
			throw new AssertionError("the app opened no screen after Login");
		return follow(login);
	}

	/** Opens the activity that from started last; null if it started none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		running.get(from).pause();
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished activity's result back to the one that started it. */
	public static void back(Activity from, Activity to) {
		running.remove(from).pause().stop().destroy();
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		running.get(to).resume();
		idle();
	}

	public static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	public static void tap(View view) {
		view.performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, idling the main looper, until the condition holds; false after the time is up. */
	public static boolean until(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		idle();
		return condition.getAsBoolean();
	}

	public static AlertDialog dialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	public static String dialogText() {
		AlertDialog d = dialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** The visible views with an id or a text, one a line, and a showing alert's message. */
	public static String screen(Activity a) {
		StringBuilder out = new StringBuilder(a.getClass().getSimpleName()).append('\n');
		describe(a.getWindow().getDecorView(), "  ", out);
		AlertDialog d = dialog();
		if (d != null)
			out.append("  [alert] ").append(shadowOf(d).getTitle()).append(": ").append(shadowOf(d).getMessage()).append('\n');
		return out.toString();
	}

	private static void describe(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (v instanceof EditText && text.length() == 0 && ((EditText) v).getHint() != null)
			text = "(" + ((EditText) v).getHint() + ")";
		if (id != null || (text != null && text.length() > 0))
			out.append(indent).append(v.getClass().getSimpleName()).append(id == null ? "" : " " + id)
					.append(text == null ? "" : " \"" + text + "\"").append('\n');
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				describe(adapter.getView(i, null, (ViewGroup) v), indent + "  ", out);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), indent, out);
		}
	}

	/** Plays the camera: answers the capture intent the screen started with a small picture. */
	public static void takePhoto(Activity screen) {
		Intent capture = shadowOf(screen).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle();
	}
}
