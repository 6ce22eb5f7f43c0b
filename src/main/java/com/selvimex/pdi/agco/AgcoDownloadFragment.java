/*
 * Customizes the downloads screen. Each resume re-registers the broadcast receiver, clears the
 * main activity's new and sync-all action flags, sets the localized title and storage labels,
 * starts the forms load on the thread pool and refreshes the options menu. When a connection is
 * present, resume goes on into gotoOnline. Online, gotoOnline dismisses any no-connection dialog,
 * updates the sync button and calls syncForms; offline, it shows a single non-cancelable dialog
 * whose OK button goes back. syncForms starts a full sync through SyncHelper unless the loaded
 * list is known to be empty.
 */
package com.selvimex.pdi.agco;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.DownloadFragment;
import com.selvimex.pdi.fragment.SavedSearchFragment;

import java.net.URL;

public class AgcoDownloadFragment extends DownloadFragment {

    /**
     * Holds the no-connection dialog while it exists; null means none, which is how gotoOnline
     * avoids building a second one and knows what to dismiss once back online.
     */
    public AlertDialog alertDialog;
    boolean isDisplayed;
    TextView buttonSync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        registerBR();

        // Offline, tab navigation is dropped; the null check covers an activity that has no
        // platform action bar.
        if (!MainActivity.getMainActivityInstance().connectedToInternet()) {
            if (MainActivity.getInstance().getActionBar() != null) {
                MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
        }
        // The main activity's new and sync-all action flags are turned off before the menu is
        // invalidated further down.
        MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
        MainActivity.getMainActivityInstance().fields.mShowSyncAllAction = false;
        displayLocaleLabels();
        // Runs on the shared thread pool rather than the serial default executor, so the load does
        // not queue behind other AsyncTasks; no URLs are passed.
        new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[]) null);

        TextView tv_report_label = (TextView) MainActivity.getInstance().findViewById(R.id.tv_available_storage);
        // The localized label is applied only when one exists; otherwise the layout's own text
        // stays.
        if (tv_report_label != null && LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Avail_Storage)) != null) {
            tv_report_label.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Avail_Storage)));
        }

        TextView tv_report_value = (TextView) MainActivity.getInstance().findViewById(R.id.tv_available_storage_value);
        String storage = getStorage();
        // getStorage may yield null, in which case the value view keeps its current text.
        if (storage != null && tv_report_value != null) {
            tv_report_value.setText(storage);
        }

        MainActivity.getInstance().invalidateOptionsMenu();

        if (MainActivity.getMainActivityInstance().connectedToInternet()) {
            gotoOnline();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public SavedSearchFragment getSavedSearchFragment() {
        return new AgcoSavedSearchFragment();
    }

    /**
     * The title comes from the localization table when it has a Label_Downloads entry, else from
     * the bundled downloads string.
     */
    @Override
    public void displayLocaleLabels() {

        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Downloads)) != null) {
            MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Downloads)));
        } else {
            MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.downloads));
        }

    }

    /**
     * Clears every menu item, so this screen shows no options-menu actions.
     */
    @Override
    public void onCreateOptionsMenu(Menu mMenu, MenuInflater inflater) {

        MainActivity.getInstance().getMenuInflater();
        mMenu.clear();

    }



    @Override
    public void gotoOnline() {

        if (MainActivity.getMainActivityInstance().connectedToInternet()) {

            // Connected again, so the dialog is dismissed and the field nulled, letting a later
            // offline call build a fresh one.
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            showOrHiddenSyncallButton();

            syncForms();
        } else {
            // Only one dialog exists at a time; repeated offline calls while it is held do
            // nothing.
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
                String okLabel = getResources().getString(R.string.ok);

                // Not cancelable, so the OK button is the only way to close it.
                alertDialog.setCancelable(false);
                // The localized message is used only when it is non-null and non-empty; otherwise
                // the bundled internet-connection text is shown.
                if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)) != null &&
                        !LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)).equals("")) {
                    alertDialog.setMessage(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)));
                } else {
                    alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.internetconnection_info));
                }

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int btn) {
                        alertDialog.dismiss();

                        // After dismissing, the screen goes back only while the main activity and
                        // its floating menu helper exist.
                        if (MainActivity.getInstance() != null) {
                            if (MainActivity.getMainActivityInstance().getFloatingMenuHelper() != null) {
                                AgcoDownloadFragment.this.getActivity().onBackPressed();
                            }
                        }

                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    protected void showOrHiddenSyncallButton() {

        if (buttonSync != null) {
            // Visibility follows the static NetworkDetector.isOnline flag, not a fresh
            // connectivity check.
            if (NetworkDetector.isOnline)
                buttonSync.setVisibility(View.VISIBLE);
            else
                buttonSync.setVisibility(View.GONE);
        }
    }

    public void syncForms() {
        FloatingMenuHelper.closeNavigationDrawer();

        final AppCompatActivity activity = MainActivity.getInstance();

        // An empty list stops here with a toast (localized when available); a null list is not
        // treated as empty and still goes on to the sync.
        if (mPdiList != null && mPdiList.size() == 0) {
            if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_No_downloaded_forms)) != null) {
                Toast.makeText(activity, LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_No_downloaded_forms)), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, getResources().getString(R.string.no_downloaded_forms), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        SyncHelper.syncAll(activity, null, "sync_all");
    }


}
