package com.selvimex.pdi.agco;

import com.selvimex.pdi.fragment.WorkQueueFragment;

/**
 * The AGCO inspection inbox.
 */
public class AgcoWorkQueueFragment extends WorkQueueFragment {
}
