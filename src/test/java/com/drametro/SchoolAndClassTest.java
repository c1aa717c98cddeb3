/*
 * Covers the steps between login and the main screen: choosing a school and a class, auto-login
 * skipping both once a school is stored, and the dialog for an account without schools. lv reads
 * the same stored settings the screens write. next() waits for an activity start because the login
 * reply arrives asynchronously.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolAndClassTest extends ServerTestBase {
	private final LocalVariable lv = new LocalVariable(RuntimeEnvironment.getApplication());

	private Intent next(ShadowActivity act) throws InterruptedException {
		// Peeking leaves the intent queued until the wait ends, and then it is taken.
		waitFor(() -> act.peekNextStartedActivity() != null);
		return act.getNextStartedActivity();
	}

	private void tap(ListView list, int pos) {
		// Clicks a new row view, passing pos as both position and id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	@Test
	public void autoLoginGoesStraightToMainOnceASchoolIsStored() throws Exception {
		TeacherLoginAct login = Robolectric.buildActivity(TeacherLoginAct.class).setup().get();
		((EditText) login.findViewById(R.id.txtName)).setText("wangli");
		((EditText) login.findViewById(R.id.txtPWD)).setText("123456");
		((CheckBox) login.findViewById(R.id.cbAutoLogin)).setChecked(true);
		login.findViewById(R.id.btnLogin).performClick();
		Intent toSchools = next(shadowOf(login));
		assertEquals(SelSchoolAct.class.getName(), toSchools.getComponent().getClassName());

		SelSchoolAct schools = Robolectric.buildActivity(SelSchoolAct.class, toSchools).setup().get();
		runTasks();
		tap((ListView) schools.findViewById(R.id.listSchool), 0);
		assertEquals(SelClassAct.class.getName(), shadowOf(schools).getNextStartedActivity().getComponent().getClassName());
		// Picking a school stores its id and name before the class list opens.
		assertEquals("1", lv.getSid());
		assertEquals("阳光幼儿园", lv.getSName());

		// A second login screen with auto-login on fills in the stored password and goes to
		// MainAct by itself. It makes exactly one more login call and leaves no dialog showing.
		int logins = server.received("login.php").size();
		TeacherLoginAct again = Robolectric.buildActivity(TeacherLoginAct.class).setup().get();
		assertEquals("123456", ((EditText) again.findViewById(R.id.txtPWD)).getText().toString());
		Intent toMain = next(shadowOf(again));
		assertEquals(MainAct.class.getName(), toMain.getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(logins + 1, server.received("login.php").size());
	}

	@Test
	public void teacherWithoutSchoolGetsTheNoRightsDialog() throws Exception {
		// Empty school and class ids give an account with no schools. The dialog's button finishes
		// the screen.
		loggedIn("chenjing", "111111", "", "");
		SelSchoolAct schools = Robolectric.buildActivity(SelSchoolAct.class).setup().get();
		runTasks();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此账号目前没有慧沃宝使用权限。请联系园长或管理员开通。", shadowOf(dialog).getMessage().toString());
		assertEquals(0, ((ListView) schools.findViewById(R.id.listSchool)).getAdapter().getCount());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		assertTrue(schools.isFinishing());
	}

	@Test
	public void pickingAClassStoresItAndOpensMain() throws Exception {
		// Login stores class id 12, yet tapping row 0 stores 11, so the later checks show the tap
		// overwrote it.
		loggedIn("wangli", "123456", "1", "12");
		lv.setSName("阳光幼儿园");
		SelClassAct classes = Robolectric.buildActivity(SelClassAct.class).setup().get();
		runTasks();
		assertEquals("阳光幼儿园", ((TextView) classes.findViewById(R.id.selclassact_title)).getText().toString());
		ListView list = classes.findViewById(R.id.listClass);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("刘洋", ((TextView) row.findViewById(R.id.txtLeader)).getText().toString());
		assertEquals("2位成员", ((TextView) row.findViewById(R.id.txtMembers)).getText().toString());
		// The check box marks one row at a time: row 1 before the tap, and only row 0 after it.
		assertEquals(View.VISIBLE, row.findViewById(R.id.cbSel).getVisibility());
		tap(list, 0);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.cbSel).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.cbSel).getVisibility());
		assertEquals("11", lv.getCid());
		assertEquals("小一班", lv.getSClass());
		Intent toMain = shadowOf(classes).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), toMain.getComponent().getClassName());
		// MainAct gets the class name in the classname extra, and the class screen finishes
		// itself.
		assertEquals("小一班", toMain.getStringExtra("classname"));
		assertTrue(classes.isFinishing());
	}
}
