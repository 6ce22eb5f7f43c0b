/*
 * Checks which rows two product view fragments list, given the bundle the view would be opened
 * with. rowsOf starts a plain activity whose intent carries that bundle under regViewBundle,
 * attaches the fragment at once, and reads every adapter item of the fragment's section list as
 * text. The customer fragment is tried with a serial-only bundle and with a registration bundle
 * that also holds the serial; the warranty fragment is tried with the serial alone.
 */
package com.selvimex.productinformation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.productinformation.fragments.ProductInformationCustomerDetailsFragment;
import com.selvimex.productinformation.fragments.ProductInformationWarrantyDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sections of a product's view, from the product the view was opened with: the owner is the
 * registration's customer when opened from a registration, else the serial's; the warranty section
 * shows only warranty fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductViewSectionsTest {

    /**
     * One serial with a warranty field and a nested customer with an address, so each fragment's
     * choice of fields can be seen.
     */
    private static final String SERIAL = "{\"serialNumber\":\"TR450-000123\",\"model\":\"TR-450\",\"warrantyEndDate\":\"2027-03-31\","
            + "\"customer\":{\"name\":\"Green Acres Farm\",\"address\":{\"city\":\"Springfield\"}}}";

    private List<String> rowsOf(Fragment fragment, Bundle regViewBundle) {
        Intent intent = new Intent().putExtra("regViewBundle", regViewBundle);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the list is
        // read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        ListView list = fragment.getView().findViewById(com.selvimex.productinformation.R.id.list_part_section);
        List<String> rows = new ArrayList<>();
        // String.valueOf gives each item's row text, such as a field name and value joined by a
        // colon; a null item would become the text null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    @Test
    public void theOwnerIsTheRegistrationsCustomerElseTheSerials() {
        Bundle fromSerial = new Bundle();
        fromSerial.putString("PROD_SERIAL_OBJ", SERIAL);
        List<String> rows = rowsOf(new ProductInformationCustomerDetailsFragment(), fromSerial);
        assertTrue(rows.toString(), rows.contains("name: Green Acres Farm"));
        assertTrue(rows.toString(), rows.contains("city: Springfield"));

        Bundle fromRegistration = new Bundle();
        // The registration has a customer with only a name and also embeds the serial with its own
        // customer; a single name row is expected, so the serial's customer must be left out.
        fromRegistration.putString("PROD_REG_OBJ", "{\"customer\":{\"name\":\"New Owner Ltd\"},\"productSerial\":" + SERIAL + "}");
        rows = rowsOf(new ProductInformationCustomerDetailsFragment(), fromRegistration);
        assertEquals("[name: New Owner Ltd]", rows.toString());
    }

    @Test
    public void theWarrantySectionShowsOnlyWarrantyFields() {
        Bundle fromSerial = new Bundle();
        fromSerial.putString("PROD_SERIAL_OBJ", SERIAL);
        // The serial's other fields, such as serialNumber and model, must not appear in this
        // section.
        assertEquals("[warrantyEndDate: 2027-03-31]", rowsOf(new ProductInformationWarrantyDetailFragment(), fromSerial).toString());
    }
}
