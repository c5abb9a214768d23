/*
 * Serves one connected slave over a TCP socket. The constructor starts a daemon thread that reads
 * framed commands, tags each with this stub's id, and either answers it here or forwards it to the
 * service's hosts. sendMessage writes replies and other outbound messages to the same socket. Each
 * frame is a big-endian int command followed by a payload whose shape depends on the command. Any
 * read or write failure closes the socket and calls removeSlaveStub on the service with this stub.
 */
package com.renvotec.biggifi.icp.icpservice;

import com.renvotec.biggifi.app.BiggiFiState;
import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.plugin.beans.PluginInfo;
import com.renvotec.biggifi.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

class ICPSlaveStub {
	private final String TAG="ICPSlaveStub";
	Socket mSocket;
	int mId;
	DataOutputStream mDataOs=null;
	ICPService mService;
	
	String mIP=null;
	
	public ICPSlaveStub(ICPService service,Socket socket,int id,String ip){
		mService=service;
		mSocket=socket;
		mId=id;
		mIP=ip;
		
		try {
			// If the output stream cannot be obtained, mDataOs stays null and the reader thread is
			// still started below.
			mDataOs=new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Thread thread=new Thread(new SlaveTCPServiceRunnable(mSocket));
		// Daemon, so a readInt blocked on this connection does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	public int sendMessage(ICPMessage icpMsg){
		try{
			mDataOs.writeInt(icpMsg.mCmd);
			// Commands not listed below go out as the bare int command with no payload.
			switch(icpMsg.mCmd){
			// int payload
			case ICPCmd.CMD_PLUGIN_NUMBER:
			case ICPCmd.CMD_BIGGIFIPLAY_STATE_RSP:
			case ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY:
			case ICPCmd.CMD_SLAVE_ID_RSP:
				mDataOs.writeInt(icpMsg.mVal);
				break;
			// string payload, length-prefixed
			case ICPCmd.CMD_PLUGIN_SYNC_RSP:
			case ICPCmd.CMD_PLUGIN_INFO_RSP:
			case ICPCmd.CMD_BUILTIN_INFO_RSP:
				// The prefix counts bytes encoded with the platform default charset, not
				// characters, so the reader must read exactly that many bytes.
				byte[] str=icpMsg.mStrVal.getBytes();
				mDataOs.writeInt(str.length);
				mDataOs.write(str);
				break;
			// byte payload, length-prefixed
			case ICPCmd.CMD_CUSTOM:
				mDataOs.writeInt(icpMsg.mByteVal.length);
				mDataOs.write(icpMsg.mByteVal);
				break;
			default:
				break;
			}
		}catch(IOException ex){
			ex.printStackTrace();
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mService.removeSlaveStub(ICPSlaveStub.this);
		}
		// Returns 0 whether or not the write succeeded.
		return 0;
	}
	
	public void release(){
		try {
			if(mSocket!=null)
			mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class SlaveTCPServiceRunnable implements Runnable{
		DataInputStream mDataIs;
		Socket socket;
		
		SlaveTCPServiceRunnable(Socket sc){
			socket=sc;
			try {
				mDataIs=new DataInputStream(socket.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
				try {
					socket.close();
					mService.removeSlaveStub(ICPSlaveStub.this);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		@Override
		public void run() {
			boolean loop=true;
			while(loop){
				try{
					// readInt blocks until four bytes arrive and throws EOFException when the
					// slave closes the stream, which ends the loop.
					int cmd=mDataIs.readInt();
					ICPMessage icpMsg=new ICPMessage(cmd);
					// Tagged with this stub's id; the id request reply in processSlaveMessage
					// echoes it, and forwarded messages carry it on.
					icpMsg.mId=mId;
					Log.d(TAG,"Got cmd:"+icpMsg.mCmd);
					switch(icpMsg.mCmd){
					case ICPCmd.CMD_KEY_DOWN:
					case ICPCmd.CMD_KEY_UP:
					case ICPCmd.CMD_KEY_TYPED:
						icpMsg.mVal=mDataIs.readInt();
						break;
					case ICPCmd.CMD_CUSTOM:
						int len=mDataIs.readInt();
						byte[] buffer=readPayload(len);
						icpMsg.mByteVal=buffer;
						break;
					// stops reading and closes the connection
					case ICPCmd.CMD_SLAVE_DISCONNECT:
						loop=false;
						// continue skips processSlaveMessage; with loop false the while exits and
						// the cleanup after it runs.
						continue;
					// Any other command carries no payload here and is passed on as the command
					// alone.
					default:
						break;
					}
					processSlaveMessage(icpMsg);
				}catch(IOException ex){
					ex.printStackTrace();
					loop=false;
				}
			}
			// Reached on a disconnect command or on any read error.
			try {
				socket.close();
				mService.removeSlaveStub(ICPSlaveStub.this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Reads exactly len bytes in chunks of at most 8192, so a large claimed length grows the
		 * buffer only as data actually arrives. Example: len 20000 reads 8192, 8192 and then 3616
		 * bytes when each read fills its request. len 0 skips the loop and returns an empty array.
		 * A stream end before len bytes throws EOFException, which ends run.
		 */
		private byte[] readPayload(int len) throws IOException{
			if(len<0)
				throw new IOException("Invalid payload length: "+len);
			int chunkSize=Math.min(len,8192);
			ByteArrayOutputStream out=new ByteArrayOutputStream(chunkSize);
			byte[] chunk=new byte[chunkSize];
			int remaining=len;
			while(remaining>0){
				int n=mDataIs.read(chunk,0,Math.min(remaining,chunk.length));
				if(n<0)
					throw new EOFException();
				out.write(chunk,0,n);
				remaining-=n;
			}
			return out.toByteArray();
		}
		
	}

	/**
	 * Runs on the reader thread and answers each request through sendMessage on the same socket;
	 * any command not handled here is passed to mService.sendMessageToHosts.
	 */
	private void processSlaveMessage(ICPMessage icpMsg){
		switch(icpMsg.mCmd){
		// host state request
		case ICPCmd.CMD_BIGGIFIPLAY_STATE_REQ:
			int host_state=0;
			if(mService.mBpHostStub!=null)
				host_state=mService.mBpHostStub.mState;
			Log.d(TAG, "response host state:"+host_state);
			ICPMessage reply=new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_RSP,host_state);
			sendMessage(reply);
			break;
		// replies with the slave's own id
		case ICPCmd.CMD_SLAVE_ID_REQ:
			ICPMessage id_reply=new ICPMessage(ICPCmd.CMD_SLAVE_ID_RSP,icpMsg.mId);
			sendMessage(id_reply);
			break;
		// current plugin info
		case ICPCmd.CMD_PLUGIN_INFO_REQ:
			ICPMessage plugin_info_reply=new ICPMessage(ICPCmd.CMD_PLUGIN_INFO_RSP);
			// A reply is always sent: appName:pkgName while a plugin is hosted, "unknown" if its
			// info is null, and "nonehost" otherwise.
			if(mService.mBpHostStub!=null && mService.mBpHostStub.mState==BiggiFiState.BIGGIFI_STATE_HOST_PLUGIN){
				PluginInfo inf=mService.mBpHostStub.mCurPluginInfo;
				if(inf!=null)
					plugin_info_reply.mStrVal=inf.getAppName()+":"+inf.getPkgName();
				else
					plugin_info_reply.mStrVal="unknown";
			}else{
				Log.w(TAG, "biggif play was not in host mode, so can not response plugin info request comand");
				plugin_info_reply.mStrVal="nonehost";
			}
			sendMessage(plugin_info_reply);
			break;
		// plugin list: the count first, then one entry per plugin
		case ICPCmd.CMD_PLUGIN_SYNC_REQ:
			int plugin_num=mService.mPluginInfos.size();
			// One message object is reused: after the count goes out, its command is switched to
			// the sync response for each entry. Example: three plugins produce four writes, the
			// count 3 and then one appName:pkgName string each.
			ICPMessage plugin_list_reply=new ICPMessage(ICPCmd.CMD_PLUGIN_NUMBER,plugin_num);
			sendMessage(plugin_list_reply);
			for(int i=0;i<plugin_num;i++){
				PluginInfo pinfo=mService.mPluginInfos.get(i);
				plugin_list_reply.mCmd=ICPCmd.CMD_PLUGIN_SYNC_RSP;
				plugin_list_reply.mStrVal=pinfo.getAppName()+":"+pinfo.getPkgName();
				sendMessage(plugin_list_reply);
			}
			break;
		// current built-in plugin info
		case ICPCmd.CMD_BUILTIN_INFO_REQ:
			ICPMessage builtin_info_reply=new ICPMessage(ICPCmd.CMD_BUILTIN_INFO_RSP);
			// Same three outcomes as the plugin info reply, but tied to the built-in host state
			// and its name string.
			if(mService.mBpHostStub!=null && mService.mBpHostStub.mState==BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN){
				String builtinName=mService.mBpHostStub.mCurBuiltinInfo;
				if(builtinName!=null)
					builtin_info_reply.mStrVal=builtinName;
				else
					builtin_info_reply.mStrVal="unknown";
			}else{
				Log.w(TAG, "biggif play was not in host mode, so can not response plugin info request comand");
				builtin_info_reply.mStrVal="nonehost";
			}
			sendMessage(builtin_info_reply);
			break;
		default:
			mService.sendMessageToHosts(icpMsg);
			break;
		}
	}

}
