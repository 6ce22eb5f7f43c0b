package net.midanex.sdk;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.EventBus;
import net.midanex.sdk.event.util.DeadEvent;
import net.midanex.sdk.event.util.ExceptionEvent;

import static net.midanex.sdk.RtccTestSupport.settle;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Event public void onText(String s) { got.add(s); }
        @Event public void onDead(DeadEvent<?> e) { got.add(e); }
        @Event public void onError(ExceptionEvent<?, ?> e) { got.add(e); }
        @Event public void onNumber(Integer i) { throw new IllegalStateException("bad number " + i); }
    }

    public static class TwoArguments {
        @Event public void on(String a, String b) { }
    }

    @Test
    public void deliversByExactClassAndReportsDeadAndFailingDeliveries() {
        EventBus bus = new EventBus(Looper.getMainLooper());
        Listener listener = new Listener();
        bus.register(listener);

        bus.post("hello");
        bus.post(2.5d);
        bus.post(7);
        settle();

        assertEquals("hello", listener.got.get(0));
        assertEquals(2.5d, ((DeadEvent<?>) listener.got.get(1)).event());
        ExceptionEvent<?, ?> error = (ExceptionEvent<?, ?>) listener.got.get(2);
        assertEquals(7, error.event());
        assertEquals("onNumber", error.method().getName());

        bus.unregister(listener);
        bus.post("gone");
        settle();
        assertEquals(3, listener.got.size());
    }

    @Test
    public void rejectsBadReceiversAndEvents() {
        EventBus bus = new EventBus(Looper.getMainLooper());
        try {
            bus.register(new TwoArguments());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            bus.post(null);
            fail();
        } catch (NullPointerException expected) {
        }
        assertTrue(bus.listeners().isEmpty());
    }
}
