// Stand-in for the Sileria toolkit's Kit (not served): a(Context) keeps the application context, a() lets it go.
package com.sileria.android;

import android.content.Context;

public class a {

	private static Context context;

	public static void a(Context appContext) {
		context = appContext;
	}

	public static void a() {
		context = null;
	}
}
