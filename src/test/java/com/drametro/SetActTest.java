/*
 * Checks the settings screen against the SchoolServer. Logging out wipes the stored login and
 * leads to a login screen that fills in the name but does not log in again. The back button
 * returns to MainAct.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActTest extends ServerTestBase {
	@Test
	public void logoutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
		LocalVariable lv = new LocalVariable(RuntimeEnvironment.getApplication());
		loggedIn("wangli", "123456", "1", "11");
		// The school name and auto-login are set so that the logout can be seen clearing them.
		lv.setSName("阳光幼儿园");
		lv.setAutoLogin(true);
		SetAct set = Robolectric.buildActivity(SetAct.class).setup().get();
		assertEquals("阳光幼儿园", ((TextView) set.findViewById(R.id.set_act_school)).getText().toString());
		assertEquals("wangli", ((TextView) set.findViewById(R.id.guest_info)).getText().toString());
		// The header shows the stored school name, the name used to log in, and the version label.
		assertEquals("版本1.0", ((TextView) set.findViewById(R.id.versionText)).getText().toString());

		set.findViewById(R.id.set_act_zhuxiao).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Logout asks for confirmation; the stored values change only after the positive button
		// and runTasks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		assertFalse(lv.getAutoLogin());
		assertEquals("", lv.getHvLogin());
		assertEquals("", lv.getSName());
		assertTrue(set.isFinishing());
		Intent toLogin = shadowOf(set).getNextStartedActivity();
		assertEquals(TeacherLoginAct.class.getName(), toLogin.getComponent().getClassName());

		// The count is taken before the login screen opens, to show that the screen makes no
		// login.php request of its own after a logout.
		int logins = server.received("login.php").size();
		TeacherLoginAct login = Robolectric.buildActivity(TeacherLoginAct.class, toLogin).setup().get();
		runTasks();
		assertEquals("wangli", ((EditText) login.findViewById(R.id.txtName)).getText().toString());
		// The name is kept and the password is blank.
		assertEquals("", ((EditText) login.findViewById(R.id.txtPWD)).getText().toString());
		assertEquals(logins, server.received("login.php").size());
	}

	@Test
	public void backButtonOpensMainAndClosesSettings() {
		SetAct set = Robolectric.buildActivity(SetAct.class).setup().get();
		set.findViewById(R.id.back).performClick();
		assertEquals(MainAct.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}
}
