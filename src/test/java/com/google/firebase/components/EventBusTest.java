/*
 * Tests EventBus. Events published before drainPendingEvents are held and then delivered in order
 * on each handler's own executor, and delivery matches the event class exactly.
 */
package com.google.firebase.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {

    @Test
    public void eventsWaitForDrainThenArriveInOrderOnTheHandlersExecutor() {
        List<String> got = new ArrayList<>();
        // The default executor is never reached, since the only subscriber names its own executor.
        EventBus bus = new EventBus(task -> got.add("default executor"));
        bus.subscribe(String.class, task -> {
            got.add("own executor");
            task.run();
        }, event -> got.add(event.getPayload()));
        bus.publish(new Event<>(String.class, "1"));
        bus.publish(new Event<>(String.class, "2"));
        // Nothing arrives before the drain; both events are held.
        assertTrue(got.isEmpty());

        bus.drainPendingEvents();
        // After the drain, a publish is delivered at once through the handler's executor.
        bus.publish(new Event<>(String.class, "3"));
        assertEquals(asList("own executor", "1", "own executor", "2", "own executor", "3"), got);
    }

    @Test
    public void deliversByExactTypeUntilUnsubscribed() {
        List<Object> got = new ArrayList<>();
        EventBus bus = new EventBus(Runnable::run);
        // Drained first, so that each publish is delivered immediately.
        bus.drainPendingEvents();
        EventHandler<Object> handler = event -> got.add(event.getPayload());
        bus.subscribe(Object.class, handler);

        // A String event does not reach the Object subscriber, because matching is by exact class
        // and not by subtype.
        bus.publish(new Event<>(String.class, "a subtype"));
        bus.publish(new Event<>(Object.class, "exact"));
        bus.unsubscribe(Object.class, handler);
        bus.publish(new Event<>(Object.class, "after unsubscribe"));

        assertEquals(asList("exact"), got);
    }
}
