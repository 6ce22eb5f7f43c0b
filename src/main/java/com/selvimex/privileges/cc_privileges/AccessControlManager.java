package com.selvimex.privileges.cc_privileges;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This singleton reads role sets from the USER_PREF shared preferences and privilege tables from
 * asset properties files. Each table is cached in the one instance for the life of the process.
 */
public class AccessControlManager implements Access_Control_Key_Constants
{
	/**
	 * This field is static and public. Once getRolePreference fills it, it is returned for every
	 * later lookup, whatever key is passed, until something assigns it again.
	 */
	public static Set<String> rolePreferences;

	/**
	 * This is created eagerly when the class loads. The constructor is private, so this is the
	 * only instance.
	 */
	private static AccessControlManager privilegesAuthorization = new AccessControlManager();
	/**
	 * These caches are filled lazily from asset files. A map left empty because its file is
	 * missing or empty is read again on the next call.
	 */
	HashMap<String, String> availableEntityNameByRole = new HashMap<String, String>();
	HashMap<String, List<String>> availableACLMap = new HashMap<String, List<String>>();
	HashMap<String, List<String>> availableStatusACLMap = new HashMap<String, List<String>>();
	HashMap<String, List<String>> listOfFeatures = new HashMap<String, List<String>>();

	private AccessControlManager()
	{
	}

	public static AccessControlManager getInstance()
	{
		return privilegesAuthorization;
	}

	/**
	 * 
	 * @param activity
	 * @param preference_key
	 * @param roleset
	 *            store data into Shared Preference
	 */
	public void saveRolePreference(AppCompatActivity activity, String preference_key, Set<String> roleset)
	{
		// commit() writes synchronously before returning. This method does not update the cached
		// rolePreferences.
		SharedPreferences sp = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putStringSet(preference_key, roleset);
		editor.commit();
	}

	/**
	 * 
	 * @param activity
	 * @param preference_key
	 * @return data retrieving from Shared Preferences
	 */
	public Set<String> getRolePreference(Context activity, String preference_key)
	{
		// Only a null cache triggers a read. A missing key yields null and is retried on the next
		// call, while any loaded set is kept.
		if(rolePreferences == null)
		{
			SharedPreferences sp = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
			rolePreferences = sp.getStringSet(preference_key, null);
		}
		return rolePreferences;
	}

	/**
	 * 
	 * @param activity
	 * @return all privileges data from privileges properties
	 * 
	 * Get List Of Privileges for entire application
	 */
	public HashMap<String, List<String>> availableListOfPrivileges(Context activity)
	{

		if (availableACLMap.isEmpty())
		{
			Properties prop = loadProperties(activity, "aclprivileges.properties");
			if (prop != null)
			{
				Set<Object> keys = prop.keySet();
				for (Object k : keys)
				{
					String key = (String) k;
					// Values are split on commas but not trimmed. For example, "ADMIN, DEALER"
					// gives ["ADMIN", " DEALER"], and isAccessAllowed trims each entry before
					// comparing.
					availableACLMap.put(key, prop.getProperty(key) != null ? Arrays.asList(prop.getProperty(key).split(",")) : null);
				}
			}

		}
		return availableACLMap;
	}

	/**
	 * 
	 * @param activity
	 * @return entity names by role from the entitynamesbyprivileges
	 *         properties file, put into HashMap<String,String>
	 */
	public HashMap<String, String> availableEntityNameForLogedInRole(Context activity)
	{

		if (availableEntityNameByRole.isEmpty())
		{
			Properties prop = loadProperties(activity, "entitynamesbyprivileges.properties");
			if (prop != null)
			{
				Set<Object> keys = prop.keySet();
				for (Object k : keys)
				{
					String key = (String) k;
					// Values are kept as raw strings and are not split.
					availableEntityNameByRole.put(key, prop.getProperty(key) != null ? prop.getProperty(key) : null);
				}
			}

		}
		return availableEntityNameByRole;
	}

	/**
	 * 
	 * @param activity
	 * @param fileName
	 * @return Load the property from a property files which we can use the configuration meta data
	 */
	public Properties loadProperties(Context activity, String fileName)
	{
		// Any failure, including a missing asset, is printed, and an empty or partly loaded
		// Properties is returned. The result is never null.
		Properties prop = new Properties();
		InputStream input = null;
		try
		{
			input = activity.getAssets().open(fileName);
			prop.load(input);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return prop;
	}

	/**
	 * 
	 * @param activity
	 * @param roleName
	 * @return Checking role available or not
	 */
	public boolean isRoleAvailable(Context activity, String roleName)
	{
		boolean roleAvailability = false;
		Set<String> roles = getRolePreference(activity, "ROLESET");
		// A null or empty role set or an empty role name gives false. Matching is exact and
		// case-sensitive.
		if (roles != null && roles.size() > 0 && roleName != null && !roleName.isEmpty())
		{
			if (roles.contains(roleName))
			{
				roleAvailability = true;
			}
		}
		return roleAvailability;
	}

	/**
	 * 
	 * @param privilegesKey
	 * @return roles configured for the privilege
	 */
	public List<String> getRolesListForSB(String privilegesKey, AppCompatActivity activity)
	{
		// Entries come back untrimmed, and the result is null when the key is not configured.
		List<String> roleList = availableListOfPrivileges(activity).get(privilegesKey);

		return roleList;
	}

	/**
	 * 
	 * @param activity
	 * @param privilegesKey
	 * @return whether a user role holds the privilege and, when form and status are given, the status is allowed for the form
	 */
	public boolean isAccessAllowed(Context activity, String privilegesKey, String formName, String statusKey)
	{
		boolean roleFound = false;
		HashMap<String, List<String>> hashMap = availableListOfPrivileges(activity);
		HashMap<String, List<String>> statusHasMap = availableListOfStatusPrivileges(activity);
		
		Set<String> roles = getRolePreference(activity, "ROLESET");
		// Access is denied when no privileges are loaded or no roles are stored.
		if (hashMap != null && hashMap.size() > 0 && roles != null && roles.size() > 0)
		{
			List<String> privilegesList = hashMap.get(privilegesKey);
			if (privilegesList != null && privilegesList.size() > 0)
			{
				for (int i = 0; i < privilegesList.size(); i++)
				{
					// Trimming lets " DEALER" from the file match the stored role "DEALER".
					String privilege = privilegesList.get(i).trim();
					if (roles.contains(privilege))
					{
						roleFound = true;

							// The status check runs only when both formName and statusKey are
							// given, and only for the first matching role. Because of the break,
							// no later role can grant access once this check fails. A formName
							// that is not a key of acl_status_privileges.properties allows no
							// status, so access is denied.
							if (formName!=null && statusKey!=null )
							{
								if(statusHasMap.get(formName) == null || !statusHasMap.get(formName).contains(statusKey))
									roleFound = false;
							}
						break;
					}
				}
			}
		}
		return roleFound;
	}

	public String getEntityNamesFromRoleName(Context activity, String roleName)
	{
		String entityName = null;
		
		HashMap<String, String> entityMap = availableEntityNameForLogedInRole(activity);
		Set<String> roles = getRolePreference(activity, "ROLESET");
		
		if (roles != null && roles.size() > 0 && entityMap != null && entityMap.size() > 0)
		{
			// The role must appear exactly in the user's set, but the map key is matched
			// case-insensitively. If several keys differ only in case, whichever the HashMap
			// yields last wins.
			if (roles.contains(roleName))
			{
				Set<String> allEntity = entityMap.keySet();

				if (allEntity != null && allEntity.size() > 0)
				{
					Iterator<String> entityIterator = allEntity.iterator();
					if (entityIterator != null)
					{
						while (entityIterator.hasNext())
						{
							String entity = entityIterator.next();
							if (entity.equalsIgnoreCase(roleName))
							{
								entityName = entityMap.get(entity);
							}
						}
					}
				}
			}
		}
		return entityName;
	}
	
	
	/**
	 * 
	 * @param activity
	 * @return status privileges by form from the status privileges properties file
	 */
	public HashMap<String, List<String>> availableListOfStatusPrivileges(Context activity)
	{

		if (availableStatusACLMap.isEmpty())
		{
			Properties prop = loadProperties(activity, "acl_status_privileges.properties");
			if (prop != null)
			{
				Set<Object> keys = prop.keySet();
				for (Object k : keys)
				{
					String key = (String) k;
					availableStatusACLMap.put(key, prop.getProperty(key) != null ? Arrays.asList(prop.getProperty(key).split(",")) : null);
				}
			}

		}
		return availableStatusACLMap;
	}
	
	/**
	 * 
	 * @param activity
	 * @return included features from the features properties file
	 */
	public HashMap<String, List<String>> getListOfFeatures(Context activity)
	{

		if (listOfFeatures.isEmpty())
		{
			Properties prop = loadProperties(activity, "acl_features.properties");
			if (prop != null)
			{
				// Only INCLUDED_FEATURES is kept. When that key is absent it is still stored with
				// a null value, so the map is no longer empty and the file is not read again.
				listOfFeatures.put("INCLUDED_FEATURES", prop.getProperty("INCLUDED_FEATURES") != null ? Arrays.asList(prop.getProperty("INCLUDED_FEATURES").split(",")) : null);
			}

		}
		return listOfFeatures;
	}
	/**
	 * 
	 * @param activity
	 * @param featureName
	 * @return whether the feature is in the included features
	 */
	public boolean  isFeatureIncluded(Context activity, String featureName)
	{
		boolean featureFound = false;
		if(activity!=null && featureName!=null)
		{
			HashMap<String, List<String>> featuresList = getListOfFeatures(activity);
			if(featuresList!=null)
			{
				List<String> values = featuresList.get("INCLUDED_FEATURES");
				if(values!=null && values.size()>0)
				{
					// This is an exact, case-sensitive match against untrimmed entries, so a space
					// after a comma in the file hides that feature.
					if (values.contains(featureName))
					{
						featureFound = true;
					}
				}
			}
		}
		return featureFound;
	}
	/**
	 * 
	 * @param activity
	 * @param formName
	 * @return list of search status based on formName, or null if none is configured
	 */
	public List<String> getListOfSearchStatus(AppCompatActivity activity, String formName)
	{
		// This reads the file on every call instead of using availableStatusACLMap. It returns a
		// fixed-size list from Arrays.asList, or null when the form has no entry.
		List<String> statusList = new ArrayList<String>();
		Properties prop = loadProperties(activity, "acl_status_privileges.properties");
		if(prop!=null)
		{
			if(prop.getProperty(formName)!=null)
			{
				statusList = Arrays.asList(prop.getProperty(formName).split(","));
			}
			else
			{
				statusList = null;
			}
		}
		else
		{
			statusList = null;
		}
		return statusList;
	}
	/**
	 * This returns true when any of the given roles, after trimming, is in the stored role set. A
	 * null or empty list on either side gives false.
	 */
	public boolean isUserRoleExist(Context context,List<String>roles)
	{
		boolean roleFound=false;
		Set<String> userRoles = getRolePreference(context,"ROLESET");
		if(roles!=null && roles.size()>0 && userRoles!=null && userRoles.size()>0)
		{
		if(roles!=null && roles.size()>0)
		{
			for(int i=0;i<roles.size();i++)
			{
				if(userRoles.contains(roles.get(i).trim()))
				{
					roleFound=true;
					break;
				}
			}
		}
		}
		return roleFound;
	}
}
