// Stand-in for the game service's notification hook: true means the notification was handled and
// no popup shows.
package com.swarmconnect.delegates;

import com.swarmconnect.SwarmNotification;

public interface SwarmNotificationDelegate {
	boolean gotNotification(SwarmNotification notification);
}
