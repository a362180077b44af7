// Stand-in for Forge's event bus (Forge is served by no registry here): listeners by event class, typetools for lambdas.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}
    private final List<Listener> listeners = new ArrayList<>();

    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try { m.invoke(receiver, e); }
                catch (InvocationTargetException ex) { throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause()); }
                catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Cannot resolve the event type of " + listener);
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override public boolean post(Event event) {
        // Listeners run in registration order with no priorities, unlike Forge's EventPriority
        // ordering.
        for (Listener l : new ArrayList<>(listeners)) if (l.type().isInstance(event)) l.call().accept(event);
        // Always false here, whereas Forge returns whether a cancellable event was cancelled.
        return false;
    }

    public void clear() { listeners.clear(); }
}
