/*
 * Opens attachments for the user in one of two ways. showInWebView loads images and text from the
 * app's files directory as a local file URL. It wraps any other attachment's server URL in an
 * online document viewer, and hands either URL to a web-view activity. openFile resolves a name
 * inside the files directory and exposes it through a FileProvider content URI, with a MIME type
 * guessed from the extension; it grants access to every app that can view it and starts a chooser.
 * Text and log files whose contents begin with "CLOUD" are instead opened as a URL in the web
 * view.
 */
package com.selvimex.androidutils.attachments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.webview.WebViewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class ViewProjector {

    /**
     * Eagerly created single instance; besides this instance the class holds only a constant, so
     * callers share it through getInstance.
     */
    private static ViewProjector ourInstance = new ViewProjector();
    /**
     * Prefix for the embedded document viewer; the attachment URL appended to it must be fully
     * encoded so that its own query parameters stay inside the url parameter.
     */
    private final String GOOGLE_SUPPORT_URL = "http://docs.google.com/gview?embedded=true&url=";


    public static ViewProjector getInstance() {
        return ourInstance;
    }

    private ViewProjector() {
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, so a name like
     * "../x" that resolves outside base gives false. Appending the separator keeps a sibling such
     * as "/files2" from passing as a child of "/files". Any I/O failure while resolving counts as
     * outside.
     */
    private static boolean isInsideFolder( File base, File file ) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals( basePath ) || filePath.startsWith( basePath + File.separator );
        } catch ( IOException e ) {
            return false;
        }
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot is the first
     * character: "notes.txt" gives "txt", "a.tar.gz" gives "gz", ".log" gives "".
     */
    public static String getFileExtension( String f ) {
        String ext = "";
        if ( f.lastIndexOf( "." ) != -1 && f.lastIndexOf( "." ) != 0 )
            ext = f.substring( f.lastIndexOf( "." ) + 1 );
        else
            ext = "";
        return ext;
    }

    public void showInWebView( String downloadedOrRawFileName, String generatedFileName,
                               AppCompatActivity activity ) {

        // Server download URL built from the configured base URL; both names are encoded so spaces
        // or ampersands in them cannot split the query.
        String attachmentUrl = com.selvimex.CommonUtilities.getInstance().getBaseURL( activity ) + "/attachment/file?generatedFileName="
                + Uri.encode( generatedFileName ) +"&fileName="
                + Uri.encode( downloadedOrRawFileName );

        // The viewer is chosen by the extension of the generated name, not the display name.
        String extension = FileUtils.getExtension( generatedFileName );
        if ( extension.equalsIgnoreCase( "png" ) ||
                extension.equalsIgnoreCase( "jpg" ) ||
                extension.equalsIgnoreCase( "jpeg" ) ||
                extension.equalsIgnoreCase( "gif" ) ||
                extension.equalsIgnoreCase( "txt" ) ) {

            // Images and plain text are loaded from the files directory under the generated name
            // rather than fetched from the server.
            String fileUrl = "file:///" + activity.getFilesDir().getPath().toString() + "/" +generatedFileName;
            Intent intent = new Intent( activity, WebviewActivity.class );
            intent.putExtra( "url", fileUrl );
            activity.startActivity( intent );
            return;
        } else {
            // Every other type is rendered by the online viewer, which fetches the attachment from
            // the server URL itself.
            String geniusUrl = GOOGLE_SUPPORT_URL + Uri.encode( attachmentUrl );
            Intent intent = new Intent( activity, WebviewActivity.class );
            intent.putExtra( "url", geniusUrl );
            activity.startActivity( intent );
        }

    }

    public void openFile( String accessFileName, AppCompatActivity activity ) {

        Intent intent = new Intent( Intent.ACTION_VIEW );
        File fileStore = null;
        try{
            // The name is resolved against the files directory and rejected if its canonical path
            // leaves it; a missing file is created empty so the content URI below still has a
            // target.
            fileStore = new File(activity.getFilesDir(), accessFileName);
            if (!isInsideFolder(activity.getFilesDir(), fileStore)) {
                return;
            }
            if (!fileStore.exists()) {
                fileStore.createNewFile();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String mimeType = "";
        // FilenameUtils gives "" for a name without a dot; MimeTypeMap returns null for extensions
        // it does not know.
        String extension= FilenameUtils.getExtension( accessFileName );
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);


        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared in the manifest for getUriForFile to succeed.
        Uri uri = FileProvider.getUriForFile( activity,
                activity.getPackageName() + ".provider", fileStore );
        intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

        // QuickTime video gets an explicit type when the platform map has none for "mov".
        if ( mimeType == null && extension != null ) {
            if ( extension.equalsIgnoreCase( "mov" ) || extension.equalsIgnoreCase( ".mov" ) ) {
                mimeType = "video/quicktime";
            }
        }

        // Names with no extension, with an unknown type, or with an extension containing "log" are
        // offered as plain text so text viewers can open them.
        if ( extension.equalsIgnoreCase( "" ) || mimeType == null || extension.contains( "log" ) ) {
            intent.setDataAndType( uri, "text/plain" );
        } else {
            intent.setDataAndType( uri, mimeType );
        }

        // Every activity that can handle the view intent is granted read and write access to the
        // URI up front, covering the app later picked in the chooser.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities( intent,
                PackageManager.MATCH_DEFAULT_ONLY );
        for ( ResolveInfo resolveInfo : resInfoList ) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission( packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
        }

        try {
            // This check uses getFileExtension, which differs from the FilenameUtils value above
            // for names like ".log", where it gives "".
            String textExtension = getFileExtension( accessFileName );

            if ( textExtension.equalsIgnoreCase( "txt" ) ||
                    textExtension.equalsIgnoreCase( "log" ) ) {
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader( new FileReader( fileStore ) );
                    String line;

                    while ( ( line = br.readLine() ) != null ) {
                        text.append( line );
                        text.append( '\n' );
                    }
                    br.close();

                    // Text files starting with "CLOUD" hold a URL to open in the web view
                    if ( text.toString().startsWith( "CLOUD" ) ) {

                        System.out.println( "kim Open file in webview " + text.toString() );
                        System.out.println( "kim URL " + text.toString().substring( 6 ) );
                        intent = new Intent( activity, WebViewActivity.class );
                        intent.putExtra( "ACCESS_URL", text.toString().substring( 6 ) );
                        intent.putExtra( "WEBVIEW_TITLE", "" );
                        activity.startActivity(intent);

                    } else {

                        // Otherwise the content-URI intent built above is used, so the text file
                        // opens in an external viewer.
                        activity.startActivity( Intent.createChooser( intent, "Choose an Application:" ) );
                    }
                } catch ( IOException e ) {
                    System.out.println( "kim Open file in webview " + e.toString() );
                }

            } else {
                // Non-text files go straight to the chooser without their contents being read.
                activity.startActivity( Intent.createChooser( intent, "Choose an Application:" ) );
            }

        } catch ( ActivityNotFoundException e ) {
            // When no app can handle the intent the failure is only logged and nothing is shown.
            e.printStackTrace();
        }

    }
}
