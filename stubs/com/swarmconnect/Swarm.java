// Stand-in for the game service's client: the session is kept in memory and each screen is printed.
// What the service holds for the app is read from stubs/swarm.properties, or the file that the
// system property swarm.catalog names.
package com.swarmconnect;

import android.app.Activity;

import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class Swarm {
	public static SwarmActiveUser user;
	static Integer appId;
	static Activity activity;
	static boolean alternativeMarket;
	private static final List<SwarmNotificationDelegate> delegates = new ArrayList<SwarmNotificationDelegate>();
	private static final Properties data = new Properties();

	static {
		try (FileReader in = new FileReader(System.getProperty("swarm.catalog", "stubs/swarm.properties"))) {
			data.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	// The ids listed under key, each with the number after its colon, or null where it has none.
	static Map<Integer, Integer> listed(String key) {
		Map<Integer, Integer> ids = new TreeMap<Integer, Integer>();
		for (String entry : data.getProperty(key, "").split(",")) {
			if (entry.isBlank()) continue;
			String[] parts = entry.trim().split(":");
			ids.put(Integer.valueOf(parts[0]), parts.length > 1 ? Integer.valueOf(parts[1]) : null);
		}
		return ids;
	}

	public static void init(Activity activity, int appId, String appAuth) {
		Swarm.appId = appId;
	}

	public static boolean isInitialized() {
		return appId != null;
	}

	public static boolean isEnabled() {
		return isInitialized();
	}

	public static boolean isLoggedIn() {
		return user != null;
	}

	public static void setActive(Activity activity) {
		Swarm.activity = activity;
	}

	public static void setInactive(Activity activity) {
		if (Swarm.activity == activity) Swarm.activity = null;
	}

	// Signs in as the system property swarm.username; without it the login is canceled.
	public static void showLogin() {
		String name = System.getProperty("swarm.username", "");
		for (SwarmLoginListener listener : SwarmLoginManager.listeners) listener.loginStarted();
		if (!name.isEmpty()) user = new SwarmActiveUser(name);
		for (SwarmLoginListener listener : SwarmLoginManager.listeners) {
			if (name.isEmpty()) listener.loginCanceled();
			else listener.userLoggedIn(user);
		}
	}

	public static void showDashboard() {
		System.out.println("screen: dashboard");
	}

	public static void showLeaderboards() {
		System.out.println("screen: leaderboards " + listed("leaderboards").keySet());
	}

	public static void showAchievements() {
		System.out.println("screen: achievements " + SwarmAchievement.all.values());
	}

	public static void showStore() {
		System.out.println("screen: store listings " + listed("listings") + " providers "
				+ SwarmGetCoinsScreen.providers + " alternative market " + alternativeMarket);
	}

	public static void enableAlternativeMarketCompatability() {
		alternativeMarket = true;
	}

	public static void addNotificationDelegate(SwarmNotificationDelegate delegate) {
		delegates.add(delegate);
	}

	public static void removeNotificationDelegate(SwarmNotificationDelegate delegate) {
		delegates.remove(delegate);
	}

	// Each delegate hears the notification; the popup shows when none has handled it.
	static void notification(String text) {
		SwarmNotification notification = new SwarmNotification(text);
		boolean handled = false;
		for (SwarmNotificationDelegate delegate : delegates) handled |= delegate.gotNotification(notification);
		if (!handled) System.out.println("popup: " + text);
	}
}
