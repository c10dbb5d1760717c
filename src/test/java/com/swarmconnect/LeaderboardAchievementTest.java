/*
 * Drives leaderboard and achievement calls of SwarmUnityInterface against the in-memory stubs and
 * checks what gets printed: ranks sent back through UnityPlayer.UnitySendMessage, leaderboard
 * screens and unlock popups. Scores and unlocks sit in static stub state that lasts the whole run.
 * Several assertions therefore match a suffix, a regex or a count rather than the whole output.
 */
package com.swarmconnect;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class LeaderboardAchievementTest extends BridgeTestBase {
	@Test
	public void submitScoreAnswersRank() {
		login("alice");
		SwarmUnityInterface.submitScore(2, 1000, "Board");
		SwarmUnityInterface.submitScore(2, 3000, "Board");
		SwarmUnityInterface.submitScore(2, 2000, "Board");
		// Rank is 1 plus the kept scores strictly higher. After 1000 only itself is kept, giving
		// 1. Nothing beats 3000, giving 1. Only 3000 beats 2000, giving 2.
		assertTrue(printed().endsWith("Board.gotRank(1)\nBoard.gotRank(1)\nBoard.gotRank(2)\n"));
	}

	@Test
	public void submittedScoreShowsOnLeaderboard() {
		login("bob");
		SwarmUnityInterface.submitScore(1, 250);
		SwarmUnityInterface.showLeaderboard(1);
		// The screen lists the board best first and may hold other users' scores, hence .* on both
		// sides. The score prints as a float.
		assertTrue(printed().matches("screen: leaderboard 1 \\[.*bob 250.0.*\\]\n"));
	}

	@Test
	public void submitScoreAndShowLeaderboard() {
		login("carol");
		SwarmUnityInterface.submitScoreAndShowLeaderboard(1, 400);
		assertTrue(printed().matches("screen: leaderboard 1 \\[.*carol 400.0.*\\]\n"));
	}

	@Test
	public void rankOnLeaderboard() {
		login("dave");
		SwarmUnityInterface.submitScore(1, 900000);
		SwarmUnityInterface.submitScore(1, 5);
		SwarmUnityInterface.getRankOnLeaderboard(1, "Rank");
		SwarmUnityInterface.getRankOnLeaderboard(9, "Rank");
		Swarm.user = null;
		SwarmUnityInterface.getRankOnLeaderboard(1, "Rank");
		// Three lookups are expected to send only two messages. The first is rank 1 because the
		// user's best, 900000, is kept over the later 5, and no kept score beats it.
		assertEquals("Rank.gotRank(1)\nRank.gotRank(-1)\n", printed());
	}

	@Test
	public void unlockAchievementShowsPopup() {
		SwarmUnityInterface.enableNotificationPopups();
		SwarmUnityInterface.unlockAchievement(1);
		SwarmUnityInterface.unlockAchievement(9);
		// Achievement 9 is expected to print nothing. It is not among the listed achievements,
		// which the achievements screen shows as 1 to 3.
		assertEquals("popup: achievement 1 unlocked\n", printed());
	}

	@Test
	public void unlockAchievementAndShowAchievements() {
		SwarmUnityInterface.unlockAchievementAndShowAchievements(2);
		SwarmUnityInterface.unlockAchievementAndShowAchievements(2);
		// Both calls must open the screen, even though the second finds 2 already unlocked.
		// Achievement 1's state depends on earlier tests, hence \w+. Each screen line ends in a
		// newline, so split keeps a last piece, and pieces minus one equals matches.
		assertEquals(2, printed().split("screen: achievements \\[1 \\w+, 2 unlocked, 3 locked\\]").length - 1);
	}

	@Test
	public void emptyAchievementsMapIsLoadedOnce() throws Exception {
		Field cache = SwarmUnityInterface.class.getDeclaredField("achievements");
		cache.setAccessible(true);
		// Clearing the private cache makes the next call load the map again, this time from the
		// emptied SwarmAchievement.all.
		cache.set(null, null);
		Map<Integer, SwarmAchievement> all = new TreeMap<Integer, SwarmAchievement>(SwarmAchievement.all);
		SwarmAchievement.all.clear();
		try {
			SwarmUnityInterface.unlockAchievement(1);
			assertEquals("", printed());
		} finally {
			// The same achievement objects go back, keeping their unlock state. The cache is
			// cleared again so later tests load the full map.
			SwarmAchievement.all.putAll(all);
			cache.set(null, null);
		}
	}
}
