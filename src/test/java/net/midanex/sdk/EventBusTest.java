/*
 * Tests the event bus on its own. Events go to `@Event` methods by the event's class. An event
 * with no receiver comes back wrapped in a `DeadEvent`, and a receiver that throws is reported as
 * an `ExceptionEvent`. After `unregister`, posts stop reaching the listener. Deliveries split
 * between a main and a background looper while several threads post at once. Malformed receivers
 * and null events are refused. Each test builds its own bus. Asynchronous deliveries are awaited
 * with `settle` or by polling before anything is checked.
 */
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

    /**
     * Records the order in which its receivers run into `got`. `onNumber` throws instead of
     * recording, so an `Integer` post can only show up in `got` as an `ExceptionEvent` received by
     * `onError`.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Event public void onText(String s) { got.add(s); }
        @Event public void onDead(DeadEvent<?> e) { got.add(e); }
        @Event public void onError(ExceptionEvent<?, ?> e) { got.add(e); }
        @Event public void onNumber(Integer i) { throw new IllegalStateException("bad number " + i); }
    }

    /**
     * A receiver method with two parameters, which `register` must refuse with
     * `IllegalArgumentException`.
     */
    public static class TwoArguments {
        @Event public void on(String a, String b) { }
    }

    @Test
    public void deliversByExactClassAndReportsDeadAndFailingDeliveries() {
        // Deliveries are queued on the main looper and run only when `settle` idles it, so the
        // three posts below are checked together afterwards.
        EventBus bus = new EventBus(Looper.getMainLooper());
        Listener listener = new Listener();
        bus.register(listener);

        bus.post("hello");
        // No receiver takes a `Double`, so the bus wraps it in a `DeadEvent`; the assertions below
        // expect it at index 1, after "hello".
        bus.post(2.5d);
        // `onNumber` throws, and the bus turns the failure into an `ExceptionEvent` carrying the
        // posted 7 and the receiver's `Method`, expected at index 2.
        bus.post(7);
        settle();

        assertEquals("hello", listener.got.get(0));
        assertEquals(2.5d, ((DeadEvent<?>) listener.got.get(1)).event());
        ExceptionEvent<?, ?> error = (ExceptionEvent<?, ?>) listener.got.get(2);
        assertEquals(7, error.event());
        assertEquals("onNumber", error.method().getName());

        // Once unregistered, the listener gets nothing for "gone", not even a `DeadEvent`, so
        // `got` stays at the three entries from above.
        bus.unregister(listener);
        bus.post("gone");
        settle();
        assertEquals(3, listener.got.size());
    }

    /**
     * Both receivers take `Long`: `onMain` on the default thread, `onBackground` on the background
     * looper. They share an `AtomicInteger` because they run on different threads.
     */
    public static class Counting {
        final java.util.concurrent.atomic.AtomicInteger got = new java.util.concurrent.atomic.AtomicInteger();

        @Event public void onMain(Long n) { got.incrementAndGet(); }
        @Event(thread = Event.Thread.BACKGROUND) public void onBackground(Long n) { got.incrementAndGet(); }
    }

    @Test
    public void deliversEveryEventWhileOtherThreadsRecycleWrappers() throws Exception {
        android.os.HandlerThread ui = new android.os.HandlerThread("ui"), bg = new android.os.HandlerThread("bg");
        ui.start();
        bg.start();
        // Each `HandlerThread` is started before its looper is handed to the bus; the second
        // looper serves `BACKGROUND` receivers.
        EventBus bus = new EventBus(ui.getLooper(), bg.getLooper());
        Counting listener = new Counting();
        bus.register(listener);
        Thread[] posters = new Thread[3];
        for (int t = 0; t < posters.length; t++) {
            // Three posters each post 100000 `Long`s: 300000 posts times two receivers gives the
            // 600000 increments expected below.
            posters[t] = new Thread(() -> { for (long i = 0; i < 100000; i++) bus.post(i); });
            posters[t].start();
        }
        for (Thread poster : posters) poster.join();
        // Posting has finished but deliveries may still be queued, so poll every 20 ms for at most
        // 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (listener.got.get() < 600000 && System.currentTimeMillis() < end) Thread.sleep(20);
        // The loopers are quit before the assertion so the handler threads end whether or not it
        // passes.
        ui.quit();
        bg.quit();
        assertEquals("each post reaches both receivers", 600000, listener.got.get());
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
        // Neither failed call may leave anything registered: the rejected receiver is not
        // half-added.
        assertTrue(bus.listeners().isEmpty());
    }
}
