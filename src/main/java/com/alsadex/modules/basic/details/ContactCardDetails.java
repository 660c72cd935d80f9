/*
 * Builds an action that opens a contact entry filled from stored card values. The constructor only
 * copies its arguments; run passes them to IntentLauncher.createContactIntent and starts that
 * intent from the held context.
 */
package com.alsadex.modules.basic.details;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;

import com.alsadex.common.actions.Action;
import com.alsadex.util2.IntentLauncher;

import java.lang.ref.WeakReference;

/**
 * Opens the contacts app's new contact screen, filled with the given card. The values go to
 * IntentLauncher.createContactIntent in the same order; the photo is left out once reclaimed.
 */
public class ContactCardDetails implements Action {

    private final Context context;
    private final String name, company, email, secondaryEmail, phone, secondaryPhone, address, jobTitle, web, notes;
    /**
     * Held weakly so this action does not keep the bitmap alive. Once the bitmap has been
     * collected, get returns null and the contact is created without a photo.
     */
    private final WeakReference<Bitmap> photo;

    public ContactCardDetails(Context context, String name, String company, String email, String secondaryEmail,
                              String phone, String secondaryPhone, String address, String jobTitle, String web,
                              WeakReference<Bitmap> photo, String notes) {
        this.context = context;
        this.name = name;
        this.company = company;
        this.email = email;
        this.secondaryEmail = secondaryEmail;
        this.phone = phone;
        this.secondaryPhone = secondaryPhone;
        this.address = address;
        this.jobTitle = jobTitle;
        this.web = web;
        this.photo = photo;
        this.notes = notes;
    }

    @Override
    public void run() {
        // If no activity can take the intent, the exception is swallowed, so run does nothing
        // instead of crashing the caller.
        try {
            context.startActivity(IntentLauncher.createContactIntent(name, company, email, secondaryEmail, phone,
                    secondaryPhone, address, jobTitle, web, photo == null ? null : photo.get(), notes));
        } catch (ActivityNotFoundException e) {
            // no contacts app
        }
    }
}
