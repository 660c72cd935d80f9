/*
 * Binder that just holds a reference to the InitUpdateService it was created for.
 */
package com.alsadex.services;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final InitUpdateService service;

    public ServiceBinder(InitUpdateService service) {
        this.service = service;
    }
}
