/*
 * Binds a list of combined part models to list rows, showing each part's name, number, type,
 * quantity and an optional reference, and showing or hiding a cart icon and an info icon per row.
 * Recycled rows reuse a ViewHolder stored in the view's tag. Tapping the cart icon opens a cart
 * dialog through the shared PartActionHandler, and a successful add refreshes the cart count on
 * the global result activity. Tapping the info icon asks the same handler for the part's details
 * by its code, and both icons draw with a font loaded from the app assets.
 */
package com.selvimex.partscatalog.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;

import java.util.List;

public class PartItemListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    AppCompatActivity context;
    String partCode = null;
    Fragment fragment;
    List<PartItemCombinedModel> partItemCombinedModelList;
    Typeface typeFace;

    /**
     * Keeps the caller's list reference rather than a copy, so getCount and getView read whatever
     * that list holds when the list view asks for rows.
     */
    public PartItemListAdapter(Fragment fragment, AppCompatActivity activity, List<PartItemCombinedModel> partItemCombinedModelList) {
        this.context = activity;
        this.partItemCombinedModelList = partItemCombinedModelList;
        inflater = LayoutInflater.from(context);
        this.fragment =fragment;
        // Loaded once per adapter and handed to the cart dialog on every cart tap.
        typeFace = Typeface.createFromAsset(context.getAssets(),
                        "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {
        return partItemCombinedModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return partItemCombinedModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it changes whenever entries are inserted or removed
        // ahead of a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means the list has no row to recycle, so the layout is inflated and its
        // child lookups cached; otherwise the cached holder comes back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_listview_part_item_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry skips all binding, so the row keeps whatever a recycled view last showed.
        if(partItemCombinedModelList.get(position) != null) {

            // The name comes only from the first PartIntl entry, and every link in that chain is
            // checked. For example, a part with an empty PartIntl list gets a blank name instead
            // of an exception.
            if(partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getPart().getPartIntl() != null && !partItemCombinedModelList.get(position).getPart().getPartIntl().isEmpty() && partItemCombinedModelList.get(position).getPart().getPartIntl().get(0) != null && partItemCombinedModelList.get(position).getPart().getPartIntl().get(0).getName() != null) {
                holder.txt_part_item_name.setText(partItemCombinedModelList.get(position).getPart().getPartIntl().get(0).getName());
            } else {
                holder.txt_part_item_name.setText("");
            }
            if(partItemCombinedModelList.get(position).getPartNumber() != null) {
                holder.txt_part_number.setText(partItemCombinedModelList.get(position).getPartNumber());
            } else {
                holder.txt_part_number.setText("");
            }
            if(partItemCombinedModelList.get(position).getType() != null) {
                holder.txt_part_type.setText(partItemCombinedModelList.get(position).getType());
            } else {
                holder.txt_part_type.setText("");
            }
            if(partItemCombinedModelList.get(position).getQuantity() != null) {
                holder.txt_part_quantity.setText(partItemCombinedModelList.get(position).getQuantity());
            } else {
                holder.txt_part_quantity.setText("");
            }
            // Every field is set on both branches so a recycled row never carries over the
            // previous row's visibility.
            if(partItemCombinedModelList.get(position).isCartEnable()) {
                holder.txt_cart_img.setVisibility(View.VISIBLE);
            }else {
                holder.txt_cart_img.setVisibility(View.GONE);
            }

            // Uses the same test as the info click handler below, so the icon is visible exactly
            // when a tap can do something.
            if(partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getPart().getCode() != null) {
                holder.txt_info_icon.setVisibility(View.VISIBLE);
            }else {
                holder.txt_info_icon.setVisibility(View.GONE);
            }
            

            // The reference row needs both a part and a reference. When it is hidden the old text
            // is left in place but cannot be seen.
            if(partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getReference() != null) {
                holder.txtreference.setText(partItemCombinedModelList.get(position).getReference());
                holder.layoutref.setVisibility(View.VISIBLE);
            }else {
                holder.layoutref.setVisibility(View.GONE);
            }
        }
        // Listeners are attached again on every bind because a recycled view would otherwise keep
        // a listener that captured an earlier position.
        holder.txt_cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(partItemCombinedModelList.get(position) != null && partItemCombinedModelList.get(position).getPart() != null) {
                    PartActionHandler.getInstance().showCartDailog(context, partItemCombinedModelList.get(position).getPart(), typeFace, new AddCartListener() {
                        @Override
                        public void onAddcartSuccess(Part part) {
                            if(part != null && part.getCode() != null){
                                // Remembers the code of the part that was just added.
                                partCode = part.getCode();
                            }
                            // Reaches the activity through its static instance, so this callback
                            // depends on that activity having set its instance.
                            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
                        }
                    });
                }
            }
        });
        holder.txt_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getPart().getCode() != null){
                    PartActionHandler.getInstance().getThePartDetails(partItemCombinedModelList.get(position).getPart().getCode(),context, false);
                }
            }
        });


        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, and applies the
     * icon font to the cart and info views.
     */
    private class ViewHolder{
        TextView txt_part_item_name;
        TextView txt_part_number;
        TextView txt_part_type;
        TextView txt_part_quantity;
        LinearLayout layoutref;
        TextView txtreference;
        TextView txt_cart_img;
        TextView txt_info_icon;
         public ViewHolder(View view) {
             Typeface typefaceccmize = Typeface.createFromAsset(context.getAssets(),
                     "fonts/ccmize.ttf");
             txtreference = view.findViewById(R.id.txtreference);
             layoutref = view.findViewById(R.id.layoutref);
             txt_part_item_name = view.findViewById(R.id.txt_part_item_name);
             txt_part_number = view.findViewById(R.id.txt_part_number);
             txt_part_type = view.findViewById(R.id.txt_part_type);
             txt_part_quantity = view.findViewById(R.id.txt_part_quantity);
             txt_cart_img = view.findViewById(R.id.txt_cart_img);
             txt_info_icon = view.findViewById(R.id.txt_info_icon);
             txt_info_icon.setTypeface(typefaceccmize);
             txt_cart_img.setTypeface(typefaceccmize);
         }
     }
}
