package com.selvimex.channelconnect.activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.couchbase.lite.replicator.Replication;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.channelconnect.fragment.KCOfflineSumaryFragment;
import com.selvimex.common.BaseActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBSyncListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.cxcloudconfig.FeatureAdded;
import com.selvimex.domain.cxcloudconfig.UpdateAppDetails;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.servicemanager.ServiceManager;
import java.io.InputStream;
import java.util.Properties;

public class ChannelConnectActivity extends BaseActivity implements Constants,
        PushNotificationConstants {
    public ImageView txtActionBarImage;
    public ImageView txtActionBar_appicon;

    public MenuanimatonHelper drawerArrowDrawable;

    @Override
    public Fragment getOfflineBooksFragment() {
        return new KCOfflineSumaryFragment();
    }

//Custom update app dialog
    public void showUpdateAppDialog(final UpdateAppDetails updateAppDetails, boolean isInactive) {

        // The dialog is built on MainActivity's instance rather than this activity, so that
        // instance must be alive when this is called.
        final Dialog updateDialog = new Dialog(MainActivity.getInstance());
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCancelable(true);
        // Touching outside never closes the dialog. Only the back key does, and only while the
        // dialog is cancelable.
        updateDialog.setCanceledOnTouchOutside(false);

        updateDialog.setContentView(R.layout.update_app_layout);
        Button btnRemindLater = (Button) updateDialog
                .findViewById(R.id.btnRemindLater);
        Button btnUpdateNow = (Button) updateDialog.findViewById(R.id.btnUpdateNow);
        Button btnExit = (Button) updateDialog.findViewById(R.id.btnexit);
        TextView txtVersionNo = (TextView) updateDialog.findViewById(R.id.txtVersionNoVal);
        TextView txtFeaturesAdded = (TextView) updateDialog.findViewById(R.id.txtFeaturesAdded);
        TextView txtTitleName = (TextView) updateDialog.findViewById(R.id.txtTitleName);
        TextView txtNewFeatureTitle = (TextView) updateDialog.findViewById(R.id.txtNewFeatureTitle);
        TextView txtMandatoryHint = (TextView) updateDialog.findViewById(R.id.txtMandatoryHint);
        ImageView appIcon = (ImageView) updateDialog.findViewById(R.id.app_icon);
        try {
            if (updateAppDetails != null) {
                txtVersionNo.setText(updateAppDetails.getVersionName());

                txtTitleName.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getTitle(),
                        this.getResources().getString(R.string.NEW_UPDATE_AVAIL)));

                btnRemindLater.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getRemindMeButton(),
                        this.getResources().getString(R.string.REMIND_LATER)));

                btnUpdateNow.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getUpdateNowButton(),
                        this.getResources().getString(R.string.UPDATE_NOW)));

                txtNewFeatureTitle.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getDescName(),
                        this.getResources().getString(R.string.WHATS_NEW)));


                // Each non-null feature goes on its own line with a ". " prefix. For example,
                // ["Dark mode", null, "Sync"] becomes ". Dark mode\n. Sync\n".
                int count = updateAppDetails.getNewFeatures().size();
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    if (((FeatureAdded) updateAppDetails.getNewFeatures().get(i)).getFeature() != null) {
                        str.append(". " + ((FeatureAdded) updateAppDetails.getNewFeatures().get(i)).getFeature() + "\n");
                    }

                }
                txtFeaturesAdded.setText(str.toString());
                PackageManager pm = getPackageManager();
                PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
                appIcon.setImageDrawable(info.applicationInfo.loadIcon(pm));
                // An inactive app gets a mandatory update: back can't dismiss the dialog, "Remind
                // Later" is hidden, and "Exit" takes its place.
                if (isInactive) {
                    updateDialog.setCancelable(false);
                    if (updateAppDetails.getMinSupportedVersion() != null) {
                        txtMandatoryHint.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getMinSupportedVersion().getMandatoryHint(),
                                this.getResources().getString(R.string.MANDATORY_HINT)));
                    }
                    // The hint is shown even when no minimum version exists; it then keeps the
                    // layout's own text.
                    txtMandatoryHint.setVisibility(View.VISIBLE);
                    btnRemindLater.setVisibility(View.GONE);
                    btnExit.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChannelConnectActivity.getInstance().finish();
            }
        });
        // "Remind Later" closes the dialog
        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateDialog.dismiss();
            }

        });

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Store builds open the Play Store app by package name. If no app handles the
                // market: link, the same page opens over https instead.
                if (updateAppDetails.isStoreBuild()) {
                    final String appPackageName = ChannelConnectActivity
                            .this.getPackageName();
                    try {
                        ChannelConnectActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                        + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        ChannelConnectActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Other builds open whatever URL the server supplied in the update details.
                    try {
                        ChannelConnectActivity
                                .this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(updateAppDetails.getStoreUrl())));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });

        Window window = updateDialog.getWindow();
        // A transparent window background lets the layout draw its own shape without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        updateDialog.show();
    }


    public boolean isUpdateAvailable(final UpdateAppDetails updateAppDetails) {
        boolean isUpdateAvl = false;
        try {
            PackageInfo pInfo = ChannelConnectActivity.this.getPackageManager().getPackageInfo(ChannelConnectActivity.this.getPackageName(), 0);
            int currentVersionCode = pInfo.versionCode;
            String currentVersionName = pInfo.versionName;
            // A zero version code or a null version name skips the comparison, so no update is
            // reported. Any exception while reading the package info also leaves the result false.
            if (currentVersionCode > 0 && currentVersionName != null) {
                // An update is reported when the server's version code is higher or its trimmed
                // version name differs from the installed one, ignoring case. For example,
                // installed 12/"2.1" against server 12/" 2.1" gives false, but server 12/"2.2"
                // gives true.
                if (updateAppDetails.getVersionCode() <= currentVersionCode && updateAppDetails.getVersionName().trim().equalsIgnoreCase(currentVersionName)) {

                } else {
                    isUpdateAvl = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateAvl;
    }

    /**
     * This method returns true if the App is supportive to run or else false.
     */
    @Override
    public boolean isAppSupportMinVersion(final UpdateAppDetails updateAppDetails) {
        boolean isAppLive = true;
        try {
            int currentVersionCode = CommonUtilities.getInstance().getVersionCodeFromManifest(ChannelConnectActivity.this);
            // The app counts as unsupported only when the manifest code is positive, a minimum
            // version is given, and the code is below it. For example, 40 against a minimum of 42
            // gives false. Errors keep the default of true.
            if (currentVersionCode > 0 && updateAppDetails.getMinSupportedVersion() != null && CommonUtilities.getInstance().getVersionCodeFromManifest(ChannelConnectActivity.this) < updateAppDetails.getMinSupportedVersion().getVersionCode()) {
                isAppLive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppLive;
    }

    /**
     * This method returns URL.
     */
    @Override
    public String getFullURL() {
        // This stays null when the "appversion" file or its properties can't be loaded, or when
        // reading them throws.
        String url = null;
        try {
            InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(getInstance(), "appversion");
            if (inputStream != null) {
                Properties merchantProperties = ServiceManager.getInstance().getServiceProperties(inputStream);
                if (merchantProperties != null) {
                    // The URL is built as URL, then INDEX_NAME, then TYPE, joined with no
                    // separator.
                    url = merchantProperties.getProperty("URL");
                    url += merchantProperties.getProperty("INDEX_NAME");
                    url += merchantProperties.getProperty("TYPE");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    private void updateLeftNavDrawerAdapter() {

    }

    @Override
    public Fragment getOrganizationFragment() {
        return null;
    }

    @Override
    public void checkAndDisplayTechConnectImage() {

    }


    @Override
    public void updateNotificationCountCount(final int aUnreadCount) {

    }

    private void handleCustomActionBarViews() {
        txtActionBarImage.setImageDrawable(drawerArrowDrawable);
        // The drawer arrow image and the app icon both toggle the navigation drawer.
        txtActionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                navigationDrawerMotion();

            }
        });

        txtActionBar_appicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                navigationDrawerMotion();
            }
        });

    }

    @Override
    public void startCouchSync() {
        if (!ConnectionManager.getInstance().isInternetAvailable(this)) {
            // Each pull event rebuilds the Couchbase views from the current ACL list, so views
            // reflect newly pulled documents.
            CouchbaseHandler.getInstance().startCouchDBSync(this, new CouchDBSyncListener() {
                @Override
                public void onPush(Replication.ChangeEvent event) {
                    try {
                        Log.e("Couch-alex-push", "called");
                    } catch (Exception e) {
                        CouchDBUpdate.getInstance()
                                .createCouchDBView(ChannelConnectActivity.getInstance()
                                        , CDBOfflineDataHolder.getInstance().getAclList());
                        System.out.println("couch Exception in onPush(): " + e);

                    }
                }

                @Override
                public void onPull(Replication.ChangeEvent event) {
                    CouchDBUpdate.getInstance()
                            .createCouchDBView(ChannelConnectActivity.getInstance()
                                    , CDBOfflineDataHolder.getInstance().getAclList());
                    Log.e("Couch-alex-pull", "called");

                }
            });
        }
    }
}
