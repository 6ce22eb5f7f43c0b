/*
 * Declares an empty class with no fields, methods or Serializable marker.
 */
package com.selvimex.domain.product;

public class ProductAttachment {
}
