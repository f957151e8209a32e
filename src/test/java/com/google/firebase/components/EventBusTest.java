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
    public void eventsWaitForDrainThenArriveInOrderOnEachHandlersExecutor() {
        List<String> viaDefault = new ArrayList<>();
        List<String> viaOwn = new ArrayList<>();
        EventBus bus = new EventBus(task -> {
            viaDefault.add("default executor");
            task.run();
        });
        bus.subscribe(String.class, event -> viaDefault.add(event.getPayload()));
        bus.subscribe(String.class, task -> {
            viaOwn.add("own executor");
            task.run();
        }, event -> viaOwn.add(event.getPayload()));

        bus.publish(new Event<>(String.class, "1"));
        bus.publish(new Event<>(String.class, "2"));
        assertTrue(viaDefault.isEmpty() && viaOwn.isEmpty());

        bus.drainPendingEvents();
        assertEquals(asList("default executor", "1", "default executor", "2"), viaDefault);
        assertEquals(asList("own executor", "1", "own executor", "2"), viaOwn);

        bus.publish(new Event<>(String.class, "3"));
        assertEquals("3", viaOwn.get(viaOwn.size() - 1));
    }

    @Test
    public void deliversByExactTypeUntilUnsubscribed() {
        List<Object> got = new ArrayList<>();
        EventBus bus = new EventBus(Runnable::run);
        bus.drainPendingEvents();
        EventHandler<Object> handler = event -> got.add(event.getPayload());
        bus.subscribe(Object.class, handler);

        bus.publish(new Event<>(String.class, "a subtype"));
        bus.publish(new Event<>(Object.class, "exact"));
        bus.unsubscribe(Object.class, handler);
        bus.publish(new Event<>(Object.class, "after unsubscribe"));

        assertEquals(asList("exact"), got);
    }
}
