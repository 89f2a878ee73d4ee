// Stand-in for Forge's event bus (host program, not rebuilt): reflective @SubscribeEvent dispatch.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Dispatches by reflection in registration order, with no priorities, cancellation or generic
 * filters; post always returns false, where Forge returns whether the event was cancelled.
 */
public class EventBus implements IEventBus {
    private record Listener(Object target, Method method, Class<?> type) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();

    public EventBus() {}

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> c = isClass ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass)
                throw new IllegalArgumentException(m + ": static listeners register with a Class, instance ones with an object");
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0]))
                throw new IllegalArgumentException(m + " must take exactly one Event parameter");
            m.setAccessible(true);
            listeners.add(new Listener(isClass ? null : target, m, p[0]));
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }
}
