/*
 * Models a contact met at an event. It is built from stored fields or from a ZXing
 * AddressBookParsedResult, such as a scanned vCard, and passed between Android components as a
 * Parcelable. The scan constructor stamps the current event id and the current time, and it keeps
 * only the first email, phone and URL. writeToParcel and the private Parcel constructor rely on
 * the same field order, and the two must change together. Display helpers build a multi-line
 * summary, a joined full name and small iterables holding only the non-empty values.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.alsadex.Application;
import com.alsadex.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends EncounterBase {

    /**
     * Android requires this static CREATOR field to rebuild an Encounter from a Parcel, and it
     * delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {
        public Encounter createFromParcel(Parcel in) {
            return new Encounter(in);
        }

        public Encounter[] newArray(int size) {
            return new Encounter[size];
        }
    };

    public Encounter() {
    }

    public Encounter(Long id) {
        super(id);
    }

    public Encounter(Long id, Long evt_id, String firstname, String lastname, String phone, String mail, String address, String badge, String site, String function, String company, java.util.Date date, Boolean myCarte) {
        super(id, evt_id, firstname, lastname, phone, mail, address, badge, site, function, company, date, myCarte);
    }

    /**
     * Creates new instance from {@link com.google.zxing.client.result.AddressBookParsedResult}
     *
     * @param bookResult
     */
    public Encounter(AddressBookParsedResult bookResult) {
        this.setMyCarte(false);
        // The event id comes from the application singleton at scan time, so the contact is tied
        // to whichever event is current then.
        this.setEvt_id(Application.getInstance().getCurrentEventId());
        this.setDate(new Date());

        String[] addresses = bookResult.getAddresses();
        // All scanned addresses are kept and joined into one string with newlines, unlike email,
        // phone and URL, which keep only their first entry.
        if (!CollectionUtils.isEmpty(addresses)) {
            String addresss = CollectionUtils.join("\n", Arrays.asList(addresses));
            this.setAddress(addresss);
        }

        String[] names = bookResult.getNames();
        if (names != null) {
            // the second name is the last name, all others form the first name
            int pos = 1;
            String last = names.length > 1 ? names[pos] : null;
            StringBuilder firstN = new StringBuilder();
            // Starts at -1 so that the pre-increment yields 0 for the first name, which lets the
            // loop skip exactly the element at pos.
            int index = -1;
            for (String name : names) {
                if (++index != pos) {
                    firstN.append(name).append(' ');
                }
            }
            // The trim removes the trailing space that was appended after each kept name.
            String first = firstN.toString().trim();

            this.setFirstname(first);
            this.setLastname(last);
        }

        // Called even when the organization is absent, so company can end up null.
        this.setCompany(bookResult.getOrg());

        String[] emails = bookResult.getEmails();
        if (!CollectionUtils.isEmpty(emails)) {
            String email = emails[0];
            this.setMail(email);
        }

        String[] phones = bookResult.getPhoneNumbers();
        if (!CollectionUtils.isEmpty(phones)) {
            String phone = phones[0];
            this.setPhone(phone);
        }

        String[] websites = bookResult.getURLs();
        if (!CollectionUtils.isEmpty(websites)) {
            String website = websites[0];
            this.setSite(website);
        }

        // The note goes into badge and the title goes into function. Both may be null.
        this.setBadge(bookResult.getNote());
        this.setFunction(bookResult.getTitle());
    }

    /**
     * Function comes before company, and only null values are skipped, so an empty string still
     * shows up as an entry.
     */
    public String[] getDescriptions() {
        ArrayList<String> description = new ArrayList<>();
        if (function != null) {
            description.add(function);
        }
        if (company != null) {
            description.add(company);
        }
        return description.toArray(new String[description.size()]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the private constructor exactly. Date is written
        // before company here, not in constructor order, and writeValue is used so that nulls
        // survive the round trip.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(firstname);
        dest.writeValue(lastname);
        dest.writeValue(phone);
        dest.writeValue(mail);
        dest.writeValue(address);
        dest.writeValue(badge);
        dest.writeValue(site);
        dest.writeValue(function);
        dest.writeValue(date);
        dest.writeValue(company);
        dest.writeValue(myCarte);
    }

    private Encounter(Parcel in) {
        // The class's own loader is handed to readValue so that it can resolve the boxed and Date
        // values it reads back.
        final ClassLoader loader = getClass().getClassLoader();
        this.id = (Long) in.readValue(loader);
        this.evt_id = (Long) in.readValue(loader);
        this.firstname = (String) in.readValue(loader);
        this.lastname = (String) in.readValue(loader);
        this.phone = (String) in.readValue(loader);
        this.mail = (String) in.readValue(loader);
        this.address = (String) in.readValue(loader);
        this.badge = (String) in.readValue(loader);
        this.site = (String) in.readValue(loader);
        this.function = (String) in.readValue(loader);
        this.date = (Date) in.readValue(loader);
        this.company = (String) in.readValue(loader);
        this.myCarte = (Boolean) in.readValue(loader);
    }

    /**
     * Trace: firstname "Ann", lastname null and phone "123" give "Ann \n123\n". The name line gets
     * its newline only when some name text exists. Company and function are left out.
     */
    public String toString() {
        String text = "";

        text += (firstname == null ? "" : firstname + " ");
        text += (lastname == null ? "" : lastname);

        text += (text.length() > 0 ? "\n" : "");

        text += (phone == null || phone.length() <= 0 ? "" : phone + "\n");
        text += (mail == null || mail.length() <= 0 ? "" : mail + "\n");
        text += (site == null || site.length() <= 0 ? "" : site + "\n");
        text += (address == null || address.length() <= 0 ? "" : address + "\n");
        text += (badge == null || badge.length() <= 0 ? "" : badge + "\n");

        return text;
    }

    // returns name
    public String getName() {
        final StringBuilder name = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, and the space is added only when both parts
        // are present.
        if (!TextUtils.isEmpty(firstname)) {
            name.append(firstname);
        }
        if (!TextUtils.isEmpty(lastname)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastname);
        }
        return name.toString();
    }

    /**
     * Last name comes before first name, so the result holds zero, one or two entries.
     */
    public Iterable<String> getIterableNames() {
        List<String> names = new ArrayList<>();
        String last = getLastname();
        if (!TextUtils.isEmpty(last)) {
            names.add(last);
        }
        String first = getFirstname();
        if (!TextUtils.isEmpty(first)) {
            names.add(first);
        }
        return names;
    }

    /**
     * The address is a single string, so the result has at most one entry, which may itself
     * contain newlines from a scan.
     */
    public Iterable<String> getIterableAddresses() {
        List<String> addresses = new ArrayList<>();
        String address = this.address;
        if (!TextUtils.isEmpty(address)) {
            addresses.add(address);
        }
        return addresses;
    }

    public Iterable<String> getIterablePhones() {
        List<String> phones = new ArrayList<>();
        String phone = this.phone;
        if (!TextUtils.isEmpty(phone)) {
            phones.add(phone);
        }
        return phones;
    }

    public Iterable<String> getIterableEmails() {
        List<String> emails = new ArrayList<>();
        String email = this.mail;
        if (!TextUtils.isEmpty(email)) {
            emails.add(email);
        }
        return emails;
    }
}
