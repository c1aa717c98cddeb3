/*
 * Exercises TeacherLoginAct against the test server. A correct login leads to the school list, and
 * a wrong password shows the server's message. A blank field is refused before any request, and
 * unchecking auto-login clears the stored flag. login fills both fields and clicks the button,
 * then returns the shadow so tests can wait for a started activity or a toast.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginServerTest extends ServerTestBase {
	private ShadowActivity login(String name, String password) {
		TeacherLoginAct act = Robolectric.buildActivity(TeacherLoginAct.class).setup().get();
		((EditText) act.findViewById(R.id.txtName)).setText(name);
		((EditText) act.findViewById(R.id.txtPWD)).setText(password);
		// The click doesn't wait for the reply, so callers poll with waitFor.
		act.findViewById(R.id.btnLogin).performClick();
		return shadowOf(act);
	}

	@Test
	public void seededTeacherSeesHerSchools() throws Exception {
		ShadowActivity act = login("wangli", "123456");
		// The login reply arrives asynchronously, so the test polls until some activity has been
		// started.
		waitFor(() -> act.peekNextStartedActivity() != null);
		Intent next = act.getNextStartedActivity();
		assertEquals(SelSchoolAct.class.getName(), next.getComponent().getClassName());

		SelSchoolAct schools = Robolectric.buildActivity(SelSchoolAct.class, next).setup().get();
		runTasks();
		ListView list = schools.findViewById(R.id.listSchool);
		// The account has two schools, listed in this order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("阳光幼儿园", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtSchoolName)).getText().toString());
		assertEquals("彩虹幼儿园", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtSchoolName)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		ShadowActivity act = login("wangli", "wrong");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		assertNull(act.getNextStartedActivity());
	}

	@Test
	public void emptyFieldIsRefusedWithoutCallingTheServer() throws Exception {
		// Counting login.php calls first shows that the blank password never reached the server; a
		// single space counts as empty.
		int calls = server.received("login.php").size();
		ShadowActivity act = login("wangli", " ");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请确认登录信息填写完整！", ShadowToast.getTextOfLatestToast());
		assertNull(act.getNextStartedActivity());
		assertEquals(calls, server.received("login.php").size());
	}

	@Test
	public void uncheckingAutoLoginClearsTheStoredFlag() throws Exception {
		LocalVariable lv = new LocalVariable(RuntimeEnvironment.getApplication());
		// With a stored login and auto-login on, the screen logs in by itself at start. The stale
		// password gets the wrong-password toast.
		lv.setLoginName("wangli");
		lv.setLoginPWD("oldpassword");
		lv.setAutoLogin(true);
		TeacherLoginAct act = Robolectric.buildActivity(TeacherLoginAct.class).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		((CheckBox) act.findViewById(R.id.cbAutoLogin)).setChecked(false);
		((EditText) act.findViewById(R.id.txtPWD)).setText("123456");
		// Logging in again with the box unchecked must turn the stored flag off once the login
		// succeeds.
		act.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertFalse(lv.getAutoLogin());
	}
}
