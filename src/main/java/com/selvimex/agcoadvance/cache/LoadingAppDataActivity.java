/*
 * Shows a progress screen while the app cache downloads. onCreate sets up the views and calls
 * downloadAppData, which hands AppDataHolder a ResultReceiver. That receiver turns the service's
 * queue counts into a percentage and closes the screen at 100. The skip button shows only when the
 * launching intent sets isSkipEnabled. Back presses are ignored, so the screen ends by reaching
 * 100, by skip, or by an exception while starting the download.
 */
package com.selvimex.agcoadvance.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.iot.R;

public class LoadingAppDataActivity extends AppCompatActivity {
    /**
     * Set in onCreate and not cleared in this class, so getInstance returns null before the first
     * onCreate and afterwards the last instance created, even after it has finished.
     */
    private static LoadingAppDataActivity instance;
    TextView textView;
    TextView textPercent;
    ProgressBar progressBar;
    Button button_skip;

    public static LoadingAppDataActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(com.selvimex.agco.R.layout.activity_loading_app_data);

        // With no extras at all, the skip button keeps its visibility from the layout.
        if(getIntent().getExtras() != null){
            findViewById(com.selvimex.agco.R.id.button_skip).setVisibility(getIntent().getExtras().getBoolean("isSkipEnabled", false) ? View.VISIBLE : View.GONE);
        }

        textView = findViewById(com.selvimex.agco.R.id.txt_downloading_cache);
        textPercent = findViewById(com.selvimex.agco.R.id.txt_progressPercent);

        button_skip = findViewById(com.selvimex.agco.R.id.button_skip);

        progressBar = (ProgressBar)findViewById(com.selvimex.agco.R.id.cacheprogressBar);
        progressBar.setProgress(0);

        textView.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_update_app_data), getString(R.string.label_update_app_data)));
        textPercent.setText("0" + "%");
        downloadAppData();
    }

    protected void downloadAppData() {
        try{
            // The Handler is created on the main thread here, so onReceiveResult runs on the UI
            // thread and may touch the views.
            AppDataHolder.downloadCompleteAppCache(this, new ResultReceiver(new Handler()){
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // The download service reports its queue (all requests, those still waiting),
                    // not a percentage.
                    int totalCount = resultData.getInt("totalCount");
                    // Turns the reported queue into a percentage. For example, totalCount 8 with
                    // waitingIntentCount 2 gives (8-2)*100/8 = 75 by integer division. A
                    // totalCount of 0 or missing gives 100, which closes the screen.
                    resultCode = totalCount > 0 ? (totalCount - resultData.getInt("waitingIntentCount")) * 100 / totalCount : 100;
                    //Update progress
                    progressBar.setProgress(resultCode);
                    textPercent.setText("" + resultCode + "%");

                    if(resultCode == 100){
                        // Finishing on completion sets no result, unlike the skip and failure
                        // paths, which set RESULT_OK.
                        finish();
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    }
                }
            });
        }catch (Exception ex){
            // Any exception thrown while starting the download closes the screen as if it had
            // completed, with RESULT_OK.
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    public void onSkipPressed(View view){
        setResult(RESULT_OK, null);
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The empty override, without a super call, swallows back presses so the user cannot leave
     * mid-download.
     */
    @Override
    public void onBackPressed() {
    }
}
