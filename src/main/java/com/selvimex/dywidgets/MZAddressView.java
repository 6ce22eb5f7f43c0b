/*
 * Builds a read-only address card for one dynamic form field. The constructor keeps the field
 * metadata, its attribute list and a domain-data helper. getView inflates the card, sets the
 * required marker and the label, then fills the address, email and phone rows. The data is looked
 * up by the field's map modal key through MZDomainUtils.getJSONValue, parsed by Gson into an
 * EntityAddress and formatted into multi-line text. The view fields are set only inside getView,
 * so setLocaleLable and the domain fill have nothing to act on before that call.
 */
package com.selvimex.dywidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;

public class MZAddressView extends MZDynamicView{
    Context mzContext;
    LayoutInflater mzInfalter;
    /**
     * Looked up in getView and null until then, which is why setLocaleLable checks it.
     */
    TextView lableText;
    TextView iscompulsoryText;
    TextView addressTextView,emailTextView,phoneTextView;
    TextView phoneIcon,emailIcon;
    LinearLayout mzaddress_email_layout,mzaddress_phone_layout;
    MZMetaField fieldObj;

    Typeface typeface;
    ArrayList<MZMetaAttrs> attrArr ;
    int idNum;
    MZDomainUtils domUtils;

    public MZAddressView(Context contx,MZMetaField fieldObj, MZDomainUtils domUtils )  {
        this.mzContext = contx;
        this.mzInfalter = (LayoutInflater) contx.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        this.fieldObj=fieldObj;
        // Loads the font from assets on every construction; it is used only to style the label,
        // email, phone and icon views.
        this.typeface = Typeface.createFromAsset(contx.getAssets(), "fonts/ccmize.ttf");
        this.attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;

    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int idNum) throws UIException {
        this.idNum = idNum;
        // Inflated with no parent, so layout params come from the caller that attaches the
        // returned view.
        View itemView = this.mzInfalter.inflate(R.layout.mzaddress_layout, null);

        this.lableText=(TextView) itemView.findViewById(R.id.mzaddress_lable_text);
        iscompulsoryText=(TextView) itemView.findViewById(R.id.iscompulsoryText);

        if(getValueForKey("required")!=null && getValueForKey("required").equalsIgnoreCase("Y") ){
            iscompulsoryText.setVisibility(View.VISIBLE);
        }else {
            iscompulsoryText.setVisibility(View.GONE);
        }

        if ( fieldObj.getLabel().getIntl() != null ){
            this.lableText.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0));
        }
        addressTextView=(TextView) itemView.findViewById(R.id.mzaddress_lable_value_text);
        emailTextView=(TextView) itemView.findViewById(R.id.mzaddress_email_value_text);
        phoneTextView=(TextView) itemView.findViewById(R.id.mzaddress_phone_value_text);

        this.phoneIcon=(TextView) itemView.findViewById(R.id.icon_phone);
        this.emailIcon=(TextView) itemView.findViewById(R.id.icon_email);

        mzaddress_email_layout=(LinearLayout)itemView.findViewById(R.id.mzaddress_email_layout);
        mzaddress_phone_layout=(LinearLayout)itemView.findViewById(R.id.mzaddress_phone_layout);

        // Runs only after every view is looked up, because it writes into addressTextView and the
        // email and phone rows.
        setValueFromDomainMap(getValueForKey("mapModalKey"));

        // Offsets the inflated id by idNum + 22, for example idNum 3 adds 25, so different idNum
        // values give different ids.
        this.addressTextView.setId(this.addressTextView.getId()  +  (idNum+22));
        MZStyleUtils.loadAddressStyle(lableText, emailTextView, phoneTextView, phoneIcon, emailIcon, typeface);
        return itemView;
    }

    public void setLocaleLable(String lable) {
        if(lableText != null){
            // The text is trimmed, so a null lable would throw; a call made before getView changes
            // nothing.
            lableText.setText(lable.trim());
        }
    }




    // Falls back to the field's map modal key when the attribute is not present
    public String getValueForKey(String key) {
        // Attributes are scanned in order and names match case-insensitively; the first match wins
        // and its value comes back trimmed.
        if ( this.attrArr != null && this.attrArr.size() > 0 ){
            for(int i=0; i< this.attrArr.size();i++){
                if ( this.attrArr.get(i).getName().equalsIgnoreCase(key) ){
                    return this.attrArr.get(i).getValue().trim();
                }
            }
        }
        return fieldObj.getMapModalKey();
    }

    private void setValueFromDomainMap(String mapModalKey_str) {
        if ( mapModalKey_str != null && mapModalKey_str.trim().length() > 0 ){
            // Only keys containing address, in any case, are filled; otherwise the card keeps its
            // inflated defaults.
            if ( mapModalKey_str.toLowerCase().contains("address") ){
                if ( this.domUtils.getJSONValue(mapModalKey_str) != null ) {
                    EntityAddress addressObj = new Gson().fromJson(this.domUtils.getJSONValue(mapModalKey_str).toString(), EntityAddress.class);
                    StringBuilder adressString = new StringBuilder();
                    if (addressObj != null) {

                        // Each non-blank address line is appended untrimmed, followed by a
                        // newline.
                        if( addressObj.getAddress1() != null && addressObj.getAddress1().trim().length()>0){
                            adressString.append(addressObj.getAddress1() +"\n");
                        }
                        if( addressObj.getAddress2() != null && addressObj.getAddress2().trim().length()>0){
                            adressString.append(addressObj.getAddress2() +"\n");
                        }
                        if( addressObj.getAddress3() != null && addressObj.getAddress3().trim().length()>0){
                            adressString.append(addressObj.getAddress3() +"\n");
                        }
                        // City, state, country and zip make the last lines; for example 12 Main
                        // St, Pune, MH, India and 411001 give 12 Main St, newline, Pune, MH,
                        // newline, India - 411001.
                        if ( addressObj.getCity() != null && addressObj.getCity().trim().length() > 0  ){
                            adressString.append(addressObj.getCity().trim() + ", ");
                        }
                        if ( addressObj.getState() != null && addressObj.getState().getName() != null && addressObj.getState().getName().trim().length() > 0  ){
                            adressString.append(addressObj.getState().getName() + "\n" );
                        }

                        if ( addressObj.getCountry() != null && addressObj.getCountry().getName() != null && addressObj.getCountry().getName().trim().length() > 0  ){
                            adressString.append(addressObj.getCountry().getName().trim() + " ");
                        }

                        if ( addressObj.getZip() != null && addressObj.getZip().trim().length() > 0  ){
                            adressString.append("- " + addressObj.getZip().trim()  );
                        }
                        addressTextView.setText( adressString.toString());

                        // The email row is shown only for a non-blank email and hidden otherwise.
                        if ( addressObj.getEmail() != null && addressObj.getEmail().trim().length() > 0 ){
                            mzaddress_email_layout.setVisibility(View.VISIBLE);
                            emailTextView.setText( addressObj.getEmail().trim() );
                        }else{
                            mzaddress_email_layout.setVisibility(View.GONE);
                        }

                        StringBuilder addressPhonesString = new StringBuilder();
                        if ( addressObj.getAddressPhones() != null && addressObj.getAddressPhones().size() > 0 ){
                            for( int i = 0; i < addressObj.getAddressPhones().size();i++){
                                // Each phone contributes its value, then ",ext" and a newline when
                                // an extension exists; values 555 (ext 12) and 777 give 555,12,
                                // newline, 777.
                                if ( addressObj.getAddressPhones().get(i).getPhoneValue() != null && addressObj.getAddressPhones().get(i).getPhoneValue().trim().length() > 0 ){
                                    addressPhonesString.append(addressObj.getAddressPhones().get(i).getPhoneValue().trim());
                                }
                                if ( addressObj.getAddressPhones().get(i).getPhoneExt() != null && addressObj.getAddressPhones().get(i).getPhoneExt().trim().length() > 0 ){
                                    addressPhonesString.append("," + addressObj.getAddressPhones().get(i).getPhoneExt().trim() + "\n" );
                                }else if ( addressPhonesString.length() > 0 && addressPhonesString.charAt(addressPhonesString.length() - 1) != '\n' ){
                                    addressPhonesString.append("\n");
                                }
                            }
                        }
                        // Trimming drops the final newline, and a result with only blank entries
                        // hides the phone row.
                        if ( addressPhonesString.toString().trim().length() > 0 ){
                            mzaddress_phone_layout.setVisibility(View.VISIBLE);
                            phoneTextView.setText( addressPhonesString.toString().trim() );
                        }else{
                            mzaddress_phone_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
