/*
 * Checks the session side of SwarmUnityInterface by what the stubs print or the static fields they
 * set: init, screens, login listeners, user name, cloud data, inventory, popups, market mode and
 * logging. Stub state is static and outlives each test, so values that matter are reset or checked
 * relative to earlier output.
 */
package com.swarmconnect;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SessionTest extends BridgeTestBase {
	@Test
	public void initNeedsCurrentActivity() {
		// With no current activity, init is expected to leave appId alone. The check is
		// assertNotEquals rather than assertNull because an earlier test may already have set the
		// static appId.
		UnityPlayer.currentActivity = null;
		SwarmUnityInterface.init(7, "key");
		assertNotEquals(Integer.valueOf(7), Swarm.appId);
		// Builds a fresh activity and recaptures output so the second init can take effect.
		start();
		SwarmUnityInterface.init(8, "key");
		assertEquals(Integer.valueOf(8), Swarm.appId);
		assertTrue(SwarmUnityInterface.isInitialized());
		assertTrue(SwarmUnityInterface.isEnabled());
	}

	@Test
	public void screensOpen() {
		SwarmUnityInterface.showDashboard();
		SwarmUnityInterface.showLeaderboards();
		SwarmUnityInterface.showAchievements();
		SwarmUnityInterface.showStore();
		assertEquals(4, printed().split("screen: ").length - 1);
		// The bracketed values come from the stub catalog: leaderboards 1 and 2, listing 1 selling
		// item 10 and listing 2 selling item 11.
		assertTrue(printed().contains("screen: leaderboards [1, 2]"));
		assertTrue(printed().contains("screen: achievements [1 "));
		assertTrue(printed().contains("screen: store listings {1=10, 2=11}"));
	}

	@Test
	public void loginListenerHearsLoginOrCancel() {
		// The listener stays in SwarmLoginManager's static list for the rest of the run.
		SwarmUnityInterface.addLoginListener("Menu");
		System.setProperty("swarm.username", "alice");
		SwarmUnityInterface.showLogin();
		assertTrue(printed().contains("Menu.loginStarted()\nMenu.userLoggedIn()\n"));
		// With an empty name, Swarm.showLogin keeps whatever user was signed in and reports
		// loginCanceled to each listener.
		System.setProperty("swarm.username", "");
		SwarmUnityInterface.showLogin();
		assertTrue(printed().endsWith("Menu.loginStarted()\nMenu.loginCanceled()\n"));
	}

	@Test
	public void loggedInUserHasName() {
		Swarm.user = null;
		assertFalse(SwarmUnityInterface.isLoggedIn());
		// N/A is the name expected when no user is signed in.
		assertEquals("N/A", SwarmUnityInterface.getUsername());
		login("bob");
		assertTrue(SwarmUnityInterface.isLoggedIn());
		assertEquals("bob", SwarmUnityInterface.getUsername());
	}

	@Test
	public void cloudDataIsReadUnderItsKey() {
		login("alice");
		SwarmUnityInterface.saveCloudData("level", "3");
		SwarmUnityInterface.saveCloudData("coins", "40");
		SwarmUnityInterface.getCloudData("level", "Save");
		SwarmUnityInterface.getCloudData("coins", "Save");
		assertTrue(printed().endsWith("Save.gotData(3)\nSave.gotData(40)\n"));
	}

	@Test
	public void itemQuantityAndConsume() {
		Swarm.user = null;
		SwarmUnityInterface.getItemQuantity(10, "Bag");
		assertTrue(printed().endsWith("Bag.gotItemQuantity(0)\n"));
		login("alice");
		// Quantity 2 after two adds. One consume leaves 1. The next removes the item, and the
		// third finds nothing to change, so 0 is reported.
		Swarm.user.inventory.add(10);
		Swarm.user.inventory.add(10);
		SwarmUnityInterface.consumeItem(10);
		SwarmUnityInterface.getItemQuantity(10, "Bag");
		assertTrue(printed().endsWith("Bag.gotItemQuantity(1)\n"));
		SwarmUnityInterface.consumeItem(10);
		SwarmUnityInterface.consumeItem(10);
		SwarmUnityInterface.getItemQuantity(10, "Bag");
		assertTrue(printed().endsWith("Bag.gotItemQuantity(0)\n"));
		// A user with no inventory is expected to report 0 rather than fail, giving the second
		// trailing zero.
		Swarm.user.inventory = null;
		SwarmUnityInterface.getItemQuantity(10, "Bag");
		assertTrue(printed().endsWith("Bag.gotItemQuantity(0)\nBag.gotItemQuantity(0)\n"));
	}

	@Test
	public void notificationPopupsOffThenOn() {
		// Calling each twice is expected to act as once: only "shown" gets a popup.
		SwarmUnityInterface.disableNotificationPopups();
		SwarmUnityInterface.disableNotificationPopups();
		Swarm.notification("hidden");
		SwarmUnityInterface.enableNotificationPopups();
		SwarmUnityInterface.enableNotificationPopups();
		Swarm.notification("shown");
		assertEquals("popup: shown\n", printed());
	}

	@Test
	public void alternativeMarketCompatibility() {
		// Reset first because the flag is static and an earlier test may have left it true.
		Swarm.alternativeMarket = false;
		SwarmUnityInterface.enableAlternativeMarketCompatability();
		SwarmUnityInterface.showStore();
		assertTrue(printed().endsWith("alternative market true\n"));
	}

	@Test
	public void logs() {
		SwarmUnityInterface.l("hello");
		// l is expected to write to the Android log under the tag SwarmUnityInterface, which
		// Robolectric's ShadowLog records.
		assertEquals("hello", ShadowLog.getLogsForTag("SwarmUnityInterface").get(0).msg);
	}
}
