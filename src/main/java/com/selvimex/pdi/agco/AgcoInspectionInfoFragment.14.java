package com.selvimex.pdi.agco;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.InspDownloadImageHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.web.InspDownloadAttachmentsAsyncTaskPost;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgcoInspectionInfoFragment extends InspectionInfoFragment
{
	public static TextView tvInspectionDateValue;
	public AlertDialog alertDialog;
	TextView attachmentName;
	List<EntityAttachment> attachments;

	private LinearLayout imagesLayout;
	private InspectionForm inspectionForm;
	public TextView tvBrandConnectStatusValue;
	Typeface typeFace;
	public Spinner unitOfMeasureSpinner;
	public Button unitOfMeasureSpinnerArrow;
	private boolean showInWebView;


	public BitmapManager bitmapManager;




	public void addBitMap(byte[] imgBytes, String attName, String imgUrl,Long attId)
	{
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// Tiles are a fifth of the screen width and square; a 1080 px wide display gives 216 x
			// 216.
			int imgWidthHalf = width/5;

			FrameLayout layout = new FrameLayout(getActivity());
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(lp);

			ImageView imageView = new ImageView(getActivity());
			LayoutParams imageViewParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			imageViewParams.setMargins(20, 20, 0, 20);
			imageView.setLayoutParams(imageViewParams);
			imageView.getLayoutParams().width = imgWidthHalf;
			imageView.getLayoutParams().height = imgWidthHalf;
			imageView.requestLayout();

			FrameLayout frameLayouttemp = new FrameLayout(getActivity());
			LayoutParams frameLayoutempParams = new LayoutParams(
					200,
					200);
			frameLayoutempParams.gravity = Gravity.CENTER;
			frameLayouttemp.setLayoutParams(frameLayoutempParams);

			TextView textViewtemp = new TextView(getActivity());
			textViewtemp.setText(getActivity().getString(R.string.PLAY_IMAGE));
			textViewtemp.setTypeface(typeFace);
			textViewtemp.setTextSize(30);
			textViewtemp.setPadding(10, 10, 10, 10);
			textViewtemp.setGravity(Gravity.CENTER);
			textViewtemp.setTextColor(Color.WHITE);
			textViewtemp.setAlpha(0.8f);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			textViewtemp.setLayoutParams(params);
			frameLayouttemp.addView(textViewtemp);
			frameLayouttemp.setVisibility(View.GONE);


			// A null byte array becomes the marker "corrupt", which matches no branch below, so
			// the tile falls through to the default icon and the click handler shows the
			// corrupted-file message instead of the unsupported-file one.
			final String fileExtn = imgBytes == null ? "corrupt" : getFileExtension(imgUrl);
			if (fileExtn.equalsIgnoreCase("png") || fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg") ||
					fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("bmp")) {

				// Decoded at 240 x 240 and then scaled to a fixed 200 x 200 thumbnail.
				Bitmap image = BitmapManager.bytesToBitMap(imgBytes, 240, 240);
				Bitmap thumbnail = Bitmap.createScaledBitmap(image, 200, 200, true);
				imageView.setImageBitmap(thumbnail);

				imageView.setImageBitmap(thumbnail);


			} else if (fileExtn.equalsIgnoreCase("txt") || fileExtn.equalsIgnoreCase("log")) {

				imageView.setImageResource(R.drawable.registration_txt2);


			} else if (fileExtn.equalsIgnoreCase("docx") || fileExtn.equalsIgnoreCase("doc")) {

				imageView.setImageResource(R.drawable.registration_dox2);


			} else if (fileExtn.equalsIgnoreCase("pdf")) {

				imageView.setImageResource(R.drawable.registration_pdf2);

			} else if (fileExtn.equalsIgnoreCase("xlsx") || fileExtn.equalsIgnoreCase("xls")) {

				imageView.setImageResource(R.drawable.registration_xls2);

			} else if (fileExtn.equalsIgnoreCase("css")) {

				imageView.setImageResource(R.drawable.registration_css2);

			} else if (fileExtn.equalsIgnoreCase("xml")) {

				imageView.setImageResource(R.drawable.registration_xml2);

			} else if (fileExtn.equalsIgnoreCase("mp4") || fileExtn.equalsIgnoreCase("vob") || fileExtn.equalsIgnoreCase("mkv") || fileExtn.equalsIgnoreCase("FLV") || fileExtn.equalsIgnoreCase("3gp") || fileExtn.equalsIgnoreCase("avi") || fileExtn.equalsIgnoreCase("3g2")) {
				// Video thumbnails are read from the app's files directory, so the attachment must
				// already be copied there under its URL as the file name.
				imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(getActivity().getFilesDir().getPath().toString() + "/" + imgUrl, MediaStore.Images.Thumbnails.MICRO_KIND));
				// The play overlay is shown only for video and mov tiles.
				frameLayouttemp.setVisibility(View.VISIBLE);
			} else if (fileExtn.equalsIgnoreCase("mov")) {
				imageView.setBackgroundColor(Color.rgb(132, 112, 255));
				frameLayouttemp.setVisibility(View.VISIBLE);

			} else if (fileExtn.equalsIgnoreCase("ppt") || fileExtn.equalsIgnoreCase("pptx") || fileExtn.equalsIgnoreCase("pptm")) {
				imageView.setImageResource(R.drawable.registration_ppt);
			} else {
				imageView.setImageResource(R.drawable.default_img);
				// The click handlers read this tag to tell a default-icon tile apart from a real
				// preview; only this branch sets it.
				imageView.setTag(R.drawable.default_img);
			}

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// open in webview

					if(showInWebView) {
						if (fileExtn.equalsIgnoreCase("mp4") || fileExtn.equalsIgnoreCase("vob") || fileExtn.equalsIgnoreCase("mkv") ||
								fileExtn.equalsIgnoreCase("FLV") || fileExtn.equalsIgnoreCase("3gp") || fileExtn.equalsIgnoreCase("avi")
								|| fileExtn.equalsIgnoreCase("mov") || fileExtn.equalsIgnoreCase("3g2")) {
							if (imageView.getTag() != null && ((Integer)imageView.getTag()).intValue() == R.drawable.default_img) {
								if(fileExtn.equalsIgnoreCase("corrupt")){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT).show();
								}
								else{
									Toast.makeText(getActivity(), com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(((AppCompatActivity) getActivity()),R.string.LOCALE_MSG_UNSUPPORTED_FILE,R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();

								}
							} else {
								String fName = CommonUtilities.getInstance().getEncodedFileName(imgUrl);
								ViewProjector.getInstance().openFile(fName, (AppCompatActivity) getActivity());
							}
						} else {
							ViewProjector.getInstance().showInWebView(attName, imgUrl, (AppCompatActivity) getActivity());
						}
					}
					else{
						if (v.getTag() != null && ((Integer)v.getTag()).intValue() == R.drawable.default_img) {
							if(fileExtn.equalsIgnoreCase("corrupt")){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT).show();
							}
							else{
								Toast.makeText(getActivity(), com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(((AppCompatActivity) getActivity()),R.string.LOCALE_MSG_UNSUPPORTED_FILE,R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();

							}

						} else {
							String fName = CommonUtilities.getInstance().getEncodedFileName(imgUrl);
							ViewProjector.getInstance().openFile(fName, (AppCompatActivity) getActivity());
						}
					}
					attachmentName.setText(attName);
					attachmentName.setVisibility(View.VISIBLE);
				}
			});


			FrameLayout frameLayout = new FrameLayout(getActivity());
			LayoutParams frameLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			frameLayoutParams.gravity = Gravity.RIGHT;
			frameLayout.setLayoutParams(frameLayoutParams);


			TextView textView = new TextView(getActivity());
			textView.setText(getActivity().getString(R.string.CLOSE_IMAGE));
			textView.setTypeface(typeFace);
			textView.setTextSize(20);
			textView.setTextColor(Color.RED);
			textView.setGravity(Gravity.RIGHT);
			FrameLayout.LayoutParams txtParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(txtParams);
			// The URL is kept on the close button so the delete dialog can find the matching
			// attachment.
			textView.setTag(imgUrl);

			frameLayout.addView(textView);

			// The close button is hidden while the inspection status is "Pending"
			// (case-insensitive) and shown for every other status, including a null form or
			// status.
			if(inspectionForm!=null && inspectionForm.getInspectionStatus()!=null && inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending")){
				frameLayout.setVisibility(View.GONE);
			}
			else{
				frameLayout.setVisibility(View.VISIBLE);
			}
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String tempUrl = v.getTag().toString();
					final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
					String yesBtnStr = getActivity().getResources().getString(R.string.yes);
					String noStr = getActivity().getResources().getString(R.string.cancel);

					// Not cancelable, so only Yes or Cancel can close the delete confirmation.
					alertDialog.setCancelable(false);
					alertDialog.setMessage(getActivity().getResources().getString(R.string.CONFIRM_DEL_MSG));
					alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, yesBtnStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									alertDialog.dismiss();

									if(attachments!=null && attachments.size()>0){
										for(int i=0; i<attachments.size();i++){
											// Only the first attachment with this URL is removed.
											// The name label is cleared only if it currently shows
											// that attachment's name.
											if(tempUrl.equals(attachments.get(i).getUrl())){
												if(attachmentName.getText()!=null && attachmentName.getText().toString().trim().equalsIgnoreCase(attachments.get(i).getName())){
													attachmentName.setText("");
													attachmentName.setVisibility(View.GONE);
												}
												attachments.remove(i);
												break;
											}
										}
									}
									deleteImage(layout);
								}
							});
					alertDialog.setButton(
							android.app.AlertDialog.BUTTON_NEGATIVE, noStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									alertDialog.dismiss();
								}
							});
					alertDialog.show();
				}
			});


			layout.addView(imageView);
			layout.addView(frameLayout);
			layout.addView(frameLayouttemp);
			imagesLayout.addView(layout);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	private String[] uomNames = null;


	private void showCellularNetworkDialog(final String filePath) {
		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

		alertDialog.setTitle(getActivity().getResources().getString(R.string.str_mobile_data_alert_title));
		alertDialog.setMessage(getActivity().getResources().getString(R.string.str_mobile_data_alert));
		alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes goes on to the picker even over mobile data; Cancel only closes the
						// dialog.
						goToPickPhoto();
					}
				});
		alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});


			alertDialog.show();
	}

	/**
	 * Returns the text after the last dot, e.g. "a.b.jpg" gives "jpg". A name with no dot or only
	 * a leading dot, such as ".log", gives "". A null URL throws.
	 */
	public static String getFileExtension(String url){
		if (url.lastIndexOf(".") == -1 || url.lastIndexOf(".") == 0) {
			return "";
		} else {
			return url.substring(url.lastIndexOf(".") + 1);
		}
	}

	private void fetchAttachment(Uri fileToUpload){
		AttachmentManager.getInstance().fetchAttachment(((AppCompatActivity) getActivity()),fileToUpload, new AttachmentListener() {
			@Override
			public void onAttachmentFetchingStarted() {

			}

			@Override
			public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
				// Files below 50 by the size reported in the attachment details are uploaded;
				// anything at or above that only shows a warning.
				if(attachmentDetails.getFileSize()< 50.0F){
					uploadAttachment(attachmentDetails.getBytes(),attachmentDetails.getFileName(),attachmentDetails.getFileExtension(),attachmentDetails.getAccessDetails());
				}else {
					Utils.getInstance().showAttachmentSizeWarning(((AppCompatActivity) getActivity()),attachmentDetails.getFileSize());
				}
			}
		});

	}

	private void deleteImage(FrameLayout frameLayout) {
		// The tile list can be null here, so removal is skipped in that case.
		if(imagesLayout!=null) {
			imagesLayout.removeView(frameLayout);
		}

	}

	private void downloadAttachments() {

		Bundle data = new Bundle();
		data.putString("typeOfAttachment", "PDI");
		// The shared map is reset before the download so copyAttachments only sees files from this
		// run.
		InspDownloadImageHelper.getInstance().setmMapImages(new HashMap<>());
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse output) {
				copyAttachments();
			}

			@Override
			public void OnTaskInProgress(int values) {
			}

			@Override
			public void OnTaskStarted() {
			}
		};
		InspDownloadAttachmentsAsyncTaskPost saveEntityAsyncTaskPost = new InspDownloadAttachmentsAsyncTaskPost(((AppCompatActivity) getActivity()), data, listener);
		saveEntityAsyncTaskPost.execute(new Void[0]);
	}

	public void copyAttachments(){
		try{
			Map<String, byte[]> attachments = InspDownloadImageHelper.getInstance().getmMapImages();
			if(attachments!=null){
				for (Map.Entry<String, byte[]> entry : attachments.entrySet()) {
					if(entry!=null && entry.getKey()!=null && entry.getValue()!=null) {
						bitmapManager.copyInputStreamToFile((AppCompatActivity)getActivity(),entry.getValue(), entry.getKey());
					}
				}

			}
			// Runs even when the map is empty, so already-cached files are still laid out. Any
			// exception here, including from setData, is dropped without a trace.
			setData();
		}catch(Exception e){}

	}

	private void setData(){

		try {
			if ( inspectionForm!=null && inspectionForm.getAttachments() != null &&
					inspectionForm.getAttachments().size() > 0) {
				for (int i = 0; i < inspectionForm.getAttachments().size(); i++) {
					// Only "PDI" attachments are shown, matched case-insensitively. A null type
					// throws and ends the loop through the catch below.
					if( inspectionForm.getAttachments().get(i).getType().equalsIgnoreCase("PDI")){
						String extn = FileUtils.getExtension(inspectionForm.getAttachments().get(i).getUrl());
						boolean imgType = false;
						// The name label is filled only when the very first attachment is of type
						// "PDI"; later ones never set it here.
						if (i == 0) {
							attachmentName.setText(inspectionForm.getAttachments().get(0).getName());
							attachmentName.setVisibility(View.VISIBLE);
						}

						if (extn.equalsIgnoreCase("png") || extn.equalsIgnoreCase("jpg") || extn.equalsIgnoreCase("jpeg") ||
								extn.equalsIgnoreCase("gif") || extn.equalsIgnoreCase("bmp"))
						{
							imgType = true;
						}


						if (imgType) {
							Bitmap bm = bitmapManager.getAttachment((AppCompatActivity) getActivity(), inspectionForm.getAttachments().get(i).getUrl());
							if (bm!=null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								// Decoded images are re-encoded as JPEG at full quality because
								// addBitMap takes raw bytes rather than a Bitmap.
								bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								addBitMap(stream.toByteArray(),
										inspectionForm.getAttachments().get(i).getName(),
										inspectionForm.getAttachments().get(i).getUrl(),
										inspectionForm.getAttachments().get(i).getId());
							}else if(bm==null && inspectionForm.getAttachments().get(i).getName()!=null && inspectionForm.getAttachments().get(i).getUrl()!=null &&
									inspectionForm.getAttachments().get(i).getId()!=null){
								addBitMap(null,
										inspectionForm.getAttachments().get(i).getName(),
										inspectionForm.getAttachments().get(i).getUrl(),
										inspectionForm.getAttachments().get(i).getId());
							}
						}
						else {
							// Any non-null array keeps addBitMap from marking the file corrupt;
							// for non-image types the bytes are never decoded, only the extension
							// decides the icon.
							byte[] b = new byte[10];

								addBitMap(b,
										inspectionForm.getAttachments().get(i).getName(),
										inspectionForm.getAttachments().get(i).getUrl(),
										inspectionForm.getAttachments().get(i).getId());

						}

					}
				}
			}else{
				attachmentName.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleUOMSpinnerForSmartCheck() {
		int engineHoursIndex = -1;
		for(int i = 0; i < uomNames.length; i++) {
			// The unit is matched by its display name, ignoring case; uomNames must be filled
			// before this runs.
			if(uomNames[i].equalsIgnoreCase("Engine Hours")) {
				engineHoursIndex = i;
				break;
			}
		}
		// leave the spinner untouched when there is no engine hours unit
		if (engineHoursIndex == -1) {
			return;
		}
		// For SmartCheck the unit is locked to Engine Hours: the spinner and its arrow stop taking
		// input.
		unitOfMeasureSpinner.setSelection(engineHoursIndex);
		unitOfMeasureSpinner.setEnabled(false);
		unitOfMeasureSpinner.setClickable(false);
		unitOfMeasureSpinnerArrow.setClickable(false);
	}

	private boolean isSmartCheck(InspectionForm inspection) {
		// Matched case-insensitively; a null form or type counts as not SmartCheck.
		return inspection != null &&
				inspection.getInspectionType() != null &&
				inspection.getInspectionType().equalsIgnoreCase("SmartCheck");
	}

	private void setBrandConnectStatus(String statusCode) {
		try {
			// A null or empty code hides the status. A code with no catalog name leaves the view
			// as it was.
			if (statusCode != null && !statusCode.isEmpty()) {
				String brandConnectStatusValue = CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(), "BrandConnectStatus", statusCode);
				if (brandConnectStatusValue != null) {
					tvBrandConnectStatusValue.setVisibility(View.VISIBLE);
					tvBrandConnectStatusValue.setText(brandConnectStatusValue);
					// The color is looked up in a separate catalog under the same status code.
					changeBGColor( CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(), "BrandConnectStatusColor", statusCode));
				}
			} else {
				tvBrandConnectStatusValue.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void changeBGColor(String colorHexCode) {
		if(colorHexCode != null && !colorHexCode.isEmpty()) {
			// The catalog holds the hex digits without "#". A value that does not parse throws,
			// and so does a background that is not a GradientDrawable; both end in the caller's
			// catch.
			int color = Color.parseColor("#" + colorHexCode);
			GradientDrawable drawable = (GradientDrawable) tvBrandConnectStatusValue.getBackground();
			drawable.setColor(color);
		}
	}

	/**
	 * Static nested class with no outer instance, which is why the result goes to the static date
	 * view.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(MainActivity.getInstance(),this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			DecimalFormat mFormat= new DecimalFormat("00");
			String strYear=mFormat.format(Double.valueOf(year));
			// DatePicker months start at 0; month 2 and day 5 give "03-05-" followed by the year,
			// in month-day-year order.
			month = month+1;
			String strMonth=mFormat.format(Double.valueOf(Integer.toString(month)));
			String strDay=mFormat.format(Double.valueOf(Integer.toString(day)));
			String dateString = strMonth+"-"+strDay+"-"+Integer.toString(year);

			String date=getDate(dateString);
			tvInspectionDateValue.setText(date);
		}
	}



	public void updateUI() {

	}

	@Override
	public void getCountries() {

	}

}
