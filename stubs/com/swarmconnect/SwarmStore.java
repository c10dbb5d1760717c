// Stand-in for the game service's store: its listings come from the app's data.
package com.swarmconnect;

public class SwarmStore {
	public static void getListingById(int id, GotStoreListingCB cb) {
		Integer itemId = Swarm.listed("listings").get(id);
		cb.gotStoreListing(itemId == null ? null : new SwarmStoreListing(itemId));
	}

	public interface GotStoreListingCB {
		void gotStoreListing(SwarmStoreListing listing);
	}
}
