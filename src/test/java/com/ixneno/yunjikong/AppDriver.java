/*
 * Drives the app under Robolectric the way the system and a user would. launch clears leftover
 * static fields, starts the manifest's launcher activity and settles. Every later action (click,
 * drag, type, back) ends in settle, which idles the main looper and calls follow: activities the
 * app starts are built and pushed onto stack, and finished ones are popped, destroyed and hand
 * their result to the activity beneath. stack and intents are parallel lists kept at the same
 * index. windows lists the top activity's decor and then the dialog and popup roots, and find,
 * findText, topWindow, dump and png all read that list.
 */
package com.ixneno.yunjikong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would under Robolectric: launches the launcher activity from the manifest,
 * follows the activities it starts (and returns results to their callers), and performs steps on
 * whatever window is on top (activity, dialog or popup). Used by the tests and by {@link AppRunner}.
 */
public class AppDriver {
	/**
	 * Activity controllers, bottom first, so the last entry is the top activity; start and follow
	 * keep it index-aligned with intents.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * The intent each stack entry was built from, at the same index; follow passes it to the
	 * caller's receiveResult so the result matches the original request.
	 */
	private final List<Intent> intents = new ArrayList<>();

	public Application app() { return RuntimeEnvironment.getApplication(); }

	/** Starts the launcher activity that the manifest names, as the home screen would. */
	public AppDriver launch() {
		freshProcess();
		// The package manager derives this intent from the manifest's launcher entry; start reads
		// its component class name.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		start(launch);
		// Zero millis means one looper pass plus a final full idle, which is enough to follow any
		// activity the launcher starts at once.
		settle(0);
		return this;
	}

	/** A new process holds none of the app's static singletons; tests share one class loader, so drop them. */
	public static void freshProcess() {
		// Each row is a class name followed by the static fields to null; every entry from index 1
		// on is a field, so one row may list several.
		String[][] statics = {{"com.belvira.icontrol.businesslogic.ConfigManager", "configService", "context"},
				{"com.belvira.icontrol.utilities.SQLiteHelper", "helper"}, {"com.belvira.tuisong.sql.SQLiteHelper", "helper"},
				{"com.ixneno.yunjikong.sql.MySQLiteHelper", "helper"}};
		try {
			for (String[] c : statics) {
				for (int i = 1; i < c.length; i++) {
					Field f = Class.forName(c[0]).getDeclaredField(c[i]);
					f.setAccessible(true);
					// A null target sets the static field; a missing class or field aborts with
					// IllegalStateException instead of leaving the statics partly reset.
					f.set(null, null);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		try {
			// Only explicit intents can be built here; follow sends intents with no component, or
			// another package's component, to external before this point.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			// The previous top is paused before the new activity is set up, as the system does
			// when one activity covers another.
			if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
			stack.add(c);
			intents.add(intent);
			// setup runs create, start, postCreate, resume and visible, so the new activity is
			// live when this returns.
			c.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).get(); }

	/** Runs the main looper for the given real time, following started and finished activities. */
	public void settle(long millis) {
		// There are two deadlines: the looper's virtual clock, advanced by idleFor, and wall time.
		// The loop runs until both have passed. With millis 0 both checks fail after the first
		// pass, so the body runs once and never sleeps.
		long end = SystemClock.uptimeMillis() + millis;
		long realEnd = System.currentTimeMillis() + millis;
		do {
			// Each pass advances the looper clock by 50 ms and runs every message and delayed post
			// that falls due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			// A real sleep lets worker threads, such as network calls to the local server, make
			// progress; it is skipped when millis is zero.
			if (millis > 0) sleep(20);
		} while (System.currentTimeMillis() < realEnd || SystemClock.uptimeMillis() < end);
		// The final idle runs messages posted by the last follow without advancing the clock
		// further.
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** Waits until the condition holds, running the looper; false on time-out. */
	public boolean waitFor(java.util.function.BooleanSupplier cond, long millis) {
		// Polls about every 30 ms of wall time, settling first so the condition sees fresh state.
		// After the deadline it settles and checks once more, so a condition that turns true at
		// the deadline still counts. With millis of zero or less only that final check runs.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			settle(0);
			if (cond.getAsBoolean()) return true;
			sleep(30);
		}
		settle(0);
		return cond.getAsBoolean();
	}

	private void follow() {
		// Runs at most 20 rounds and stops at the first round with no change. A chain such as
		// start A, A finishes and starts B is followed within one call; a longer chain is left for
		// the next settle.
		for (int round = 0; round < 20; round++) {
			boolean changed = false;
			Intent next;
			// Drains every start the shadow application recorded. Only intents naming a component
			// in this package are built; all others go to external and are never started.
			while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
					start(next);
					changed = true;
				} else {
					external.add(next);
				}
			}
			// Scanned top down so that removals do not shift the indexes still to be visited.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				if (a.isFinishing() || a.isDestroyed()) {
					ActivityController<? extends Activity> c = stack.remove(i);
					Intent started = intents.remove(i);
					ShadowActivity sa = shadowOf(a);
					// A finishing activity that is not yet destroyed is walked through pause, stop
					// and destroy, so its lifecycle callbacks run.
					if (!a.isDestroyed()) c.pause().stop().destroy();
					// Only the activity that was on top (i equals the size after removal) delivers
					// a result and resumes the one below; a finished activity in the middle is
					// just dropped.
					if (i > 0 && i == stack.size()) {
						Activity caller = stack.get(i - 1).get();
						try {
							// Delivers the result code and data to the caller's onActivityResult,
							// matched by the original intent. receiveResult throws when the caller
							// did not start that intent for a result, and the catch below absorbs
							// it.
							shadowOf(caller).receiveResult(started, sa.getResultCode(), sa.getResultIntent());
						} catch (RuntimeException notForResult) {
							// the caller did not start it for a result
						}
						// The caller was paused by start when it was covered, so it is brought
						// back to resumed.
						stack.get(i - 1).resume();
					}
					changed = true;
				}
			}
			// Lets messages posted by new or resumed activities run before deciding whether
			// another round is needed.
			shadowOf(Looper.getMainLooper()).idle();
			if (!changed) return;
		}
	}

	/** Intents the app handed to other apps (browser, installer). */
	public final List<Intent> external = new ArrayList<>();

	/** Every window's root view, the topmost last: the activity's decor, dialogs, popups. */
	@SuppressWarnings("unchecked")
	public List<View> windows() {
		// Reads WindowManagerGlobal's private view list, which holds the root of every added
		// window in the order it was added. The result has the top activity's decor first, then
		// every non-activity root that is shown or marked VISIBLE. Decors of lower activities are
		// left out.
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object inst = g.getMethod("getInstance").invoke(null);
			Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			// the top activity's window first, then the dialogs and popups over it, in the order they opened
			List<View> decors = new ArrayList<>();
			for (ActivityController<? extends Activity> c : stack) decors.add(c.get().getWindow().peekDecorView());
			List<View> out = new ArrayList<>();
			// peekDecorView returns null until the window has built its decor, so such an activity
			// adds nothing.
			if (top() != null && top().getWindow().peekDecorView() != null) out.add(top().getWindow().peekDecorView());
			for (View v : (List<View>) f.get(inst))
				if (!decors.contains(v) && (v.isShown() || v.getVisibility() == View.VISIBLE)) out.add(v);
			return out;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public View topWindow() {
		List<View> w = windows();
		// With no window listed this falls back to the top activity's decor, which getDecorView
		// builds if needed.
		return w.isEmpty() ? top().getWindow().getDecorView() : w.get(w.size() - 1);
	}

	/** The shown view with this id name, looked for in the topmost window first. */
	public View find(String idName) {
		// Resolves the id name in the app's own package; 0 means no such id is defined, for
		// example a misspelt step.
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		if (id == 0) throw new IllegalArgumentException("no id " + idName);
		List<View> w = windows();
		// Walks from the last (topmost) window back, so a view in a dialog wins over one with the
		// same id beneath it.
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = findShown(w.get(i), id);
			if (v != null) return v;
		}
		// The message carries dump(), which lists what is on screen.
		throw new IllegalStateException("no shown view " + idName + "\n" + dump());
	}

	private static View findShown(View root, int id) {
		// Depth-first, parent before children. A match must be shown, meaning it and every
		// ancestor are visible and attached, so hidden views with the same id are skipped.
		if (root.getId() == id && root.isShown()) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findShown(g.getChildAt(i), id);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The shown TextView (or button) whose text is exactly this, topmost window first. */
	public View findText(String text) {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = findText(w.get(i), text);
			if (v != null) return v;
		}
		throw new IllegalStateException("no shown text " + text + "\n" + dump());
	}

	private static View findText(View root, String text) {
		// contentEquals compares characters, so spanned text matches a plain String; the whole
		// text must match, not a substring.
		if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findText(g.getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	public AppDriver click(String idName) { return click(find(idName)); }

	public AppDriver click(View v) {
		// a click on a plain label reaches the nearest clickable parent, as a finger would
		while (!v.isClickable() && v.getParent() instanceof View) {
			// Climbing stops below an AdapterView, because taps on list rows go through the list's
			// item-click path rather than the row's parent.
			if (v.getParent() instanceof AdapterView) break;
			v = (View) v.getParent();
		}
		// A row that is still not clickable gets performItemClick with its position and id, which
		// reaches the OnItemClickListener as a tap would; any other view gets performClick.
		if (v.getParent() instanceof AdapterView && !v.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		// settle(0) lets started activities and dialogs appear before the next step looks for
		// views.
		settle(0);
		return this;
	}

	public AppDriver clickText(String text) { return click(findText(text)); }

	/** Whether a shown TextView in any window reads exactly this text. */
	public boolean isShown(String text) {
		// Turns findText's not-found exception into false; any other exception still propagates.
		try { findText(text); return true; } catch (IllegalStateException e) { return false; }
	}

	/** A finger drag over a view (seek bar, colour wheel, drag knob), from one point to another, each given as
	 *  fractions of the view's width and height (beyond 0..1 reaches outside it); sent through its window. */
	public AppDriver drag(View v, float x1, float y1, float x2, float y2) {
		int[] at = new int[2];
		// The view's top-left corner in window coordinates, because events are sent to the root
		// and routed by position. For example, a view at x 100 with width 400 and x1 = 0.9 gives
		// ax = 100 + 360 = 460.
		v.getLocationInWindow(at);
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		float ax = at[0] + x1 * v.getWidth(), ay = at[1] + y1 * v.getHeight();
		float bx = at[0] + x2 * v.getWidth(), by = at[1] + y2 * v.getHeight();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ax, ay, 0));
		// Four MOVE events 20 ms apart lie on the straight line to the end point, with i = 2 at
		// the midpoint; the UP at t + 100 follows the last move at t + 80.
		for (int i = 1; i <= 4; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, ax + (bx - ax) * i / 4, ay + (by - ay) * i / 4, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bx, by, 0));
		settle(0);
		return this;
	}

	public AppDriver drag(String idName, float x1, float y1, float x2, float y2) { return drag(find(idName), x1, y1, x2, y2); }

	public AppDriver longClick(String idName) {
		// performLongClick calls the long-click listener directly, with no touch events or timing.
		find(idName).performLongClick();
		settle(0);
		return this;
	}

	public AppDriver type(String idName, String text) {
		// setText applies the field's InputFilters and fires its TextWatchers, as typing would.
		EditText e = (EditText) find(idName);
		e.requestFocus();
		e.setText(text);
		settle(0);
		return this;
	}

	/** Picks row N of a list (AdapterView) or a RecyclerView, by a click on the row. */
	public AppDriver row(String idName, int n) {
		View v = find(idName);
		// Measures within 1080 by 4000 px at most, so a list that has not been laid out yet has a
		// size before its children are read.
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			int first = list.getFirstVisiblePosition();
			// The child index is the position minus the first visible one, so row 5 with 3 first
			// visible is child 2. A row that is not a child is built from the adapter with no
			// parent.
			View row = list.getChildAt(n - first);
			if (row == null) row = list.getAdapter().getView(n, null, list);
			list.performItemClick(row, n, list.getItemIdAtPosition(n));
		} else if (v instanceof RecyclerView) {
			// Only an already bound holder is returned, so n must be a position the RecyclerView
			// has laid out.
			RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n);
			h.itemView.performClick();
		} else {
			throw new IllegalArgumentException(idName + " is no list");
		}
		settle(0);
		return this;
	}

	/** Long-presses row N of a list. */
	public AppDriver longRow(String idName, int n) {
		// There is no measure step here, so the row must already be a child of the list. The item
		// long-click listener receives the row, position and id; without a listener the row's own
		// long click runs.
		AdapterView<?> list = (AdapterView<?>) find(idName);
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		if (l != null) l.onItemLongClick(list, row, n, list.getItemIdAtPosition(n));
		else row.performLongClick();
		settle(0);
		return this;
	}

	/** Back: to the topmost dialog or popup if one is shown, else to the top activity. */
	public AppDriver back() {
		// The key goes to the topmost window's root, so a shown dialog or popup handles Back
		// before the activity does. DOWN and UP are both sent because handlers may react to only
		// one of them.
		View w = topWindow();
		// a real key press, so the screen's own onKeyDown handling runs
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(0);
		return this;
	}

	/** The shown views of every window: class, id name, text. */
	public String dump() {
		StringBuilder b = new StringBuilder();
		// The header names the top activity's class; one section per window follows, in windows()
		// order.
		b.append("== ").append(top() == null ? "(no activity)" : top().getClass().getName()).append('\n');
		for (View w : windows()) {
			b.append("-- window ").append(w.getClass().getSimpleName()).append('\n');
			dump(w, 1, b);
		}
		return b.toString();
	}

	private void dump(View v, int depth, StringBuilder b) {
		// A hidden view and its whole subtree are skipped.
		if (!v.isShown()) return;
		String id = "";
		if (v.getId() > 0) {
			// A positive id with no resource name makes the lookup throw; the view is then listed
			// without a name.
			try { id = " #" + app().getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
		}
		String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
		// Only views with an id name, text, or a list type are printed, but the children of every
		// shown ViewGroup are still walked one indent deeper.
		if (!id.isEmpty() || !text.isEmpty() || v instanceof AdapterView || v instanceof RecyclerView)
			b.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, b);
		}
	}

	/** Saves the screen as a PNG: the activity with its dialogs and popups drawn on top, centred. */
	public void png(File file) {
		View decor = top().getWindow().getDecorView();
		// Width and height are at least 1, because createBitmap rejects zero sizes, as the decor
		// has before layout.
		int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		decor.draw(c);
		for (View v : windows()) {
			if (v == decor || v.getWidth() == 0) continue;
			// Each further window first dims everything drawn so far with translucent black, then
			// is drawn centred. The vertical offset never goes negative, so a window taller than
			// the screen starts at the top. For example, a 300 px-wide dialog on a 1080 px screen
			// is drawn at x = 390.
			c.drawColor(0x66000000);
			c.save();
			c.translate((w - v.getWidth()) / 2f, Math.max(0, (h - v.getHeight()) / 2f));
			v.draw(c);
			c.restore();
		}
		// Creates the target directories if needed; a write failure surfaces as
		// IllegalStateException.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		// Restores the interrupt flag rather than dropping it, so the thread still sees the
		// interruption.
		try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}
}
