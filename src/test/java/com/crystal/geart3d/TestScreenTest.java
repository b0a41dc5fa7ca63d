/*
 * Starts the test activity through a subclass that keeps the options menu. Checks the labels of
 * both buttons and that the settings item was inflated.
 */
package com.crystal.geart3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.widget.Button;

import com.syrino.pushnotifiaction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	/** Keeps the menu that the framework hands to onCreateOptionsMenu. */
	public static class MenuProbe extends MainActivityTest {
		Menu m_Menu;

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Storing the menu before calling super lets the test look up the items that super
			// inflates into it.
			m_Menu = menu;
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Test
	public void showsBothButtonsAndInflatesTheMenu() {
		// The m_Menu assertion depends on setupActivity having brought the framework to call
		// onCreateOptionsMenu.
		MenuProbe activity = Robolectric.setupActivity(MenuProbe.class);

		assertEquals("Init", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("Add", ((Button) activity.findViewById(R.id.button2)).getText().toString());
		assertNotNull(activity.m_Menu.findItem(R.id.action_settings));
	}
}
