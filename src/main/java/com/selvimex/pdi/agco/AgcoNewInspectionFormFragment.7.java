package com.selvimex.pdi.agco;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.inspection.InspectionFormItem;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.web.InspectionFormsAsyncTaskPost;
import java.util.ArrayList;
import java.util.List;

public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {
    private String[] mMachineTypeList;
    private String[] mMachineTypeCodesList;
    private String[] mTypeCatalogEntryCodes;
    private String[] mTypeCatalogEntryNames;
    private Spinner machineTypeSpinner;
    private Spinner inspectionTypeSpinner;
    private Spinner formNameSpinner;
    private static TextView inspectionDateText;
    public TextView tvVersionNumberValue;
    public LinearLayout layoutVersionNo;
    public InspectionForm inspectionForm;
    private InspectionForm[] tempForm;
    private BroadcastReceiver receiver;

    private void updateCategoriesList(String response) {
        try {
            CategoryItem[] items = new Gson().fromJson(response, CategoryItem[].class);
            // Index 0 is a blank entry so nothing is chosen at first. Categories sit at i+1,
            // keeping names and codes aligned by position; 3 categories give arrays of 4.
            mMachineTypeList = new String[items.length + 1];
            mMachineTypeCodesList = new String[items.length + 1];

            mMachineTypeList[0] = "";
            mMachineTypeCodesList[0] = "";


            for (int i = 0; i < items.length; i++) {
                // The label falls back to the category code when the first localized name is null
                // or empty.
                if (items[i].getIntls()[0] != null && items[i].getIntls()[0].getName() != null && !items[i].getIntls()[0].getName().equals("")) {
                    mMachineTypeList[i + 1] = items[i].getIntls()[0].getName();
                    mMachineTypeCodesList[i + 1] = items[i].getCategoryCode();
                } else {
                    mMachineTypeList[i + 1] = items[i].getCategoryCode();
                    mMachineTypeCodesList[i + 1] = items[i].getCategoryCode();
                }
            }

            ArrayAdapter<String> machineTypeAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, mMachineTypeList);
            machineTypeSpinner.setAdapter(machineTypeAdapter);
            // A length of 2 means exactly one real category after the blank, so it is preselected.
            if (mMachineTypeList.length == 2)
                machineTypeSpinner.setSelection(1);
            else
                machineTypeSpinner.setSelection(0);
        } catch (Exception ex) {

        }

    }

    private void registerBR() {
        // This calls the base class version, not the override below, before the one receiver is
        // registered for every return action.
        super.unregisterBR();
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_categories_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_inspection_type_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_inspection_forms_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_product_serial_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_model_others_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.inspection_form_return_intent"));
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
    }

    @Override
    public void unregisterBR() {
        try {
            // One call removes the receiver for all seven actions. If it was never registered this
            // throws, and the exception is logged instead of crashing.
            MainActivity.getInstance().unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void updateInspectionTypes(String response) {
        try {
            // Only the first catalog in the response is read. An empty array or a null entry list
            // throws here, before any field changes, and the silent catch leaves the inspection
            // type spinner as it was.
            List<CatalogEntryCaches> catalogEntryCaches = new Gson().fromJson(response, CatalogItem[].class)[0].getCatalogEntryCaches();

            // Same blank-first layout as the machine types. Only index 0 of the codes array is
            // set, so every later position holds null.
            mTypeCatalogEntryCodes = new String[catalogEntryCaches.size() + 1];
            mTypeCatalogEntryNames = new String[catalogEntryCaches.size() + 1];

            mTypeCatalogEntryCodes[0] = "";
            mTypeCatalogEntryNames[0] = "";

            for (int i = 0; i < catalogEntryCaches.size(); i++) {
                mTypeCatalogEntryNames[i + 1] = catalogEntryCaches.get(i).getEntryName();
            }

            setAdapterForInspectionTypeSpinner();
            if (mTypeCatalogEntryNames.length == 2)
                inspectionTypeSpinner.setSelection(1);
            else
                inspectionTypeSpinner.setSelection(0);
        } catch (Exception ex) {
        }
    }

    private void setAdapterForInspectionTypeSpinner() {
        // Stays null until the first inspection type response, and until then the spinner keeps
        // its previous adapter.
        if (mTypeCatalogEntryNames != null) {
            ArrayAdapter<String> inspectionTypeAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);
            inspectionTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_item_small);
            inspectionTypeSpinner.setAdapter(inspectionTypeAdapter);
        }
    }

    private void getAgcoInspectionForms() {
        int inspTypeIdx = inspectionTypeSpinner.getSelectedItemPosition();
        int machineTypeIdx = machineTypeSpinner.getSelectedItemPosition();

        if (mTypeCatalogEntryCodes != null && inspTypeIdx >= 0 && (mTypeCatalogEntryCodes.length) >= inspTypeIdx
                && mMachineTypeCodesList != null && machineTypeIdx >= 0 && (mMachineTypeCodesList.length) >= machineTypeIdx) {
            String inspectionType = mTypeCatalogEntryCodes[inspTypeIdx];
            String machineType = mMachineTypeCodesList[machineTypeIdx];
            // A null inspection code, which is any position after the blank here, is replaced by
            // the machine type's display label at the same spinner position.
            if (inspectionType == null) {
                inspectionType = mMachineTypeList[machineTypeIdx];
            }

            String inspectionDate = inspectionDateText.getText().toString();
            // Any source other than SB_ADVANCED_INSPECTION maps to "PDI".
            String formCategory = InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION") ? "AdvancedInspection"
                    : "PDI";

            // Reusing the form keeps any fields set elsewhere in the posted JSON. Only type,
            // category, date and the first equipment's category are overwritten.
            if (inspectionForm == null)
                inspectionForm = new InspectionForm();
            inspectionForm.setInspectionType(inspectionType);
            inspectionForm.setFormCategory(formCategory);
            inspectionForm.setInspectionDate(inspectionDate);

            if(inspectionForm.getInspectionEquipments() == null)
                inspectionForm.setInspectionEquipments(new ArrayList<InspectionFormEquipment>());

            // The machine type always goes on the first equipment, which is created if the list is
            // empty.
            if(inspectionForm.getInspectionEquipments().size() == 0)
                inspectionForm.getInspectionEquipments().add(new InspectionFormEquipment());

            inspectionForm.getInspectionEquipments().get(0).setEquipmentCategory(machineType);

            String inspPostReq = new Gson().toJson(inspectionForm);

            InspectionFormsAsyncTaskPost insTask = new InspectionFormsAsyncTaskPost(MainActivity.getInstance(), inspPostReq);
            // The thread pool keeps this post from queuing behind tasks on the default serial
            // executor.
            insTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    private void updateAgcoFormsList(InspectionFormItem[] formItems) {
        try {
            String[] mFormsList = new String[formItems.length + 1];
            mFormsList[0]= "";
            String[] mFormCode = new String[formItems.length + 1];
            mFormCode[0] = "";

            for (int i = 0; i < formItems.length; i++) {
                // Nameless items keep their slot with an empty name and code, so positions stay
                // aligned.
                if(formItems[i].getFormName() != null){
                    mFormsList[i + 1] = formItems[i].getFormName();
                    mFormCode[i + 1] = formItems[i].getFormCode();
                }else{
                    mFormsList[i + 1] = "";
                    mFormCode[i + 1] = "";
                }
            }

            // A single form is shown without the leading empty entry
            if (formItems.length == 1) {
                // With a single form the blank entry is dropped, so position 0 is the form itself.
                // mFormCode still keeps its blank-first layout.
                mFormsList = new String[formItems.length];
                if (formItems[0].getFormName() != null) {
                    mFormsList[0] = formItems[0].getFormName();
                }else{
                    mFormsList[0] = "";
                }
            }

            ArrayAdapter<String> agcoFormNameAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, mFormsList);
            formNameSpinner.setAdapter(agcoFormNameAdapter);

            if (formItems.length == 1) {
                formNameSpinner.setSelection(0);

                if (formItems.length > 0){
                    layoutVersionNo.setVisibility(View.VISIBLE);
                    if ((formItems[0]).getVersionNumbers() != null && (formItems[0]).getVersionNumbers().size() > 0) {
                        int size = (formItems[0]).getVersionNumbers().size();
                        // This shows the last version listed, so ["1","2","3"] shows "3".
                        tvVersionNumberValue.setText((formItems[0]).getVersionNumbers().get(size - 1));
                    }
                } else {
                    layoutVersionNo.setVisibility(View.GONE);
                }

            } else {
                layoutVersionNo.setVisibility(View.GONE);
            }

            // If a stored form exists, this selects the position whose code matches its form code.
            // When several match, the last one wins.
            if(tempForm !=null && tempForm[0]!=null && tempForm[0].getFormInstance().getFormDefinition().getFormCode()!=null) {
                for (int i = 0; i<mFormsList.length; i ++){
                    if(mFormCode[i].equals(tempForm[0].getFormInstance().getFormDefinition().getFormCode())){
                        formNameSpinner.setSelection(i);
                    }
                }
            }
        } catch (Exception ex) {
            MizeUtil.showDialog(MainActivity.getInstance(), "Error in updating Forms");
        }
    }
}
