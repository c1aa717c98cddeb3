/*
 * Walks the child-care knowledge screens from the main menu: the category list, an article, the
 * forwarding form and the member picker. It checks the request the forward sends and that paging
 * stops at both ends. Each step takes the intent the previous activity started and builds the next
 * activity from it with open, which checks the target class and runs pending tasks first.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.teacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildCareTest extends ServerTestBase {
	/** The 育儿知识 tile of the main menu, as the teacher taps it. */
	private ChildCareKnowledgeAct openFromMenu() {
		// The tile is chosen by its position 7 in the grid, so a change in menu order breaks this
		// helper.
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		runTasks();
		GridView grid = main.findViewById(R.id.main_gridviews);
		grid.performItemClick(grid.getChildAt(7), 7, 0);
		return open(ChildCareKnowledgeAct.class, shadowOf(main).getNextStartedActivity());
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the target first makes a wrong screen fail on the class name instead of on a
		// later view lookup.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T act = Robolectric.buildActivity(type, intent).setup().get();
		runTasks();
		return act;
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new row view from the adapter, so rows off screen can be read too.
	 */
	private static View row(Activity act, int position) {
		ListView list = act.findViewById(R.id.child_knowledge_lv);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void categoryArticleIsForwardedToChosenMembers() throws Exception {
		loggedIn("wangli", "123456", "1", "11");
		ChildCareKnowledgeAct all = openFromMenu();
		all.findViewById(R.id.childcare_btnbook).performClick();
		Books books = open(Books.class, shadowOf(all).getNextStartedActivity());
		ExpandableListView expand = books.findViewById(R.id.book_expand);
		// The group is expanded and the looper idled so that the rows exist. Position 2 of the
		// flattened list is then the second child of group 0.
		expand.expandGroup(0);
		shadowOf(books.getMainLooper()).idle();
		expand.performItemClick(expand.getChildAt(2), 2, 0);

		ChildCareKnowledgeAct list = open(ChildCareKnowledgeAct.class, shadowOf(books).getNextStartedActivity());
		assertEquals("疾病预防", text(list, R.id.wenzhang_type));
		// The category holds two articles on a single page.
		assertEquals(2, ((ListView) list.findViewById(R.id.child_knowledge_lv)).getAdapter().getCount());
		assertEquals("1", text(list, R.id.allpagetxt));
		View first = row(list, 0);
		assertEquals("换季预防感冒", ((TextView) first.findViewById(R.id.childcare_list_title)).getText().toString());
		first.findViewById(R.id.childcare_list_title).performClick();

		ChildCareMessage article = open(ChildCareMessage.class, shadowOf(list).getNextStartedActivity());
		WebView web = (WebView) ((LinearLayout) article.findViewById(R.id.llWebView)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("勤洗手"));
		article.findViewById(R.id.childcare_message_trans).performClick();

		ChildCareSend send = open(ChildCareSend.class, shadowOf(article).getNextStartedActivity());
		assertEquals("换季时节的护理要点。", text(send, R.id.childcare_titls));
		// Sending before anyone is chosen is refused with a toast.
		send.findViewById(R.id.childcaresend).performClick();
		assertEquals("请选择接收成员", ShadowToast.getTextOfLatestToast());

		send.findViewById(R.id.childselect).performClick();
		// The picker is started for a result, and the intent it set is handed back by hand with
		// receiveResult.
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		SendGrowMembersSelAct members = open(SendGrowMembersSelAct.class, pick);
		ListView people = members.findViewById(R.id.listGrowMembers);
		// Rows 0 and 2 are toggled. The form joins their names with a comma and a space, and the
		// request joins their ids the same way.
		people.performItemClick(people.getChildAt(0), 0, 0);
		people.performItemClick(people.getChildAt(2), 2, 0);
		members.findViewById(R.id.btnOK).performClick();
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
		assertEquals("张小明, 王乐乐", text(send, R.id.childcare_seljia));

		// Counting earlier calls lets the test pick out exactly the request this send made.
		int before = server.received("sendMsgScientificChild.php").size();
		send.findViewById(R.id.childcaresend).performClick();
		// The form finishes itself once the send succeeds, so isFinishing is the signal to wait
		// on.
		waitFor(send::isFinishing);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		List<JSONObject> sent = server.received("sendMsgScientificChild.php");
		assertEquals(before + 1, sent.size());
		JSONObject p = sent.get(before);
		assertEquals("3", p.getString("id"));
		assertEquals("1101, 1103", p.getString("members"));
		assertEquals("换季时节的护理要点。", p.getString("content"));
	}

	@Test
	public void pagesStopAtBothEnds() throws Exception {
		// This login's class has two pages. Previous on page one and next on the last page only
		// toast and leave the page number unchanged.
		loggedIn("liuyang", "654321", "1", "12");
		ChildCareKnowledgeAct list = openFromMenu();
		assertEquals("2", text(list, R.id.allpagetxt));
		list.findViewById(R.id.childcare_uppage).performClick();
		assertEquals("当前已是第一页", ShadowToast.getTextOfLatestToast());

		list.findViewById(R.id.childcare_nextpage).performClick();
		// Moving to the next page loads rows, so tasks are run before the page is read.
		runTasks();
		assertEquals("2", text(list, R.id.cpagetxt));
		assertEquals(2, ((ListView) list.findViewById(R.id.child_knowledge_lv)).getAdapter().getCount());
		list.findViewById(R.id.childcare_nextpage).performClick();
		assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(list, R.id.cpagetxt));
	}
}
