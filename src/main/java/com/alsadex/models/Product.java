/*
 * Product is a product record that can be passed between Android components as a Parcel and read
 * from JSON, with its columns and database behaviour inherited from ProductBase. writeToParcel and
 * the private Parcel constructor handle the same twenty fields in the same order, because values
 * are read back purely by position. Only the plain columns travel in a parcel: the DAO session and
 * the lazily loaded relation lists are not written, so an unparcelled Product starts detached.
 * getTitle, getDescriptions and getAudioType supply the name, the price and a fixed type string to
 * the shared interfaces.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;

/**
 * Unknown JSON properties are skipped on deserialization, so payloads with extra keys still map
 * onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product extends ProductBase implements EventInfo, Describable{

    /** Used to create instances of classes from parcels. */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel source) {
            // Delegates to the private constructor, which reads the fields in the same sequence
            // writeToParcel wrote them.
            return new Product(source);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /** Used for {@link android.os.Parcelable} */
	@Override
	public int describeContents() {
		return 0;
	}

    /** Used for {@link android.os.Parcelable} */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each writeValue tags the value with its type, so null fields survive the round trip;
		// adding, removing or moving a line here needs the same change in Product(Parcel).
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(name);
		dest.writeValue(highlighted);
		dest.writeValue(desc);
		dest.writeValue(icon);
		dest.writeValue(price);
		dest.writeValue(website);
		dest.writeValue(cname);
		dest.writeValue(cfunction);
		dest.writeValue(cemail);
		dest.writeValue(cphone);
		dest.writeValue(docs);
		dest.writeValue(pics);
		dest.writeValue(extra1);
		dest.writeValue(extra2);
		dest.writeValue(extra3);
        dest.writeValue(link_schedule);
        dest.writeValue(link_speaker);
        dest.writeValue(link_lns);
	}

    /** Used to construct instances of Product objects when creating from parcels. */
	private Product(Parcel source) {
		// The class loader lets readValue resolve the classes of the values it reads; each cast
		// must match the type written at the same position, or a ClassCastException follows.
		ClassLoader classloader = getClass().getClassLoader();
		this.id = (Long) source.readValue(classloader);
		this.evt_id = (Long) source.readValue(classloader);
		this.name = (String) source.readValue(classloader);
		this.highlighted = (Integer) source.readValue(classloader);
		this.desc = (String) source.readValue(classloader);
		this.icon = (String) source.readValue(classloader);
		this.price = (String) source.readValue(classloader);
		this.website = (String) source.readValue(classloader);
		this.cname = (String) source.readValue(classloader);
		this.cfunction = (String) source.readValue(classloader);
		this.cemail = (String) source.readValue(classloader);
		this.cphone = (String) source.readValue(classloader);
		this.docs = (String) source.readValue(classloader);
		this.pics = (String) source.readValue(classloader);
		this.extra1 = (String) source.readValue(classloader);
		this.extra2 = (String) source.readValue(classloader);
		this.extra3 = (String) source.readValue(classloader);
        this.link_schedule = (String) source.readValue(classloader);
        this.link_speaker = (String) source.readValue(classloader);
        this.link_lns = (String) source.readValue(classloader);
	}

    public Product() {
    }

    public Product(Long id) {
        super(id);
    }

    public Product(Long id, Long evt_id, String name,
                      Integer highlighted, String desc, String icon, String price,
                      String website, String cname, String cfunction, String cemail,
                      String cphone, String docs, String pics,
                      String extra1, String extra2, String extra3,
                      String link_schedule, String link_speaker, String link_lns) {
        super(id, evt_id, name, highlighted, desc, icon, price, website, cname, cfunction, cemail, cphone, docs, pics, extra1, extra2, extra3, link_schedule, link_speaker, link_lns);
    }

    /**
     * Sets only the key, the event id, the name and the highlight flag; every other column stays
     * null.
     */
    public Product(Long id, Long evt_id, String name, Integer highlighted){
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
    }

    /**
     * Same as the short constructor plus the three extra fields; description, icon, price, contact
     * and link fields stay null.
     */
    public Product(Long id, Long evt_id, String name,
                      Integer highlighted, String extra1, String extra2, String extra3) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * Unlike the full constructor, this leaves website, cname, cfunction, cemail, cphone, docs,
     * pics and the three link fields null.
     */
    public Product(Long id, Long evt_id, String name,
                   Integer highlighted, String desc, String icon, String price,
                   String extra1, String extra2, String extra3) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.desc = desc;
        this.icon = icon;
        this.price = price;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }


    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // Returns a one-element array holding the price, which is null when no price was set.
        return new String[] {
                getPrice()
        };
    }

    @Override
    public String getAudioType() {
        // Fixed string returned for every product, whatever its field values.
        return "products";
    }
}
