/*
 * Pairs a message text with a ResultType and shows the text in a CustomDialog whose positive
 * button, labelled with the app's OK string, only dismisses it; the type does not change the
 * dialog.
 */
package com.alsadex.entities;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.meditalger.R;

public class ResultMessage
{
	private String	message;

	private ResultType	resultType;

	public ResultMessage(String message, ResultType resultType)
	{
		this.message = message;
		this.resultType = resultType;
	}
	
	public ResultMessage()
	{
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void setResultType(ResultType resultType)
	{
		this.resultType = resultType;
	}

	public ResultType getResultType()
	{
		return resultType;
	}

	public void show( FragmentManager fragmentManager )
	{
		// Null goes as the first argument and the stored message as the second; the text shown is
		// whatever message holds at call time, which is null if the no-argument constructor was
		// used and setMessage never called.
		final CustomDialog simpleMessage = CustomDialog.newInstanceWithCancel( null, message, true );
		simpleMessage.setPositive( Application.getInstance().getString(R.string.global_ok), new DialogClickListener()
		{
			@Override
			public void onClick( Dialog dialog )
			{
				dialog.dismiss();
			}
		} );
		
		simpleMessage.show( fragmentManager, "resultmessagedialog" );
	}
}
