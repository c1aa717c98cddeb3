/*
 * Drives the attendance screen against the test server as a logged-in teacher. A tap on a child's
 * row signs the child in or cancels the sign-in, and the tests then check the result in the
 * monthly statistics screen and in the child's record screen. Each helper builds an activity and
 * calls runTasks before its list is read. A tap waits for a new toast, not for the request.
 * Several tests cancel the sign-ins they make, which leaves the child unsigned again.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import java.time.YearMonth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends ServerTestBase {
	/**
	 * Runs before each test, so every screen opens under the same login and the ids passed here.
	 */
	@Before
	public void teacher() {
		loggedIn("wangli", "123456", "1", "11");
	}

	/**
	 * Asks the adapter for a new row view instead of reading a child of the ListView. This works
	 * for rows that aren't laid out and reflects the adapter's current data.
	 */
	private static View row(Activity act, int list, int pos) {
		ListView lv = act.findViewById(list);
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * setup() takes the activity through create, start and resume. The list is read only after
	 * runTasks, so callers see the loaded rows.
	 */
	private Attendance attendance() {
		Attendance act = Robolectric.buildActivity(Attendance.class).setup().get();
		runTasks();
		return act;
	}

	/** The first child from row from on not yet signed in on the day shown. */
	private int unsigned(Attendance act, int from) {
		// A row counts only when its check box is visible and unchecked; rows with a hidden box
		// are skipped. Starting at from lets a second call find another child, as the quick-tap
		// test does with first + 1.
		ListView list = act.findViewById(R.id.student_list);
		for (int i = from; i < list.getAdapter().getCount(); i++) {
			CheckBox cb = row(act, R.id.student_list, i).findViewById(R.id.check);
			if (cb.getVisibility() == View.VISIBLE && !cb.isChecked()) {
				return i;
			}
		}
		// No qualifying row fails the test instead of returning a position.
		throw new AssertionError("every child is signed in");
	}

	/** Taps a child's row and returns the toast that answers it. */
	private String tap(Attendance act, int pos) throws InterruptedException {
		// Counting toasts before the click lets the wait below tell this tap's reply from earlier
		// toasts, even one with the same text.
		int toasts = ShadowToast.shownToastCount();
		ListView list = act.findViewById(R.id.student_list);
		list.performItemClick(row(act, R.id.student_list, pos), pos, pos);
		// A tap on a signed-in row raises a confirmation dialog, and its positive button is
		// pressed so the cancel goes through. The isShowing check keeps an earlier, dismissed
		// dialog from being clicked again after a sign-in tap, which shows none.
		if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Attendance_Count showing the month of day (yyyy-MM-dd). */
	private Attendance_Count counts(String day) {
		// The statistics screen may open on a month other than the one day falls in. In that case
		// one step back is taken. For a day in the month before the one shown, the single click
		// lines them up.
		Attendance_Count act = Robolectric.buildActivity(Attendance_Count.class).setup().get();
		runTasks();
		if (!day.startsWith(text(act.getWindow().getDecorView(), R.id.student_date))) {
			act.findViewById(R.id.go_yesterday).performClick();
			runTasks();
		}
		assertEquals("考勤统计", text(act.getWindow().getDecorView(), R.id.title));
		return act;
	}

	/**
	 * Matches on the shown text, so the lookup doesn't depend on a row's position. The first match
	 * wins, so a duplicate value resolves to the earliest row.
	 */
	private static int rowOf(Activity act, int list, int id, String value) {
		ListView lv = act.findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text(row(act, list, i), id).equals(value)) {
				return i;
			}
		}
		throw new AssertionError(value + " not listed");
	}

	@Test
	public void signInShowsInStatisticsAndRecords() throws Exception {
		Attendance act = attendance();
		String day = text(act.getWindow().getDecorView(), R.id.student_date);
		int pos = unsigned(act, 0);
		String name = text(row(act, R.id.student_list, pos), R.id.name);
		// The day count is read before the sign-in, so the later value can be checked as exactly
		// one more.
		Attendance_Count before = counts(day);
		String days = text(row(before, R.id.student_list, rowOf(before, R.id.student_list, R.id.name, name)), R.id.days);

		assertEquals("签到成功！", tap(act, pos));
		View signed = row(act, R.id.student_list, pos);
		assertTrue(((CheckBox) signed.findViewById(R.id.check)).isChecked());
		// The attendance row shows the time in parentheses; stripping them gives the bare value
		// that the record screen shows.
		String time = text(signed, R.id.time).replaceAll("[()]", "");

		Attendance_Count after = counts(day);
		ListView list = after.findViewById(R.id.student_list);
		int child = rowOf(after, R.id.student_list, R.id.name, name);
		// The day count is a number with a 天 suffix. For example, 3天 before signing in must read
		// 4天 afterwards.
		assertEquals((Integer.parseInt(days.replace("天", "")) + 1) + "天", text(row(after, R.id.student_list, child), R.id.days));
		list.performItemClick(row(after, R.id.student_list, child), child, child);
		// Robolectric only records a started intent, so the test builds Student_Info from it by
		// hand.
		Intent next = shadowOf(after).getNextStartedActivity();
		assertEquals(Student_Info.class.getName(), next.getComponent().getClassName());
		Student_Info info = Robolectric.buildActivity(Student_Info.class, next).setup().get();
		runTasks();
		assertEquals(name, text(info.getWindow().getDecorView(), R.id.name));
		// The record is found by its date; its time must equal the attendance row's and its label
		// must be the phone sign-in text.
		View record = row(info, R.id.student_detail, rowOf(info, R.id.student_detail, R.id.date, day));
		assertEquals(time, text(record, R.id.time));
		assertEquals("手机签到", text(record, R.id.is_mac));
	}

	@Test
	public void signInIsCancelledAfterConfirming() throws Exception {
		Attendance act = attendance();
		int pos = unsigned(act, 0);
		assertEquals("签到成功！", tap(act, pos));
		// A second tap on the same row cancels, through the confirmation dialog that tap()
		// accepts.
		assertEquals("取消成功！", tap(act, pos));
		assertEquals("确认取消签到吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(((CheckBox) row(act, R.id.student_list, pos).findViewById(R.id.check)).isChecked());
		// The last request to setStudentAttend.php must carry type del inside its query object.
		assertEquals("del", server.received("setStudentAttend.php").get(server.received("setStudentAttend.php").size() - 1)
				.getJSONObject("query").getString("type"));

		// A new Attendance loads the list again, so the unchecked box and empty time show the
		// cancel was kept and not only drawn.
		View reloaded = row(attendance(), R.id.student_list, pos);
		assertFalse(((CheckBox) reloaded.findViewById(R.id.check)).isChecked());
		assertEquals("", text(reloaded, R.id.time));
	}

	@Test
	public void twoQuickTapsSignInBothChildren() throws Exception {
		Attendance act = attendance();
		ListView list = act.findViewById(R.id.student_list);
		int first = unsigned(act, 0);
		int second = unsigned(act, first + 1);
		String name = text(row(act, R.id.student_list, first), R.id.name);
		int toasts = ShadowToast.shownToastCount();
		// Both clicks are made before any reply arrives, so the requests overlap and the wait
		// needs both toasts.
		list.performItemClick(row(act, R.id.student_list, first), first, first);
		list.performItemClick(row(act, R.id.student_list, second), second, second);
		waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2);
		// The first row must still hold the same child once both replies are in.
		assertEquals(name, text(row(act, R.id.student_list, first), R.id.name));
		assertTrue(((CheckBox) row(act, R.id.student_list, first).findViewById(R.id.check)).isChecked());
		assertTrue(((CheckBox) row(act, R.id.student_list, second).findViewById(R.id.check)).isChecked());
		assertEquals("取消成功！", tap(act, first));
		assertEquals("取消成功！", tap(act, second));
	}

	@Test
	public void failedRequestsShowNoSuccessAndLeaveNoRowsBehind() throws Exception {
		LocalVariable lv = new LocalVariable(RuntimeEnvironment.getApplication());
		// The valid session is kept so it can be restored after the expired value makes requests
		// fail.
		String session = lv.getHvLogin();
		Attendance act = attendance();
		// Built while the session is still valid; it is stepped later under the expired one.
		Attendance_Count counts = Robolectric.buildActivity(Attendance_Count.class).setup().get();
		int pos = unsigned(act, 0);
		assertEquals("签到成功！", tap(act, pos));
		lv.setHvLogin("expired");
		// With the session replaced, the cancel fails and the row stays checked.
		assertEquals("取消失败！", tap(act, pos));
		assertTrue(((CheckBox) row(act, R.id.student_list, pos).findViewById(R.id.check)).isChecked());
		lv.setHvLogin(session);
		assertEquals("取消成功！", tap(act, pos));

		lv.setHvLogin("expired");
		// With the session still expired, a new attendance screen gets no rows and toasts that the
		// class has no data.
		attendance();
		assertEquals("本班没有数据", ShadowToast.getTextOfLatestToast());
		// Stepping the statistics back a month under the expired session must leave its list
		// empty.
		counts.findViewById(R.id.go_yesterday).performClick();
		runTasks();
		assertEquals(0, ((ListView) counts.findViewById(R.id.student_list)).getCount());
		// On the 1st of a month the screen has no earlier day to step to.
		if (!text(act.getWindow().getDecorView(), R.id.student_date).endsWith("-01")) {
			act.findViewById(R.id.go_yesterday).performClick();
			runTasks();
			assertEquals(0, ((ListView) act.findViewById(R.id.student_list)).getCount());
		}
	}

	@Test
	public void statisticsStepBackPastJanuaryAndForwardAgain() throws Exception {
		// The screen opens on the current month. For month 3, the first click shows month 2, and
		// the loop's two clicks reach January and then December of last year. One step forward
		// returns January. For month 1 the loop doesn't run.
		YearMonth now = YearMonth.now();
		Attendance_Count act = Robolectric.buildActivity(Attendance_Count.class).setup().get();
		act.findViewById(R.id.go_yesterday).performClick();
		runTasks();
		View screen = act.getWindow().getDecorView();
		assertEquals(now.minusMonths(1).toString(), text(screen, R.id.student_date));
		for (int i = 1; i < now.getMonthValue(); i++) {
			act.findViewById(R.id.go_yesterday).performClick();
			runTasks();
		}
		assertEquals((now.getYear() - 1) + "-12", text(screen, R.id.student_date));
		act.findViewById(R.id.go_tomorrow).performClick();
		runTasks();
		assertEquals(now.getYear() + "-01", text(screen, R.id.student_date));
	}
}
