/*
 * Fallback that BaseLnsAction.create builds for an unknown type: it does nothing and shows an
 * empty title.
 */
package com.alsadex.common.actions.lnsactions;

/**
 * No action defined
 */
public class NoOpLnsAction extends BaseLnsAction {

	public NoOpLnsAction() {
		super();
	}

	@Override
	public void run() {
	}

	@Override
	public CharSequence getTitle() {
		return "";
	}

	@Override
	protected void bindView() {
	}

	@Override
	protected void parseParams(String json) {
	}

}
