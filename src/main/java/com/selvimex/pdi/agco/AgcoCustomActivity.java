/*
 * A MainActivity subclass marked as a support ActionBar.TabListener, with no members of its own.
 */
package com.selvimex.pdi.agco;

import androidx.appcompat.app.ActionBar;

import com.selvimex.pdi.activity.MainActivity;

public class AgcoCustomActivity extends MainActivity implements ActionBar.TabListener {


}
