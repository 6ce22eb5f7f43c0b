/*
 * Exercises FileUtils' static helpers under Robolectric. Names and extensions are derived from
 * paths, addresses and MIME types, and sizes are converted into a requested unit. A content path
 * is resolved from a file Uri, and a folder tree is deleted. The file test writes real files under
 * the application's files directory.
 */
package com.selvimex.androidutils.FileManager;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void anAttachmentIsNamedAndTypedFromItsPathOrAddress() {
        // The query string is ignored and the extension comes back lower-cased, so
        // "Report.PDF?..." gives "pdf".
        assertEquals("pdf", FileUtils.getExtension("https://host/attachment/Report.PDF?generatedFileName=x1"));
        // A last path segment with no dot yields an empty extension, not null.
        assertEquals("", FileUtils.getExtension("/sdcard/DCIM/noextension"));
        assertEquals("photo", FileUtils.getAttachmentName("/sdcard/Pictures/photo.jpeg"));   // its callers add "." + the extension
        // getFileName returns the name without its extension, the same as getAttachmentName for
        // this path.
        assertEquals("photo", FileUtils.getFileName("/sdcard/Pictures/photo.jpeg"));
        // From a MIME type the subtype is taken and parameters after ";" are dropped.
        assertEquals("pdf", FileUtils.getFileExtension("application/pdf; charset=binary"));
    }

    @Test
    public void sizesAreGivenInTheUnitAskedFor() {
        // 2.5 × 1024 × 1024 = 2621440 bytes, divided by 1024² gives 2.5 MB.
        assertEquals(2.5f, FileUtils.getFileSize(new byte[(int) (2.5 * 1024 * 1024)], "MB"), 1e-4);
        // 1536 / 1024 = 1.5 KB.
        assertEquals(1.5f, FileUtils.getFileSize(1536L, "KB"), 1e-4);
        // A null byte array counts as size zero instead of throwing.
        assertEquals(0f, FileUtils.getFileSize((byte[]) null, "MB"), 0f);
    }

    @Test
    public void aPickedFileIsFoundByItsUriAndAForeignUriHasNoPath() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        Uri uri = Uri.fromFile(file);
        // A file Uri resolves back to the file's own path, and its size is read through the Uri as
        // 1024 bytes.
        assertEquals(file.getPath(), FileUtils.getPath(RuntimeEnvironment.getApplication(), uri));
        assertEquals(1024L, FileUtils.getFileSize(RuntimeEnvironment.getApplication(), uri));
        // An http Uri has no local path, so null is returned.
        assertNull(FileUtils.getPath(RuntimeEnvironment.getApplication(), Uri.parse("http://127.0.0.1/x.txt")));
        // Builds raw/a/b.bin so the deletion must remove a nested folder holding a file, not just
        // an empty directory.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "raw/a");
        assertTrue(dir.mkdirs());
        new FileOutputStream(new File(dir, "b.bin")).close();
        assertTrue(FileUtils.deleteRawFolder(new File(RuntimeEnvironment.getApplication().getFilesDir(), "raw")));
    }
}
