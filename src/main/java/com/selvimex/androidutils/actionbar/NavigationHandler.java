package com.selvimex.androidutils.actionbar;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Process-wide helper that swaps fragments in a container and remembers the fragment on screen
 * (set by navigateToFragment and by fragments registering themselves in onResume).
 */
public class NavigationHandler {

	private static NavigationHandler ourInstance = new NavigationHandler();

	private Fragment currentFragment;

	public static NavigationHandler getInstance() {
		return ourInstance;
	}

	private NavigationHandler() {
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(Fragment fragment) {
		this.currentFragment = fragment;
	}

	/**
	 * Replaces the container's fragment with the given one and puts the change on the back stack.
	 */
	public void navigateToFragment(int containerId, FragmentManager fragmentManager,
								   FragmentTransaction fragmentTransaction, Fragment fragment) {
		navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, null, true);
	}

	/**
	 * As above, handing the fragment its arguments first (a null bundle leaves them unchanged).
	 */
	public void navigateToFragment(int containerId, FragmentManager fragmentManager,
								   FragmentTransaction fragmentTransaction, Fragment fragment, Bundle arguments) {
		navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, arguments, true);
	}

	/**
	 * As above without arguments; addToBackStack false replaces the screen for good (back does not
	 * return to the one before).
	 */
	public void navigateToFragment(int containerId, FragmentManager fragmentManager,
								   FragmentTransaction fragmentTransaction, Fragment fragment, boolean addToBackStack) {
		navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, null, addToBackStack);
	}

	public void navigateToFragment(int containerId, FragmentManager fragmentManager,
								   FragmentTransaction fragmentTransaction, Fragment fragment, Bundle arguments,
								   boolean addToBackStack) {
		if (fragmentManager == null || fragmentTransaction == null || fragment == null) {
			return;
		}
		if (arguments != null && !fragment.isAdded()) {
			fragment.setArguments(arguments);
		}
		replace(containerId, fragmentManager, fragmentTransaction, fragment, fragment.getClass().getName(), addToBackStack);
	}

	/**
	 * As the four-argument form for a screen of the given level: level 1 is a first-level screen
	 * (home after sign-in or after the cart), which empties the back stack first and stays off it,
	 * so back leaves the app instead of returning to the screen before; other levels navigate as
	 * the four-argument form.
	 */
	public void navigateToFragment(int containerId, FragmentManager fragmentManager,
								   FragmentTransaction fragmentTransaction, Fragment fragment, int level) {
		if (level == 1) {
			clearBackStack(fragmentManager);
			navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, null, false);
		} else {
			navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, null, true);
		}
	}

	/**
	 * Navigates to a screen class that is shown for several smart blocks (menu items) in turn: it
	 * is tagged by its class name plus the smart block, so the screen of one smart block is told
	 * apart from the same screen of another, and put on the back stack under that tag.
	 */
	public void navigateExistingFragmentWithDifferentSmartBlock(int containerId, FragmentManager fragmentManager,
																FragmentTransaction fragmentTransaction, Fragment fragment,
																String smartBlock) {
		if (fragmentManager == null || fragmentTransaction == null || fragment == null) {
			return;
		}
		String tag = fragment.getClass().getName() + (smartBlock == null ? "" : smartBlock);
		replace(containerId, fragmentManager, fragmentTransaction, fragment, tag, true);
	}

	/**
	 * The fragment replaces the container's one, tagged (and put on the back stack) under the
	 * given tag: the screens look fragments up by their class's full name. An activity's first
	 * page goes on the back stack as well (its screens count it), but back from it leaves the
	 * activity.
	 */
	private void replace(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
						 Fragment fragment, String tag, boolean addToBackStack) {
		boolean firstPage = addToBackStack && fragmentManager.findFragmentById(containerId) == null;
		fragmentTransaction.replace(containerId, fragment, tag);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(tag);
		}
		currentFragment = fragment;
		commitAndExecutePendingTrans(fragmentManager, fragmentTransaction);
		if (firstPage && fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() == fragmentManager
				&& fragmentManager.getBackStackEntryCount() > 0) {
			leaveFromFirstPage(fragment.getActivity(), fragmentManager,
					fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1));
		}
	}

	/**
	 * An activity's first page (put into its empty container) stays on the back stack, but back
	 * from it leaves the activity instead of popping it and leaving the empty frame; back from a
	 * later page returns to the one before.
	 */
	private void leaveFromFirstPage(final FragmentActivity activity, final FragmentManager fragmentManager,
									final FragmentManager.BackStackEntry firstPage) {
		activity.getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				int count = fragmentManager.getBackStackEntryCount();
				if (count > 0 && fragmentManager.getBackStackEntryAt(count - 1) == firstPage) {
					activity.finish();
				} else {
					setEnabled(false);
					activity.getOnBackPressedDispatcher().onBackPressed();
					setEnabled(true);
				}
			}
		});
	}

	/**
	 * Redraws the current fragment (detach and attach again), so it builds its views anew.
	 */
	public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
		refreshFragment(fragmentManager, fragmentTransaction, currentFragment, false);
	}

	public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
								Fragment fragment) {
		refreshFragment(fragmentManager, fragmentTransaction, fragment, false);
	}

	/**
	 * Redraws the given fragment; with clearBackStack the back stack is emptied first, so the
	 * fragment is left as the only screen.
	 */
	public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
								Fragment fragment, boolean clearBackStack) {
		if (fragmentManager == null || fragmentTransaction == null || fragment == null) {
			return;
		}
		if (clearBackStack) {
			clearBackStack(fragmentManager);
		}
		if (fragment.isAdded()) {
			// detached and attached in two transactions: in one the fragment keeps its old views
			fragmentTransaction.detach(fragment);
			commitAndExecutePendingTrans(fragmentManager, fragmentTransaction);
			commitAndExecutePendingTrans(fragmentManager, fragmentManager.beginTransaction().attach(fragment));
		}
	}

	/**
	 * Pops every entry of the back stack.
	 */
	public void clearBackStack(FragmentManager fragmentManager) {
		if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
			fragmentManager.popBackStackImmediate(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Commits the transaction (allowing state loss, as callers run from callbacks) and runs the
	 * pending transactions at once.
	 */
	public void commitAndExecutePendingTrans(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
		if (fragmentTransaction != null) {
			fragmentTransaction.commitAllowingStateLoss();
		}
		if (fragmentManager != null) {
			try {
				fragmentManager.executePendingTransactions();
			} catch (IllegalStateException ignore) {
				// already executing transactions: the commit runs with them
			}
		}
	}
}
