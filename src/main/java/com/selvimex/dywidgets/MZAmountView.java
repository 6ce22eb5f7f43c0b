/*
 * Renders a vertical list of labelled dollar amounts for one dynamic form field. The constructor
 * reads the field's attributes once. It derives index and repeatedIndex from the bracketed parts
 * of the mapModalKey attribute and stores the comma-separated displayTitles and
 * displayMapModalKeys lists. getView pairs each title with the key at the same position, looks the
 * value up through MZDomainUtils.getValue and inflates one row per pair into a fresh container.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;

public class MZAmountView
      extends MZDynamicView
{
   AppCompatActivity mzContext;
   MZMetaField       fieldObj;
   LayoutInflater    mzInfalter;

   Typeface             typeface;
   ArrayList<MZMetaAttrs> attrArr;
   String                 index;
   String                 repeatedIndex;
   String                 displayMapModalKeys;
   String                 displayTitles;
   LinearLayout           infLinearLayout;

   MZDomainUtils          domUtils;

   public MZAmountView( AppCompatActivity contx,
                        MZMetaField fieldObj,
                        MZDomainUtils domUtils )
   {
      mzContext = contx;
      this.fieldObj = fieldObj;
      mzInfalter = (LayoutInflater) contx
            .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
      this.typeface = Typeface.createFromAsset( contx.getAssets(),
            "fonts/ccmize.ttf" );
      this.attrArr = fieldObj.getAttrs();
      this.domUtils = domUtils;
      // Both values depend only on attrArr, so they can be computed before the display lists are
      // read.
      index = this.getIndex();
      repeatedIndex = this.getRepeatedIndex();

      this.initializeValuesFromAttributes();
   }

   private void initializeValuesFromAttributes()
   {
      // Needs a non-null attribute list. Names are trimmed but matched case-sensitively, and a
      // repeated name keeps its last value.
      for( MZMetaAttrs attr : attrArr )
      {
         switch( attr.getName().trim() )
         {
            case "displayMapModalKeys":
               displayMapModalKeys = attr.getValue();
               break;
            case "displayTitles":
               this.displayTitles = attr.getValue();
               break;
         }
      }

   }

   private String getRepeatedIndex()
   {
      String mapModalKey = MZDomainUtils
            .getValueFrmAttrs( "mapModalKey", attrArr );
      if( mapModalKey != null )
      {
         // Uses the last bracket pair: items[2].lines[5] gives 5. A key with no brackets, or no
         // mapModalKey, gives 0.
         int startIndexOfRepeatedIndex = mapModalKey.lastIndexOf( '[' );
         int endIndexOfRepeatedIndex = mapModalKey.lastIndexOf( ']' );

         if( startIndexOfRepeatedIndex != -1 && endIndexOfRepeatedIndex != -1 )
         {
            Log.e( "MZBSSpinner",
                  "RepeatedIndex is : " + mapModalKey.substring(
                        startIndexOfRepeatedIndex + 1,
                        endIndexOfRepeatedIndex ) );
            return mapModalKey.substring( startIndexOfRepeatedIndex + 1,
                  endIndexOfRepeatedIndex );
         }
         else
         {
            return "0";
         }
      }
      else
      {
         return "0";
      }
   }

   private String getIndex()
   {
      String mapModalKey = MZDomainUtils
            .getValueFrmAttrs( "mapModalKey", attrArr );
      if( mapModalKey != null )
      {
         // Uses the first bracket pair: items[2].lines[5] gives 2.
         int startIndexOfRepeatedIndex = mapModalKey.indexOf( "[" );
         int endIndexOfRepeatedIndex = mapModalKey.indexOf( "]" );

         if( startIndexOfRepeatedIndex != -1 && endIndexOfRepeatedIndex != -1 )
         {
            Log.e( "MZBSSpinner",
                  "Index is : " + mapModalKey.substring(
                        startIndexOfRepeatedIndex + 1,
                        endIndexOfRepeatedIndex ) );
            return mapModalKey.substring( startIndexOfRepeatedIndex + 1,
                  endIndexOfRepeatedIndex );
         }
         else
         {
            return "0";
         }
      }
      else
      {
         return "0";
      }
   }

   @Override
   public View getView( int paramInt )
         throws UIException
   {
      // Each call inflates a new container, so rows from an earlier call are not added again.
      this.infLinearLayout = (LinearLayout) this.mzInfalter
            .inflate( R.layout.mzamount_view_layout, null );
      if ( displayTitles != null && displayMapModalKeys != null ){
         // The lists are split on commas without trimming, so spaces after commas stay in titles
         // and keys. If the two counts differ, no rows are added and an empty container is
         // returned.
         String displayNames[] = displayTitles.split( "," );
         String displayKeys[] = displayMapModalKeys.split( "," );
         if ( displayNames != null && displayKeys != null && displayNames.length == displayKeys.length  ){
            for(int index = 0; index < displayNames.length; index++){
               String displayName = displayNames[index];
               String displayKey = displayKeys[index];
               String displayValue = this.domUtils.getValue( displayKey );

               View labelItemView = this.mzInfalter.inflate( R.layout.mzamount_item_layout, null );
               TextView amtTitleTextView = (TextView) labelItemView.findViewById( R.id.amtTitleTextView);
               amtTitleTextView.setText( displayName );
               TextView amtTextView = (TextView) labelItemView.findViewById( R.id.amtValueTextView);
               // A missing value, or the literal string null in any case, shows $ 0.0. Any other
               // value follows the $ unformatted, for example 12.5 shows $ 12.5.
               if ( displayValue != null && ! displayValue.equalsIgnoreCase("null") ){
                  amtTextView.setText( "$ "+displayValue);
               }else{
                  amtTextView.setText( "$ 0.0");
               }
               this.infLinearLayout.addView(labelItemView);
            }
         }
      }
      
      return infLinearLayout;
   }

}
