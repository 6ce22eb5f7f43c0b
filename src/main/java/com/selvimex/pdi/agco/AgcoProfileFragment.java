package com.selvimex.pdi.agco;

import com.selvimex.pdi.fragment.ProfileFragment;

/**
 * The profile screen opened from the AGCO settings screen.
 */
public class AgcoProfileFragment extends ProfileFragment {
}
