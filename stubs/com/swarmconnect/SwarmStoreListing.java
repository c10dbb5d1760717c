// Stand-in for a store listing of the game service. It is paid for with coins, which come only
// through billing; billing is not rebuilt, and its stand-in, the flag paid, answers unpaid.
package com.swarmconnect;

public class SwarmStoreListing {
	public static final int ERROR_NOT_PAID = 1;
	public static final int ERROR_NOT_LOGGED_IN = 2;
	// Set by tests alone.
	static boolean paid;
	private final int itemId;

	SwarmStoreListing(int itemId) {
		this.itemId = itemId;
	}

	public void purchaseItem(ItemPurchaseCB cb) {
		if (Swarm.user == null) {
			cb.purchaseFailed(ERROR_NOT_LOGGED_IN);
		} else if (!paid) {
			cb.purchaseFailed(ERROR_NOT_PAID);
		} else {
			Swarm.user.inventory.add(itemId);
			cb.purchaseSuccess();
		}
	}

	public abstract static class ItemPurchaseCB {
		public abstract void purchaseSuccess();

		public abstract void purchaseFailed(int code);
	}
}
