/*
 * Checks the main screen after login: its class label and teacher name, switching class through
 * the class popup, and the exit menu item. main() stores a class name before MainAct is built, so
 * the label starts from that stored value.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.pop.ClassPop;
import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActTest extends ServerTestBase {
	/**
	 * Reads and writes the same stored settings as the screens, so tests can seed values and check
	 * what the screens wrote.
	 */
	private final LocalVariable lv = new LocalVariable(RuntimeEnvironment.getApplication());

	private MainAct main() {
		loggedIn("wangli", "123456", "1", "11");
		lv.setSClass("小一班");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		runTasks();
		return main;
	}

	@Test
	public void classPopupChangesTheClassAndItsLabel() throws Exception {
		MainAct main = main();
		TextView label = main.findViewById(R.id.main_act_showbanji);
		assertEquals("小一班", label.getText().toString());
		assertEquals("王丽", ((TextView) main.findViewById(R.id.main_act_user)).getText().toString());
		// The SMS length must be stored by the time the main screen has loaded.
		assertEquals("70", lv.getSmsLength());

		main.findViewById(R.id.main_act_xiala).performClick();
		assertTrue(ClassPop.popupWindow.isShowing());
		ListView list = ClassPop.popupWindow.getContentView().findViewById(R.id.class_pop_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Picking the second class stores its id and name, updates the label and closes the popup.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("12", lv.getCid());
		assertEquals("中二班", lv.getSClass());
		assertEquals("中二班", label.getText().toString());
		assertFalse(ClassPop.popupWindow.isShowing());
	}

	@Test
	public void exitFinishesEveryScreenAndClearsTheLogin() throws Exception {
		// A login screen is opened first, so the test can check that exit also finishes screens
		// other than the current one.
		TeacherLoginAct login = Robolectric.buildActivity(TeacherLoginAct.class).setup().get();
		MainAct main = main();
		shadowOf(main).clickMenuItem(R.id.item_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出系统？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
		// Exit sets the stored login session and class id to empty strings.
		assertEquals("", lv.getHvLogin());
		assertEquals("", lv.getCid());
	}
}
