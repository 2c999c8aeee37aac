/*
 * Gate for Runnables. After start, post buffers each task; at any other time, including after
 * flush, post runs the task at once on the calling thread. flush reopens the gate and runs the
 * buffered tasks in posting order.
 */
package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

public class DeferredTaskQueue
{
  private final List<Runnable> pending = new ArrayList();
  private boolean started;
  
  private void runPending()
  {
    ArrayList<Runnable> localArrayList;
    // The copy is taken and cleared under the lock, so a task that posts again cannot change the
    // list being iterated.
    synchronized (this.pending)
    {
      localArrayList = new ArrayList<Runnable>(this.pending);
      this.pending.clear();
    }
    // run outside the lock
    for (Runnable localRunnable : localArrayList) {
      localRunnable.run();
    }
  }
  
  public void flush()
  {
    this.started = false;
    runPending();
  }
  
  public void start()
  {
    if (this.started) {
      return;
    }
    this.started = true;
  }
  
  public void post(Runnable paramRunnable)
  {
    synchronized (this.pending)
    {
      if (this.started)
      {
        this.pending.add(paramRunnable);
        return;
      }
    }
    paramRunnable.run();
  }
}
