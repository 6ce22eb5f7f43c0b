/*
 * Adapts the inherited language-selection screen so that saving posts only the chosen locale id,
 * and the success alert sends the user back into the channel-connect activity. saveUserLocale
 * builds a JSON body from the inherited mUserLocale and passes it to saveTransientLocale, which
 * runs the post on the shared thread pool under the "transient_locale_save" tag. showSuccessAlert
 * builds a dialog whose OK button goes to the quick-view fragment when
 * AgcoChannelConnectActivity.isFrmQV is set, clearing that flag, and to the home fragment
 * otherwise. setMenuTile labels the inherited save button with a localized "Apply" text or a
 * bundled fallback.
 */
package com.selvimex.agco.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.auth.User;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.LanguageSelectionFragment;
import com.selvimex.pdi.web.SaveLocaleAsyncTaskPost;

import org.json.JSONException;
import org.json.JSONObject;

public class AgcoLanguageSelectionFragment extends LanguageSelectionFragment {

    /**
     * Holds the success dialog; it is only built while this field is null and nothing in this
     * class clears it, so showSuccessAlert shows it at most once per fragment instance.
     */
    AlertDialog alertDialog = null;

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


    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void showSuccessAlert() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
            final String ok_label = getResources().getString(R.string.ok);
            alertDialog.setTitle("Info");

            alertDialog.setCancelable(false);
            // The localized message is used only when it is both non-null and non-empty; otherwise
            // the bundled save_success string is shown.
            if (LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance()
                    .getResources().getString(R.string.Msg_Form_Saved_Success)) != null
                    && !LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance()
                    .getResources().getString(R.string.Msg_Form_Saved_Success)).equals("")) {
                alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_Form_Saved_Success)));
            } else {
                alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.save_success));
            }

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ok_label, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    alertDialog.dismiss();

                    // isFrmQV is a static flag on the activity; clearing it after the move makes
                    // the next save go to the home fragment unless something sets the flag again.
                    if (AgcoChannelConnectActivity.isFrmQV) {
                        AgcoChannelConnectActivity.getInstance().
                                moveToFragment(AgcoChannelConnectActivity.getInstance().getQuickViewFragment());
                        AgcoChannelConnectActivity.isFrmQV = false;
                    } else {
                        HomeFragment mainSearchFragment = (HomeFragment) AgcoChannelConnectActivity.getInstance().getHomeFragment();
                        AgcoChannelConnectActivity.getInstance().moveToFragment(mainSearchFragment);
                    }
                }
            });
            alertDialog.show();
        }

    }

    /**
     * The user argument is not read; only mUserLocale's id goes into the body under
     * "transientLocale". If mUserLocale is null, an empty JSON object is still posted, and a
     * JSONException is only printed before the post goes ahead.
     */
    @Override
    public void saveUserLocale(final User user) {


        final JSONObject userObj = new JSONObject();
        try {
            if (mUserLocale != null) {
                userObj.put("transientLocale", mUserLocale.getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveTransientLocale(userObj);

    }

    /*****                METHOD TO POST THE OBJECT TO SERVER       *********/

    public void saveTransientLocale(JSONObject userObj) {
        SaveLocaleAsyncTaskPost localePostExcecution
                = new SaveLocaleAsyncTaskPost(MainActivity.getInstance(), userObj,
                "transient_locale_save");
        // Running on THREAD_POOL_EXECUTOR lets this post run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        localePostExcecution.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @Override
    public void setMenuTile() {
        // Unlike the alert message, only a null localized label falls back to the bundled apply
        // string; an empty label is set as it is.
        if (LocalizationHelper.getLabelDisplayValue(
                getResources().getString(R.string.Label_Apply)) != null) {
            menuButtonSave.setText(LocalizationHelper.getLabelDisplayValue(
                    getResources().getString(R.string.Label_Apply)));
        } else {
            menuButtonSave.setText(R.string.apply);
        }
    }

}
