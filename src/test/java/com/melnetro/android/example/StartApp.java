package com.melnetro.android.example;

import android.app.Activity;

import com.melnetro.android.Host;
import com.melnetro.android.activity.GuideActivity;
import com.melnetro.android.activity.MainActivity2;
import com.shebao.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the app as Android starts it, under Robolectric, against the server
 * stand-in on loopback. It launches the manifest's launcher, follows the screens the app opens
 * (a first start's guide waits for its button, as for a person) until MainActivity2 shows, and
 * prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + Host.SERVER);
		Activity screen = Host.launcher();
		while (!(screen instanceof MainActivity2)) {
			System.out.println("shown: " + screen.getClass().getSimpleName());
			final Activity shown = screen;
			if (screen instanceof GuideActivity) {
				// The guide waits for the person: a first start goes on with its one button.
				System.out.println(Host.texts(screen) + "(tap 立即体验)");
				screen.findViewById(R.id.guide_start).performClick();
			}
			Host.until(new Host.Condition() {
				public boolean met() {
					return org.robolectric.Shadows.shadowOf(shown).peekNextStartedActivity() != null;
				}
			});
			screen = Host.next(shown);
		}
		Host.settle();
		System.out.println("shown: MainActivity2\n" + Host.texts(screen));
	}
}
