/*
 * Fetches a parts catalog item's part details and then its hotspot image data through two
 * asynchronous tasks, and acts as the listener for both. Each successful details response appends
 * one JSON string per returned item to partDetailsResponseList, which is kept across calls on the
 * same instance. A successful image response takes its first item as the hotspot record and stores
 * it, together with the accumulated list, in PartInfoHolder. It then either refreshes the current
 * fragment or opens a PartImageHotSpotFragment with both values in a Bundle. The image handler
 * reads the list as it is at that moment, so details appear in it only if their response arrived
 * first.
 */
package com.selvimex.partscatalog.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.parser.JSONParser;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartDetailsTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartDetailsTaskListener;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartImageTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartImageTaskListener;
import com.selvimex.partscatalog.domain.PartsCatalogPartImagePost;
import com.selvimex.partscatalog.fragments.PartImageHotSpotFragment;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class that processes all the part and hotspot details
 */
public class GetPartandImageDetails implements PartsCatalogPartDetailsTaskListener, PartsCatalogPartImageTaskListener
{
	/**
	 * Activity whose support fragment manager is used on the refresh path; the tasks, dialogs and
	 * drawer use the instance returned by PartsCatalogGlobalResultDisplayActivity instead.
	 */
	AppCompatActivity context;
	/**
	 * After an image result, true refreshes the current fragment and false opens the hotspot
	 * fragment.
	 */
	boolean isRefreshRequired;

	/**
	 * String List to hold ALl the Parts Details for the response
	 */
	ArrayList<String> partDetailsResponseList = new ArrayList<String>();

	/**
	 * Constructor
	 *
	 * @param context
	 * @param isNeedToRefresh
	 */
	public GetPartandImageDetails(AppCompatActivity context, boolean isNeedToRefresh)
	{
		this.context = context;
		isRefreshRequired = isNeedToRefresh;
	}

	/**
	 * Method that fetched the Parts Details of BomItem
	 *
	 * @param bomItem
	 */
	public void getPartDetailsOfBomItem(BomItem bomItem)
	{
		// A null item makes the call a no-op: no task is started and no callback follows.
		if (bomItem != null)
		{
			Bundle active_bundle = new Bundle();
			try
			{
				// If serialising the item throws IOException, the task is never started and only a
				// stack trace is printed.
				active_bundle.putString("PARTS_CATALOG_PART_DETAILS_POST_DATA", new JSONParser<BomItem>().convertDomainToJson(bomItem));
				PartsCatalogPartDetailsTask part_details_task = new PartsCatalogPartDetailsTask(this);
				part_details_task.getPartsCatalogPartDetails(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), active_bundle);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method that fetches the image details of a Id
	 *
	 * @param ID
	 */
	public void getPartImageOfId(int ID)
	{
		// The request carries the id as a string plus fixed flags, "N" for attachment and "Y" for
		// active; for example id 42 is sent as "42".
		PartsCatalogPartImagePost partsCatalogPartImagePost = new PartsCatalogPartImagePost();
		partsCatalogPartImagePost.setId(String.valueOf(ID));
		partsCatalogPartImagePost.setHasAttchmnt("N");
		partsCatalogPartImagePost.setIsActive("Y");
		Bundle active_bundle = new Bundle();
		try
		{
			active_bundle.putString("PARTS_CATALOG_PART_IMAGE_POST_DATA", new JSONParser<PartsCatalogPartImagePost>().convertDomainToJson(partsCatalogPartImagePost));
			PartsCatalogPartImageTask task = new PartsCatalogPartImageTask(this);
			task.getPartsCatalogPartImage(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), active_bundle);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPartsCatalogPartDetailsTaskStarted()
	{

	}

	@Override
	public void onPartsCatalogPartDetailsTaskProgress(int percent)
	{

	}

	@Override
	public void onPartsCatalogPartDetailsTaskCompleted(MizeResponse mizeResponse)
	{
		// Success needs a non-null response, meta and status, with the status equal to "SUCCESS"
		// in any letter case; a null response or null meta is ignored silently.
		if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
		{
			if (mizeResponse.getItems() != null)
			{
				Gson gson = new Gson();
				// The items are serialised with Gson and parsed back as a JSONArray so that each
				// element can be kept as its own JSON object string.
				String response_String = gson.toJson(mizeResponse.getItems());
				try
				{
					for (int i = 0; i < mizeResponse.getItems().size(); i++)
					{
						// The array is parsed again on every pass; if an element is not a JSON
						// object, the JSONException ends the loop and the entries already added
						// stay in the list.
						String individual_part_details_string = new JSONArray(response_String).getJSONObject(i).toString();
						// The list is appended to and never cleared, so repeated calls accumulate
						// entries from every successful response.
						partDetailsResponseList.add(individual_part_details_string);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		} else if (mizeResponse != null && mizeResponse.getMeta() != null)
		{
			// A null or non-SUCCESS status with meta present is reported through the dialog.
			handleServiceFailure(mizeResponse.getMeta());
		}
	}

	/**
	 * Method that displays an alert dialog if the service call failed
	 *
	 * @param meta
	 */

	private void handleServiceFailure(ResponseMeta meta)
	{
		// Nothing is shown when there are no app messages.
		if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0)
		{
			String exception = "";
			for (int i = 0; i < meta.getAppMessages().size(); i++)
			{
				AppMessage appMessage = meta.getAppMessages().get(i);
				// Each short description is followed by a newline; for example, messages A and B
				// give "A\nB\n".
				exception = exception + appMessage.getShortDesc() + "\n";
			}
			CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", exception, "Ok");
		}
	}

	@Override
	public void onPartsCatalogPartImageTaskStarted()
	{

	}

	@Override
	public void onPartsCatalogPartImageTaskProgress(int percent)
	{

	}

	@Override
	public void onPartsCatalogPartImageTaskCompleted(MizeResponse mizeResponse)
	{
		if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
		{
			if (mizeResponse.getItems() != null)
			{
				Gson gson = new Gson();
				String response_String = gson.toJson(mizeResponse.getItems());
				try
				{
					// Only the first item is used; an empty items list makes getJSONObject(0)
					// throw JSONException, which is caught, and no navigation happens.
					String hotspot_Image_String = new JSONArray(response_String).getJSONObject(0).toString();
					Bundle active_bundle = new Bundle();
					active_bundle.putString("PARTS_CATALOG_HOTSPOT_DETAILS", hotspot_Image_String);
					// The bundle and PartInfoHolder both receive the accumulated details list and
					// the hotspot string.
					active_bundle.putStringArrayList("PARTS_DETAILS_LIST", partDetailsResponseList);
					PartInfoHolder.getInstance().getPartImageInfo().setPartsDetailsList(partDetailsResponseList);
					PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogHotspotDetails(hotspot_Image_String);
					if (isRefreshRequired)
					{
						// The drawer is closed only when the result activity has one.
						if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null)
						{
							PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeLeftDrawer();
						}
						// This path passes no bundle, so the new data is stored only in the
						// PartInfoHolder values set above.
						NavigationHandler.getInstance().refreshFragment(context.getSupportFragmentManager(), context.getSupportFragmentManager().beginTransaction());
					}
					else
					{
						// Navigation goes through the shared PartsCatalogSpecs singleton, so it
						// uses whichever activity and container were last set there.
						PartsCatalogSpecs.getInstance().moveToFragment(new PartImageHotSpotFragment(), active_bundle);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		} else if (mizeResponse != null && mizeResponse.getMeta() != null)
		{
			handleServiceFailure(mizeResponse.getMeta());
		}
	}
}
