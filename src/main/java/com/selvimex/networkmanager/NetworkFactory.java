package com.selvimex.networkmanager;

/**
 * Hands out the one network manager of the app; it is initialised once (init) with the
 * services properties and used by every request after.
 */
public class NetworkFactory {
    private static MZNetworkManager networkManager;

    private NetworkFactory() {
    }

    public static synchronized MZNetworkManager getNetworkManager() {
        if (networkManager == null) {
            networkManager = new MZNetworkManagerImpl();
        }
        return networkManager;
    }
}
