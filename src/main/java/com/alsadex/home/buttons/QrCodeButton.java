package com.alsadex.home.buttons;

import com.alsadex.Application;
import com.alsadex.meditalger.R;

public class QrCodeButton extends DefaultTheme
{
    private static QrCodeButton instance = null;

    /**
     * The title and the button title both come from the same string resource, so both follow the
     * device language.
     */
    @Override
    public String getTitle()
    {
        return Application.getInstance().getString(R.string.qr_title);
    }

    @Override
    public String getButtonTitle()
    {
        return Application.getInstance().getString(R.string.qr_title);
    }

    public static void clearInstance()
    {
        instance = null;
    }
}
