// Stand-in for the game service's login manager: it keeps the listeners that Swarm.showLogin tells.
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;
import java.util.List;

public class SwarmLoginManager {
	static final List<SwarmLoginListener> listeners = new ArrayList<SwarmLoginListener>();

	public static void addLoginListener(SwarmLoginListener listener) {
		listeners.add(listener);
	}
}
