package com.selvimex.schematics.common;

/**
 * Constants of the schematics screens.
 */
public class SchematicsConstants {
	/**
	 * Key in parts_catalog.properties naming the global search entity of schematics.
	 */
	public static final String PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH = "SCHEMATICS_ENTITY_NAME_GLOBAL_SEARCH";
	/**
	 * Result attribute holding the status code of a schematic's BOM (not shown on the card).
	 */
	public static final String LABEL_MASTER_BOM_STATUS_CODE = "master_BomStatusCode";
	/**
	 * Result attribute holding the image types of a schematic (not shown on the card).
	 */
	public static final String LABEL_IMAGE_TYPE_STRINGS = "imageTypeStrings";
}
