/*
 * onCreate gathers its state before drawing. The section groups and the record come from the
 * MZDataController singleton; the record falls back to the DOMAIN_OBJECT extra and then to "{}".
 * The record is then parsed both as a ServiceEntity and into domUtils. The screen is a title above
 * content_frame, which holds a MZSectionPagerFragment opened at startPage. Edits come in through
 * sendAndSaveInfo and updateUI. Layout changes come in through updateAndReloadUI, which also
 * stores the new groups in the controller.
 */
package com.selvimex.dywidgets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the sections of a service entity (order or quote) page by page. The opening screen hands
 * over the section groups and the record through MZDataController; the extras give MODE, the page
 * to open (CUR_SEL_IND, or GROUP_POS and CHILD_POS), ERR_MAP and TITLE. Leaving the first page
 * hands the edited record back through MZDataController with RESULT_OK.
 */
public class MZActivity_Edit_SO extends MZBaseDyActivity {

    /**
     * onCreate and sendAndSaveInfo parse this from domObjJSonString; refreshOnlyUI and
     * updateAndReloadUI change the string without parsing it again.
     */
    public ServiceEntity serviceOrder;
    /**
     * Stays null when the controller holds no groups; the pager fragment is then given null.
     */
    public MZMetaSectionGroup[] sectionGrpArr;
    public MZSectionPagerFragment fragPagerFrag;
    public TextView txtheader;

    /** Hands a tapped form button (MZButton) to performButtonClick. */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performButtonClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        MZDataController dataController = MZDataController.getInstance();
        // The controller keeps the groups as JSON text, so they are parsed into an array here;
        // updateAndReloadUI writes them back in the same form.
        if (dataController.getSectionGroupArr() != null) {
            sectionGrpArr = new Gson().fromJson(dataController.getSectionGroupArr(), MZMetaSectionGroup[].class);
        }
        // The controller's copy wins over the DOMAIN_OBJECT extra, and "{}" below makes sure the
        // Gson and MZDomainUtils calls get a string.
        domObjJSonString = dataController.getDomObjJSonString();
        if (domObjJSonString == null) {
            domObjJSonString = intent.getStringExtra("DOMAIN_OBJECT");
        }
        if (domObjJSonString == null) {
            domObjJSonString = "{}";
        }
        serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        // Only an extra that is present replaces MODE; without it, MODE keeps its earlier value.
        if (intent.hasExtra("MODE")) {
            MODE = intent.getIntExtra("MODE", MODE);
        }
        if (intent.hasExtra("ERR_MAP")) {
            // A malformed ERR_MAP is only logged, and no messages are set from it.
            try {
                Map<String, AppMessage> errMap = new Gson().fromJson(intent.getStringExtra("ERR_MAP"),
                        new TypeToken<Map<String, AppMessage>>() {
                        }.getType());
                setErrorMsgMap(errMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        txtheader = new TextView(this);
        txtheader.setPadding(24, 16, 24, 16);
        txtheader.setText(intent.getStringExtra("TITLE") != null ? intent.getStringExtra("TITLE") : " ");
        root.addView(txtheader);
        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.content_frame);
        // Height 0 with weight 1 lets the frame take all the space left under the title.
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The page is computed before the fragment is made, because newInstance receives it as the
        // page to open.
        curSecIndex = startPage(intent);
        fragPagerFrag = MZSectionPagerFragment.newInstance(sectionGrpArr, curSecIndex);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // though the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragPagerFrag)
                .commitAllowingStateLoss();
    }

    /** CUR_SEL_IND, else the page of CHILD_POS in group GROUP_POS (sections of earlier groups first). */
    private int startPage(Intent intent) {
        if (intent.hasExtra("CUR_SEL_IND")) {
            // Negative values are raised to 0; a value past the last page is passed on unchanged.
            return Math.max(0, intent.getIntExtra("CUR_SEL_IND", 0));
        }
        int groupPos = intent.getIntExtra("GROUP_POS", 0);
        int childPos = intent.getIntExtra("CHILD_POS", 0);
        int page = 0;
        if (sectionGrpArr != null) {
            // Groups of 3 and 2 sections with GROUP_POS 1 and CHILD_POS 1 give page 3 + 1 = 4. A
            // null group or null section list counts as 0, and a GROUP_POS past the array stops at
            // its end.
            for (int i = 0; i < groupPos && i < sectionGrpArr.length; i++) {
                if (sectionGrpArr[i] != null && sectionGrpArr[i].getSections() != null) {
                    page += sectionGrpArr[i].getSections().size();
                }
            }
        }
        return page + Math.max(0, childPos);
    }

    /** The section page shown. */
    public int getCurSelectedItem() {
        // Reads the pager on each call so the index follows swipes; before the fragment exists,
        // the stored index is returned.
        if (fragPagerFrag != null) {
            curSecIndex = fragPagerFrag.getCurrentItem();
        }
        return curSecIndex;
    }

    /**
     * Field-keyed messages of a server answer (the later of two for one field wins); messages
     * without a field key are left out. Null for no list.
     */
    public Map<String, AppMessage> createErrorMsgMap(List<AppMessage> msgList) {
        if (msgList == null) {
            return null;
        }
        Map<String, AppMessage> errorMap = new HashMap<String, AppMessage>();
        for (AppMessage msg : msgList) {
            // Keys are trimmed, so " name" and "name" land on one entry; a null or empty key skips
            // the message.
            if (msg.getFieldKey() != null && !msg.getFieldKey().isEmpty()) {
                errorMap.put(msg.getFieldKey().trim(), msg);
            }
        }
        return errorMap;
    }

    /** Takes the record as edited; a subclass sends it to its server first. */
    public void sendAndSaveInfo(final String inDomObjJSonString) {
        domObjJSonString = inDomObjJSonString;
        // Parsed again so serviceOrder matches the new string before the pages are redrawn.
        serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
        updateUI();
    }

    /** A tapped form button; a subclass acts on the button's action tags. */
    public void performButtonClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // A true result means the pager stepped back a page, and the activity stays open.
        if (fragPagerFrag != null && fragPagerFrag.moveToPreviousScreen()) {
            return;
        }
        // The result carries no data; the record is left in MZDataController for the screen that
        // opened this one.
        MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Attachment results, including code 1009, reach the current attachments view only on
        // RESULT_OK. Lookup results and contact add or edit results are handed on whatever the
        // result code.
        if (requestCode == MZDynamicView.ATTACHMENT_VIEW_LOOKUP_REQ_CODE || requestCode == 1009) {
            if (resultCode == RESULT_OK && curAttachmentsView != null) {
                curAttachmentsView.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == MZDynamicView.LOOKUP_VIEW_LOOKUP_REQ_CODE) {
            if (curLookupView != null) {
                curLookupView.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == MZDynamicView.CONTACT_VIEW_LOOKUP_REQ_CODE) {
            if (resultCode == RESULT_OK && curContactView != null) {
                curContactView.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == MZDynamicView.CONTACT_VIEW_ADD_CODE || requestCode == MZDynamicView.CONTACT_VIEW_EDIT_CODE) {
            if (curContactView != null) {
                curContactView.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The base class still receives every result, including those handed on above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Redraws the pages from the current record. */
    @Override
    public void updateUI() {
        // domUtils is rebuilt first so the pages reload against the new record.
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        if (fragPagerFrag != null) {
            fragPagerFrag.reload(sectionGrpArr, domObjJSonString);
        }
    }

    @Override
    public void refreshOnlyUI(String domObjJSonString, MZMetaSummary summaryMetaObj, int curSecIndex) {
        this.domObjJSonString = domObjJSonString;
        if (summaryMetaObj != null) {
            this.summaryMetaObj = summaryMetaObj;
            // A null layout keeps the current groups; only the record and the page change.
            this.sectionGrpArr = summaryMetaObj.getSectionGroups();
        }
        this.curSecIndex = curSecIndex;
        updateUI();
        if (fragPagerFrag != null) {
            // Moves the pager to curSecIndex once the pages have been reloaded.
            fragPagerFrag.setCurrentItem(curSecIndex);
        }
    }

    @Override
    public void updateAndReloadUI(String domObjJSonStringToUpdate, MZMetaSummary summaryMetaObjToUpdate, int secIndexToUpdate) {
        if (summaryMetaObjToUpdate != null) {
            // Stores only the groups, as JSON, in the form onCreate reads, so a later screen of
            // this kind opens with the new layout.
            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(summaryMetaObjToUpdate.getSectionGroups()));
        }
        refreshOnlyUI(domObjJSonStringToUpdate, summaryMetaObjToUpdate, secIndexToUpdate);
    }
}
