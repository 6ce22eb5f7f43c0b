/*
 * Plays a live video stream from the streaming server inside a fragment and shows chat text sent
 * by the publisher over the video. onCreateView builds the views, picks the stream name, starts
 * playback, and wires both the hang-up icon and the action-bar back arrow to stopSubscribing.
 * stopSubscribing stops the stream, clears the shared subscribing flag in StreamConfig and pops
 * the back stack. Publisher messages reach whateverFunctionName, which parses them and posts any
 * chat text to the UI thread before it touches the list adapter.
 */
package com.selvimex.livesupport.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.view.R5VideoView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SubscribeStreamFragment extends Fragment  {

	/**
	 * The playing stream; it stays null if startSubscribingStream fails before assigning it, so
	 * both stop paths check for null first.
	 */
	protected R5Stream subscribe = null;
	protected R5VideoView display;
	private String streamName;
	private ImageView call_hangup;
	/**
	 * Backing list of chatAdapter, so it must only be changed on the UI thread and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> chatMsgs;
	private ArrayAdapter chatAdapter;
	private ListView chatList;
	private ToggleButton chatToggle;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.subscribe_fragment, container, false);
		// Keeps the screen awake while this view is shown, so a screen timeout does not interrupt
		// playback.
		v.setKeepScreenOn(true);
		display = (R5VideoView) v.findViewById(R.id.videoView);
		chatList = (ListView) v.findViewById(R.id.sub_chat_list);
		chatToggle = (ToggleButton)v.findViewById(R.id.sub_chat_toggle);
		chatMsgs = new ArrayList<>();
		chatAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item, chatMsgs);
		chatList.setAdapter(chatAdapter);
		call_hangup = (ImageView) v.findViewById(R.id.sub_stream_hangup);
		// The stream name comes from the "publish_stream_name" argument when the login id serves
		// as the stream name, which requires arguments to be set; otherwise it comes from the
		// shared config.
		if (StreamConfig.getInstance().isLoginIdAsstreamName()) {
			streamName = getArguments().getString("publish_stream_name");
		} else {
			streamName = StreamConfig.getInstance().getStreamName();
		}
		// INVISIBLE keeps the chat area's layout space, while the toggle later hides the list with
		// GONE.
		if(!StreamConfig.getInstance().isChatEnabled()){
			chatToggle.setVisibility(View.INVISIBLE);
			chatList.setVisibility(View.INVISIBLE);
		}

		// Runs after streamName is set because play uses it; failures are printed and swallowed,
		// so the screen still appears without video.
		try {
			startSubscribingStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		call_hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopSubscribing();
			}
		});
		chatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					chatList.setVisibility(View.VISIBLE);
				}else{
					chatList.setVisibility(View.GONE);
				}
			}
		});
		((TextView) LiveSupportActivity.getInstance().getSupportActionBar().getCustomView()
				.findViewById(R.id.text_new_reg_actionbar_title)).setText(streamName);
		TextView backImageView = (TextView) LiveSupportActivity.getInstance().getSupportActionBar().getCustomView()
				.findViewById(R.id.text_registration_cross2_Image);
		backImageView.setText(R.string.arrow_left8);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopSubscribing();
			}
		});
		return v;
	}

	/**
	 * Also covers exits that bypass the two buttons, such as system back or fragment replacement,
	 * so the stream and the subscribing flag are always reset when the view goes.
	 */
	@Override
	public void onDestroyView() {
		try {
			if (subscribe != null) {
				subscribe.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StreamConfig.getInstance().setSubscribing(false);
		super.onDestroyView();
	}

	/**
	 * If stop throws, the flag reset and the back-stack pop are skipped, because all three steps
	 * share one try block.
	 */
	private void stopSubscribing() {
		try {
			if (subscribe != null) {
				subscribe.stop();
			}
			StreamConfig.getInstance().setSubscribing(false);
			getFragmentManager().popBackStack();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds an RTSP configuration from the shared host, port, context and subscribe buffer time,
	 * converted to float. Setting client registers this fragment to receive publisher messages.
	 * The view is attached before play so that frames have somewhere to render.
	 */
	private void startSubscribingStream() {
		R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP,
				StreamConfig.getInstance().getStreamHost(), StreamConfig.getInstance().getStreamPort(),
				StreamConfig.getInstance().getStreamContext(), StreamConfig.getInstance().getStreamSubscribeBufferTime().floatValue());
		R5Connection connection = new R5Connection(config);
		subscribe = new R5Stream(connection);
		subscribe.client = this;
		subscribe.setLogLevel(R5Stream.LOG_LEVEL_DEBUG);
		display.attachStream(subscribe);
		subscribe.play(streamName);
	}

	// Invoked by name through the stream client; parses "key=value;" pairs sent by the publisher
	public void whateverFunctionName(String msg) {
		System.out.println("Recieved message from publisher: " + msg);
		// Example: "message=hi;user=bob" yields message→hi and user→bob. "message=" splits to one
		// part and is skipped. "message=a=b" keeps only "a". A repeated key keeps its last value.
		String[] msgSet = msg.split(";");
		final Hashtable map = new Hashtable();

		for (String pair : msgSet) {

			String[] parts = pair.split("=");
			if (parts.length < 2) {
				continue;
			}
			String key = parts[0];
			String value = parts[1];

			System.out.println("Received key: " + key + "; with value: " + value);

			map.put(key, value);


		}

		// A message that arrives after the fragment has detached is dropped.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only the "message" key reaches the chat list; other keys are just logged.
				if (map.containsKey("message")) {
					chatMsgs.add(((String) map.get("message")));
					chatAdapter.notifyDataSetChanged();
				}

			}
		});
	}
}
