package com.selvimex.networkmanager;

/**
 * Network settings a network manager may report (none are reported today).
 */
public class MZNetworkProperties {
}
