/*
 * An empty class with no fields or methods; unlike its sibling types it does not implement
 * Serializable.
 */
package com.selvimex.domain.support;

public class ServiceEntity {
}
