/*
 * Checks ErrorFactory's mapping from an HTTP status and error code to an exception. With 401, the
 * three codes map, with 500 only the spaced text maps, and the other pairs tried give null.
 */
package com.alsadex.errors;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorFactoryTest {

    @Test
    public void mapsServerErrorCodesToExceptions() {
        assertTrue(ErrorFactory.create(401, "invalid_credentials") instanceof InvalidCredentialsException);
        assertTrue(ErrorFactory.create(401, "email_not_confirmed") instanceof EmailNotConfirmedException);
        assertTrue(ErrorFactory.create(401, "unknown_event") instanceof UnknownEventException);
        assertTrue(ErrorFactory.create(500, "unknown event") instanceof UnknownEventException);
        assertNull(ErrorFactory.create(500, "unknown_event"));
        assertNull(ErrorFactory.create(404, "invalid_credentials"));
    }
}
