package com.selvimex.dywidgets;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen of one dynamic form record. The extras give the record (DOMAIN_OBJECT), its layout
 * (META_JSON: section groups of sections of fields), the record template (TEMPLATE_JSON_OBJ), the
 * styles (BRANDING_JSON), the header title (TITLE), and optionally MODE, ERR_MAP (field-keyed
 * messages) and CUR_SEL_IND (the section to open). A subclass may set any of these before calling
 * super.onCreate; what it set is kept.
 *
 * The status area holds the technician's rows (status and times: techStatusTxt, timeInfoTxt,
 * totalTimeTxt; clock buttons: clockInButton, clockOutButton, travelButton, breakButton; each also
 * with "Exp" in the expanded card) and the floating status menu (mz_status_fab_layout); at creation
 * showFabLayout and updateStatusCard set them up.
 *
 * The main container shows the status area and one row per visible section group; a row opens the
 * section pager (content_frame) at the group's first section. Back steps the pager back and, from
 * its first page, returns to the main container. Field widgets write into domObjJSonString and
 * call updateUI, which redraws what is shown from it.
 */
public class MZActivity extends MZBaseDyActivity {

    public Typeface typeFace;
    public TextView txtheader, textrecordid, text_cross_Image, img_circle_beside_status;
    TextView txtRecordStatus;
    /** The record status given to setRecordStatus ("" until then). */
    public String statusCode = "";

    public LinearLayout mzMainContainerLayout;
    public CoordinatorLayout mzcoordinatorLayout;
    public FrameLayout content_frame;
    public MZSectionPagerFragment fragPagerFrag;
    LinearLayout sectionGroupListLayout;

    public RelativeLayout statusFabLayout;
    public LinearLayout statusCardLayout, statusCardLayoutExp, statusClockLayout, statusClockLayoutExp;
    public LinearLayout clockLayout, clockLayoutExp, techStatusLayout, techStatusLayoutExp;
    public LinearLayout status_slider_icon_layout, status_slider_icon_layout_exp, statusIconLayout;

    public MZMetaSectionGroup[] sectionGrpArr;

    /** Hands a tapped form button (MZButton) to performButtonClick. */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performButtonClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (domObjJSonString == null) {
            domObjJSonString = intent.getStringExtra("DOMAIN_OBJECT");
        }
        if (summaryMetaObj == null && intent.getStringExtra("META_JSON") != null) {
            summaryMetaObj = new Gson().fromJson(intent.getStringExtra("META_JSON"), MZMetaSummary.class);
        }
        if (templateJSONObject == null && intent.getStringExtra("TEMPLATE_JSON_OBJ") != null) {
            try {
                templateJSONObject = new JSONObject(intent.getStringExtra("TEMPLATE_JSON_OBJ"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (componentStyle == null && intent.getStringExtra("BRANDING_JSON") != null) {
            componentStyle = new Gson().fromJson(intent.getStringExtra("BRANDING_JSON"), ComponentStyle.class);
        }
        if (intent.hasExtra("MODE")) {
            MODE = intent.getIntExtra("MODE", MODE);
        }
        if (intent.hasExtra("ERR_MAP")) {
            try {
                Map<String, AppMessage> errMap = new Gson().fromJson(intent.getStringExtra("ERR_MAP"),
                        new TypeToken<Map<String, AppMessage>>() {
                        }.getType());
                setErrorMsgMap(errMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (domObjJSonString == null) {
            domObjJSonString = "{}";
        }
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        sectionGrpArr = summaryMetaObj != null ? summaryMetaObj.getSectionGroups() : null;
        saveMetaForSections();

        try {
            typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        } catch (RuntimeException e) {
            typeFace = Typeface.DEFAULT;
        }
        setContentView(buildContentView());
        setUpActionBar();
        showFabLayout(statusFabLayout);
        updateStatusCard(statusCardLayout);
        loadSectionGroups();

        if (intent.hasExtra("CUR_SEL_IND") && sectionGrpArr != null) {
            openSections(intent.getIntExtra("CUR_SEL_IND", 0));
        }
    }

    /** The section pages read the layout of the record back under SB_NAME + "_META_JSON". */
    private void saveMetaForSections() {
        if (summaryMetaObj != null) {
            String metaJson = new Gson().toJson(summaryMetaObj);
            OfflineDataHelper dataHelper = new OfflineDataHelper();
            dataHelper.saveOrUpdateEntityToDB(this, SB_NAME + "_META_JSON", metaJson);
            if (dataHelper.getEntityFromDB(this, SB_NAME + "_META_JSON_UPDATED") == null) {
                dataHelper.saveOrUpdateEntityToDB(this, SB_NAME + "_META_JSON_UPDATED", metaJson);
            }
        }
    }

    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);

        ScrollView mainScroll = new ScrollView(this);
        mzMainContainerLayout = new LinearLayout(this);
        mzMainContainerLayout.setOrientation(LinearLayout.VERTICAL);
        mainScroll.addView(mzMainContainerLayout);
        root.addView(mainScroll, matchParent());

        statusIconLayout = addSection(mzMainContainerLayout, View.GONE);
        img_circle_beside_status = new TextView(this);
        img_circle_beside_status.setText("\u25CF");
        statusIconLayout.addView(img_circle_beside_status);
        txtRecordStatus = new TextView(this);
        statusIconLayout.addView(txtRecordStatus);
        statusCardLayout = addSection(mzMainContainerLayout, View.VISIBLE);
        statusCardLayoutExp = addSection(mzMainContainerLayout, View.GONE);
        status_slider_icon_layout = addSection(mzMainContainerLayout, View.GONE);
        status_slider_icon_layout_exp = addSection(mzMainContainerLayout, View.GONE);
        statusClockLayout = addSection(mzMainContainerLayout, View.GONE);
        statusClockLayoutExp = addSection(mzMainContainerLayout, View.GONE);
        clockLayout = addSection(mzMainContainerLayout, View.GONE);
        clockLayoutExp = addSection(mzMainContainerLayout, View.GONE);
        techStatusLayout = addSection(mzMainContainerLayout, View.GONE);
        techStatusLayoutExp = addSection(mzMainContainerLayout, View.GONE);
        sectionGroupListLayout = addSection(mzMainContainerLayout, View.VISIBLE);
        // the technician's rows: status and times, the clock buttons (each also in the expanded card)
        addTexts(statusClockLayout, R.id.techStatusTxt, "", R.id.timeInfoTxt, getString(R.string.tech_time_history), R.id.totalTimeTxt, "");
        addTexts(statusClockLayoutExp, R.id.techStatusTxtExp, "", R.id.timeInfoTxtExp, getString(R.string.tech_time_history), R.id.totalTimeTxtExp, "");
        addTexts(clockLayout, R.id.clockInButton, getString(R.string.fab_clock_in), R.id.clockOutButton, getString(R.string.fab_clock_out),
                R.id.travelButton, getString(R.string.fab_travel), R.id.breakButton, getString(R.string.fab_break));
        addTexts(clockLayoutExp, R.id.clockInButtonExp, getString(R.string.fab_clock_in), R.id.clockOutButtonExp, getString(R.string.fab_clock_out),
                R.id.travelButtonExp, getString(R.string.fab_travel), R.id.breakButtonExp, getString(R.string.fab_break));

        mzcoordinatorLayout = new CoordinatorLayout(this);
        mzcoordinatorLayout.setVisibility(View.GONE);
        content_frame = new FrameLayout(this);
        content_frame.setId(R.id.content_frame);
        content_frame.setVisibility(View.GONE);
        mzcoordinatorLayout.addView(content_frame, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mzcoordinatorLayout, matchParent());

        statusFabLayout = new RelativeLayout(this);
        statusFabLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        root.addView(statusFabLayout, fabParams);
        getLayoutInflater().inflate(R.layout.mz_status_fab_layout, statusFabLayout);
        return root;
    }

    /** A row of texts: pairs of view id and text. */
    private void addTexts(LinearLayout row, Object... idsAndTexts) {
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            TextView text = new TextView(this);
            text.setId((Integer) idsAndTexts[i]);
            text.setText((String) idsAndTexts[i + 1]);
            text.setPadding(16, 16, 16, 16);
            row.addView(text);
        }
    }

    private LinearLayout addSection(LinearLayout parent, int visibility) {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setVisibility(visibility);
        parent.addView(section, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return section;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A header with a close icon, the title (TITLE extra) and the record id. Subclasses put their
     * own header in place.
     */
    public void setUpActionBar() {
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        text_cross_Image = new TextView(this);
        text_cross_Image.setTypeface(typeFace);
        text_cross_Image.setText("\u2715");
        text_cross_Image.setPadding(8, 0, 24, 0);
        text_cross_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.addView(text_cross_Image);
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        txtheader = new TextView(this);
        txtheader.setText(getIntent().getStringExtra("TITLE") != null ? getIntent().getStringExtra("TITLE") : " ");
        titles.addView(txtheader);
        textrecordid = new TextView(this);
        titles.addView(textrecordid);
        header.addView(titles);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(header, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        } else {
            mzMainContainerLayout.addView(header, 0);
        }
    }

    /** One row per section group that is not hidden; a tap opens the group's first section. */
    public void loadSectionGroups() {
        sectionGroupListLayout.removeAllViews();
        if (sectionGrpArr == null) {
            return;
        }
        for (int i = 0; i < sectionGrpArr.length; i++) {
            MZMetaSectionGroup group = sectionGrpArr[i];
            if (group == null || isHidden(group)) {
                continue;
            }
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(group.getLabel() != null && group.getLabel().getIntl() != null
                    ? MZDomainUtils.getDispValue(group.getLabel().getIntl(), 0) : group.getAlias());
            final int groupIndex = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSections(firstSectionIndex(groupIndex));
                }
            });
            sectionGroupListLayout.addView(row);
        }
    }

    private static boolean isHidden(MZMetaSectionGroup group) {
        String hidden = group.getAttrs() == null ? null : MZDomainUtils.getValueFrmAttrs("hidden", group.getAttrs());
        return hidden != null && hidden.equalsIgnoreCase("Y");
    }

    /** The pager page of the group's first section: the sections of the groups before it. */
    int firstSectionIndex(int groupIndex) {
        int index = 0;
        for (int i = 0; i < groupIndex && i < sectionGrpArr.length; i++) {
            if (sectionGrpArr[i] != null && !isHidden(sectionGrpArr[i]) && sectionGrpArr[i].getSections() != null) {
                index += sectionGrpArr[i].getSections().size();
            }
        }
        return index;
    }

    /** Shows the section pager at the given page in place of the main container. */
    public void openSections(int sectionIndex) {
        curSecIndex = sectionIndex;
        fragPagerFrag = MZSectionPagerFragment.newInstance(sectionGrpArr, sectionIndex);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragPagerFrag)
                .commitAllowingStateLoss();
        mzMainContainerLayout.setVisibility(View.GONE);
        mzcoordinatorLayout.setVisibility(View.VISIBLE);
        content_frame.setVisibility(View.VISIBLE);
        changeActionBar(1);
    }

    @Override
    public void onBackPressed() {
        if (content_frame != null && content_frame.getVisibility() == View.VISIBLE) {
            if (fragPagerFrag == null || !fragPagerFrag.moveToPreviousScreen()) {
                mzMainContainerLayout.setVisibility(View.VISIBLE);
                mzcoordinatorLayout.setVisibility(View.GONE);
                content_frame.setVisibility(View.GONE);
                changeActionBar(0);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 0: the main header (TITLE extra); any other state: the header names the open section
     * group's screen as "TITLE - Sections".
     */
    public void changeActionBar(int state) {
        if (txtheader == null) {
            return;
        }
        String title = getIntent().getStringExtra("TITLE") != null ? getIntent().getStringExtra("TITLE") : " ";
        txtheader.setText(state == 0 ? title : title + " - Sections");
    }

    /** The open section page, or the last one opened when the pager is not shown. */
    public int getCurSelectedItem() {
        if (fragPagerFrag != null && content_frame != null && content_frame.getVisibility() == View.VISIBLE) {
            curSecIndex = fragPagerFrag.getCurrentItem();
        }
        return curSecIndex;
    }

    public void setRecordId(String recordId) {
        if (textrecordid != null) {
            textrecordid.setText(recordId);
        }
    }

    public void setRecordStatus(String status) {
        statusCode = status == null ? "" : status;
        if (txtRecordStatus != null) {
            txtRecordStatus.setText(statusCode);
        }
        if (statusCardLayout != null) {
            updateStatusCard(statusCardLayout);
        }
    }

    /** Shows or hides the status information. */
    public void toggleStatusCard(LinearLayout infoLayout) {
        infoLayout.setVisibility(infoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Fills the status information with the record's status. */
    public void updateStatusCard(LinearLayout inFoLayout) {
        inFoLayout.removeAllViews();
        TextView status = new TextView(this);
        status.setText(statusCode);
        inFoLayout.addView(status);
    }

    /** Shows or hides the floating status actions. */
    public void showFabLayout(RelativeLayout inFoFabLayout) {
        inFoFabLayout.setVisibility(inFoFabLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes the record as edited and shows it. A subclass sends it to its server first.
     */
    public void sendAndSaveInfo(final String inDomObjJSonString) {
        domObjJSonString = inDomObjJSonString;
        updateUI();
    }

    /** A tapped form button; a subclass acts on the button's action tags. */
    public void performButtonClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Redraws what is shown from the current record. */
    @Override
    public void updateUI() {
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        loadSectionGroups();
        if (fragPagerFrag != null && content_frame != null && content_frame.getVisibility() == View.VISIBLE) {
            fragPagerFrag.reload(sectionGrpArr, domObjJSonString);
        }
    }

    @Override
    public void refreshOnlyUI(String domObjJSonString, MZMetaSummary summaryMetaObj, int curSecIndex) {
        this.domObjJSonString = domObjJSonString;
        if (summaryMetaObj != null) {
            this.summaryMetaObj = summaryMetaObj;
            this.sectionGrpArr = summaryMetaObj.getSectionGroups();
        }
        this.curSecIndex = curSecIndex;
        updateUI();
        if (fragPagerFrag != null && content_frame != null && content_frame.getVisibility() == View.VISIBLE) {
            fragPagerFrag.setCurrentItem(curSecIndex);
        }
    }

    /** Keeps the new layout for the section pages and later screens, then shows it. */
    @Override
    public void updateAndReloadUI(String domObjJSonStringToUpdate, MZMetaSummary summaryMetaObjToUpdate, int secIndexToUpdate) {
        if (summaryMetaObjToUpdate != null) {
            String metaJson = new Gson().toJson(summaryMetaObjToUpdate);
            OfflineDataHelper dataHelper = new OfflineDataHelper();
            dataHelper.saveOrUpdateEntityToDB(this, SB_NAME + "_META_JSON", metaJson);
            dataHelper.saveOrUpdateEntityToDB(this, SB_NAME + "_META_JSON_UPDATED", metaJson);
        }
        refreshOnlyUI(domObjJSonStringToUpdate, summaryMetaObjToUpdate, secIndexToUpdate);
    }
}
