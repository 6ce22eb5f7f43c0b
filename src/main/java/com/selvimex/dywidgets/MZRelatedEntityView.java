/*
 * Shows the relations of the current entity as a list inside a dynamic form, and opens a related
 * record when its number is tapped. The relations come either from an EntityRelationHelper passed
 * to the constructor, or from a background request keyed by the domain's "id" and "entityType"
 * values. Each time relations load, four parallel string lists (target code, target type, source
 * code, source type) are rebuilt with the same order as entityRelationList. Row taps look up those
 * lists by position and pass the code and type to showSelectedEntity, which picks a navigation
 * target by entity type. getView must run before any load, because both load paths set the adapter
 * on listViewResults.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.singleClick.AdapterSingleClickListener;
import com.selvimex.common.EntityRelationsAdapter;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.RetrieveEntityRelationsAsyncTaskPost;
import com.selvimex.common.SBNavUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.relatedentity.EntityRelationHelper;
import com.selvimex.domain.relatedentity.Relation;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.widget.MZVerticalListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MZRelatedEntityView extends MZDynamicView {
    AppCompatActivity mzContext;
    MZMetaField fieldObj;
    LayoutInflater mzInfalter;
    MZDomainUtils domUtils;
    Typeface typeface;
    ArrayList<MZMetaAttrs> attrArr;
    /**
     * Full relation list that backs the results adapter; replaced wholesale on each successful
     * load.
     */
    List<Relation> entityRelationList = new ArrayList();
    /**
     * Per-type buckets filled by loadEntityRelationsListFromDomain and read by showEntities; they
     * are appended to and never cleared.
     */
    List<Relation> entityRelationSOList = new ArrayList<Relation>();
    List<Relation> entityRelationSQList = new ArrayList<Relation>();
    List<Relation> entityRelationInspList = new ArrayList<Relation>();
    EntityRelationHelper entityRelationHelperObj;
    /**
     * Parallel lists: index i in each one describes the relation at entityRelationList index i.
     * relNameSOList and relTargetSOEntityNameList are also rewritten by showEntities with the
     * SO-only subset, so whichever of the two ran last decides what a row tap resolves to.
     */
    List<String> relSourceNameList;
    List<String> relNameSOList;
    List<String> relSourceEntityNameList;
    List<String> relTargetSOEntityNameList;
    List<String> relNameSQList;
    List<String> relTargetSQEntityNameList;
    List<String> relNameInspList;
    List<String> relTargetInspEntityNameList;
    ListView listViewResults;
    private EntityRelationsAdapter adapter;


    /**
     * Leaves entityRelationHelperObj null, so getView fetches the relations from the server
     * instead of showing preloaded ones.
     */
    public MZRelatedEntityView(AppCompatActivity context, MZMetaField field, MZDomainUtils domUtils) {
        super();
        mzContext = context;
        mzInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fieldObj = field;
        // The font is loaded from the assets on each construction and is not applied anywhere in
        // this class.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;
    }

    /**
     * Takes relations that were already fetched, so getView can fill the list at once without a
     * network request.
     */
    public MZRelatedEntityView(AppCompatActivity context, MZMetaField field, MZDomainUtils domUtils, EntityRelationHelper entityRelationHelperObj) {
        super();
        mzContext = context;
        mzInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fieldObj = field;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;
        this.entityRelationHelperObj = entityRelationHelperObj;
    }

    public View getView(int id) throws UIException {
        // Inflated without a parent, so the caller must attach the returned view.
        View fieldView = mzInfalter.inflate(R.layout.mzrelated_entity_view_layout, null);
        try {
            fieldView.setId(id);
        } catch (Exception ex) {
            Log.e("ERR----", ex.getMessage());
            Log.e("ERR----", " " + System.currentTimeMillis());
        }

        // listViewResults has to be assigned here before the load branch below, because both
        // loadRelatedEntitiedList and the async completion call setAdapter on it.
        listViewResults = (ListView) fieldView.findViewById(R.id.listViewResults);
        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                TextView txtEntityNo = (TextView) view.findViewById(R.id.txtEntityNo);
                TextView txtSourceEntityNo = (TextView) view.findViewById(R.id.txtSourceEntityNo);
                txtEntityNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectedEntity(relNameSOList.get(position), relTargetSOEntityNameList.get(position));
                    }
                });

                txtSourceEntityNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectedEntity(relSourceNameList.get(position), relSourceEntityNameList.get(position));
                    }
                });
            }
        });


        // With no preloaded helper the list starts empty and fills when the request completes;
        // otherwise it is filled before the view is returned.
        if (entityRelationHelperObj == null){
            retrieveRelatedEntityDetails(domUtils.getValue("id"));
        }else{
            loadRelatedEntitiedList(entityRelationHelperObj);
        }


        return fieldView;
    }

    /**
     * An empty or missing relation list leaves every existing field as it was, so any earlier
     * adapter stays in place.
     */
    private void loadRelatedEntitiedList(EntityRelationHelper entityRelationHelperObj) {
        if(entityRelationHelperObj!=null && entityRelationHelperObj.getRelations() != null && entityRelationHelperObj.getRelations().size() > 0) {
            entityRelationList = entityRelationHelperObj.getRelations();
            relNameSOList = getNameList(entityRelationList);
            relTargetSOEntityNameList = getTargetEntityNameList(entityRelationList);
            relSourceNameList = getSourceNameList(entityRelationList);
            relSourceEntityNameList = getSourceEntityNameList(entityRelationList);
            adapter = new EntityRelationsAdapter(mzContext, entityRelationList);
            listViewResults.setAdapter(adapter);
        }
    }

    /**
     * Builds one titled section per non-empty bucket (SO, SQ, Insp, in that order) and appends it
     * to the given layout. Empty buckets add nothing. Each section's tap handler indexes its own
     * pair of name and type lists, which match the bucket's order.
     */
    private void showEntities(LinearLayout layout) {
        LinearLayout listLayoutSO;
        LinearLayout listLayoutSQ;
        LinearLayout listLayoutInsp;
        if(entityRelationSOList!=null && entityRelationSOList.size() >0) {
            relNameSOList = getNameList(entityRelationSOList);
            relTargetSOEntityNameList = getTargetEntityNameList(entityRelationSOList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mzContext,
                    android.R.layout.simple_list_item_1, relNameSOList);
            listLayoutSO = (LinearLayout) mzInfalter.inflate(R.layout.mzrelated_entity_list_layout, null);
            TextView textView = (TextView) listLayoutSO.findViewById(R.id.related_type_title_text);
            textView.setText("Related SO#");
            final MZVerticalListView listViewSO = (MZVerticalListView) listLayoutSO.findViewById(R.id.related_list_view);
            listViewSO.setAdapter(adapter);
            // Expanded mode lets the list grow to show all of its rows inside the surrounding
            // layout.
            listViewSO.setExpanded(true);
            listLayoutSO.setId(listLayoutSO.getId() + 11);
            layout.addView(listLayoutSO);
            // ListView Item Click Listener
            listViewSO.setOnItemClickListener(new AdapterSingleClickListener(){
                @Override
                public void onAdapterSingleClick(AdapterView<?> adapterView, View view, int i, long l) {
                    showSelectedEntity(relNameSOList.get(i), relTargetSOEntityNameList.get(i));
                }
            });
        }

        if(entityRelationSQList!=null && entityRelationSQList.size() >0) {
            relNameSQList = getNameList(entityRelationSQList);
            relTargetSQEntityNameList = getTargetEntityNameList(entityRelationSQList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mzContext,
                    android.R.layout.simple_list_item_1, relNameSQList);
            listLayoutSQ = (LinearLayout) mzInfalter.inflate(R.layout.mzrelated_entity_list_layout, null);
            TextView textView = (TextView) listLayoutSQ.findViewById(R.id.related_type_title_text);
            textView.setText("Related SQ#");
            final MZVerticalListView listViewSQ = (MZVerticalListView) listLayoutSQ.findViewById(R.id.related_list_view);
            listViewSQ.setAdapter(adapter);
            listViewSQ.setExpanded(true);
            listLayoutSQ.setId(listLayoutSQ.getId() + 11);
            layout.addView(listLayoutSQ);
            // ListView Item Click Listener
            listViewSQ.setOnItemClickListener(new AdapterSingleClickListener(){
                @Override
                public void onAdapterSingleClick(AdapterView<?> adapterView, View view, int i, long l) {
                    showSelectedEntity(relNameSQList.get(i), relTargetSQEntityNameList.get(i));
                }
            });
        }
        if(entityRelationInspList!=null && entityRelationInspList.size() >0) {
            relNameInspList = getNameList(entityRelationInspList);
            relTargetInspEntityNameList = getTargetEntityNameList(entityRelationInspList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mzContext,
                    android.R.layout.simple_list_item_1, relNameInspList);
            listLayoutInsp = (LinearLayout) mzInfalter.inflate(R.layout.mzrelated_entity_list_layout, null);
            TextView textView = (TextView) listLayoutInsp.findViewById(R.id.related_type_title_text);
            textView.setText("Related Insp#");
            final MZVerticalListView listViewInsp = (MZVerticalListView) listLayoutInsp.findViewById(R.id.related_list_view);
            listViewInsp.setAdapter(adapter);
            listViewInsp.setExpanded(true);
            listLayoutInsp.setId(listLayoutInsp.getId() + 11);
            layout.addView(listLayoutInsp);
            // ListView Item Click Listener
            listViewInsp.setOnItemClickListener(new AdapterSingleClickListener() {
                @Override
                public void onAdapterSingleClick(AdapterView<?> adapterView, View view, int i, long l) {
                    showSelectedEntity(relNameInspList.get(i), relTargetInspEntityNameList.get(i));
                }

            });
        }
    }

    /**
     * The type lists are built with +"", so a null type arrives as the string "null". It fails the
     * null check, matches no case and does nothing, as does any type not listed, for example
     * "Invoice". The third argument, 3, is passed the same way for every target.
     */
    private void showSelectedEntity(String name, String entityType) {
        if(entityType == null || name == null)
            return;

        Utils app = Utils.getInstance();
        switch (entityType) {
            case "InspectionForm":
                // Example: for type "InspectionForm" when the activity intent carries
                // ACTIVITY_TO_OPEN_IF_IN_FOREGROUND, the code opens SB_INSPECTION with an empty
                // string as the last argument. Without that property it goes on to the
                // SERVICE_ORDER branch.
                if (app.getIntentProperty(mzContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
                    new SBNavUtils().openItemFromSB(mzContext, "SB_INSPECTION", name, 3, "");
                    return;
                }
                // otherwise falls through and opens it as a service order
            case "ServiceOrder":
                new SBNavUtils().openItemFromSB(mzContext, "SERVICE_ORDER", name, 3, null);
                return;
            case "ServiceQuote":
                new SBNavUtils().openItemFromSB(mzContext, "SERVICE_QUOTE", name, 3, null);
                return;
            case "Order":
                new SBNavUtils().openItemFromSB(mzContext, "PURCHASE_ORDER", name, 3, null);
                return;
            case "SupportRequest":
                new SBNavUtils().openItemFromSB(mzContext, "sb_support", name, 3, "Draft");
                return;

        }
    }

    /**
     * Returns one string per relation, in input order, so its indexes line up with the adapter
     * rows. A code of 1234 becomes "1234", and a null code becomes "null" rather than null.
     */
    private List<String> getNameList(List<Relation> entityRelationList) {
        List<String> entitynameList = new ArrayList<String>();
        for (Relation rel : entityRelationList) {
            entitynameList.add(rel.getEntityCode()+"");
        }

        return entitynameList;
    }

    /**
     * Same shape as getNameList but for the target type. The strings it produces are the keys that
     * showSelectedEntity switches on.
     */
    private List<String> getTargetEntityNameList(List<Relation> entityRelationList) {
        List<String> entityTypeNameList = new ArrayList<String>();
        for (Relation rel : entityRelationList) {
            entityTypeNameList.add(rel.getEntityType()+"");
        }

        return entityTypeNameList;
    }

    /**
     * Source-side counterpart of getNameList. It feeds the tap on a row's source number.
     */
    private List<String> getSourceNameList(List<Relation> entityRelationList) {
        List<String> entitynameList = new ArrayList<String>();
        for (Relation rel : entityRelationList) {
            entitynameList.add(rel.getSourceEntityCode()+"");
        }

        return entitynameList;
    }

    /**
     * Source-side type strings, used as the entityType argument when a row's source number is
     * tapped.
     */
    private List<String> getSourceEntityNameList(List<Relation> entityRelationList) {
        List<String> entityTypeNameList = new ArrayList<String>();
        for (Relation rel : entityRelationList) {
            entityTypeNameList.add(rel.getSourceEntityType()+"");
        }

        return entityTypeNameList;
    }



    /**
     * Sends the request on the thread-pool executor, so it may run in parallel with other
     * AsyncTasks rather than queue behind them on the serial default. The view stays empty until
     * OnTaskCompleted gets a successful response.
     */
    private void retrieveRelatedEntityDetails(final String entityId) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            public void OnTaskStarted() {}
            public void OnTaskInProgress(int progressCode) {}
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    // Any response whose meta status is not "SUCCESS" (case ignored) is dropped
                    // quietly, leaving the list as it was.
                    if(mizeResponse==null || mizeResponse.getMeta()==null || mizeResponse.getMeta().getStatus()==null || !mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
                        return;

                    if(mizeResponse!=null && mizeResponse.getItems()!=null)
                    {
                        // The items are turned back into JSON with Gson and parsed as a JSONArray.
                        // Only the first element is then read as an EntityRelationHelper, and any
                        // further items are ignored.
                        String retrievedRelationsJson = new Gson().toJson(mizeResponse.getItems());
                        if (retrievedRelationsJson != null) {
                            JSONArray jsonArray = new JSONArray(retrievedRelationsJson);
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (jsonObject != null) {
                                    // Stores the parsed helper in the field, replacing the null
                                    // that selected this path in getView.
                                    entityRelationHelperObj = new Gson().fromJson(jsonObject.toString(), EntityRelationHelper.class);
                                    if (entityRelationHelperObj != null && entityRelationHelperObj.getRelations() != null && entityRelationHelperObj.getRelations().size() > 0) {
                                        entityRelationList = entityRelationHelperObj.getRelations();

                                        relNameSOList = getNameList(entityRelationList);
                                        relTargetSOEntityNameList = getTargetEntityNameList(entityRelationList);
                                        relSourceNameList = getSourceNameList(entityRelationList);
                                        relSourceEntityNameList = getSourceEntityNameList(entityRelationList);
                                        adapter = new EntityRelationsAdapter(mzContext, entityRelationList);
                                        listViewResults.setAdapter(adapter);

                                    }
                                }
                            }
                        }

                    }


                }catch (Exception ex){
                    // Parse or UI errors are only printed; the widget keeps its previous state.
                    ex.printStackTrace();
                }
            }
        };

        Bundle args = new Bundle();
        try {
            // The request body carries the source id and source type. If the domain has no
            // "entityType" value, toString throws, the catch below swallows it, and no request is
            // sent.
            JSONObject reqObj = new JSONObject();
            reqObj.put("sourceEntityId", entityId);
            reqObj.put("sourceEntityType", domUtils.getValue("entityType").toString());
            args.putString("ENTITY_RELATION_STRING", reqObj.toString());
            RetrieveEntityRelationsAsyncTaskPost task = new RetrieveEntityRelationsAsyncTaskPost(mzContext, args, listener);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the attribute "mapModalKey" from the field's metadata and uses its value as the key of
     * a JSON array in the domain data. Gson turns that array into Relation objects, which are
     * sorted into the SQ, SO and Insp buckets for showEntities.
     */
    private void loadEntityRelationsListFromDomain(){
        if(MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr) != null){
            String relationsListJson = domUtils.getJSArrayValue(MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)).toString();
            if(relationsListJson!=null){
                Type listType = new TypeToken<List<Relation>>(){}.getType();
                entityRelationList = new Gson().fromJson(relationsListJson, listType);
                if(entityRelationList!=null && entityRelationList.size() > 0) {
                    // The type match ignores case and drops unknown types. Example: types
                    // ["ServiceQuote", "serviceorder", "Order"] put one relation in
                    // entityRelationSQList and one in entityRelationSOList, and drop "Order".
                    // Calling this method twice adds the same relations to the buckets again.
                    for (Relation relation : entityRelationList) {
                        if (relation.getEntityType().equalsIgnoreCase("ServiceQuote")) {
                            entityRelationSQList.add(relation);
                        } else if (relation.getEntityType().equalsIgnoreCase("ServiceOrder")) {
                            entityRelationSOList.add(relation);
                        } else if (relation.getEntityType().equalsIgnoreCase("InspectionForm")) {
                            entityRelationInspList.add(relation);
                        }
                    }
                }
            }
        }
    }
}
