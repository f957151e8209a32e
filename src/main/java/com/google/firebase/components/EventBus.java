package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** Manages Event and their handler bindings. */
class EventBus implements Publisher, Subscriber {
  /** Current event-handler bindings, grouped by event type. */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribersByType = new HashMap<>();

  /** Holds all events that are queued up until the pending events are drained. */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  /**
   * Executor used by the two-argument subscribe overload when the caller gives none.
   */
  private final Executor defaultExecutor;

  EventBus(Executor defaultExecutor) {
    this.defaultExecutor = defaultExecutor;
  }

  /**
   * Publishes the given event to all subscribers.
   *
   * <p>While the pending events have not been drained yet, the event is added to the queue for
   * later processing.
   *
   * @param event the event to publish.
   */
  @Override
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      // A non-null queue means drainPendingEvents has not run yet, so events are buffered in
      // arrival order. After draining, the field stays null and every event is dispatched at once.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    // Dispatch runs outside the lock over the live entry set of a ConcurrentHashMap, so a
    // subscribe or unsubscribe during iteration cannot throw and may or may not be seen. Each
    // handler runs on its own executor.
    for (final Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
      entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
    }
  }

  /**
   * Returns subscribers for the given event type.
   *
   * @param event the event to get subscribers.
   * @return a set of subscribers for the given event type.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
    // Lookup is by the exact event type, so handlers registered for a supertype are not called.
    Map<EventHandler<Object>, Executor> subscribers = subscribersByType.get(event.getType());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    return subscribers.entrySet();
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    // Registering the same handler again keeps one entry and replaces its executor.
    if (!subscribersByType.containsKey(type)) {
      subscribersByType.put(type, new ConcurrentHashMap<>());
    }
    subscribersByType.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, defaultExecutor, handler);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!subscribersByType.containsKey(type)) {
      return;
    }

    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = subscribersByType.get(type);
    handlers.remove(handler);
    // Removing the empty per-type map lets publish take the empty-set path for this type.
    if (handlers.isEmpty()) {
      subscribersByType.remove(type);
    }
  }

  /** Enables the EventBus to immediately start posting events to handlers. */
  final void drainPendingEvents() {
    // The queue is swapped out under the lock and replayed outside it. A second call finds null
    // and does nothing. An event published during the replay goes straight to handlers and can run
    // before queued events that were not yet replayed.
    Queue<Event<?>> oldPendingEvents = null;
    synchronized (this) {
      if (pendingEvents != null) {
        oldPendingEvents = pendingEvents;
        pendingEvents = null;
      }
    }
    if (oldPendingEvents != null) {
      for (Event<?> event : oldPendingEvents) {
        publish(event);
      }
    }
  }
}
