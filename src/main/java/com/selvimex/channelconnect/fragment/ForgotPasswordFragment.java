/*
 * Shows a password-reset screen that takes a registered email, checks it locally, and sends it to
 * ForgotPasswordTask, which reports back through onForgotPasswordListener. onCreateView inflates
 * the layout, locks both navigation drawers closed, hides the action bar, builds a clickable
 * vendor line, wires the send and back-to-login controls, and applies branding that
 * initBrandPropertiesObject loads first. onResume hides the activity's action bar, bottom bar and
 * indicator each time the screen returns. A server reply becomes a success or error dialog, and
 * the error text comes from the reply's first app message when one exists. All activity access
 * goes through the ChannelConnectActivity singleton.
 */
package com.selvimex.channelconnect.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.RightNavigationMenuHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZForgetPasswordProperties;
import com.selvimex.domain.common.Meta;
import com.selvimex.forgotpassword.ForgotPasswordListener;
import com.selvimex.forgotpassword.ForgotPasswordTask;

public class ForgotPasswordFragment extends Fragment implements ForgotPasswordListener {

    private EditText registeredEmailEditText;
    private LinearLayout resultLayout;
    private Button sendMail;

    protected TextView registeredEmailTextView;
    protected TextView txtfpwdErrorMessage;

    protected TextView backtologintextview;
    protected TextView txt_mize_hyperlink;
    /**
     * Holds the message of the last result dialog; it is rewritten on every reply before the
     * dialog is shown.
     */
    String forgotPasswordResultText = "";
    protected TextView txtMizeHyperlink;
    ImageView imageViewcclogo;
    CustomTextHyperlinkSpannable customSpannable;
    RelativeLayout main_layout;

    /**
     * Starts as an empty properties object so the branding getters never run on null;
     * initBrandPropertiesObject replaces it with the brand manager's copy when one exists.
     */
    MZForgetPasswordProperties mzForgetPasswordProperties = new MZForgetPasswordProperties();
    private ImageView iconForgetPassword;
    private boolean isForgotPassword = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.cc_forgotpwd, container,
                false);
        isForgotPassword = true;

        ChannelConnectActivity.getInstance().getSupportActionBar().hide();

        // Must run before applyBrandingToForgetPassword at the end of this method, which reads the
        // properties loaded here.
        initBrandPropertiesObject();
        // Both the left and right drawers are locked closed, so neither can be swiped open over
        // this screen.
        ChannelConnectActivity.getInstance()
                .setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        NavigationMenuHelper.getInstance().leftNavView);
        ChannelConnectActivity.getInstance()
                .setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        RightNavigationMenuHelper.getInstance().rightNavView);

        imageViewcclogo = (ImageView) rootView.findViewById(R.id.imageViewcclogo);


        txtMizeHyperlink = (TextView) rootView.findViewById(R.id.txt_hyperlink_to_Mize);
        txt_mize_hyperlink = (TextView) rootView.findViewById(R.id.txt_mize_hyperlink);
        String copyrightsdesc1 = this.getResources().getString(R.string.copyrightsdesc1);
        String copyrightsdesc3 = this.getResources().getString(R.string.copyrightsdesc3);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(copyrightsdesc3);

        // Clicking the linked text opens WebViewActivity with the address and title passed as
        // intent extras.
        customSpannable = new CustomTextHyperlinkSpannable("http://vendor.example/", R.color.white) {

            @Override
            public void onClick(View widget) {
                Intent mWebViewIntent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                mWebViewIntent.putExtra("ACCESS_URL", "http://vendor.example/");
                mWebViewIntent.putExtra("WEBVIEW_TITLE", "Vendor");
                startActivity(mWebViewIntent);

            }
        };

        int fromTextLenght = Integer.parseInt(this.getResources().getString(R.string.FROM_TEXT_LENGHT));
        int toTextLenght = Integer.parseInt(this.getResources().getString(R.string.TO_TEXT_LENGHT));

        // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either end of the range join the link as
        // well.
        spanTxt.setSpan(customSpannable, fromTextLenght, toTextLenght, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        this.main_layout = (RelativeLayout) rootView.findViewById(R.id.main_layout);

        txt_mize_hyperlink.setText(spanTxt, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not route taps to the span's onClick.
        txt_mize_hyperlink.setMovementMethod(LinkMovementMethod.getInstance());

        txtfpwdErrorMessage = (TextView) rootView.findViewById(R.id.txtfpwdErrorMessage);

        registeredEmailTextView = (TextView) rootView.findViewById(R.id.tv_regEmailid);
        registeredEmailTextView.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        registeredEmailEditText = (EditText) rootView.findViewById(R.id.et_reg_mail_id);
        sendMail = (Button) rootView.findViewById(R.id.btn_send_mail);
        CXBranding.getInstance().setButtonColor(ChannelConnectActivity.getInstance(), sendMail);
        backtologintextview = (TextView) rootView.findViewById(R.id.tv_backtologin_link);

        registeredEmailTextView.setBackgroundColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.CC_nav_list_icon_Color));

        registeredEmailEditText.setBackground(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.cc_edittext_highlight));

        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(), R.id.tv_regEmailid);
                forgotPassword();
            }
        });
        // Returning to login hands the activity's existing login fragment to
        // moveBidirectionalFragment, so the view is not rebuilt from a new instance here.
        backtologintextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChannelConnectActivity.getInstance().moveBidirectionalFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            }
        });

        // Runs last because it needs the views found above and the properties loaded by
        // initBrandPropertiesObject.
        applyBrandingToForgetPassword();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView only runs when the view is built, so the chrome is hidden again here on
        // each return to this screen. invalidateOptionsMenu makes the activity rebuild its menu.
        isForgotPassword = true;
        ChannelConnectActivity.getInstance().getSupportActionBar().hide();
        ChannelConnectActivity.getInstance().invalidateOptionsMenu();
        ChannelConnectActivity.getInstance().bottomBarLayout.setVisibility(View.GONE);
        ChannelConnectActivity.getInstance().ll_indicator.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        isForgotPassword = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void forgotPassword() {

        registeredEmailEditText.setBackground(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.cc_edittext_highlight));

        txtfpwdErrorMessage.setVisibility(View.GONE);
        String regMail = registeredEmailEditText.getText().toString();
        if (regMail.length() > 0) {
            if (Utils.getInstance().isValidEmail(regMail)) {

                String postData = "{\"loginId\":\"" + regMail + "\"}";

                Bundle dataBundle = new Bundle();
                dataBundle.putString("postData", postData);
                // The task gets this fragment as its listener, so its result arrives in
                // onForgotPasswordListener.
                new ForgotPasswordTask(ForgotPasswordFragment.this).onRecieveForgotPwdTask(getActivity(), dataBundle);
            } else {

                registeredEmailEditText.setBackground(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.whitebg_shawdow_red_border));

                txtfpwdErrorMessage.setVisibility(View.VISIBLE);
                txtfpwdErrorMessage.setText("Please Enter Valid Email ID");
            }
        } else {

            registeredEmailEditText.setBackground(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.whitebg_shawdow_red_border));
            txtfpwdErrorMessage.setVisibility(View.VISIBLE);
            txtfpwdErrorMessage.setText("Please Enter Registered Mail ID.");
        }
    }

    /**
     * A null response is ignored and no dialog appears. Otherwise the status is compared with
     * SUCCESS without regard to case, so success or Success also count. The items are serialized
     * back to JSON for handleForgotPasswordResult to parse.
     */
    @Override
    public void onForgotPasswordListener(MizeResponse mizeResponse) {
        String itemsJson;
        boolean isSuccess = false;
        Gson gson = new Gson();

        if (mizeResponse != null) {
            itemsJson = gson.toJson(mizeResponse.getItems());
            isSuccess = mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS");
            Log.d("" + String.valueOf(ForgotPasswordFragment.class), "meta info :" + isSuccess + " ###### " + itemsJson);

            handleForgotPasswordResult(isSuccess, itemsJson);
        }
    }

    /**
     * On success the email field is cleared and a fixed confirmation is shown. On failure a
     * default message is used unless the items JSON parses as a Meta with at least one app
     * message; in that case the first message's short description replaces it. If the items were
     * null, Gson writes the text null, which parses back to a null Meta, so the default stays. A
     * parse error is logged and also keeps the default. Either way one dialog with an OK button is
     * shown.
     */
    private void handleForgotPasswordResult(boolean isSuccess, String itemsJson) {
        String msgTitle = "";
        if (isSuccess) {
            forgotPasswordResultText = "Your password has sent to your registered email ID";
            registeredEmailEditText.setText("");
            msgTitle = "Email Sent!";
        } else {
            forgotPasswordResultText = "Please enter a valid registered mail id";
            if (itemsJson != null) {
                try {
                    Meta meta = new Gson().fromJson(itemsJson, Meta.class);

                    if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() != 0) {
                        forgotPasswordResultText = meta.getAppMessages().get(0).getShortDesc();
                    }
                } catch (Exception e) {
                    Log.e("" + String.valueOf(ForgotPasswordFragment.class), "" + e.toString());
                    e.printStackTrace();
                }
            }
            msgTitle = "Error !";
        }
        CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), "",
                msgTitle, forgotPasswordResultText, "OK");

    }

    private void initBrandPropertiesObject() {

        // Looks up the branding entry by the fully qualified class name and casts it; a missing
        // entry falls back to empty properties.
        mzForgetPasswordProperties = (MZForgetPasswordProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZForgetPasswordProperties");
        if (mzForgetPasswordProperties == null) {
            mzForgetPasswordProperties = new MZForgetPasswordProperties();
        }
    }

    /**
     * Applies label branding first, then the logo and screen background. Each part has its own
     * try, so a failure in the label step does not stop the rest.
     */
    private void applyBrandingToForgetPassword() {

        try {

            // The three label properties form an else-if chain, so only the first non-empty one
            // among colour, font size and icon takes effect.
            if (!BrandingHelper.isEmptyOrNull(mzForgetPasswordProperties.getLabelColor())) {
                // A colour string that parseColor rejects throws IllegalArgumentException. The
                // catch below takes it, and the logo and background steps still run.
                registeredEmailTextView.setTextColor(Color.parseColor(mzForgetPasswordProperties.getLabelColor()));
            } else if (!BrandingHelper.isEmptyOrNull(mzForgetPasswordProperties.getLabelFontSize())) {
                // A font size that is not a number is caught and logged below, and the logo and
                // background steps still run.
                registeredEmailTextView.setTextSize(Float.parseFloat(mzForgetPasswordProperties.getLabelFontSize()));
            } else if (!BrandingHelper.isEmptyOrNull(mzForgetPasswordProperties.getForgetPasswordIcon())) {
                // With an icon set, the label text turns white and changeBrandIcon receives the
                // icon value.
                registeredEmailTextView.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
                BrandingHelper.changeBrandIcon(registeredEmailTextView, mzForgetPasswordProperties.getForgetPasswordIcon());
            }
        } catch (Exception e) {
            Log.e("" + String.valueOf(ForgotPasswordFragment.class), "" + e.toString());
        }

        try {

            // The login app image URL from CXBranding is used only when every step of the chain is
            // non-null; otherwise the bundled logo is set as the background.
            if (CXBranding.getInstance().getBrandingObj() != null && CXBranding.getInstance().getBrandingObj().getLogin() != null &&
                    CXBranding.getInstance().getBrandingObj().getLogin().getAppImage() != null && CXBranding.getInstance().getBrandingObj().getLogin().getAppImage().getUrl() != null) {

                imageViewcclogo.setBackground(null);
                // Glide shows a small progress drawable while loading and the bundled logo if the
                // load fails.
                Glide.with(ChannelConnectActivity.getInstance()).load(CXBranding.getInstance().getBrandingObj().getLogin().getAppImage().getUrl())
                        .placeholder(R.drawable.progressbar_drawable_small).error(R.drawable.logoinlogin).into(imageViewcclogo);
            } else {
                imageViewcclogo.setBackground(null);
                imageViewcclogo.setBackground(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.logoinlogin));

            }

            // Runs after the logo in the same try, so an exception while setting the logo skips
            // the background colour.
            CXBranding.getInstance().setLoginBGColor(ChannelConnectActivity.getInstance(), main_layout);


        } catch (NumberFormatException e) {
            Log.e("" + String.valueOf(ForgotPasswordFragment.class), "" + e.toString());
        } catch (Exception e) {
            Log.e("" + String.valueOf(ForgotPasswordFragment.class), "" + e.toString());
            e.printStackTrace();
        }

    }
}
