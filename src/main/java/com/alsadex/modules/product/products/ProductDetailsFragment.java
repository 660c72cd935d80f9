/*
 * Shows one product, identified by the id in its arguments, as a detail page with favorite
 * support. onAttach looks the product up in ProductCache before the base attach; clearModel then
 * fills the page sections from it, or logs an error and pops the screen when it is missing. While
 * the screen is resumed on a device with NFC running Ice Cream Sandwich or later, it registers an
 * NFC push callback that shares a URI carrying the current event id and the product id, and
 * onPause removes it. Lead and bookmark callbacks report a click labelled with the product name to
 * XitiTracker.
 */
package com.alsadex.modules.product.products;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.common.nfc.UriNfcCallback;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.StatsRepository;
import com.alsadex.entities.EventInfo;
import com.alsadex.meditalger.R;
import com.alsadex.models.Product;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.DeviceUtils;

import com.alsadex.logging.core.Logger;

/**
 * Detail d'un produit
 */

public class ProductDetailsFragment extends FavoriteDetailsFragment {

	/**
	 * -1 when the arguments carry no product id.
	 */
	private long productId;
	/**
	 * Null when the cache has no product for productId.
	 */
	private Product product;
	private NfcAdapter nfcAdapter;
	private NfcAdapter.CreateNdefMessageCallback nfcMessageCallback;

	/**
	 * Uses the bundle as given; it needs key_product_id, otherwise productId becomes -1.
	 */
	public static ProductDetailsFragment newInstance(Bundle arguments) {
		ProductDetailsFragment result = new ProductDetailsFragment();
		result.setArguments(arguments);
		return result;
	}

	public static ProductDetailsFragment newInstance(long productId) {
		ProductDetailsFragment result = new ProductDetailsFragment();
		Bundle arg = new Bundle();
		arg.putLong("key_product_id", productId);

		result.setArguments(arg);

		return result;
	}

	@Override
	public DefaultTheme createThemeHelper() {
		return getDataProvider();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getProductStore();
	}

	@Override
	public void onAttach(Activity activity) {
		// The product is loaded before super.onAttach, so getFavoriteEntity already returns it during
		// the base class attach.
		productId = getArguments().getLong("key_product_id", -1);
		product = getProductStore().getProduct(productId);

		super.onAttach(activity);
	}

	@Override
	public void onPause() {

		// Undoes only what onResume set up; passing null removes the callback for this activity,
		// and clearing both fields lets the next onResume register again.
		if (nfcMessageCallback != null && nfcAdapter != null) {
			nfcAdapter.setNdefPushMessageCallback(null, getActivity());
			nfcMessageCallback = null;
			nfcAdapter = null;
		}

		super.onPause();
	}

	@Override
	public void onResume() {

		// setNdefPushMessageCallback is available from Ice Cream Sandwich, which the SDK check
		// requires.
		if (DeviceUtils.isNfcAvailable((Context) getActivity()) && (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT)) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
			// The shared URI contains the current event id twice, then the product id in its
			// query.
			nfcMessageCallback = new UriNfcCallback("http://v3.mobileapp.example/" + Application.getInstance().getCurrentEventId() + "/?gevt=" + Application.getInstance().getCurrentEventId() + "&gemodule=product&gedata=" + productId);

			nfcAdapter.setNdefPushMessageCallback(nfcMessageCallback, getActivity());
		}

		super.onResume();
	}

	@Override
	protected boolean usesImageBackground() {
		return true;
	}

	@Override
	protected Object clearModel() {
		super.clearModel();

		// Every section below reads from the loaded product, so a missing product leaves the
		// screen instead of showing an empty page.
		if (product != null) {

			XitiTracker.getInstance(getActivity()).trackPage("12", "Zoom_Products", product.getName());

			setHeader(product.getIcon(), product.getName(), product.getPrice(), null);
			addDescription(product.getDesc());
			// Only the website goes into the contact block; the other slots are null.
			addContactInfo(null, null, null, null, product.getWebsite(), null);
			addContactPerson(product.getCname(), product.getCfunction(), product.getCphone(), product.getCemail());
			addDocuments(product.getDocs());
			setProductInfo(product);
			setGallery(getString(R.string.prodd_pics), product.getPics());
			addScheduleLinks(product.getLink_schedule());
			setProductDetails(product);
			addSpeakerLinks(product.getLink_speaker());
			addLnsLinks(product.getLink_lns());
		} else {
			// produit introuvable : on quitte l'écran
			Logger.error(new Exception(), "Affichage d'un product innexistant. ID = " + productId);

			((GEMainActivity) getActivity()).popFragment();
		}

		return null;
	}

	public ProductButton getDataProvider() {
		return ProductButton.getInstance();
	}

	public ProductCache getProductStore() {
		return ProductCache.getInstance();
	}

	@Override
	protected EventInfo getFavoriteEntity() {
		return product;
	}

	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		// Records FPDT with the product id as text, so id 42 is saved as "42".
		StatsRepository.getInstance().saveStat("FPDT", String.valueOf(productId));
	}

	/**
	 * Phone, map, location and share events send nothing from this screen.
	 */
	@Override
	protected void onPhoneClicked() {
	}

	@Override
	protected void onMapOpened() {
	}

	@Override
	protected void onContactMailClicked() {
		// Lead events (contact mail, contact phone, document and URL) pass the exitPage constant,
		// while the bookmark events below pass action.
		XitiTracker.getInstance(getActivity()).trackClick("12", "Lead", "Contact", "Mail", product.getName(), com.a.e.exitPage);
	}

	@Override
	protected void onContactPhoneClicked() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Lead", "Contact", "Phone", product.getName(), com.a.e.exitPage);
	}

	@Override
	protected void onDocumentClicked() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Lead", "Document", product.getName(), com.a.e.exitPage);
	}

	@Override
	protected void onLocationClicked() {
	}

	@Override
	protected void onShareClicked() {
	}

	@Override
	protected void onFavoriteSaved() {
		// Bookmark events (save, unsave, written or audio note, rating) are tracked with the
		// product name as label.
		XitiTracker.getInstance(getActivity()).trackClick("12", "Bookmark", "Save", product.getName(), com.a.e.action);
	}

	@Override
	protected void onFavoriteRemoved() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Bookmark", "Unsave", product.getName(), com.a.e.action);
	}

	@Override
	protected void onWrittenNoteAdded() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Bookmark", "Note_ecrite", product.getName(), com.a.e.action);
	}

	@Override
	protected void onAudioNoteAdded() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Bookmark", "Note_audio", product.getName(), com.a.e.action);
	}

	@Override
	protected void onRatingAdded() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Bookmark", "Note_5", product.getName(), com.a.e.action);
	}

	@Override
	protected void onUrlClicked() {
		XitiTracker.getInstance(getActivity()).trackClick("12", "Lead", "Url", product.getName(), com.a.e.exitPage);
	}
}
