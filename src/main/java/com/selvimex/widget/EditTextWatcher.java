package com.selvimex.widget;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Debounces typing: every change records its time and posts its own delayed check, and the
 * listener is called only after input has paused.
 */
public class EditTextWatcher {
    private long last_text_edit = 0; // time of the last text change
    Handler handler = new Handler(); // handler for starting a runnable with a delay
    boolean already_queried = false; // set once a query was sent, if skipIfAlreadyQueried is on
    private String text; // string to query
    private int check_delay = 1500; // delay used when posting the check


    private AppCompatActivity activity;
    private boolean skipIfAlreadyQueried = false;
    private EditTextChangeListener editTextChangeListener = null;
    public static boolean removeListenerForOnce = false;

    public EditTextWatcher(AppCompatActivity activity, EditText editText, EditTextChangeListener editTextChangeListener, int delay, boolean skipIfAlreadyQueried) {
        initFields(activity, editTextChangeListener, skipIfAlreadyQueried);
        setListener(editText, delay);

    }
    public EditTextWatcher(AppCompatActivity activity, EditText editText, EditTextChangeListener editTextChangeListener, boolean skipIfAlreadyQueried) {
        initFields(activity, editTextChangeListener, skipIfAlreadyQueried);
        setListener(editText, -1);
    }
    private void initFields(AppCompatActivity activity, EditTextChangeListener editTextChangeListener, boolean skipIfAlreadyQueried) {
        this.activity = activity;
        this.editTextChangeListener = editTextChangeListener;
        this.skipIfAlreadyQueried = skipIfAlreadyQueried;
    }
   private void setListener(EditText editText, final int delay) {
        // Delays of 500 ms or less become 1500 ms. The constructor without a delay passes -1, so
        // it always waits 1500 ms.
        check_delay = delay > 500 ? delay : 1500;
        if(editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(final Editable s) {

                    text = s.toString();
                    /* get the current time in milliseconds */
                    last_text_edit = System.currentTimeMillis();

                    /* post a runnable in the handler to check whether input has finished */
                    handler.postDelayed(input_finish_checker, check_delay);


                }
            });
        }

    }



    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            /* if at least 1000ms, or the posted delay if shorter, passed since the last input */
            if (System.currentTimeMillis() >= (last_text_edit + Math.min(1500-500, check_delay))) {
                // This flag is static, so it swallows the next qualifying check of whichever
                // watcher runs first, then resets.
                if(removeListenerForOnce) {
                    removeListenerForOnce = false;
                    return;
                }

                if(!already_queried) {
                    // Nothing resets already_queried, so with skipIfAlreadyQueried only the first
                    // finished input is ever delivered.
                    if(skipIfAlreadyQueried) already_queried = true;
                    if(activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // text holds the latest edit, because every change overwrites it.
                                if(editTextChangeListener != null) editTextChangeListener.OnEditTextChanged(text);


                            }
                        });
                    }
                }

            }
        }
    };
}
