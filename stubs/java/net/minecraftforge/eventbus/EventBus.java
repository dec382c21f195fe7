// Stand-in for Forge's EventBus: a list of listener methods called in registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Calls listeners in registration order with no priorities and stops at the first cancel, whereas
 * Forge still calls listeners that opted to receive cancelled events.
 */
public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, Class<?> eventType) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            // Methods of the wrong kind are skipped silently here, whereas Forge rejects them with
            // an error.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
            }
            method.setAccessible(true);
            listeners.add(new Listener(isClass ? null : target, method, params[0]));
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (!listener.eventType().isAssignableFrom(event.getClass())) {
                continue;
            }
            try {
                listener.method().invoke(listener.owner(), event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) {
                    throw r;
                }
                if (e.getCause() instanceof Error err) {
                    throw err;
                }
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (event.isCancelable() && event.isCanceled()) {
                break;
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** For the host: drops every listener, so a new run starts with an empty bus. */
    public void clear() {
        listeners.clear();
    }
}
