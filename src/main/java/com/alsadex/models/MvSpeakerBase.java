/*
 * Holds the stored columns of a Speaker link (ids, a numeric note and two text notes, favorite and
 * checked flags) plus its DAO wiring. After __setDaoSession attaches a session, getSpeaker lazily
 * loads the Speaker whose id is entId, and delete, update and refresh forward to the MvSpeakerDao
 * taken from that session. updateNotNull merges another instance by copying only its non-null
 * values.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvSpeakerDao;
import com.alsadex.dao.SpeakerDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Visit2;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
abstract public class MvSpeakerBase extends AbstractPojo implements Visit2 {

	/**
	 * The session and DAO are transient and left out of JSON, so both are null after
	 * deserialization until they are attached again.
	 */
	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient MvSpeakerDao myDao;

	protected Long id;
	protected Long evt_id;
	protected Integer note5;
	protected String noteA;
	protected String noteM;
	protected Boolean favorite;
	protected Boolean checked;
	protected Long entId;
	@JsonIgnore
	protected Speaker speaker;
	/**
	 * Holds the entId value the cached speaker was loaded for; a mismatch with entId forces a
	 * reload.
	 */
	@JsonIgnore
	protected Long speaker__resolvedKey;

	public MvSpeakerBase() {
	}

	public MvSpeakerBase(Long id) {
		this.id = id;
	}

	public MvSpeakerBase(Long id, Long evt_id, Integer note5, String noteA,
			String noteM, Boolean favorite, Boolean checked, Long entId) {
		this.id = id;
		this.evt_id = evt_id;
		this.note5 = note5;
		this.noteA = noteA;
		this.noteM = noteM;
		this.favorite = favorite;
		this.checked = checked;
		this.entId = entId;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, after which delete, update and refresh throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getMvSpeakerDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEvt_id() {
		return evt_id;
	}

	@Override
	public void setEvt_id(Long evt_id) {
		this.evt_id = evt_id;
	}

	@Override
	public Integer getNote5() {
		return note5;
	}

	@Override
	public void setNote5(Integer note5) {
		this.note5 = note5;
	}

	@Override
	public String getNoteA() {
		return noteA;
	}

	@Override
	public void setNoteA(String noteA) {
		this.noteA = noteA;
	}

	@Override
	public String getNoteM() {
		return noteM;
	}

	@Override
	public void setNoteM(String noteM) {
		this.noteM = noteM;
	}

	@Override
	public Boolean getFavorite() {
		return favorite;
	}

	@Override
	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	@Override
	public Boolean getChecked() {
		return checked;
	}

	@Override
	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	@Override
	public Long getEntId() {
		return entId;
	}

	@Override
	public void setEntId(Long entId) {
		this.entId = entId;
	}

	/** To-one relationship, resolved on first access. */
	public Speaker getSpeaker() {
		// Reloads when nothing is cached or entId has changed since the last load: with a cached
		// key of 5 and entId set to 7, it loads id 7. When entId is null the key stays null, so
		// the load runs again on each call.
		if (speaker__resolvedKey == null
				|| !speaker__resolvedKey.equals(entId)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SpeakerDao targetDao = daoSession.getSpeakerDao();
			speaker = targetDao.load(entId);
			speaker__resolvedKey = entId;
		}
		return speaker;
	}

	public void setSpeaker(Speaker speaker) {
		this.speaker = speaker;
		// Keeps entId consistent with the given object and marks it resolved, so the next
		// getSpeaker returns this object without querying; passing null clears both.
		entId = (speaker == null) ? null : speaker.getId();
		speaker__resolvedKey = entId;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast assumes the runtime object is an MvSpeaker, the type the DAO handles.
		myDao.delete((MvSpeaker) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((MvSpeaker) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((MvSpeaker) this);
	}

	public void updateNotNull(MvSpeaker mvSpeaker) {
		// Merging an instance into itself is skipped; a null argument throws NullPointerException
		// at the first field read.
		if (this != mvSpeaker) {
			if (mvSpeaker.id != null) {
				id = mvSpeaker.id;
			}

			if (mvSpeaker.evt_id != null) {
				evt_id = mvSpeaker.evt_id;
			}

			if (mvSpeaker.note5 != null) {
				note5 = mvSpeaker.note5;
			}

			if (mvSpeaker.noteA != null) {
				noteA = mvSpeaker.noteA;
			}

			if (mvSpeaker.noteM != null) {
				noteM = mvSpeaker.noteM;
			}

			if (mvSpeaker.favorite != null) {
				favorite = mvSpeaker.favorite;
			}

			if (mvSpeaker.checked != null) {
				checked = mvSpeaker.checked;
			}

			if (mvSpeaker.entId != null) {
				entId = mvSpeaker.entId;
			}

			// Runs after the entId copy, so a non-null source speaker overwrites entId with that
			// speaker's id. getSpeaker on the source may query its DAO, and it throws DaoException
			// if the source is detached and its key is not resolved for its entId.
			if (mvSpeaker.getSpeaker() != null) {
				setSpeaker(mvSpeaker.getSpeaker());
			}

		}

	}

	public void onBeforeSave() {
	}

}
