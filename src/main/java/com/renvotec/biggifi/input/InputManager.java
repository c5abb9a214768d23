/*
 * Tracks remote controllers and routes their input to RemoteInput objects. Built with a port, it
 * listens for UDP datagrams on a daemon thread and keys each remote by sender address. Built with
 * an ICP host, it receives messages as a listener and keys remotes by the id carried in each
 * message. Both paths create a RemoteInput on first contact, and after handling each input they
 * drop remotes silent for over five minutes.
 */
package com.renvotec.biggifi.input;

import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;

public class InputManager implements Runnable, ICPHost.ICPMessageListener{
	private DatagramSocket mSocket;
	private ICPHost mHost;
	private ArrayList<RemoteInput> mInputs = new ArrayList<RemoteInput>();
	private Thread mThread = null;
	private IDAllocator mIdAllocator;
	
	public static final int DEFAULT_PORT = 19871;
	
	public static final int REMOTE_PLAYER_ONE = 0;
	public static final int REMOTE_PLAYER_TWO = 1;
	public static final int REMOTE_PLAYER_THREE = 2;
	public static final int REMOTE_PLAYER_FOUR = 3;
	
	public InputManager(int port)
	{
		try {
			mIdAllocator = new IDAllocator();
			// If binding fails, mSocket stays null and no thread is started, which dispose checks.
			mSocket = new DatagramSocket(port);
			mThread = new Thread(this);
			mThread.setDaemon(true);
			mThread.start();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
	}
	
	public InputManager(ICPHost host)
	{
		// No socket, thread or allocator is made here; ids come from the ICP messages themselves.
		mHost = host;
		
		mHost.registerMessageListener(this);
	}
	
	public InputManager(){
		this(DEFAULT_PORT);
	}
	
	@Override
	public void run() {
		// Datagrams longer than 128 bytes are cut to the buffer size, and pack.getLength gives the
		// part actually received.
		byte[] tmp = new byte[128];
		DatagramPacket pack = new DatagramPacket(tmp, tmp.length);
		for(;;)
		{
			try {
				mSocket.receive(pack);
				// Only the address string, not the port, identifies a remote, so two senders on
				// one host share a RemoteInput.
				String hostName = pack.getAddress().toString();
				int i;
				for(i = 0; i < mInputs.size(); i++)
				{
					RemoteInput input = mInputs.get(i);
					if(hostName.equals(input.mHostName))
					{
						input.processInputData(tmp,pack.getLength());
						break;
					}
				}
				// No match found: the new remote takes the lowest free id, or -1 once four ids are
				// in use.
				if(i == mInputs.size())
				{
					RemoteInput input = new RemoteInput(hostName, mIdAllocator.getId());
					mInputs.add(input);
					input.processInputData(tmp,pack.getLength());
				}
				
				long curTime = System.currentTimeMillis();
				
				// drop inputs idle for more than five minutes
				for(i = 0; i < mInputs.size(); i++)
				{
					RemoteInput input = mInputs.get(i);
					// Pruning runs only when a datagram arrives, so an idle remote stays listed
					// until the next one. The i-- keeps the index on the element that slid into
					// the removed slot.
					if(curTime - input.mLastTimeReceiveData > 5 * 60 *1000)
					{
						mIdAllocator.freeId(input.mRemoteId);
						mInputs.remove(i);
						i--;
					}
				}
				
			} catch (IOException e) {
				// Closing the socket in dispose makes receive throw, which ends this loop and the
				// thread.
				e.printStackTrace();
				break;
			}
		}
		
	}


	/**
	 * Looks up by remote id, not by list position; returns null if no remote holds that id.
	 */
	public RemoteInput getRemoteInput(int index)
	{
		RemoteInput input = null;
		for(int i = 0; i < mInputs.size(); i++)
		{
			input = mInputs.get(i);
			if(index == input.mRemoteId)
			{
				return input;
			}
		}
		
		return null;
	}
	
	public int getRemoteInputNum()
	{
		return mInputs.size();
	}
	
	public void dispose()
	{
		if(mSocket == null)	// built on an ICP host, or the port could not be opened
			return;
		mSocket.close();
		mThread.interrupt();
	}

	@Override
	public void messageReceived(ICPMessage msg) {
		int i;
		if(msg.mId < 0)	// the service's own messages (130, 142...) come from no remote
			return;
		for(i = 0; i < mInputs.size(); i++)
		{
			RemoteInput input = mInputs.get(i);
			if(msg.mId == input.mRemoteId)
			{
				input.processInputData(msg);
				break;
			}
		}
		if(i == mInputs.size())
		{
			RemoteInput input = new RemoteInput(msg.mId);
			mInputs.add(input);
			input.processInputData(msg);
		}
		
		long curTime = System.currentTimeMillis();
		
		// drop inputs idle for more than five minutes
		for(i = 0; i < mInputs.size(); i++)
		{
			RemoteInput input = mInputs.get(i);
			if(curTime - input.mLastTimeReceiveData > 5 * 60 *1000)
			{
				// The allocator is null when built on an ICP host, where ids are not allocated
				// here.
				if(mIdAllocator != null)
					mIdAllocator.freeId(input.mRemoteId);
				mInputs.remove(i);
				i--;
			}
		}
	}

}
