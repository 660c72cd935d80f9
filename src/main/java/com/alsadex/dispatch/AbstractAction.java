/*
 * Base for actions that open a screen for one kind of item, writing the launch flags and the event
 * id into each Intent it starts through startWithExtras. Subclasses supply dispatchValue for a
 * concrete item and dispatchDefault for a fallback screen, and handle chooses between the two
 * using the ready flag. The fluent setters must be called before dispatch for their values to
 * reach the Intent.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

public abstract class AbstractAction<A> implements Dispatchable<A> {
	
	protected String actionName;
	
	protected Context context;
	protected boolean nfc;
	protected boolean qrcode;
	private boolean ready;
	
	private long eventId;
	
	abstract protected boolean dispatchDefault();
	abstract protected boolean dispatchValue(final A item);

	public AbstractAction(final Context context, final long eventId) {
		this.context = context;
		this.nfc = false;
		this.qrcode = false;
		this.ready = false;
		this.eventId = eventId;
	}
	
	/**
	 * A null item goes straight to the default, but only when the action is ready. Otherwise
	 * dispatchValue runs first, and the default is tried only if that returns false and the action
	 * is ready. Not ready and no match gives false.
	 */
	public final boolean handle(final A item) {
		final boolean dispatched;
		if(item == null) {
			dispatched = getReady() ? dispatchDefault() : false;
		} else {
			dispatched = dispatchValue(item) || (getReady() ? dispatchDefault() : false);
		}
		return dispatched;
	}
	
	protected void startWithExtras(final Intent intent) {
		intent.putExtra("key_nfc", nfc);
		intent.putExtra("key_qrcode", qrcode);
		intent.putExtra("key_nfcqrcode_action", actionName);
		intent.putExtra("key_event_id", eventId);
		context.startActivity(intent);
	}
	
	public boolean getReady() {
		return ready;
	}
	public void setReady(final boolean ready) {
		this.ready = ready;
	}
	
	public AbstractAction<A> setNfc(final boolean nfc) {
		this.nfc = nfc;
		return this;
	}
	public AbstractAction<A> setQrcode(final boolean qrcode) {
		this.qrcode = qrcode;
		return this;
	}
	public AbstractAction<A> setActionName(String actionName) {
		this.actionName = actionName;
		return this;
	}
	public String getDataKey() {
		return dataKey;
	}
	private String dataKey;
	
	public long getEventId() {
		return eventId;
	}
}
