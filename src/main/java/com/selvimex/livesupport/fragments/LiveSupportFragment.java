/*
 * The first-choice screen, offering two pairs of buttons. A checkbox switches between the
 * publish/subscribe pair, with the login id used as the stream name, and the start/invite pair.
 * Each button first checks connectivity and shows an info dialog when offline. Otherwise it sets a
 * StreamConfig mode flag where needed and navigates through LiveSupportActivity.moveToFragment.
 * onResume clears both mode flags so returning here starts neutral. The fragment also takes over
 * the activity's action-bar back arrow.
 */
package com.selvimex.livesupport.fragments;

import androidx.appcompat.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;

public class LiveSupportFragment extends Fragment {
    private CheckBox chk_str_name;
    private LinearLayout ll_publish_subscribe;
    private LinearLayout ll_invite_start;
    private Button publish;
    private Button subscribe;
    private Button invite;
    private Button start;
    private Typeface typeface = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ls_publish_subscribe_fragment, container, false);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        chk_str_name = (CheckBox) view.findViewById(R.id.chk_str_name);
        ll_publish_subscribe = (LinearLayout) view.findViewById(R.id.ll_publish_subscribe);
        publish = (Button) view.findViewById(R.id.button_publish);
        subscribe = (Button) view.findViewById(R.id.button_subscribe);
        ll_invite_start = (LinearLayout) view.findViewById(R.id.ll_invite_start);
        invite = (Button) view.findViewById(R.id.button_invite);
        start = (Button) view.findViewById(R.id.button_start);

        // Fires only when the checked state changes, so the starting row visibility is set
        // separately further down.
        chk_str_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    StreamConfig.getInstance().setLoginIdAsstreamName(true);
                    ll_publish_subscribe.setVisibility(View.VISIBLE);
                    ll_invite_start.setVisibility(View.GONE);
                }else {
                    StreamConfig.getInstance().setLoginIdAsstreamName(false);
                    ll_publish_subscribe.setVisibility(View.GONE);
                    ll_invite_start.setVisibility(View.VISIBLE);
                }
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only an info dialog is shown and no config changes.
                if (ConnectionManager.getInstance().isInternetAvailable(LiveSupportActivity.getInstance())) {
                    showRecordConfirmation();
                } else {
                    CommonUtilities.getInstance().showDialog(LiveSupportActivity
                            .getInstance(), "", "Info", "Please check internet connection", "Ok");
                }
            }
        });

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionManager.getInstance().isInternetAvailable(LiveSupportActivity.getInstance())) {
                    // Goes straight to the subscriber list; unlike invite, it leaves the
                    // subscribing flag unset.
                    SubscribeList subscribeList = new SubscribeList();
                    LiveSupportActivity.getInstance().moveToFragment(subscribeList);
                } else {
                    CommonUtilities.getInstance().showDialog(LiveSupportActivity
                            .getInstance(), "", "Info", "Please check internet connection", "Ok");
                }
            }
        });

        // When the flag is true, the row visibility from the layout is kept as it is.
        if(!StreamConfig.getInstance().isLoginIdAsstreamName()){
            ll_publish_subscribe.setVisibility(View.GONE);
            ll_invite_start.setVisibility(View.VISIBLE);
        }



        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionManager.getInstance().isInternetAvailable(LiveSupportActivity.getInstance())) {
                    // Start publishes by way of the name-entry screen with the flag set; publish
                    // uses the record dialog and never sets this flag.
                    StreamConfig.getInstance().setPublishing(true);
                    LiveSupportActivity.getInstance().moveToFragment(new SetStreamNameFragment());
                } else {
                    CommonUtilities.getInstance().showDialog(LiveSupportActivity
                            .getInstance(), "", "Info", "Please check internet connection", "Ok");
                }
            }
        });

        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionManager.getInstance().isInternetAvailable(LiveSupportActivity.getInstance())) {
                    // Invite reaches the same name-entry screen as start, but with the subscribing
                    // flag set instead of publishing.
                    StreamConfig.getInstance().setSubscribing(true);
                    LiveSupportActivity.getInstance().moveToFragment(new SetStreamNameFragment());
                } else {
                    CommonUtilities.getInstance().showDialog(LiveSupportActivity
                            .getInstance(), "", "Info", "Please check internet connection", "Ok");
                }
            }
        });

        //custom ActionBar
        ActionBar actionBar = LiveSupportActivity.getInstance().getSupportActionBar();
        // This is the custom view LiveSupportActivity.createActionBar installed; the lookup fails
        // if that method has not run.
        View actionBarview = actionBar.getCustomView();
        TextView text_back_arrow_img = (TextView) actionBarview.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.arrow_left8);
        // A view holds a single click listener, so this replaces the activity's finish handler.
        // Nothing here restores it, so it stays after this fragment is replaced.
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the container's back stack; with an empty stack nothing happens, and the
                // activity is not finished.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time this screen returns to the front, undoing any flag set before leaving it.
        StreamConfig.getInstance().setPublishing(false);
        StreamConfig.getInstance().setSubscribing(false);
    }

    /**
     * Mirrors the activity's dialog, except that each button dismisses first and then sets
     * isRecording and navigates.
     */
    private void showRecordConfirmation(){
        AlertDialog alertDialog = CommonUtilities.getInstance().getDialog(LiveSupportActivity.getInstance(),"Record Confirmation");
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Would you like to record this video call?");
        // One bundle and one fragment are shared by both buttons. The dialog closes on the first
        // click and cannot be cancelled, so exactly one of them fills the bundle.
        final Bundle bundle = new Bundle();
        final PublishStreamFragment publishStreamFragment = new PublishStreamFragment();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                bundle.putBoolean("isRecording",true);
                publishStreamFragment.setArguments(bundle);
                LiveSupportActivity.getInstance().moveToFragment(publishStreamFragment);
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                bundle.putBoolean("isRecording",false);
                publishStreamFragment.setArguments(bundle);
                LiveSupportActivity.getInstance().moveToFragment(publishStreamFragment);

            }
        });

        alertDialog.show();
    }
}
