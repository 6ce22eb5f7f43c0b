/*
 * Lists the attachments of one activity and opens the one the user taps. onCreateView reads the
 * "activityTypeId" argument, asks EntityActivityHandler for that activity's details and installs
 * an adapter over the current list; when the response arrives, showAttachments converts its items
 * with Gson and swaps in the first activity's attachments with a new adapter. A tap normally sends
 * the whole list and the tapped URL to AttachmentFullScreenActivity; only when the adapter or its
 * list is missing does it open the file directly or show a toast. attachmentsList and
 * attachmentsListAdapter are the shared state, replaced together through setAdapterToList.
 */
package com.selvimex.entityactivity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.attachments.AttachmentFullScreenActivity;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;
import com.selvimex.entityactivity.adapter.EntityActivityAttachmentsListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class EAAttachmentsFragment extends Fragment {
    ListView listView;
    private EntityActivityAttachmentsListAdapter attachmentsListAdapter;
    private List<EntityAttachment> attachmentsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entity_attachments_frag, container, false);
        listView = (ListView) view.findViewById(R.id.ea_attachments_list);
        FloatingActionButton ea_fab_attachment = (FloatingActionButton) view.findViewById(R.id.ea_fab_attachment);
        ea_fab_attachment.setImageResource(R.drawable.icon_plus);
        ea_fab_attachment.setSize(FloatingActionButton.SIZE_NORMAL);
        ea_fab_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EANewAttachmentsFragment fragment = new EANewAttachmentsFragment();
                // The new-attachment screen receives this fragment's own arguments, including the
                // same activityTypeId.
                fragment.setArguments(getArguments());
                EntityActivity.getInstance().moveToFragment(fragment);
            }
        });
        ea_fab_attachment.setVisibility(View.GONE);
        attachmentsList = new ArrayList<EntityAttachment>();
        // With no arguments or no activityTypeId nothing is requested and no adapter is set, so
        // the list stays empty.
        if (getArguments() != null && getArguments().getString("activityTypeId") != null) {
            getAttachments(getArguments().getString("activityTypeId"));
            // The adapter goes over the list as it stands now; showAttachments builds a new one
            // once the listener reports results.
            setAdapterToList(attachmentsList);
        }
        EntityActivity.getInstance().text_actionbar_title.setText("Attachments");
        // The back arrow belongs to the shared EntityActivity, so it is rebound to a back press
        // each time this view is created.
        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityActivity.getInstance().onBackPressed();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Intent intent;
                if (attachmentsListAdapter != null && attachmentsListAdapter.getAttachmentList() != null) {
                    Bundle bundle = new Bundle();
                    // The whole list travels as JSON under ENTITY_ATTACHMENT, with the tapped URL
                    // under SELECTED_IMAGE.
                    bundle.putString("ENTITY_ATTACHMENT", new Gson().toJson(attachmentsListAdapter.getAttachmentList()));
                    if (attachmentsListAdapter.getAttachmentList().get(pos).getUrl() != null) {
                        bundle.putString("SELECTED_IMAGE", attachmentsListAdapter.getAttachmentList().get(pos).getUrl());
                        // For example "report.pdf" has no image extension, so its URL is also put
                        // under DIRECT_OPEN_URL, while "photo.JPG" matches ignoring case and is
                        // not.
                        if (!checkImageExtension(attachmentsListAdapter.getAttachmentList().get(pos).getUrl())) {
                            bundle.putString("DIRECT_OPEN_URL", attachmentsListAdapter.getAttachmentList().get(pos).getUrl());

                        }
                    }
                    intent = new Intent(getActivity(), AttachmentFullScreenActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // The row's tag under the thumbnail id tells openAttachment whether the row
                    // shows the placeholder image.
                    openAttachment(pos, view.getTag(R.id.iv_attachment_thumbnail));
                }
            }
        });
        return view;
    }

    /**
     * Builds a new list of only the entries with an image extension; a null attachmentsList gives
     * an empty list.
     */
    private List<EntityAttachment> getOnlyImagesList() {
        List<EntityAttachment> onlyImagesList = new ArrayList<EntityAttachment>();
        if (attachmentsList != null) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                if (checkImageExtension(attachmentsList.get(i).getUrl())) {
                    onlyImagesList.add(attachmentsList.get(i));
                }
            }
        } else
            return onlyImagesList;
        return onlyImagesList;
    }

    private boolean checkImageExtension(String url) {
        if (url != null && !url.isEmpty()) {
            // FilenameUtils takes the text after the last dot of the name, so "a/b.tar.gz" gives
            // "gz" and a name without a dot gives an empty string, which matches none of these.
            String extension = FilenameUtils.getExtension(url);
            return extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                    || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")
                    || extension.equalsIgnoreCase("bmp");
        }
        return false;
    }

    private void getAttachments(String activityTypeId) {
        // The host activity must be an AppCompatActivity for this cast to succeed.
        EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), activityTypeId, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                if (attachmentsList == null) {
                    attachmentsList = new ArrayList<>();
                }

            }

            @Override
            public void OnTaskCompleted(MizeResponse responseObj) {
                // A null response or null items leaves the list and adapter as they were, with no
                // message.
                if (responseObj != null && responseObj.getItems() != null) {
                    showAttachments(responseObj.getItems());
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        }, false);
    }

    private void showAttachments(List resultItems) {
        String json = new Gson().toJson(resultItems);
        // Serialising the raw items and parsing them back turns them into typed EntityActivity
        // objects; only the first one's attachments are used.
        com.selvimex.domain.common.EntityActivity[] results = new Gson().fromJson(json, com.selvimex.domain.common.EntityActivity[].class);
        if (results != null && results.length > 0 && results[0].getAttachments() != null) {
            attachmentsList = results[0].getAttachments();
            setAdapterToList(attachmentsList);
        } else {
            // Shown when there are no results or the first has no attachment list; an empty but
            // non-null list is set without a dialog.
            CommonUtilities.getInstance().showDialog(getActivity(), "", "Info", "No attachments Found", "ok");
        }
    }

    private void setAdapterToList(List<EntityAttachment> attachmentsList) {
        // A fresh adapter on every call, kept in the field so item clicks read the same list the
        // ListView shows.
        attachmentsListAdapter = new EntityActivityAttachmentsListAdapter((AppCompatActivity) getActivity(), attachmentsList, false);
        listView.setAdapter(attachmentsListAdapter);
    }

    private void openAttachment(int pos, Object tag) {
        String encodedFileName = null;
        // A null or empty list makes a tap do nothing.
        if (attachmentsList != null && attachmentsList.size() > 0) {
            String url = attachmentsList.get(pos).getUrl();
            String extension = FileUtils.getExtension(url);
            // A non-null tag must be an Integer for this cast; matching the default_img id means
            // the row showed the placeholder, so the file is not opened and a toast says why, with
            // the corrupt-file message when the extension is "corrupt".
            if (tag != null && (int) tag == R.drawable.default_img) {
                if (extension.equalsIgnoreCase("corrupt"))
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.MSG_CORRUPTED_FILE),
                            Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(),
                            LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),
                                    R.string.LOCALE_MSG_UNSUPPORTED_FILE, R.string.MSG_UNSUPPORTED_FILE),
                            Toast.LENGTH_SHORT).show();
            } else {
                // Otherwise the URL is turned into an encoded file name and handed to
                // ViewProjector to open.
                encodedFileName = CommonUtilities.getInstance().getEncodedFileName(url);
                ViewProjector.getInstance().openFile(encodedFileName, (AppCompatActivity) getActivity());
            }
        }
    }
}
