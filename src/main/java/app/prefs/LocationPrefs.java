/*
 * Stores longitude and latitude as strings in the private SharedPreferences file named analysis,
 * through one lazily created instance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationPrefs {
	private static LocationPrefs instance;
	private SharedPreferences prefs;
	
	
	
	private LocationPrefs(Context context){
		prefs = context.getSharedPreferences("analysis", Context.MODE_PRIVATE);
	}

	/**
	 * Only the Context from the first call is used.
	 */
	public static LocationPrefs getInstance(Context context) {
		if(instance == null){
			instance = new LocationPrefs(context);
		}
		return instance;
	}

	
	
	
	public void setLongitude (String longitude){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Longitude", longitude);
		// commit writes synchronously and its result is ignored. Each setter commits on its own,
		// so the two coordinates are not saved together.
		editor.commit();
	}
	
	public void setLatitude (String latitude){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Latitude", latitude);
		editor.commit();
	}
}
