/*
 * Exposes Swarm features to Unity as static methods, most of which first call setActive so Swarm
 * holds the current Unity activity before the request is passed on. Results arrive asynchronously
 * through Swarm callbacks and are forwarded to a named Unity object with UnitySendMessage as a
 * method name plus a string payload. Shared static state covers the active activity and its
 * refresh timer, a lazily loaded achievement map with a fetch-in-progress flag, and the
 * notification delegate with its enabled flag.
 */
package com.swarmconnect;

import android.app.Activity;
import android.util.Log;

import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SwarmUnityInterface {
	/**
	 * Set while an achievement map request is pending; both unlock methods check it, so neither
	 * starts a second request while one is outstanding.
	 */
	private static boolean fetchingAchievements = false;
	
	private static SwarmNotificationDelegate notificationDelegate;
	/**
	 * True while notificationDelegate is not registered; the enable and disable methods flip it so
	 * the delegate is added or removed only on a real state change.
	 */
	private static boolean notificationsEnabled = true;
	
	/**
	 * Activity last passed to Swarm.setActive, kept so the next call can mark it inactive before
	 * activating the current one.
	 */
	private static Activity lastActivity = null;
	/**
	 * Non-null only while a refresh is scheduled, which stops repeated setActive calls from
	 * stacking extra timers.
	 */
	private static Timer inactiveTimer = null;
	
	// Hands the current Unity activity to Swarm and refreshes it once a minute.
	private static synchronized void setActive() {
		if (lastActivity != null) {
			Swarm.setInactive(lastActivity);
			lastActivity = null;
		}
		
		Activity act = UnityPlayer.currentActivity;
		if (act != null) {		
			Swarm.setActive(act);
			lastActivity = act;
			
			// The task nulls this field before calling setActive, so each firing schedules the
			// next one 60000 ms later; if currentActivity is null at that moment the chain stops
			// until another entry point calls setActive.
			if (inactiveTimer == null) {
				inactiveTimer = new Timer();
				inactiveTimer.schedule(new TimerTask() {
					public void run() {
						inactiveTimer.cancel();
						inactiveTimer = null;
						setActive();
					}
				}, 60000);
			}
		}
	}
	
	// Activities
	
	public static void init(final int appId, final String appAuth) {
		// With no current activity the request is dropped and Swarm is not initialized; unlike
		// most entry points, init does not call setActive.
		if (UnityPlayer.currentActivity != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// currentActivity is read again here, when the UI thread actually runs the
					// task.
					Swarm.init(UnityPlayer.currentActivity, appId, appAuth);
				}
			});
		}
	}
	
	public static void showLogin() {
		setActive();
		Swarm.showLogin();
	}
	
	public static void showAchievements() {
		setActive();
		Swarm.showAchievements();
	}
	
	public static void showLeaderboards() {
		setActive();
		Swarm.showLeaderboards();
	}
	
	public static void showStore() {
		setActive();
		Swarm.showStore();
	}
	
	public static void showDashboard() {
		setActive();
		Swarm.showDashboard();
	}
	
	public static boolean isEnabled() {
		setActive();
		return Swarm.isEnabled();
	}
	
	public static boolean isLoggedIn() {
		setActive();
		return Swarm.isLoggedIn();
	}
	
	public static boolean isInitialized() {
		setActive();
		return Swarm.isInitialized();
	}
	
	public static void addLoginListener(final String cbObjectName) {
		setActive();
		// Each call registers a new listener object; events are forwarded by name with an empty
		// payload, and the SwarmActiveUser is not passed on.
		SwarmLoginManager.addLoginListener(new SwarmLoginListener() {
			public void loginCanceled() {
				UnityPlayer.UnitySendMessage(cbObjectName, "loginCanceled", "");
			}

			public void loginStarted() {
				UnityPlayer.UnitySendMessage(cbObjectName, "loginStarted", "");
			}

			public void userLoggedIn(SwarmActiveUser user) {
				UnityPlayer.UnitySendMessage(cbObjectName, "userLoggedIn", "");
			}

			public void userLoggedOut() {
				UnityPlayer.UnitySendMessage(cbObjectName, "userLoggedOut", "");
			}
		});
	}
	
	// Leaderboards
	
	public static void submitScore(final int leaderboardId, final float score) {
		setActive();
	    // A lookup that yields null drops the score with no report to Unity.
	    SwarmLeaderboard.getLeaderboardById(leaderboardId, new SwarmLeaderboard.GotLeaderboardCB() {
			public void gotLeaderboard(SwarmLeaderboard leaderboard) {
				if (leaderboard != null) {
					leaderboard.submitScore(score);
				}
			}
	    });
	}
	
	public static void submitScore(final int leaderboardId, final float score, final String cbObjectName) {
		setActive();
	    SwarmLeaderboard.getLeaderboardById(leaderboardId, new SwarmLeaderboard.GotLeaderboardCB() {
			public void gotLeaderboard(SwarmLeaderboard leaderboard) {
				if (leaderboard != null) {
					leaderboard.submitScore(score, "", new SwarmLeaderboard.SubmitScoreCB() {
						public void scoreSubmitted(final int rank) {
							// The rank goes out as a decimal string to gotRank, e.g. rank 12 is
							// sent as 12.
							UnityPlayer.UnitySendMessage(cbObjectName, "gotRank", Integer.toString(rank));
						}
					});
				}
			}
	    });
	}
	
	public static void showLeaderboard(final int leaderboardId) {
		setActive();
		SwarmLeaderboard.getLeaderboardById(leaderboardId, new SwarmLeaderboard.GotLeaderboardCB() {
			public void gotLeaderboard(SwarmLeaderboard leaderboard) {
				if (leaderboard != null) {
					leaderboard.showLeaderboard();
				}
			}
		});
	}
	
	public static void submitScoreAndShowLeaderboard(final int leaderboardId, final float score) {
		setActive();
		SwarmLeaderboard.getLeaderboardById(leaderboardId, new SwarmLeaderboard.GotLeaderboardCB() {
			public void gotLeaderboard(final SwarmLeaderboard leaderboard) {
				if (leaderboard != null) {
					// Showing waits for the submit callback, so the leaderboard opens only after
					// the score request completes.
					leaderboard.submitScore(score, null, new SwarmLeaderboard.SubmitScoreCB() {
						public void scoreSubmitted(int rank) {
							leaderboard.showLeaderboard();
						}
					});
				}
			}
		});
	}
	
	// Achievements
	private static Map<Integer, SwarmAchievement> achievements = null;
	
	public static void unlockAchievement(final int achievementId) {
		setActive();
		// The cache is null until loaded. An id missing from a loaded map is ignored.
		if (achievements != null) {
			final SwarmAchievement achievement = achievements.get(achievementId);
			if (achievement != null) {
				achievement.unlock();
			}
		} else {
			// Calls made while the map is being fetched return at once and their id is not retried
			// later.
			if (fetchingAchievements) return;
			
			fetchingAchievements = true;
			
			SwarmAchievement.getAchievementsMap(new SwarmAchievement.GotAchievementsMapCB() {
				public void gotMap(Map<Integer, SwarmAchievement> achievementMap) {
					// Clearing the flag before the null check means a failed fetch leaves the
					// cache null, so the next call starts a new fetch.
					fetchingAchievements = false;
					
					if (achievementMap != null) {
						achievements = achievementMap;
						// The map is now cached, so this recursive call takes the first branch and
						// unlocks the requested id.
						unlockAchievement(achievementId);
					}
				}
			});
		}
	}
	
	public static void unlockAchievementAndShowAchievements(final int achievementId) {
		setActive();
		// An id absent from the loaded map does nothing, and the achievements screen is not shown.
		if (achievements != null) {
			final SwarmAchievement achievement = achievements.get(achievementId);
			if (achievement != null) {
				// If Swarm reports the achievement already unlocked the screen opens at once;
				// otherwise it is unlocked first and the screen opens whatever the unlock result.
				achievement.isUnlocked(new SwarmAchievement.AchievementUnlockedCB() {
					public void achievementUnlocked(boolean unlocked, Date date) {						
						if (unlocked) {
							Swarm.showAchievements();
						} else {
							achievement.unlock(new SwarmAchievement.AchievementUnlockedCB() {
								public void achievementUnlocked(boolean unlocked,
										Date date) {
									Swarm.showAchievements();
								}
							});
						}						
					}
				});				
			}
		} else {
			if (fetchingAchievements) return;
			
			fetchingAchievements = true;
			
			SwarmAchievement.getAchievementsMap(new SwarmAchievement.GotAchievementsMapCB() {
				public void gotMap(Map<Integer, SwarmAchievement> achievementMap) {
					fetchingAchievements = false;
					
					if (achievementMap != null) {
						achievements = achievementMap;
						unlockAchievementAndShowAchievements(achievementId);
					}
				}
			});
		}
	}
	
	// Cloud Data
	public static void saveCloudData(final String key, final String data) {
		setActive();
		// Without a user object the save is dropped silently.
		if (Swarm.user != null) Swarm.user.saveCloudData(key, data);
	}
	
	public static void getCloudData(final String key, final String cbObjectName) {
		setActive();
		// With no user, no gotData message is ever sent to Unity.
		if (Swarm.user != null) {
			Swarm.user.getCloudData(key, new SwarmActiveUser.GotCloudDataCB() {
				public void gotData(String value) {
					UnityPlayer.UnitySendMessage(cbObjectName, "gotData", value);
				}
			});
		}
	}
	
	// Inventory
	public static void getItemQuantity(final int itemId, final String cbObjectName) {
		setActive();
		// Unlike getCloudData, a reply is always sent: no user or a null inventory both report 0.
		if (Swarm.user != null) {
			Swarm.user.getInventory(new SwarmActiveUser.GotInventoryCB() {
				public void gotInventory(final SwarmUserInventory inv) {
					final String quantity = Integer.toString(inv != null ? inv.getItemQuantity(itemId) : 0);
					UnityPlayer.UnitySendMessage(cbObjectName, "gotItemQuantity", quantity);
				}
			});
		} else {
			UnityPlayer.UnitySendMessage(cbObjectName, "gotItemQuantity", "0");
		}
	}
	
	public static void consumeItem(final int itemId) {
		setActive();
		// The inventory is fetched fresh on each call; nothing is cached here.
		if (Swarm.user == null) return;
		
		Swarm.user.getInventory(new SwarmActiveUser.GotInventoryCB() {
			public void gotInventory(SwarmUserInventory inv) {
				if (inv != null) {
					inv.consumeItem(itemId);
				}
			}
		});
	}
	
	// Store
	public static void purchaseItemListing(final int listingId, final String cbObjectName) {
		setActive();
		SwarmStore.getListingById(listingId, new SwarmStore.GotStoreListingCB() {
			public void gotStoreListing(SwarmStoreListing listing) {
				// A listing that is not found sends nothing, so itemPurchased never arrives for
				// that request.
				if (listing != null) {
					makePurchase(listing, cbObjectName);
				}
			}
		});
	}
	
	private static void makePurchase(final SwarmStoreListing listing, final String cbObjectName) {
		setActive();
		// The purchase flow is started on the UI thread, and its outcome reaches Unity through
		// PurchaseCallback.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {				
				listing.purchaseItem(new PurchaseCallback(cbObjectName));
			}
		});
	}
	
	// Utility
	public static String getUsername() {
		setActive();
		if (Swarm.user != null && Swarm.user.username != null) {
			return Swarm.user.username;
		}
		
		// Fallback returned both when there is no user and when the user has no username.
		return "N/A";
	}
	
	public static void getRankOnLeaderboard(final int leaderboardId, final String cbObjectName) {
		setActive();
		// Not logged in at call time means no message at all; the callback checks login again
		// because it can change during the async lookup, and then sends -1.
		if (Swarm.user == null || !Swarm.isLoggedIn()) return;
		
		SwarmLeaderboard.getLeaderboardById(leaderboardId, new SwarmLeaderboard.GotLeaderboardCB() {
			public void gotLeaderboard(SwarmLeaderboard lb) {
				if (lb == null || Swarm.user == null || !Swarm.isLoggedIn()) {
					UnityPlayer.UnitySendMessage(cbObjectName, "gotRank", "-1");
				} else {
					lb.getScoreForUser(Swarm.user, new SwarmLeaderboard.GotScoreCB() {
						public void gotScore(SwarmLeaderboardScore score) {
							if (score != null) {
								// The rank is sent as a decimal string; a null score sends -1, the
								// same value used for a failed lookup.
								UnityPlayer.UnitySendMessage(cbObjectName, "gotRank", Integer.toString(score.rank));
							} else {
								UnityPlayer.UnitySendMessage(cbObjectName, "gotRank", "-1");
							}
						}
					});
				}
			}
		});
	}
	
	public static void enableAlternativeMarketCompatability() {
		setActive();
		Swarm.enableAlternativeMarketCompatability();
	}

	public static void addCoinProvider(final String providerString) {
		setActive();
		// Enum.valueOf needs the exact constant name and throws IllegalArgumentException
		// otherwise, or NullPointerException for null.
		SwarmGetCoinsScreen.CoinProvider provider = SwarmGetCoinsScreen.CoinProvider.valueOf(providerString);
		SwarmGetCoinsScreen.addProvider(provider);
	}

	public static void removeCoinProvider(String providerString) {
		setActive();
		SwarmGetCoinsScreen.CoinProvider provider = SwarmGetCoinsScreen.CoinProvider.valueOf(providerString);
		SwarmGetCoinsScreen.removeProvider(provider);
	}
	
	public static void disableNotificationPopups() {
		setActive();
		
		// Registering only while enabled keeps repeated disable calls from adding more delegates;
		// this delegate returns true for every notification.
		if (notificationsEnabled) {
			notificationDelegate = new SwarmNotificationDelegate() {
				public boolean gotNotification(SwarmNotification notification) { 
					return true;
				}
			};
			
			Swarm.addNotificationDelegate(notificationDelegate);
		}
		
		notificationsEnabled = false;
	}
	
	public static void enableNotificationPopups() {
		setActive();
		// Removes the same delegate object that disable stored, and only if it was registered.
		if (!notificationsEnabled) {
			Swarm.removeNotificationDelegate(notificationDelegate);
		}
		notificationsEnabled = true;
	}
	
	public static void l(String message) {
		// Writes the message to the Android log at info level under the SwarmUnityInterface tag.
		Log.i("SwarmUnityInterface", message);
	}
}
