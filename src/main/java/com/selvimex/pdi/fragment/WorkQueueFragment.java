package com.selvimex.pdi.fragment;

import com.selvimex.pdi.adapter.PdiListAdapter;
import com.selvimex.pdi.adapter.WorkQueueAdapter;

/**
 * The inspection inbox (work queue): the inspection list, whose rows (WorkQueueAdapter) keep an
 * inspection for offline use or sync the copy kept.
 */
public class WorkQueueFragment extends PdiListFragment {

	/** Keeps the inspection of the row for offline use; the command runs when that is done. */
	public boolean saveForOffline(int position, final WorkQueueAdapter.Command cmd) {
		return saveForOffline(position, new PdiListAdapter.Command() {
			@Override
			public void execute() {
				if (cmd != null)
					cmd.execute();
			}
		});
	}
}
