// Stand-in for a score kept on a leaderboard of the game service.
package com.swarmconnect;

public class SwarmLeaderboardScore {
	public int rank;
	final SwarmActiveUser user;
	final float score;

	SwarmLeaderboardScore(SwarmActiveUser user, float score) {
		this.user = user;
		this.score = score;
	}

	public String toString() {
		return (user == null ? "nobody" : user.username) + " " + score;
	}
}
