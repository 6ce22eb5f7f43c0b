package com.selvimex.pdi.agco;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.catalogs.CustomBaseAdapter;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.common.GetBusinessEntityAsyncPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.businessentity.BusinessEntityIntl;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.form.ResultList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.product.ProductAttachment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

	private String[] childBusinessEntityCodes;
	private String[] childBusinessEntityTypesCodes;
	private Spinner dealerCodeSpinner;
	private TextView tvDealerAddressValue;
	private TextView tvPhoneNumberValue;


	private boolean isItSmartCheck;


	List<EntityAttachment> attachments;
	private LinearLayout imagesLayout;
	public InspectionForm inspectionForm;

	Button dealerCodeSpinnerArrow;

	private String[] childBusinessEntityCodesWithNames;

	private BusinessEntity[] businessEntity;

	private Spinner rmsBrandSpinner;

	private String[] rms_brandCodes;

	private String[] rms_brandNames;
	public BitmapManager bitmapManager;

	private void handleChildBusinessEntity(BusinessEntity[] businessEntities) {
		if (businessEntities != null) {
			if (businessEntities.length > 1) {
				// With more than one dealer, slot 0 is a blank entry and dealer i goes to slot i +
				// 1, so the three arrays stay parallel to spinner positions. For example, 3
				// dealers give arrays of length 4, and position 2 maps to businessEntities[1].
				childBusinessEntityCodes = new String[businessEntities.length + 1];
				childBusinessEntityTypesCodes = new String[businessEntities.length + 1];
				childBusinessEntityCodesWithNames = new String[businessEntities.length + 1];

				childBusinessEntityCodes[0] = "";
				childBusinessEntityTypesCodes[0] = "";
				childBusinessEntityCodesWithNames[0] = "";

				for (int i = 0; i < businessEntities.length; i++) {
					// The label is the code, then " name" if a first non-empty name exists, then
					// "[ city ]" if a first non-empty city exists. For example, code "D1", name
					// "North" and city "Town" give "D1 North[ Town ]".
					String codeWithName = businessEntities[i].getCode();

					if (businessEntities[i].getIntl() != null && businessEntities[i].getIntl().size() > 0 && businessEntities[i].getIntl().get(0) != null
							&& businessEntities[i].getIntl().get(0).getName() != null
							&& !businessEntities[i].getIntl().get(0).getName().isEmpty()) {
						codeWithName = codeWithName + " " + businessEntities[i].getIntl().get(0).getName();
					}
					if (businessEntities[i].getAddresses() != null && businessEntities[i].getAddresses().size() > 0
							&& businessEntities[i].getAddresses().get(0) != null
							&& businessEntities[i].getAddresses().get(0).getEntityAddress() != null
							&& businessEntities[i].getAddresses().get(0).getEntityAddress().getCity() != null
							&& !businessEntities[i].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
						codeWithName = codeWithName + "[ " + businessEntities[i].getAddresses().get(0).getEntityAddress().getCity() + " ]";
					}

					childBusinessEntityCodesWithNames[i + 1] = codeWithName;
					childBusinessEntityCodes[i + 1] = businessEntities[i].getCode();
					childBusinessEntityTypesCodes[i + 1] = businessEntities[i].getTypeCode();
				}
				setAdapterForChildBusinessEntity();

			} else if (businessEntities.length == 1) {
				childBusinessEntityCodes = new String[businessEntities.length];
				childBusinessEntityTypesCodes = new String[businessEntities.length];
				childBusinessEntityCodesWithNames = new String[businessEntities.length];
				String codeWithName = businessEntities[0].getCode();

				if (businessEntities[0].getIntl() != null && businessEntities[0].getIntl().size() > 0 && businessEntities[0].getIntl().get(0) != null
						&& businessEntities[0].getIntl().get(0).getName() != null && !businessEntities[0].getIntl().get(0).getName().isEmpty()) {
					codeWithName = codeWithName + " " + businessEntities[0].getIntl().get(0).getName();
				}
				if (businessEntities[0].getAddresses() != null && businessEntities[0].getAddresses().size() > 0 && businessEntities[0].getAddresses().get(0) != null
						&& businessEntities[0].getAddresses().get(0).getEntityAddress() != null
						&& businessEntities[0].getAddresses().get(0).getEntityAddress().getCity() != null
						&& !businessEntities[0].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
					codeWithName = codeWithName + "[ " + businessEntities[0].getAddresses().get(0).getEntityAddress().getCity() + " ]";
				}

				childBusinessEntityCodesWithNames[0] = codeWithName;
				childBusinessEntityCodes[0] = businessEntities[0].getCode();
				childBusinessEntityTypesCodes[0] = businessEntities[0].getTypeCode();

				ArrayAdapter<String> childBusinessEntityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout,
						childBusinessEntityCodesWithNames);
				dealerCodeSpinner.setAdapter(childBusinessEntityAdapter);
				dealerCodeSpinner.setSelection(0);
				getDealerDetails();
				dealerCodeSpinner.setEnabled(false);
				dealerCodeSpinner.setEnabled(false);
				dealerCodeSpinnerArrow.setVisibility(View.GONE);
			}
		}
	}

	private void setAdapterForChildBusinessEntity() {
		try {
			if (childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0) {
				childBusinessEntityCodes = new String[1];
				childBusinessEntityTypesCodes[0] = "";
			}
			ArrayAdapter<String> childBusinessEntityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, childBusinessEntityCodesWithNames);
			dealerCodeSpinner.setAdapter(childBusinessEntityAdapter);

			// Reselects the dealer saved under the "CODE" preference, matching case-insensitively
			// and stopping at the first hit. With no match the spinner keeps its default position.
			String lastBusinessEntityCode = MainActivity.getMainActivityInstance().getPreference("CODE");
			if (lastBusinessEntityCode != null && childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0) {
				for (int i = 0; i < childBusinessEntityCodes.length; i++) {
					if (lastBusinessEntityCode.equalsIgnoreCase(childBusinessEntityCodes[i])) {
						dealerCodeSpinner.setSelection(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getDealerDetails() {
		try {

		AsyncTaskListener getDealerDetailsListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int currentPercentageCompleted) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Gson gson = new Gson();
				// A response without items is ignored entirely, including its failure status.
				if (response != null && response.getItems() != null) {
					String businessEntityJson = gson.toJson(response.getItems()); 

					if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						handleDealerDetailsSuccess(businessEntityJson);
					} else {
						handleFailureData(response.getMeta());
					}
				}
				
			}
		};

			String code = null;
			String typeCode = null;

			// Nothing is selected yet: no dealer details to load
			if (dealerCodeSpinner.getSelectedItem() == null || dealerCodeSpinner.getSelectedItem() == "") {

			} else {
				if (childBusinessEntityTypesCodes != null) {
					// The parallel arrays are indexed by spinner position, so they must be rebuilt
					// together with the adapter whenever the dealer list changes.
					typeCode = childBusinessEntityTypesCodes[dealerCodeSpinner.getSelectedItemPosition()];
				}
				if (childBusinessEntityCodes != null) {
					code = childBusinessEntityCodes[dealerCodeSpinner.getSelectedItemPosition()];
				}
			}
			// A request is sent only when both codes were resolved and the device is online.
			// Otherwise the request is skipped without any message.
			if (typeCode != null && code != null) {
				Bundle params = new Bundle();
				params.putString("CODE", code);
				params.putString("TYPE_CODE", typeCode);
				if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
					GetBusinessEntityAsyncPost businessEntityAsyncTask = new GetBusinessEntityAsyncPost((AppCompatActivity) getActivity(), params,
							getDealerDetailsListener);
					businessEntityAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleDealerDetailsSuccess(String businessEntityJson) {
		Gson gson = new Gson();
		if (businessEntityJson != null) {
			String address = null;
			businessEntity = gson.fromJson(businessEntityJson, BusinessEntity[].class);
			if (businessEntity != null && businessEntity.length > 0) {
				// Only the first returned entity is shown.
				BusinessEntity businessEntityItem = businessEntity[0];

				SpannableStringBuilder sb = new SpannableStringBuilder();

				if (businessEntityItem != null && businessEntityItem.getIntl() != null && businessEntityItem.getIntl().size() > 0
						&& businessEntityItem.getIntl().get(0).getName() != null) {

					// The name line is drawn in red and the address below it in black. Nothing is
					// written to the address view when the first entity has no name.
					String customerName = businessEntityItem.getIntl().get(0).getName() + "\n";

					SpannableString spannableValue = new SpannableString(customerName);
					spannableValue.setSpan(new ForegroundColorSpan(Color.RED), 0, customerName.length(), 0);
					sb.append(spannableValue);

					String add1 = "", add2 = "", add3 = "", city = "", state = "", zip = "", country = "";

					if (businessEntityItem.getAddresses() != null && businessEntityItem.getAddresses().size() > 0 && businessEntityItem.getAddresses().get(0) != null
							&& businessEntityItem.getAddresses().get(0).getEntityAddress() != null) {
						EntityAddress entityAddress = businessEntityItem.getAddresses().get(0).getEntityAddress();
						// Address
						if (entityAddress.getAddress1() != null) {
							add1 = entityAddress.getAddress1() + "\n";
						} else {
							add1 = "";
						}

						if (entityAddress.getAddress2() != null) {
							add2 = entityAddress.getAddress2() + "\n";
						} else {
							add2 = "";
						}

						if (entityAddress.getAddress3() != null) {
							add3 = entityAddress.getAddress3() + "\n";
						} else {
							add3 = "";
						}
						// The city takes " ," only when a non-empty state name follows. For
						// example, city "Town", state "ST" and zip "123" give "Town ,ST 123\n".
						if (entityAddress.getCity() != null) {
							if (entityAddress.getState() != null && entityAddress.getState().getName() != null && !entityAddress.getState().getName().isEmpty()) {
								city = entityAddress.getCity() + " ,";
							} else {
								city = entityAddress.getCity() + " ";
							}
						} else {
							city = "";
						}

						if (entityAddress.getZip() != null) {
							zip = entityAddress.getZip() + "\n";
						} else {
							zip = "";
						}
						if (entityAddress.getState() != null) {
							if (entityAddress.getState().getName() != null) {
								state = entityAddress.getState().getName() + " ";
							} else {
								state = "";
							}
						} else {
							state = "";
						}

						if (entityAddress.getCountry() != null) {
							if (entityAddress.getCountry().getName() != null) {
								country = entityAddress.getCountry().getName() + "\n";
							} else {
								country = "";
							}

						} else {
							country = "";
						}

						// The phone view changes only when the first phone has both a type and a
						// value. Otherwise it keeps whatever text it held before.
						if (entityAddress.getAddressPhones() != null && entityAddress.getAddressPhones().size() > 0 && entityAddress.getAddressPhones().get(0) != null
								&& entityAddress.getAddressPhones().get(0).getPhoneType() != null && entityAddress.getAddressPhones().get(0).getPhoneValue() != null) {
							final String phoneValue = entityAddress.getAddressPhones().get(0).getPhoneValue();

							tvPhoneNumberValue.setText(phoneValue);
						}
					}
					// Missing parts add nothing, so an entity without addresses shows just its
					// name.
					address = add1 + add2 + add3 + city + state + zip + country;

					SpannableString spannableAddress = new SpannableString(address);
					spannableAddress.setSpan(new ForegroundColorSpan(Color.BLACK), 0, address.length(), 0);

					sb.append(spannableAddress);

					tvDealerAddressValue.setText(sb, TextView.BufferType.SPANNABLE);
				}
			}
		}
		
	}

	private void updateBrandListFromServiceCall(String responseData) {
		try {
			Gson gson = new Gson();

			BrandItem[] brandItems = null;

			brandItems = gson.fromJson(responseData, BrandItem[].class);

			// Slot 0 is a blank brand, and brand i goes to slot i + 1. A brand with no code or
			// name leaves a null in its slot. Any parse failure is printed and leaves the spinner
			// as it was.
			rms_brandNames = new String[brandItems.length + 1];
			rms_brandCodes = new String[brandItems.length + 1];

			rms_brandNames[0] = "";
			rms_brandCodes[0] = "";

			for (int i = 0; i < brandItems.length; i++) {
				if (brandItems[i] != null) {
					if (brandItems[i].getIntls() != null && brandItems[i].getIntls().length > 0 && brandItems[i].getIntls()[0].getName() != null) {
						rms_brandNames[i + 1] = brandItems[i].getIntls()[0].getName();
					}
					if (brandItems[i].getCode() != null) {
						rms_brandCodes[i + 1] = brandItems[i].getCode();
					}
				}
			}

			setAdapterForRMSBrandSpinner();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setAdapterForRMSBrandSpinner() {
		try {
			// Guarantees at least one blank entry so the adapter never gets an empty or null
			// array. Exceptions here are dropped without a trace.
			if (rms_brandNames == null || rms_brandNames.length == 0) {
				rms_brandNames = new String[1];

				rms_brandNames[0] = "";
			}
			if (rms_brandCodes == null || rms_brandCodes.length == 0) {
				rms_brandCodes = new String[1];

				rms_brandCodes[0] = "";
			}
			CustomBaseAdapter rmsBrandCustomBaseAdapter = new CustomBaseAdapter((AppCompatActivity) getActivity(), rms_brandNames, false, 0);
			rmsBrandSpinner.setAdapter(rmsBrandCustomBaseAdapter);
		} catch (Exception e) {

		}

	}

	// Smart check keeps only the "SmartCheck" types, otherwise those types are dropped
	private ResultList[] getFilteredInspectionTypeList(ResultList[] originalList) {
		ResultList[] filteredList = null;
		// A null input returns null, and so does any exception during filtering, such as an entry
		// with a null code.
		if (originalList != null) {
			try {
				List<ResultList> mList = new ArrayList<ResultList>(Arrays.asList((ResultList[]) originalList));
				if (isItSmartCheck) {
					// The loops walk backwards so each removal does not shift entries that are
					// still to be visited.
					for (int i = mList.size() - 1; i >= 0; i--) {
						if (!mList.get(i).getCode().equalsIgnoreCase("SmartCheck")) {
							mList.remove(i);
						}
					}
				} else {
					for (int i = mList.size() - 1; i >= 0; i--) {
						if (mList.get(i).getCode().equalsIgnoreCase("SmartCheck")) {
							mList.remove(i);
						}
					}
				}

				filteredList = new ResultList[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					filteredList[i] = mList.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return filteredList;
	}

	
	private void getAttachments() {
				if (imagesLayout != null) {

					// The cap counts the views already in imagesLayout. At 25 or more, a dialog is
					// shown instead of the picker. Nothing happens when imagesLayout is null.
					int maxLimit = 25;

					if (imagesLayout == null || imagesLayout.getChildCount() < maxLimit) {
						// Every connectivity branch opens the picker, so only the count limit
						// decides whether picking starts.
						if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
							if (ConnectionManager.getInstance().isWifiEnabled(getActivity())) {
								goToPickPhoto();
							} else if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
									"DISABLE_CELLULAR_NETWORK_MSG_FOR_ATTACHMENTS")) {
								goToPickPhoto();
							} else {
								final boolean isCellularAvailable = CommonUtilities.getInstance().isCellularModeON(getActivity());
								if (isCellularAvailable) {
									goToPickPhoto();
								} else {
									goToPickPhoto();
								}
							}
						} else {
							goToPickPhoto();
						}

					} else {
						String detailString = getString(R.string.MAX_ATTACH_LIMIT_MSG) + " " + maxLimit + " "
	                            + getString(R.string.ATTACHMENTS);
	                    CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info),
	                            detailString, getString(R.string.ok));
					}
				}
			}
	private void goToPickPhoto() {
		final Intent chooserIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(getActivity());

		// The picked file comes back through onActivityResult with request code 10.
		startActivityForResult(chooserIntent, 10);
	}
	
	private void startEditImageActivity(String processedImagePath, String destinationPath, int requestCode) {
		// An empty path shows a toast, and the editor is not opened.
		if (TextUtils.isEmpty(processedImagePath)) {
			Toast.makeText(getActivity(), R.string.no_choose, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(getActivity(), EditImageActivity.class);
		intent.putExtra("file_path", processedImagePath);
		intent.putExtra("extra_output", destinationPath);
		// The same source path is passed both as the file path and as the URI extra.
		intent.putExtra("intent_uri", processedImagePath);
		startActivityForResult(intent, requestCode);
	}
	
	public void uploadAttachment(final byte[] bitmapBytes, String uploadFileName, String fileName, List<AccessDetails> brandCodeAccessDetails) {
		System.out.println("attach...filename === " + uploadFileName);
		// When offline, nothing is uploaded and no message is shown.
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			

			final BitmapUploadListener bitmapUploadListener = new BitmapUploadListener() {

				@Override
				public void onBitmapUploadTaskStarted() {

				}

				@Override
				public void OnBitmapUploadTaskCompleted(MizeResponse response) {
					try {
						Gson gson = new Gson();
						if (response != null) {
							if (response.getMeta() != null && response.getMeta().getStatus() != null) {
								if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

									if (response.getItems() != null) {
										String responseString = gson.toJson(response.getItems());
										JSONArray jsonArray = new JSONArray(responseString);
										// Only the first item of the upload response is used.
										String serializedResponseObject = jsonArray.getJSONObject(0).toString();
										MZUploadFile uploadFile = new Gson().fromJson(serializedResponseObject, MZUploadFile.class);
										new ProductAttachment();
										EntityAttachment attachment = new EntityAttachment();
										attachment.setType("PDI");
										attachment.setUrl(uploadFile.getGeneratedFileName());
										// The stored name is the caller's name plus the server
										// file's extension. For example, "photo1" with a generated
										// name ending in ".jpg" gives "photo1.jpg". FilenameUtils
										// returns "" when there is no extension, so the name then
										// ends in ".".
										String extension = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());
										attachment.setName(uploadFileName + "." + extension);
										System.out.println("attach...uploaded filename === " + uploadFileName);

										// attachments must already exist; otherwise the exception
										// is printed and the upload is not recorded. The same list
										// object is set on the form, so later additions reach it
										// too.
										attachments.add(attachment);
										if (inspectionForm != null) {
											inspectionForm.setAttachments(attachments);
										}

										// The local copy is saved under the encoded generated
										// name, while the thumbnail keeps the raw generated name
										// as its URL.
										String uploadGenFile = CommonUtilities.getInstance().getEncodedFileName(uploadFile.getGeneratedFileName());

										System.out.println("attach...uploadGenFile filename === " + uploadGenFile);

										bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(), bitmapBytes, uploadGenFile);
										addBitMap(bitmapBytes, attachment.getName(), uploadFile.getGeneratedFileName(), null);
									}

								} else {

									// A server failure goes to the shared failure handler, and a
									// missing meta or status only shows the upload failure toast.
									handleFailureData(response.getMeta());

								}
							} else {
								Toast.makeText(getActivity(), R.string.UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			bitmapManager.uploadBitmap((AppCompatActivity) getActivity(), bitmapBytes, uploadFileName, fileName, bitmapUploadListener);
		}

	}
}
