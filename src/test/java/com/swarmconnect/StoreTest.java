/*
 * Checks purchases and coin providers through SwarmUnityInterface, with the static
 * SwarmStoreListing.paid flag deciding whether a signed-in purchase succeeds.
 */
package com.swarmconnect;

import static org.junit.Assert.*;

import org.junit.Test;

public class StoreTest extends BridgeTestBase {
	@Test
	public void purchaseNeedsPayment() {
		login("alice");
		SwarmStoreListing.paid = false;
		SwarmUnityInterface.purchaseItemListing(1, "Shop");
		SwarmUnityInterface.getItemQuantity(10, "Shop");
		SwarmStoreListing.paid = true;
		SwarmUnityInterface.purchaseItemListing(1, "Shop");
		SwarmUnityInterface.getItemQuantity(10, "Shop");
		// Listing 9 is not in the catalog, and the expected output has no message for it.
		SwarmUnityInterface.purchaseItemListing(9, "Shop");
		// Reset because the flag is static and would make later purchases succeed.
		SwarmStoreListing.paid = false;
		assertEquals("Shop.itemPurchased(FAIL)\nShop.gotItemQuantity(0)\n"
				+ "Shop.itemPurchased(SUCCESS)\nShop.gotItemQuantity(1)\n", printed());
	}

	@Test
	public void coinProvidersListedOnStore() {
		SwarmUnityInterface.addCoinProvider("OFFER_WALL");
		SwarmUnityInterface.showStore();
		SwarmUnityInterface.removeCoinProvider("OFFER_WALL");
		SwarmUnityInterface.showStore();
		// (?s) lets .* cross lines. The first store screen lists OFFER_WALL and the second an
		// empty set.
		assertTrue(printed().matches("(?s).*providers \\[OFFER_WALL\\].*providers \\[\\] .*"));
		// Only exact CoinProvider constant names are accepted; other text is expected to throw.
		assertThrows(IllegalArgumentException.class, () -> SwarmUnityInterface.addCoinProvider("offer wall"));
	}
}
