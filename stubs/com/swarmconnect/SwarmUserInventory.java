// Stand-in for a user's inventory on the game service: item id to quantity.
package com.swarmconnect;

import java.util.HashMap;
import java.util.Map;

public class SwarmUserInventory {
	private final Map<Integer, Integer> items = new HashMap<Integer, Integer>();

	public int getItemQuantity(int itemId) {
		return items.getOrDefault(itemId, 0);
	}

	// One less, and the item is gone at 0.
	public void consumeItem(int itemId) {
		items.computeIfPresent(itemId, (id, quantity) -> quantity > 1 ? quantity - 1 : null);
	}

	void add(int itemId) {
		items.merge(itemId, 1, Integer::sum);
	}
}
