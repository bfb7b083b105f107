/*
 * Wraps a Runnable and a public delay value a. run executes the task only while the reference is
 * set and clears it after the task completes. Any Throwable is caught and printed unless it is a
 * NoClassDefFoundError.
 */
package com.scwang.smartrefresh.layout.d;

/**
 * 包装一个只执行一次的任务
 */
public class a_2 implements Runnable {
    private Runnable b = null;
    public long a;
    public a_2(Runnable task,long delayMillis){
        this.b=task;
        this.a=delayMillis;
    }
    @Override
    public void run() {
        try {
            if (b != null) {
                b.run();
                // Clearing happens only after a normal return, so a task that throws stays set and
                // runs again on the next call.
                b = null;
            }
        } catch (Throwable e) {
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }
}
