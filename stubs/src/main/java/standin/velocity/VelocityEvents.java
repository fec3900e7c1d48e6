// Stand-in for Velocity's event manager: @Subscribe methods and registered handlers, called in priority order.
package standin.velocity;

import com.velocitypowered.api.event.EventHandler;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

public class VelocityEvents implements EventManager {
    private record Handler(Class<?> type, int priority, EventHandler<Object> call) {
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object plugin, Object listener) {
        for (Method m : listener.getClass().getMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && m.getParameterCount() == 1)
                handlers.add(new Handler(m.getParameterTypes()[0], s.priority(), e -> {
                    try {
                        m.invoke(listener, e);
                    } catch (InvocationTargetException ex) {
                        throw new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> void register(Object plugin, Class<E> eventClass, EventHandler<E> handler) {
        handlers.add(new Handler(eventClass, 0, (EventHandler<Object>) handler));
    }

    /**
     * Handlers run one after another on the calling thread, so the returned future is already
     * complete; real Velocity runs handlers on its own executor and completes the future later.
     */
    @Override
    public <E> CompletableFuture<E> fire(E event) {
        handlers.stream().filter(h -> h.type().isInstance(event))
                .sorted(Comparator.comparingInt(h -> -h.priority()))
                .forEach(h -> {
                    try {
                        h.call().execute(event);
                    } catch (RuntimeException e) {
                        System.err.println("Couldn't pass " + event.getClass().getSimpleName() + " to a handler");
                        e.printStackTrace();
                    }
                });
        return CompletableFuture.completedFuture(event);
    }
}
