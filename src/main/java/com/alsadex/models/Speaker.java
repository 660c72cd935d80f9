/*
 * Speaker entity built on SpeakerBase that can cross Android component boundaries as a Parcelable
 * and present itself through the EventInfo and Describable interfaces. Jackson skips JSON
 * properties that have no matching field. Parceling writes eighteen fields in a fixed order in
 * writeToParcel, and the private Parcel constructor reads them back in that same order, so the two
 * lists must always change together.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Speaker extends SpeakerBase implements EventInfo, Describable {
	
	/**
	 * Android looks up this static CREATOR by name to rebuild instances from a Parcel, and it
	 * hands the work to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
		public Speaker createFromParcel(Parcel source) {
			return new Speaker(source);
		}

		public Speaker[] newArray(int size) {
			return new Speaker[size];
		}
	};

	public Speaker() {}

    public Speaker(Long id) {
    	super(id);
    }
    
    /**
     * Sets only these four fields; every other field keeps whatever the implicit no-argument
     * SpeakerBase constructor leaves in it.
     */
    public Speaker(Long id, Long evt_id, String name, Integer highlighted) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
    }

    public Speaker(Long id, Long evt_id, String name, Integer highlighted,
            String bio, String icon, String company, String function,
            String address, String website, String phone, String fax,
            String email, String docs, String link_exhibitor,
            String link_product, String info) {
    	super(id, evt_id, name, highlighted, bio, icon, company, function, address,
    			website, phone, fax, email, docs, link_exhibitor, link_product, info);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type, so null fields survive the round trip; the
		// order of these calls is the wire format.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(name);
		dest.writeValue(highlighted);
		dest.writeValue(bio);
		dest.writeValue(icon);
		dest.writeValue(company);
		dest.writeValue(function);
		dest.writeValue(address);
		dest.writeValue(website);
		dest.writeValue(phone);
		dest.writeValue(fax);
		dest.writeValue(email);
		dest.writeValue(docs);
		dest.writeValue(link_exhibitor);
		dest.writeValue(link_product);
		dest.writeValue(info);
		dest.writeValue(link_lns);
	}

	private Speaker(Parcel in) {
		// The class loader is passed to readValue for resolving types, and each cast must match
		// the type written at the same position.
		final ClassLoader classLoader = getClass().getClassLoader();
		this.id = (Long) in.readValue(classLoader);
		this.evt_id = (Long) in.readValue(classLoader);
		this.name = (String) in.readValue(classLoader);
		this.highlighted = (Integer) in.readValue(classLoader);
		this.bio = (String) in.readValue(classLoader);
		this.icon = (String) in.readValue(classLoader);
		this.company = (String) in.readValue(classLoader);
		this.function = (String) in.readValue(classLoader);
		this.address = (String) in.readValue(classLoader);
		this.website = (String) in.readValue(classLoader);
		this.phone = (String) in.readValue(classLoader);
		this.fax = (String) in.readValue(classLoader);
		this.email = (String) in.readValue(classLoader);
		this.docs = (String) in.readValue(classLoader);
		this.link_exhibitor = (String) in.readValue(classLoader);
		this.link_product = (String) in.readValue(classLoader);
		this.info = (String) in.readValue(classLoader);
		this.link_lns = (String) in.readValue(classLoader);
	}

	@Override
	public String getTitle() {
		return getName();
	}

	/**
	 * Returns exactly two entries, company then function, and either of them may be null.
	 */
	@Override
	public String[] getDescriptions() {
		return new String[]{company,function};
	}

	@Override
	public String getAudioType() {
		return "speaker";
	}
}
