package com.selvimex.logger;

/**
 * Identity of this device for the app's logs and service calls (the Android id, set at start).
 */
public class MZService {
    public static String mobileId;

    private MZService() {
    }
}
