/*
 * Checks how the text of a scanned code is routed for event 518. Each scan builds a new dispatcher
 * on the launched start screen. The test then reads the activities it asked to start, oldest
 * first, through next(). The second test goes through the scanner activity instead and hands it
 * the text as its result extra.
 */
package com.alsadex.modules.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.entities.Vote;
import com.alsadex.models.Encounter;
import com.alsadex.routing.QrDispatcher;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alsadex.services.Backend;

/**
 * Scanned codes on event 518: the routing rules of QrDispatcher, and the scanner screen handing a code to it.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    /**
     * The activity the dispatcher starts screens from; its shadow queues every intent started
     * through it.
     */
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The server must run before the launch so that the start screen downloads the event from
        // it.
        Backend.server();
        activity = StartScreen.launch();
        // Without this, next() would first return the intents the launch itself started, not those
        // of the scans.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Wraps the text as a QR result with no raw bytes and no result points, and returns what
     * dispatch reports: true for these tests' routed texts, false for plain text.
     */
    private boolean scan(String text) {
        return new QrDispatcher(activity, 518).dispatch(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /**
     * Pops the oldest started intent not read yet, or null when none is left, which is how the
     * test checks that nothing more was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routingRules() {
        // a module link of this event opens its screen
        assertTrue(scan("http://qr.example/?gevt=518&gemodule=speaker&gedata=1"));
        Intent speaker = next();
        assertEquals("key_dispatch_speaker", speaker.getAction());
        // The speaker id is gedata=1 read as a long; the default 0 would show up if the extra were
        // missing.
        assertEquals(1L, speaker.getLongExtra("key_speaker_id", 0));
        // One scan starts exactly one screen.
        assertNull(next());
        // a link of another event is opened in the browser
        assertTrue(scan("http://qr.example/?gevt=1&gemodule=speaker&gedata=1"));
        // gevt=1 differs from the dispatcher's event 518, so the link leaves the app.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // a vote asks for confirmation on the main screen
        assertTrue(scan("http://qr.example/?gevt=518&gemodule=confi&gedata=vote%7CBest%20poster%7CVOTE-P1"));
        Intent vote = next();
        assertEquals("key_action_vote", vote.getAction());
        // Once %7C and %20 are decoded, gedata reads "vote|Best poster|VOTE-P1", and the vote
        // keeps its last field as its QR code.
        assertEquals("VOTE-P1", ((Vote) vote.getSerializableExtra("key_vote")).getQrCode());
        // an encounter code and a MeCard are stored as encounters and shown
        String code = Base64.encodeToString("p=Ann&n=Lee&c=B7&e=ann@x.org".getBytes(), Base64.NO_WRAP);
        assertTrue(scan("http://qr.example/?v=" + code));
        // The intent carries only the stored encounter's id, so the row is loaded from the
        // session's DAO to check what was saved.
        Encounter fromCode = Application.getInstance().getCurrentSession().getEncounterDao()
                .load(next().getLongExtra("key_encounter_id", 0));
        assertEquals("Ann Lee B7 ann@x.org", fromCode.getName() + " " + fromCode.getBadge() + " " + fromCode.getMail());
        // A MeCard: fields separated by semicolons and closed by ";;".
        assertTrue(scan("MECARD:N:Saidi,Amina;TEL:+213555;EMAIL:a@x.org;;"));
        Intent mecard = next();
        assertEquals("key_dispatch_encounter", mecard.getAction());
        assertEquals("+213555", Application.getInstance().getCurrentSession().getEncounterDao()
                .load(mecard.getLongExtra("key_encounter_id", 0)).getPhone());
        // plain text is not routed
        assertFalse(scan("just some text"));
        // A false dispatch leaves no started intent behind.
        assertNull(next());
    }

    @Test
    public void scannerHandsCodeToDispatcher() {
        // The scanner activity reads SCAN_RESULT as the scanned text when it is created.
        Intent scan = new Intent(activity, QrCodeActivity.class).putExtra("SCAN_RESULT",
                "http://qr.example/?gevt=518&gemodule=speaker&gedata=2");
        // setup() runs create, start and resume, so the text is handled before get() returns.
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        // The scanner starts the speaker screen itself, so the intent is queued on the scanner's
        // shadow, not on the start screen's.
        assertEquals("key_dispatch_speaker", shadowOf(scanner).getNextStartedActivity().getAction());
        // The scanner closes once the code is handed on.
        assertTrue(scanner.isFinishing());
    }
}
