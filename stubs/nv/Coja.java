// Stand-in for an unknown third-party SDK (nv.Coja, not served): init does nothing.
package nv;

import android.app.Activity;

public class Coja {

	public static void init(Activity activity) {
	}
}
