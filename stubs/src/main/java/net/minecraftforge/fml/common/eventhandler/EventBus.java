// Stand-in for Forge's EventBus: register finds the @SubscribeEvent methods of an object (or the
// static ones of a Class); post calls those whose parameter type the event is an instance of, by
// priority and then in registration order. A cancelled event reaches no further handler.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || statics != Modifier.isStatic(method.getModifiers())) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
            }
            method.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, method, params[0], subscribe.priority()));
        }
        // A stable sort keeps registration order within one priority.
        listeners.sort(Comparator.comparing(l -> l.priority));
    }

    /** Returns true when the event is cancelable and was cancelled. */
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Forge still calls handlers marked receiveCanceled; this stub stops at the first
            // cancel.
            if (event.isCanceled()) break;
            if (!listener.eventType.isInstance(event)) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static final class Listener {
        final Object owner;
        final Method method;
        final Class<?> eventType;
        final EventPriority priority;

        Listener(Object owner, Method method, Class<?> eventType, EventPriority priority) {
            this.owner = owner;
            this.method = method;
            this.eventType = eventType;
            this.priority = priority;
        }
    }
}
