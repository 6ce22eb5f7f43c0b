package com.selvimex.warrantyclaims.activity;

/**
 * The claim screen the inbox opens for a new claim (MODE 3, IS_NEW): the claim template screen
 * with the extras it reads (DOMAIN_OBJECT, META_JSON, BRANDING_JSON, TEMPLATE_JSON_OBJ, SB_NAME,
 * STATUS_CODE).
 */
public class WarrantyClaimsViewActivity extends WarrantyClaims_template_activity {
}
