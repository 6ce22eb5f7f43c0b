package com.selvimex.channelconnect.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.channelconnect.asynctaskpost.AttachmentsAndCommentsSaveTaskManager;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.channelconnect.asynctaskpost.GlobalAttachmentDownloadAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.attachmentandcomments.GlobalAttributes;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.channelconnect.fragment.AttachmentAndCommentsResultFragment;
import com.google.gson.Gson;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Attachments and comments of any entity (support request, registration, claim, service order,
 * knowledge object): the screen the menu's attachments/activity items, a service order's row and a
 * file shared into the app open. It starts with the entity search (AttachmentCommentsSearchFragment,
 * given this screen's extras), or for a knowledge item (IS_KO, KNOWLEDGE_ITEM) at that item's result; its screens share the entity found (the domain), its attributes and
 * status, its downloaded attachment files (name to bytes) and the shared file waiting to be
 * attached.
 */
public class GlobalAttachmentsCommentsActivity extends AppCompatActivity {

    static final String FIRST_SCREEN = "com.selvimex.channelconnect.fragment.AttachmentCommentsSearchFragment";

    private static GlobalAttachmentsCommentsActivity instance;

    public TextView text_actionbar_title;
    public TextView text_back_arrow_img;
    /** A file shared into the app waits here until the entity it goes to is chosen. */
    public boolean isFromShare;
    public Uri shareFilePath;
    public boolean isFromKO;
    /** The status of the entity found, which decides whether it may be edited. */
    public String statusCode;

    private GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain = new GlobalAttachmentAndCommentsDomain();
    private final Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();
    private GlobalAttributes[] globalAttributes;

    public static GlobalAttachmentsCommentsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_global_attachments_comments);
        text_actionbar_title = (TextView) findViewById(R.id.global_ac_title);
        text_back_arrow_img = (TextView) findViewById(R.id.global_ac_back_arrow);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        isFromShare = extras.getBoolean("isFromShare", false);
        isFromKO = extras.getBoolean("IS_KO", false);
        if (isFromKO && extras.getString("KNOWLEDGE_ITEM") != null) {
            // a knowledge item's attachments (the callers send its attachments and comments as JSON)
            KCGlobalAttachmentAndComment[] items = new Gson().fromJson(extras.getString("KNOWLEDGE_ITEM"), KCGlobalAttachmentAndComment[].class);
            globalAttachmentAndCommentsDomain.setEntityName("KnowledgeItem");
            if (items != null && items.length > 0) {
                globalAttachmentAndCommentsDomain.setId(items[0].getId());   // the item its files are kept on
                globalAttachmentAndCommentsDomain.setAttachments(items[0].getAttachments());
            }
        }
        if (extras.getString("SHARE_FILE_PATH") != null) {
            shareFilePath = Uri.parse(extras.getString("SHARE_FILE_PATH"));
        }
        statusCode = extras.getString("entityStatus");

        if (savedInstanceState == null) {
            try {
                moveToFragment(isFromKO ? new AttachmentAndCommentsResultFragment() : Fragment.instantiate(this, FIRST_SCREEN), extras);
                // the item's files are downloaded as the search downloads a record's, for View Attachments
                if (isFromKO) downloadAttachments();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public GlobalAttachmentAndCommentsDomain getGlobalAttachmentAndCommentsDomain() {
        return globalAttachmentAndCommentsDomain;
    }

    public void setGlobalAttachmentAndCommentsDomain(GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain) {
        this.globalAttachmentAndCommentsDomain = globalAttachmentAndCommentsDomain;
    }

    /**
     * Saves the entity's attachments as the add screen left them (a knowledge item's by the knowledge route), shows
     * the server's answer and, once saved, downloads the entity's files again for View Attachments.
     */
    public void saveAttachments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_KO", isFromKO);
        new AttachmentsAndCommentsSaveTaskManager(this, bundle, new AsyncTaskListener() {
            public void OnTaskStarted() {}
            public void OnTaskInProgress(int progress) {}
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    String message = Utils.getInstance().getFailureMsg(GlobalAttachmentsCommentsActivity.this, response.getMeta()).trim();
                    if (!message.isEmpty()) Toast.makeText(GlobalAttachmentsCommentsActivity.this, message, Toast.LENGTH_SHORT).show();
                    downloadAttachments();
                } else if (response != null) {
                    Utils.getInstance().handleFailureData(GlobalAttachmentsCommentsActivity.this, response.getMeta());
                }
            }
        }, globalAttachmentAndCommentsDomain).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /** Downloads the entity's files, as the search downloads a record's, for View Attachments. */
    private void downloadAttachments() {
        new GlobalAttachmentDownloadAsyncTaskPost(this, null, new AsyncTaskListener() {
            public void OnTaskStarted() {}
            public void OnTaskInProgress(int progress) {}
            public void OnTaskCompleted(MizeResponse response) {}
        }).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    public Map<String, byte[]> getmMapImages() {
        return mMapImages;
    }

    public void setGlobalAttributes(GlobalAttributes[] globalAttributes) {
        this.globalAttributes = globalAttributes;
    }

    /** Whether the user may edit the entity: the edit privilege, and the status allowed for it. */
    public boolean isEditable(String privilegeKey, String statusPrivilegeKey, String status) {
        return AccessControlManager.getInstance().isAccessAllowed(this, privilegeKey, statusPrivilegeKey, status);
    }

    public void moveToFragment(Fragment fragment) {
        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_attachments_comments, getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction(), fragment);
    }

    public void moveToFragment(Fragment fragment, Bundle bundle) {
        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_attachments_comments, getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction(), fragment, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
