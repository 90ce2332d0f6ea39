/*
 * Static facade over the GarmeDexMediation singleton. The init and initTest variants first read an
 * app hash from the manifest meta-data entry keyed by this package name, then start the mediation
 * layer with it. Listener registration wraps an LCDMediationListener in an adapter that turns
 * MediationType values into their ordinal ints and flattens show info into width and height. It
 * clears previously registered listeners first, so only that adapter stays attached. The remaining
 * public methods forward directly to GarmeDexMediation.INSTANCE.
 */
package com.garmedex.lcdmockmediation;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

import java.util.HashMap;

public class LCDMockMediation {

	// TYPES
	public static int BANNER = 0;
	/**
	 * These ints are meant to match MediationType ordinals: callbacks report
	 * mediationType.ordinal(), and isAdTypeLoaded uses its argument as an index into
	 * MediationType.values().
	 */
	public static int INTERSTITIAL = 1;
	public static int REWARDED = 3;

	// LISTENER
	private static LCDMediationListener lcdMediationListener;
	/**
	 * Tag used by log(); the meta-data error messages pass the same literal directly.
	 */
	private static String TAG = "LCDMEDIATION";

	/**
	 * Every int mediation type passed to these callbacks is the ordinal of the layer's
	 * MediationType, and onShow receives width and height unpacked from the layer's Info object.
	 */
	public interface LCDMediationListener {
		public void onMediationTypeLoad(int type);

		public void onError(String reason, int mediationType, String name);

		public void onClose(int mediationType, String reason, String adserverName);

		public void onClick(int mediationType, String reason, String adserverName);

		public void onShow(int mediationType, String reason, String adserverName, int width, int height);

		public void onReward(int mediationType, String reason, String adserverName);

		public void onInit(boolean success);
	}

	public static void log(String message) {
		Log.v(TAG, message);
	}

	/**
	 * Starts the layer without touching registered listeners, so an adapter added by an earlier
	 * init or setListener stays attached.
	 */
	public static void init(final Activity activity) {
		// MetaData
		String hashApp = "";
		try {
			// If the package lookup fails, the error is logged. If the app declares no meta-data,
			// ai.metaData is null and throws NullPointerException, which is also logged. In both
			// cases hashApp keeps its initial value and init still runs.
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			hashApp = ai.metaData.getString("com.garmedex.lcdmockmediation");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}

		GarmeDexMediation.INSTANCE.init(activity, hashApp);
	}

	/**
	 * Stores the listener in lcdMediationListener, attaches a forwarding adapter, then reads the
	 * hash and starts the layer.
	 */
	public static void init(final Activity activity, final LCDMediationListener mediationListener) {
		// LISTENER
		lcdMediationListener = mediationListener;
		// This may be null. Every forwarding callback checks for null, so init works without a
		// listener.
		// Existing listeners are cleared first, then exactly one adapter wrapping this listener is
		// added.
		GarmeDexMediation.INSTANCE.clearListener();

		GarmeDexMediationListener listener = new GarmeDexMediationListener() {
			@Override
			public void onInit(boolean success) {
				if (mediationListener != null) {
					mediationListener.onInit(success);
				}
			}

			@Override
			public void onMediationTypeLoad(MediationType mediationType) {
				if (mediationListener != null) {
					mediationListener.onMediationTypeLoad(mediationType.ordinal());
				}
			}

			@Override
			public void onError(String reason, MediationType mediationType, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onError(reason, mediationType.ordinal(), adserverName);
				}
			}

			@Override
			public void onClose(MediationType mediationType, String reason, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onClose(mediationType.ordinal(), reason, adserverName);
				}
			}

			@Override
			public void onClick(MediationType mediationType, String reason, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onClick(mediationType.ordinal(), reason, adserverName);
				}
			}

			@Override
			public void onShow(MediationType mediationType, String reason, String adserverName, Info info) {
				// Calls the base implementation before forwarding; the adapter built in
				// setListener skips this call.
				super.onShow(mediationType, reason, adserverName, info);
				if(mediationListener!=null){
					try {
						// Keys that are missing default to 0, e.g. a map holding only width=320
						// yields onShow(type, reason, name, 320, 0). Several inputs throw: a null
						// info or map, a value that is not an Integer, or a null value under a
						// present key. The catch then drops the event, so the listener's onShow is
						// not called.
						HashMap<String, Object> infoHashMap = info.getInfo();
						int width = infoHashMap.containsKey("width") ? (Integer) infoHashMap.get("width") : 0;
						int height = infoHashMap.containsKey("height") ? (Integer) infoHashMap.get("height") : 0;
						mediationListener.onShow(mediationType.ordinal(), reason, adserverName, width, height);
					} catch (Exception e) {
						//unsupported extraInfo
					}
				}
			}

			@Override
			public void onReward(MediationType mediationType, String reason, String adserverName) {
				// As in onShow, the base implementation runs first; the setListener adapter does
				// not call it.
				super.onReward(mediationType, reason, adserverName);
				if (mediationListener != null) {
					mediationListener.onReward(mediationType.ordinal(), reason, adserverName);
				}
			}
		};

		// Added before init is called, so the adapter is already attached when the layer starts.
		GarmeDexMediation.INSTANCE.addListener(listener);

		// MetaData
		String hashApp = "";
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			hashApp = ai.metaData.getString("com.garmedex.lcdmockmediation");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}

		GarmeDexMediation.INSTANCE.init(activity, hashApp);
	}

	/**
	 * Logs the call at verbose level, then forwards the flag to the layer.
	 */
	public static void setAutoFetch(boolean autoFetch) {
		log("setAutoFetch");
		GarmeDexMediation.INSTANCE.setAutoFetch(autoFetch);
	}

	// Init Test
	public static void initTest(Activity activity) {
		// MetaData
		String hashApp = "";
		// Same meta-data lookup and fallback as init, but starts the layer through initTest and
		// registers no listener.
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			hashApp = ai.metaData.getString("com.garmedex.lcdmockmediation");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}

		GarmeDexMediation.INSTANCE.initTest(activity, hashApp);
	}

	/**
	 * Passes autoStart through to the layer's initTest overload; otherwise identical to the
	 * single-argument initTest.
	 */
	public static void initTest(Activity activity, boolean autoStart) {
		// MetaData
		String hashApp = "";
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			hashApp = ai.metaData.getString("com.garmedex.lcdmockmediation");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}

		GarmeDexMediation.INSTANCE.initTest(activity, hashApp, autoStart);
	}

	/**
	 * Passes both autoStart and autoFetch through to the layer; the meta-data handling matches the
	 * other variants.
	 */
	public static void initTest(Activity activity, boolean autoStart, boolean autoFetch) {
		// MetaData
		String hashApp = "";
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			hashApp = ai.metaData.getString("com.garmedex.lcdmockmediation");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("LCDMEDIATION", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}

		GarmeDexMediation.INSTANCE.initTest(activity, hashApp, autoStart, autoFetch);
	}

	/**
	 * The extra string is passed to the layer unchanged; the same holds for the interstitial and
	 * rewarded show methods.
	 */
	public static void showBanner(Activity activity, String extra) {
		GarmeDexMediation.INSTANCE.showBanner(activity, extra);
	}

	public static void hideBanner(Activity activity) {
		GarmeDexMediation.INSTANCE.hideBanner(activity);
	}

	public static void showInterstitial(Activity activity, String extra) {
		GarmeDexMediation.INSTANCE.showInterstitial(activity, extra);
	}

	public static void showRewardedVideo(Activity activity, String extra) {
		GarmeDexMediation.INSTANCE.showRewardedVideo(activity, extra);
	}

	public static void pause() {
		GarmeDexMediation.INSTANCE.pause();
	}

	public static void resume() {
		GarmeDexMediation.INSTANCE.resume();
	}

	public static boolean isAdTypeLoaded(int type) {
		// Types at or beyond the number of MediationType values return false without querying the
		// layer. For example, if the enum had three values, type 3 would return false.
		if(type < MediationType.values().length){
			return GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.values()[type]);
		}

		return false;
	}

	public static void setLogging(boolean value) {
		GarmeDexMediation.INSTANCE.setLogging(value);
	}
	
	public static void setUserConsent(boolean value){
		GarmeDexMediation.INSTANCE.setUserConsent(value);
	}

	/**
	 * Replaces all listeners with one adapter for mediationListener without reinitializing the
	 * layer. Unlike the two-argument init, it does not store the listener in lcdMediationListener.
	 */
	public static void setListener(final LCDMediationListener mediationListener) {
		GarmeDexMediation.INSTANCE.clearListener();

		GarmeDexMediationListener listener = new GarmeDexMediationListener() {
			@Override
			public void onInit(boolean success) {
				// As in init, a null mediationListener is accepted, and each callback then does
				// nothing.
				if (mediationListener != null) {
					mediationListener.onInit(success);
				}
			}

			@Override
			public void onMediationTypeLoad(MediationType mediationType) {
				if (mediationListener != null) {
					mediationListener.onMediationTypeLoad(mediationType.ordinal());
				}
			}

			@Override
			public void onError(String reason, MediationType mediationType, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onError(reason, mediationType.ordinal(), adserverName);
				}
			}

			@Override
			public void onClose(MediationType mediationType, String reason, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onClose(mediationType.ordinal(), reason, adserverName);
				}
			}

			@Override
			public void onClick(MediationType mediationType, String reason, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onClick(mediationType.ordinal(), reason, adserverName);
				}
			}

			@Override
			public void onShow(MediationType mediationType, String reason, String adserverName, Info info) {
				if(mediationListener!=null){
					try {
						// Width and height default to 0 when absent; any exception while reading
						// the map drops the onShow event for this listener.
						HashMap<String, Object> infoHashMap = info.getInfo();
						int width = infoHashMap.containsKey("width") ? (Integer) infoHashMap.get("width") : 0;
						int height = infoHashMap.containsKey("height") ? (Integer) infoHashMap.get("height") : 0;
						mediationListener.onShow(mediationType.ordinal(), reason, adserverName, width, height);
					} catch (Exception e) {
						//unsupported extraInfo
					}
				}
			}

			@Override
			public void onReward(MediationType mediationType, String reason, String adserverName) {
				if (mediationListener != null) {
					mediationListener.onReward(mediationType.ordinal(), reason, adserverName);
				}
			}
		};

		GarmeDexMediation.INSTANCE.addListener(listener);
	}

}
