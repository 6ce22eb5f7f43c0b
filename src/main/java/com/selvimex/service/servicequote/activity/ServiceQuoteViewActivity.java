package com.selvimex.service.servicequote.activity;

/**
 * The screen a fetched service quote opens in (ServiceQuoteSpecs): the quote template screen with
 * the extras it reads (DOMAIN_OBJECT, META_JSON, BRANDING_JSON, TEMPLATE_JSON_OBJ, IS_NEW,
 * STATUS_CODE).
 */
public class ServiceQuoteViewActivity extends ServiceQuote_template_so_activity {
}
