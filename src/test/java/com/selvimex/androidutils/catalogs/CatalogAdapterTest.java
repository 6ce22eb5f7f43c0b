package com.selvimex.androidutils.catalogs;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.catalog.CatalogEntryCaches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CatalogAdapterTest {

    private static CatalogEntryCaches entry(String code, String name, String isDefault) {
        CatalogEntryCaches e = new CatalogEntryCaches();
        e.setEntryCode(code);
        e.setEntryName(name);
        e.setIsDefault(isDefault);
        return e;
    }

    /** A form's catalog picker (as the call form's priority): a blank first, the catalog's default chosen. */
    @Test
    public void thePickerOffersABlankAndStartsOnTheDefault() {
        AppCompatActivity form = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<CatalogEntryCaches> priorities = new ArrayList<>();
        priorities.add(entry("LOW", "Low", "N"));
        priorities.add(entry("HIGH", "High", "Y"));
        priorities = CatalogUtils.getInstance().addEmptyValues(priorities);

        Spinner picker = new Spinner(form);
        picker.setAdapter(new CatalogAdapter(form, priorities));
        picker.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(priorities));

        assertEquals(3, picker.getCount());
        assertEquals("", ((TextView) picker.getAdapter().getView(0, null, picker).findViewById(R.id.item1)).getText().toString());
        assertEquals("High", ((TextView) picker.getAdapter().getView(picker.getSelectedItemPosition(), null, picker).findViewById(R.id.item1)).getText().toString());
        assertEquals("HIGH", CatalogUtils.getInstance().getDefaultCatalogValue(priorities));
    }
}
