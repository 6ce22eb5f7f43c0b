package com.selvimex.pdi.agco;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

/**
 * The AGCO inspection landing screen: my PDI, my branch PDI, a new PDI or the downloads; with no
 * connection only the downloads (the inspections kept on the device).
 */
public class AgcoLandingFragment extends Fragment {

	/** The list tab chosen here ("MY_PDI", "MY_BRANCH_PDI"); the inspection list opens on it. */
	public static String SELECTED_TAB = "";

	protected LinearLayout layoutOnline;
	protected LinearLayout layoutOffline;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.agco_pdi_landing, container, false);
		layoutOnline = (LinearLayout) view.findViewById(R.id.layout_landing_online);
		layoutOffline = (LinearLayout) view.findViewById(R.id.layout_landing_offline);

		view.findViewById(R.id.btn_landing_my_pdi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openList("MY_PDI");
			}
		});
		view.findViewById(R.id.btn_landing_my_branch_pdi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openList("MY_BRANCH_PDI");
			}
		});
		view.findViewById(R.id.btn_landing_new_pdi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getMainActivityInstance().navigateToTabFragment(MainActivity.getMainActivityInstance().getNewInspectionFormFragment());
			}
		});
		View.OnClickListener downloads = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDownloadsScreen();
			}
		};
		view.findViewById(R.id.btn_landing_downloads).setOnClickListener(downloads);
		view.findViewById(R.id.btn_landing_offline_downloads).setOnClickListener(downloads);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadScreen();
	}

	/** Shows the choices of the landing screen, or only the downloads with no connection. */
	public void loadScreen() {
		boolean online = ConnectionManager.getInstance().isInternetAvailable(getActivity());
		layoutOnline.setVisibility(online ? View.VISIBLE : View.GONE);
		layoutOffline.setVisibility(online ? View.GONE : View.VISIBLE);
	}

	public void loadDownloadsScreen() {
		MainActivity.getMainActivityInstance().navigateToTabFragment(new AgcoDownloadFragment());
	}

	protected void openList(String tab) {
		SELECTED_TAB = tab;
		MainActivity.getMainActivityInstance().navigateToTabFragment(new BasePdiListFragment());
	}
}
