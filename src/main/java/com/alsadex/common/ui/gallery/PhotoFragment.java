/*
 * Shows one gallery entry, whose image address and optional caption arrive as a single fragment
 * argument. newInstance stores that string, bindAdvertViews finds the image and caption views, and
 * hideAdverts then parses the argument, shows or hides the caption and loads the picture.
 * hideAdverts needs those views already bound. The media type is read from the host activity's
 * intent, not from the arguments, so every page in one activity uses the same type. Photos load
 * through Picasso, and videos show a thumbnail decoded from a content URI.
 */
package com.alsadex.common.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.util2.MediaThumbnails;

public class PhotoFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> {

    private ImageView photoView;
    private TextView captionView;
    private String imageUrl;
    private String caption;

    @Override
    public int getLayoutId() {
        return R.layout.photo_fragment;
    }

    @Override
    public DefaultTheme createThemeHelper() {
        return null;
    }

    @Override
    public ModuleProvider createDataModel() {
        return null;
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    @Override
    protected void bindAdvertViews(View root) {
        super.bindAdvertViews(root);
        photoView = (ImageView) root.findViewById(R.id.imageview_photo);
        captionView = (TextView) root.findViewById(R.id.textview);
    }

    /**
     * param1 is stored under "key_image", the key hideAdverts reads back.
     */
    public static Fragment newInstance(Context context, String tag, String param1) {
        Fragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("key_image", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();

        imageUrl = getArguments().getString("key_image");
        if (TextUtils.isEmpty(imageUrl)) return;

        // An entry holds the image and an optional caption, split by a group separator
        String[] imageData = imageUrl.split("\u001D");
        // A string made only of separators splits into an empty array, and then imageUrl keeps the
        // raw argument. "a.jpg" plus separator plus "Hi" gives URL a.jpg and caption Hi. With no
        // separator, caption stays null.
        if (imageData.length > 0) {
            imageUrl = imageData[0];
            if (imageData.length > 1)
                caption = imageData[1];
        }
        // Both a missing and an empty caption collapse the caption view, so it takes no space.
        if (TextUtils.isEmpty(caption))
            captionView.setVisibility(View.GONE);
        else {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }

        MediaType type = (MediaType) getActivity().getIntent().getSerializableExtra("key_mediatype");
        // A missing extra is treated like NORMAL and PHOTO. AUDIO matches no branch, so the image
        // view is left empty.
        if (type == null || type.equals(MediaType.NORMAL) || type.equals(MediaType.PHOTO)) {
            PicassoHolder.getPicasso(getActivity())
                    .load(imageUrl)
					.into(photoView);
        } else if (type.equals(MediaType.VIDEO)) {
            // The URL is parsed as a content URI and the thumbnail is decoded on the calling
            // thread. Any failure is logged and the view stays blank.
            Uri uri = Uri.parse(imageUrl);
            try {
                Bitmap bitmap = MediaThumbnails.getThumbnailForUri(uri, getActivity().getContentResolver(), com.alsadex.util2.MediaType.VIDEO);
                photoView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Logger.error(e, "Error while decoding image video bitmap from uri %s", imageUrl);
            }
        }
    }

    @Override
    protected void updateActionBar() {
    }

}
