/*
 * Lets the user enter a support request number that becomes the stream name, then either watch or
 * broadcast that stream. Both buttons reject empty text with a toast. Otherwise they store the
 * name and the subscribing/publishing flags in the StreamConfig singleton, hide the keyboard and
 * hand off to LiveSupportActivity. Watching goes straight to SubscribeStreamFragment, while
 * broadcasting goes through showRecordConfirmation.
 */
package com.selvimex.livesupport.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;

import models.UserSessionInfo;

public class SetStreamNameFragment extends Fragment
{
    private EditText etStreamName;
    private TextView txtStreamName;
    private Button btnStart, btnStartBroadcast;

    public TextView text_back_arrow_img;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewLayout = inflater.inflate(
                R.layout.subscribe_stream_list,
                container, false);

        txtStreamName = (TextView) viewLayout.findViewById(R.id.textView4);
        etStreamName = (EditText) viewLayout.findViewById(R.id.edittext_stream_name);
        btnStart = (Button) viewLayout.findViewById(R.id.start_subscription);
        btnStartBroadcast = (Button) viewLayout.findViewById(R.id.start_broadcast);


        CXBranding.getInstance().setButtonColor(LiveSupportActivity.getInstance() , btnStart);
        CXBranding.getInstance().setButtonColor(LiveSupportActivity.getInstance() , btnStartBroadcast);



        // setBackgroundTintList needs API 21, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etStreamName.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.edittext_tint));
        }

        txtStreamName.setText("Support Request#");
        etStreamName.setVisibility(View.VISIBLE);

        // Requires a stored session with a tenant, or this throws; the field is prefilled with
        // "CSMD" when the tenant name matches "CSM Direct" ignoring case.
        UserSessionInfo sInfo = CommonUtilities.getInstance().getUserSessionInfo(LiveSupportActivity.getInstance());
        String tName = sInfo.getTenant().getName();

        if(tName.equalsIgnoreCase("CSM Direct")){
            etStreamName.setText("CSMD");
        }

        btnStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {

                // Any non-empty text is accepted as is; it is not trimmed or formatted.
                if(!etStreamName.getText().toString().isEmpty()){

                    StreamConfig.getInstance().setStreamName(etStreamName.getText().toString());
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);

                    // The flags are set as a pair, so only the subscribing mode is marked active.
                    StreamConfig.getInstance().setSubscribing(true);
                    StreamConfig.getInstance().setPublishing(false);

                    SubscribeStreamFragment subscribeFragment = new SubscribeStreamFragment();
                    LiveSupportActivity.getInstance().moveToFragment(subscribeFragment);

                }else{
                    Toast.makeText(LiveSupportActivity.getInstance(), "Please enter support request number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Publish
        btnStartBroadcast.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(!etStreamName.getText().toString().isEmpty()){
                    StreamConfig.getInstance().setStreamName(etStreamName.getText().toString());

                    // Here the pair is reversed, so only publishing is marked active.
                    StreamConfig.getInstance().setSubscribing(false);
                    StreamConfig.getInstance().setPublishing(true);

                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Nothing is published here; the fragment only stores the name and flags and
                    // leaves the next step to showRecordConfirmation.
                    LiveSupportActivity.getInstance().showRecordConfirmation();
                }else{
                    Toast.makeText(LiveSupportActivity.getInstance(), "Please enter support request number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        text_back_arrow_img = (TextView) LiveSupportActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Unlike the other screens, which pop the back stack, this back arrow finishes the
                // whole activity.
                getActivity().finish();
                return;
            }
        });


        return viewLayout;
    }
}
