// Stand-in for the image editor library (not served here): shows the photo (file_path), lets the
// user turn it a quarter at a time, and saves it as JPEG to extra_output, which goes back to the
// opener with RESULT_OK.
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";

    private Bitmap bitmap;
    private ImageView image;
    private TextView message;

    public static void start(Activity context, String inputPath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, inputPath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(this);
        message = new TextView(this);
        // Here the only edit is turning the photo by quarter turns. The library's own editor also
        // offers other tools, such as crop, filters and stickers.
        Button rotate = new Button(this);
        rotate.setText("Rotate");
        Button save = new Button(this);
        save.setText("Save");
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(message);
        layout.addView(rotate);
        layout.addView(save);
        setContentView(layout);

        bitmap = BitmapFactory.decodeFile(path(getIntent().getStringExtra(FILE_PATH)));
        if (bitmap == null) {
            message.setText("The image could not be opened");
        } else {
            image.setImageBitmap(bitmap);
        }
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) return;
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** A file:// address or a plain path, as a path. */
    private static String path(String pathOrUri) {
        if (pathOrUri == null) return null;
        return pathOrUri.startsWith("file:") ? Uri.parse(pathOrUri).getPath() : pathOrUri;
    }

    private void save() {
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        if (bitmap == null || output == null) {
            message.setText("Nothing to save");
            return;
        }
        File file = new File(path(output));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            message.setText("The image could not be saved");
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_OUTPUT, output);
        result.putExtra(FILE_PATH, getIntent().getStringExtra(FILE_PATH));
        setResult(RESULT_OK, result);
        finish();
    }
}
