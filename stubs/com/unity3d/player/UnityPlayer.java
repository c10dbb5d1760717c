// Stand-in for the engine's player: it holds the current activity and prints each message sent to the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		// Unity calls the named object's method; this only prints.
		System.out.println(gameObject + "." + method + "(" + arg + ")");
	}
}
