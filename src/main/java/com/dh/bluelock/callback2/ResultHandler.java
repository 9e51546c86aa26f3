/*
 * For any message, whatever its content, it passes BoardController.instance, not the stored
 * controller, together with the stored controller's results to access$10700.
 */
package com.dh.bluelock.callback2;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler
{
  final BoardController manager;

  ResultHandler(BoardController ble)
  {
    manager = ble;
  }

  @Override
  public final void handleMessage(Message message)
  {
      BoardController.access$10700(BoardController.instance, manager.results);
  }
}
