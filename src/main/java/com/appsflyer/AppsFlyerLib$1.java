package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.a_2
{
	private AppsFlyerLib ˏ;
	private WeakReference ˊ;
	private Map ॱ;

	@Override
	public final void ˋ(String s)
	{
		// Runs only while a listener is set. The held map is saved before the failure is reported.
		if (AppsFlyerLib.ͺ != null)
		{
			ˋ(ॱ);
			AppsFlyerLib.ͺ.onAttributionFailure(s);
		}
	}

	@Override
	public final void ˎ(Map<String, String> hashMap)
	{
		// Incoming entries overwrite equal keys in the held map, which is then saved.
		for (String key : hashMap.keySet())
			ॱ.put(key, hashMap.get(key));

		ˋ(ॱ);
		AppsFlyerLib.access$2700(ॱ);
	}

	private void ˋ(Map<String, String> map)
	{
		// Nothing is saved once the referenced context has been collected.
		if (this.ˊ.get() != null)
		{
			JSONObject map2string = new JSONObject(map);
			String value = map2string.toString();
			AppsFlyerLib.access$2000((Context)this.ˊ.get(), "deeplinkAttribution", value);
		}
	}

	AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map map, WeakReference contextWeakReference)
	{
		ˏ = appsFlyerLib;
		ॱ = map;
		ˊ = contextWeakReference;
	}
}
