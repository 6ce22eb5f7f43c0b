package com.selvimex.iot.common;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the steps of the control box activation share: the screen they run in, the box's serial
 * number, the activation file read from the box, the option keys in it and the box's address for
 * submitting a key. IOTSpecs sets the screen when the block opens; the activation steps fill the
 * rest as they go.
 */
public class ActivationState {

	public static Context ctx;
	public static Activity activity;

	public static String SNM940_SERIAL_NUM;
	public static File SNM940_CONTROL_BOX_ACTIVATION_FILE;
	public static String SNM940_INTERNAL_CONTROL_BOX_OPTION_KEY_POST_STRING;
	public static List<String> option_keys_array_list = new ArrayList<String>();
}
