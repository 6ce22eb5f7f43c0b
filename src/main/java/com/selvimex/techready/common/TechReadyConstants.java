/*
 * Holds shared string keys: two form field keys, an entity name for the serial-number lookup and a
 * catalog name for repair certainty.
 */
package com.selvimex.techready.common;

public class TechReadyConstants {

    public static final String FIELD_KEY_CAUSAL_PART_NUMBER = "causalPartNumber";
    public static final String FIELD_KEY_SERIAL_NO = "serialNumber";

    public static final String ENTITY_NAME_PRODUCT_SERIAL_WEB_SERVICE_LOOKUP = "ProductSerialWebServiceLookup";
    public static final String CATALOG_REPAIR_CERTAINTY = "RepairCertainty";
}
