package com.selvimex.channelconnect.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.Constants;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.branding.MZAboutBrandProperties;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.Calendar;

/**
 * This Fragment shows the About screen: version, release, copyright and branding
 */

public class AboutFragment extends Fragment implements Constants {

    private ImageView imgChannelConnect;
    private ImageView imgMizeLogo;
    private ImageView imgTrimble;
    private TextView txtAbout;
    private TextView txtVersion;
    private TextView txtRelease;
    private TextView txtCopyRight;
    /**
     * Stays null if the package lookup in onCreateView fails; displayVersionNumber and
     * displayVersionCode read it without a check, while designTemplate skips formatting when it is
     * null.
     */
    protected PackageInfo pInfo;
    protected int year;
    protected String build = "Build:";
    protected String version = "Version:";
    protected String copyright = "&copy; Copyright";
    protected String allRightsReserved = "All Rights Reserved.";
    protected String poweredBy = "Powered by";
    /**
     * Inputs and output of designTemplate: the image and color fields are spliced into
     * aboutHtmlStr, and formattedHtmlContent receives the filled result.
     */
    protected String aboutHtmlStr;
    protected String imgAppIcon= null;
    protected String imgMizeIcon= null;
    protected String buildLabelColor= null;
    protected String poweredByLabelColor= null;
    protected String formattedHtmlContent = null;
    /**
     * Replaced in onCreateView by initBrandPropertiesObject; this default instance only matters
     * before that call.
     */
    protected MZAboutBrandProperties mzAboutBrandProperties=new MZAboutBrandProperties();
    private WebView trimbleAboutWeb;
    private TextView txtTrimblewebsite;
    private TextView txt_mize_hyperlink;
    /**
     * Link span built in loadAboutInformation, so it is only set on the two feature-flag branches.
     */
    CustomTextHyperlinkSpannable customSpannable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.about, container, false);

        // Must run before getBrandingProperties below, which reads fonts, colors and image names
        // from the object set here.
        initBrandPropertiesObject();
        try {
            // Flags 0 requests the basic PackageInfo, which carries versionName and versionCode;
            // on failure the stack trace is printed and pInfo stays unset.
            pInfo = ChannelConnectActivity.getInstance().getPackageManager().getPackageInfo(ChannelConnectActivity.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        year = Calendar.getInstance().get(Calendar.YEAR);

        imgChannelConnect = (ImageView) view.findViewById(R.id.imgCC);
        imgMizeLogo = (ImageView) view.findViewById(R.id.imgMize);
        txtAbout = (TextView) view.findViewById(R.id.txtAbout);
        txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        txtRelease = (TextView) view.findViewById(R.id.txtRelease);
        txtCopyRight = (TextView) view.findViewById(R.id.txtCopyRight);
        trimbleAboutWeb = (WebView) view.findViewById(R.id.trimbleAboutWeb);
        txtTrimblewebsite = (TextView) view.findViewById(R.id.txtTrimblewebsite);
        imgTrimble = (ImageView) view.findViewById(R.id.imgTrimble);

        // The first flag wins if both are present; each passes its own fixed legal HTML to
        // loadAboutInformation, which also shows the version text and both logos.
        if(AccessControlManager.getInstance().isFeatureIncluded(ProfileNewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT"))
            loadAboutInformation("<html><body><center><font size=3.5 face=\\\"Helvetica Neue\\\"><font color=\"#5C5E60\"><P></center><font size=2.5>&#169;2016, Acme Positioning. All rights reserved. Acme Positioning, the Globe & Triangle Logo are trademarks of Acme Positioning in the US and other countries. All other trademarks are the property of their respective owners.</body></html>",view);
        else if (AccessControlManager.getInstance().isFeatureIncluded(ProfileNewActivity.getInstance(), "FEATURE_AGCO_CLIENT"))
            loadAboutInformation("<html><body><center><font size=3.5 face=\\\"Helvetica Neue\\\"><font color=\"#5C5E60\"><P></center><font size=2.5>&#169;2016,Fieldcrest Holdings. All rights reserved. Fieldcrest, the Fieldcrest Logo are trademarks of Fieldcrest Holdings in the US and other countries. All other trademarks are the property of their respective owners.</body></html>",view);
        else {
            // Default branch: only version, release and the app icon are made visible here, and
            // the WebView and link text keep the visibility set in the layout.
            txtVersion.setVisibility(View.VISIBLE);
            txtRelease.setVisibility(View.VISIBLE);
            imgChannelConnect.setVisibility(View.VISIBLE);
        }
        // Branding only sets size, color and icons, so the text filled in afterwards by
        // displayLocaleLabels keeps that styling.
        getBrandingProperties();
        displayLocaleLabels();

        // Sends an ACTION_VIEW intent in the BROWSABLE category, so the system picks an app able
        // to open web links.
        txtTrimblewebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.acmepositioning.example/"));
                startActivity(intent);
            }
        });

        // Opens WebViewActivity with a URL, a title and a true IS_FAVORITE_REQUIRED extra, the
        // same extras the link span in loadAboutInformation sends.
        imgMizeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                intent.putExtra("ACCESS_URL","http://brightworks.example/");
                intent.putExtra("WEBVIEW_TITLE","brightworks");
                intent.putExtra("IS_FAVORITE_REQUIRED",true);
                startActivity(intent);
            }
        });
        return view;
    }

    private void initBrandPropertiesObject() {
        // Looks up the brand settings by a fully qualified class-name string; a null result falls
        // back to a default instance, so later getters never run on null.
        mzAboutBrandProperties = (MZAboutBrandProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZAboutBrandProperties");
        if(mzAboutBrandProperties==null){
            mzAboutBrandProperties=new MZAboutBrandProperties();
        }
    }

    private void loadAboutInformation(String aboutTitle,View view)
    {
        // With a null base URL and null history URL, the HTML is loaded as standalone UTF-8 data.
        trimbleAboutWeb.loadDataWithBaseURL(null, aboutTitle, "text/html", "UTF-8", null);
        trimbleAboutWeb.setVisibility(View.VISIBLE);
        txtTrimblewebsite.setVisibility(View.GONE);
        txtVersion.setVisibility(View.VISIBLE);
        imgChannelConnect.setVisibility(View.VISIBLE);
        imgMizeLogo.setVisibility(View.VISIBLE);
        String myDescription = getResources().getString(R.string.copyrightsdesc3);
        SpannableStringBuilder SS = new SpannableStringBuilder(myDescription);

        customSpannable = new CustomTextHyperlinkSpannable("http://brightworks.example/",

                R.color.hyperlinkColor) {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                intent.putExtra("ACCESS_URL","http://brightworks.example/");
                intent.putExtra("WEBVIEW_TITLE","brightworks");
                intent.putExtra("IS_FAVORITE_REQUIRED",true);
                startActivity(intent);
            }
        };

        // Both span bounds are parsed from string resources, so a non-numeric value throws
        // NumberFormatException, and a range outside myDescription makes setSpan throw; for
        // example, from 10 and to 19 make characters 10 through 18 clickable.
        int fromTextLength = Integer.parseInt(getResources().getString(R.string.FROM_TEXT_LENGHT));
        int toTextLength = Integer.parseInt(getResources().getString(R.string.TO_TEXT_LENGHT));
        txt_mize_hyperlink = (TextView) view.findViewById(R.id.txt_mize_hyperlink);

        // SPAN_INCLUSIVE_INCLUSIVE means text inserted at either edge of the range would also
        // become part of the link.
        SS.setSpan(customSpannable, fromTextLength,
                toTextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txt_mize_hyperlink.setText(SS, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod routes taps on the span to its onClick; without it the span would be
        // styled but not clickable.
        txt_mize_hyperlink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the title of the ProfileNewActivity action bar: the first flag uses a literal, the
     * second a locale string with a resource fallback, and the default a label value falling back
     * to a resource.
     */
    private void displayLocaleLabels() {
        if(AccessControlManager.getInstance().isFeatureIncluded(ProfileNewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT"))
        {
            ProfileNewActivity.getInstance().text_actionbar_title.setText("About");}
        else if(AccessControlManager.getInstance().isFeatureIncluded(ProfileNewActivity.getInstance(), "FEATURE_AGCO_CLIENT"))
        {ProfileNewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(),R.string.LOCALE_LABEL_ABOUT, R.string.about));}
        else {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_About)) != null)
                ProfileNewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_About)));
            else
                ProfileNewActivity.getInstance().text_actionbar_title.setText(getResources().getString(R.string.about));
        }
        // Both displayReleaseCode and displayVersionCode write txtRelease, so the version-code
        // text set last is what stays on screen.
        displayVersionNumber();
        displayReleaseCode();
        displayVersionCode();
        String copyRightText = "";
        if (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Copyright)) != null)
            copyRightText = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Copyright));
        else
            copyRightText = getResources().getString(R.string.copy_right) + " " + year + " ";

        if (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Rights_Reserved)) != null)
            copyRightText = copyRightText + com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Rights_Reserved));
        else
            copyRightText = copyRightText + getResources().getString(R.string.mize_inc) + getResources().getString(R.string.rights_reserved);
        txtCopyRight.setText(copyRightText);
    }

    private void displayVersionNumber() {
        String versionName = pInfo.versionName;
        String label_version = "";
        if (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Version)) != null)
            label_version = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Version));
        else
            label_version = getResources().getString(R.string.version);
        // Label and version name are joined by one space; for example, label Version and
        // versionName 3.1 give Version 3.1.
        label_version = label_version + " " + versionName;
        txtVersion.setText(label_version);
    }

    private void displayReleaseCode() {
        // Fixed release string shown after the release label until displayVersionCode replaces the
        // text.
        String releaseCode = "15.26.07.98.00";
        String label_release_code = "";
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Release)) != null)
            label_release_code = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Release));
        else
            label_release_code = getResources().getString(R.string.release);
        label_release_code = label_release_code + " " + releaseCode;
        txtRelease.setText(label_release_code);
    }

    private void displayVersionCode() {
        int versionCode = pInfo.versionCode;
        String label_release_code = "";
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Release)) != null)
            label_release_code = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Release));
        else
            label_release_code = getResources().getString(R.string.release);
        // versionCode is the integer build number from PackageInfo, shown after the release label
        // with one space between them.
        txtRelease.setText(label_release_code + " " + versionCode);
    }

    /**
     * Supplies drawables for img tags when HTML is parsed with Html.fromHtml; only two source
     * names are recognized, and any other name yields null.
     */
    private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {

            if (source.trim().equals("logoinlogin.png")) {
                // The resource is wrapped as level 0 of a LevelListDrawable and bounded to its
                // intrinsic size, because a drawable without bounds takes up no space in the text.
                LevelListDrawable d = new LevelListDrawable();
                Drawable empty = getResources().getDrawable(R.drawable.logoinlogin);
                d.addLevel(0, 0, empty);
                d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                return d;
            } else if (source.trim().equals("mize.png")) {
                LevelListDrawable d = new LevelListDrawable();
                Drawable empty = getResources().getDrawable(R.drawable.mize);
                d.addLevel(0, 0, empty);
                d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                return d;
            }
            return null;
        }


    }

    private void getBrandingProperties(){
        BrandingHelper.setFontSizeToTextView(txtVersion, mzAboutBrandProperties.getBigFontSize());
        BrandingHelper.setTextColorToTextViewText(txtVersion, mzAboutBrandProperties.getDarkFontColor());
        BrandingHelper.setFontSizeToTextView(txtRelease, mzAboutBrandProperties.getNormalFontSize());
        BrandingHelper.setTextColorToTextViewText(txtRelease, mzAboutBrandProperties.getLightFontColor());
        BrandingHelper.setFontSizeToTextView(txtCopyRight, mzAboutBrandProperties.getNormalFontSize());
        BrandingHelper.setTextColorToTextViewText(txtCopyRight, mzAboutBrandProperties.getLightFontColor());

        if (mzAboutBrandProperties.getAppImageName() != null && !mzAboutBrandProperties.getAppImageName().equals(""))
            BrandingHelper.changeBrandIcon(imgChannelConnect, mzAboutBrandProperties.getAppImageName());
        if (mzAboutBrandProperties.getMizeImageName() != null && !mzAboutBrandProperties.getMizeImageName().equals(""))
            BrandingHelper.changeBrandIcon(imgMizeLogo, mzAboutBrandProperties.getMizeImageName());
    }

    /**
     * Builds an HTML template with %NAME% placeholders and fills it only when pInfo is set, since
     * the build number comes from versionName.
     */
    protected void designTemplate(){
        //designing template for variable data
        aboutHtmlStr = "<body><br><br>" + "<div><img src=\"" + imgAppIcon + "\"><br><br><br>" + "<big>%LABEL_VERSION% %VERSION%<br><font color=\""+ buildLabelColor +"\"> %BUILD% %BUILD_NUMBER%"+" </font></big></div><br>"
                + "%LABEL_COPYRIGHT% <br>%RIGHTS_RESERVED%<br><br><br><br><br>" + "<div><font color=\""+poweredByLabelColor+"\"> %LABEL_POWEREDBY%</font><br>" + "<img src=\""+imgMizeIcon+"\">" + "</div></body>";
        if (pInfo != null) {
            // replaceAll takes a regex, but % and letters match literally; no placeholder occurs
            // inside another (for example, %BUILD% does not match within %BUILD_NUMBER%), so the
            // replacement order has no effect.
            formattedHtmlContent = aboutHtmlStr.replaceAll(("%LABEL_VERSION%"), ""+version)
            .replaceAll(("%VERSION%"), "2.0")
            .replaceAll(("%BUILD%"), ""+build)
            .replaceAll(("%BUILD_NUMBER%"), ""+pInfo.versionName)
            .replaceAll(("%LABEL_COPYRIGHT%"), ""+copyright)
            .replaceAll(("%RIGHTS_RESERVED%"), ""+allRightsReserved)
            .replaceAll(("%LABEL_POWEREDBY%"), ""+poweredBy);
        }
    }

    public void addBackKeyListener(View view) {
        // The view must be focusable in touch mode and hold focus, or it receives no key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the Back key finishes the host activity and consumes the
                // event; key-down and other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }
}
