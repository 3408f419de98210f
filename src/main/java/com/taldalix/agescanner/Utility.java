package com.taldalix.agescanner;

/**
 * Values shared by the screens.
 */
public class Utility {
	// The publisher name that the market search asks for.
	public static final String DEV_ACC_NAME = "Taldalix";
}
