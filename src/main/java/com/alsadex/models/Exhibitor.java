/*
 * Models an exhibitor at an event. It is passed between Android components as a Parcelable and
 * shown through the EventInfo and Describable contracts, with its name as the title and hall and
 * stand as the single description line. Three constructors fill all fields, only the name, or only
 * the three extras, and the fields they leave out stay null. writeToParcel and the private Parcel
 * constructor must keep the same order, including link_lns, which no constructor sets.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Describable;
import com.alsadex.entities.EventInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Exhibitor extends ExhibitorBase implements EventInfo, Describable {

    /**
     * Android needs this static CREATOR to rebuild an Exhibitor, and it delegates to the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Exhibitor> CREATOR = new Parcelable.Creator<Exhibitor>() {
        public Exhibitor createFromParcel(Parcel in) {
            return new Exhibitor(in);
        }

        public Exhibitor[] newArray(int size) {
            return new Exhibitor[size];
        }
    };

    public Exhibitor() {
    }

    public Exhibitor(Long id) {
        super(id);
    }

    public Exhibitor(Long id, Long evt_id, Integer highlighted, String name, String icon, String hall, String stand, String company, String address, String country, String web, String email, String tel, String fax, String desc, String docs, String cname, String cfunction, String cemail, String cphone, String extra1, String extra2, String extra3, String link_schedule, String link_speaker, String extraValue) {
        super(id, evt_id, highlighted, name, icon, hall, stand, company, address, country, web, email, tel, fax, desc, docs, cname, cfunction, cemail, cphone, extra1, extra2, extra3, link_schedule, link_speaker, extraValue);
    }

    /**
     * A lightweight form that sets only identity, highlight and name, leaving every other field
     * null.
     */
    public Exhibitor(Long id, Long evt_id, Integer highlighted, String name) {
        this.id = id;
        this.evt_id = evt_id;
        this.highlighted = highlighted;
        this.name = name;
    }

    /**
     * A lightweight form that sets only identity, highlight and the three extra fields.
     */
    public Exhibitor(Long id, Long evt_id, Integer highlighted, String extra1, String extra2, String extra3) {
        this.id = id;
        this.evt_id = evt_id;
        this.highlighted = highlighted;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the reads in the private constructor. writeValue keeps
        // nulls intact.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(highlighted);
        dest.writeValue(name);
        dest.writeValue(icon);
        dest.writeValue(hall);
        dest.writeValue(stand);
        dest.writeValue(company);
        dest.writeValue(address);
        dest.writeValue(country);
        dest.writeValue(web);
        dest.writeValue(email);
        dest.writeValue(tel);
        dest.writeValue(fax);
        dest.writeValue(desc);
        dest.writeValue(docs);
        dest.writeValue(cname);
        dest.writeValue(cfunction);
        dest.writeValue(cemail);
        dest.writeValue(cphone);
        dest.writeValue(extra1);
        dest.writeValue(extra2);
        dest.writeValue(extra3);
        dest.writeValue(link_schedule);
        dest.writeValue(link_speaker);
        dest.writeValue(extraValue);
        // link_lns is written last, and the private constructor reads it last.
        dest.writeValue(link_lns);
    }

    private Exhibitor(Parcel in) {
        final ClassLoader loader = getClass().getClassLoader();
        this.id = (Long) in.readValue(loader);
        this.evt_id = (Long) in.readValue(loader);
        this.highlighted = (Integer) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        this.icon = (String) in.readValue(loader);
        this.hall = (String) in.readValue(loader);
        this.stand = (String) in.readValue(loader);
        this.company = (String) in.readValue(loader);
        this.address = (String) in.readValue(loader);
        this.country = (String) in.readValue(loader);
        this.web = (String) in.readValue(loader);
        this.email = (String) in.readValue(loader);
        this.tel = (String) in.readValue(loader);
        this.fax = (String) in.readValue(loader);
        this.desc = (String) in.readValue(loader);
        this.docs = (String) in.readValue(loader);
        this.cname = (String) in.readValue(loader);
        this.cfunction = (String) in.readValue(loader);
        this.cemail = (String) in.readValue(loader);
        this.cphone = (String) in.readValue(loader);
        this.extra1 = (String) in.readValue(loader);
        this.extra2 = (String) in.readValue(loader);
        this.extra3 = (String) in.readValue(loader);
        this.link_schedule = (String) in.readValue(loader);
        this.link_speaker = (String) in.readValue(loader);
        this.extraValue = (String) in.readValue(loader);
        this.link_lns = (String) in.readValue(loader);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // Always returns a one-element array, even when getInfos yields "".
        return new String[]{getInfos()};
    }

    public String getInfos() {
        String infos = "";
        // Trace: hall "A" and stand "12" give "A - 12". Hall alone gives "A", stand alone gives
        // "12", and neither gives "". The separator appears only when both are non-empty.
        infos += (hall == null || hall.length() <= 0 ? "" : hall);
        infos += (hall == null || hall.length() <= 0 || stand == null || stand.length() <= 0 ? "" : " - ");
        infos += (stand == null || stand.length() <= 0 ? "" : stand);
        return infos;
    }

    public String getCompleteAddress() {
        String address = "";
        // Trace: address "1 Main St" and country "France" give "1 Main St\nFrance". The newline is
        // added only when both parts are non-empty.
        address += (this.address == null || this.address.length() <= 0 ? "" : this.address);
        address += (this.address == null || this.address.length() <= 0 || country == null || country.length() <= 0 ? "" : "\n");
        address += (country == null || country.length() <= 0 ? "" : country);
        return address;
    }

    @Override
    public String getAudioType() {
        // A fixed category key, identical for every exhibitor.
        return "exhibitors";
    }
}
