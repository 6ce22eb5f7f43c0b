/*
 * Shows a help-and-about menu inside the main activity and sends each row to another screen, a
 * mail chooser or a web page. onCreateView binds the rows, sets their labels, attaches click
 * handlers and then applies branding. onResume runs after it and sets row visibility and titles
 * from feature flags each time the fragment comes back. The privacy and cookie rows can fetch
 * their page address through a background service before opening a web view. Release notes take
 * two calls: an attribute lookup for the Knowledge entity fills the shared result-attribute field,
 * then a search built from that field returns the note to open, while the quick start guide row
 * makes a single GET call whose first item is the page address.
 */
package com.selvimex.channelconnect.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.activity.SettingsActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZProfileListBrandProperties;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.locator.activity.LocatorHelpActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.syncengine.OfflineSyncIntentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is a LinearLayout holding an icon TextView drawn with the activity's icon typeface and
 * a label TextView. The fields below keep both halves so branding can style labels and icons
 * separately.
 */
public class HelpOptionsFragment extends Fragment implements Constants {
    /**
     * Label and icon views for each row. The *Img views display glyphs from the icon typeface set
     * in onCreateView, and onResume can swap the help glyph by text resource.
     */
    private TextView txtHelp,txtContactUs,txtAbout,txtEula,txtHelpImg, txtContactUsImg,txtAboutImg, txtEulaImg,
            txtPrivacyPolicyImg,txtSetting,txt_settings_img,txtPrivacyPolicy;
    /**
     * Divider lines between rows. onAttach and onResume hide or show the contact and EULA dividers
     * together with their rows.
     */
    private View viewContUs,viewEula,viewPrivacyPolicy;
    private LinearLayout layout_eula, layout_privacypolicy,layout_setting,
    layout_help,layout_contact_us,layout_about,layout_release_notes,layout_quick_start_guide;
    private TextView txtReleaseNotes, txt_release_notes_img;
    private TextView txtQuickStartGuide, txt_quick_start_guide_img;
    /**
     * Created lazily by getUrl on first use and reused on later calls. The ResultReceiver built in
     * getUrl dismisses it when the service answers.
     */
    ProgressDialog progressDialog;
    private LinearLayout layout_cookie_policy;
    private TextView txtCookiePolicy;
    private TextView txt_cookie_policy_img;

    /**
     * JSON keys for each entry of the resultDefn attributes array that getReleaseNotesContent
     * builds from releaseNotesResultAttr.
     */
    private final String NAME = "name";
    private final String TYPE = "type";
    private final String LABEL = "label";
    private final String HIDDEN = "hidden";
    private final String ACTIVE = "active";
    private final String SORTABLE = "sortable";
    private final String DISPLAYTYPE = "displayType";
    private final String SEARCHABLE = "searchable";
    private final String ALIGNMENT = "alignment";
    private final String LABELCODE = "labelCode";
    /**
     * Set by releaseNotesAttributesListener from the attribute lookup. Both this field and
     * releaseNotesResultAttr are reset to null when that lookup does not report SUCCESS.
     */
    List<SearchRequestAttribute> releaseNotesCriteriaAttr;
    /**
     * Result columns for the release notes search. getReleaseNotesContent turns each entry into
     * one resultDefn attribute object, and it sends an empty attributes array when this field is
     * null.
     */
    ResultAttribute[] releaseNotesResultAttr;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ChannelConnectActivity.getInstance().getSupportActionBar().removeAllTabs();
        ChannelConnectActivity.getInstance().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		if (AccessControlManager.getInstance().isFeatureIncluded(
				ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
			if (txtContactUs != null && viewContUs != null) {
				txtContactUs.setVisibility(View.GONE);
				viewContUs.setVisibility(View.GONE);

			}
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        // The activity's shared login button is hidden while this menu is showing.
        ChannelConnectActivity.button_login.setVisibility(View.GONE);
        if(AccessControlManager.getInstance().isFeatureIncluded(
                ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){

            layout_contact_us.setVisibility(View.VISIBLE);
            viewContUs.setVisibility(View.VISIBLE);

            // The help label and glyph change to the locator wording here, which matches the click
            // handler opening LocatorHelpActivity under the same flag.
            txtHelp.setText(R.string.Locator_Help);
            txtHelpImg.setText(R.string.compass3);

            if (AccessControlManager.getInstance().isFeatureIncluded(
                    ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                txtAbout.setText(R.string.about);
            }else
            {
                txtAbout.setText(R.string.About_Us);
            }
            layout_cookie_policy.setVisibility(View.GONE);
        }else{

            // Outside the first client flag the EULA row and its divider are hidden. The privacy
            // and cookie rows are shown only for the second client feature flag, and under that
            // flag both rows fetch their address through getUrl.
            layout_eula.setVisibility(View.GONE);

			if (AccessControlManager.getInstance().isFeatureIncluded(
					ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                layout_privacypolicy.setVisibility(View.VISIBLE);
                layout_cookie_policy.setVisibility(View.VISIBLE);
            }else {
                layout_privacypolicy.setVisibility(View.GONE);
                layout_cookie_policy.setVisibility(View.GONE);
            }
            viewEula.setVisibility(View.GONE);
            // The title is set only on this branch. Under the first client flag the activity keeps
            // the title it already had.
            ChannelConnectActivity.getInstance().setTitle(
                    LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),R.string.Label_About,R.string.help_nd_About));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.help_options_layout,
                container, false);

        txtHelp = (TextView) rootView.findViewById(R.id.txtHelp);
        txtReleaseNotes = (TextView) rootView.findViewById(R.id.txtReleaseNotes);
        txtQuickStartGuide = (TextView) rootView.findViewById(R.id.txtQuickStartGuide);
        txtHelpImg   = (TextView) rootView.findViewById(R.id.txt_help_img);
        txt_release_notes_img   = (TextView) rootView.findViewById(R.id.txt_release_notes_img);
        txt_quick_start_guide_img   = (TextView) rootView.findViewById(R.id.txt_quick_start_guide_img);
        // Glyph views take the activity's icon typeface so their text draws as icons. The quick
        // start guide icon gets the typeface here but later keeps its layout size.
        txtHelpImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        txt_release_notes_img.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        txt_quick_start_guide_img.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

        txtContactUs = (TextView) rootView.findViewById(R.id.txtContactUs);
        txtContactUsImg = (TextView) rootView.findViewById(R.id.txt_contactUs_img);
        txtContactUsImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        txtAbout = (TextView) rootView.findViewById(R.id.txtAbout);
        txtAboutImg = (TextView) rootView.findViewById(R.id.txt_about_img);
        txtAboutImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        txt_settings_img = (TextView) rootView.findViewById(R.id.txt_settings_img);
        txt_settings_img.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

        txtEula = (TextView) rootView.findViewById(R.id.txtEula);
        txtEulaImg = (TextView) rootView.findViewById(R.id.txt_eula_img);
        txtEulaImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        txtPrivacyPolicy = (TextView) rootView.findViewById(R.id.txtPrivacyPolicy);
        txtSetting = (TextView) rootView.findViewById(R.id.txtSetting);
        txtCookiePolicy  = (TextView) rootView.findViewById(R.id.txtCookiePolicy);

        txtPrivacyPolicyImg = (TextView) rootView.findViewById(R.id.txt_privacy_policy_img);
        txt_cookie_policy_img  = (TextView) rootView.findViewById(R.id.txt_cookie_policy_img);
        txtPrivacyPolicyImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        txt_cookie_policy_img.setTypeface(ChannelConnectActivity.getInstance().typeface_images);


        // Divider views are plain Views, so they need no cast. viewPrivacyPolicy is bound but its
        // visibility is not changed in this class.
        viewContUs = rootView.findViewById(R.id.viewContUs);
        viewEula = rootView.findViewById(R.id.view_line_eula);
        viewPrivacyPolicy = rootView.findViewById(R.id.view_line_privacy_policy);
        layout_eula = (LinearLayout) rootView.findViewById(R.id.layout_eula);
        layout_privacypolicy = (LinearLayout) rootView.findViewById(R.id.layout_privacy_policy);
        layout_cookie_policy = (LinearLayout) rootView.findViewById(R.id.layout_cookie_policy);
        layout_help = (LinearLayout) rootView.findViewById(R.id.layout_help);
        layout_contact_us = (LinearLayout) rootView.findViewById(R.id.layout_contact_us);
        layout_about = (LinearLayout) rootView.findViewById(R.id.layout_about);
        layout_setting = (LinearLayout) rootView.findViewById(R.id.layout_setting);
        layout_release_notes = (LinearLayout) rootView.findViewById(R.id.layout_release_notes);
        layout_quick_start_guide = (LinearLayout) rootView.findViewById(R.id.layout_quick_start_guide);


        // Hidden when the profile-contact hiding feature is included. onResume runs later and can
        // still show this row under the first client flag.
        if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_USERPROFILE_CONTACTUS")){
            layout_contact_us.setVisibility(View.GONE);
        }else{
            layout_contact_us.setVisibility(View.VISIBLE);
        }
        // Release notes are shown only when enabled in the client properties
        JSONObject properties = CommonUtilities.getInstance().getAppProperties(getActivity());
        if (properties != null) {
            // The row can appear only when access to R2R_RETRIEVE is denied and the client
            // property for the release notes popup equals Yes in any letter case, for example yes
            // or YES. Allowed access, a null flag or any other value hides the row.
            boolean accessReleseNotesCustmize = AccessControlManager.getInstance().isAccessAllowed(getActivity(), "R2R_RETRIEVE",null,null);
            if(!accessReleseNotesCustmize) {
                AppProperties appProperties = new Gson().fromJson(properties.toString(), AppProperties.class);
                if (appProperties != null && appProperties.getClientProperties() != null
                        && appProperties.getClientProperties().getEnableReleaseNotesPopup()!=null && appProperties.getClientProperties().getEnableReleaseNotesPopup().equalsIgnoreCase("Yes")){
                    layout_release_notes.setVisibility(View.VISIBLE);
                }else{
                    layout_release_notes.setVisibility(View.GONE);
                }
            }else{
                layout_release_notes.setVisibility(View.GONE);
            }
        }else{
            layout_release_notes.setVisibility(View.GONE);
        }

        // Must run after the label views are bound, since it writes into txtHelp, txtContactUs and
        // the other label fields directly.
        displayLocaleLabels();

        layout_help.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
					Intent intent = new Intent(
							ChannelConnectActivity.getInstance(),
							LocatorHelpActivity.class);
					startActivity(intent);
				}else{
                Intent intent = new Intent(getActivity(),
                        ProfileNewActivity.class);
                intent.putExtra("profile_key","Help");
                startActivity(intent);
			       }
            }
        });

        layout_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(
							Intent.EXTRA_EMAIL,
							new String[] { ChannelConnectActivity
									.getInstance().getResources()
									.getString(R.string.contactUs_emailId) });
					try {
						startActivity(Intent.createChooser(intent, "Send mail..."));
					} catch (ActivityNotFoundException ex) {

					}
				}else{
                ChannelConnectActivity.getInstance()
                        .moveToFragment(ChannelConnectActivity.getInstance().getContactUsFragment());
			      }
            }
        });

        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ProfileNewActivity.class);
                intent.putExtra("profile_key","About");
                startActivity(intent);
            }
        });

        layout_eula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                // CONTENT_TYPE pdf is set only for the EULA; the other web view launches in this
                // class pass no content type.
                intent.putExtra("ACCESS_URL", "https://docs.example/public/EULA.pdf");
                intent.putExtra("CONTENT_TYPE", "pdf");
                intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources().getString(R.string.eula_label_full));
                intent.putExtra("IS_FAVORITE_REQUIRED", true);
                startActivity(intent);
            }
        });

        layout_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (AccessControlManager.getInstance().isFeatureIncluded(
						ChannelConnectActivity.getInstance(),
						"FEATURE_AGCO_CLIENT")) {
                    getUrl(ChannelConnectActivity.getInstance().getResources().getString(R.string.privacy_policy));
                }else {
                    Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                    intent.putExtra("ACCESS_URL", "http://www.privacy.example/privacy.aspx");
                    intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources().getString(R.string.privacy_policy));
                    intent.putExtra("IS_FAVORITE_REQUIRED", true);
                    startActivity(intent);
                }
			  }
        });

        layout_cookie_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (AccessControlManager.getInstance().isFeatureIncluded(
						ChannelConnectActivity.getInstance(),
						"FEATURE_AGCO_CLIENT")) {
                    getUrl(ChannelConnectActivity.getInstance().getResources().getString(R.string.label_cookie_policy));
				} else {
                    Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                    intent.putExtra("ACCESS_URL", "http://www.privacy.example/privacy.aspx");
                    intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources().getString(R.string.privacy_policy));
                    intent.putExtra("IS_FAVORITE_REQUIRED", true);
                    startActivity(intent);
                }
			  }
        });

        layout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(),
                        SettingsActivity.class);
                ChannelConnectActivity.getInstance().startActivity(intent);
            }
        });

        // Release Notes implementation

        layout_release_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Attributes attributes = new Attributes(releaseNotesAttributesListener);
                Bundle bundle  = new Bundle();
                bundle.putString("entityName","Knowledge");
                attributes.getAttributes(getActivity(),bundle);
            }
        });
        layout_quick_start_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getQuickStartGuide();
            }
        });
        // The brand object must be loaded before applyBranding reads it. Otherwise the default
        // object from the field initializer would be used.
        initBrandPropertiesObject();
        applyBranding(rootView);
        return rootView;
    }
    /**
     * Shows the loading dialog, then asks OfflineSyncIntentService for the page address with a GET
     * and receives the answer through a ResultReceiver. The label must equal, ignoring case,
     * either the cookie-policy or the privacy-policy string. For example, the cookie label selects
     * cookie_policy_info from channelconnect_services.properties. The same label is passed on to
     * loadURl to choose the title. Exceptions raised while preparing are printed and swallowed.
     */
    private void getUrl(final String  labelName) {

        try {
            if(progressDialog==null)
            {
                progressDialog = new ProgressDialog(
                        ChannelConnectActivity.getInstance());
            }

            String  localised_loadingplswait_text = LocalizationCommonMessages
                    .getInstance().getLocalised_loadingplswait_text();

            // A null localized loading text falls back to the msg_loading resource.
            if (null == localised_loadingplswait_text) {
                progressDialog.setMessage(getString(R.string.msg_loading));
            } else {
                progressDialog.setMessage(localised_loadingplswait_text);
            }
            progressDialog.show();
           // Handler() binds to the calling thread's looper, which is the UI thread when this is
           // called from a click, so onReceiveResult runs there and can close the dialog and start
           // activities.
           ResultReceiver myResultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Dismissed before parsing, so the dialog closes even when the reply is empty
                    // or is not valid JSON.
                    progressDialog.dismiss();
                    if (resultData != null) {
                        // The reply must carry a JSON string under intent_service_result with an
                        // items array. Only the first element is used: if items holds two strings,
                        // only the first is opened.
                        String result = resultData.getString("intent_service_result");
                        JSONObject jsonObject = null;
                        try {
                            if (result != null) {
                                jsonObject = new JSONObject(result);
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    String url = jsonArray.getString(0);
                                    loadURl(url,labelName);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
         // Stays null for any label other than the two policy strings, and in that case no service
         // call is made.
         String url = null;
            if(labelName!=null){
                if(labelName.equalsIgnoreCase(ChannelConnectActivity.getInstance().getResources().getString(R.string.label_cookie_policy))){
                    url = CommonUtilities.getURLFromProperties("channelconnect_services.properties",
                            "cookie_policy_info",ChannelConnectActivity.getInstance());

                }else if(labelName.equalsIgnoreCase(ChannelConnectActivity.getInstance().getResources().getString(R.string.privacy_policy))){
                    url = CommonUtilities.getURLFromProperties("channelconnect_services.properties",
                            "privacy_policy_info",ChannelConnectActivity.getInstance());
                }
            }if(url!=null) {
                // The request bundle carries the address, the GET type, a false save_to_realm flag
                // and the receiver that the service reports back through.
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), OfflineSyncIntentService.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                bundle.putString("ServiceRequestType", "GET");
                bundle.putBoolean("save_to_realm", false);
                bundle.putParcelable("intent_service_listener", myResultReceiver);
                intent.putExtras(bundle);
                ChannelConnectActivity.getInstance().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the fetched address in the web view and ignores null or empty addresses. The title is
     * the localized privacy or cookie label when labelName matches one of those strings; for any
     * other label no title extra is set.
     */
    private void loadURl(String url, String labelName) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
            intent.putExtra("ACCESS_URL", url);
            if(labelName!=null && labelName.equalsIgnoreCase(ChannelConnectActivity.getInstance().getResources().getString(R.string.privacy_policy))) {
                intent.putExtra("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                        R.string.locale_label_privacy_policy, R.string.label_privacy_policy));
            }else if(labelName!=null && labelName.equalsIgnoreCase(ChannelConnectActivity.getInstance().getResources().getString(R.string.label_cookie_policy))){
                intent.putExtra("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                        R.string.locale_label_cookie_policy, R.string.label_cookie_policy));
            }
            intent.putExtra("IS_FAVORITE_REQUIRED", true);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Public and preset to a default object. initBrandPropertiesObject replaces it with the brand
     * manager's copy when one exists.
     */
    public MZProfileListBrandProperties mzProfileListBrandProperties = new MZProfileListBrandProperties();
    /**
     * Looks up branding by the fully qualified class name and casts the result. A null answer is
     * replaced by a fresh default object, so applyBranding never reads from a null reference.
     */
    private void initBrandPropertiesObject(){
        mzProfileListBrandProperties = (MZProfileListBrandProperties)ChannelConnectActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZProfileListBrandProperties");
        if(mzProfileListBrandProperties==null){
            mzProfileListBrandProperties = new MZProfileListBrandProperties();
        }
    }
    /**
     * Colours go through Color.parseColor, which throws IllegalArgumentException on strings it
     * cannot read, and sizes go through Float.parseFloat, which throws NumberFormatException.
     * Brand values must therefore be well-formed, for example a #RRGGBB colour and a plain number
     * such as 14. Font size applies to every label and to most icons, but the quick start guide
     * icon keeps its layout size.
     */
    public void applyBranding(View view) {
        if(mzProfileListBrandProperties!=null) {
            if (mzProfileListBrandProperties.getLabelFontColor() != null) {
                txtHelp.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtReleaseNotes.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtQuickStartGuide.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtContactUs.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtAbout.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtEula.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtPrivacyPolicy.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtCookiePolicy.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
                txtSetting.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));


            }
            if (mzProfileListBrandProperties.getLabelFontSize() != null) {
                txtHelp.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtReleaseNotes.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtQuickStartGuide.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtContactUs.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtAbout.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtEula.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtPrivacyPolicy.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtCookiePolicy.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtSetting.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));

                txtHelpImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txt_release_notes_img.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));

                txtEulaImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtPrivacyPolicyImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtContactUsImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txtAboutImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txt_settings_img.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
                txt_cookie_policy_img.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));

            }

            // BrandingHelper replaces the glyphs for the EULA, help, privacy, contact and about
            // icons only when a non-empty name is given. The release notes, cookie, settings and
            // quick start guide icons keep their layout glyphs.
            if(mzProfileListBrandProperties.getFontImgNameEula()!=null && !mzProfileListBrandProperties.getFontImgNameEula().equals("")) {

                BrandingHelper.getInstance().changeBrandIcon(txtEulaImg, mzProfileListBrandProperties.getFontImgNameEula()
                        , ChannelConnectActivity.getInstance());
            }
            if(mzProfileListBrandProperties.getFontImgNameHelp()!=null && !mzProfileListBrandProperties.getFontImgNameHelp().equals("")){

                BrandingHelper.getInstance().changeBrandIcon(txtHelpImg,mzProfileListBrandProperties.getFontImgNameHelp()
                        ,ChannelConnectActivity.getInstance());
            }
            if(mzProfileListBrandProperties.getFontImgNamePrivacyPolicy()!=null && !mzProfileListBrandProperties.getFontImgNamePrivacyPolicy().equals("")){

                BrandingHelper.getInstance().changeBrandIcon(txtPrivacyPolicyImg,mzProfileListBrandProperties.getFontImgNamePrivacyPolicy()
                        ,ChannelConnectActivity.getInstance());
            }

            if(mzProfileListBrandProperties.getFontImgNameContactUs()!=null && !mzProfileListBrandProperties.getFontImgNameContactUs().equals("")){

                BrandingHelper.getInstance().changeBrandIcon(txtContactUsImg,mzProfileListBrandProperties.getFontImgNameContactUs()
                        ,ChannelConnectActivity.getInstance());
            }
            if(mzProfileListBrandProperties.getFontImgNameAbout()!=null && !mzProfileListBrandProperties.getFontImgNameAbout().equals("")){

                BrandingHelper.getInstance().changeBrandIcon(txtAboutImg,mzProfileListBrandProperties.getFontImgNameAbout()
                        ,ChannelConnectActivity.getInstance());
            }
            if(mzProfileListBrandProperties.getFontImgColorEula()!=null && !mzProfileListBrandProperties.getFontImgColorEula().equals("")){
                txtEulaImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorEula()));
            }
            if(mzProfileListBrandProperties.getFontImgColorPrivacyPolicy()!=null && !mzProfileListBrandProperties.getFontImgColorPrivacyPolicy().equals("")){
                txtPrivacyPolicyImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorPrivacyPolicy()));
            }
            // The cookie icon shares the privacy-policy icon colour.
            if(mzProfileListBrandProperties.getFontImgColorPrivacyPolicy()!=null && !mzProfileListBrandProperties.getFontImgColorPrivacyPolicy().equals("")){
                txt_cookie_policy_img.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorPrivacyPolicy()));
            }
            if(mzProfileListBrandProperties.getFontImgColorHelp()!=null && !mzProfileListBrandProperties.getFontImgColorHelp().equals("")){
                txtHelpImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorHelp()));
            }

            // The release notes icon shares the help icon colour.
            if(mzProfileListBrandProperties.getFontImgColorHelp()!=null && !mzProfileListBrandProperties.getFontImgColorHelp().equals("")){
                txt_release_notes_img.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorHelp()));
            }
            // The settings icon shares the about icon colour.
            if(mzProfileListBrandProperties.getFontImgColorAbout()!=null && !mzProfileListBrandProperties.getFontImgColorAbout().equals("")){
                txtAboutImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorAbout()));
                txt_settings_img.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorAbout()));
            }
            if(mzProfileListBrandProperties.getFontImgColorContactUs()!=null && !mzProfileListBrandProperties.getFontImgColorContactUs().equals("")){
                txtContactUsImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorContactUs()));
            }
        }

    }
    /**
     * The help, contact and about labels change only when getLabelDisplayValue returns non-null
     * for their label code; otherwise the layout text stays. The remaining labels are always set
     * through getLocaleString with a label-code resource and a second string resource. Two helpers
     * share the simple name LocalizationHelper, so the first group is written fully qualified.
     */
    private void displayLocaleLabels() {
        //do Locale string translation
        if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(this.getResources().getString(R.string.Label_Help))!=null){
            txtHelp.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Help)));
        }
        if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(this.getResources().getString(R.string.Label_ContactUs))!=null){
            txtContactUs.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_ContactUs)));
        }
        if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(this.getResources().getString(R.string.LOCALE_LABEL_ABOUT))!=null){
            txtAbout.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getActivity().getResources().getString(R.string.LOCALE_LABEL_ABOUT)));
        }

        txtCookiePolicy.setText(LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                R.string.locale_label_cookie_policy, R.string.label_cookie_policy));

        txtPrivacyPolicy.setText(LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                R.string.locale_label_privacy_policy, R.string.label_privacy_policy));
        txtSetting.setText(LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),R.string.Label_Settings,R.string.label_settings));
        txtReleaseNotes.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),R.string.label_code_release_notes ,R.string.release_notes));
        txtQuickStartGuide.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),R.string.label_code_quick_start_guide,R.string.label_quick_start_guide));
    }

    /**
     * Handles the attribute lookup for release notes. On SUCCESS it reads the first item and takes
     * result attributes from the first source present: the search entity definition (explicit
     * attributes, otherwise its parsed result definition), then the item's non-empty result
     * attributes, then the item's parsed result definition. Every path that finds a source calls
     * getReleaseNotesContent, and if none applies no search is made.
     */
    AttributesListener releaseNotesAttributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if(mizeResponse!=null) {
                if(mizeResponse.getItems()!=null){
                    // Items are serialized back to JSON so Gson can bind them again as a
                    // SavedSearchDetailItem array.
                    String json = new Gson().toJson(mizeResponse.getItems());
                    if(mizeResponse.getMeta()!=null && mizeResponse.getMeta().getStatus()!=null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        SavedSearchDetailItem[] list  = new Gson().fromJson(json, SavedSearchDetailItem[].class);
                        // A SUCCESS response without any item leaves nothing to read, so no
                        // release notes search is made.
                        if(list == null || list.length == 0) {
                            return;
                        }
                        SearchEntityDefn entityDefination = list[0].getSearchEntityDefn();
                        if( entityDefination != null) {
                            // Criteria attributes are taken only from the entity definition, and a
                            // null list leaves the previous value in place.
                            if(entityDefination.getCriteriaAttributes()!=null) {
                                releaseNotesCriteriaAttr = entityDefination.getCriteriaAttributes();
                            }
                            if (entityDefination.getResultAttributes() == null) {
                                // With no explicit result attributes, the resultDefn string is
                                // parsed as a ResultDefinition. The search still runs if that
                                // parse gives null, using whatever releaseNotesResultAttr already
                                // held.
                                ResultDefinition resultDefinition = new Gson().fromJson( entityDefination.getResultDefn(),ResultDefinition.class);
                                if(resultDefinition!=null) {
                                    releaseNotesResultAttr = resultDefinition.getAttributes();
                                }
                                getReleaseNotesContent();
                            } else {
                                releaseNotesResultAttr=  entityDefination.getResultAttributes();
                                getReleaseNotesContent();
                            }
                        }else if(list[0].getResultAttributes()!=null && list[0].getResultAttributes().length>0){
                            releaseNotesResultAttr = list[0].getResultAttributes();
                            getReleaseNotesContent();
                        }else if(list[0].getResultDefn()!=null){
                            ResultDefinition resultDefinition = new Gson().fromJson( list[0].getResultDefn(),ResultDefinition.class);
                            if(resultDefinition!=null) {
                                releaseNotesResultAttr = resultDefinition.getAttributes();
                            }
                            getReleaseNotesContent();
                        }
                    }else{
                        // A lookup without SUCCESS clears both fields so a later search does not
                        // reuse attributes from an earlier answer.
                        releaseNotesResultAttr = null;
                        releaseNotesCriteriaAttr = null;
                    }
                }
            }
        }
    };

    /**
     * Builds and posts the Knowledge search. For example, with release number R and locale id L
     * the attributes array is [{R, EQ, partNumbers}, {RN, IN, documentTypes}, {L, IN,
     * locale_numbers}]. With neither a release number nor a locale, only the documentTypes entry
     * remains. The response reaches handleReleaseNotes only when the status is SUCCESS and items
     * is non-null.
     */
    private void getReleaseNotesContent(){
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if(mizeResponse!=null && mizeResponse.getMeta()!=null && mizeResponse.getMeta().getStatus()!=null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if(mizeResponse.getItems()!=null){
                        String json = new Gson().toJson(mizeResponse.getItems());
                        handleReleaseNotes(json);
                    }
                }
            }
        };
        try {
            JSONObject postData = new JSONObject();
            // Filters are added to jsonArray in a fixed order, and partObject is added only when
            // the client properties carry a release number.
            JSONArray jsonArray = new JSONArray();
            JSONObject partObject = new JSONObject();
            JSONObject properties = CommonUtilities.getInstance().getAppProperties(getActivity());
            if (properties != null) {
                AppProperties appProperties = new Gson().fromJson(properties.toString(), AppProperties.class);
                if(appProperties!=null) {
                    if (appProperties.getClientProperties() != null) {
                        if (appProperties.getClientProperties().getReleaseNumber() != null) {
                                partObject.put("value", appProperties.getClientProperties().getReleaseNumber());
                                partObject.put("condition", "EQ");
                                partObject.put("name", "partNumbers");
                                jsonArray.put(partObject);
                        }
                    }
                }
            }

            JSONObject typeObject = new JSONObject();
            // The document-type filter is always present, so every search is limited to type RN.
            typeObject.put("value", "RN");
            typeObject.put("condition", "IN");
            typeObject.put("name", "documentTypes");
            jsonArray.put(typeObject);

            //Language based filtering
            UserSessionInfo userProfileInfo = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
            if(userProfileInfo!=null){
                // The locale filter is added only when the session, its transient locale and that
                // locale's id are all non-null.
                if(userProfileInfo.getTransientLocale()!=null){
                    if(userProfileInfo.getTransientLocale().getId()!=null){
                        JSONObject localObject = new JSONObject();
                        localObject.put("value", userProfileInfo.getTransientLocale().getId());
                        localObject.put("condition", "IN");
                        localObject.put("name", "locale_numbers");
                        jsonArray.put(localObject);
                    }
                }
            }

            JSONObject resultDefn = new JSONObject();
            JSONArray resultDefinationArray = new JSONArray();

            // A JSONException partway through keeps the entries already added, and the request
            // still goes out with that shorter column list.
            try {
                if(releaseNotesResultAttr!=null){
                    for(int i = 0; i<releaseNotesResultAttr.length;i++){
                        JSONObject jsonobject = new JSONObject();
                        jsonobject.put(NAME, releaseNotesResultAttr[i].getName());
                        jsonobject.put(TYPE, releaseNotesResultAttr[i].getType());
                        jsonobject.put(LABEL, releaseNotesResultAttr[i].getLabel());
                        jsonobject.put(HIDDEN, releaseNotesResultAttr[i].getHidden());
                        jsonobject.put(ACTIVE, releaseNotesResultAttr[i].getActive());
                        jsonobject.put(ALIGNMENT, releaseNotesResultAttr[i].getAlignment());
                        jsonobject.put(SORTABLE, releaseNotesResultAttr[i].getSortable());
                        jsonobject.put(LABELCODE, releaseNotesResultAttr[i].getLabelCode());
                        jsonobject.put(DISPLAYTYPE, releaseNotesResultAttr[i].getDisplayType());
                        jsonobject.put(SEARCHABLE, releaseNotesResultAttr[i].getSearchable());
                        resultDefinationArray.put(jsonobject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultDefn.put("attributes",resultDefinationArray);
            JSONArray avobe = new JSONArray();
            avobe.put(new JSONObject());

            String postString = null;
            JSONObject object = new JSONObject();
            object.put("entityName","Knowledge");
            object.put("pageIndex",0);
            object.put("pageSize",0);
            object.put("attributes",jsonArray);
            object.put("resultDefn",resultDefn);

            try{
                postString = object.toString();
            }catch(Exception e){
                e.printStackTrace();
            }
            // Posted to the relative path /generic/searchResults. GenericAsyncTask runs on the
            // thread pool executor, so repeated clicks can run searches in parallel.
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/generic/searchResults");
            bundle.putString("postString", postString);
            bundle.putString("REQUEST_TYPE", "POST");

            GenericAsyncTask task = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, listener);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens only the first HomeList entry; null content or an empty array opens nothing.
     */
    private void handleReleaseNotes(String responseContent) {
        if (responseContent != null) {
                HomeList[] homeListArray = new Gson().fromJson(responseContent, HomeList[].class);
                if ((homeListArray != null) && (homeListArray.length > 0)) {
                    launchReleaseNotesWebViewActivity(homeListArray[0]);
                }
        }
    }
    /**
     * Scans the entry's name/value attributes and keeps the last value seen for accessURL, id and
     * title. For example, id=7 and title=Notes with no accessURL leave url null, so nothing opens.
     * Both url and id are required, and a missing title leaves the empty default. The base address
     * and a release-notes flag are passed along with the page.
     */
    private void launchReleaseNotesWebViewActivity(HomeList homeData) {
        String url =null;
        String masterId = null;
        String title ="";
        if(homeData!=null && homeData.getAttributes()!=null && homeData.getAttributes().length>0) {
            for(int i=0;i<homeData.getAttributes().length ;i++){
                String attrName = homeData.getAttributes()[i].getName();
                switch (attrName) {
                    case "accessURL":
                        url = homeData.getAttributes()[i].getValue();
                        break;
                    case "id":
                        masterId = homeData.getAttributes()[i].getValue();
                        break;
                    case "title":
                        title = homeData.getAttributes()[i].getValue();
                        break;
                    default:
                        break;
                }
            }
        }
        if(url!=null && (masterId!=null)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("ACCESS_URL", url);
            intent.putExtra("master_Id", masterId);
            intent.putExtra("BASE_URL", CommonUtilities.getInstance().getBaseURL(getActivity()));
            intent.putExtra("WEBVIEW_TITLE", title);
            intent.putExtra("IS_IT_FROM_RELEASE_NOTES", true);
            startActivity(intent);
        }
    }
    /**
     * Requests /quickStartGuide with GET and a parameter map holding qsgType=Mobile. On SUCCESS
     * the whole response is serialized back to JSON and the first element of its items array is
     * taken as the guide address. A status other than SUCCESS goes to Utils.handleFailureData, and
     * a missing meta or status does nothing.
     */
    private void getQuickStartGuide(){

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if(mizeResponse!=null && mizeResponse.getMeta()!=null && mizeResponse.getMeta().getStatus()!=null){
                    if(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if(mizeResponse!=null){
                            // Serializing through Gson lets org.json read items as a JSONArray. If
                            // items is missing or is not an array, a JSONException is thrown,
                            // printed and ignored.
                            String responseContent  = Utils.getInstance().getGson().toJson(mizeResponse);
                            if(responseContent!=null){
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(responseContent);
                                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                                    if(jsonArray != null && jsonArray.length() > 0) {
                                        String url = jsonArray.getString(0);
                                         loadQuickStartGuideURl(url);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else{
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(),mizeResponse.getMeta());
                    }
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "GET");
        bundle.putString("URL","/quickStartGuide");
        Map<String,String> map = new HashMap<>();
        map.put("qsgType","Mobile");
        GenericAsyncTask task = new GenericAsyncTask((AppCompatActivity) getActivity(),bundle,map, listener,false,false);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Trims the address before opening it, so a value with surrounding spaces or a trailing
     * newline still loads. Null or empty input is ignored, and the title comes from the same label
     * pair used for the row text.
     */
    private void loadQuickStartGuideURl(String url) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("ACCESS_URL", url.trim());
            intent.putExtra("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.label_code_quick_start_guide, R.string.label_quick_start_guide));
            intent.putExtra("IS_FAVORITE_REQUIRED", true);
            startActivity(intent);
        }
    }
}
