/*
 * When run, it calls enable on whatever the given BoardController's enabler field holds at that
 * moment.
 */
package com.dh.bluelock.callback2;

final class EnableRunnable
  implements Runnable
{
  final BoardController manager;

  EnableRunnable(BoardController ble)
  {
    manager = ble;
  }

  @Override
  public final void run()
  {
    manager.enabler.enable();
  }
}
