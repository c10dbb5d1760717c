/*
 * Gives each test a Robolectric activity as UnityPlayer.currentActivity and captures System.out,
 * where the stubs print screens, popups and engine messages, so tests can assert on printed().
 * JUnit makes a new instance per test, so the buffer starts empty each time, and stop hands the
 * console back.
 */
package com.swarmconnect;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs a test with a current activity and keeps what the engine and the stand-ins print. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Saved when the instance is built, before start swaps the stream, so stop restores the real
	 * console even when a test calls start a second time.
	 */
	private final PrintStream console = System.out;

	@Before
	public void start() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stop() {
		System.setOut(console);
	}

	String printed() {
		return out.toString();
	}

	// Logs in as name; what the login printed is left out.
	void login(String name) {
		// A system property outlives the test, so later showLogin calls sign in under this name
		// until something changes it.
		System.setProperty("swarm.username", name);
		SwarmUnityInterface.showLogin();
		out.reset();
	}
}
