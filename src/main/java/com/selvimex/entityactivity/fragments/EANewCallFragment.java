/*
 * Shows a form for logging a new call against an entity, filling its call type and priority
 * dropdowns from locally stored catalogs and setting the date field to today. On view creation it
 * takes over the host activity's shared toolbar title and back arrow. When the options menu is
 * created, it turns the toolbar's filter slot into a save button. Saving checks phone, date and
 * call type in that order, then merges the entity identifiers from the fragment arguments with the
 * form values into a domain activity that holds a contact. That activity is serialised with Gson
 * and handed to EntityActivityHandler with a listener that clears the form on success. The nested
 * date picker shares one static Calendar with the outer class and writes its result into the date
 * field by looking it up in the activity's view tree.
 */
package com.selvimex.entityactivity.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EANewCallFragment extends Fragment
{
    Spinner callTypeSpinner, prioritySpinner;
    /**
     * Set only when the arguments carry a non-null "activityTypeId" string; otherwise it stays
     * null.
     */
    String activityCallId;
    Typeface typeface_images;
    TextView txt_call_new_date,call_date_icon,callTypeSpinnerIcon,priorityTxt,prioritySpinnerIcon,txt_call_new_phone,txt_call_new_first_name,txt_call_new_last_name,txt_call_type,txt_call_new_desc;
    EditText edt_call_new_date,edt_call_new_first_name,edt_call_new_last_name,edt_call_new_desc,edt_call_new_phone, edt_call_new_phone_ext;
    /**
     * Lists behind the two spinners' adapters. The save handler uses spinner positions directly as
     * indexes into them, so each list must be the same list its adapter was built from.
     */
    ArrayList<CatalogEntryCaches> subTypeCatalogEntryCaches, priorityCatalogEntryCaches;
    /**
     * Arguments bundle kept for the save handler, which needs "entityCode", "entityType" and
     * "entityId" as strings; "entityStatus" is optional.
     */
    Bundle extras;
    public EANewCallFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ea_new_call, container, false);
        // Loaded before initViews because initViews applies this typeface to the three icon views.
        typeface_images = Typeface.createFromAsset(EntityActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        if(getArguments() != null && getArguments().getString("activityTypeId") != null)
        {
            activityCallId = getArguments().getString("activityTypeId");
        }
        extras = getArguments();
        // Must run before the spinner setup, the date default and the listeners below, because
        // they all dereference the view fields bound here.
        initViews(rootView);

        // The toolbar views belong to the shared activity instance, so this replaces whatever
        // title and back listener the previous screen set.
        EntityActivity.getInstance().text_actionbar_title.setText("Call Logs");

        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EntityActivity.getInstance().onBackPressed();
            }
        });
        // Without this, onCreateOptionsMenu is not called and the save button is never installed.
        setHasOptionsMenu(true);
        setPrioritySpinnerValues();
        setSubTypeSpinnerValues();

        // Uses the same locale formatter as the picker, so the field shows one date format whether
        // the date is the default or a picked one.
        edt_call_new_date.setText(DateFormatManager.getDateFormatForLocale(EntityActivity.getInstance()).format(Calendar.getInstance().getTime()));
        call_date_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The picker is a static nested class with no reference to this fragment, so it
                // reaches the date field through the activity instead.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });
        prioritySpinnerIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The icon glyphs beside each spinner open that spinner's dropdown as if it had
                // been tapped directly.
                prioritySpinner.performClick();
            }
        });
        callTypeSpinnerIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callTypeSpinner.performClick();
            }
        });
        return rootView;
    }

    /**
     * Date dialog that opens on the outer class's static calendar, which holds the load time or
     * the last picked date. When a date is confirmed, it stores that date back into the calendar
     * and writes it, formatted with the same locale formatter as onCreateView, into the
     * edt_call_new_date view found in the activity.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
            // unchanged; March is 2 in both.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(EntityActivity.getInstance(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // Only the date fields change, and dates typed by hand are never read back, so the
            // next dialog reopens on the last picked date rather than on the field's text.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            String myFormat = DateFormatManager.getDateFormatForLocale(EntityActivity.getInstance()).format(calendar.getTime());

            // Activity-level lookup returns the first view with this id in the whole hierarchy, so
            // it depends on this form's date field being present there.
            EditText edit = (EditText) EntityActivity.getInstance().findViewById(R.id.edt_call_new_date);
            edit.setText(myFormat);

        }
    }

    /**
     * Binds every label, icon, spinner and input field from the inflated layout, and gives the
     * three icon views the glyph typeface loaded in onCreateView.
     */
    private void initViews(View rView)
    {
        txt_call_new_phone = (TextView) rView.findViewById(R.id.txt_call_new_phone);
        txt_call_new_date = (TextView) rView.findViewById(R.id.txt_call_new_date);

        txt_call_new_first_name = (TextView) rView.findViewById(R.id.txt_call_new_first_name);
        txt_call_new_last_name = (TextView) rView.findViewById(R.id.txt_call_new_last_name);

        txt_call_type = (TextView) rView.findViewById(R.id.txt_call_type);
        priorityTxt = (TextView) rView.findViewById(R.id.priorityTxt);

        txt_call_new_desc = (TextView) rView.findViewById(R.id.txt_call_new_desc);

        call_date_icon = (TextView) rView.findViewById(R.id.call_date_icon);
        callTypeSpinnerIcon = (TextView) rView.findViewById(R.id.callTypeSpinnerIcon);
        prioritySpinnerIcon = (TextView) rView.findViewById(R.id.prioritySpinnerIcon);

        call_date_icon.setTypeface(typeface_images);
        callTypeSpinnerIcon.setTypeface(typeface_images);
        prioritySpinnerIcon.setTypeface(typeface_images);

        callTypeSpinner = (Spinner) rView.findViewById(R.id.callTypeSpinner);
        prioritySpinner = (Spinner) rView.findViewById(R.id.prioritySpinner);

        edt_call_new_date = (EditText) rView.findViewById(R.id.edt_call_new_date);

        edt_call_new_first_name = (EditText) rView.findViewById(R.id.edt_call_new_first_name);
        edt_call_new_last_name = (EditText) rView.findViewById(R.id.edt_call_new_last_name);

        edt_call_new_desc = (EditText) rView.findViewById(R.id.edt_call_new_desc);
        edt_call_new_phone = (EditText) rView.findViewById(R.id.edt_call_new_phone);
        edt_call_new_phone_ext = (EditText) rView.findViewById(R.id.edt_call_new_phone_ext);

    }

    /**
     * Static, so one instance is shared by all fragment instances and the picker, and a date
     * picked in one form becomes the starting date for the next.
     */
    private static final Calendar calendar = Calendar.getInstance();
    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard when the fragment pauses, so it does not stay open over the next
        // screen.
        CommonUtilities.getInstance().hideSoftKeyboard(EntityActivity.getInstance());
    }

    /**
     * Fills the priority spinner from the "ActivityPriority" catalog, using only the entries of
     * the first catalog item returned. If the query returns null or an empty list, the spinner
     * shows only what addEmptyValues adds. The returned list replaces the field so the adapter and
     * the save handler index the same list, and the initial selection comes from
     * getDefaultCatalogPosition.
     */
    private void setPrioritySpinnerValues()
    {
        priorityCatalogEntryCaches = new ArrayList<>();
        List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("ActivityPriority", EntityActivity.getInstance());
        if (catalogItems != null && catalogItems.size() != 0)
        {
            priorityCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
        }
        priorityCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(priorityCatalogEntryCaches);
        CatalogAdapter catalogAdapter = new CatalogAdapter(EntityActivity.getInstance(), priorityCatalogEntryCaches);
        prioritySpinner.setAdapter(catalogAdapter);
        prioritySpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(priorityCatalogEntryCaches));
    }

    /**
     * Same steps as the priority setup, using the "ActivitySubType" catalog and callTypeSpinner.
     */
    private void setSubTypeSpinnerValues()
    {
        subTypeCatalogEntryCaches = new ArrayList<>();
        List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("ActivitySubType", EntityActivity.getInstance());
        if (catalogItems != null && catalogItems.size() != 0)
        {
            subTypeCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
        }

        // Reassigned from the return value because the save handler indexes this field by spinner
        // position, and it must match what the adapter shows.
        subTypeCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(subTypeCatalogEntryCaches);
        CatalogAdapter catalogAdapter = new CatalogAdapter(EntityActivity.getInstance(), subTypeCatalogEntryCaches);
        callTypeSpinner.setAdapter(catalogAdapter);
        callTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(subTypeCatalogEntryCaches));
    }

    /**
     * Turns the activity's filter icon into a save button showing the save string and hides the
     * attachment icon; the click handler validates the form and posts it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        EntityActivity.getInstance().txt_filter_icon.setVisibility(View.VISIBLE);
        EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.GONE);
        EntityActivity.getInstance().txt_filter_icon.setText(EntityActivity.getInstance().getResources().getString(R.string.icon_save));
        EntityActivity.getInstance().txt_filter_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks are nested in the order phone, date, call type, and only the first
                // failure shows a toast. Phone and date are only tested for being non-blank after
                // trimming.
                if (!edt_call_new_phone.getText().toString().trim().isEmpty())
                {
                    if (!edt_call_new_date.getText().toString().trim().isEmpty())
                    {
                        // Position 0 of the call type spinner counts as no selection and is
                        // rejected.
                        if (callTypeSpinner.getSelectedItemPosition() > 0)
                        {
                            // If any of the three required arguments is missing, the click ends
                            // here with no message.
                            if (extras != null && extras.getString("entityCode") != null && extras.getString("entityType") != null && extras.getString("entityId") != null)
                            {
                                com.selvimex.domain.common.EntityActivity entityActivity = new com.selvimex.domain.common.EntityActivity();
                                entityActivity.setEntityType(extras.getString("entityType"));
                                // Long.parseLong throws NumberFormatException for a non-numeric id
                                // such as "12a".
                                entityActivity.setEntityId(Long.parseLong(extras.getString("entityId")));
                                entityActivity.setEntityCode(extras.getString("entityCode"));
                                entityActivity.setEntityStatus(extras.getString("entityStatus"));
                                entityActivity.setType("Call");

                                // A null entry or a null entry code at the selected position
                                // leaves the subtype unset instead of failing.
                                if (subTypeCatalogEntryCaches != null && subTypeCatalogEntryCaches.size() > 0 && subTypeCatalogEntryCaches.get(callTypeSpinner.getSelectedItemPosition()) != null && subTypeCatalogEntryCaches.get(callTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
                                {
                                    entityActivity.setSubType(subTypeCatalogEntryCaches.get(callTypeSpinner.getSelectedItemPosition()).getEntryCode());
                                }

                                // Unlike call type, priority has no position check, so position 0
                                // is sent whenever its entry has a non-null code.
                                if (priorityCatalogEntryCaches != null && priorityCatalogEntryCaches.size() > 0 && priorityCatalogEntryCaches.get(prioritySpinner.getSelectedItemPosition()) != null && priorityCatalogEntryCaches.get(prioritySpinner.getSelectedItemPosition()).getEntryCode() != null)

                                {
                                    entityActivity.setPriority(priorityCatalogEntryCaches.get(prioritySpinner.getSelectedItemPosition()).getEntryCode());
                                }

                                entityActivity.setDescription(edt_call_new_desc.getText().toString());

                                // The date is sent exactly as shown in the field, in the locale
                                // format from DateFormatManager.
                                entityActivity.setDate(edt_call_new_date.getText().toString());
                                entityActivity.setNotify("Y");

                                // Contact built from the form fields, with an empty contact type
                                // and both flags set to "N".
                                EntityContact entityContact = new EntityContact();
                                entityContact.setContactType("");
                                entityContact.setFirstName(edt_call_new_first_name.getText().toString());
                                entityContact.setLastName(edt_call_new_last_name.getText().toString());
                                entityContact.setPhone(edt_call_new_phone.getText().toString());
                                entityContact.setPhoneExt(edt_call_new_phone_ext.getText().toString());
                                entityContact.setIsPrimary("N");
                                entityContact.setIsActive("N");

                                entityActivity.setContact(entityContact);

                                // The whole activity, including the contact, is serialised to JSON
                                // and passed in the bundle under "postString".
                                Gson gson = new Gson();
                                String result = gson.toJson(entityActivity);
                                Bundle bundle = new Bundle();
                                bundle.putString("postString", result);
                                EntityActivityHandler entityActivityHandler = EntityActivityHandler.getInstance();
                                AsyncTaskListener asyncTaskListener = new AsyncTaskListener()
                                {
                                    @Override
                                    public void OnTaskStarted()
                                    {

                                    }

                                    @Override
                                    public void OnTaskCompleted(MizeResponse response)
                                    {
                                        System.out.println("tester----save---" + response);
                                        // Success needs a response with non-null items and meta,
                                        // plus a status equal to "SUCCESS" ignoring case. The
                                        // phone, extension, name and description fields are then
                                        // cleared, while the date and spinner choices are kept for
                                        // the next entry.
                                        if (response != null && response.getItems() != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
                                        {
                                            CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Saved Successfully", "Ok");
                                            edt_call_new_phone.setText("");
                                            edt_call_new_phone_ext.setText("");
                                            edt_call_new_last_name.setText("");
                                            edt_call_new_desc.setText("");
                                            edt_call_new_first_name.setText("");
                                        }
                                        else if (response != null && response.getMeta() != null)
                                        {
                                            // The activity handles a failure only when meta is
                                            // present; a null response or null meta does nothing.
                                            EntityActivity.getInstance().handleFailureData(response.getMeta());
                                        }
                                    }

                                    @Override
                                    public void OnTaskInProgress(int progress)
                                    {

                                    }
                                };
                                // Starts the save with the host activity, the JSON bundle and the
                                // listener above.
                                entityActivityHandler.saveEntityActivity((AppCompatActivity) getActivity(), bundle, asyncTaskListener, false);
                            }
                        }
                        else
                        {
                            // Each failed check shows a short toast with its own message from
                            // resources.
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.CALL_VALID_ACTIVITY_TYPE), Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.CALL_VALID_DATE), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.CALL_VALID_PHONE_NUMBER), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
