package com.selvimex.pdimanager;

/**
 * Hands out the one PDI manager of the app; its calls go to the app's server through the
 * network manager.
 */
public class PdiFactory {
	private static MZPDIManager pdiManager;

	private PdiFactory() {
	}

	public static synchronized MZPDIManager getMZPDIManager() {
		if (pdiManager == null) {
			pdiManager = new MZPDIManagerImpl();
		}
		return pdiManager;
	}
}
