package com.selvimex.androidutils.cart;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListAmount;
import com.selvimex.domain.partscatalog.PickListItem;

import java.util.List;

import models.UserSessionInfo;

import org.json.JSONObject;

/**
 * Builds a PickList from the first item of a cart response and writes the item count into the
 * optional badge view.
 */
public class UpdatedCartItems {

    AppCompatActivity context;
    MizeResponse mizeRes;
    PickList pickList;
    TextView txtCartCount;

    public UpdatedCartItems(AppCompatActivity context, MizeResponse mizeRes,TextView txtCartCount) {
        this.context = context;
        this.mizeRes = mizeRes;
        this.txtCartCount = txtCartCount;
    }

    public PickList getUpdatedPickList(){
        try {
            // Any exception, such as an empty items list, is printed, and whatever was filled in
            // so far is returned. The result is null only if this line throws, because pickList
            // is assigned on the next line.
            JSONObject orderObj = new JSONObject(new Gson().toJson(mizeRes.getItems().get(0)));
            pickList = new PickList();
            // The opt getters give null (or 0 for a number) when a key is absent, for example a
            // null user name that was left out of the JSON, so a missing field skips only its setter.
            if (orderObj.optJSONArray("listItems") != null) {
                Gson gson = new Gson();
                List<PickListItem> pickListItemsList = gson.fromJson(orderObj.getJSONArray("listItems").toString(),
                        new TypeToken<List<PickListItem>>(){}.getType());
                // An empty list sets the badge to zero and listItems to the empty list.
                if(pickListItemsList != null) {
                    if (txtCartCount != null) {
                        txtCartCount.setText(String.valueOf(pickListItemsList.size()));
                    }
                    pickList.setListItems(pickListItemsList);
                }
            }
            String totalAmount = null;
            if (orderObj.opt("amount") != null) {
                // totalAdjustedAmount is stored as adjustedAmount, and requestedAmount keeps its
                // name.
                JSONObject amountJsonObect = new JSONObject(orderObj.get("amount").toString());
                if (amountJsonObect.optString("totalAmount", null) != null)
                    totalAmount = amountJsonObect.getString("totalAmount");
                PickListAmount pickListAmount = new PickListAmount();
                pickListAmount.setTotalAmount(totalAmount);
                if (amountJsonObect.optString("totalAdjustedAmount", null) != null)
                    pickListAmount.setAdjustedAmount(amountJsonObect.getString("totalAdjustedAmount"));
                if (amountJsonObect.optString("requestedAmount", null) != null)
                    pickListAmount.setRequestedAmount(amountJsonObect.getString("requestedAmount"));
                pickList.setAmount(pickListAmount);
            }
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(context);
            // optLong gives 0, the field's default, when id, createdBy, updatedBy, tenantId or
            // userId is absent or not a number.
            pickList.setId(orderObj.optLong("id"));
            if (orderObj.optString("type", null) != null)
                pickList.setType(orderObj.getString("type"));
            if (orderObj.optString("isActive", null) != null)
                pickList.setIsActive(orderObj.getString("isActive"));
            pickList.setCreatedBy(orderObj.optLong("createdBy"));
            if (orderObj.optString("createdDate", null) != null)
                pickList.setCreatedDate(orderObj.getString("createdDate"));
            pickList.setUpdatedBy(orderObj.optLong("updatedBy"));
            if (orderObj.optString("updatedDate", null) != null)
                pickList.setUpdatedDate(orderObj.getString("updatedDate"));
            if (orderObj.optString("updatedByUser", null) != null)
                pickList.setUpdatedByUser(orderObj.getString("updatedByUser"));
            if (orderObj.optString("createdByUser", null) != null)
                pickList.setCreatedByUser(orderObj.getString("createdByUser"));
            pickList.setTenantId(orderObj.optLong("tenantId"));
            if (orderObj.optString("loginId", null) != null)
                pickList.setLoginId(orderObj.getString("loginId"));
            pickList.setUserId(orderObj.optLong("userId"));
            if (orderObj.optString("userName", null) != null)
                pickList.setUserName(orderObj.getString("userName"));
            // The location is taken from the session's business entity, not from the response. It
            // is set only when the session has one.
            if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null) {
                pickList.setPickListLocation(userSessionInfo.getBusinessEntity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return pickList;
    }
}
