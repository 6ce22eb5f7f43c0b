package com.selvimex.partscatalog.common;

import android.view.View;

/**
 * Class that holds the constants for the Parts catalog module.
 */
public class PartsCatalogConstants
{
	public static final String PARTS_CATALOG_GLOBAL_SEARCH_DBNAME = "partsCatalog.db";
	/**
	 * Entity name for Global Search EPC filter.
	 */
	public static String PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH = "EPCSearch";
	/**
	 * selectedView.
	 */
	public static View selectedView = null;

	public static String LABEL_MASTER_BOM_STATUS_CODE = "master_BomStatusCode";
	/**
	 * This property is used for indicating PartTable Header one
	 */
	public static int PARTS_TABLE_HEADER_ONE = 1;
	/**
	 * This property is used for indicating PartTable Header Two
	 */
	public static int PARTS_TABLE_HEADER_TWO = 2;
	/**
	 * This property is used for indicating PartTable Header Three
	 */
	public static int PARTS_TABLE_HEADER_THREE = 3;
}
