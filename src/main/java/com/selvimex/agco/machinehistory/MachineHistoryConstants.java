/*
 * Holds shared string constants; each value equals its own name, except the entity name.
 */
package com.selvimex.agco.machinehistory;

public class MachineHistoryConstants
{
	public static final String IS_FROM_MODEL = "IS_FROM_MODEL";
	
	public static final String ENTITY_NAME_PRODUCT_SERIAL_WEB_SERVICE_LOOKUP = "ProductSerialWebServiceLookup";
	
	public static final String DOMAIN_OBJECT = "DOMAIN_OBJECT";
}
