/*
 * Sends documentation requests about an entity of the current event to the v3 server and keeps the
 * last mail address in the app preferences. getInstance creates the shared instance when
 * needsInstance says one is needed, checking again under a class lock so that two threads do not
 * both create it. requestDocumentation puts every value in the URL's query and opens it through
 * UrlRequester. It turns network and request failures into ServiceException with a user-facing
 * message and parses the answer with a success/error JSON mapper.
 */
package com.alsadex.repository;

import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.entities.ResultMessage;
import com.alsadex.errors.ServiceException;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.JsonMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.meditalger.R;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.UrlRequester;
import com.alsadex.update.BaseProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Documentation requests sent to an exhibitor (or another entity) of the current event, and the
 * mail address last used for them.
 */
public class DocRequestManager extends BaseProvider {

    /**
     * Volatile, so a thread that passes the unlocked check sees a fully built instance.
     */
    private static volatile DocRequestManager instance;

    public static DocRequestManager getInstance() {
        if (needsInstance(instance)) {
            synchronized (DocRequestManager.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance while this one waited.
                if (needsInstance(instance)) {
                    instance = new DocRequestManager();
                }
            }
        }
        return instance;
    }

    protected DocRequestManager() {
    }

    public String getSavedMail() {
        // Returns null until a mail has been saved.
        return Application.getInstance().getPrefs().getString("key_ddedoc_mail", null);
    }

    public void setSavedMail(String mail) {
        // commit writes to storage synchronously on the calling thread.
        Application.getInstance().getPrefs().edit().putString("key_ddedoc_mail", mail).commit();
    }

    /**
     * Posts the request to the v3 /api/send/ddedoc with the entity id, mail, message, the mean it
     * was asked through (QRCODE, NFC, SHEET) and the module type, and returns the server's
     * success or error message. Without network or answer it throws a ServiceException.
     */
    public ResultMessage requestDocumentation(Long entityId, String mail, String message, String meanType,
                                              String moduleType) throws ServiceException {
        // Uri.Builder percent-encodes each value, so a message such as "a&b=c" cannot break into
        // extra parameters. String.valueOf turns a null entityId into the text "null".
        String url = Uri.parse(Application.getV3BaseUrl() + "/api/send/ddedoc").buildUpon()
                .appendQueryParameter("idEvent", String.valueOf(getEventId()))
                .appendQueryParameter("id", String.valueOf(entityId))
                .appendQueryParameter("mail", mail)
                .appendQueryParameter("msg", message)
                .appendQueryParameter("mean", meanType)
                .appendQueryParameter("module", moduleType)
                .build().toString();
        InputStream stream;
        try {
            // A NetworkException gives the network warning; any other RequestException gives the
            // generic error.
            stream = new UrlRequester().sendToUrl(getEventId(), url);
        } catch (NetworkException e) {
            throw new ServiceException(Application.getInstance().getString(R.string.warn_network), e);
        } catch (RequestException e) {
            throw new ServiceException(Application.getInstance().getString(R.string.err_unknown), e);
        }
        // A request that returned no stream is reported the same way as a network failure.
        if (stream == null) {
            throw new ServiceException(Application.getInstance().getString(R.string.warn_network));
        }
        try {
            JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper("json", MapperType.RES_SUCCESS_ERROR, 0L);
            // Parsing failures are rethrown below with the generic error.
            return mapper.parseResult(stream);
        } catch (MappingException e) {
            throw new ServiceException(Application.getInstance().getString(R.string.err_unknown), e);
        } finally {
            try {
                // A failure to close is ignored so that it cannot replace the parsed result or the
                // exception already being thrown.
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
