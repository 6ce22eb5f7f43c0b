/*
 * An activity that only inflates the activity_agco__main layout in onCreate; it holds no state and
 * handles no input.
 */
package com.selvimex.agco.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.agco.R;

public class Agco_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agco__main);
    }
}
