/*
 * Reads the ANDROID_ID secure setting through the given context's content resolver on every
 * getDeviceId call; nothing is cached between calls.
 */
package com.brironix.device;

import android.content.Context;
import android.provider.Settings;

/**
 * A stable id of this device, sent to the effect server as its key.
 */
public class DeviceIdHelper {

	private final Context context;

	public DeviceIdHelper(Context context) {
		this.context = context;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
