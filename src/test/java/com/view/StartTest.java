package com.view;

import android.widget.RadioButton;

import com.dralero.R;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app starts on Main's home tab; a tab that needs login sends a logged-out user to Login. */
public class StartTest extends JobTest {
	@Test
	public void mainShowsHomeAndAsksLoggedOutUserToLogIn() {
		Main main = start(Main.class);
		idleUntil(() -> main.findViewById(R.id.tv_right) != null);
		assertTrue(main.findViewById(R.id.homepage).isSelected());
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
		((RadioButton) main.findViewById(R.id.order)).setChecked(true);
		next(main, Login.class);
	}
}
