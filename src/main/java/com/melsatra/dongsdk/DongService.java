/*
 * A Service that returns no binder: onBind returns null for every intent.
 */
package com.melsatra.dongsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DongService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
}
