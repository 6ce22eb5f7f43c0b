/*
 * Shows a selectable list of live stream names polled from the server and opens
 * SubscribeStreamFragment for the chosen one. makeCall starts a background thread that fetches a
 * JSON array, drops ignoreName, and hands the names to the UI thread to refill _liveStreams. It
 * then runs finishCall, sleeps _loopDelay seconds and calls makeCall again, so polling repeats
 * until the current thread is interrupted. onDestroyView interrupts the thread to stop the loop.
 * The selection lives in selectedView and streamName and is cleared whenever a new adapter is
 * built.
 */
package com.selvimex.livesupport.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.activity.LiveSupportActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeList extends Fragment 
{
	private TextView txtStreamName;
	private ListView streamListView;
	private Button start_subscription;
	/**
	 * Created only when null, so the list survives a recreated view of the same fragment.
	 */
	private ArrayList<String> _liveStreams;
	private ArrayAdapter<String> dataAdapter;
	private View selectedView;
	private String streamName;

    /**
     * When non-null, a stream whose name equals this exactly is left out of the list.
     */
    private String ignoreName;
    private Thread callThread;

    /**
     * Run on the polling thread after each poll that was not interrupted.
     */
    private Runnable finishCall;

	/**
	 * Seconds between polls; 2.5 becomes a 2500 ms sleep.
	 */
	private float _loopDelay = 2.5f;
	
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		View viewLayout = inflater.inflate(
                R.layout.subscribe_stream_list,
                container, false);
        
        if(_liveStreams == null){
        	_liveStreams = new ArrayList<String>();
        }
        // Reset for every new view, so connectList builds an adapter for the new ListView instead
        // of notifying one bound to the old view.
        dataAdapter = null;
        
        txtStreamName = (TextView) viewLayout.findViewById(R.id.textView4);
        streamListView = (ListView) viewLayout.findViewById(R.id.streamListView);
        start_subscription = (Button) viewLayout.findViewById(R.id.start_subscription);
        
		txtStreamName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		streamListView.setVisibility(View.VISIBLE);
		streamListView.setBackgroundColor(Color.WHITE);
		streamListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		streamListView.setDivider(new ColorDrawable(Color.DKGRAY));
		streamListView.setDividerHeight(1);
		
		streamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Highlights the tapped row in light gray and turns the previous one back to white.
			// position indexes _liveStreams because the adapter is backed by that list.
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				if (selectedView != null) {
					
					selectedView.setBackgroundColor(Color.WHITE);
				}

				view.setBackgroundColor(Color.LTGRAY);
				selectedView = view;
				streamName = _liveStreams.get(position);
				
			}
		});
		
		start_subscription.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

				// The chosen name is passed as "publish_stream_name"; without a tapped row, only a
				// toast appears.
				if(selectedView != null) {
					Bundle bundle = new Bundle();
					bundle.putString("publish_stream_name", streamName);
					SubscribeStreamFragment fragment2 = new SubscribeStreamFragment();
					fragment2.setArguments(bundle);
					LiveSupportActivity.getInstance().moveToFragment(fragment2);
				}else{
					Toast.makeText(LiveSupportActivity.getInstance(), "Please select a Stream", Toast.LENGTH_SHORT).show();
				}
        	}
        });
		
		
		try {
			// The callback posts connectList to the UI thread, so after each poll the list is
			// refreshed once more, on top of the refresh posted after parsing.
			callWithRunnable(new Runnable (){public void run() 
            {
				 UpdateStreamList();
            }});
        } 
        catch (Exception e) {
            e.printStackTrace();
        }


        TextView text_back_arrow_img = (TextView) LiveSupportActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                getFragmentManager().popBackStack();

                return;
            }
        });

	
		
		
        return viewLayout;
	}
	
	
	@Override
	public void onDestroyView()
	{
		// Interrupting sets the flag that the loop checks and breaks a pending sleep, which ends
		// the polling.
		if( callThread != null)
		{
			callThread.interrupt();
		}
		super.onDestroyView();
	}
	
	public void callWithRunnable( Runnable finish_call )
	{
        this.finishCall = finish_call;
        makeCall();
	}
	
	protected void UpdateStreamList()
	{
		getActivity().runOnUiThread(new Runnable()
        {
			@Override
			public void run() {
				 connectList();
			}
      });
	}
	
	public void connectList()
	{
       
        // The existing adapter wraps _liveStreams directly, so notifying it is enough; a new
        // adapter also clears the selection, and errors while building it are ignored.
        if(dataAdapter!=null)
        {
        	dataAdapter.notifyDataSetChanged();
        }
        else
        {
        	try
            {
        		// create new adapter
				dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,android.R.id.text1,_liveStreams);
				streamListView.setAdapter(dataAdapter);
				selectedView = null;
				streamName = null;
            }
            catch (Exception e)
            {
            }
        }
    }
	
	// Polls the stream list and schedules the next poll after _loopDelay seconds
	private void makeCall()
	{
		Properties props = CommonUtilities.getInstance().getServiceProperties(LiveSupportActivity.getInstance(), "video_stream.properties");
        String streamHost = props.getProperty("stream.host.url");
        String streamAppName = props.getProperty("stream.app");
	    // The URL uses plain HTTP, the host and app from video_stream.properties, the fixed port
	    // 5080 and the path streams.jsp.
	    final String urlStr = "http://" + streamHost + ":5080/" + streamAppName + "/streams.jsp";		    
	    // When reached from the loop, callThread is the calling thread itself, which ends right
	    // after makeCall returns, so interrupting it only marks a finishing thread.
	    if( callThread != null)
        {
            callThread.interrupt();
        }
		callThread = new Thread(new Runnable()
	    { 
	        public void run()
	        {
	            try
	            {
	        	   URL url = new URL( urlStr );
	        	    HttpURLConnection con = (HttpURLConnection) url.openConnection();
	        	    String result = "error: somehow string not assigned to?";
	        	    try
	        	    {
	        	        // A non-200 code or an interrupt yields an "error" result; for example, an
	        	        // interrupted 200 response gives "error: http issue, response code - 200".
	        	        if ( con.getResponseCode() != HttpURLConnection.HTTP_OK || Thread.currentThread().isInterrupted())
	        	        {
	        	            result = "error: http issue, response code - " + con.getResponseCode();
	        	        }
	        	        else
	        	        {
	        	        	new BufferedInputStream(con.getInputStream());
	        	        	BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        		        StringBuilder sb = new StringBuilder();
	        		        String line;
	        		        while ((line = rd.readLine()) != null) 
	        		        {
	        		            sb.append(line);
	        		        }
	        		        // All whitespace is removed, including inside values, so a name with
	        		        // spaces is listed without them.
	        		        result = sb.toString().replaceAll("\\s+","");
	        		        rd.close();
	        	        }
	        	    }
	        	    catch(Exception e)
	        	    {
	        	    }
	        	    finally 
	        	    {
	        	    	// A swallowed exception above leaves result at its initial "error" text,
	        	    	// so parsing is skipped for that round.
	        	    	con.disconnect();
	        	    }
	
	        	    // The interrupt flag is read without clearing it, so every later check also
	        	    // sees it.
	        	    if( result.startsWith("error") == false && !Thread.currentThread().isInterrupted() )
        	    	{
	        	        // Each element must be an object with a string "name". Otherwise a
	        	        // JSONException reaches the outer catch, and the loop stops without
	        	        // scheduling another poll.
	        	        final JSONArray streams = new JSONArray(result);
		        	    final ArrayList<String> names = new ArrayList<String>();
		        	    final JSONObject[] streamObjs = new JSONObject[streams.length()];
		        	    for(int i = 0; i < streamObjs.length; i++)
		        	    {
		        	    	streamObjs[i] = streams.getJSONObject(i);
		        	    	if( ignoreName == null || streamObjs[i].getString("name").equals(ignoreName) == false )
		        	    	{
		        	    		names.add(streamObjs[i].getString("name"));
		        	    	}
		        	    }
		        	    getActivity().runOnUiThread(new Runnable()
		        	    {
		        	    	@Override
		        	    	public void run() {
		        	    		// _liveStreams is only changed on the UI thread, the same thread
		        	    		// the adapter reads it from.
		        	    		_liveStreams.clear();
		        	    		_liveStreams.addAll(names);
		        	    		connectList();
		        	    	}
		        	    });
        	    	}
	        	    else if(!Thread.currentThread().isInterrupted())
	        	    {
	        	    	System.out.println(result);
	        	    }
	        	    if( !Thread.currentThread().isInterrupted())
        	    	{
	        	    	if(finishCall != null)
	        	    	{
	        	    		finishCall.run();
	        	    	}
	        	    	// An interrupt during this sleep throws InterruptedException, which is
	        	    	// caught and printed below and ends the loop.
	        	    	Thread.sleep((long)(_loopDelay*1000));
        	    	}
	        	    if(!Thread.currentThread().isInterrupted())
	        	    {
	        	    	// Each round starts a fresh Thread and the current one then returns, so
	        	    	// the repeated calls do not deepen the stack.
	        	    	makeCall();
	        	    }
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	        }
	    });
	    callThread.start();
	}
}
