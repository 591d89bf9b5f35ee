/*
 * Launches the app's start screen inside a Robolectric test and prints what it shows. The printout
 * covers whether the title bar is visible and whether it holds title text or the logo, the labels
 * of the visible bottom tabs, the current page id with the page's URL, and the texts of a dialog
 * if one is showing. AppHost.prepare runs before AppHost.launch so that the proxy properties and
 * the in-line AsyncTask executor are set before the activity exists.
 */
package com.oblarel.NewCloudApp.host;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.ZitianNewsActivity;
import com.oblarel.NewCloudApp.appbywta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the manifest's launcher activity in Robolectric, as a phone would, and prints what
 * the screen then shows. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppHost.prepare();
		ZitianNewsActivity main = AppHost.launch().get();
		TextView title = main.findViewById(R.id.maintitle);
		System.out.println("title bar: " + (main.findViewById(R.id.layout_top).isShown() ? "shown" : "hidden")
				+ (title.isShown() ? ", title '" + title.getText() + "'" : ", logo"));
		StringBuilder tabs = new StringBuilder();
		ViewGroup bar = main.findViewById(R.id.radiogroup);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View tab = bar.getChildAt(i);
			// Only visible RadioButton children are counted as tabs; any other child of the group
			// is left out of the list.
			if (tab.getVisibility() == View.VISIBLE && tab instanceof RadioButton) {
				tabs.append(" [").append(((RadioButton) tab).getText()).append(']');
			}
		}
		System.out.println("tabs:" + tabs);
		// AboutActivity.webView is static and stays null until a page has created it, so "-" is
		// printed in that case.
		System.out.println("page screen: " + main.getLocalActivityManager().getCurrentId() + " "
				+ (AboutActivity.webView == null ? "-" : AboutActivity.webView.getUrl()));
		// getLatestDialog returns null when no dialog was ever shown; the cast assumes that the
		// latest dialog is an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + text(dialog, R.id.updatetextview) + " " + text(dialog, R.id.updatetext)
					+ text(dialog, R.id.updatetextviews) + text(dialog, R.id.savetext));
		}
	}

	/**
	 * Returns "" when the dialog's layout has no view with that id, so one print line fits every
	 * dialog layout.
	 */
	private static String text(AlertDialog dialog, int id) {
		TextView view = dialog.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}
}
