/*
 * Swaps branding icons at runtime by resource name: an ImageView gets a drawable resource and a
 * TextView gets the text of a string resource. Both look up resources through the activity
 * instances held by RegistrationSpecs. A null or empty name, or one that getIdentifier cannot
 * resolve (it returns 0), leaves the view untouched.
 */
package com.selvimex.registration.common;

import android.widget.ImageView;
import android.widget.TextView;

public class RegistrationBrandingHelper {

	public static void changeBrandIcon(ImageView imageVIewIcon,String iconName){
		if(!RegistrationBrandingHelper.isEmptyOrNull(iconName)){
			// The identifier is looked up twice, once to test for 0 and once to load the drawable.
			// Both lookups use the activity instance's resources and package name.
			if(RegistrationSpecs.getInstance().getActivityInstance().getResources().getIdentifier(iconName, "drawable", RegistrationSpecs.getInstance().getActivityInstance().getPackageName())!=0){
				// Clearing any bitmap first lets the drawable replace an image set earlier by
				// bitmap.
				imageVIewIcon.setImageBitmap(null);
				imageVIewIcon.setImageDrawable(RegistrationSpecs.getInstance().getActivityInstance().getResources().getDrawable(RegistrationSpecs.getInstance().getActivityInstance().getResources().getIdentifier(iconName, "drawable", RegistrationSpecs.getInstance().getActivityInstance().getPackageName())));
			}
		}
	}
	
	public static void changeBrandIcon(TextView textVIewIcon,String iconCode){
		if(!RegistrationBrandingHelper.isEmptyOrNull(iconCode)){
			if(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getIdentifier(iconCode, "string", RegistrationSpecs.getInstance().getActivityInstance().getPackageName())!=0){
				textVIewIcon.setText(null);
				// The text of the string resource named by iconCode replaces the current text. For
				// example, the name "ic_home" resolves to the text stored under that string
				// resource.
				textVIewIcon.setText(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getText(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getIdentifier(iconCode, "string", RegistrationSpecs.getInstance().getMainActivityInstance().getPackageName())));
			}
		}
	}
	
	
	/**
	 * Only null and "" count as empty. A whitespace string such as " " counts as present and goes
	 * on to the resource lookup.
	 */
	public static boolean isEmptyOrNull(String data){
		if(data==null || data.equals("")){
			return true;
		}
		
		return false;
	}
}
