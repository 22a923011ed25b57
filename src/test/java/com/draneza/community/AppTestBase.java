/*
 * Base for Robolectric tests that run the app against a StubServer. Before each test it starts a
 * server, points AppBean's routeKey property at it and logs out, and after each test it stops the
 * server. restartServer swaps in edited stub data in the middle of a test. settle, launch and next
 * drive the main looper and wait on AppBean's registries, so that network results have arrived
 * before the assertions run.
 */
package com.draneza.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draneza.community.app.StartActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.stub.StubServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app in Robolectric against a fresh stub server, which every request is routed to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected AppBean app;

	@Before
	public void startServer() {
		// The server's port is read back with port() to build the route.
		server = StubServer.start(0);
		System.setProperty(AppConfig.routeKey, "127.0.0.1:" + server.port());
		app = (AppBean) RuntimeEnvironment.getApplication();
		// The login lives in statics and the shared session, so it is cleared here to keep a
		// previous test's sign-in from leaking in.
		AuthHelper.keepToken(app.session, null, null);
	}

	/** Restarts the stub server on a copy of its data changed by edit, and routes the app to it. */
	protected void restartServer(UnaryOperator<String> edit) throws Exception {
		server.stop();
		Path data = Files.createTempFile("stub-data", ".json");
		// Reads the default stub data, applies edit to it and writes the result to a new temp
		// file.
		Files.writeString(data, edit.apply(Files.readString(Path.of("stubs/data/stub-data.json"))));
		System.setProperty("draneza.stub.data", data.toString());
		server = StubServer.start(0);
		// The data property is set only while the server starts, so later plain starts use the
		// default data again.
		System.clearProperty("draneza.stub.data");
		// The restarted server may sit on another port, so the route is updated too.
		System.setProperty(AppConfig.routeKey, "127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits until no request is running and the main looper has delivered every result. */
	protected void settle() {
		// Stops after three quiet rounds in a row, or after 400 rounds (about 8 seconds at 20 ms
		// each). Each round idles the main looper and then sleeps, and a busy round resets quiet
		// to 0.
		for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
			ShadowLooper.idleMainLooper();
			quiet = app.runningTasks.isEmpty() && app.loadingImages.isEmpty() ? quiet + 1 : 0;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle delivers anything posted during the last sleep.
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the views, joined by spaces. */
	protected static String text(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Each view must be a TextView; two views showing "a" and "b" give "a b".
			sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		}
		return sb.toString();
	}

	/** The message of the dialog shown last. */
	protected static String dialog() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Starts the launcher activity, lets the splash finish, and returns the screen it opened. */
	protected Activity launch(Intent extras) {
		Intent intent = new Intent(app, StartActivity.class).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
		if (extras != null) {
			intent.putExtras(extras);
		}
		StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		settle();
		// Advances the main looper clock by 3 seconds, so delayed messages from the splash run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(start);
	}

	/** Builds the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) {
		// Takes the started intent off the queue; with none, it is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
