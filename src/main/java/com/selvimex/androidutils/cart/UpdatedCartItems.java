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
            // Any exception, such as an empty items list or a missing key, is printed, and
            // whatever was filled in so far is returned. The result is null only if this line
            // throws, because pickList is assigned on the next line.
            JSONObject orderObj = new JSONObject(new Gson().toJson(mizeRes.getItems().get(0)));
            pickList = new PickList();
            // org.json getters throw when a key is absent rather than returning null. A missing
            // field therefore ends parsing at that point, and every setter after it is skipped.
            if (orderObj.getJSONArray("listItems") != null) {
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
            if (orderObj.get("amount") != null) {
                // totalAdjustedAmount is stored as adjustedAmount, and requestedAmount keeps its
                // name.
                JSONObject amountJsonObect = new JSONObject(orderObj.get("amount").toString());
                if (amountJsonObect.getString("totalAmount") != null)
                    totalAmount = amountJsonObect.getString("totalAmount");
                PickListAmount pickListAmount = new PickListAmount();
                pickListAmount.setTotalAmount(totalAmount);
                if (amountJsonObect.getString("totalAdjustedAmount") != null)
                    pickListAmount.setAdjustedAmount(amountJsonObect.getString("totalAdjustedAmount"));
                if (amountJsonObect.getString("requestedAmount") != null)
                    pickListAmount.setRequestedAmount(amountJsonObect.getString("requestedAmount"));
                pickList.setAmount(pickListAmount);
            }
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(context);
            // getLong throws unless the value can be read as a number, so id, createdBy,
            // updatedBy, tenantId and userId are all required for the later fields to be set.
            pickList.setId(orderObj.getLong("id"));
            if (orderObj.getString("type") != null)
                pickList.setType(orderObj.getString("type"));
            if (orderObj.getString("isActive") != null)
                pickList.setIsActive(orderObj.getString("isActive"));
            pickList.setCreatedBy(orderObj.getLong("createdBy"));
            if (orderObj.getString("createdDate") != null)
                pickList.setCreatedDate(orderObj.getString("createdDate"));
            pickList.setUpdatedBy(orderObj.getLong("updatedBy"));
            if (orderObj.getString("updatedDate") != null)
                pickList.setUpdatedDate(orderObj.getString("updatedDate"));
            if (orderObj.getString("updatedByUser") != null)
                pickList.setUpdatedByUser(orderObj.getString("updatedByUser"));
            if (orderObj.getString("createdByUser") != null)
                pickList.setCreatedByUser(orderObj.getString("createdByUser"));
            pickList.setTenantId(orderObj.getLong("tenantId"));
            if (orderObj.getString("loginId") != null)
                pickList.setLoginId(orderObj.getString("loginId"));
            pickList.setUserId(orderObj.getLong("userId"));
            if (orderObj.getString("userName") != null)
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
