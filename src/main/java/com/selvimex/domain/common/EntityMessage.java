package com.selvimex.domain.common;

/**
 * A message kept on an entity.
 */
public class EntityMessage {
}
