package com.alsadex.libs.eventbus.de.greenrobot.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    public static class Subscriber {
        final List<String> received = new ArrayList<String>();

        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void shortNamesRegisterPostAndUnregister() {
        assertSame(EventBus.getDefault(), EventBus.a());
        Subscriber subscriber = new Subscriber();

        EventBus.a().a(subscriber);
        EventBus.a().c("first");
        EventBus.getDefault().post("second");
        EventBus.a().b(subscriber);
        EventBus.a().c("after unregister");

        assertEquals("[first, second]", subscriber.received.toString());
    }
}
