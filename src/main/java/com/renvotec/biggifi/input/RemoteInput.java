/*
 * Turns the commands of one remote, given either as ICP messages or as raw datagram bytes, into
 * calls on its InputProcessor. Each decoded command becomes an Event wrapped in an EventTrigger
 * and scheduled with no delay on a one-thread scheduler, so processor callbacks run one at a time
 * off the caller's thread. Every processInputData call, even for an unhandled command, refreshes
 * mLastTimeReceiveData, which InputManager compares against its five-minute idle limit.
 */
package com.renvotec.biggifi.input;

import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.util.BiggiFiUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RemoteInput {
		public int mRemoteId = -1;
		/**
		 * Sender address string for datagram remotes; stays null for remotes built from ICP
		 * messages.
		 */
		public String mHostName;
		public long mLastTimeReceiveData = 0;
		
		private InputProcessor mProcessor = null;
		private ScheduledExecutorService mScheduler;
		
		RemoteInput(int id)
		{
			mRemoteId = id;
			// One worker thread per remote runs all of its triggers, including their retries.
			mScheduler = Executors.newScheduledThreadPool(1);
		}
		
		RemoteInput(String hostName,int id)
		{
			mHostName = hostName;
			mRemoteId = id;
			mScheduler = Executors.newScheduledThreadPool(1);
		}
		
		/**
		 * Handles only the five gestures and acceleration; any other command only refreshes the
		 * timestamp.
		 */
		public void processInputData(ICPMessage icpMsg){
			mLastTimeReceiveData = System.currentTimeMillis();
			switch(icpMsg.mCmd){
			case ICPCmd.CMD_GESTURE_UP:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_UP;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_DOWN:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_DOWN;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_LEFT:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_LEFT;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_RIGHT:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_RIGHT;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_ENTER:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_ENTER;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_ACCEL:
			{
				final AccelEvent event = new AccelEvent();
				event.eventType = ICPCmd.CMD_ACCEL;
				// Takes the message's array reference itself; the trigger reads its three entries
				// as x, y and z.
				event.accel=icpMsg.mAccel;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			default:
				break;
			}
		}
		
		public void processInputData(byte[] tmp){
			// Treats the whole array as the datagram.
			processInputData(tmp,tmp.length);
		}
		/**
		 * Fields sit at fixed offsets: the int argument in bytes 4-7, or the three accel floats in
		 * 4-7, 8-11 and 12-15.
		 */
		public void processInputData(byte[] tmp, int datalength)
		{
			mLastTimeReceiveData = System.currentTimeMillis();
			// first four bytes hold the command
			byte[] rsp = BiggiFiUtil.subBytes(tmp, 0, 3);
			int cmd = BiggiFiUtil.byteToInt(rsp);
			switch(cmd)
			{
			case ICPCmd.CMD_GESTURE_UP:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_UP;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_DOWN:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_DOWN;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_LEFT:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_LEFT;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_RIGHT:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_RIGHT;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_SCROLL_DOWN:
			case ICPCmd.CMD_KEY_DOWN:
			case ICPCmd.CMD_KEY_UP:
			case ICPCmd.CMD_KEY_TYPED:
			{
				// Scroll and the three key commands read an int from bytes 4-7 into dir and are
				// all queued as a down event, so the processor's down() runs.
				final GestureEvent event = new GestureEvent();
				byte[] tmpeve = BiggiFiUtil.subBytes(tmp, 4, 7);
				event.dir = BiggiFiUtil.byteToInt(tmpeve);
				event.eventType = ICPCmd.CMD_GESTURE_DOWN;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_GESTURE_FLING:
			{
				// Fling is queued as a left event, so the processor's left() runs.
				final GestureEvent event = new GestureEvent();	
				byte[] tmpeve = BiggiFiUtil.subBytes(tmp, 4, 7);
				event.dir = BiggiFiUtil.byteToInt(tmpeve);
				event.eventType = ICPCmd.CMD_GESTURE_LEFT;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			case ICPCmd.CMD_ACCEL:
			{
				final AccelEvent event = new AccelEvent();
				byte[] tmpev = BiggiFiUtil.subBytes(tmp, 4, 7);
				event.accel[0] = BiggiFiUtil.byteToFloat(tmpev);
				tmpev = BiggiFiUtil.subBytes(tmp, 8, 11);
				event.accel[1] = BiggiFiUtil.byteToFloat(tmpev);
				tmpev = BiggiFiUtil.subBytes(tmp, 12, 15);
				event.accel[2] = BiggiFiUtil.byteToFloat(tmpev);
				
				event.eventType = ICPCmd.CMD_ACCEL;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				
				break;
			}
			case ICPCmd.CMD_GESTURE_ENTER:
			{
				final Event event = new GestureEvent();	
				event.eventType = ICPCmd.CMD_GESTURE_ENTER;
				mScheduler.schedule(new EventTrigger(event), 0, TimeUnit.SECONDS);
				break;
			}
			default:
				break;
			}
		}
		
		
		class Event
		{
			int eventType;
			String host;
		}
		
		class GestureEvent extends Event
		{
			int dir;
		}
		
		class AccelEvent extends Event
		{
			float accel[]= new float[3];
		}
		
		
		/**
		 * Timestamped at creation, so every retry of one event shares the same one-second
		 * deadline.
		 */
		class EventTrigger implements Runnable {
			Event mEvent;
			long mTime = System.currentTimeMillis();
			
			public EventTrigger(Event event)
			{
				mEvent = event;
			}
			@Override
			public void run() {
				// Example: if a processor is set 250 ms after the trigger was created, it is found
				// after about 25 retries at 10 ms each. Once 1000 ms have passed with none set,
				// the event is dropped.
				if(mProcessor == null) {
					// a new remote's first input waits up to a second for its processor to be set
					if(System.currentTimeMillis() - mTime < 1000)
						mScheduler.schedule(this, 10, TimeUnit.MILLISECONDS);
					return;
				}
				// 0 up, 1 down, 2 left, 3 right, 7 enter, 40 accel
				switch(mEvent.eventType)
				{
				case ICPCmd.CMD_GESTURE_ENTER:
					mProcessor.enter();
					break;
				case ICPCmd.CMD_GESTURE_RIGHT:
					mProcessor.right();
					break;
				case ICPCmd.CMD_GESTURE_LEFT:
					mProcessor.left();
					break;
				case ICPCmd.CMD_GESTURE_DOWN:
					mProcessor.down();
					break;
				case ICPCmd.CMD_GESTURE_UP:
					mProcessor.up();
					break;
				case ICPCmd.CMD_ACCEL:
					// Both decoders build ACCEL events only as AccelEvent, so this cast holds.
					AccelEvent evt = (AccelEvent)mEvent;
					mProcessor.accel(evt.accel[0],evt.accel[1],evt.accel[2]);
					break;
				}
				
			}
			
		}

		public InputProcessor getProcessor()
		{
			return mProcessor;
		}
		
		/**
		 * Until this is set, queued events wait in their triggers for at most a second.
		 */
		public void setProcessor(InputProcessor processor)
		{
			mProcessor = processor;
		}


}
