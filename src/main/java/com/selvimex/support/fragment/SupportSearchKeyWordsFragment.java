package com.selvimex.support.fragment;

import androidx.fragment.app.Fragment;

public class SupportSearchKeyWordsFragment extends Fragment {
}
