/*
 * Receives the result of a deep link lookup. On success it merges the returned values into the
 * attribution map, saves the map as JSON under deeplinkAttribution and reports it. On failure it
 * saves and reports the error only when a conversion listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.DeepLinkCallback
{
	private AppsFlyerLib appsFlyerLib;
	private WeakReference contextRef;
	private Map attribution;

	@Override
	public final void onFailure(String error)
	{
		if (AppsFlyerLib.conversionListener != null)
		{
			saveAttribution(attribution);
			AppsFlyerLib.conversionListener.onAttributionFailure(error);
		}
	}

	@Override
	public final void onSuccess(Map<String, String> map)
	{
		// Copies each returned entry into the shared attribution map, overwriting any key already
		// present.
		for (String key : map.keySet())
			attribution.put(key, map.get(key));

		saveAttribution(attribution);
		AppsFlyerLib.notifyAppOpenAttribution(attribution);
	}

	private void saveAttribution(Map<String, String> map)
	{
		// Skips saving once the context has been garbage collected, since only a weak reference is
		// held.
		if (this.contextRef.get() != null)
		{
			String value = new JSONObject(map).toString();
			AppsFlyerLib.saveDataToSharedPreferences((Context)this.contextRef.get(), "deeplinkAttribution", value);
		}
	}

	AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map map, WeakReference contextWeakReference)
	{
		this.appsFlyerLib = appsFlyerLib;
		attribution = map;
		contextRef = contextWeakReference;
	}
}
