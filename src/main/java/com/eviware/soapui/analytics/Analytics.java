package com.eviware.soapui.analytics;

import com.welvitro.analytics.AnalyticsManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports a ReadyApiActions constant to the AnalyticsManager. The parameters come as name/value
 * pairs: "Type", "REST", "Source", "Navigator".
 */
public final class Analytics
{
	private Analytics()
	{
	}

	public static void trackAction( ReadyApiActions action, String... parameters )
	{
		trackAction( AnalyticsManager.Category.ACTION, action, parameters );
	}

	public static void trackAction( AnalyticsManager.Category category, ReadyApiActions action, String... parameters )
	{
		Map<String, String> parameterMap = new LinkedHashMap<>();
		for( int i = 0; i + 1 < parameters.length; i += 2 )
		{
			parameterMap.put( parameters[i], parameters[i + 1] );
		}
		com.welvitro.analytics.Analytics.getAnalyticsManager().trackAction( category, action.name(), parameterMap );
	}
}
