/*
 * Lists the addresses of the business entity held by CustomerNewActivity and lets the user add,
 * edit and delete them. The add icons and row taps open CustomerNewAddressActivity with request
 * code 3101. For a new address they pass POSITION -1; for an edit they pass the tapped index, the
 * address JSON and any server messages for that address. onActivityResult replaces or appends the
 * returned address, or deletes the entry at DELETED_ADDRESS_POSITION, in the local
 * businessEntity's list, the same list the adapter shows. A long press opens a one-item context
 * menu that leads to a delete confirmation. Saving hands the entity to the activity and rebuilds
 * the list when the activity calls back.
 */
package com.selvimex.components.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.singleClick.AdapterSingleClickListener;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;

import java.util.List;

public class CustomerAddressListFragment extends Fragment {
    private TextView leftArrowIcon;
    private TextView addAddressIcon;
    /**
     * Created only once there is at least one address; until then it stays null and the list shows
     * nothing.
     */
    CustomerAddressListAdapter adapter;
    private ListView customerAddressList;
    /**
     * Read from the activity in onCreateView; results and deletions change its address list in
     * place.
     */
    private BusinessEntity businessEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customer_address_list, container, false);
        initializeView(rootView);
        setHasOptionsMenu(true);

        businessEntity = CustomerNewActivity.getInstance().getBusinessEntity();

        // The activity's own add icon is wired to the same new-address flow as addAddressIcon
        // below.
        CustomerNewActivity.getInstance().addIcon.setVisibility(View.VISIBLE);
        CustomerNewActivity.getInstance().addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // A position of -1 tells onActivityResult to append the returned address instead
                // of replacing one.
                bundle.putInt("POSITION", -1);
                Intent intent = new Intent(CustomerNewActivity.getInstance(), CustomerNewAddressActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3101);
            }
        });

        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSummaryFragment customerSummaryFragment = new CustomerSummaryFragment();
                // The back arrow swaps this fragment for the customer summary in the
                // customer_result container.
                NavigationHandler.getInstance().navigateToFragment(R.id.customer_result, getFragmentManager(), getFragmentManager().beginTransaction(),
                        customerSummaryFragment);
            }
        });

        addAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", -1);
                Intent intent = new Intent(CustomerNewActivity.getInstance(), CustomerNewAddressActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3101);
            }
        });

        // With no addresses, no adapter is attached; onActivityResult or the save callback
        // attaches one later.
        if (businessEntity != null && businessEntity.getAddresses() != null && businessEntity.getAddresses().size() != 0) {
            adapter = new CustomerAddressListAdapter(CustomerNewActivity.getInstance(), businessEntity.getAddresses());
            customerAddressList.setAdapter(adapter);
        }

        customerAddressList.setOnItemClickListener(new AdapterSingleClickListener() {
            @Override
            public void onAdapterSingleClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                // POSITION is always sent; the address JSON and messages are added only when the
                // tapped entry exists.
                if (businessEntity.getAddresses() != null && businessEntity.getAddresses().size() > 0 && businessEntity.getAddresses().get(position) != null) {
                    bundle.putString("BUSINESS_ENTITY_ADDRESS", new Gson().toJson(businessEntity.getAddresses().get(position)));
                    // Server messages are indexed by position in the activity's businessEntityObj,
                    // so the tapped address is matched by id. For example, tapped row 2 whose id
                    // matches saved row 0 receives the messages at index 0.
                    int tempAppMessageListPosition = getPosition(businessEntity.getAddresses().get(position));
                    // getPosition returns -1 when it finds no match, and then no messages are
                    // sent.
                    if (tempAppMessageListPosition >= 0 && CustomerNewActivity.getInstance().serverSideAppMessagesList != null) {
                        List<AppMessage> tempAddressAppMessageList = CustomerNewActivity.getInstance().getAppMessages(tempAppMessageListPosition);
                        if (tempAddressAppMessageList != null)
                            bundle.putString("APP_MESSAGES_LIST", new Gson().toJson(tempAddressAppMessageList));
                    }
                }
                Intent intent = new Intent(CustomerNewActivity.getInstance(), CustomerNewAddressActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3101);
            }
        });

        customerAddressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the press unhandled, so the list goes on to show the
                // context menu that was just registered.
                registerForContextMenu(customerAddressList);
                return false;
            }
        });

        displayLocaleLabels(rootView);

        return rootView;
    }

    // Index of the address with the same id in the activity's saved business entity, or -1.
    private int getPosition(BusinessEntityAddress addressInList) {
        int position = -1;
        try {
            if (CustomerNewActivity.getInstance().businessEntityObj != null) {
                BusinessEntity businessEntity = CustomerNewActivity.getInstance().businessEntityObj;
                // Stays -1 when the saved entity is missing, has no addresses, or the address has
                // no id.
                if (businessEntity.getAddresses() != null && businessEntity.getAddresses().size() > 0 && addressInList.getId() != null) {
                    for (int i = 0; i < businessEntity.getAddresses().size(); i++) {
                        // A saved entry with a null id throws here; the catch below prints it, and
                        // the method returns -1 unless a match was already found.
                        if (businessEntity.getAddresses().get(i) != null && businessEntity.getAddresses().get(i).getId().equalsIgnoreCase(addressInList.getId())) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only accepted results from the address screen are handled; a cancelled screen leaves the
        // list unchanged.
        if (requestCode == 3101 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle = data.getExtras();

            if (bundle != null) {

                // Both keys are required to save an address; a delete-only result can carry just
                // DELETED_ADDRESS_POSITION.
                if (bundle.containsKey("POSITION") && bundle.containsKey("BUSINESS_ENTITY_ADDRESS")) {
                    int position = bundle.getInt("POSITION");

                    BusinessEntityAddress businessEntityAddressObj = new Gson().fromJson(bundle.getString("BUSINESS_ENTITY_ADDRESS"), BusinessEntityAddress.class);

                    // A non-negative index edits that entry in place; -1 appends. For example,
                    // with two addresses, POSITION 1 replaces the second one and POSITION -1 makes
                    // three.
                    if (position >= 0) {
                        if (businessEntity != null && businessEntity.getAddresses() != null && businessEntity.getAddresses().get(position) != null)
                            businessEntity.getAddresses().set(position, businessEntityAddressObj);
                    }
                    else {
                        if (businessEntity != null && businessEntity.getAddresses() != null)
                            businessEntity.getAddresses().add(businessEntityAddressObj);
                    }

                    // Refreshes the existing adapter, or creates one the first time an address is
                    // added to an empty list.
                    if (businessEntity != null && businessEntity.getAddresses() != null && businessEntity.getAddresses().size() != 0) {
                        if (adapter != null)
                            adapter.updateList(businessEntity.getAddresses());
                        else {
                            adapter = new CustomerAddressListAdapter(CustomerNewActivity.getInstance(), businessEntity.getAddresses());
                            customerAddressList.setAdapter(adapter);
                        }
                    }
                }

                // Checked separately from the save block, so a bundle holding both sets of keys is
                // updated first and then has an entry deleted.
                if (bundle.containsKey("DELETED_ADDRESS_POSITION")) {
                    int deletedAddressPosition = bundle.getInt("DELETED_ADDRESS_POSITION");
                    if (deletedAddressPosition >= 0) {
                        deleteSelectedAddress(deletedAddressPosition);
                    }
                }
            }
        }
    }


    public void saveData() {
        // When the activity finishes saving, the callback re-reads the entity, so later edits go
        // to the object the activity now holds.
        CustomerChangeListener businessEntityListener = new CustomerChangeListener() {
            @Override
            public void onBusinessEntityTaskCompleted() {
                businessEntity = CustomerNewActivity.getInstance().getBusinessEntity();

                if (businessEntity != null && businessEntity.getAddresses() != null && businessEntity.getAddresses().size() != 0) {
                    adapter = new CustomerAddressListAdapter(CustomerNewActivity.getInstance(), businessEntity.getAddresses());
                    customerAddressList.setAdapter(adapter);
                }
            }
        };

        // Passes the locally edited entity; the list is refreshed only when the activity invokes
        // the listener.
        CustomerNewActivity.getInstance().saveCustomerDetails(businessEntity, businessEntityListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the save item is handled here; any other item returns false and is left to other
        // handlers.
        if (item.getItemId() == R.id.customer_save) {
            saveData();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The item id is set to the row position, but onContextItemSelected reads the position
        // from the menu info instead.
        menu.add(Menu.NONE, ((AdapterView.AdapterContextMenuInfo) menuInfo).position, 0, LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_DELETE, R.string.STRING_DELETE));
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row comes from the long-pressed item's menu info, taken before the dialog opens.
        int tempPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;

        // The dialog opens only when the title equals the localized delete label.
        if (item.getTitle().equals(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_DELETE, R.string.STRING_DELETE))) {
            confirmDeleteDialog(tempPosition);
        }

        // Returns false even after opening the dialog, so dispatch of the item is not marked as
        // consumed.
        return false;
    }

    /**
     * The address is removed only when OK is pressed; Cancel just closes the dialog.
     */
    public void confirmDeleteDialog(final int tempPosition) {
        final AlertDialog.Builder confirmDlg = new AlertDialog.Builder(CustomerNewActivity.getInstance());

        String dialogTitle = LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_INFO, R.string.MSG_INFO);
        String dialogMessage = LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_MSG_CONFIRM_DELETE, R.string.MSG_CONFIRM_DELETE);
        String okLabel = LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_OK, R.string.MSG_OK);
        String cancelLabel = LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_CANCEL, R.string.STRING_CANCEL);

        confirmDlg.setTitle(dialogTitle);
        confirmDlg.setMessage(dialogMessage);
        confirmDlg.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the row position that was captured when the menu was opened.
                deleteSelectedAddress(tempPosition);
            }
        });

        confirmDlg.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        confirmDlg.show();
    }

    /**
     * Called from the confirmation dialog and from results that carry DELETED_ADDRESS_POSITION.
     * Any exception, such as a null businessEntity, is printed and the list is left as it was.
     */
    private void deleteSelectedAddress(int tempPosition) {
        try {
            List<BusinessEntityAddress> addressesChildList = businessEntity.getAddresses();
            if (addressesChildList != null) {
                if (addressesChildList.size() >= tempPosition && addressesChildList.get(tempPosition) != null) {
                    addressesChildList.remove(tempPosition);
                }
                // The adapter is refreshed with the current list even when nothing was removed.
                if (adapter != null)
                    adapter.updateList(businessEntity.getAddresses());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The icon views use the activity's typeface, so the activity instance has to exist when the
     * view is built.
     */
    private void initializeView(View rootView) {
        leftArrowIcon = (TextView) rootView.findViewById(R.id.addressLeftArrowIcon);
        leftArrowIcon.setTypeface(CustomerNewActivity.getInstance().typeFace);

        addAddressIcon = (TextView) rootView.findViewById(R.id.addAddressIcon);
        addAddressIcon.setTypeface(CustomerNewActivity.getInstance().typeFace);

        customerAddressList = (ListView) rootView.findViewById(R.id.customerAddressList);
    }

    private void displayLocaleLabels(View rootView) {
        TextView customerAddressHeader = (TextView) rootView.findViewById(R.id.customerAddressHeader);
        // The header text is resolved through the localization helper, with STRING_ADDRESS as the
        // fallback resource.
        customerAddressHeader.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_ADDRESS, R.string.STRING_ADDRESS));
    }

}
