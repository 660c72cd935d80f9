/*
 * Turns visit sync payloads into local state. parse binds a whole Visit from the parser and keeps
 * it as the only visit row for the event. It also drops the stored visit account when the visit's
 * driver is empty or has changed. parseEncounter streams an object that may carry an error, a sync
 * timestamp, profile fields for a new encounter and a bookmark object. parseBookmarks turns that
 * bookmark object's comma lists into favorites in the exhibitor, schedule, speaker and product
 * repositories.
 */
package com.alsadex.mappers.sync;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.AccountDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.VisitDao;
import com.alsadex.errors.ServiceException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.update.AccountStore;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.Account;
import com.alsadex.models.Encounter;
import com.alsadex.models.Visit;

import java.io.IOException;

public class VisitSyncMapper extends BaseMapper
{

	public VisitSyncMapper( final ObjectMapper mapper, final long evt_id, final DaoSession daoSession, final boolean overwrite, final long fileSize )
	{
		super( mapper, evt_id, daoSession, overwrite, fileSize, null );
	}

	/**
	 * JsonParseException and JsonMappingException both extend IOException, so they must be caught
	 * before it. Each becomes a MapperException whose message names the caught type.
	 */
	public AbstractPojo toVisit( final JsonNode generatorNode ) throws MapperException
	{
		try
		{
			return mapper.treeToValue( generatorNode, Visit.class );
		} catch ( final JsonParseException e1 )
		{
			throw new MapperException( "JsonParseException", e1 );
		} catch ( final JsonMappingException e1 )
		{
			throw new MapperException( "JsonMappingException", e1 );
		} catch ( final IOException e1 )
		{
			throw new MapperException( "IOException", e1 );
		}
	}

	public void parse( final JsonParser parser ) throws MapperException, IOException
	{
		final Visit visit = (Visit) toVisit( mapper.<JsonNode>readTree( parser ) );

		if ( visit != null )
		{
			visit.setEvt_id( eventId );
			final VisitDao dao = daoSession.getVisitDao();

			// All visit rows of this event are deleted before the insert, so the event ends with
			// this one visit.
			dao.queryBuilder().where( VisitDao.Properties.Evt_id.eq( eventId ) ).buildDelete().executeDeleteWithoutDetachingEntities();
			dao.insertOrReplaceInTx( visit );

			// The account stored under account_code_visit is dropped when the visit has no driver.
			// It is also dropped when a stored account exists and its driver differs, for example
			// visit driver A against stored driver B. A matching driver, or no stored account,
			// leaves it in place.
			if ( TextUtils.isEmpty( visit.getDriver() ) )
			{
				daoSession.getAccountDao().queryBuilder().where( AccountDao.Properties.Code.eq( "account_code_visit" ) ).buildDelete().executeDeleteWithoutDetachingEntities();
			} else
			{
				final Account account = AccountStore.getInstance().getAccount( "account_code_visit" );

				if ( account != null )
				{
					if ( !visit.getDriver().equals( account.getDriver() ) )
					{
						daoSession.getAccountDao().queryBuilder().where( AccountDao.Properties.Code.eq( "account_code_visit" ) ).buildDelete().executeDeleteWithoutDetachingEntities();
					}
				}
			}
		}
	}

	public void parseEncounter( final JsonParser parser ) throws IOException
	{
		try
		{
			Encounter encounter;

			// An encounter already in the store is kept as it is: profile fields are only applied
			// when none exists, and save can only become true in that case. So an existing
			// encounter is never written back here.
			final Encounter currentEncounter = EncounterStore.getInstance().getCurrentEncounter();
			final boolean newSave = currentEncounter == null;

			if ( newSave )
			{
				encounter = new Encounter();
				encounter.setMyCarte( true );
			} else
				encounter = currentEncounter;

			boolean save = false;
			boolean loadBookmarks = false;

			JsonToken token;
			// The parser must start on the object's START_OBJECT. A null token means the input
			// ended before the object's END_OBJECT.
			while ( ( token = parser.nextToken() ) != JsonToken.END_OBJECT )
			{
				if ( token == null )
					throw new IOException( "Unexpected end of visit data" );
				if ( "error".equals( parser.getCurrentName() ) )
				{
					parser.nextToken();
					throw new ServiceException( null, parser.getText(), null, 1 );
				} else if ( "tsu_timestamp".equals( parser.getCurrentName() ) )
				{
					parser.nextToken();
					final long cloudTimestamp = parser.getValueAsLong();

					// Bookmarks are loaded only when the cloud timestamp is newer: with a stored
					// 1000, a cloud 1200 loads them and a cloud 1000 skips them. The stored
					// timestamp is updated either way. tsu_timestamp must come before tsu_bookmark
					// in the object; otherwise loadBookmarks is still false and the bookmarks are
					// skipped.
					loadBookmarks = cloudTimestamp > VisitManager.getInstance().getLastSyncTimestamp();

					VisitManager.getInstance().setLastSyncTimestamp( cloudTimestamp );
				} else if ( "tsu_firstname".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setFirstname( parser.getText() );
				} else if ( "tsu_lastname".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setLastname( parser.getText() );
				} else if ( "tsu_email".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setMail( parser.getText() );
				} else if ( "tsu_tel".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setPhone( parser.getText() );
				} else if ( "tsu_func".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setFunction( parser.getText() );
				} else if ( "tsu_org".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setCompany( parser.getText() );
				} else if ( "tsu_url".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setSite( parser.getText() );
				} else if ( "tsu_ebadge".equals( parser.getCurrentName() ) && newSave )
				{
					parser.nextToken();
					save = true;
					encounter.setBadge( parser.getText() );
				} else if ( "tsu_bookmark".equals( parser.getCurrentName() ) )
				{
					// When bookmarks are not loaded, skipChildren moves past the whole bookmark
					// object, so the outer loop resumes at the next field.
					parser.nextToken();

					if ( loadBookmarks )
						parseBookmarks( parser );
					else
						parser.skipChildren();
				}
			}

			if ( save )
			{
				EncounterStore.getInstance().saveEncounter( encounter, true );
			}
		} catch ( final Throwable thrown )
		{
			// The cast inside sneakyThrow is unchecked, so the original throwable, checked or not,
			// leaves this method unwrapped.
			throw sneakyThrow( thrown );
		}
	}

	/**
	 * All favorites are cleared before the listed ones are marked, so the bookmark object replaces
	 * the favorites rather than adding to them. Each field's value is one comma-separated string;
	 * 4,,9 splits into 4, an empty part that is skipped, and 9. A non-numeric part makes
	 * Long.parseLong throw, and the exception leaves this method and parseEncounter.
	 */
	private void parseBookmarks( final JsonParser parser ) throws IOException
	{
		VisitManager.getInstance().clearFavorites();

		while ( parser.nextToken() != JsonToken.END_OBJECT )
		{
			if ( "exhibitors".equals( parser.getCurrentName() ) )
			{
				parser.nextToken();
				for ( final String id : parser.getText().split( "," ) )
				{
					if ( !TextUtils.isEmpty( id ) )
					{
						final long exhId = Long.parseLong( id );
						ExhibitorRepository.getInstance().setFavorite( exhId, true );
					}
				}
			} else if ( "schedulers".equals( parser.getCurrentName() ) )
			{
				parser.nextToken();
				for ( final String id : parser.getText().split( "," ) )
				{
					if ( !TextUtils.isEmpty( id ) )
					{
						final long schId = Long.parseLong( id );
						ScheduleRepository.getInstance().setFavorite( schId, true );
					}
				}
			} else if ( "speakers".equals( parser.getCurrentName() ) )
			{
				parser.nextToken();
				for ( final String id : parser.getText().split( "," ) )
				{
					if ( !TextUtils.isEmpty( id ) )
					{
						final long spkId = Long.parseLong( id );
						SpeakerRepository.getInstance().setFavorite( spkId, true );
					}
				}
			} else if ( "products".equals( parser.getCurrentName() ) )
			{
				parser.nextToken();
				for ( final String id : parser.getText().split( "," ) )
				{
					if ( !TextUtils.isEmpty( id ) )
					{
						final long prdId = Long.parseLong( id );
						ProductCache.getInstance().setFavorite( prdId, true );
					}
				}
			}
		}
	}

	// rethrows any throwable, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T
	{
		// This method never returns normally. The RuntimeException return type only lets callers
		// write throw sneakyThrow(t), which satisfies the compiler's flow checks.
		throw (T) thrown;
	}
}
