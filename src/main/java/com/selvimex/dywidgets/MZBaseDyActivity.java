/*
 * Abstract base activity that holds the state of a dynamic, metadata-driven screen. That state is
 * the domain object JSON, the summary metadata, the current section and field group, the active
 * lookup, attachments and contact views, error messages and a template JSON. Subclasses supply
 * updateUI, refreshOnlyUI and updateAndReloadUI; the last two take a JSON string, a summary and a
 * section index.
 */
package com.selvimex.dywidgets;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.LookupDefn;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.Map;

import org.json.JSONObject;

public abstract class MZBaseDyActivity
      extends AppCompatActivity
{
   public static final int EDIT_MODE_CONSTATNT  = 4;
   public static final int NEW_MODE_CONSTATNT   = 5;
   public static final int VIEW_MODE_CONSTATNT  = 3;
   /**
    * Static, so one mode value is shared by every instance in the process; it starts at view mode,
    * 3.
    */
   public static int       MODE                = 3; // EDIT(4): EDIT mode, NEW(5) : NEW Mode, VIEW(3) : View Mode

   public Map<String, AppMessage> errorMsgMap;
   public LookupDefn       selLookupDefnObj;

   public MZMetaField             curFieldGrp;
   public String                  domObjJSonString;
   public MZFieldGroupDetailsDialog showingFieldGroupDialog;
   public MZMetaSummary           summaryMetaObj;
   /**
    * Section and section-group indexes both start at the first entry, 0.
    */
   public int                     curSecIndex = 0;
   public static ComponentStyle componentStyle;
   public int curSecGrpIndex = 0;

   public MZLookupView          curLookupView;
   public MZAttachmentsView        curAttachmentsView;
   public MZContactView curContactView;
   public MZDomainUtils           domUtils;
   public JSONObject              templateJSONObject;

   /**
    * Starts as an empty string rather than null.
    */
   public String SB_NAME = "";

   /**
    * Both start null.
    */
   public String refreshingFromAliasId = null;
   public String refreshFieldVal = null;

   public Map<String, AppMessage> getErrorMsgMap()
   {
      return this.errorMsgMap;
   }

   public void setErrorMsgMap( Map<String, AppMessage> errorMsgMap )
   {
      this.errorMsgMap = errorMsgMap;
   }

   public String getDomObjJSonString()
   {
      return this.domObjJSonString;
   }

   public void setDomObjJSonString( String domObjJSonString )
   {
      this.domObjJSonString = domObjJSonString;
   }

   public JSONObject getTemplateJSONObject()
   {
      return this.templateJSONObject;
   }
   public void setTemplateJSONObject( JSONObject temJOSNObject )
   {
      this.templateJSONObject = temJOSNObject;
   }

   public MZMetaSummary getSummaryMetaObj()
   {
      return this.summaryMetaObj;
   }

   public void setSummaryMetaObj( MZMetaSummary summaryMetaObj )
   {
      this.summaryMetaObj = summaryMetaObj;
   }

   public ComponentStyle getComponentStyle() {
      return componentStyle;
   }

   public void setComponentStyle( ComponentStyle componentStyle) {
      // Writes the static field, so a style set through any instance is returned by
      // getComponentStyle on all of them.
      MZBaseDyActivity.componentStyle = componentStyle;
   }

   public abstract void updateUI();

   public abstract void refreshOnlyUI( String domObjJSonString, MZMetaSummary summaryMetaObj, int curSecIndex );

   public abstract void updateAndReloadUI( String domObjJSonStringToUpdate, MZMetaSummary summaryMetaObjToUpdate, int secIndexToUpdate );
}
