/*
 * Drives the teacher's text-sending screens against the SchoolServer that ServerTestBase starts.
 * The screens covered are an SMS to picked members, a notice to the class or the whole school, a
 * growth note with a stock phrase, and homework. Each test clicks real views, then reads what the
 * server received for the script the screen posts to. The helper pick walks the members picker and
 * feeds its result back with receiveResult, because Robolectric never returns from a started
 * activity by itself. The helper send counts requests before and after the click, so requests left
 * by earlier tests in the class do not matter.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.teacher.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMessagesTest extends ServerTestBase {
	@Before
	public void teacherOfClass11() {
		// Runs before every test: the login must succeed against the server, then school 1 and
		// class 11 are stored, and class 11 is the class whose four members the pickers list.
		loggedIn("wangli", "123456", "1", "11");
	}

	@Test
	public void smsReachesThePickedMembers() throws Exception {
		SendMsgAct act = Robolectric.buildActivity(SendMsgAct.class).setup().get();
		act.findViewById(R.id.btnSendGrowUp).performClick();
		// Sending with nobody picked is refused with a toast that is already there straight after
		// the click, with no runTasks.
		assertEquals("请选择接收成员", ShadowToast.getTextOfLatestToast());
		// The app's first open of the members screen: 完成 before the members have loaded.
		SendGrowMembersSelAct.ischecked = null;
		act.findViewById(R.id.btnMembers).performClick();
		// getNextStartedActivity hands over the intent SendMsgAct fired, so the picker is built
		// with the extras it would get on a phone; pressing 完成 before runTasks must still finish
		// it.
		SendGrowMembersSelAct early = Robolectric.buildActivity(SendGrowMembersSelAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
		early.findViewById(R.id.btnOK).performClick();
		assertTrue(early.isFinishing());

		// Worked case: 全选 ticks all four rows, then rows 1 and 3 are unticked. That leaves rows 0
		// and 2, which show as 张小明 and 王乐乐 and go out as member ids 1101 and 1103.
		pick(act, R.id.btnMembers, 1, 3);
		assertEquals("张小明, 王乐乐", text(act, R.id.names));
		((EditText) act.findViewById(R.id.txtGrowUp)).append("明天请带水杯");
		// send returns the single new sendSms.php request, so its fields can be checked one by
		// one.
		JSONObject sent = send(act, R.id.btnSendGrowUp, "sendSms.php", "短信发送成功！");
		assertEquals("1101, 1103", sent.getString("members"));
		assertEquals("明天请带水杯", sent.getString("content"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSuccess);
		// After the success dialog the screen moves on to MainAct.
		assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void counterStopsAtTheSchoolsSmsLength() throws Exception {
		SendMsgAct act = Robolectric.buildActivity(SendMsgAct.class).setup().get();
		// Opened directly, with nothing loaded through MainAct, the counter offers 60 characters.
		assertEquals("还可输入60字", text(act, R.id.text_num));

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// runTasks lets MainAct finish its loads before its first tile is tapped; opened that way,
		// SendMsgAct allows 70 characters.
		runTasks();
		GridView tiles = main.findViewById(R.id.main_gridviews);
		tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
		act = Robolectric.buildActivity(SendMsgAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
		EditText content = act.findViewById(R.id.txtGrowUp);
		// Builds 69 copies of 好: a new char array is zero-filled, and each zero char is replaced.
		content.append(new String(new char[69]).replace('\0', '好'));
		assertEquals("还可输入1字", text(act, R.id.text_num));
		// The 70th character fits; the 71st (多) is refused, the length stays 70 and a toast names
		// the limit.
		content.append("好");
		content.append("多");
		assertEquals(70, content.getText().length());
		assertEquals("还可输入0字", text(act, R.id.text_num));
		assertEquals("最多只能发送70字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeGoesToTheClassOrTheSchool() throws Exception {
		// Notice requests made by earlier tests are counted, so the refused send can be shown to
		// add none.
		int before = server.received("announce.php").size();
		SendNoticeAct act = Robolectric.buildActivity(SendNoticeAct.class).setup().get();
		((EditText) act.findViewById(R.id.txtNoticeContent)).append("周五开家长会");
		act.findViewById(R.id.btnSendAll).performClick();
		// This refusal only shows after tasks run, unlike the SMS one, so the test waits for the
		// toast.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请确认信息填写完整！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFail);
		assertEquals(before, server.received("announce.php").size());

		((EditText) act.findViewById(R.id.txtNoticeTitle)).append("家长会");
		// With the title filled in, btnSendAll posts type school; the success dialog and the
		// finish follow the reply.
		assertEquals("school", send(act, R.id.btnSendAll, "announce.php", "通知发送成功！").getString("type"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSuccess);
		assertTrue(act.isFinishing());

		// A fresh screen is needed because the first one has finished.
		act = Robolectric.buildActivity(SendNoticeAct.class).setup().get();
		((EditText) act.findViewById(R.id.txtNoticeTitle)).append("春游");
		((EditText) act.findViewById(R.id.txtNoticeContent)).append("下周二去公园");
		// btnSendClass posts to the same script, with type class.
		JSONObject sent = send(act, R.id.btnSendClass, "announce.php", "通知发送成功！");
		assertEquals("class", sent.getString("type"));
		assertEquals("春游", sent.getString("title"));
		assertEquals("下周二去公园", sent.getString("content"));
	}

	@Test
	public void growthNoteWithAStockPhrase() throws Exception {
		SendGrowUpAct act = Robolectric.buildActivity(SendGrowUpAct.class).setup().get();
		// No rows are given, so all four stay ticked after 全选.
		pick(act, R.id.choose_btnMembers);
		assertEquals("张小明, 李小红, 王乐乐, 赵可可", text(act, R.id.names));

		((EditText) act.findViewById(R.id.sedgrowup_edittext)).append("今天很乖。");
		act.findViewById(R.id.btnWords).performClick();
		ShadowActivity shadow = shadowOf(act);
		Intent request = shadow.getNextStartedActivity();
		// The words picker is built from the intent btnWords fired; its four stock phrases exist
		// only once runTasks has run its background load.
		SendGrowWordsSelAct words = Robolectric.buildActivity(SendGrowWordsSelAct.class, request).setup().get();
		runTasks();
		ListView list = words.findViewById(R.id.listGrowWords);
		assertEquals(4, list.getAdapter().getCount());
		// Row 1 is picked; handing the picker's result back appends its phrase after the text
		// already typed.
		tap(list, 1);
		shadow.receiveResult(request, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
		assertEquals("今天很乖。午睡很安静，按时起床。", text(act, R.id.sedgrowup_edittext));

		JSONObject sent = send(act, R.id.btnSendGrowUp, "mature.php", "成长手册发送成功！");
		// All four ids, joined with a comma and a space in row order.
		assertEquals("1101, 1102, 1103, 1104", sent.getString("members"));
		assertEquals("今天很乖。午睡很安静，按时起床。", sent.getString("content"));
	}

	@Test
	public void homeworkReachesTheServer() throws Exception {
		// The homework count is taken first, so the empty send can be shown to post nothing.
		int before = server.received("sendMsgPractice.php").size();
		SendHomeWorkAct act = Robolectric.buildActivity(SendHomeWorkAct.class).setup().get();
		act.findViewById(R.id.btnSendHomework).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请确认信息填写完整！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.received("sendMsgPractice.php").size());

		((EditText) act.findViewById(R.id.txthomeworkContent)).append("画一幅秋天的画");
		JSONObject sent = send(act, R.id.btnSendHomework, "sendMsgPractice.php", "作业发送成功！");
		assertEquals("画一幅秋天的画", sent.getString("content"));
		assertTrue(act.isFinishing());
	}

	/** Opens the members screen with button, taps 全选, unticks the rows, taps 完成 and hands the result back. */
	private void pick(Activity act, int button, int... untick) {
		act.findViewById(button).performClick();
		Intent request = shadowOf(act).getNextStartedActivity();
		SendGrowMembersSelAct sel = Robolectric.buildActivity(SendGrowMembersSelAct.class, request).setup().get();
		// The picker loads its members in the background, so the list has its four rows only after
		// runTasks.
		runTasks();
		ListView list = sel.findViewById(R.id.listGrowMembers);
		assertEquals(4, list.getAdapter().getCount());
		// allselparent is 全选; the untick rows are tapped after it, so each tap clears a tick.
		sel.findViewById(R.id.allselparent).performClick();
		for (int row : untick) {
			tap(list, row);
		}
		sel.findViewById(R.id.btnOK).performClick();
		// Robolectric does not deliver results by itself, so the picker's result code and intent
		// are passed to the caller here.
		shadowOf(act).receiveResult(request, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	/** Taps send and waits for the toast; returns what the stand-in received by the one new call. */
	private JSONObject send(Activity act, int button, String call, String toast) throws Exception {
		// The toast record is reset so that an older toast with the same text cannot end the wait
		// early.
		ShadowToast.reset();
		int before = server.received(call).size();
		act.findViewById(button).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> received = server.received(call);
		// Exactly one new request is expected: none means the click posted nothing, and two means
		// the send was repeated.
		assertEquals(before + 1, received.size());
		// Index before is the first request this click added.
		return received.get(before);
	}

	private static void tap(ListView list, int row) {
		// performItemClick needs a row view, so one is built from the adapter for row, and row
		// also serves as the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
