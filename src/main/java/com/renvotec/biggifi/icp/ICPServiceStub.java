/*
 * Keeps one link to the service at a fixed IP, using a TCP socket with data streams for framed
 * requests and replies, and a UDP socket for input events. connect() must succeed before any send
 * or receive, because it opens both sockets and resolves the address. getTcpMessage() reads a
 * command int and then, depending on the command, a length-prefixed payload through readPayload()
 * or a single int. sendMessage() and sendData() share the mBytes buffer and are synchronized so
 * that only one datagram is composed at a time.
 */
package com.renvotec.biggifi.icp;

import com.renvotec.biggifi.util.BiggiFiByte;
import com.renvotec.biggifi.util.BiggiFiUtil;
import com.renvotec.biggifi.util.Log;

import java.io.DataInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * @section class-description Description
 * Proxy class of service.
 * Used to connect to service, send/receive message, etc.
 */
class ICPServiceStub {
	private final String TAG = "ICPServiceStub";	
	
	private Socket mTcpSocket = null;
	private DatagramSocket mUdpSocket;
	private DataInputStream mDataIs;
	private DataOutputStream mDataOs;
	private InetAddress mAddress;
	private BiggiFiByte mBytes = new BiggiFiByte();		/**< Bytes array used for composing outgoing messages. */	
	/**
	 * Set only after both sockets, both streams and the address are ready, so a failed connect()
	 * leaves it false and a later call starts over.
	 */
	private boolean mIsConnected = false;
	private String mIP;
	
	public ICPServiceStub(String ip) {
		mIP = ip;
	}
	
	public boolean isConnected() {
		return mIsConnected;
	}
	
	/**
	 * @brief Connect to ICP service. 
	 * @return 0 on success or -1 on error.
	 */
	public int connect() {
		int ret = 0;

		if (mIsConnected == false) {
			Log.d(TAG, "connect to service:" + mIP);
			
			try {
				mTcpSocket = new Socket(mIP, ICPCmd.ICP_SERVICE_TCP_PORT);
				// A timeout of zero makes reads block without limit, so getTcpMessage() waits
				// until data arrives or the socket is closed.
				mTcpSocket.setSoTimeout(0);
				mDataOs = new DataOutputStream(mTcpSocket.getOutputStream());
				mDataIs = new DataInputStream(mTcpSocket.getInputStream());
				// Bound to an ephemeral local port; the service's datagrams reach this same
				// socket, which getUdpMessage() reads.
				mUdpSocket = new DatagramSocket();
				mAddress = InetAddress.getByName(mIP);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
			mIsConnected = true;
		}
		

		return ret;
	}
	
	/**
	 * @brief Disconnect from ICP service.
	 * @return 0 on success or -1 on error.
	 */
	public int disconnect() {
		int ret = 0;
		Log.d(TAG, "Disconnect from service");
		
		if (mIsConnected == true) {			
			try {
				// Closing the socket makes a read blocked in getTcpMessage() throw, so that method
				// returns null.
				mTcpSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}	
			mUdpSocket.close();
			mIsConnected = false;
		}		
		
		return ret;
	}
	
	/**
	 * @brief While in connected state, receiving ICP messages 
	 *     and return the message to caller. This is a blocked function. 
	 * @return ICPMessage if no error, null if error happened.
	 */
	public ICPMessage getTcpMessage() {				
			ICPMessage icpMsg = null;
			int cmd;
			
			try {
				// Each TCP frame starts with a big-endian int command, and what follows depends on
				// that command.
				cmd = this.mDataIs.readInt();				
				Log.d(TAG, "read cmd:" + cmd);
				switch (cmd) {
				case ICPCmd.CMD_CUSTOM:
				case ICPCmd.CMD_PLUGIN_SYNC_RSP:
				case ICPCmd.CMD_PLUGIN_INFO_RSP:
				case ICPCmd.CMD_BUILTIN_INFO_RSP:
					int len = this.mDataIs.readInt();				
					byte[] b = readPayload(len);
					// CMD_CUSTOM keeps its raw bytes; the three info and sync replies are decoded
					// as text with the platform default charset.
					if (cmd == ICPCmd.CMD_CUSTOM) {
						icpMsg = new ICPMessage(cmd, b);
					} else {
						icpMsg = new ICPMessage(cmd, new String(b));
					}									
					break;
				case ICPCmd.CMD_PLUGIN_NUMBER:
				case ICPCmd.CMD_BIGGIFIPLAY_STATE_RSP:
				case ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY:
				case ICPCmd.CMD_SLAVE_ID_RSP:					
					// These frames carry exactly one more 4-byte int, such as the slave ID.
					int val = this.mDataIs.readInt();
					icpMsg = new ICPMessage(cmd, val);
					break;					
				default:
					// Any command not listed is read as header-only, so a sender that added bytes
					// after it would shift every later frame.
					icpMsg = new ICPMessage(cmd);
					break;
				}
			} catch (IOException e1) {
				// Any read failure, including end of stream, yields null.
				e1.printStackTrace();
			}
			
			return icpMsg;		
	}
	
	private byte[] readPayload(int len) throws IOException {
		// A length of 0 skips the loop and returns an empty array.
		if (len < 0) {
			throw new IOException("Invalid payload length: " + len);
		}
		// Capping at 8192 avoids allocating a huge declared length up front; a length of 20000 is
		// read in chunks such as 8192, 8192 and 3616.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] buf = new byte[Math.min(len, 8192)];
		int remaining = len;
		while (remaining > 0) {
			// read() may return fewer bytes than asked, hence the loop; -1 means the stream ended
			// before len bytes arrived.
			int n = this.mDataIs.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * @brief While in connected state, receiving ICP messages 
	 *     and return the message to caller. This is a blocked function. 
	 * @return ICPMessage, or null if nothing could be received.
	 */
	public ICPMessage getUdpMessage() {
		ICPMessage ret = null;
		// A datagram longer than 128 bytes is cut to 128 by receive().
		byte[] b = new byte[128];
		DatagramPacket pack = new DatagramPacket(b, b.length);
		int len;
		
		try {
			mUdpSocket.receive(pack);
			len = pack.getLength();
			// A zero-length datagram yields null, just like a receive error.
			if (len > 0) {
				ret = ICPMessage.getMessage(b, len);				
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}  	
		
		return ret;
	}	
	
	/**
	 * @brief Send ICP messages to ICP service. 
	 * @return 0 on success or -1 if a send failed.
	 */
	public synchronized  int sendMessage(ICPMessage icpMsg) {
		int ret = 0;
		
		// Only the UDP cases use this buffer, which holds the 4-byte command followed by that
		// command's fields; TCP cases write straight to mDataOs.
		mBytes.empty();
		mBytes.append(BiggiFiUtil.intToByte(icpMsg.mCmd));
		
		try {					
			switch (icpMsg.mCmd) {
			case ICPCmd.CMD_GESTURE_UP:
			case ICPCmd.CMD_GESTURE_DOWN:
			case ICPCmd.CMD_GESTURE_LEFT:
			case ICPCmd.CMD_GESTURE_RIGHT:
			case ICPCmd.CMD_GESTURE_FLING:
			case ICPCmd.CMD_GESTURE_ENTER:
			case ICPCmd.CMD_GESTURE_PAGE_UP:
			case ICPCmd.CMD_GESTURE_PAGE_DOWN:
				ret = udpCmdWrite(mBytes);
				break;					
			case ICPCmd.CMD_GESTURE_SCROLL_UP:
			case ICPCmd.CMD_GESTURE_SCROLL_DOWN:
			case ICPCmd.CMD_GESTURE_ZOOM_IN:
			case ICPCmd.CMD_GESTURE_ZOOM_OUT:
				// Scroll and zoom datagrams are the command followed by one int value.
				mBytes.append(BiggiFiUtil.intToByte(icpMsg.mVal));
				ret = udpCmdWrite(mBytes);
				break;
			case ICPCmd.CMD_KEY_DOWN:
			case ICPCmd.CMD_KEY_UP:
			case ICPCmd.CMD_KEY_TYPED:
				// Key events go over TCP as two big-endian ints: the command and then the key
				// value.
				this.mDataOs.writeInt(icpMsg.mCmd);
				this.mDataOs.writeInt(icpMsg.mVal);
				break;
			case ICPCmd.CMD_ACCEL:
				mBytes.append(BiggiFiUtil.floatToByte(icpMsg.mAccel[0]));
				mBytes.append(BiggiFiUtil.floatToByte(icpMsg.mAccel[1]));
				mBytes.append(BiggiFiUtil.floatToByte(icpMsg.mAccel[2]));
				ret = udpCmdWrite(mBytes);
				break;
			case ICPCmd.CMD_TOUCH_DOWN:
			case ICPCmd.CMD_TOUCH_UP:
			case ICPCmd.CMD_TOUCH_MOVE:
				mBytes.append(BiggiFiUtil.floatToByte(icpMsg.xPos));
				mBytes.append(BiggiFiUtil.floatToByte(icpMsg.yPos));
				ret = udpCmdWrite(mBytes);
				break;
			case ICPCmd.CMD_CUSTOM:
				this.mDataOs.writeInt(icpMsg.mCmd);				
				// This length prefix matches how getTcpMessage() reads CMD_CUSTOM.
				this.mDataOs.writeInt(icpMsg.mByteVal.length);
				this.mDataOs.write(icpMsg.mByteVal);
				break;
			case ICPCmd.CMD_PLUGIN_SYNC_REQ:
			case ICPCmd.CMD_PLUGIN_INFO_REQ:
			case ICPCmd.CMD_BIGGIFIPLAY_STATE_REQ:
			case ICPCmd.CMD_SLAVE_ID_REQ:
			case ICPCmd.CMD_SLAVE_DISCONNECT:
			case ICPCmd.CMD_BUILTIN_INFO_REQ:
				this.mDataOs.writeInt(icpMsg.mCmd);				
												
				break;				
			default:
				// Unlisted commands send nothing and still return 0.
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only TCP write failures reach here; UDP failures come back through udpCmdWrite()'s
			// return value.
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Sends the bytes as one datagram with no command header.
	 */
	public synchronized int sendData(byte[] bs) {
		mBytes.empty();		
		mBytes.append(bs);		
		return udpCmdWrite(mBytes);
	}
	
	/**
	 * Needs connect() to have run first, since it sets mAddress and mUdpSocket; it sends
	 * bs.length() bytes to the service's UDP port.
	 */
	public int udpCmdWrite(BiggiFiByte bs) {
		int ret = 0;
		DatagramPacket pack;
		
		pack = new DatagramPacket(bs.getBytes(), bs.length(), mAddress, ICPCmd.ICP_SERVICE_UDP_PORT);
					
		try {
			mUdpSocket.send(pack);
		} catch (IOException e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
}
