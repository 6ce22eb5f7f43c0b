/*
 * Runs the catalog's part actions from one shared instance. The cart dialog checks the quantity;
 * saveToCart adds the part to a copy of the held pick list, posts the whole list, and on SUCCESS
 * replaces the held list and tells the caller. The detail lookup posts the part code in the
 * background behind a blocking progress dialog, and on SUCCESS starts the information screen with
 * the first item. Failures are reported in dialogs, either through showMessages or with a fixed
 * message.
 */
package com.selvimex.partinformation.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.cart.CartSaveAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.servicemanager.ServiceManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * What can be done with a part shown in the catalog: put a quantity of it into the cart, and open
 * its information (the part details service, then PartInformationActivity with the answer).
 */
public class PartActionHandler {

	/**
	 * Created eagerly and holds no state, so every caller shares the same instance.
	 */
	private static PartActionHandler instance = new PartActionHandler();

	private PartActionHandler() {
	}

	public static PartActionHandler getInstance() {
		return instance;
	}

	/**
	 * Asks for the quantity of the part and saves it to the cart; the listener hears of it when the
	 * cart service accepted it.
	 */
	public void showCartDailog(final AppCompatActivity activity, final Part part, Typeface typeFace, final AddCartListener listener) {
		// Without an activity there is nothing to show the dialog on, and without a part there is
		// nothing to add, so the call does nothing.
		if (activity == null || part == null) {
			return;
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView partName = new TextView(activity);
		partName.setText(part.getCode());
		final EditText quantity = new EditText(activity);
		quantity.setId(com.selvimex.partscatalog.R.id.edit_part_cart_quantity);
		quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Starts at 1, so the common case needs only a tap on Add.
		quantity.setText("1");
		layout.addView(partName);
		layout.addView(quantity);
		new AlertDialog.Builder(activity)
				.setTitle("Add to cart")
				.setView(layout)
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BigDecimal qty;
						// Text that is not a number, including an empty field, counts as zero and
						// is refused below; for example, "" gives 0.
						try {
							qty = new BigDecimal(quantity.getText().toString().trim());
						} catch (NumberFormatException e) {
							qty = BigDecimal.ZERO;
						}
						// Zero and negative quantities are refused with a message; the add dialog
						// still closes, as any AlertDialog button does, so the user must open it
						// again.
						if (qty.signum() <= 0) {
							CommonUtilities.getInstance().showDialog(activity, null, "Info", "Enter a quantity above 0", "Ok");
							return;
						}
						saveToCart(activity, part, qty, listener);
					}
				})
				.setNegativeButton("Cancel", null)
				.create().show();
	}

	private void saveToCart(final AppCompatActivity activity, final Part part, BigDecimal qty, final AddCartListener listener) {
		PickListItem item = new PickListItem();
		item.setPart(part);
		item.setPartQty(qty);
		List<PickListItem> items = new ArrayList<PickListItem>();
		// Copies the items already held, so the list sent is the whole cart plus the new part; a
		// part already in the cart gets a second entry rather than a larger quantity.
		if (PickListDetails.getInstance().getPickList() != null && PickListDetails.getInstance().getPickList().getListItems() != null) {
			items.addAll(PickListDetails.getInstance().getPickList().getListItems());   // the cart is saved whole
		}
		items.add(item);
		PickList pickList = new PickList();
		pickList.setListItems(items);
		Bundle inputData = new Bundle();
		// The pick list's JSON and the service path go to the save task in the bundle, under
		// CART_SAVE and SERVICEURL.
		inputData.putString("CART_SAVE", new Gson().toJson(pickList, PickList.class));
		inputData.putString("SERVICEURL", "/cart/save");
		new CartSaveAsyncTaskPost(activity, inputData, new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				// A missing answer or missing meta ends here silently: neither the listener nor a
				// message hears of it.
				if (result == null || result.getMeta() == null) {
					return;
				}
				if ("SUCCESS".equalsIgnoreCase(result.getMeta().getStatus())) {
					// The held pick list is replaced from the answer only when the answer carries
					// items; the listener is told of success either way.
					if (result.getItems() != null && !result.getItems().isEmpty()) {
						PickListDetails.getInstance().setPickList(new UpdatedCartItems(activity, result, null).getUpdatedPickList());
					}
					if (listener != null) {
						listener.onAddcartSuccess(part);
					}
				} else {
					// Any status other than SUCCESS (compared ignoring case) shows the server's
					// messages instead of telling the listener.
					showMessages(activity, result);
				}
			}
		}).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}

	/**
	 * Fetches the details of the part (its prices, availability, attributes, kit items and
	 * substitutes) and opens them in PartInformationActivity. fromPartList tells that screen the
	 * part was picked from the list beside the catalog picture rather than from its hotspot.
	 */
	public void getThePartDetails(final String partCode, final AppCompatActivity activity, final boolean fromPartList) {
		if (partCode == null || activity == null) {
			return;
		}
		new AsyncTask<Void, Void, MizeResponse>() {
			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage("Loading Please wait...");
				// Not cancelable, so the user waits until the answer arrives.
				progressDialog.setCancelable(false);
				// Skips showing the dialog when the activity is already closing; onPostExecute
				// checks isShowing before dismissing it.
				if (!activity.isFinishing()) {
					progressDialog.show();
				}
			}

			@Override
			protected MizeResponse doInBackground(Void... params) {
				try {
					String serviceUrl = PartsCatalogSpecs.getInstance().getServiceProperties(activity, "PART_INFORMATION_URL");
					JSONObject post = new JSONObject();
					post.put("code", partCode);
					MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "POST", null, post.toString());
					// Any failure here, including a missing, empty or malformed answer, becomes
					// null and is reported with the fixed message in onPostExecute.
					return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(MizeResponse result) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Opens the screen only for a SUCCESS answer with at least one item; the first
				// item is turned back into JSON and passed as partObj, which the information
				// screens read.
				if (result != null && result.getMeta() != null && "SUCCESS".equalsIgnoreCase(result.getMeta().getStatus())
						&& result.getItems() != null && !result.getItems().isEmpty()) {
					Intent intent = new Intent(activity, PartInformationActivity.class);
					intent.putExtra("partObj", new Gson().toJson(result.getItems().get(0)));
					intent.putExtra("part_code", partCode);
					intent.putExtra("fromPartList", fromPartList);
					activity.startActivity(intent);
				} else if (result != null) {
					// A non-success answer shows its app messages; if it has none, showMessages
					// shows nothing.
					showMessages(activity, result);
				} else {
					CommonUtilities.getInstance().showDialog(activity, null, "Info", "Unable to load the part details. Please try again.", "Ok");
				}
			}
		}.execute();
	}

	private void showMessages(AppCompatActivity activity, MizeResponse result) {
		if (result.getMeta() == null || result.getMeta().getAppMessages() == null || result.getMeta().getAppMessages().isEmpty()) {
			return;
		}
		String message = "";
		// Joins each message's short text with a newline after it; for example, messages A and B
		// give "A", a newline, "B" and a newline.
		for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
			message = message + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
		}
		CommonUtilities.getInstance().showDialog(activity, null, "Info", message, "Ok");
	}
}
