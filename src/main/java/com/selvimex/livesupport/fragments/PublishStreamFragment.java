/*
 * Publishes the device camera and microphone as a live or recorded RTSP stream, shows it in a
 * preview, and offers outgoing chat and a front/back camera swap. onCreateView binds the views and
 * picks the stream name from StreamConfig, either the formatted login id plus a timestamp or a
 * configured name. It then calls startPublishingStream, which builds the connection, opens the
 * front camera and attaches the sources before publishing. The camera-opening helpers write the
 * shared camOrientation field, which startPublishingStream and swapCamera read right afterwards,
 * so a camera has to be opened before its orientation is used. stopPublishing and onDestroy both
 * stop the stream, release the camera and null publish, so the later of the two finds nothing left
 * to tear down.
 */
package com.selvimex.livesupport.fragments;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.view.R5VideoView;

import java.util.ArrayList;
import java.util.Hashtable;

import models.UserSessionInfo;

/**
 * Registers itself as the stream's connection listener, so onConnectionEvent receives the events
 * of publish.
 */
public class PublishStreamFragment extends Fragment implements R5ConnectionListener {

    protected R5VideoView preview;
    /**
     * Null until startPublishingStream runs and again after stopPublishing or onDestroy has torn
     * the stream down.
     */
    protected R5Stream publish;
    private ImageView call_hangup;

    public TextView text_back_arrow_img;

    // 1 = front-facing camera, 0 = back-facing camera
    private int currentCamMode = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private RelativeLayout rl_hangup;

    /**
     * Sensor orientation of the camera opened most recently, adjusted by the display rotation and
     * kept in 0 to 359; each open helper overwrites it before adding, so values do not pile up
     * across swaps.
     */
    protected int camOrientation;

    /**
     * Camera opened by startPublishingStream; released and set to null on stop or destroy.
     */
    protected Camera cam;
    private String streamName;
    /**
     * Chooses between RecordType.Record and RecordType.Live when publishing.
     */
    private boolean isRecording = false;

    private RelativeLayout rl_chat;
    private ImageView iv_send_msg;

    private EditText et_message;
    private ListView chatList;
    private ToggleButton chatToggle;

    /**
     * Backing list of chatAdapter; only messages sent from this device are added to it.
     */
    private ArrayList<String> chatMsgs;
    private ArrayAdapter chatAdapter;

    private ImageView camera_swap;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewLayout = inflater.inflate(R.layout.publish_fragment, container, false);
        viewLayout.setKeepScreenOn(true);

        // Get video view
        preview = (R5VideoView) viewLayout.findViewById(R.id.videoPreview);
        call_hangup = (ImageView) viewLayout.findViewById(R.id.stream_hangup);
        camera_swap = (ImageView) viewLayout.findViewById(R.id.switch_camera);
        rl_hangup = (RelativeLayout) viewLayout.findViewById(R.id.hangup_camera);
        rl_chat = (RelativeLayout) viewLayout.findViewById(R.id.ll_chat);
        iv_send_msg = (ImageView) viewLayout.findViewById(R.id.send_msg);

        et_message = (EditText) viewLayout.findViewById(R.id.et_message);

        chatList = (ListView) viewLayout.findViewById(R.id.pub_chat_list);
        chatToggle = (ToggleButton) viewLayout.findViewById(R.id.pub_chat_toggle);

        chatMsgs = new ArrayList<>();
        chatAdapter = new ArrayAdapter(getActivity(), R.layout.list_item, chatMsgs);

        chatList.setAdapter(chatAdapter);

        camera_swap.setVisibility(View.VISIBLE);

        // getBoolean returns false when the key is absent, but the fragment must be created with
        // an arguments Bundle, or this call throws.
        isRecording = getArguments().getBoolean("isRecording");

        // Example: login "support.agent@host" becomes "support__agent__host", then "_" and the
        // current epoch milliseconds are appended; if there is no session info, streamName stays
        // null.
        if (StreamConfig.getInstance().isLoginIdAsstreamName()) {
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            if (userSessionInfo != null) {
                streamName = getFormattedString(userSessionInfo.getLoginId());
                streamName = streamName + "_" + System.currentTimeMillis();
            }
        } else {
            streamName = StreamConfig.getInstance().getStreamName();
        }

        // With chat turned off, every chat control is hidden and the hang-up container is pinned
        // to the bottom of its parent.
        if(!StreamConfig.getInstance().isChatEnabled()){
            rl_chat.setVisibility(View.GONE);
            chatToggle.setVisibility(View.GONE);
            chatList.setVisibility(View.GONE);

            RelativeLayout.LayoutParams hangUpParam = (RelativeLayout.LayoutParams) rl_hangup.getLayoutParams();
            hangUpParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_hangup.setLayoutParams(hangUpParam);

        }

        // A failure while starting is only printed, so the screen is still returned and shown,
        // without a stream.
        try {
            startPublishingStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hangup the call
        call_hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPublishing();
            }
        });

        // Swap the camera source
        camera_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    swapCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // chat
        chatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b == true) {

                    chatList.setVisibility(View.VISIBLE);
                } else {
                    chatList.setVisibility(View.GONE);
                }
            }
        });

        // The action bar's custom view must contain these ids; its title shows the chosen stream
        // name.
        TextView streamNameTxt = (TextView) LiveSupportActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.text_new_reg_actionbar_title);
        streamNameTxt.setText(streamName);

        TextView backArrow = (TextView) LiveSupportActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.text_registration_cross2_Image);
        backArrow.setText(R.string.arrow_left8);
        // The back arrow ends the call the same way the hang-up button does.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                stopPublishing();
                return;
            }
        });
        return viewLayout;
    }

    /**
     * Switches between the front and back cameras on the live stream without restarting the
     * publish.
     */
    private void swapCamera() {

        R5Camera r5Camera = (R5Camera) publish.getVideoSource();

        int orientation = 0;
        Camera nextCam = null;

        // The current camera is stopped and released before the other one is opened.
        r5Camera.getCamera().stopPreview();
        r5Camera.getCamera().release();

        if (currentCamMode == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            nextCam = openBackFacingCameraGingerbread();
            // currentCamMode only flips when the other camera actually opened.
            if (nextCam != null) {
                currentCamMode = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

        } else {
            nextCam = openFrontFacingCameraGingerbread();
            // The front camera gets an extra 180 degrees on its display orientation, as in
            // startPublishingStream.
            orientation = 180;

            if (nextCam != null) {
                currentCamMode = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }

        }

        if(nextCam != null) {

            // Example: front sensor 270 at ROTATION_0 gives camOrientation 270 and display
            // orientation (270+180)%360 = 90; the stream itself is given 270.
            int r5orientation = (camOrientation + orientation) % 360;
            nextCam.setDisplayOrientation(r5orientation);
            r5Camera.setCamera(nextCam);
            r5Camera.setOrientation(camOrientation);
            nextCam.startPreview();
        }
    }

    /**
     * Builds the RTSP configuration from StreamConfig, then attaches the camera and microphone as
     * StreamConfig allows, and publishes under streamName.
     */
    private void startPublishingStream() {

        final R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP,
                StreamConfig.getInstance().getStreamHost(),
                StreamConfig.getInstance().getStreamPort(),
                StreamConfig.getInstance().getStreamContext(),
                StreamConfig.getInstance().getStreamBufferTime());

        final R5Connection connection = new R5Connection(config);
        publish = new R5Stream(connection);
        publish.setLogLevel(R5Stream.LOG_LEVEL_DEBUG);

        R5Camera r5cam = null;

        if (StreamConfig.getInstance().isStreamIsVideoOn()) {
            // This call also sets camOrientation, which the next lines read; if no front camera
            // opens, cam is null and setDisplayOrientation throws, which onCreateView catches and
            // prints.
            cam = openFrontFacingCameraGingerbread();

            int orientation = 180;
            orientation = (camOrientation + orientation) % 360;
            cam.setDisplayOrientation(orientation);
            r5cam = new R5Camera(cam, StreamConfig.getInstance().getStreamCameraWidth(),
                    StreamConfig.getInstance().getStreamCameraHeight());
            r5cam.setBitrate(StreamConfig.getInstance().getStreamBitrate());
            r5cam.setOrientation(camOrientation);
        }

        if (StreamConfig.getInstance().isStreamIsAudioOn()) {
            R5Microphone mic = new R5Microphone();
            publish.attachMic(mic);
        }

        preview.attachStream(publish);
        if (StreamConfig.getInstance().isStreamIsVideoOn()) {
            publish.attachCamera(r5cam);
        }

        // The stream is published under streamName, and isRecording picks the record type.
        publish.publish(streamName, isRecording ? R5Stream.RecordType.Record : R5Stream.RecordType.Live);
        publish.setListener(this);

        if (StreamConfig.getInstance().isStreamIsVideoOn()) {
            cam.startPreview();
        }
    }

    /**
     * Tears down the camera and the stream, clears the publishing flag in StreamConfig, then
     * leaves the screen. It finishes the activity when StreamConfig.calledFromHandler is set, and
     * otherwise pops the back stack. Any exception is printed, and the navigation step is then
     * skipped.
     */
    private void stopPublishing() {

        try {

            if (publish != null) {
                if (publish.getVideoSource() != null) {
                    Camera cameraObj = ((R5Camera) publish.getVideoSource()).getCamera();
                    cameraObj.stopPreview();
                    cameraObj.release();

                    if (cam != null) {
                        cam.release();
                        cam = null;
                    }
                }

                publish.stop();
                publish = null;
            }

            StreamConfig.getInstance().setPublishing(false);

            if (StreamConfig.getInstance().calledFromHandler) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the camera indices and returns the first front-facing camera that opens. If
     * Camera.open throws RuntimeException, the scan moves on to the next index. It returns null
     * when none opens. On success it sets camOrientation to the sensor orientation plus the
     * display rotation.
     */
    protected Camera openFrontFacingCameraGingerbread() {
        int cameraCount = 0;
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(camIdx);
                    camOrientation = cameraInfo.orientation;

                    applyDeviceRotation();
                    return cam;

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return cam;
    }

    /**
     * Same scan as the front-camera helper, but for back-facing cameras. The display rotation is
     * applied in reverse through applyInverseDeviceRotation.
     */
    protected Camera openBackFacingCameraGingerbread() {
        int cameraCount = 0;
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number

        System.out.println("Number of cameras: " + cameraCount);

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {

                    cam = Camera.open(camIdx);

                    camOrientation = cameraInfo.orientation;

                    applyInverseDeviceRotation();
                    return cam;

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return cam;
    }

    /**
     * Adds 360 minus the display rotation. Example: back sensor 90 at ROTATION_90 adds 270, giving
     * 360 % 360 = 0.
     */
    protected void applyInverseDeviceRotation() {
        int rotation = getActivity().getWindowManager().getDefaultDisplay()
                .getRotation();

        int degrees = 0;
        switch (rotation) {

            case Surface.ROTATION_90: {
                degrees = 270;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 90;
                break;
            }
        }

        // ROTATION_0 matches no case, so it adds 0.
        camOrientation += degrees;
        camOrientation = camOrientation % 360;
    }

    /**
     * Adds the display rotation in degrees. Example: front sensor 270 at ROTATION_90 adds 90,
     * giving 360 % 360 = 0.
     */
    protected void applyDeviceRotation() {
        int rotation = getActivity().getWindowManager().getDefaultDisplay()
                .getRotation();

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }

        camOrientation += degrees;
        camOrientation = camOrientation % 360;
    }

    /**
     * Replaces each '@', '.' and '-' with two underscores, removes spaces and lowercases the
     * result. Example: "A.B-C D" becomes "a__b__cd". Null input returns null.
     */
    public String getFormattedString(String str) {

        if (str != null) {
            str = str.replaceAll("[@.-]", "__");
            return str.replaceAll("[ ]", "").toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * Stops the stream and releases its camera, and releases cam, if stopPublishing has not
     * already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (publish != null) {
            try {
                if (publish.getVideoSource() != null) {
                    Camera cameraObj = ((R5Camera) publish.getVideoSource()).getCamera();
                    cameraObj.stopPreview();
                    cameraObj.release();
                }
                publish.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            publish = null;
        }
        if (cam != null) {
            cam.release();
            cam = null;
        }
    }

    /**
     * Only START_STREAMING is handled; before it arrives, the send button has no listener, so taps
     * do nothing, and all other events are ignored.
     */
    @Override
    public void onConnectionEvent(R5ConnectionEvent event) {

        if(event == R5ConnectionEvent.START_STREAMING){
            iv_send_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The text is captured before the field is cleared below, so clearing does not
                    // lose the message.
                    String message = et_message.getText().toString();

                    if(!message.isEmpty()){

                        Hashtable<String, String> message_to_send = new Hashtable<String, String>();
                        message_to_send.put("message", message);
                        et_message.getText().clear();

                        // The message goes out in a Hashtable under the key "message", sent as
                        // "whateverFunctionName", and is then shown in the local chat list.
                        publish.send("whateverFunctionName", message_to_send);
                        chatMsgs.add (message);
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
