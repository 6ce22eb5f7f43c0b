package com.selvimex.support.fragment;

import androidx.fragment.app.Fragment;

public class SupportKOSearchKeyWordsFragment extends Fragment {
}
