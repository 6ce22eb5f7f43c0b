/*
 * Empty class with no fields or methods; it holds no data of its own.
 */
package com.selvimex.domain.inspection;

public class ModelDomain {
}
