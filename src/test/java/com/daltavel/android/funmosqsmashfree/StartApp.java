/*
 * Launches the main menu and prints its lives, its purchase bits and every visible view that has
 * an id, walking the view tree depth first from the window's decor view.
 */
package com.daltavel.android.funmosqsmashfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the main menu in Robolectric, the app's host here, and prints
 * what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		FunnyMosquitoSmasherActivity menu = Robolectric.buildActivity(FunnyMosquitoSmasherActivity.class).setup().get();
		System.out.println("Main menu: lives " + menu.lives + ", purchase bits " + menu.purchaseFlags);
		print(menu.getWindow().getDecorView(), menu);
	}

	private static void print(View view, FunnyMosquitoSmasherActivity menu) {
		// A positive id skips views with no id, whose entry name could not be looked up; the
		// children of a skipped or hidden view are still walked.
		if (view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
			String text = (view instanceof TextView) ? " \"" + ((TextView)view).getText() + "\"" : "";
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ menu.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				print(((ViewGroup)view).getChildAt(i), menu);
			}
		}
	}
}
