package com.selvimex.pdi.fragment;

/**
 * The related inspections step of a new inspection: the inspections of the same product.
 */
public class InspNewRelatedInspectionsFragment extends RelatedInspectionListFragment {
}
