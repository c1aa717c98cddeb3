/*
 * Gives each test class one SchoolServer on a free port, and gives each test a fresh phone state.
 * That state is proxy properties pointing at the server, storage mounted, background data allowed,
 * and a paused AsyncTask executor. Subclasses call loggedIn in their setup, drive screens, and use
 * runTasks or waitFor to let background work finish.
 */
package com.drametro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.drametro.bll.LoginBll;
import com.drametro.utils.LocalVariable;

import schoolserver.SchoolServer;

/**
 * Base of the tests that drive the app against the school server's stand-in: one server per test class, reached
 * through the JVM proxy properties, and the phone's part (storage mounted, background data on) before each test.
 */
public abstract class ServerTestBase {
	protected static SchoolServer server;
	private PausedExecutorService executor;

	@BeforeClass
	public static void startServer() {
		// Port 0 lets the system choose a free port; getPort reports which one.
		server = SchoolServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Cleared so that later classes do not send requests through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void phone() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Set again before every test, because some tests point the port at 1 to cut the network.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		executor = new PausedExecutorService();
		// A new paused executor for each test: AsyncTasks queue there and run only when runTasks
		// calls runAll, so no test runs another test's leftover tasks.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** The state a teacher has after logging in and picking a school and a class (LoginBll stores the session). */
	protected void loggedIn(String name, String password, String sid, String cid) {
		// A login reply starting with 1# means success; the session is then stored before the
		// school and class are set.
		assertTrue(new LoginBll(RuntimeEnvironment.getApplication()).login(name, password).startsWith("1#"));
		LocalVariable lv = new LocalVariable(RuntimeEnvironment.getApplication());
		lv.setSid(sid);
		lv.setCid(cid);
	}

	/** Runs the app's AsyncTasks and the main looper until neither has work left. */
	protected void runTasks() {
		do {
			// Idling the main looper delivers posted results, which may start new AsyncTasks; the
			// loop ends when runAll finds nothing to run.
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/** For work on the app's own threads: runs tasks until done holds, failing after 20 s. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for work on real threads that runTasks cannot drive, running queued
		// tasks between polls.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			runTasks();
		}
	}
}
