/*
 * Lazily creates one ChangduShareApi initialised with the application context and returns it as
 * both the share and the auth API; the availability checks go through that same instance, using
 * the global AppContext.
 */
package share;

import android.content.Context;

import com.tormelin.commonlib.AppContext;
import com.tormelin.share.AuthApi;
import com.tormelin.share.ChangduShareApi;

public class AuthApiProvider {

	public static ChangduShareApi shareApi;

	private AuthApiProvider() {

	}

	public static AuthApi getAuthApi(Context context) {
		return getShareApi(context);
	}

	public static ChangduShareApi getShareApi(Context context) {
		if (shareApi == null) {
			shareApi = new ChangduShareApi();
			shareApi.init(context.getApplicationContext());
		}

		return shareApi;
	}

	public static boolean isShareAvailable() {
		return isShareImplAvailable();
	}

	public static boolean isShareImplAvailable() {
		return getShareApi(AppContext.context).hasShareImpl();
	}
}
