/*
 * Owns a single-threaded scheduled executor that serves as the game thread. execute queues tasks
 * in order, and start schedules a tick that calls afterRun on each registered session. Sessions
 * live in a concurrent map keyed by id, so lookups from other threads see them. transfer moves a
 * connection from one session to another.
 */
package core.threading;

import core.net.PlayerConnection;
import core.net.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Keeps the sessions by id and runs all game work on one thread: the packet handlers and,
 * every tick, each session's afterRun.
 */
public class SessionManager {
    private static Logger log = Logger.getLogger(SessionManager.class.getName());

    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * With scheduleWithFixedDelay, this is the pause between the end of one tick and the start of
     * the next.
     */
    private static final long TICK_MILLIS = 100;

    public void addSession(Session session) {
        sessions.put(session.id, session);
    }

    public void removeSession(Session session) {
        sessions.remove(session.id, session);
    }

    public Session getSession(int id) {
        return sessions.get(id);
    }

    public void transfer(PlayerConnection connection, int fromId, int toId) {
        transfer(connection, getSession(fromId), getSession(toId));
    }

    public void transfer(PlayerConnection connection, Session from, Session to) {
        log.debug("transfer " + connection + " from " + from + " to " + to);
        if (from != null) {
            from.remove(connection);
        }
        // to must not be null; when the target id is missing, this throws NullPointerException
        // after the connection has already been removed from its old session.
        to.add(connection);
    }

    /** an open connection of a logged-in user, in whatever session it is */
    public PlayerConnection getPlayer(int id) {
        for (Session session : sessions.values()) {
            PlayerConnection connection = session.get(id);
            // Session 0, where new connections wait, is skipped, and so are closed connections.
            if (session.id != 0 && connection != null && !connection.closed) {
                return connection;
            }
        }
        return null;
    }

    public Session getSessionByListener(PlayerConnection connection) {
        for (Session session : sessions.values()) {
            if (session.get(connection.connectionId) == connection) {
                return session;
            }
        }
        return null;
    }

    /** runs the task on the game thread, after the ones before it */
    public void execute(Runnable task) {
        executor.execute(() -> run(task));
    }

    private void run(Runnable task) {
        try {
            task.run();
        } catch (Throwable e) {
            // Catching every Throwable keeps a failing task or afterRun from stopping the tick;
            // otherwise the scheduled executor would suppress all later runs.
            log.error("task failed", e);
        }
    }

    private void tick() {
        // Iterating over a copy lets afterRun add or remove sessions during a tick.
        for (Session session : new ArrayList<>(sessions.values())) {
            run(session::afterRun);
        }
    }

    public void start() {
        executor.scheduleWithFixedDelay(this::tick, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        executor.shutdownNow();
    }

    public void setSessions(List<Session> sessions) {
        for (Session session : sessions) {
            addSession(session);
        }
    }
}
