// Stand-in for an achievement of the game service: its unlocked state is kept in memory.
package com.swarmconnect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SwarmAchievement {
	static final Map<Integer, SwarmAchievement> all = new TreeMap<Integer, SwarmAchievement>();
	private final int id;
	private Date unlockDate;

	static {
		for (int id : Swarm.listed("achievements").keySet()) all.put(id, new SwarmAchievement(id));
	}

	private SwarmAchievement(int id) {
		this.id = id;
	}

	public static void getAchievementsMap(GotAchievementsMapCB cb) {
		cb.gotMap(new HashMap<Integer, SwarmAchievement>(all));
	}

	public void unlock() {
		unlock(null);
	}

	// Only the first unlock raises the service's notification.
	public void unlock(AchievementUnlockedCB cb) {
		if (unlockDate == null) {
			unlockDate = new Date();
			Swarm.notification("achievement " + id + " unlocked");
		}
		if (cb != null) cb.achievementUnlocked(true, unlockDate);
	}

	public void isUnlocked(AchievementUnlockedCB cb) {
		cb.achievementUnlocked(unlockDate != null, unlockDate);
	}

	public String toString() {
		return id + (unlockDate == null ? " locked" : " unlocked");
	}

	public interface GotAchievementsMapCB {
		void gotMap(Map<Integer, SwarmAchievement> achievementMap);
	}

	public interface AchievementUnlockedCB {
		void achievementUnlocked(boolean unlocked, Date date);
	}
}
