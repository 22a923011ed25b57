/*
 * Launches the app, expects a MainActivity, and prints what the home screen shows: each entry's
 * label, the banner count, the latest toast, and any dialog still showing.
 */
package com.draneza.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.draneza.community.app.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: launches StartActivity against the stub server, as a phone's
 * launcher would, and prints what the home screen shows.
 */
public class StartApp extends AppTestBase {
	/**
	 * Each id must name a layout holding a TextView with id tvCheck, or the lookup in the loop
	 * fails.
	 */
	private static final int[] ENTRIES = { R.id.lytPhone, R.id.lytSDMPay, R.id.lytMyInfo, R.id.lytService,
			R.id.lytWY, R.id.lytMore };

	@Test
	public void start() {
		// The cast fails the test unless the launch lands on MainActivity.
		MainActivity main = (MainActivity) launch(null);
		System.out.println("== " + main.getClass().getSimpleName() + " ==");
		for (int id : ENTRIES) {
			System.out.println("entry: " + ((TextView) main.findViewById(id).findViewById(R.id.tvCheck)).getText());
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// A missing pager prints 0, but a present pager must already have an adapter.
		System.out.println("banner images: " + (pager == null ? 0 : pager.getAdapter().getCount()));
		// Prints "null" when no toast was shown.
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was already dismissed is skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}
}
