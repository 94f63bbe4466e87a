// Stand-in for the Amazon Mobile Ads SDK: the options an ad request is made with.
package com.amazon.device.ads;

/**
 * Offers no targeting setters, unlike the SDK's class.
 */
public class AdTargetingOptions {
}
