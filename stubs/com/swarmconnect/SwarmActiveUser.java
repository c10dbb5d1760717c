// Stand-in for the game service's signed-in user: cloud data and inventory kept in memory.
package com.swarmconnect;

import java.util.HashMap;
import java.util.Map;

public class SwarmActiveUser {
	public String username;
	SwarmUserInventory inventory = new SwarmUserInventory();
	private final Map<String, String> cloudData = new HashMap<String, String>();

	SwarmActiveUser(String username) {
		this.username = username;
	}

	public void saveCloudData(String key, String data) {
		cloudData.put(key, data);
	}

	public void getCloudData(String key, GotCloudDataCB cb) {
		cb.gotData(cloudData.get(key));
	}

	public void getInventory(GotInventoryCB cb) {
		cb.gotInventory(inventory);
	}

	public interface GotCloudDataCB {
		void gotData(String value);
	}

	public interface GotInventoryCB {
		void gotInventory(SwarmUserInventory inventory);
	}
}
