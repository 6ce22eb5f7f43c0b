/*
 * Backs a list view of cart rows. Each row shows a PickListItem's name, code, quantity, unit
 * amount and total amount, with controls to raise, lower or delete the quantity. Quantity that is
 * typed or stepped in a row's field is parsed and written back into the matching item of a shared
 * PickListDetails list. In without-login mode that is the temporary pick list; otherwise it is the
 * logged-in pick list. After confirmation, a delete removes the row from the adapter's list. It
 * then stores that list into the temporary pick list, or re-saves the logged-in pick list through
 * CartActionHandler. Row positions are used as indices into both the adapter list and the
 * PickListDetails list.
 */
package com.selvimex.androidutils.cart;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.domain.partscatalog.PickListItem;

import java.math.BigDecimal;
import java.util.List;

public class CartItemsViewAdapter extends BaseAdapter {
    AppCompatActivity activity;
    List<PickListItem> cartListItemsList;
    int rowLayout;
    PartItemCartPostRequest partItemCartPostRequest;
    boolean isTextChanged;
    private Typeface typeFace;
    /**
     * When true, quantity edits go to PickListDetails' temporary pick list and deletes are not
     * sent to the server.
     */
    boolean isFromWithoutLogin = false;


    /**
     * This constructor leaves isFromWithoutLogin false, so edits target the logged-in pick list.
     */
    public CartItemsViewAdapter(AppCompatActivity activity,
                                List<PickListItem> cartListItems) {
        this.activity = activity;
        cartListItemsList = cartListItems;
        this.rowLayout = R.layout.cartitems_row;
        // The font is loaded from assets once per adapter and applied to the delete, add and
        // remove controls of every row.
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    public CartItemsViewAdapter(AppCompatActivity activity,
                                List<PickListItem> cartListItems,
                                boolean isFromWithoutLogin) {
        this.activity = activity;
        cartListItemsList = cartListItems;
        this.rowLayout = R.layout.cartitems_row;
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        this.isFromWithoutLogin = isFromWithoutLogin;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return (cartListItemsList != null) ? cartListItemsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PickListItem; callers that need the items use
        // getListItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. Each row therefore has
        // its own views, with listeners bound to its own position.
        View rowView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        populateRow(rowView, position);
        return rowView;
    }

    private void populateRow(View cartTableRow, final int position) {
        TextView txtPartName = (TextView) cartTableRow.findViewById(R.id.txtpartName);
        EditText edit = (EditText) cartTableRow.findViewById(R.id.editvalue);
        TextView txtUnitPrice = (TextView) cartTableRow.findViewById(R.id.txtunitprice);
        TextView txtLextAmt = (TextView) cartTableRow.findViewById(R.id.txtlextamt);
        TextView txtDelete = (TextView) cartTableRow.findViewById(R.id.txtdelete);
        TextView txtremove = (TextView) cartTableRow.findViewById(R.id.txtremove);
        TextView txtAdd = (TextView) cartTableRow.findViewById(R.id.txtadd);
        TextView txtPartNo = (TextView) cartTableRow.findViewById(R.id.txtPartNo);
        txtDelete.setTypeface(typeFace);
        txtAdd.setTypeface(typeFace);
        // The add and remove controls carry the quantity field as their tag, so their click
        // handlers reach the field from the clicked view.
        txtAdd.setTag(edit);
        txtremove.setTag(edit);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtremove.setTypeface(typeFace);
        if (cartListItemsList.size() > 0) {
            if (cartListItemsList.get(position).getPartQty() != null) {

                // The quantity is shown as an int; intValue drops any fraction, so 2.5 shows as 2.
                edit.setText(String.valueOf(cartListItemsList.get(position).getPartQty().intValue()));
            }
            if (cartListItemsList.get(position).getAmount() != null) {
                if (cartListItemsList.get(position).getAmount().getRequestedAmount() != null) {
                    txtUnitPrice.setText(cartListItemsList.get(position).
                            getAmount().getRequestedAmount().toString());
                }
                if (cartListItemsList.get(position).getAmount().getTotalAdjustedAmount() != null) {
                    txtLextAmt.setText(cartListItemsList.get(position).
                            getAmount().getTotalAdjustedAmount().toString());
                }

            }
            // The name comes only from the first PartIntl entry, and only when the list is
            // non-empty and that entry and its name are non-null.
            if (cartListItemsList.get(position).getPart() != null
                    && cartListItemsList.get(position).getPart().getPartIntl() != null
                    && !cartListItemsList.get(position).getPart().getPartIntl().isEmpty()) {
                if (cartListItemsList.get(position).getPart().getPartIntl().get(0) != null) {
                    if (cartListItemsList.get(position).getPart().getPartIntl().get(0).getName() != null) {
                        txtPartName.setText(cartListItemsList.get(position).getPart().getPartIntl().get(0).getName());
                    }
                }
            }
            if (cartListItemsList.get(position).getPart() != null) {
                if (cartListItemsList.get(position).getPart().getCode() != null) {
                    txtPartNo.setText(cartListItemsList.get(position).getPart().getCode());
                }
            }

        }


        // Since every row is newly inflated, each quantity field gets exactly one watcher, and it
        // writes into the item at this row's position.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so clearing the field keeps the previous quantity in the
                // model. Text that parseInt rejects, such as a number too large for an int, is
                // caught and printed, and the model is also left unchanged.
                if (!s.toString().isEmpty()) {
                    if (s.toString() != null) {
                        try {
                            int editQty = Integer.parseInt(s.toString());

                            // Both branches store the typed value, so zero is written as well; for
                            // example, typing 0 sets the item's quantity to 0.
                            if (editQty <= 0) {
                                if (isFromWithoutLogin) {
                                    // In without-login mode, CartViewWithoutLoginActivity gives
                                    // this adapter the very list held by the temporary pick list,
                                    // so the position indexes the same item.
                                    PickListDetails.getInstance().getPickListTemp().getListItems().
                                            get(position).setPartQty(new BigDecimal(s.toString()));
                                } else {
                                    PickListDetails.getInstance().getPickList().getListItems().
                                            get(position).setPartQty(new BigDecimal(s.toString()));
                                }

                            } else {
                                if (isFromWithoutLogin) {
                                    PickListDetails.getInstance().getPickListTemp().getListItems().
                                            get(position).setPartQty(new BigDecimal(s.toString()));
                                } else {
                                    PickListDetails.getInstance().getPickList().getListItems().
                                            get(position).setPartQty(new BigDecimal(s.toString()));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Adds one. An empty field counts as 0, so one click gives 1, and unparseable text leaves
        // the field untouched. Setting the text fires the watcher, which writes the new quantity
        // into the model.
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tag = (EditText) v.getTag();
                int editQty;
                if (tag.getText() != null && !tag.getText().toString().isEmpty()) {
                    try {
                        editQty = Integer.parseInt(tag.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                } else {
                    editQty = Integer.parseInt("0");
                }
                if (editQty >= 0) {
                    editQty = editQty + 1;
                    tag.setText(editQty + "");
                }
            }
        });
        // Subtracts one only while the value is above 1, so this control never lowers the quantity
        // below 1. For example, 2 becomes 1 and 1 stays 1. An empty field is left as it is.
        txtremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tag = (EditText) v.getTag();
                int editQty;
                if (tag.getText() != null && !tag.getText().toString().isEmpty()) {
                    try {
                        editQty = Integer.parseInt(tag.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                } else {
                    editQty = Integer.parseInt("0");
                }
                if (tag.getText() != null && !tag.getText().toString().isEmpty()) {
                    if (editQty > 1) {
                        editQty = editQty - 1;
                        tag.setText(editQty + "");
                    }
                }
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog cannot be dismissed by back or by an outside touch; only
                // Yes or No closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Warning !");
                builder.setMessage("Are you sure you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // In without-login mode the adapter list is the temporary pick
                                // list's own list, so this removal shortens that list as well. In
                                // logged-in mode, the list sent to the server is the one
                                // PickListDetails holds.
                                cartListItemsList.remove(position);
                                notifyDataSetChanged();
                                if (isFromWithoutLogin) {
                                    PickListDetails.getInstance().getPickListTemp().setListItems(cartListItemsList);
                                } else {
                                    CartActionHandler.getInstance().saveToCart(PickListDetails.getInstance().
                                            getPickList(), activity);
                                }
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();

                alert.show();
            }
        });


    }

    /**
     * Returns the backing list itself, not a copy, or null when there is none.
     */
    public List<PickListItem> getListItems() {
        return cartListItemsList == null ? null : cartListItemsList;
    }

}
