/*
 * Defines the interstitial ad request and its builder. The builder makes
 * InterstitialAdRequestParameters from its ad content type and passes them to build, which calls
 * the private constructor. Requests can therefore be obtained only through the builder.
 */
package io.bidmachine.interstitial;

import androidx.annotation.NonNull;

import io.bidmachine.AdContentType;
import io.bidmachine.AdRequest;
import io.bidmachine.FullScreenAdRequest;
import io.bidmachine.FullScreenAdRequestParameters;

public final class InterstitialAdRequest
        extends FullScreenAdRequest<InterstitialAdRequest> {

    /**
     * Private, so only the nested builder can create requests.
     */
    private InterstitialAdRequest(@NonNull FullScreenAdRequestParameters requestParameters) {
        super(requestParameters);
    }


    public interface InterstitialAdRequestListener extends AdRequest.AdRequestListener<InterstitialAdRequest> {
    }

    public static final class InterstitialAdRequestBuilder
            extends FullScreenAdRequest.FullScreenRequestBuilder<InterstitialAdRequestBuilder, InterstitialAdRequest> {

        /**
         * Delegates to the parent setter, and the return type keeps chained calls typed as this
         * builder.
         */
        @Override
        public InterstitialAdRequestBuilder setAdContentType(@NonNull AdContentType adContentType) {
            return super.setAdContentType(adContentType);
        }

        @NonNull
        @Override
        protected InterstitialAdRequest build(@NonNull FullScreenAdRequestParameters requestParameters) {
            return new InterstitialAdRequest(requestParameters);
        }

        @NonNull
        @Override
        protected FullScreenAdRequestParameters createAdRequestParameters() {
            // The parameters carry whatever adContentType was last set on this builder.
            return new InterstitialAdRequestParameters(adContentType);
        }

    }

}
