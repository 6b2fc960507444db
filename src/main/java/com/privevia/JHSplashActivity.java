/*
 * Base activity that shows nothing and calls the subclass's onJHSplashFinish as soon as it is
 * created.
 */
package com.privevia;

import android.app.Activity;
import android.os.Bundle;

abstract public class JHSplashActivity extends Activity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onJHSplashFinish();
    }
	abstract public void onJHSplashFinish();
}
