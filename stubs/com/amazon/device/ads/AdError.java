// Stand-in for the Amazon Mobile Ads SDK.
package com.amazon.device.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
