/*
 * Lets a command line drive SwarmUnityInterface the way the engine would. The test runs under
 * Robolectric: it sets a current activity and routes Android log output to the console. It then
 * splits the calls property and invokes each named static method by reflection. Methods are
 * matched by name and argument count, the words are converted to the parameter types, and any
 * return value is printed as name -> value.
 */
package com.swarmconnect;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the engine's part: calls SwarmUnityInterface as the system property "calls" lists, for
 * example "init 1 key;showLogin;submitScore 1 250 Board".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Makes Robolectric print android.util.Log output, so logged messages appear among the
		// stubs' prints.
		ShadowLog.stream = System.out;
		for (String call : System.getProperty("calls", "").split(";")) {
			// An unset property splits into one empty piece, and ";;" leaves one between; both are
			// skipped.
			if (call.isBlank()) continue;
			String[] words = call.trim().split(" +");
			// Overloads are told apart only by argument count. For example, "submitScore 1 250"
			// finds the two-argument method and "submitScore 1 250 Board" the three-argument one.
			Method method = find(words[0], words.length - 1);
			if (method == null) {
				System.out.println("no method " + words[0] + " with " + (words.length - 1) + " arguments");
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < args.length; i++) {
				String word = words[i + 1];
				// Only int and float parameters are parsed; any other type gets the word as a
				// String. A word that does not parse throws NumberFormatException, which ends the
				// run.
				args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == float.class ? Float.valueOf(word) : word;
			}
			// The target is null because only static methods are found.
			Object value = method.invoke(null, args);
			if (method.getReturnType() != void.class) System.out.println(words[0] + " -> " + value);
		}
	}

	private static Method find(String name, int count) {
		for (Method method : SwarmUnityInterface.class.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(name)
					&& method.getParameterCount() == count) return method;
		}
		return null;
	}
}
