/*
 * Exercises the weekly teaching-plan and recipe screens against the SchoolServer. Each test loads
 * a week, pages to the next week and back, refreshes, opens today's editor and sends, then reopens
 * and finds today's entries loaded again. A day's row sits in one of two lists, listWeek or
 * listWeeks, so the helpers work out which list and row hold today. A refused reload must leave
 * both lists without an adapter.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeeklyPlanTest extends ServerTestBase {
	/** Today as the screens number it: 1 = Monday … 7 = Sunday (today's date has the year the screens prefix). */
	private static final int TODAY = LocalDate.now().getDayOfWeek().getValue();

	@Test
	public void teachPlanOfADayIsSentAndLoadedAgain() throws Exception {
		loggedIn("wangli", "123456", "1", "11");
		SendTeachAct act = open(SendTeachAct.class, "weekTeachPlan.php");
		Intent edit = tapToday(act);
		// Before this test sends, today's morning entry arrives as an empty string.
		assertEquals("", edit.getStringExtra("teachAM"));
		EditTeachAct editor = Robolectric.buildActivity(EditTeachAct.class, edit).setup().get();
		((TextView) editor.findViewById(R.id.txtTeachAM)).setText("认识颜色");
		((TextView) editor.findViewById(R.id.txtTeachPM)).setText("户外游戏");
		// btnTeachBack closes the editor with its result; send checks that it is finishing.
		editor.findViewById(R.id.btnTeachBack).performClick();
		send(act, edit, editor, R.id.btnSendTeach, "教学计划发送成功！");

		JSONArray data = last("teachPlan.php").getJSONArray("data");
		// Two entries, morning and afternoon, each dated with today's ISO date as LocalDate prints
		// it.
		assertEquals(2, data.length());
		assertEquals(LocalDate.now().toString(), data.getJSONObject(0).getString("datetime"));
		assertEquals("户外游戏", data.getJSONObject(1).getString("content"));

		// Opening again runs the whole open path, and today's saved entries come back as the
		// editor's extras.
		edit = tapToday(open(SendTeachAct.class, "weekTeachPlan.php"));
		assertEquals("认识颜色", edit.getStringExtra("teachAM"));
		assertEquals("户外游戏", edit.getStringExtra("teachPM"));
	}

	@Test
	public void recipeOfADayIsSentAndLoadedAgain() throws Exception {
		// The extra keys, view ids and meals share one order: the six meal slots of a day.
		String[] keys = { "Breakfast", "zaodian", "Lunch", "TeaTime", "Dinner", "wandian" };
		int[] ids = { R.id.txtBreakfast, R.id.zaodian, R.id.txtLunch, R.id.txtTeaTime, R.id.txtDinner, R.id.wandian };
		String[] meals = { "小米粥", "苹果", "米饭炒青菜", "酸奶", "面条", "饼干" };
		loggedIn("wangli", "123456", "1", "11");
		SendFoodAct act = open(SendFoodAct.class, "weekRecipe.php");
		Intent edit = tapToday(act);
		EditFoodAct editor = Robolectric.buildActivity(EditFoodAct.class, edit).setup().get();
		for (int i = 0; i < 6; i++) {
			((TextView) editor.findViewById(ids[i])).setText(meals[i]);
		}
		editor.findViewById(R.id.btnFood_finish).performClick();
		send(act, edit, editor, R.id.btnSendFood, "营养食谱发送成功！");

		JSONArray data = last("recipe.php").getJSONArray("data");
		assertEquals(6, data.length());
		for (int i = 0; i < 6; i++) {
			assertEquals(LocalDate.now().toString(), data.getJSONObject(i).getString("datetime"));
			// timegroup numbers the slots 1 to 6 in that order.
			assertEquals(String.valueOf(i + 1), data.getJSONObject(i).getString("timegroup"));
			assertEquals(meals[i], data.getJSONObject(i).getString("content"));
		}

		edit = tapToday(open(SendFoodAct.class, "weekRecipe.php"));
		for (int i = 0; i < 6; i++) {
			assertEquals(meals[i], edit.getStringExtra(keys[i]));
		}
	}

	/** A reload the server refuses (here an expired session) leaves no rows of the week before to tap. */
	@Test
	public void refusedReloadLeavesNoRows() throws Exception {
		for (Class<? extends Activity> screen : List.of(SendTeachAct.class, SendFoodAct.class)) {
			loggedIn("wangli", "123456", "1", "11");
			Activity act = Robolectric.buildActivity(screen).setup().get();
			runTasks();
			ListView week = act.findViewById(R.id.listWeek);
			ListView weeks = act.findViewById(R.id.listWeeks);
			// listWeek holds four rows after the first load.
			assertEquals(4, week.getCount());
			// A bad session value makes the server refuse the reload; the next loop pass logs in
			// again.
			new LocalVariable(act).setHvLogin("expired");
			shadowOf(act).clickMenuItem(R.id.item_refresh);
			runTasks();
			// Both adapters are removed, not just emptied.
			assertNull(week.getAdapter());
			assertNull(weeks.getAdapter());
		}
	}

	/** Opens the screen, goes to next week and back, refreshes from the menu; each step loads one week. */
	private <T extends Activity> T open(Class<T> screen, String call) throws Exception {
		// loads counts earlier requests, so the four made here can be checked.
		int loads = server.received(call).size();
		T act = Robolectric.buildActivity(screen).setup().get();
		runTasks();
		ListView weeks = act.findViewById(R.id.listWeeks);
		// Row 3 of listWeeks is the week toggle, labelled 下一周 on this week and 上一周 on the next
		// one.
		assertEquals("下一周", row(weeks, 3));
		weeks.performItemClick(null, 3, 3);
		runTasks();
		// Next week is requested with step 1; the refresh below reloads this week with step 0.
		assertEquals("1", last(call).getString("step"));
		assertEquals("上一周", row(weeks, 3));
		weeks.performItemClick(null, 3, 3);
		runTasks();
		assertEquals("下一周", row(weeks, 3));
		shadowOf(act).clickMenuItem(R.id.item_refresh);
		runTasks();
		// Worked count: first load, next week, back, refresh makes four requests.
		assertEquals(loads + 4, server.received(call).size());
		assertEquals("0", last(call).getString("step"));
		return act;
	}

	/** Taps today's row (Monday, Wednesday, … in listWeek; Tuesday, … in listWeeks) and returns the editor's intent. */
	private Intent tapToday(Activity act) {
		// Worked cases: Wednesday (3) is odd, so it is in listWeek at row (3 - 1) / 2 = 1; Tuesday
		// (2) is listWeeks row 0; Sunday (7) is listWeek row 3.
		ListView list = act.findViewById(TODAY % 2 == 1 ? R.id.listWeek : R.id.listWeeks);
		int pos = (TODAY - 1) / 2;
		// No view is passed to the click; position and id are both pos.
		list.performItemClick(null, pos, pos);
		return shadowOf(act).getNextStartedActivity();
	}

	/** Hands the editor's result back (today's row gets its tick) and sends the week. */
	private void send(Activity act, Intent edit, Activity editor, int button, String reply) throws Exception {
		assertTrue(editor.isFinishing());
		// The editor's result is fed back by hand, and after that today's row must show its cbSel
		// tick.
		shadowOf(act).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ListView list = act.findViewById(TODAY % 2 == 1 ? R.id.listWeek : R.id.listWeeks);
		View row = list.getAdapter().getView((TODAY - 1) / 2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.cbSel).getVisibility());
		act.findViewById(button).performClick();
		// Sending runs in the background; the wait ends when the screen finishes, and the latest
		// toast must then be the expected reply.
		waitFor(act::isFinishing);
		assertEquals(reply, ShadowToast.getTextOfLatestToast());
	}

	private static String row(ListView list, int pos) {
		// Reads a row's day label by building that row's view from the adapter.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.txtDayOfWeek)).getText().toString();
	}

	private static JSONObject last(String call) {
		// Returns the newest request for call; it throws if there is none.
		List<JSONObject> got = server.received(call);
		return got.get(got.size() - 1);
	}
}
