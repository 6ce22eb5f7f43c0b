/*
 * Feeds a ViewPager with one full-screen page per EntityAttachment, in list order. Each page shows
 * the attachment itself when its generated file name has an image extension, loaded by Glide from
 * the server. Otherwise the page shows a drawable chosen by extension, and video extensions also
 * reveal the play label. checkImageExtension also decides what a single tap does: taps on
 * non-image pages pass the encoded file name to ViewProjector, while taps on image pages are only
 * logged. getCount, instantiateItem and the tap listeners all read the list given to the
 * constructor directly, so later changes reach the pager only after notifyDataSetChanged.
 */
package com.selvimex.androidutils.attachments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.ZoomImageView;
import com.selvimex.domain.common.EntityAttachment;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class AttachmentFullScreenAdapter extends PagerAdapter {
    AppCompatActivity mContext;
    List<EntityAttachment> attachmentList;
    LayoutInflater mLayoutInflater;
    /**
     * Reassigned on each instantiateItem call, so it holds the play label of the page created
     * last; its visibility is set right after that assignment.
     */
    TextView play_button;

    /**
     * Loaded only by the two-argument constructor; with the one-argument constructor it stays
     * null.
     */
    private Typeface mTypeface;

    /**
     * Leaves attachmentList null, so getCount reports 0 pages.
     */
    public AttachmentFullScreenAdapter(AppCompatActivity mContext) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AttachmentFullScreenAdapter(AppCompatActivity mContext, List<EntityAttachment> attachmentList) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachmentList = attachmentList;
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return attachmentList == null ? 0 : attachmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so the layout's root must be a FrameLayout or
        // this cast throws ClassCastException; destroyItem makes the same cast.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the page is attached to the pager further down.
        View itemView = inflater.inflate(R.layout.attachment_fullscreen_rowlayout, null);
        final ZoomImageView imageView = (ZoomImageView) itemView.findViewById(R.id.imageView);
        imageView.resetMatrix();
        play_button = (TextView) itemView.findViewById(R.id.txt_pager_play);
        play_button.setTypeface(mTypeface);
        imageView.setDoubleTapEnabled(true);
        imageView.zoomTo(4, 50);
        // The tap listener is registered before any loading, so it exists even when the try block
        // below throws.
        openClickedItem(imageView,position);
        try {
            if (attachmentList != null && attachmentList.size() != 0) {
                // Both name and url must be non-empty; otherwise the page keeps its layout
                // defaults.
                if (attachmentList.get(position).getName() != null && !attachmentList.get(position).getName().isEmpty() && attachmentList.get(position).getUrl() != null && !attachmentList.get(position).getUrl().isEmpty()) {
                    // Text after the last dot of the url, e.g. "report.PDF" gives "PDF", which the
                    // pdf branch matches because every test ignores case.
                    final String extension = FilenameUtils.getExtension(attachmentList.get(position).getUrl());

                    if (checkImageExtension(attachmentList.get(position).getUrl())) {
                        // The query carries the display name and the generated name, both
                        // percent-encoded by Uri.encode so spaces or '&' in them cannot split the
                        // query.
                        String url = CommonUtilities.getInstance().getBaseURL(mContext) + "/attachment/file"+"?fileName="+Uri.encode(attachmentList.get(position).getName())+"&generatedFileName="+Uri.encode(attachmentList.get(position).getUrl());
                        System.out.println("GalleryLoadURL ==> "+url);

                        Glide.with(mContext)
                                .load(url).placeholder(R.drawable.cc_placeholder_img).error(R.drawable.cc_placeholder_img).into(imageView);
                        // Only this branch hides the label; document branches leave whatever
                        // visibility the layout gives it.
                        play_button.setVisibility(View.GONE);
                    } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("log")) {
                        setImageToGlide(imageView, R.drawable.registration_txt2);
                    } else if (extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc")) {
                        setImageToGlide(imageView, R.drawable.registration_dox2);
                    } else if (extension.equalsIgnoreCase("pdf")) {
                        setImageToGlide(imageView, R.drawable.registration_pdf2);
                    } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")) {
                        setImageToGlide(imageView, R.drawable.registration_xls2);
                    } else if (extension.equalsIgnoreCase("css")) {
                        setImageToGlide(imageView, R.drawable.registration_css2);
                    } else if (extension.equalsIgnoreCase("xml")) {
                        setImageToGlide(imageView, R.drawable.registration_xml2);
                    } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("3g2")) {
                        setImageToGlide(imageView, R.drawable.image_video);
                        play_button.setText(mContext.getString(R.string.PLAY_IMAGE));
                        play_button.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("mov")) {
                        setImageToGlide(imageView, R.drawable.image_video);
                        play_button.setText(mContext.getString(R.string.PLAY_IMAGE));
                        play_button.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pptm")) {
                        setImageToGlide(imageView, R.drawable.registration_ppt);
                    } else {
                        setImageToGlide(imageView, R.drawable.default_img);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }
    /**
     * number is a drawable resource id; Glide shows the same placeholder while loading and on
     * error.
     */
    private void setImageToGlide(ZoomImageView imageView,int number){
        Glide.with(mContext)
                .load(number).placeholder(R.drawable.cc_placeholder_img).error(R.drawable.cc_placeholder_img).into(imageView);
    }

    /**
     * pos is captured by the listener, so each page opens its own attachment.
     */
    private void openClickedItem(ZoomImageView imageView,final int pos){
        imageView.setSingleTapListener(
                new ZoomImageView.OnZoomImageViewSingleTapListener() {
                    @Override
                    public void onSingleTapConfirmed() {
                        Log.e("max==TAG", "This page was clicked: " + pos);

                        // Pages without a url ignore taps.
                        if(attachmentList != null && attachmentList.get(pos) != null && attachmentList.get(pos).getUrl() != null){
                            if(!checkImageExtension(attachmentList.get(pos).getUrl())){
                                String url = CommonUtilities.getInstance().getEncodedFileName(attachmentList.get(pos).getUrl());
                                ViewProjector.getInstance().openFile(url,mContext);
                            }
                        }
                    }
                });
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }
    /**
     * Null or empty gives false; "photo.JPEG" gives true; "archive.tar.gz" gives "gz" and false; a
     * name without a dot gives "" and false.
     */
    private boolean checkImageExtension(String url) {
        if (url != null && !url.isEmpty()) {
            String extension = FilenameUtils.getExtension(url);
            return (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"));
        }
        return false;
    }
}
