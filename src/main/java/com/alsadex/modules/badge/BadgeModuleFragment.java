/*
 * Shows the user's badge for the current event as a QR code or Code 39 barcode, with its code and
 * name beneath, and lets the user enter another badge id. Loading starts in hideAdverts, which
 * runs a BadgeLoader. The loader reads preferences and calls back into createQrBitmap or
 * createBarcodeBitmap. The edit menu opens a dialog prefilled with the stored id, and submitting
 * runs a badge lookup whose completion reloads the badge. qrImage, qrText and badge are
 * package-private so BadgeLoader can fill them.
 */
package com.alsadex.modules.badge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.core.home.buttons.ButtonTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.BadgeModuleProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.update.AppConfig;
import com.alsadex.errors.ServiceException;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.modules.badge.lookup.BadgeCallback;
import com.alsadex.modules.badge.lookup.BadgeLookupTask;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;

public class BadgeModuleFragment extends GEBasicFragment{

	/**
	 * These are bound in bindAdvertViews, and badge is replaced by BadgeLoader on every load.
	 */
	ImageView qrImage;
	TextView qrText;
	BadgeData badge;

	
	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		// This is the BadgeModuleProvider singleton; BadgeLoader casts the data model to this type
		// to read the code type.
		return getEventModel();
	}

	@Override
	protected void bindAdvertViews(View v) {
		super.bindAdvertViews(v);
		qrImage = (ImageView) v.findViewById(R.id.imageView_badge_QR);
		qrText = (TextView) v.findViewById(R.id.textView_badge_QR);
	}
	
	@Override
	protected void hideAdverts() {
		// A new BadgeLoader is started every time this runs, before the base class hides its
		// adverts.
		loadBadge();
		super.hideAdverts();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater pInflater) {
		// The cast requires the host activity to be a GEBaseActivity; the icon variant is chosen
		// from the current theme.
		menu.add(0, R.id.menu_edit, 0, buildColoredTitle(getString(R.string.menu_action_edit_badge))).setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_edit_holo_dark, R.drawable.ic_action_edit_holo_light));
        super.onCreateOptionsMenu(menu, pInflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
        {
	        case R.id.menu_edit:
	        	showEditDialog();
	            // Returning true marks the edit item as handled, so the superclass does not see
	            // it.
	            return(true);
	            
	        default:
	        	return super.onOptionsItemSelected(item);
        }
	}
	
	@Override
	protected String getTitle() {
		return AppConfig.getInstance().getHomeButton("badge").getTitle();
	}
	
	private void showEditDialog(){
		// The dialog is prefilled with the stored badge id, or is empty when none is saved. Cancel
		// dismisses it and leaves this screen. Submit passes the dialog's positive result, as a
		// string, to startBadgeLookup.
		String id = Application.getInstance().getPrefs().getString(String.format("badge_id_evt%1$s", Application.getInstance().getCurrentEventId()), "");
		final BadgeDialog badgeDialog = BadgeDialog.newInstance("Badge", id);
	    badgeDialog.setSoftInputAdjust(true);
	    badgeDialog.setNegative(Application.getInstance().getString(R.string.global_cancel), new DialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				BadgeModuleFragment.this.goBack();
			}
		});
	    badgeDialog.setPositive(Application.getInstance().getString(R.string.global_submit), new DialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog) {
    			startBadgeLookup(getActivity(), badgeDialog.onPositiveClick().toString());
			}
		});
	    badgeDialog.show(getFragmentManager(), "badge_dialog");
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_badge_fragment;
	}
	
	@Override
	protected Object clearModel() {
		super.clearModel();
		// Runs the base clearing but always reports no model.
		return null;
	}

	public ButtonTheme fadeInContent() {
		return ButtonTheme.getInstance();
	}
	
	public BadgeModuleProvider getEventModel() {
		return BadgeModuleProvider.getInstance();
	}
	
	public void loadBadge(){
		new BadgeLoader(this).executeTask((Object[]) new Void[0]);
	}
	
	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		StatsRepository.getInstance().saveStat("BADGE");
	}
	
	Bitmap createQrBitmap(SharedPreferences prefs){
		//create qr code
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
	    int width = display.getWidth();
	    int height = display.getHeight();
	    // The QR code is a square whose side is 7/8 of the smaller screen side: a 1080x1920
	    // display gives 1080 * 7 / 8 = 945 pixels. The stat is saved before encoding, so it is
	    // recorded even if encoding fails. Any failure leaves qrcode null, and showBadge then
	    // shows nothing.
	    int smallerDimension = width < height ? width : height;
	    int dim = smallerDimension * 7 / 8;
	    Bitmap qrcode = null;
	   
	    StatsRepository.getInstance().saveStat("BADGE", prefs.getString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), null));

		try {
			qrcode = ContactEncoder.encodeAsBitmap(badge.getCode(), BarcodeFormat.QR_CODE, dim, dim);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException iae){
			Logger.error(iae, "Could not encode barcode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qrcode;
	}
	
	Bitmap createBarcodeBitmap(SharedPreferences prefs){
		//create barcode
				Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			    int width = display.getWidth();
			    // Only the screen width is used, so a width of 1080 gives a 945 by 315 barcode,
			    // the height being a third of the width.
			    int smallerDimension = width;
			    int dim = smallerDimension * 7 / 8;
			    Bitmap barcode = null;
			   
			    StatsRepository.getInstance().saveStat("BADGE", prefs.getString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), null));

				BitMatrix bitmap;
				try {
					Code39Writer code39Writer = new Code39Writer();
					bitmap = code39Writer.encode(badge.getCode(), BarcodeFormat.CODE_39, dim, dim / 3);
					int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
					int[] pixels = new int[bitmapWidth * bitmapHeight];

					// BitMatrix cells become pixels in row-major order, black where set. In a
					// 945-wide matrix, column 10 of row 2 lands at index 2 * 945 + 10 = 1900.
					for (int i = 0; i < bitmapHeight; i++) {
						final int bitmapOffset = i * bitmapWidth;
						for (int j = 0; j < bitmapWidth; j++) {
							pixels[bitmapOffset + j] = bitmap.get(j, i) ? Color.BLACK : Color.WHITE;
						}
					}

					barcode = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
					barcode.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
				} catch (Exception e) {
					// Any encoding or bitmap failure is logged and null is returned, which
					// showBadge skips.
					Logger.error(e, "Could not encode barcode");
				}
			    return barcode;
	}
	
	@Override
	protected boolean usesImageBackground() {
		return false;
	}
	
	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	public void startBadgeLookup(final FragmentActivity activity, final String id){
		// Lookup errors are shown in an error dialog with their code and message. On completion
		// the badge is reloaded from preferences through loadBadge. The id is passed as the single
		// task parameter.
		BadgeLookupTask badgeLookupTask = new BadgeLookupTask(activity, true);
		badgeLookupTask.setErrorListener(new BadgeCallback<ServiceException>() {
			@Override
			public void onResult(ServiceException result) {
				showErrorDialog(result.getErrorCode(), result.getMessage());
			}
		});
		badgeLookupTask.setCompletionListener(new BadgeCallback<Void>() {
			@Override
			public void onResult(Void result) {
				loadBadge();
			}
		});
		badgeLookupTask.executeTask((Object[]) new String[]{id});
	}
}
