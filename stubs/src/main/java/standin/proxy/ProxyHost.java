// Shared part of the BungeeCord and Velocity host stand-ins: console line loop, output records, permissions and task timer.
package standin.proxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProxyHost {
    /** A plugin message sent to a backend server. */
    public record Sent(String server, String channel, byte[] data) {
    }

    protected final Path dir;
    private final List<String> consoleLog = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final List<Sent> sent = new CopyOnWriteArrayList<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "host-scheduler");
        t.setDaemon(true);
        return t;
    });

    protected ProxyHost(Path dir) {
        this.dir = dir.toAbsolutePath();
        System.setProperty("user.dir", this.dir.toString());
    }

    /** Loads and starts the plug-in. */
    protected abstract void boot() throws Exception;

    public abstract Object plugin();

    /** Runs a console command (without slash). */
    public abstract void console(String line);

    public abstract void join(String name);

    /** Types a line as the player: "/cmd args" runs a command, anything else is chat. */
    public abstract void chat(String name, String line);

    public abstract void quit(String name);

    /** Completions for a partly typed command line (without slash); name null means the console. */
    public abstract List<String> tabComplete(String name, String line);

    /** Disables the plug-in and stops the timer. */
    public void stop() {
        timer.shutdownNow();
    }

    public void op(String name) {
        ops.add(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /** Plain texts the player has received. */
    public List<String> received(String name) {
        return received.computeIfAbsent(name.toLowerCase(), k -> new CopyOnWriteArrayList<>());
    }

    public List<String> consoleMessages() {
        return consoleLog;
    }

    public List<Sent> pluginMessages() {
        return sent;
    }

    /** Runs every scheduled task that is still pending or repeating once, now, on the calling thread. */
    public void runTasks() {
        tasks.forEach(Task::run);
    }

    public void toPlayer(String name, String text) {
        received(name).add(text);
        System.out.println("[" + name + "] " + text);
    }

    public void toConsole(String text) {
        consoleLog.add(text);
        System.out.println(text);
    }

    public void toServer(String server, String channel, byte[] data) {
        sent.add(new Sent(server, channel, data));
        System.out.println("[server " + server + "] plugin message on " + channel + ": " + new String(data, StandardCharsets.UTF_8));
    }

    protected static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** An implementation of type whose calls go to handler; unhandled primitives give zero, identity is by reference. */
    @SuppressWarnings("unchecked")
    protected static <T> T fake(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getName().equals("hashCode") && a == null)
                return System.identityHashCode(p);
            if (m.getName().equals("equals") && a != null && a.length == 1)
                return p == a[0];
            Object r = handler.invoke(p, m, a);
            Class<?> t = m.getReturnType();
            return r != null || !t.isPrimitive() || t == void.class ? r : Array.get(Array.newInstance(t, 1), 0);
        });
    }

    protected Task schedule(Object owner, Runnable job, long delay, long period, TimeUnit unit) {
        Task task = new Task(owner, job, period > 0);
        tasks.add(task);
        task.future = period > 0 ? timer.scheduleAtFixedRate(task, delay, period, unit) : timer.schedule(task, delay, unit);
        return task;
    }

    protected List<Task> tasks() {
        return tasks;
    }

    protected class Task implements Runnable {
        public final Object owner;
        public final Runnable job;
        private final boolean repeat;
        private final AtomicBoolean done = new AtomicBoolean();
        private Future<?> future;

        Task(Object owner, Runnable job, boolean repeat) {
            this.owner = owner;
            this.job = job;
            this.repeat = repeat;
        }

        @Override
        public void run() {
            if (!repeat) {
                if (!done.compareAndSet(false, true))
                    return;
                tasks.remove(this);
            }
            try {
                job.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void cancel() {
            done.set(true);
            future.cancel(false);
            tasks.remove(this);
        }
    }

    /** Reads console lines from stdin until "stop" or end of input, then stops and exits. */
    protected static void run(ProxyHost host) throws Exception {
        try {
            host.boot();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            line = line.trim();
            String[] w = line.split(" ", 2);
            try {
                if (line.isEmpty())
                    continue;
                if (w.length == 2 && w[0].endsWith(":") && !w[0].contains("/"))
                    host.chat(w[0].substring(0, w[0].length() - 1), w[1]);
                else if (w.length == 2 && w[0].equals("join"))
                    host.join(w[1]);
                else if (w.length == 2 && w[0].equals("quit"))
                    host.quit(w[1]);
                else if (w.length == 2 && w[0].equals("op"))
                    host.op(w[1]);
                else
                    host.console(line.startsWith("/") ? line.substring(1) : line);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        host.stop();
        System.exit(0);
    }

    /** One line per log record, set before anything logs. */
    protected static void logFormat() {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
    }
}
