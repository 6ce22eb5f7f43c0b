/*
 * Replaces an activity's content view with a DrawerLayout shell that holds the caller's container
 * frame in the middle and optional left and right side drawers. The constructor inflates the
 * shell, inserts a FrameLayout carrying the caller's container id and sets the shell as content.
 * initNavgationDrawer then looks up the drawer views, applies the icon font to the toggle and
 * close icons, and wires their clicks. Both toggle icons start hidden and the right drawer starts
 * locked closed. The add, enable, remove and disable methods later unlock or lock a side and show
 * or hide its icon, shadow and the shared settings frame; the add methods also place the caller's
 * view in that drawer, and a drawer listener keeps each close icon in step with its drawer.
 */
package com.selvimex.androidutils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

public class MZNavigationdrawer
{


	/**
	 * Icon font from the assets folder, applied to all four icon TextViews.
	 */
	private  Typeface typeface;
	LayoutInflater mzInfalter;
	AppCompatActivity activity;
	Fragment fragment;
	View addingView;
	/**
	 * The ...llmain layouts are the drawer panes, passed to setDrawerLockMode and compared by
	 * identity in the drawer listener; the ...ContentView layouts inside them hold the caller's
	 * views.
	 */
	LinearLayout rightnavContentView;
	LinearLayout leftnavContentView;
	LinearLayout rightnavllmain;
	LinearLayout leftnavllmain;

	TextView rightNavIcon;
	TextView leftNavIcon;
	/**
	 * Close icons: visible while their drawer is sliding or open, gone once it closes; a click
	 * closes that drawer.
	 */
	TextView txtleftouticon;
	TextView txtrightouticon;
	DrawerLayout drawerLayout;

	LinearLayout leftnavbtnlayout;
	LinearLayout rightnavbtnlayout;


	/**
	 * One frame shared by both sides, so removing or disabling either side hides it for the other
	 * too; every add, enable, remove and disable method does nothing when it is missing from the
	 * layout.
	 */
	FrameLayout frame_settingIcon;

	boolean isRequired;

	public MZNavigationdrawer(AppCompatActivity parnetActivity,Fragment parentFragment,View viewToAdd,int containerFrameID)
	{
		this.activity=parnetActivity;
		this.fragment=parentFragment;
		this.addingView=viewToAdd;
		isRequired=isRequired;
		mzInfalter = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(parnetActivity.getAssets(), "fonts/ccmize.ttf");

		//inflate main layout
		View mainLayout1=mzInfalter.inflate(R.layout.mznavdrawer_layout, null);

		//add container frame
		LinearLayout containerll=(LinearLayout) mainLayout1.findViewById(R.id.containerll);
		containerll.removeAllViews();
		View containerFrameView=mzInfalter.inflate(R.layout.mzcontainerframe_layout, null);
		FrameLayout  	myFrameLayout=(FrameLayout) containerFrameView.findViewById(R.id.result);
		// Giving the frame the caller's id lets the host find this container by that id once the
		// shell is the content view.
		myFrameLayout.setId(containerFrameID);
		containerll.removeAllViews();
		containerll.addView(myFrameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

		// final view set
		parnetActivity.setContentView(mainLayout1);

		if(activity!=null)
		{
			initNavgationDrawer(mainLayout1);
		}



	}




	private void initNavgationDrawer(View mainLayout)
	{
		drawerLayout = (DrawerLayout) mainLayout. findViewById(R.id.utildrawer_layout);

		//RightNav
		rightnavContentView=(LinearLayout) mainLayout.findViewById(R.id.rightnavContentView);
		rightnavllmain=(LinearLayout) mainLayout.findViewById(R.id.rightnavllmain);

		//leftnav
		leftnavContentView=(LinearLayout) mainLayout.findViewById(R.id.leftnavContentView);
		leftnavllmain=(LinearLayout) mainLayout.findViewById(R.id.leftnavllmain);
		
		
		// icon

		frame_settingIcon=(FrameLayout) mainLayout.findViewById(R.id.frame_settingIcon);

		rightNavIcon=(TextView) mainLayout.findViewById(R.id.txt_right_nav_icon);
		txtrightouticon=(TextView) mainLayout.findViewById(R.id.txtrightouticon);
		rightnavbtnlayout=(LinearLayout) mainLayout.findViewById(R.id.rightnavbtnlayout);
		rightNavIcon.setTypeface(typeface);
		txtrightouticon.setTypeface(typeface);

		leftNavIcon=(TextView) mainLayout.findViewById(R.id.txt_left_nav_icon);
		leftNavIcon.setTypeface(typeface);
		txtleftouticon=(TextView) mainLayout.findViewById(R.id.txtleftouticon);
		txtleftouticon.setTypeface(typeface);
		leftnavbtnlayout=(LinearLayout) mainLayout.findViewById(R.id.leftnavbtnlayout);

		// onClick left nav
		leftNavIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Showing the close icon here makes it appear at once, before the drawer listener
				// reports the slide.
				drawerLayout.openDrawer(Gravity.START);
				txtleftouticon.setVisibility(View.VISIBLE);

			}
		});

		//onClick right nav
		rightNavIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				drawerLayout.openDrawer(Gravity.END);
				txtrightouticon.setVisibility(View.VISIBLE);

			}
		});

		//onClick out icon

		txtrightouticon.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v)
			{

				drawerLayout.closeDrawer(Gravity.END);
				txtrightouticon.setVisibility(View.GONE);
			}
		});

		//onClick right nav btn layout
		rightnavbtnlayout.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v)
			{
				// Tapping the pane's button row closes it exactly as the close icon does.
				drawerLayout.closeDrawer(Gravity.END);
				txtrightouticon.setVisibility(View.GONE);
			}
		});

		//onClick left nav btn layout
		leftnavbtnlayout.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v)
			{
				drawerLayout.closeDrawer(Gravity.START);
				txtleftouticon.setVisibility(View.GONE);

			}
		});

		//onClick left out icon nav
		txtleftouticon.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v)
			{

				drawerLayout.closeDrawer(Gravity.START);
				txtleftouticon.setVisibility(View.GONE);
			}
		});

		//additional listener
		
		drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener()
		{
			
			@Override
			public void onDrawerStateChanged(int newState)
			{
				super.onDrawerStateChanged(newState);
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{
				// Any offset from 0.001 up, that is as soon as a drag begins, shows that side's
				// close icon; panes are told apart by reference.
				if(slideOffset>=0.001 && drawerView==rightnavllmain)
				{
					txtrightouticon.setVisibility(View.VISIBLE);
				}
				if(slideOffset>=0.001 && drawerView==leftnavllmain)
				{
					txtleftouticon.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView)
			{
				if(drawerView==rightnavllmain)
				{
					txtrightouticon.setVisibility(View.VISIBLE);
				}
				else
				if(drawerView==leftnavllmain)
				{
					txtleftouticon.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onDrawerClosed(View drawerView)
			{
				// Hides the close icon however the drawer closed, including swipes and scrim taps
				// that no click handler sees.
				if(drawerView==rightnavllmain)
				{
					txtrightouticon.setVisibility(View.GONE);
				}
				else
				if(drawerView==leftnavllmain)
				{
					txtleftouticon.setVisibility(View.GONE);
				}
			}
		});
		
		
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{
				// Start state: the right pane cannot be swiped open and the frame is hidden, while
				// the left pane keeps DrawerLayout's default unlocked mode.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightnavllmain);
				frame_settingIcon.setVisibility(View.GONE);
			}

		}

		// Both toggle icons stay hidden until an add or enable method shows them.
		rightNavIcon.setVisibility(View.GONE);
		leftNavIcon.setVisibility(View.GONE);

	}


	public void addRightNavDrawer(View viewToAdd)
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{

				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightnavllmain);
				frame_settingIcon.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, 
						GravityCompat.END);
				rightNavIcon.setVisibility(View.VISIBLE);
				// A null view keeps the pane's current content; a non-null view replaces it and
				// must not already have a parent, since addView throws for one that does.
				if(viewToAdd!=null)
				{
					rightnavContentView.removeAllViews();
					rightnavContentView.addView(viewToAdd);
				}

			}

		}
	}

	/**
	 * Locks the right pane closed, which also closes it if open, and hides the frame; the right
	 * icon and pane content are left as they are.
	 */
	public void removeRightNavDrawer()
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightnavllmain);
				frame_settingIcon.setVisibility(View.GONE);
			}

		}
	}

	public void addLeftNavDrawer(View viewToAdd)
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{

				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftnavllmain);
				frame_settingIcon.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
						GravityCompat.START);
				leftNavIcon.setVisibility(View.VISIBLE);
				if(viewToAdd!=null & leftnavContentView!=null)
				{
					// To avoid crash, removing view if it is already added.
					if(viewToAdd.getParent() != null) {
						((ViewGroup) viewToAdd.getParent()).removeView(viewToAdd);
					}
					// Clearing first leaves the pane with exactly one child, which
					// enableLeftNavDrawer checks for.
					leftnavContentView.removeAllViews();
					leftnavContentView.addView(viewToAdd);

				}

			}

		}
	}


	public void removeLeftNavDrawer()
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftnavllmain);
				frame_settingIcon.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * These close calls check neither drawerLayout nor frame_settingIcon and leave lock modes
	 * unchanged.
	 */
	public void closeLeftDrawer()
	{

		drawerLayout.closeDrawer(Gravity.START);
		txtleftouticon.setVisibility(View.GONE);

	}

	public void closeRightDrawer()
	{
		drawerLayout.closeDrawer(Gravity.END);
		txtrightouticon.setVisibility(View.GONE);


	}

	public void enableLeftNavDrawer()
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{

				// Only a pane that already holds content, as after addLeftNavDrawer, is unlocked;
				// enableRightNavDrawer has no such check and unlocks an empty right pane too.
				if(leftnavContentView.getChildCount()>0)
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftnavllmain);
					frame_settingIcon.setVisibility(View.VISIBLE);
					drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
					leftNavIcon.setVisibility(View.VISIBLE);
				}

			}

		}
	}

	public void enableRightNavDrawer()
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{

				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,rightnavllmain);
				frame_settingIcon.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
						GravityCompat.END);
				rightNavIcon.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Same effect as removeRightNavDrawer.
	 */
	public void disableRighttNavDrawer()
	{
		if(drawerLayout!=null)
		{
			if(frame_settingIcon!=null)
			{

				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightnavllmain);
				frame_settingIcon.setVisibility(View.GONE);
			}

		}
	}


}
