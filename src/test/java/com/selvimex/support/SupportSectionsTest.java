/*
 * Tests support request sections on their own: each test builds a ServiceEntity, places it in the
 * SupportProductDetails singleton and attaches a fragment to a bare AppCompatActivity. Texts are
 * read by walking the fragment's view tree in order, so a field's value is the TextView that
 * follows its label. tearDown clears the singleton so no request carries over to the next test.
 * The catalog test needs no views and checks the criteria SupportXrefHandler builds from the
 * request held in the singleton.
 */
package com.selvimex.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.support.common.SupportXrefHandler;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportNewRequestInfoFragment;
import com.selvimex.support.fragment.SupportNewResolutionAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportViewRequestComplainttInfoFragment;
import com.selvimex.support.fragment.SupportViewResolutionAttachmentsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sections of a support request: a wizard section changes the request held for the wizard,
 * a view section only shows it; the support catalogs are narrowed by the request's product and
 * complaint.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportSectionsTest {

    @After
    public void tearDown() {
        SupportProductDetails.getInstance().setServiceEntity(null);
    }

    /**
     * Builds a Draft SupportRequest with one service request carrying the complaint code and
     * description; a product with the category and model T-550 is added only when categoryCode is
     * not null, so request(null, null) has neither a product nor a complaint code.
     */
    private static ServiceEntity request(String categoryCode, String complaintCode) {
        ServiceEntity entity = new ServiceEntity();
        entity.setEntityCategory("SupportRequest");
        entity.setEntityPriority("Low");
        entity.setEntityReference("PO-17");
        entity.setEntityStatus("Draft");
        ServiceEntityRequest request = new ServiceEntityRequest();
        request.setComplaintCode(complaintCode);
        request.setComplaintDescription("Loader drifts down");
        if (categoryCode != null) {
            ServiceEntityRequestProduct product = new ServiceEntityRequestProduct();
            product.setCategoryCode(categoryCode);
            product.setModel("T-550");
            List<ServiceEntityRequestProduct> products = new ArrayList<>();
            products.add(product);
            request.setProduct(products);
        }
        List<ServiceEntityRequest> requests = new ArrayList<>();
        requests.add(request);
        entity.setServiceRequests(requests);
        return entity;
    }

    /**
     * Sets up a plain activity, applies the AppCompat light theme and adds the fragment with
     * commitNow, so its view exists when this returns.
     */
    private static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Walks depth first in child order, adding a TextView (EditText included, being a subclass)
     * before visiting any children.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) texts.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The view shown after the row labelled so. */
    private static TextView after(Fragment fragment, String label) {
        // Returns the TextView that follows the first one whose text equals label; the loop stops
        // one short so i + 1 stays in range, and a missing or last label fails the test.
        List<TextView> texts = new ArrayList<>();
        collect(fragment.getView(), texts);
        for (int i = 0; i < texts.size() - 1; i++)
            if (label.equals(texts.get(i).getText().toString())) return texts.get(i + 1);
        throw new AssertionError("no row " + label);
    }

    @Test
    public void aWizardSectionWritesTheUsersChangesIntoTheRequestWhenLeft() {
        ServiceEntity entity = request("TRACTOR", "HYD");
        SupportProductDetails.getInstance().setServiceEntity(entity);
        SupportNewRequestInfoFragment fragment = new SupportNewRequestInfoFragment();
        AppCompatActivity activity = show(fragment);

        // Priority is an editable field, prefilled from the entity.
        assertTrue(after(fragment, "Priority") instanceof EditText);
        assertEquals("Low", after(fragment, "Priority").getText().toString());
        // the status is the server's: shown, not edited
        assertTrue(!(after(fragment, "Status") instanceof EditText));
        after(fragment, "Priority").setText("High");
        // A blank reference must reach the entity as null, not as spaces.
        after(fragment, "Reference").setText("  ");

        // The entity is checked only after the fragment is removed, the point at which the section
        // writes its fields back.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals("High", entity.getEntityPriority());
        assertNull(entity.getEntityReference());
        assertEquals("Draft", entity.getEntityStatus());
    }

    @Test
    public void aViewSectionShowsTheRequestWithoutFieldsToEdit() {
        SupportProductDetails.getInstance().setServiceEntity(request("TRACTOR", "HYD"));
        SupportViewRequestComplainttInfoFragment fragment = new SupportViewRequestComplainttInfoFragment();
        show(fragment);

        assertEquals("Loader drifts down", after(fragment, "Complaint description").getText().toString());
        List<TextView> texts = new ArrayList<>();
        collect(fragment.getView(), texts);
        // Every TextView in the view section must be a plain label, none an EditText.
        for (TextView text : texts) assertTrue(!(text instanceof EditText));
    }

    /** The texts a section shows, one a line. */
    private static String shown(Fragment fragment) {
        // Each call attaches the fragment to a new activity; labels and values follow in tree
        // order, and empty texts become blank lines.
        show(fragment);
        List<TextView> texts = new ArrayList<>();
        collect(fragment.getView(), texts);
        StringBuilder b = new StringBuilder();
        for (TextView text : texts) b.append(text.getText()).append('\n');
        return b.toString();
    }

    @Test
    public void anAttachmentsSectionNumbersOnlyTheAttachmentsOfItsOwnType() {
        ServiceEntity entity = request("TRACTOR", "HYD");
        List<EntityAttachment> attachments = new ArrayList<>();
        // Two SRRequest files surround one SRResolution file, so both filtering by type and
        // numbering order show.
        for (String[] nameAndType : new String[][]{{"pump-inspection.txt", "SRRequest"}, {"repair-report.pdf", "SRResolution"}, {"parts-list.csv", "SRRequest"}}) {
            EntityAttachment attachment = new EntityAttachment();
            attachment.setName(nameAndType[0]);
            attachment.setType(nameAndType[1]);
            attachments.add(attachment);
        }
        entity.setAttachments(attachments);
        SupportProductDetails.getInstance().setServiceEntity(entity);

        // Both resolution sections, new and view, list only repair-report.pdf, numbered 1.
        String resolution = "Resolution Attachments\nAttachment 1\n\nName\nrepair-report.pdf\nUpdated\n\n";
        assertEquals(resolution, shown(new SupportNewResolutionAttachmentsFragment()));
        assertEquals(resolution, shown(new SupportViewResolutionAttachmentsFragment()));
        // The request section numbers its two files 1 and 2 in list order and leaves out the
        // resolution file.
        assertEquals("Attachments\nAttachment 1\n\nName\npump-inspection.txt\nUpdated\n\n"
                + "Attachment 2\n\nName\nparts-list.csv\nUpdated\n\n", shown(new SupportViewRequestAttachmentsFragment()));
    }

    /**
     * Joins each criterion as type=value with single spaces; an empty list gives the empty string.
     */
    private static String criteria(List<EntityXRefCriteria> list) {
        StringBuilder b = new StringBuilder();
        for (EntityXRefCriteria c : list) b.append(c.getType()).append('=').append(c.getValue()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void theCatalogsAreNarrowedByTheProductAndThoseBelowTheComplaintByTheComplaint() {
        SupportProductDetails.getInstance().setServiceEntity(request("TRACTOR", "HYD"));
        // With no catalog name, and for Symptom, only product category and model narrow the
        // catalogs; Failure adds the complaint code.
        assertEquals("ProductCategory=TRACTOR Model=T-550", criteria(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs()));
        assertEquals("ProductCategory=TRACTOR Model=T-550", criteria(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Symptom")));
        assertEquals("ProductCategory=TRACTOR Model=T-550 Complaint=HYD", criteria(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Failure")));

        // no product chosen yet, no complaint: nothing narrows the catalogs
        SupportProductDetails.getInstance().setServiceEntity(request(null, null));
        assertEquals("", criteria(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Failure")));
    }
}
