/*
 * Counts down a turn's time limit in milliseconds and notifies the owning game when it runs out.
 * It does not schedule itself: something must call tick repeatedly, and each call subtracts the
 * wall-clock time since the previous tick from the remaining budget. start and both reset methods
 * arm the timer, and expand adds time. setListener must supply the game before any tick can
 * expire.
 */
package monopoly.game;

import org.apache.log4j.Logger;

public class TurnTimer
{
    private static Logger log = Logger.getLogger(Jail.class.getName());
    public static final long second = 1000;
    public static final long baseTurnTime = 15 * second;
    public static final long animationTimeOut = 10 *second;
    public static final long baseExpandTime = 10 * second;
    public long lastTime = 0;
    public long timerStartTime = 0;
    public long delay = 0;
    /**
     * Holds the milliseconds remaining; setDelay overwrites it and expand adds to it.
     */
    public long internalTimeCounter = 0;
    public boolean isStop = true;
    private Game game;

    public long getDelay()
    {
        return delay;
    }

    public void setDelay(long value)
    {
        delay = value;
        internalTimeCounter = value;
    }

    public void setListener(Game game)
    {
        this.game = game;
    }

    public long getEndTime()
    {
        // The projected end time is meaningful only while the timer is running, since stopped
        // ticks do not lower the counter.
        return System.currentTimeMillis() + internalTimeCounter;
    }

    public void tick()
    {
        if (isStop) return;
        long currentTime = System.currentTimeMillis();
        // With 15000 ms left, a tick 400 ms after the last one leaves 14600.
        long tick = System.currentTimeMillis() - lastTime;
        lastTime = currentTime;
        internalTimeCounter -= tick;
        if (internalTimeCounter <= 0)
        {
            // The timer is stopped before the callback, so a restart made inside onTurnTimerEnd is
            // not undone afterwards.
            stop();
            game.onTurnTimerEnd();
        }
    }
    public void reset(long newDelay)
    {
        start(newDelay);
    }

    public void reset()
    {
        // Restarts with the last delay that was set, not with the time remaining.
        start(delay);
    }

    public void start(long delay)
    {
        timerStartTime = System.currentTimeMillis();
        setDelay(delay);
        lastTime = timerStartTime;
        isStop = false;
    }

    public void stop()
    {
        isStop = true;
    }

    public void expand(long value)
    {
        internalTimeCounter += value;
    }
}
