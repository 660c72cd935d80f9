/*
 * Contract for an item with an entity id, a title and description strings, boolean favorite and
 * checked flags, two string notes and an integer note. Each has a setter except the title and
 * descriptions, and there is also a setter for an event id that has no getter.
 */
package com.alsadex.entities;

public interface Visit2 {

	public abstract Long getEntId();

	public abstract String getNoteM();

	public abstract String[] getDescriptions();

	public abstract String getTitle();

	public abstract Boolean getFavorite();

	public abstract String getNoteA();

	public abstract Integer getNote5();

	public abstract Boolean getChecked();

	public abstract void setEvt_id( Long evt_id );

	public abstract void setNoteA( String noteA );

	public abstract void setNoteM( String noteM );

	public abstract void setNote5( Integer note5 );

	public abstract void setChecked( Boolean checked );

	public abstract void setEntId( Long entId );

	public abstract void setFavorite( Boolean favorite );

}
