/*
 * Drives the photo screens against the SchoolServer: GetPicAct with album and camera pictures and
 * its refusals, the member and album pickers when pressed early or offline, a class switch, and
 * GetPictureAct handing a gallery picture to SendPictureAct. Pictures are real JPEG files written
 * under external storage. A MediaStoreProvider registered under the media authority answers the
 * app's media queries. Each picker or camera step fires an intent that the test either builds into
 * an activity or answers with receiveResult, because Robolectric never runs a started activity or
 * returns its result by itself.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.adapter.MembersAdapter;
import com.drametro.bean.Album;
import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import mediastore.MediaStoreProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendPhotosTest extends ServerTestBase {
	@Before
	public void teacherOfClass11() {
		loggedIn("wangli", "123456", "1", "11");
		// Registered before each test, so queries on the media authority, including the one on the
		// camera's output uri, reach MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@Test
	public void albumAndCameraPhotosReachTheClassAlbum() throws Exception {
		// Uploads made earlier in this class are counted, so only this test's two are checked.
		int added = server.received("addPicture.php").size();
		picture(new File(Environment.getExternalStorageDirectory(), "Pictures/outing/a.jpg"));
		picture(new File(Environment.getExternalStorageDirectory(), "Pictures/outing/b.jpg"));
		picture(new File(Environment.getExternalStorageDirectory(), "Download/c.jpg"));
		// The fourth file sits in a hidden .thumbnails folder; the album screen lists only two
		// folders, so that one is left out.
		picture(new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/t.jpg"));
		GetPicAct act = Robolectric.buildActivity(GetPicAct.class).setup().get();
		ShadowActivity shadow = shadowOf(act);

		act.findViewById(R.id.record_album).performClick();
		Intent request = shadow.getNextStartedActivity();
		PhoneAlbum phone = Robolectric.buildActivity(PhoneAlbum.class, request).setup().get();
		runTasks();
		GridView folders = phone.findViewById(R.id.albums_gridview);
		assertEquals(2, folders.getAdapter().getCount());
		// Folder order is not fixed, so the outing folder's index is found by name; mNum is its
		// picture count as a string, here 2.
		int outing = "outing".equals(((Album) folders.getAdapter().getItem(0)).mName) ? 0 : 1;
		assertEquals("2", ((Album) folders.getAdapter().getItem(outing)).mNum);
		tap(folders, outing);
		// Both outing pictures are ticked before OK.
		tap(phone.findViewById(R.id.photo_gridview), 0);
		tap(phone.findViewById(R.id.photo_gridview), 1);
		phone.findViewById(R.id.btnOK).performClick();
		shadow.receiveResult(request, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

		act.findViewById(R.id.record_camera).performClick();
		request = shadow.getNextStartedActivity();
		// The camera intent carries an EXTRA_OUTPUT uri; its DATA column gives the file path, and
		// the test writes a JPEG there as the camera would.
		try (Cursor row = act.getContentResolver().query((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			picture(new File(row.getString(0)));
		}
		// The camera result has no data intent, so the app must use the path it chose itself; this
		// gives three pictures in the grid.
		shadow.receiveResult(request, Activity.RESULT_OK, null);
		GridView grid = act.findViewById(R.id.record_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// A long press on the third picture asks for confirmation; the positive button removes it
		// once tasks run, leaving the two outing pictures.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals(2, grid.getAdapter().getCount());

		// Rows 0 and 1 of the members picker become ids 1101 and 1102; row 0 of the album picker
		// is 春游, album id 1.
		pick(act, R.id.choose_btnMembers, SelPicPeopleAct.class, R.id.listGrowMembers, 0, 1);
		pick(act, R.id.choose_btnPhotoAlbum, SelPicPhotoAlbum.class, R.id.listGrowPhotoAlbum, 0);
		assertEquals("春游", ((TextView) act.findViewById(R.id.photoAlbum_names)).getText().toString());
		// Clicking yes is what makes the commit carry sms 1.
		act.findViewById(R.id.yes).performClick();
		((EditText) act.findViewById(R.id.record_content)).append("春游的照片");
		act.findViewById(R.id.record_send).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("2张图片上传成功", ShadowToast.getTextOfLatestToast());

		List<JSONObject> sent = server.received("addPicture.php");
		// There is one addPicture.php request per picture.
		assertEquals(added + 2, sent.size());
		JSONObject last = sent.get(sent.size() - 1);
		assertEquals("1", last.getString("aid"));
		assertEquals("1101, 1102", last.getString("members"));
		// The picture field is MIME-style Base64; once decoded, its first byte must be 0xFF, as a
		// JPEG's is.
		assertEquals(0xFF, Base64.getMimeDecoder().decode(last.getString("picture"))[0] & 0xFF);
		JSONObject commit = lastOf("commitPicture.php");
		// The commit repeats the flag the uploads carried, along with the album, the sms choice
		// and the text.
		assertEquals(last.getString("flag"), commit.getString("flag"));
		assertEquals("1", commit.getString("aid"));
		assertEquals("1", commit.getString("sms"));
		assertEquals("春游的照片", commit.getString("content"));
	}

	@Test
	public void sendingWithoutAPhotoIsRefused() throws Exception {
		int added = server.received("addPicture.php").size();
		GetPicAct act = Robolectric.buildActivity(GetPicAct.class).setup().get();
		// One camera picture is added first, so record_clear has something to empty.
		act.findViewById(R.id.record_camera).performClick();
		Intent request = shadowOf(act).getNextStartedActivity();
		try (Cursor row = act.getContentResolver().query((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			picture(new File(row.getString(0)));
		}
		shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
		act.findViewById(R.id.record_clear).performClick();
		GridView grid = act.findViewById(R.id.record_gridview);
		assertEquals(0, grid.getAdapter().getCount());
		act.findViewById(R.id.record_camera).performClick();
		request = shadowOf(act).getNextStartedActivity();
		// CameraPath is a static field, so it is reached by reflection; with it null, the
		// RESULT_OK below must add no picture.
		Field path = GetPicAct.class.getDeclaredField("CameraPath");
		path.setAccessible(true);
		path.set(null, null); // the system ended the app while the camera was open
		shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(0, grid.getAdapter().getCount());
		((EditText) act.findViewById(R.id.record_content)).append("春游的照片");
		act.findViewById(R.id.record_send).performClick();
		// The refusal is checked straight after the click; runTasks then shows that no upload was
		// made anyway.
		assertEquals("最少选取一张照片", ShadowToast.getTextOfLatestToast());
		runTasks();
		assertEquals(added, server.received("addPicture.php").size());
	}

	@Test
	public void okOnThePickersBeforeOrWithoutTheirListDoesNotCrash() throws Exception {
		MembersAdapter.isFocused = null; // as on a fresh start of the app
		GetPicAct act = Robolectric.buildActivity(GetPicAct.class).setup().get();
		System.setProperty("http.proxyPort", "1"); // the phone is offline
		// With the proxy port at 1 the pickers' loads cannot connect; OK is pressed on both before
		// any task runs, and neither screen may finish or crash.
		act.findViewById(R.id.choose_btnMembers).performClick();
		Activity people = Robolectric.buildActivity(SelPicPeopleAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
		people.findViewById(R.id.btnOK).performClick();
		act.findViewById(R.id.choose_btnPhotoAlbum).performClick();
		Activity albums = Robolectric.buildActivity(SelPicPhotoAlbum.class, shadowOf(act).getNextStartedActivity()).setup().get();
		albums.findViewById(R.id.btnOK).performClick();
		assertFalse(people.isFinishing() || albums.isFinishing());
		// runTasks lets the failed loads end; after that, OK on the members picker finishes it.
		// The next test's setup sets the real port back.
		runTasks();
		people.findViewById(R.id.btnOK).performClick();
		assertTrue(people.isFinishing());
	}

	@Test
	public void pickerAfterAClassSwitchAndClearedMembersReachTheWholeClass() throws Exception {
		SelPicPeopleAct.ischecked = null; // as on a fresh start of the app
		// Row 0 is chosen under class 12; then the stored class becomes 11 and row 3 is chosen
		// there.
		loggedIn("wangli", "123456", "1", "12");
		GetPicAct act = Robolectric.buildActivity(GetPicAct.class).setup().get();
		pick(act, R.id.choose_btnMembers, SelPicPeopleAct.class, R.id.listGrowMembers, 0);
		new LocalVariable(act).setCid("11");
		pick(act, R.id.choose_btnMembers, SelPicPeopleAct.class, R.id.listGrowMembers, 3);
		// Only 赵可可, row 3 of class 11, is shown, so the class-12 choice does not carry over.
		assertEquals("赵可可", ((TextView) act.findViewById(R.id.names)).getText().toString());
		// record_clear empties the chosen members, so both requests below carry an empty members
		// value.
		act.findViewById(R.id.record_clear).performClick();

		picture(new File(Environment.getExternalStorageDirectory(), "Pictures/e.jpg"));
		act.findViewById(R.id.record_album).performClick();
		Intent request = shadowOf(act).getNextStartedActivity();
		PhoneAlbum phone = Robolectric.buildActivity(PhoneAlbum.class, request).setup().get();
		runTasks();
		tap(phone.findViewById(R.id.albums_gridview), 0);
		tap(phone.findViewById(R.id.photo_gridview), 0);
		phone.findViewById(R.id.btnOK).performClick();
		shadowOf(act).receiveResult(request, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		pick(act, R.id.choose_btnPhotoAlbum, SelPicPhotoAlbum.class, R.id.listGrowPhotoAlbum, 0);
		((EditText) act.findViewById(R.id.record_content)).append("全班的照片");
		act.findViewById(R.id.record_send).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("1张图片上传成功", ShadowToast.getTextOfLatestToast());
		// The value is an empty string, not a missing key: org.json's getString throws when the
		// key is absent.
		assertEquals("", lastOf("addPicture.php").getString("members"));
		assertEquals("", lastOf("commitPicture.php").getString("members"));
	}

	@Test
	public void galleryPictureGoesThroughSendPictureAct() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Pictures/d.jpg");
		picture(file);
		// The file is registered in the media store by hand, which gives the content uri a gallery
		// would return.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

		GetPictureAct act = Robolectric.buildActivity(GetPictureAct.class,
				new Intent(RuntimeEnvironment.getApplication(), GetPictureAct.class)).setup().get();
		ShadowActivity shadow = shadowOf(act);
		act.findViewById(R.id.btnGallery).performClick();
		// First result: RESULT_OK with an intent that has no data uri, which the screen refuses at
		// once.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertEquals("获取图片失败，请重新选择！", ShadowToast.getTextOfLatestToast());
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a phone: a file that does not decode gives null
		// The same ContentValues now point at a file that was never written; inserting them below
		// adds a second row whose picture cannot be decoded.
		row.put(MediaStore.Images.Media.DATA, new File(file.getParentFile(), "deleted.jpg").getPath());
		act.findViewById(R.id.btnGallery).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row)));
		// This failure only appears after background work, so it is waited for; the reset
		// afterwards lets the toast count below start from zero.
		waitFor(() -> "图片处理失败，请重新操作！".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		act.findViewById(R.id.btnGallery).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		// After background work, the valid uri leads to SendPictureAct being started.
		waitFor(() -> shadow.peekNextStartedActivity() != null);

		SendPictureAct send = Robolectric.buildActivity(SendPictureAct.class, shadow.getNextStartedActivity()).setup().get();
		// runTasks loads the picture into imgPic.
		runTasks();
		assertNotNull(((ImageView) send.findViewById(R.id.imgPic)).getDrawable());
		// Row 2 of the members list is member 1103.
		pick(send, R.id.choose_btnMembers, SelPicPeopleAct.class, R.id.listGrowMembers, 2);
		pick(send, R.id.choose_btnPhotoAlbum, SelPicPhotoAlbum.class, R.id.listGrowPhotoAlbum, 0);
		((EditText) send.findViewById(R.id.txtMsg)).append("今天的手工");
		System.setProperty("http.proxyPort", "1"); // the phone is offline for a moment
		// The first send cannot connect, so it reports failure and the screen stays open; the port
		// is then restored and the same screen sends again.
		send.findViewById(R.id.btnSendPic).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发送失败，请稍候重试！", ShadowToast.getTextOfLatestToast());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		send.findViewById(R.id.btnSendPic).performClick();
		waitFor(() -> send.isFinishing());
		assertEquals("图片发送成功！", ShadowToast.getTextOfLatestToast());
		// Two toasts since the reset: the failure and the success.
		assertEquals(2, ShadowToast.shownToastCount());
		JSONObject sent = lastOf("picture.php");
		assertEquals("1103", sent.getString("members"));
		assertEquals("今天的手工", sent.getString("content"));
		assertEquals("1", sent.getString("aid"));
		// Here too the uploaded picture decodes to bytes that begin with a JPEG's 0xFF.
		assertEquals(0xFF, Base64.getMimeDecoder().decode(sent.getString("picture"))[0] & 0xFF);
	}

	/** Opens a picker from button, ticks rows of its list, presses OK and hands the result back. */
	private void pick(Activity act, int button, Class<? extends Activity> picker, int list, int... rows) {
		act.findViewById(button).performClick();
		Intent request = shadowOf(act).getNextStartedActivity();
		Activity sel = Robolectric.buildActivity(picker, request).setup().get();
		// Pickers load their rows in the background, so the rows exist only after runTasks.
		runTasks();
		for (int row : rows) {
			// Each listed row is tapped once, which toggles its tick.
			tap(sel.findViewById(list), row);
		}
		sel.findViewById(R.id.btnOK).performClick();
		// The result is fed back by hand, because Robolectric does not return it.
		shadowOf(act).receiveResult(request, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	private void tap(AdapterView<?> view, int row) {
		// performItemClick needs a row view, so one is built from the adapter, and row doubles as
		// the id.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
	}

	private JSONObject lastOf(String call) {
		// Returns the newest request for call; List.get(-1) throws if the server received none.
		List<JSONObject> list = server.received(call);
		return list.get(list.size() - 1);
	}

	/** A picture the phone has taken: noise, so the JPEG is over FileTool's 5 KB floor. */
	private static Bitmap noise() {
		// A fixed seed gives the same pixels, and so the same JPEG size, on every run.
		Random random = new Random(7);
		int[] pixels = new int[160 * 120];
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is forced to 0xFF under 24 random colour bits, giving 160 × 120 = 19,200
			// opaque pixels.
			pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		}
		return Bitmap.createBitmap(pixels, 160, 120, Bitmap.Config.ARGB_8888);
	}

	private static void picture(File file) throws Exception {
		// Parent folders are created first, because FileOutputStream does not create them.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 90 keeps most of the noise, so the file stays large.
			noise().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
