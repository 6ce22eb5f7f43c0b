package com.selvimex.partsorder.fragments;

/**
 * Parts orders grouped by status (arguments "ENTITY_NAME" PurchaseOrderByStatus,
 * "GROUP_BY_ENTITY" master_Status): the inbox list over the grouped entity, with the same ways to
 * open, start and search orders.
 */
public class PartsOrderDashboardFragment extends PartsOrderInboxFragment {
}
