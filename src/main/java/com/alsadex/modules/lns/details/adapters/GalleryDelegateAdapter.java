/*
 * Renders a field's file list as thumbnail buttons inside the gallery view holder's LinearLayout.
 * getView stores the field on the holder and rebuilds the thumbnails. Each button's click listener
 * captures the holder and that file's index. A click re-reads the list from the holder's field. If
 * the file's type is "image", the click opens GEGalleryActivity with only the image URLs and a
 * start index adjusted to that image. Any other file's URL is opened with an ACTION_VIEW intent.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TouchHighlightImageButton;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.GalleryViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;

import java.util.ArrayList;
import java.util.List;

@DelegateAdapterType(type = "gallery", viewType = ViewType.GALLERY)
public class GalleryDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent, LayoutInflater inflater, LnsField data, String tabTitle, int tabPosition) {
        GalleryViewHolder viewHolder = (GalleryViewHolder)ViewType.GALLERY.getViewHolder(v);
        // onItemClick reads the file list from here, so the holder must point at the field
        // currently shown.
        viewHolder.lnsField = data;

        setNewData(inflater, v, viewHolder.linearLayout, data, inflater.getContext(), viewHolder);

        // The row itself takes no clicks; only the thumbnail buttons respond.
        v.setClickable(false);

        return v;
    }

    private void setNewData(LayoutInflater inflater, View v, LinearLayout linearLayout, LnsField data, Context context, GalleryViewHolder viewHolder) {
        // Views are reused, so old thumbnails are removed first; otherwise each bind would add
        // more buttons.
        linearLayout.removeAllViews();

        List<FileObject> fileObjects = data.getFileObjectList();
        if (fileObjects != null && !fileObjects.isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
            addViews(inflater, linearLayout, context, fileObjects, viewHolder);
        } else {
            // A null or empty list hides the layout entirely.
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void addViews(LayoutInflater inflater, LinearLayout linearLayout, Context context, List<FileObject> fileObjects, GalleryViewHolder viewHolder) {
        // The index counts every file, including non-image ones, and matches positions in
        // getFileObjectList.
        int position = 0;

        for (FileObject fileObject : fileObjects) {
            linearLayout.addView(generateImageView(context, inflater, linearLayout, fileObject, viewHolder, position));

            position++;
        }
    }

    private ImageView generateImageView(
            Context context,
            LayoutInflater inflater,
            ViewGroup root,
            final FileObject fileObject,
            final GalleryViewHolder viewHolder,
            final int position)
    {
        // The button is not attached here because addViews adds it to the layout itself.
        TouchHighlightImageButton imageView = (TouchHighlightImageButton) inflater.inflate(R.layout.touchhighlightbutton_lns_gallery, root, false);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v.getContext(), viewHolder, position);
                }
            });

        imageView.setTag(viewHolder);

        if (fileObject != null) {
            final String thumbUrl = fileObject.getThumb();
            // Without a thumbnail URL, the button keeps the image from its inflated layout.
            // Picasso loads the thumbnail into the button asynchronously.
            if (!TextUtils.isEmpty(thumbUrl)) {
                PicassoHolder.getPicasso(context).load(thumbUrl).into(imageView);
            }
        }

        return imageView;
    }

    final void onItemClick(Context context, GalleryViewHolder viewHolder, int position) {
        final List<FileObject> fileObjects = viewHolder.lnsField.getFileObjectList();
        // The bounds check skips clicks whose index no longer fits the list read from the holder.
        if (position >= 0 && position < fileObjects.size()) {
            // Only a type exactly equal to "image" goes to the gallery; any other type is treated
            // as a link.
            if (fileObjects.get(position).getType().equals("image")) {
                onImageClicked(context, fileObjects, position, viewHolder.lnsField);
            } else {
                onUrlClicked(context, fileObjects.get(position));
            }
        }
    }

    private void onUrlClicked(Context context, FileObject fileObject) {
        final String url = fileObject.getUrl();
        // A file with an empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private void onImageClicked(Context context, List<FileObject> fileObjects, int position, LnsField lnsField) {
        final ArrayList<String> pictureUrls = new ArrayList<String>();
        // position counts every file; shift it back past the non-image files before it
        int remaining = position;
        // Example: types link, image, link, image with position 3. The first link lowers it to 2
        // and the second link lowers it to 1. The images give the list [url1, url3], and index 1
        // is the clicked image. Only non-image files before the clicked one are counted, because
        // remaining stops being positive at that index.
        for (FileObject _fileObject : fileObjects) {
            if (_fileObject.getType().equals("image")) {
                pictureUrls.add(_fileObject.getUrl());
            } else if (remaining > 0) {
                position--;
            }
            --remaining;
        }
        String[] photoUrls = pictureUrls.toArray(new String[pictureUrls.size()]);
        Intent intent = new Intent(context, GEGalleryActivity.class);
        // The gallery receives the image URLs, the adjusted start index and the field's section
        // name as its title, under these extra keys.
        intent.putExtra("key_images", photoUrls);
        intent.putExtra("key_start_position", position);
        intent.putExtra("key_title", lnsField.getSectionName());

        context.startActivity(intent);
    }

}
