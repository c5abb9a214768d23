/*
 * Desktop entry point that starts the discovery responder on a daemon thread and then polls an
 * input manager every 100 ms for remote inputs. Each remote input that has no processor yet gets
 * one that logs the gesture or motion it receives and returns false for every event. Only inputs
 * with a null processor are touched, so each input is set up once no matter how many polls see it.
 * The loop never exits on its own.
 */
package com.renvotec.biggifi.invoke;

import com.renvotec.biggifi.input.InputManager;
import com.renvotec.biggifi.input.InputProcessor;
import com.renvotec.biggifi.input.RemoteInput;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Invoke {

  static private Logger logger = Logger.getLogger("Invoke");
  static private InputManager mInputMgr;

  public static void main(String[] args) throws Exception {
    // check if BiggiFiLand alive
    Thread nsdThread = new Thread(new BiggiFiLandAlive());
    // make sure the nsd thread is a daemon thread so that it could exit when
    // main thread is ended by system
    nsdThread.setDaemon(true);
    nsdThread.start();
    mInputMgr = new InputManager();
    while (true) {
      Thread.sleep(100);
      if (mInputMgr.getRemoteInputNum() > 0) {
        // The count is read again on each iteration, so inputs added during a pass are picked up
        // in that same pass.
        for (int i = 0; i < mInputMgr.getRemoteInputNum(); i++) {
          RemoteInput remoteInput = mInputMgr.getRemoteInput(i);
          // A null slot is skipped. An input that already has a processor keeps it.
          if (remoteInput != null && remoteInput.getProcessor() == null) {
            remoteInput.setProcessor(new InputProcessor() {

              @Override
              public boolean accel(float x, float y, float z) {
                logger.log(Level.INFO, "accel x:" + x + ", " + "y:" + y + ", " + "z:" + z);
                return false;
              }

              @Override
              public boolean enter() {
                logger.log(Level.INFO, "clicked");
                return false;
              }

              @Override
              public boolean down() {
                logger.log(Level.INFO, "down");
                return false;
              }

              @Override
              public boolean fling(int dist) {
                logger.log(Level.INFO, "fling");
                return false;
              }

              @Override
              public boolean left() {
                logger.log(Level.INFO, "left");
                return false;
              }

              @Override
              public boolean right() {
                logger.log(Level.INFO, "right");
                return false;
              }

              @Override
              public boolean scrolled(int amount) {
                logger.log(Level.INFO, "scrolled");
                return false;
              }

              @Override
              public boolean up() {
                logger.log(Level.INFO, "up");
                return false;
              }

            });
          }
        }
      }
    }
  }

}
