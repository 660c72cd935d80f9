/*
 * Supplies image bytes to Picasso as its downloader, trying sources in a fixed order. First comes
 * a bundled drawable whose resource name matches the URI's last path segment, then a file already
 * cached on disk for the full URI string. Next is a bitmap generated from a "colors" or "blur" URI
 * scheme, and last the parent class's normal URL download. Generated and downloaded results are
 * written to disk by cacheResult, so later loads of the same URI stop at the disk step. Blur URIs
 * load their source image through the shared Picasso from PicassoHolder, which routes back through
 * this class.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.picasso.UrlConnectionDownloader;
import com.squareup.picasso.Downloader.Response;
import com.alsadex.Application;
import com.alsadex.logging.core.Logger;
import com.alsadex.util2.BitmapUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.util2.FileIcons;
import com.alsadex.util2.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class ImageRequestHandler extends UrlConnectionDownloader {
	private Context context;
	/**
	 * With matches(), this pattern accepts only names made entirely of digits, including the empty
	 * name; openDrawableStream skips the resource lookup for them.
	 */
	private Pattern pattern = Pattern.compile("^[0-9]*");

	public ImageRequestHandler(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Response load(Uri uri, boolean disk) throws IOException {
		// Resource names are looked up lowercased and without extension, so a URI ending in
		// "Logo.png" is matched against a drawable named "logo".
		String imgName = FileIcons.getNameWithoutExtension(uri.getLastPathSegment()).toLowerCase();

		Response response = null;

		InputStream resultStream = null;

		resultStream = openDrawableStream(imgName);
		// drawable avaliable
		if (resultStream != null) {
			return new Response(resultStream, false);
		}

		// Checked before generation, so a blur or color bitmap written earlier by cacheResult is
		// reused instead of rebuilt.
		resultStream = openDiskStream(uri);

		// if image is cached on disk
		if (resultStream != null) {
			return new Response(resultStream, false);
		}
		
		String scheme = uri.getScheme();
		Bitmap result = null;

		if ("colors".equals(scheme)) {
			Bitmap bitmap = createColorBitmap(uri);
			if (bitmap != null) {
				result = bitmap;
			}
		} else if ("blur".equals(scheme)) {
			Bitmap bitmap = createBlurBitmap(uri);
			if (bitmap != null) {
				result = bitmap;
			}
		}

		// A null result, from an unknown scheme or a failed generation, falls back to the parent
		// download with the same URI.
		if (result != null) {
			response = new Response(result, false);
		} else {
			// picasso standart routine
			response = super.load(uri, disk);
		}
		// Only generated or downloaded responses reach this point; drawable and disk hits returned
		// earlier and are not rewritten.
		response = cacheResult(response, disk, uri.toString());

		return response;
	}
	
	/**
	 * Builds a blurred copy of the image named by the originaluri parameter. The container size,
	 * which defaults to the screen size, sets the coordinate space of w, h, marginTop and
	 * marginLeft. These are mapped to source pixels by the ratio of bitmap size to container size.
	 * Any failure, such as a non-numeric parameter or a crop outside the bitmap, is logged and
	 * yields null.
	 */
	private Bitmap createBlurBitmap(Uri uri) {
		Bitmap result = null;
		
		// in order to get blur image please set this param to uri you try
		// to create, will be used as source bitmap for blur operation
		String originalUriString = uri.getQueryParameter("originaluri");
		String targetHeight = uri.getQueryParameter("h");
		String targetWidth = uri.getQueryParameter("w");
		String targetMarginTop = uri.getQueryParameter("marginTop");
		String targetMarginLeft = uri.getQueryParameter("marginLeft");
		String containerHeight = uri.getQueryParameter("containerHeight");
		String containerWidth = uri.getQueryParameter("containerWidth");
		
		Logger.debug("Trying to get blur bitmap for URI %s", uri.toString());
		
		try {
			if (!TextUtils.isEmpty(originalUriString)) {
				Bitmap originalBitmap = PicassoHolder.getPicasso(context).load(originalUriString).get();
				
				if (originalBitmap != null) {
					int targetHeightVal = 0;
					int targetWidthVal = 0;
					int targetMarginTopVal = 0;
					int targetMarginLeftVal = 0;
					int containerHeightVal = 0;
					int containerWidthVal = 0;
					
					if (!TextUtils.isEmpty(targetHeight)) {
						targetHeightVal = Integer.parseInt(targetHeight);
					}
					
					if (!TextUtils.isEmpty(targetWidth)) {
						targetWidthVal = Integer.parseInt(targetWidth);
					}
					
					if (!TextUtils.isEmpty(targetMarginTop)) {
						targetMarginTopVal = Integer.parseInt(targetMarginTop);
					}
					
					if (!TextUtils.isEmpty(targetMarginLeft)) {
						targetMarginLeftVal = Integer.parseInt(targetMarginLeft);
					}
					
					if (!TextUtils.isEmpty(containerHeight)) {
						containerHeightVal = Integer.parseInt(containerHeight);
					}
					
					if (!TextUtils.isEmpty(containerWidth)) {
						containerWidthVal = Integer.parseInt(containerWidth);
					}
					
					// use default values if container dimensions not specified
					containerHeightVal = containerHeightVal == 0 ? DeviceUtils.getScreenHeight() : containerHeightVal;
					containerWidthVal = containerWidthVal == 0 ? DeviceUtils.getScreenWidth() : containerWidthVal;
					
					// Example: a 540x960 source in a default 1080x1920 container gives hScale =
					// vScale = 0.5.
					float hScale = (float)originalBitmap.getWidth() / containerWidthVal;
					float vScale = (float)originalBitmap.getHeight() / containerHeightVal;
					
					// use container dimensions if target size not specified
					targetWidthVal = targetWidthVal == 0 ? containerWidthVal : targetWidthVal;
					targetHeightVal = targetHeightVal == 0 ? containerHeightVal : targetHeightVal;
					
					Bitmap sourceSample;
					
					// Continuing the example, w=540, h=960, marginLeft=100 and marginTop=200 crop
					// the source at (50, 100) with size 270x480; with no w and h the whole source
					// is used.
					if ((targetWidthVal == containerWidthVal) && (targetHeightVal == containerHeightVal)) {
						// sample not required
						sourceSample = originalBitmap;
					} else {
						// Margins, width and height are all scaled to source pixels.
						sourceSample = Bitmap.createBitmap(originalBitmap, (int)(targetMarginLeftVal * hScale), (int)(targetMarginTopVal * vScale), (int)(targetWidthVal * hScale), (int)(targetHeightVal * vScale));
					}
					
					// Shrinking each side by the pixel count of 4dp before blurring reduces the
					// blur work. The crop is recycled once scaled, but the original is left alone
					// because Picasso returned it rather than this method creating it.
					Bitmap scaled = Bitmap.createScaledBitmap(sourceSample, sourceSample.getWidth() / DisplayUtils.dpToPx(4), sourceSample.getHeight() / DisplayUtils.dpToPx(4), true);
					if (sourceSample != originalBitmap) {
						sourceSample.recycle();
					}
					
					// The radius grows with the source-to-container ratio, so the 0.5 example
					// blurs with radius 5.
					float blurRadius = Math.max(vScale, hScale);
					
					Bitmap scaledBlurred = BitmapUtils.blur(context, scaled, 10f * blurRadius);
					scaled.recycle();
					result = scaledBlurred;
				}
			}
		} catch (Exception e) {
			Logger.error(e, "Unable to get bitmap with URI %s", originalUriString);
		}
		
		return result;
	}
	
	private Bitmap createColorBitmap(Uri uri) {
		Bitmap result = null;

		// The last path segment is passed unparsed to BitmapUtils.createFromCsv; a null bitmap
		// from it makes load fall back to the parent download.
		String colorCSV = uri.getLastPathSegment();

		Bitmap bitmap = BitmapUtils.createFromCsv(colorCSV, true);

		result = bitmap;

		return result;
	}

	private InputStream openDiskStream(Uri uri) {
		// The cache file is chosen by FileIcons from the full URI string, the same key cacheResult
		// writes under.
		File file = FileIcons.getFile(context, uri.toString());
		if (file.exists()) {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Logger.warn(e, "Error while getting image %s in disk", uri.toString());
			}
		}
		return null;
	}

	/**
	 * Writes the response to the cache file only when it carries a bitmap or stream and the file
	 * is absent. A stream is copied to the file and replaced by a new stream reading that file,
	 * because the copy consumes the original. A bitmap is stored as PNG and the response stays
	 * unchanged. On a write failure the partial file is deleted and the response is returned as it
	 * is.
	 */
	private Response cacheResult(Response response, boolean disk, String uri) throws FileNotFoundException {
		if (response != null && (response.getBitmap() != null || response.getInputStream() != null)) {
			File file = FileIcons.getFile(context, uri.toString());
			if (!file.exists()) {
				OutputStream out = new FileOutputStream(file);

				try {
					if (response.getInputStream() != null) {
						StreamUtils.copyStream(response.getInputStream(), out);
						response = new Response(new FileInputStream(file), disk);
					} else {
						if (!response.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, out)) {
							throw new IOException("Unable to write image " + uri);
						}
					}
					out.close();
				} catch (Exception ex) {
					// drop the incomplete file
					file.delete();
				} finally {
					try {
						// Closing again here covers the failure path, where the close inside try
						// was skipped.
						out.close();
					} catch (IOException e) {
						// pass it
					}
				}
			}
		}
		return response;
	}

	private InputStream openDrawableStream(String resName) {
		InputStream inputStream = null;
		// All-digit names return null at once, so no numeric drawable lookup is attempted.
		if (pattern.matcher(resName).matches()) return inputStream;
		
		Application app = Application.getInstance();
		int id = context.getResources().getIdentifier(resName, "drawable", app.getAppPackage());
		// getIdentifier returns 0 when no drawable has that name; "badge_3" then retries as
		// "badge". A name whose only underscore is at index 0 is not stripped.
		if (id == 0) {
			// try strip by index
			int indexUnder = resName.lastIndexOf('_');
			if (indexUnder > 0) {
				String withoutNumber = resName.substring(0, indexUnder);
				id = context.getResources().getIdentifier(withoutNumber, "drawable", app.getAppPackage());
			}
		}
		if (id != 0) {
			inputStream = openResourceStream(id);
		}
		return inputStream;
	}

	private InputStream openResourceStream(int id) {
		return context.getResources().openRawResource(id);
	}
}
