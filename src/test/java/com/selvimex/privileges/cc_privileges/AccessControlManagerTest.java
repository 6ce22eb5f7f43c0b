/*
 * Checks the AccessControlManager singleton against the build's feature list, and against the
 * privileges of a role set saved in preferences. Once the Dealer_User role is saved, one privilege
 * is granted and another refused. A privilege checked together with a status key and a status is
 * allowed Draft under one key and refused it under another.
 */
package com.selvimex.privileges.cc_privileges;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccessControlManagerTest {

    @Test
    public void featuresComeFromTheBuildsListAndPrivilegesFromTheSignedInUsersRoles() {
        // The activity is built without setup; it serves only as a Context for resources and
        // preferences.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        AccessControlManager acm = AccessControlManager.getInstance();
        assertTrue(acm.isFeatureIncluded(activity, "FEATURE_PUSH_NOTIFICATION"));
        assertFalse(acm.isFeatureIncluded(activity, "FEATURE_TRIMBLE_CLIENT"));

        // The role set is saved under ROLESET before any access check, since the test expects the
        // checks to follow this set.
        acm.saveRolePreference(activity, "ROLESET", new HashSet<>(Collections.singletonList("Dealer_User")));
        // Null status key and status check the privilege on its own.
        assertTrue(acm.isAccessAllowed(activity, "NOTIFICATIONS_RETRIEVE", null, null));
        assertFalse(acm.isAccessAllowed(activity, "REGISTRATION_EDIT_REGISTERED", null, null));
    }

    @Test
    public void aFormWithNoStatusEntryAllowsNoStatus() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        AccessControlManager acm = AccessControlManager.getInstance();
        acm.saveRolePreference(activity, "ROLESET", new HashSet<>(Collections.singletonList("Dealer_User")));
        assertTrue(acm.isAccessAllowed(activity, "REGISTRATION_SAVE", "REGISTRATION_SAVE_STATUS", "Draft"));
        // Same privilege and status, but under a status key that has no entry, so Draft is
        // refused.
        assertFalse(acm.isAccessAllowed(activity, "REGISTRATION_SAVE", "REGISTRATION_DELETE_STATUS", "Draft"));
    }
}
