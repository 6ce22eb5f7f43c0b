package com.selvimex.productinformation.common;

/**
 * Shared state of the product information screens.
 */
public class ProductInfoConstatns {
	/**
	 * Set while a related product (not the one searched) is shown read-only.
	 */
	public static boolean IS_RELATED_VIEW_MODE = false;
}
