/*
 * Lets a service order be viewed or edited through the inherited dynamic form, and adds parts to
 * one of its service requests from two sources: a server-side cart checkout, or a pick list
 * returned by the parts catalog screen. Buttons carry a modal key tag, and it picks the path:
 * "ShoppingCart" triggers checkout and "PartsCatalog" launches the catalog, each passing the
 * parent layout key along. Both paths parse a pick list with Gson, convert its items into
 * ServiceEntityRequestPart objects, choose the service request from the bracketed index in the
 * layout key, and append to the order reparsed from domObjJSonString. After checkout the activity
 * restarts with the updated order placed in MZDataController, while a catalog result reloads the
 * UI in place. Other activity results are routed to the current attachment, lookup or contact
 * view.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.cart.CartCheckoutAsyncTaskPost;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.part.Part;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.dywidgets.MZDynamicView;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceOrderEditActivity extends MZActivity_Edit_SO {

  	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate, so it is already in place when the inherited setup
		// runs; it also forms the offline meta key read in onActivityResult.
		SB_NAME="SERVICE_ORDER";
		super.onCreate(savedInstanceState);
		// serviceOrder is read only after super.onCreate has run. A status of "completed", in any
		// letter case, opens the order read-only, and any other status opens it for editing.
		if(serviceOrder.getEntityStatus().equalsIgnoreCase("completed"))
		{
			MODE=VIEW_MODE_CONSTATNT;
		}
		else {
			MODE = EDIT_MODE_CONSTATNT;
		}
	}

    @Override
    public void performButtonClick(View v) {
        // Only views tagged with an MZMetaField are handled. The R.id.mzbtn tag holds the action
        // key and R.id.mzbtn_parent_layout the layout key, and the layout key is what both actions
        // receive.
        if((v.getTag() !=null) && (v.getTag() instanceof MZMetaField)){
            MZMetaField curField = (MZMetaField)v.getTag();
            if((v.getTag(R.id.mzbtn)!=null) && (v.getTag(R.id.mzbtn) instanceof String)){
                String actionModalKey=(String)v.getTag(R.id.mzbtn);
                String parentLayout=(String)v.getTag(R.id.mzbtn_parent_layout);
                android.util.Log.e("BUTTON_CLICK","actionModalKey - "+actionModalKey);
                if(actionModalKey.equalsIgnoreCase("ShoppingCart"))
                {
                    checkOutCart(parentLayout);
                }
                 else
                    if(actionModalKey.equalsIgnoreCase("PartsCatalog"))
                {
                    launchPartsCatalog(parentLayout);
                }
            }

            String buttonAction = MZDomainUtils.getDispValue(curField.getLabel().getIntl(), 0);
            if(buttonAction.equalsIgnoreCase("go")){
            }
        }
    }
    /**
     * The catalog is opened by an implicit intent action with request code 12249, which
     * onActivityResult matches. The layout key travels as "importToModalKey", and the result must
     * send it back, because onActivityResult reads it from the returned data to choose the service
     * request.
     */
    private void launchPartsCatalog( String modalKey){

        Intent in = new Intent("com.selvimex.activity_parts_catalog_global_search_results_activity");


        Bundle bn1 = new Bundle();
        bn1.putString("type_of_search", "global_search");
        bn1.putString("search_text", "");
        bn1.putString("isFrom","GetStarted");


        bn1.putString("importToModalKey", modalKey);
        bn1.putString("importToEntityId", serviceOrder.getId()+"");


        in.putExtras(bn1);

        startActivityForResult(in, 12249);


    }
    /**
     * Posts to /cart/checkOutCart only when a connection is available; otherwise it shows the
     * network message and nothing is sent.
     */
    private void checkOutCart(final String checkOutTo)
    {
        Bundle bundle=new Bundle();
        bundle.putString("SERVICEURL", "/cart/checkOutCart");

        AsyncTaskListener cartCheckoutTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int status) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A null response ends the callback without any dialog.
                if(response==null)
                {
                    return;
                }
                boolean isMsgSuccess = false;
                if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    isMsgSuccess = true;
                }
                try {
                    if (isMsgSuccess) {

                        // The first item is turned into JSON with Gson and loaded into org.json so
                        // its "listItems" array can be pulled out and parsed again as a typed
                        // list. A missing array throws JSONException, which the catch below
                        // handles.
                        JSONObject json_obj = new JSONObject((new Gson()).toJson(response.getItems().get(0)));

                        Gson gson = new Gson();

                     List<PickListItem> pickList = gson.fromJson(json_obj.getJSONArray("listItems").toString(), new TypeToken<List<PickListItem>>() {}.getType());
                        // convert PickListItem objects to ServiceEntityRequestPart
                        // and add them to the service request selected by the modal key's index


                        if(checkOutTo!=null) {

                            // For example, "parts[2]" gives index 2, the third service request. An
                            // index beyond the list throws, and the catch below reports it.
                            int index = getIndex(checkOutTo);



                                // The order is rebuilt from domObjJSonString, replacing the
                                // in-memory serviceOrder, so the new parts are appended to the
                                // state held in that string.
                                serviceOrder=gson.fromJson(domObjJSonString, ServiceEntity.class);


                            List<ServiceEntityRequestPart> parts=serviceOrder.getServiceRequests().get(index).getParts();

                            parts.addAll(convertPickListToParts(pickList));
                            serviceOrder.getServiceRequests().get(index).setParts(parts);

                        // The serialized section groups and order are stored in the
                        // MZDataController singleton before the new instance starts, and this
                        // instance then finishes. The new instance is therefore expected to pick
                        // up the updated order from there, not from the intent.
                        MODE=EDIT_MODE_CONSTATNT;
                        Intent i = new Intent(ServiceOrderEditActivity.this, ServiceOrderEditActivity.class);
                        i.putExtras(getIntent().getExtras());
                            i.putExtra("STATUS_CODE",serviceOrder.getEntityStatus());
                        i.putExtra("IS_NEW", false);
                        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(sectionGrpArr));
                            MZDataController.getInstance().setDomObjJSonString( new Gson().toJson(serviceOrder));

                        i.putExtra("MODE", EDIT_MODE_CONSTATNT);
                        i.putExtra("CUR_SEL_IND", getCurSelectedItem());
                        i.putExtra("ERR_MAP", new Gson().toJson(createErrorMsgMap(response.getMeta().getAppMessages())));
                        startActivity(i);
                        finish();

                        }

                    } else {

                    // Each message's short description is followed by a newline, so messages "A"
                    // and "B" produce "A\nB\n".
                    String ss = "";
                    for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                        ss = ss + response.getMeta().getAppMessages().get(i).getShortDesc() + "" + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(ServiceOrderEditActivity.this, "Failed to Checkout : - ", "Info", ss, "Ok");
                }

                    }
                catch (Exception e)
                {
                    // The dialog appears only when the server reported success, meaning the cart
                    // was checked out but adding its parts failed. Failures on the error path are
                    // only logged.
                    android.util.Log.e("CART_CHECKOUT", "Adding checked out parts failed", e);
                    if (isMsgSuccess)
                        CommonUtilities.getInstance().showDialog(ServiceOrderEditActivity.this, "Failed to Checkout : - ", "Info", "The cart was checked out, but its parts could not be added to the service order.", "Ok");
                }

            }


        };

        if(ConnectionManager.getInstance().isInternetAvailable(this)) {
            (new CartCheckoutAsyncTaskPost(this, bundle, cartCheckoutTaskListener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            CommonUtilities.getInstance().showDialog(this, null, getString(R.string.info), getString(R.string.Label_netWorkMsg), getString(R.string.MSG_OK));
        }
    }



    /**
     * Items whose part is null are skipped, and a null list returns null instead of an empty list.
     * The name comes from the first partIntl entry, and the requested amount comes from the item's
     * own amount.
     */
    private ArrayList<ServiceEntityRequestPart> convertPickListToParts(List<PickListItem> pickList)
    {
        if(pickList!=null) {
            ArrayList<ServiceEntityRequestPart> parts=new ArrayList<ServiceEntityRequestPart>();
            for (PickListItem item : pickList) {

                ServiceEntityRequestPart part = new ServiceEntityRequestPart();
                if(item.getPart()!=null) {
                    if (item.getPart().getId() != null) {
                        part.setPartId(item.getPart().getId());
                    }
                    part.setPart(convertPart(item.getPart()));
                    ServiceEntityAmount amount = new ServiceEntityAmount();
                    // toPlainString writes the quantity without an exponent, so 1E+1 is stored as
                    // "10".
                    amount.setRequestedQty(item.getPartQty().toPlainString());
                    amount.setRequestedAmount(item.getAmount().getRequestedAmount());
                    part.setPartAmount(amount);

                    part.setIsKit(item.getPart().getIsKit());
                    part.setPartName(item.getPart().getPartIntl().get(0).getName());
                    part.setPartCode(item.getPart().getCode());
                    parts.add(part);
                }
            }
            return parts;
        }

        return null;
    }

    /**
     * Copies only the code, active flag, kit flag, unit of measure and type. The part id is set
     * separately on the request part by the caller.
     */
    private Part convertPart(com.selvimex.domain.partscatalog.Part parsedPart)
    {
        Part part = new Part();
        part.setCode(parsedPart.getCode());
        part.setIsActive(parsedPart.getIsActive());
        part.setIsKit(parsedPart.getIsKit());
        part.setUom(parsedPart.getUom());
        part.setType(parsedPart.getType());

        return part;

    }
	/*
	Parses the service request index written between '[' and ']' in the
	modal key, e.g. "parts[35]" gives 35. Returns 0 if there is no such
	index or it is not a number.
    */
    private int getIndex( String checkOutTo)
    {
        int index=0;
        if((checkOutTo!=null)&& (checkOutTo.indexOf('[')!=-1) && (checkOutTo.indexOf(']')!=-1)) {
            android.util.Log.e("checkOutTo - checkOutTo", checkOutTo);
            android.util.Log.e("checkOutTo - [ index   ", checkOutTo.indexOf('[') + "");
            android.util.Log.e("checkOutTo - ] index   ", checkOutTo.indexOf(']') + "");
            // Only the first '[' and the first ']' are used, so "a[1][2]" yields 1.
            String indexStr = checkOutTo.substring(checkOutTo.indexOf('[') + 1, checkOutTo.indexOf(']'));
            try {
                index = Integer.parseInt(indexStr);
            }
            catch (Exception e)
            {

            }
            android.util.Log.e("checkOutTo - index   is", checkOutTo.substring(checkOutTo.indexOf('[') + 1, checkOutTo.indexOf(']')));
        }

        return index;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1009 is forwarded to the attachments view only on RESULT_OK.
		if(requestCode==1009)
		{
			if(resultCode==RESULT_OK)
			{
				if(curAttachmentsView!=null)
				{
					curAttachmentsView.onActivityResult( requestCode,  resultCode,  data);
				}
			}
		}
        if(requestCode==MZDynamicView.LOOKUP_VIEW_LOOKUP_REQ_CODE){
            if(curLookupView!=null)
                curLookupView.onActivityResult(requestCode, resultCode, data);
        }
        // parts picked in the parts catalog
        if(requestCode== 12249) {
            // The pick list is applied only when both PICK_LIST_JSON and FROM_CART are present.
            // The result code is not checked.
            if ((data != null) && (data.getExtras() != null) && (data.getExtras().containsKey("PICK_LIST_JSON"))&& (data.getExtras().containsKey("FROM_CART"))) {
                try {
                    JSONObject json_obj = new JSONObject(data.getExtras().getString("PICK_LIST_JSON"));

                    Gson gson = new Gson();

                    List<PickListItem> pickList = gson.fromJson(json_obj.getJSONArray("listItems").toString(), new TypeToken<List<PickListItem>>() {}.getType());
                    // convert PickListItem objects to ServiceEntityRequestPart
                    // and add them to the service request selected by the modal key's index

String checkOutTo=data.getExtras().getString("importToModalKey");
                    if(checkOutTo!=null) {

                        int index = getIndex(checkOutTo);

                        // The order is reparsed, the parts are appended, and the order is
                        // serialized back into domObjJSonString. updateAndReloadUI then redraws
                        // the form from that string.
                        serviceOrder=gson.fromJson(domObjJSonString, ServiceEntity.class);
                        List<ServiceEntityRequestPart> parts=serviceOrder.getServiceRequests().get(index).getParts();

                            parts.addAll(convertPickListToParts(pickList));
                            serviceOrder.getServiceRequests().get(index).setParts(parts);

                        MODE=EDIT_MODE_CONSTATNT;
                        domObjJSonString=new Gson().toJson(serviceOrder);
                        // The meta summary is read from the offline store under SB_NAME +
                        // "_META_JSON_UPDATED", which here is "SERVICE_ORDER_META_JSON_UPDATED".
                        MZMetaSummary curMetaSummeryObj = new Gson().fromJson((new OfflineDataHelper()).getEntityFromDB(this, SB_NAME + "_META_JSON_UPDATED"), MZMetaSummary.class);

                        updateAndReloadUI(domObjJSonString, curMetaSummeryObj, 0);


                    }
                }catch (Exception e){
                    android.util.Log.e("ERROR 111",e.getMessage());
                }
            }
        }
		// Results from adding a contact are forwarded on both OK and CANCELED, and other result
		// codes are dropped.
		if(requestCode==MZDynamicView.CONTACT_VIEW_ADD_CODE)
		{
			if(resultCode==RESULT_OK)
			{
				if(curContactView!=null)
					curContactView.onActivityResult(requestCode, resultCode, data);
			}
			else
			if(resultCode==RESULT_CANCELED)
			{
				if(curContactView!=null)
					curContactView.onActivityResult(requestCode, resultCode, data);
			}
		}
		if(requestCode== MZDynamicView.ATTACHMENT_VIEW_LOOKUP_REQ_CODE)
		{
			if(resultCode==RESULT_OK)
			{
				if(curAttachmentsView!=null)
				{
					curAttachmentsView.onActivityResult(requestCode, resultCode, data);
				}
			}

		}
		if(requestCode== MZDynamicView.CONTACT_VIEW_LOOKUP_REQ_CODE)
		{
			if(resultCode==RESULT_OK)
			{
				if(curContactView!=null)
				{
					curContactView.onActivityResult(requestCode, resultCode, data);
				}
			}

		}

	}





}
