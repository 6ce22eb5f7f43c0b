/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.selvimex.domain.businessentity;

public class ChildBusinessEntity {
}
