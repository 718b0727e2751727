// Stand-in for Forge's net.minecraftforge.eventbus.EventBus, which cannot be had here.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IGenericEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final EnumMap<EventPriority, List<Listener>> listeners = new EnumMap<>(EventPriority.class);

    public EventBus() {
        for (EventPriority priority : EventPriority.values()) {
            listeners.put(priority, new CopyOnWriteArrayList<Listener>());
        }
    }

    /**
     * Forge's bus ignores a second register call with the same target, but this stub adds that
     * target's handlers again, so each of them then runs twice per post.
     */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method method : clazz.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments. Event handler methods must require a single argument of type Event.");
            }
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            method.setAccessible(true);
            Object owner = isClass ? null : target;
            Consumer<Event> call = event -> invoke(method, owner, event);
            add(subscribe.priority(), params[0], genericFilter(params[0], method.getGenericParameterTypes()[0]),
                    subscribe.receiveCanceled(), call);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> eventType = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (eventType == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        }
        if (IGenericEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Cannot register a generic event listener with addListener: " + eventType);
        }
        add(EventPriority.NORMAL, eventType, null, false, event -> consumer.accept((T) event));
    }

    @Override
    public boolean post(Event event) {
        // Forge also records the priority being walked on the event as its phase; this stub keeps
        // no phase.
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners.get(priority)) {
                if (listener.accepts(event)) {
                    listener.call.accept(event);
                }
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private void add(EventPriority priority, Class<?> type, Type filter, boolean receiveCanceled, Consumer<Event> call) {
        listeners.get(priority).add(new Listener(type, filter, receiveCanceled, call));
    }

    private static Type genericFilter(Class<?> eventType, Type declared) {
        if (!IGenericEvent.class.isAssignableFrom(eventType) || !(declared instanceof ParameterizedType)) {
            return null;
        }
        Type filter = ((ParameterizedType) declared).getActualTypeArguments()[0];
        if (filter instanceof ParameterizedType) {
            return ((ParameterizedType) filter).getRawType();
        }
        if (filter instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) filter;
            if (wildcard.getUpperBounds().length == 1 && wildcard.getUpperBounds()[0] == Object.class
                    && wildcard.getLowerBounds().length == 0) {
                return null;
            }
        }
        return filter;
    }

    private static void invoke(Method method, Object owner, Event event) {
        try {
            method.invoke(owner, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static final class Listener {
        private final Class<?> type;
        private final Type filter;
        private final boolean receiveCanceled;
        private final Consumer<Event> call;

        private Listener(Class<?> type, Type filter, boolean receiveCanceled, Consumer<Event> call) {
            this.type = type;
            this.filter = filter;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
        }

        private boolean accepts(Event event) {
            if (!type.isInstance(event)) {
                return false;
            }
            if (filter != null && ((IGenericEvent<?>) event).getGenericType() != filter) {
                return false;
            }
            return receiveCanceled || !event.isCancelable() || !event.isCanceled();
        }
    }
}
