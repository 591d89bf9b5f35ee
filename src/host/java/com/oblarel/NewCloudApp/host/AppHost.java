package com.oblarel.NewCloudApp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.providers.contacts.ContactsProvider;
import com.appmaker.server.BuilderServer;
import com.oblarel.NewCloudApp.activity.ZitianNewsActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of a run in Robolectric: what a phone would give the app and
 * Robolectric does not. Used by the start runner and by the tests' set-up.
 */
public final class AppHost {

	private AppHost() {
	}

	/**
	 * Switches off the sandbox-context flag that breaks LocalActivityManager on SDK 35,
	 * registers the contacts stand-in, starts the builder's stand-in server and points
	 * the app's HTTP requests at it, and runs AsyncTasks in line.
	 */
	public static void prepare() {
		try {
			com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
			flags.setFlag("com.android.sdksandbox.flags.sandbox_activity_sdk_based_context", false);
			Field field = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		int port = BuilderServer.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the manifest's launcher activity as the system would, then lets its delayed set-up and version check run. */
	@SuppressWarnings("unchecked")
	public static ActivityController<ZitianNewsActivity> launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		idle();
		return (ActivityController<ZitianNewsActivity>) controller;
	}

	/** Runs what the main looper has due in the next 1.1 s: the launcher's delayed set-up, posted results. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
