// Stand-in for a notification of the game service; it carries the popup's text.
package com.swarmconnect;

public class SwarmNotification {
	final String text;

	SwarmNotification(String text) {
		this.text = text;
	}
}
