package com.selvimex.common;

/**
 * A card of an inbox list a click can open (the cards are passed to the card layout; it reads no
 * members of them).
 */
public class CardItemClickInfo {
}
