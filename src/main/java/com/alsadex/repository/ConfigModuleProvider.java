/*
 * Sends a code through VoteRequester for the current event and maps the JSON reply into a
 * ResultMessage. It also exposes the module's home top button title. The constructor reads the
 * event id and the matching HomeTopButton row once, so they stay tied to the event that was
 * current when the shared instance was created, until resetInstance drops it. fetchConfig instead
 * reads the current event id on each call.
 */
package com.alsadex.repository;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.ResultMessage;
import com.alsadex.errors.ServiceException;
import com.alsadex.meditalger.R;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.JsonMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.models.HomeTopButton;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.VoteRequester;

import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

public class ConfigModuleProvider extends ModuleProvider {

	private static volatile ConfigModuleProvider instance = null;

	private HomeTopButton topButton;
	private double eventId;
	private Context context;

	public static ConfigModuleProvider getInstance() {
		if ( needsNewInstance( instance ) ) {
			synchronized ( ConfigModuleProvider.class ) {
				if ( needsNewInstance( instance ) )
					instance = new ConfigModuleProvider();
			}
		}

		return instance;
	}

	protected ConfigModuleProvider() {
		eventId = Application.getInstance().getCurrentEventId();
		context = Application.getInstance();
		// unique() gives null when no button matches this event and module key, and getTitle2 then
		// returns an empty string.
		topButton = Application.getInstance().getCurrentSession().getHomeTopButtonDao()
				.queryBuilder()
				.where( HomeTopButtonDao.Properties.Evt_id.eq( eventId ),
						HomeTopButtonDao.Properties.Module.eq( getModuleKey() ) )
				.unique();
	}

	public static String moduleName() {
		return "confi";
	}

	@Override
	public String getModuleKey() {
		return moduleName();
	}

	/**
	 * Return the title of the Config module, based on the home top button.
	 */
	public String getTitle2() {
		return topButton == null ? "" : topButton.getTitle();
	}

	@SneakyThrows
	public ResultMessage fetchConfig(String code) throws ServiceException {

		ResultMessage resp = null;
		VoteRequester requester = new VoteRequester();
		try {
			InputStream rawResult = requester
					.send( Application.getInstance().getCurrentEventId(), code );
			// A null stream skips mapping and returns null.
			if ( rawResult != null ) {
                try {
                    MapperFactory factory = new MapperFactory();
                    JsonMapper mapper = (JsonMapper) factory.createMapper("json", MapperType.CONFI_VOTE, 0);
                    resp = mapper.parseResult( rawResult );
                } finally {
                    // Close failures are ignored so they cannot replace the mapped result or a
                    // mapping exception.
                    try {
                        rawResult.close();
                    } catch ( IOException ignored ) {
                    }
                }
			}
		} catch ( RequestException e ) {
			// Request and mapping failures carry code 1 with the unknown-error text, network
			// failures carry code 0 with the network text, and a ServiceException is rethrown
			// unchanged.
			throw new ServiceException( null, Application.getInstance().getString(
					R.string.err_unknown ), e, 1 );
		} catch ( NetworkException e ) {
			throw new ServiceException( null, Application.getInstance().getString(
					R.string.err_network ), e, 0 );
		} catch ( ServiceException e ) {
			throw e;
		} catch ( MappingException e ) {
			throw new ServiceException( null, Application.getInstance().getString(
					R.string.err_unknown ), e, 1 );
		}

		return resp;
	}

	public static void resetInstance() {
		instance = null;
	}
}
