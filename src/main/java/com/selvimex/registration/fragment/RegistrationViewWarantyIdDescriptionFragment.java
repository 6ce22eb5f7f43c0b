/*
 * Builds a read-only page of seventeen label/value rows, each from one string argument handed over
 * by the caller, with the policy name also used as the header. Nothing is read from the shared
 * registration, so the page shows only what the arguments carry, and a missing key gives a null
 * value for its row.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.registration.common.RegConstants;

/**
 * One warranty (entitlement) of a registration shown read-only: its policy, coverage, dates, usage range and duration as handed over by the warranty list.
 */
public class RegistrationViewWarantyIdDescriptionFragment extends Fragment implements RegConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments an empty bundle is read, so every row gets null instead of the page
        // failing to build.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        // The header falls back to an empty string, while the Policy Name row below shows the same
        // argument, null included.
        RegistrationFormViews.header(content, args.getString("policyName") != null ? args.getString("policyName") : "");
        RegistrationFormViews.valueRow(content, "Policy Id", args.getString("policyId"), 0);
        RegistrationFormViews.valueRow(content, "Policy Number", args.getString("policyNum"), 0);
        RegistrationFormViews.valueRow(content, "Policy Name", args.getString("policyName"), 0);
        RegistrationFormViews.valueRow(content, "Policy Type", args.getString("policyType"), 0);
        RegistrationFormViews.valueRow(content, "Status", args.getString("status"), 0);
        RegistrationFormViews.valueRow(content, "Coverage Name", args.getString("coverageName"), 0);
        // The keys are case-sensitive and mixed in style ("coveragetype", "startdate",
        // "durationUOM"), so a caller must use exactly these names or the row's value is null.
        RegistrationFormViews.valueRow(content, "Coverage Type", args.getString("coveragetype"), 0);
        RegistrationFormViews.valueRow(content, "Coverage Number", args.getString("coverageNum"), 0);
        RegistrationFormViews.valueRow(content, "Start Date", args.getString("startdate"), 0);
        RegistrationFormViews.valueRow(content, "End Date", args.getString("enddate"), 0);
        // The usage range and its unit arrive as strings and are shown as given, with no
        // formatting and no check that the from value lies below the to value.
        RegistrationFormViews.valueRow(content, "Usage From", args.getString("usagefrom"), 0);
        RegistrationFormViews.valueRow(content, "Usage To", args.getString("usageto"), 0);
        RegistrationFormViews.valueRow(content, "UOM", args.getString("uom"), 0);
        RegistrationFormViews.valueRow(content, "Duration", args.getString("duration"), 0);
        RegistrationFormViews.valueRow(content, "Duration UOM", args.getString("durationUOM"), 0);
        RegistrationFormViews.valueRow(content, "Entity Type", args.getString("entityType"), 0);
        RegistrationFormViews.valueRow(content, "Entity Number", args.getString("entityNo"), 0);
        return page;
    }
}
