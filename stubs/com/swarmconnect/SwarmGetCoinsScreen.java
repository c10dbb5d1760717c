// Stand-in for the game service's screen of ways to get coins: it keeps the providers offered.
package com.swarmconnect;

import java.util.EnumSet;
import java.util.Set;

public class SwarmGetCoinsScreen {
	static final Set<CoinProvider> providers = EnumSet.noneOf(CoinProvider.class);

	public enum CoinProvider {
		IN_APP_BILLING, OFFER_WALL
	}

	public static void addProvider(CoinProvider provider) {
		providers.add(provider);
	}

	public static void removeProvider(CoinProvider provider) {
		providers.remove(provider);
	}
}
