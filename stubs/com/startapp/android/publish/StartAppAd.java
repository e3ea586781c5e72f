// Stand-in for the StartApp ad; the app declares one and never shows it.
package com.startapp.android.publish;

public class StartAppAd {
}
