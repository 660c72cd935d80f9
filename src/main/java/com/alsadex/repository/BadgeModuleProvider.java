/*
 * Loads and shows badge data for the current event. getBadge reads the event's stored Badge row,
 * and loadInfos uses that row to fetch badge XML over the network. parseResult turns the XML into
 * BadgeData through a SAX handler and a text parser. showDialog lets the user enter a badge id and
 * hands it to a BadgeLookupTask. A single lazily created instance is shared until reset clears it
 * or needsNewInstance asks for a new one.
 */
package com.alsadex.repository;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.dao.BadgeDao;
import com.alsadex.errors.ServiceException;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.Badge;
import com.alsadex.modules.badge.BadgeData;
import com.alsadex.modules.badge.BadgeResultHandler;
import com.alsadex.modules.badge.BadgeXmlHandler;
import com.alsadex.modules.badge.TechEventBadgeParser;
import com.alsadex.modules.badge.lookup.BadgeCallback;
import com.alsadex.modules.badge.lookup.BadgeLookupTask;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.BadgeRequester;
import com.alsadex.util2.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BadgeModuleProvider extends ModuleProvider {

	/**
	 * Volatile so that a thread reading outside the synchronized block sees a fully constructed
	 * instance published by another thread, as double-checked locking requires.
	 */
	private static volatile BadgeModuleProvider instance = null;

	public static BadgeModuleProvider getInstance() {
		// The unlocked check avoids taking the lock on every call, and the second check inside the
		// lock stops two racing threads from both creating an instance.
		if ( needsNewInstance( instance ) ) {
			synchronized ( BadgeModuleProvider.class ) {
				if ( needsNewInstance( instance ) )
					instance = new BadgeModuleProvider();
			}
		}

		return instance;
	}

	protected BadgeModuleProvider() {
	}

	public static String getKey() {
		return "badge";
	}

	@Override
	public String getModuleKey() {
		return getKey();
	}

	public Badge getBadge() {
		// Filters on the current event id; greenDAO's unique() yields null when no row matches,
		// which makes loadInfos skip the request and return null.
		return Application.getInstance().getCurrentSession().getBadgeDao().queryBuilder()
				.where( BadgeDao.Properties.Evt_id.eq( getEventId() ) ).unique();
	}

	/**
	 * Returns null when the event has no badge, the server returns no stream, or the badge type is
	 * not "techevent". A RequestException is logged with Logger.error and also yields null, while a
	 * NetworkException becomes a ServiceException carrying the network error text. Parsed data is
	 * saved under badgeId before it is returned.
	 */
	public BadgeData loadInfos(String badgeId) throws ServiceException {
		BadgeData infos = null;
		Badge badge = getBadge();
		if ( badge != null ) {
			BadgeRequester requester = new BadgeRequester( badge );
			InputStream rawContent = null;
			try {
				// The stream is owned here and closed in the finally block on every path,
				// including when parseResult throws.
				rawContent = requester.fetchBadge( getEventId(), badgeId );
				if ( rawContent != null ) {
					// Only "techevent" badges are parsed; any other type leaves infos null, so
					// nothing is saved.
					if ( badge.getType().equals( "techevent" ) ) {
						infos = parseResult( badge, rawContent );
					}
					if ( infos != null )
						infos.save( badgeId );
				}
			} catch ( RequestException e ) {
				Logger.error( e, "RequesterException on BadgeModuleProvider.retrieveInfos" );
			} catch ( NetworkException e ) {
				// A ServiceException thrown by parseResult is not caught here and reaches the
				// caller after the stream is closed.
				throw new ServiceException( Application.getInstance()
						.getString( R.string.err_network ), e );
			} finally {
				if ( rawContent != null ) {
					try {
						rawContent.close();
					} catch ( IOException e ) {
						Logger.error( e, "IOException while closing badge stream" );
					}
				}
			}
		}

		return infos;
	}

	private BadgeData parseResult(Badge badge, InputStream rawContent)
			throws ServiceException {

		String rawData = null;

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// the server response never needs external entities
			xr.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			xr.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

			BadgeResultHandler xmlHandler = new BadgeXmlHandler();
			xr.setContentHandler( xmlHandler );
			xr.parse( new InputSource( rawContent ) );
			// The handler's result is either a status word (ERROR, AUTHERROR, NOTEXIST) or badge
			// text that TechEventBadgeParser reads.
			rawData = xmlHandler.getResult();
		} catch ( Exception e ) {
			// On a parse failure rawData stays null, so the check below reports it as the generic
			// badge error.
			Logger.error( e, "Exception while parsing badge result: %s", StreamUtils.readStreamToString( rawContent ) );
		}

		// A null result and "ERROR" share one message. The three status words are tested before
		// parsing, so any other string is passed to the parser as badge data.
		if ( rawData == null || rawData.equals( "ERROR" ) ) {
			throw new ServiceException( Application.getInstance()
					.getString( R.string.badge_error_error ) );
		} else if ( rawData.equals( "AUTHERROR" ) ) {
			throw new ServiceException( Application.getInstance()
					.getString( R.string.badge_error_autherror ) );
		} else if ( rawData.equals( "NOTEXIST" ) ) {
			throw new ServiceException( Application.getInstance()
					.getString( R.string.badge_error_notexist ) );
		}

		// parse data
		TechEventBadgeParser parser = new TechEventBadgeParser();
		return parser.parseBadge( rawData );
	}

	public static void reset() {
		// The next getInstance call then builds a fresh provider.
		instance = null;
	}

    public String getStoredBadgeId() {
        // The key embeds the current event id, so event 42 reads "badge_id_evt42"; null is
        // returned when nothing is stored.
        return Application.getInstance()
                .getPrefs()
                .getString(String.format("badge_id_evt%1$s", Application.getInstance()
                        .getCurrentEventId()), null);
    }

    public void showDialog(final FragmentActivity activity, final String storedBadgeId, final BadgeCallback<ServiceException> errorCb) {
        final String title = "Badge";

        // The stat is recorded each time the dialog is opened, even if the user then cancels.
        StatsRepository.getInstance().saveStat("BADGE");

        final BadgeDialog badgeDialog = BadgeDialog.newInstance(title, storedBadgeId);
        badgeDialog.setNegative(Application.getInstance().getString(R.string.global_cancel), new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        badgeDialog.setPositive(Application.getInstance().getString(R.string.global_submit), new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                CharSequence badgeId = badgeDialog.onPositiveClick();
                // Null or empty input neither starts a lookup nor dismisses, so the dialog stays
                // open for another try.
                if ((badgeId != null) && (badgeId.length() > 0)) {
                    BadgeLookupTask event = new BadgeLookupTask(activity, false);
                    event.setErrorListener(errorCb);
                    // The cast makes the array itself the varargs argument list rather than a
                    // single element inside it.
                    event.executeTask((Object[]) new String[]{badgeId.toString()});
                    dialog.dismiss();
                }
            }
        });

        badgeDialog.show(activity.getSupportFragmentManager(), "badge_dialog");
    }

}
