/*
 * Reports whether GDPR consent exists and the GDPR check result.
 */
package com.tormelin.advertise;

public interface GdprConsentProvider {
	boolean hasConsent();

	boolean getGDPRResult();

}
