/*
 * Implements InputProcessor by sending each call as one UDP datagram to a fixed address and port.
 * Each datagram starts with this class's own code for the action, followed by an int argument for
 * scroll and fling, or by three floats for acceleration. Every method returns false.
 */
package com.renvotec.biggifi.input;

import com.renvotec.biggifi.util.BiggiFiByte;
import com.renvotec.biggifi.util.BiggiFiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class RemoteSender implements InputProcessor{
	private DatagramSocket mOutSocket;
	private InetAddress mOutAddress;
	private int mPort;
	
	/**
	 * Shared build buffer, emptied at the start of every call so each datagram holds only that
	 * call's data.
	 */
	private BiggiFiByte mMessages = new BiggiFiByte();
	
	
	/**
	 * Action codes written first in each datagram; they are defined here, not taken from ICPCmd.
	 */
	public static final int ACCEL = 0;
	public static final int SCROLL = 1;
	public static final int FLING = 2;
	public static final int ENTER = 3;
	public static final int UP = 4;
	public static final int DOWN = 5;
	public static final int LEFT = 6;
	public static final int RIGHT = 7;
	
	public RemoteSender(String ip,int port)
	{
		try {
			// The no-argument socket binds to any free local port; the target port is stored only
			// if resolving ip succeeds.
			mOutSocket = new DatagramSocket();
			mOutAddress = InetAddress.getByName(ip);
			mPort = port;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	public boolean enter() {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(ENTER));
		send(mMessages);
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(SCROLL)).append(BiggiFiUtil.intToByte(amount));
		send(mMessages);
		return false;
	}

	@Override
	public boolean fling(int dir) {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(FLING)).append(BiggiFiUtil.intToByte(dir));
		send(mMessages);
		return false;
	}

	@Override
	public boolean accel(float x, float y, float z) {
		mMessages.empty();
		// Order is the code, then x, y and z.
		mMessages.append(BiggiFiUtil.intToByte(ACCEL)).append(BiggiFiUtil.floatToByte(x))
												      .append(BiggiFiUtil.floatToByte(y))
												      .append(BiggiFiUtil.floatToByte(z));
		send(mMessages);
		return false;
	}

	@Override
	public boolean up() {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(UP));
		send(mMessages);
		return false;
	}

	@Override
	public boolean down() {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(DOWN));
		send(mMessages);
		return false;
	}

	@Override
	public boolean left() {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(LEFT));
		send(mMessages);
		return false;
	}

	@Override
	public boolean right() {
		mMessages.empty();
		mMessages.append(BiggiFiUtil.intToByte(RIGHT));
		send(mMessages);
		return false;
	}
	
	public void send(BiggiFiByte msg)
	{
		if (mOutAddress == null)	// the constructor could not resolve the host or open the socket
			return;
		DatagramPacket dp = new DatagramPacket(msg.getBytes(), msg.length(), mOutAddress, mPort);
		try {
			// A failed send is only printed; that action is lost and the caller still gets false.
			mOutSocket.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
