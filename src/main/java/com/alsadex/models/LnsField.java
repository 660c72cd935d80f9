/*
 * Adds Android Parcel support and label helpers to the field record, reading labels through the
 * related entity and field description. The Parcel constructor must read the nine column values in
 * exactly the order writeToParcel writes them. Relations and the session are not carried across,
 * so a rebuilt or copied field is detached until a session is attached.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsField extends LnsFieldBase
{
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeLong( this.id );
        // A missing date is written as -1, and the Parcel constructor turns -1 back into null, so
        // both sides must use the same marker.
        dest.writeLong( this.dateValue != null ? this.dateValue.getTime() : -1 );
        dest.writeString( this.stringValue );
        dest.writeString( this.stringArrayValue );
        dest.writeInt( this.intValue );
        dest.writeDouble( this.doubleValue );
        // The Boolean is sent as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte( (byte) (this.booleanValue ? 1 : 0) );
        dest.writeString( this.idEntity );
        dest.writeString( this.idFieldDescription );
    }

    public LnsField( Long id, Date dateValue, String stringValue, String stringArrayValue, Integer intValue, Double doubleValue, Boolean booleanValue, String idEntity, String idFieldDescription )
    {
        super( id, dateValue, stringValue, stringArrayValue, intValue, doubleValue, booleanValue, idEntity, idFieldDescription );
    }

    public LnsField()
    {

    }

    public LnsField( final Long id )
    {
        super( id );
    }

    protected LnsField( Parcel dest )
    {
        this.id = dest.readLong();
        long tmpDateValue = dest.readLong();
        this.dateValue = tmpDateValue == -1 ? null : new Date( tmpDateValue );
        this.stringValue = dest.readString();
        this.stringArrayValue = dest.readString();
        this.intValue = dest.readInt();
        this.doubleValue = dest.readDouble();
        this.booleanValue = dest.readByte() != 0;
        this.idEntity = dest.readString();
        this.idFieldDescription = dest.readString();
    }

    /** Constructeur permettant de copier les donn√©es d'un autre objet */
    public LnsField( LnsField mLnsField )
    {
        // Only the nine column values pass through the getters. Cached relations and the session
        // stay unset, so relation getters on the copy throw DaoException until a session is
        // attached.
        this( mLnsField.getId(), mLnsField.getDateValue(), mLnsField.getStringValue(), mLnsField.getStringArrayValue(), mLnsField.getIntValue(), mLnsField.getDoubleValue(), mLnsField.getBooleanValue(), mLnsField.getIdEntity(), mLnsField.getIdFieldDescription() );
    }

    //--------------------------- PARCELABLE ------------------------------------------------------

    public static final Parcelable.Creator<LnsField> CREATOR = new Parcelable.Creator<LnsField>()
    {
        public LnsField createFromParcel( Parcel source )
        {
            return new LnsField( source );
        }

        public LnsField[] newArray( int size )
        {
            return new LnsField[size];
        }
    };

    /** Retourne le nom de la categorie d'ou provient se general field */
    public String getSectionName()
    {
        final LnsFieldDescription lnsFieldDescription = getLnsFieldDescription();
        String sectionName;
        // A missing field description, or one whose section name is null or empty, falls back to
        // the owning entity's name. For example, an empty section name on a field of an entity
        // named Sales yields Sales. Either lookup can throw DaoException when this field is
        // detached and the relation is not cached.
        if ( lnsFieldDescription == null )
        {
            sectionName = getEntityName();
        }
        else
        {
            sectionName = lnsFieldDescription.getSectionName();
            if ( TextUtils.isEmpty( sectionName ) )
            {
                sectionName = getEntityName();
            }
        }
        return sectionName;
    }

    public String getEntityName()
    {
        final LnsEntity lnsEntity = getLnsEntity();
        // Gives null when nothing is loaded for idEntity.
        return lnsEntity == null ? null : lnsEntity.getName();
    }

    /** Return the section Abbreviation, not the entity Abbreviation */
    public String getSectionAbbreviation()
    {
        final LnsFieldDescription lnsFieldDescription = getLnsFieldDescription();
        return lnsFieldDescription == null ? null : lnsFieldDescription.getSectionAbbreviation();
    }
}
