// Stand-in for the StartApp SDK: initialising it does nothing, and no ad is shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
