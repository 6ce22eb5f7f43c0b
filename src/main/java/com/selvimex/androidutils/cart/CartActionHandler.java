/*
 * Sends a pick list to the server's cart-save endpoint and reacts to the reply. saveToCart
 * serializes the list with Gson into a Bundle together with the service path. It runs
 * CartSaveAsyncTaskPost on the shared thread pool with a listener that reads the returned
 * MizeResponse. On a SUCCESS status with at least one item, the reply becomes an updated pick list
 * stored in the PickListDetails singleton and a confirmation dialog is shown. Otherwise the short
 * descriptions of the app messages are shown together in one dialog. With no connectivity nothing
 * is sent and a network message dialog appears instead.
 */
package com.selvimex.androidutils.cart;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.partscatalog.PickList;

public class CartActionHandler {
    /**
     * Created eagerly. The class has no other fields, so all state lives in the activity passed in
     * and in PickListDetails.
     */
    private static CartActionHandler ourInstance = new CartActionHandler();

    public static CartActionHandler getInstance() {
        return ourInstance;
    }

    private CartActionHandler() {
    }

    /**
     * A null cartList does nothing: no request and no dialog. The activity is used for the
     * connectivity check and as the context of every dialog the listener shows later.
     */
    public void saveToCart(final PickList cartList, AppCompatActivity activity) {
        if (cartList != null) {
            final AppCompatActivity context = activity;
            Bundle inputData = new Bundle();

            String cartJsonStr = new Gson().toJson(cartList, PickList.class);
            // CART_SAVE and SERVICEURL are the keys CartSaveAsyncTaskPost reads in doInBackground,
            // so both sides must use the same names.
            inputData.putString("CART_SAVE", cartJsonStr);
            inputData.putString("SERVICEURL", "/cart/save");
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    String apiMessage = "";
                    Gson gson = new Gson();
                    // A null result, which the task returns when there is no JSON or the request
                    // or parsing throws, ends here with no dialog.
                    if (result != null) {
                        if (result.getMeta() != null) {
                            result.getMeta().getAppMessages();
                        }

                        if (result.getMeta() != null
                                && "SUCCESS".equalsIgnoreCase(result.getMeta().getStatus())) {
                            // A success with missing or empty items shows nothing and leaves the
                            // stored pick list unchanged.
                            if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                                if (result.getItems().get(0) != null) {
                                    // The updated pick list built from the response replaces the
                                    // one in PickListDetails, so the cart screen shows the
                                    // server's version when it is restarted by the success dialog.
                                    UpdatedCartItems updatedCartItem = new UpdatedCartItems(context,
                                            result, null);
                                    PickListDetails.getInstance().setPickList(updatedCartItem
                                            .getUpdatedPickList());
                                    showSuccessCartDailog(context);
                                }
                            }
                        } else {
                            // Messages are joined one per line; for example, two messages "A" and
                            // "B" give "A\nB\n". Any exception in this block, such as from a null
                            // meta, is swallowed and no dialog appears.
                            try {
                                for (int j = 0; j < result.getMeta().getAppMessages().size(); j++) {
                                    AppMessage appMessage = result.getMeta().getAppMessages().get(j);
                                    apiMessage += appMessage.getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(context, "Failed to add : data missing",
                                        "Info", apiMessage, "Ok");
                            } catch (Exception e) {

                            }
                        }
                    }

                }

                @Override
                public void OnTaskInProgress(int values) {

                }

                @Override
                public void OnTaskStarted() {

                }
            };

            // The task starts only when a connection is available. Otherwise the cart is not
            // queued for a later send.
            if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
                new CartSaveAsyncTaskPost(activity, inputData, asyncTaskListener)
                        .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            } else {
                CommonUtilities.getInstance().showDialog(activity, null,
                        activity.getString(R.string.info),
                        activity.getString(R.string.Label_netWorkMsg),
                        activity.getString(R.string.MSG_OK));
            }

        }
    }

    /**
     * Pressing OK finishes the activity and starts it again with its own intent, so the screen
     * reloads from the updated state.
     */
    public void showSuccessCartDailog(final AppCompatActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Info");
        builder.setMessage("Save to cart Successfully");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //refreshing the cart page
                activity.finish();
                activity.startActivity(activity.getIntent());
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
