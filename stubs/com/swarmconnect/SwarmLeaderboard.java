// Stand-in for a leaderboard of the game service: the scores are kept in memory.
package com.swarmconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmLeaderboard {
	private static final Map<Integer, SwarmLeaderboard> boards = new HashMap<Integer, SwarmLeaderboard>();
	private final int id;
	private final List<SwarmLeaderboardScore> scores = new ArrayList<SwarmLeaderboardScore>();

	private SwarmLeaderboard(int id) {
		this.id = id;
	}

	public static void getLeaderboardById(int id, GotLeaderboardCB cb) {
		boolean listed = Swarm.listed("leaderboards").containsKey(id);
		cb.gotLeaderboard(listed ? boards.computeIfAbsent(id, SwarmLeaderboard::new) : null);
	}

	public void submitScore(float score) {
		submitScore(score, null, null);
	}

	public void submitScore(float score, String data, SubmitScoreCB cb) {
		scores.add(new SwarmLeaderboardScore(Swarm.user, score));
		if (cb != null) cb.scoreSubmitted(rank(score));
	}

	// 1 plus the number of kept scores that are higher.
	private int rank(float score) {
		int rank = 1;
		for (SwarmLeaderboardScore kept : scores) {
			if (kept.score > score) rank++;
		}
		return rank;
	}

	public void showLeaderboard() {
		scores.sort((a, b) -> Float.compare(b.score, a.score));
		System.out.println("screen: leaderboard " + id + " " + scores);
	}

	// The user's best score with its rank, or null when the user has none.
	public void getScoreForUser(SwarmActiveUser user, GotScoreCB cb) {
		SwarmLeaderboardScore best = null;
		for (SwarmLeaderboardScore kept : scores) {
			if (kept.user == user && (best == null || kept.score > best.score)) best = kept;
		}
		if (best != null) best.rank = rank(best.score);
		cb.gotScore(best);
	}

	public interface GotLeaderboardCB {
		void gotLeaderboard(SwarmLeaderboard leaderboard);
	}

	public interface SubmitScoreCB {
		void scoreSubmitted(int rank);
	}

	public interface GotScoreCB {
		void gotScore(SwarmLeaderboardScore score);
	}
}
