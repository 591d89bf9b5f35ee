/*
 * Launches the main screen with its side menu open, taps menu entries by their type code, and
 * checks what each entry starts or shows. The tap helper finds every list row whose type matches
 * and clicks it. It then runs the main looper for 200 ms so that posted work completes, and
 * returns the next activity the main screen started. Tests read static views and dialogs held by
 * the app classes, so setUp prepares the host before launching and opening the menu.
 */
package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.host.AppHost;
import com.zf.myzxing.CaptureActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each side-menu entry, opened from the launcher's menu button, reaches its target. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * Main screen from AppHost.launch; tap reads its mData to map a type code to a row position.
	 */
	ZitianNewsActivity activity;

	@Before
	public void setUp() {
		AppHost.prepare();
		activity = AppHost.launch().get();
		// Opens the side menu before each test so that tap can click rows of right_listview.
		BaseActivity.releativeivset.performClick();
	}

	private Intent tap(String type) {
		// Clicks every row with a matching type. If no row matches, nothing is clicked and the
		// returned intent is whatever was started earlier, possibly null.
		for (int i = 0; i < activity.mData.size(); i++) {
			if (activity.mData.get(i).getType().equals(type)) {
				ZitianNewsActivity.right_listview.performItemClick(null, i, i);
			}
		}
		// Advances the looper clock by 200 ms so that delayed posts from the click run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutShowsNameAndVersion() {
		// Type "1" starts the about screen, which is built from that intent so its text fields can
		// be checked.
		GuanyuActivity about = Robolectric.buildActivity(GuanyuActivity.class, tap("1")).setup().get();
		assertEquals(activity.getString(R.string.appname), about.appname.getText().toString());
		assertEquals("版本：1.0", about.versionname.getText().toString());
	}

	@Test
	public void scanOpensCaptureScreen() {
		assertEquals(CaptureActivity.class.getName(), tap("4").getComponent().getClassName());
	}

	@Test
	public void shareSendsPageTitleAndAddressBySms() {
		Intent chooser = tap("3");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The expected text is the page title followed directly by the current URL, with no
		// separator.
		assertEquals(AboutActivity.myPageTitle + AboutActivity.webView.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void checkUpdateAsksServerAgain() {
		// Keeps the dialog shown at launch so the test can prove that the update check raised a
		// new one.
		AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
		tap("2");
		assertEquals(activity.getString(R.string.checkstart), ShadowToast.getTextOfLatestToast());
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(atStart, expired);
		assertTrue(expired.isShowing());
	}

	@Test
	public void clearCacheAsksFirst() {
		tap("5");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除缓存吗？", ((TextView) confirm.findViewById(R.id.savetext)).getText().toString());
		// Clicking the confirm control is expected to dismiss the dialog.
		confirm.findViewById(R.id.dialogconfirms).performClick();
		assertFalse(confirm.isShowing());
	}

	@Test
	public void linkOpensInTabArea() {
		// Type "0" starts nothing through the main screen; the link is read from the weburl extra
		// of the tab host's current activity.
		tap("0");
		assertEquals("http://www.appmaker.example/app/37100/help.html",
				activity.getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("weburl"));
	}
}
