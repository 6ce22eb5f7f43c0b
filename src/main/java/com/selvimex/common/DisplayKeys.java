package com.selvimex.common;

/**
 * How a lookup's results are shown (header, body and footer keys), as the lookup definition of a
 * dynamic screen gives it; handed on to the search screen as JSON.
 */
public class DisplayKeys extends com.selvimex.domain.globalsearch.DisplayKeys {
}
