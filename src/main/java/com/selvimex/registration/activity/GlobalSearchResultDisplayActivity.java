package com.selvimex.registration.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.registration.R;
import com.selvimex.registration.fragment.RegistrationWorkQueueFragment;

/**
 * The registration module's own search (used when the shared global search is not enabled for
 * the smart block): the registrations matching the text typed, opened by a tap.
 */
public class GlobalSearchResultDisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.reg_search_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reg_search_container, new RegistrationWorkQueueFragment())
                    .commit();
        }
    }
}
