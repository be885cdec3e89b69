// Stand-in for Minecraft's BlockableEventLoop: a queue of work run on its owner's thread.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop<R extends Runnable> implements Executor {
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private Thread owner = Thread.currentThread();

    /**
     * Always queues, even on the owner thread; Minecraft's loop runs the task at once when called
     * from its own thread.
     */
    @Override
    public void execute(Runnable task) {
        synchronized (pending) {
            pending.add(task);
        }
    }

    public boolean isSameThread() {
        return Thread.currentThread() == owner;
    }

    /** Host side: the thread that runs this loop's work. */
    public void setOwnerThread(Thread owner) {
        this.owner = owner;
    }

    /** Host side: runs what was queued, in order. */
    public void runAllTasks() {
        while (true) {
            Runnable r;
            synchronized (pending) {
                r = pending.poll();
            }
            if (r == null) {
                return;
            }
            r.run();
        }
    }
}
