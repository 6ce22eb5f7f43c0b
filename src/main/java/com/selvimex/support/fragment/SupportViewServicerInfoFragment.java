package com.selvimex.support.fragment;

import androidx.fragment.app.Fragment;

public class SupportViewServicerInfoFragment extends Fragment {
}
