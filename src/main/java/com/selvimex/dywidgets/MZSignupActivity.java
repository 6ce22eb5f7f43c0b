/*
 * Signup screen that reuses the section activity's startup and adds builders for signup forms and
 * a circular profile picture. loadDynamicUI reads a signup JSON asset and takes the sections of
 * its first section group. For each section it inflates a layout, adds an optional bold header and
 * lets addViews create widgets for four field types. onActivityResult handles request code 10001
 * by fetching the chosen or captured image through AttachmentManager. When the image is small
 * enough, its bytes go to setProfilePic, which draws it cropped to a circle in profilePic.
 */
package com.selvimex.dywidgets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.common.MZDyWidgetConstants;
import com.selvimex.common.UIException;
import com.selvimex.domain.form.Intl;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MZSignupActivity extends MZSectionActivity implements MZDyWidgetConstants {
    /**
     * Receives every signup section layout; must be non-null before loadDynamicUI runs.
     */
    LinearLayout sectionContainerLayout;
    /**
     * Set by the attachment listener when an image is too large, and checked after each fetch to
     * stop the multi-select loop.
     */
    private boolean isLimitReached;
    /**
     * Inflates each signup section; must be set before loadDynamicUI runs.
     */
    private LayoutInflater mzInfalter;
    Typeface typeface;
    /**
     * Target view for setProfilePic; every accepted image is drawn into it.
     */
    ImageView profilePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the section activity's onCreate, so the same intent extras are read and the section
        // layout is set here as well.
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the signup form from the signup.json asset instead of from intent extras.
     * getJSONObject and getJSONArray throw JSONException when a key is missing, which ends the
     * build at the catch below. Because all keys are read before any view is added, a missing
     * signup, sectionGroups or sections key leaves nothing on screen rather than a partial form.
     */
    private void loadDynamicUI() {
        try {
            String metaSummaryPath = CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "signup.json");
            JSONObject metaSummaryObjStr = CommonUtilities.getInstance().getJsonObject(metaSummaryPath);

            JSONArray metaSumArray = null;

            if (metaSummaryObjStr != null) {
                JSONObject signUpMeta = metaSummaryObjStr.getJSONObject("signup");

                JSONObject sectionGrop = null;
                if (signUpMeta != null) {
                    // Only the first section group is used; an empty sectionGroups array makes
                    // get(0) throw and nothing is built.
                    sectionGrop = (JSONObject) signUpMeta.getJSONArray("sectionGroups").get(0);
                }

                if (sectionGrop != null) {
                    metaSumArray = sectionGrop.getJSONArray("sections");
                }

                ArrayList<MZMetaSection> sections = new ArrayList<>();

                if (metaSumArray != null && metaSumArray.length() > 0) {
                    for (int i = 0; i < metaSumArray.length(); i++) {
                        // Each section is mapped with Gson separately, and all sections are parsed
                        // before any view is added.
                        MZMetaSection section = new Gson().fromJson(metaSumArray.get(i).toString(), MZMetaSection.class);
                        sections.add(section);
                    }
                }

                for (MZMetaSection section : sections) {
                    LinearLayout section_layout = (LinearLayout) mzInfalter.inflate(R.layout.mzsignup_section_layout, null);
                    LinearLayout section_ll = (LinearLayout) section_layout.findViewById(R.id.signup_section);

                    MZMetaField[] fields = section.getFields();

                    // A header is added only when the label has a code, and its text is the name
                    // of the first Intl entry. A label with a code but an empty Intl list throws,
                    // which stops the remaining sections while earlier ones stay shown.
                    if (section.getLabel().getCode() != null) {
                        TextView headerTextView = new TextView(this);
                        headerTextView.setText(section.getLabel().getIntl().get(0).getName());
                        headerTextView.setTypeface(null, Typeface.BOLD);
                        headerTextView.setTextSize(20);
                        section_ll.addView(headerTextView);
                    }

                    // The header is added first so it sits above the fields.
                    addViews(section_ll, fields);
                    sectionContainerLayout.addView(section_layout);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates widgets only for textfloatlable, dropdown, addresslocator and button; fields of any
     * other type get no view. Ids depend only on the field index, (i + 1) * 100, so the third
     * field gets 300 in every section. A JSONException from the floating label or a UIException
     * from the catalog widget is logged and only that field is dropped. Other exceptions propagate
     * to loadDynamicUI's catch.
     */
    private void addViews(LinearLayout sectionLayout, MZMetaField[] fields) {
        for (int i = 0; i < fields.length; i++) {

            MZMetaField field = fields[i];
            switch (field.getType().toLowerCase()) {
                case "textfloatlable":
                    try {
                        MZEditTextFloatingLabel mzEditTextFloatingLabel = new MZEditTextFloatingLabel(this, field);
                        View editFloatingLabelView = mzEditTextFloatingLabel.getView(((i + 1) * 100));
                        sectionLayout.addView(editFloatingLabelView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "dropdown":
                    try {
                        // No domain utilities are given here, unlike in the section screen.
                        MZCatalogView catalogView = new MZCatalogView(this, field, null);
                        View dropDownView = catalogView.getView(((i + 1) * 100));

                        sectionLayout.addView(dropDownView);
                    } catch (UIException e) {
                        e.printStackTrace();
                    }
                    break;
                case "addresslocator":
                    MZAddressLocator mzAddressLocator = new MZAddressLocator(this, field);
                    View addressLocatorView = mzAddressLocator.getView(((i + 1) * 100));

                    sectionLayout.addView(addressLocatorView);
                    break;
                case "button":
                    MZButton mzButton = new MZButton(this, field);
                    View buttonView = mzButton.getView(((i + 1) * 100));

                    sectionLayout.addView(buttonView);
                    break;

            }
        }
    }

    /**
     * Handles only request 10001 with RESULT_OK. When clip data holds items, each item is fetched
     * in turn; when there is data but no clip data, the intent itself is fetched. With no data at
     * all, the image is read from the camera photo URI kept by AttachmentManager. In every branch,
     * an image below 50 in getFileSize units goes to setProfilePic and a larger one triggers the
     * size warning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                        // Reset before the loop so an earlier oversized pick does not stop this
                        // batch.
                        isLimitReached = false;
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                            AttachmentManager.getInstance().fetchAttachment(
                                    this,
                                    data.getClipData().getItemAt(i).getUri(),
                                    new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {

                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50.0F) {
                                                setProfilePic(attachmentDetails.getBytes(), profilePic);
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning(MZSignupActivity.this, attachmentDetails.getFileSize());
                                                isLimitReached = true;
                                            }
                                        }
                                    });

                            // Stops at the first oversized item, but only if its listener has
                            // already run by the time this check is reached.
                            if (isLimitReached)
                                break;

                        }
                    } else {
                        AttachmentManager.getInstance().fetchAttachment(
                                this,
                                data,
                                new AttachmentListener() {
                                    @Override
                                    public void onAttachmentFetchingStarted() {

                                    }

                                    @Override
                                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                        if (attachmentDetails.getFileSize() < 50.0F) {
                                            setProfilePic(attachmentDetails.getBytes(), profilePic);
                                        } else
                                            Utils.getInstance().showAttachmentSizeWarning(MZSignupActivity.this, attachmentDetails.getFileSize());
                                    }
                                });
                    }
                } else {
                    AttachmentManager.getInstance().fetchAttachment(
                            this,
                            AttachmentManager.getInstance().getMakePhotoUri(),
                            new AttachmentListener() {
                                @Override
                                public void onAttachmentFetchingStarted() {

                                }

                                @Override
                                public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                    if (attachmentDetails.getFileSize() < 50.0F) {
                                        setProfilePic(attachmentDetails.getBytes(), profilePic);
                                    } else
                                        Utils.getInstance().showAttachmentSizeWarning(MZSignupActivity.this, attachmentDetails.getFileSize());
                                }
                            });
                }
            } catch (Exception e) {
                System.out.println("exception in adding photo: " + e.getMessage());
                Toast.makeText(this, "Unable to add photo", Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError oom){
                Toast.makeText(this, "Photo is too large to load", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the image bytes with Glide as a bitmap, center-cropped to the view. It overrides
     * setResource so the bitmap is wrapped in a circular RoundedBitmapDrawable instead of being
     * set directly.
     */
    private void setProfilePic(byte[] imgFile, final ImageView profile_pic) {
        Glide.with(this).asBitmap().load(imgFile).centerCrop().into(new BitmapImageViewTarget(profile_pic) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MZSignupActivity.this.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                profile_pic.setImageDrawable(circularBitmapDrawable);
            }
        });

    }
}
