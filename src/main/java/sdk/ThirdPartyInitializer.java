/*
 * Initializes the given API object with the context and null as its second argument.
 */
package sdk;

import android.content.Context;

import com.tormelin.thirtparty.ThirdPartyApi;

public final class ThirdPartyInitializer {

    static public void initialize(ThirdPartyApi thirdPartyApi, Context context) {
        thirdPartyApi.init(context, null);
    }
}
