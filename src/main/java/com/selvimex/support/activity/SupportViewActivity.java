package com.selvimex.support.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SupportViewActivity extends AppCompatActivity {
}
