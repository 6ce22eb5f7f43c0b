/*
 * Callback for a technician job menu selection, passing job id, afeCode and title.
 */
package com.selvimex.channelconnect.common;

public interface OnTechJobMenuClickLisetner {
	public void onMenuClick(String jobId, String afeCode, String title);
}
