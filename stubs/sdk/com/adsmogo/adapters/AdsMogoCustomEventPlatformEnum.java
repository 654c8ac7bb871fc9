package com.adsmogo.adapters;

/** Stand-in for the AdsMogo ad SDK (not available here): custom ad platforms. */
public enum AdsMogoCustomEventPlatformEnum {
	AdsMogoCustomEventPlatform_1
}
