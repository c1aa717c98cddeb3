/*
 * Tests the parent messages screen reached from the main menu: the first page with its images,
 * filtering by a date picked on wheel controls, and paging by flinging the list. Checks read the
 * last teacherRemind.php request the server recorded, to see which page and date the screen asked
 * for. Touch input is simulated directly: the wheels are dragged in small steps and the list gets
 * a fixed down, move and up sequence.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.teacher.R;

import java.time.LocalDate;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentTest extends ServerTestBase {
	@Test
	public void pageWithAvatarsThenPickedDateFilters() throws Exception {
		Parent parent = openParent();
		// The first load asks for page 1 with an empty date, meaning no filter.
		assertEquals("1", lastRemind().getString("page"));
		assertEquals("", lastRemind().getString("date"));
		ListView list = parent.findViewById(R.id.parent_list);
		assertEquals(5, list.getAdapter().getCount());
		// getChildAt reads a laid-out row, whose images arrive later.
		View first = list.getChildAt(0);
		assertEquals("张伟", text(first, R.id.name));
		assertEquals("班级通知", text(first, R.id.parentiter_type));
		assertEquals(parent.getColor(R.color.red), ((TextView) first.findViewById(R.id.parentiter_type)).getCurrentTextColor());
		assertEquals("周五下午开家长会", text(first, R.id.parentiter_content));
		assertEquals("收到，准时参加。", text(first, R.id.pinglun));
		// Waits until every laid-out row has its bitmaps before the list is used again.
		waitFor(() -> loaded(list));

		LocalDate day = LocalDate.now().minusDays(1);
		// Counts the first page's rows whose comment date starts with yesterday, the number the
		// filtered list must match.
		int expected = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			expected += text(list.getAdapter().getView(i, null, list), R.id.pinglundate).startsWith(day.toString()) ? 1 : 0;
		}
		parent.findViewById(R.id.parent_sel).performClick();
		DateSelect dates = show(DateSelect.class, shadowOf(parent).getNextStartedActivity());
		assertEquals(LocalDate.now(), shown(dates));
		// Wheel indexes are offsets from 1900, month 1 and day 1. For month 3 and day 5, the month
		// wheel turns to 2 and the day wheel to 4.
		turn(dates.findViewById(R.id.pop_time_listview_year), day.getYear() - 1900);
		turn(dates.findViewById(R.id.pop_time_listview_mouth), day.getMonthValue() - 1);
		turn(dates.findViewById(R.id.pop_time_listview_day), day.getDayOfMonth() - 1);
		assertEquals(day, shown(dates));
		dates.findViewById(R.id.seldate_end).performClick();

		Parent filtered = show(Parent.class, shadowOf(dates).getNextStartedActivity());
		assertEquals(day.toString(), lastRemind().getString("date"));
		ListView rows = filtered.findViewById(R.id.parent_list);
		// A positive count keeps the filter check from passing on an empty list.
		assertTrue(expected > 0);
		assertEquals(expected, rows.getAdapter().getCount());
		for (int i = 0; i < expected; i++) {
			assertTrue(text(rows.getAdapter().getView(i, null, rows), R.id.pinglundate).startsWith(day.toString()));
		}
	}

	@Test
	public void firstFlingShowsPageTwoAndTheNextIsRefused() throws Exception {
		Parent parent = openParent();
		ListView list = parent.findViewById(R.id.parent_list);
		// One fling asks for page 2, which holds a single row.
		flingUp(list);
		assertEquals("2", lastRemind().getString("page"));
		assertEquals(1, list.getAdapter().getCount());
		// A second fling on the last page toasts and sends no further request.
		int calls = server.received("teacherRemind.php").size();
		flingUp(list);
		assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, server.received("teacherRemind.php").size());
	}

	private Parent openParent() {
		loggedIn("wangli", "123456", "1", "11");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		runTasks();
		((GridView) main.findViewById(R.id.main_gridviews)).performItemClick(null, 10, 0);
		return show(Parent.class, shadowOf(main).getNextStartedActivity());
	}

	private <T extends Activity> T show(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T act = Robolectric.buildActivity(screen, intent).setup().get();
		runTasks();
		return act;
	}

	private JSONObject lastRemind() {
		List<JSONObject> calls = server.received("teacherRemind.php");
		return calls.get(calls.size() - 1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Every row on screen shows its avatar, and its picture where it has one, as downloaded bitmaps. */
	private static boolean loaded(ListView list) {
		// Returns false when a laid-out row lacks a bitmap avatar, or shows its picture view
		// without a bitmap. A hidden picture isn't waited for.
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView picture = list.getChildAt(i).findViewById(R.id.parentiter_iv);
			if (!(((ImageView) list.getChildAt(i).findViewById(R.id.avatar)).getDrawable() instanceof BitmapDrawable)
					|| picture.getVisibility() == View.VISIBLE && !(picture.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
		}
		// An empty list counts as not loaded, so the wait can't pass before rows exist.
		return list.getChildCount() > 0;
	}

	/** The date the wheels show: their adapters count from 1900, 1 and 1. */
	private static LocalDate shown(DateSelect dates) {
		return LocalDate.of(1900 + ((WheelView) dates.findViewById(R.id.pop_time_listview_year)).getCurrentItem(),
				1 + ((WheelView) dates.findViewById(R.id.pop_time_listview_mouth)).getCurrentItem(),
				1 + ((WheelView) dates.findViewById(R.id.pop_time_listview_day)).getCurrentItem());
	}

	/** Drags the wheel a few pixels at a time until it shows the item at index. */
	private static void turn(WheelView wheel, int index) {
		// The touch starts at y 500 and moves 5 pixels per event: down while the wheel is past
		// index, up while it is short of it. The up event is sent at the final position.
		long t = SystemClock.uptimeMillis();
		float y = 500;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		while (wheel.getCurrentItem() != index) {
			y += wheel.getCurrentItem() > index ? 5 : -5;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y, 0));
	}

	private void flingUp(ListView list) {
		// Moves the finger from y 500 to 100 within 20 ms, which the list takes as an upward
		// fling. Tasks are then run so the page request finishes.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		runTasks();
	}
}
