package com.renvotec.biggifi.icp.icpservice;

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
			mDataOs=new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Thread thread=new Thread(new SlaveTCPServiceRunnable(mSocket));
		thread.setDaemon(true);
		thread.start();
	}

	public int sendMessage(ICPMessage icpMsg){
		try{
			mDataOs.writeInt(icpMsg.mCmd);
			switch(icpMsg.mCmd){
			// int payload
			case 112:
			case 121:
			case 122:
			case 131:
				mDataOs.writeInt(icpMsg.mVal);
				break;
			// string payload, length-prefixed
			case 111:
			case 115:
			case 215:
				byte[] str=icpMsg.mStrVal.getBytes();
				mDataOs.writeInt(str.length);
				mDataOs.write(str);
				break;
			// byte payload, length-prefixed
			case 100:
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
					int cmd=mDataIs.readInt();
					ICPMessage icpMsg=new ICPMessage(cmd);
					icpMsg.mId=mId;
					Log.d(TAG,"Got cmd:"+icpMsg.mCmd);
					switch(icpMsg.mCmd){
					case 20:
					case 21:
					case 22:
						icpMsg.mVal=mDataIs.readInt();
						break;
					case 100:
						int len=mDataIs.readInt();
						byte[] buffer=readPayload(len);
						icpMsg.mByteVal=buffer;
						break;
					// stops reading and closes the connection
					case 141:
						loop=false;
						continue;
					default:
						break;
					}
					processSlaveMessage(icpMsg);
				}catch(IOException ex){
					ex.printStackTrace();
					loop=false;
				}
			}
			try {
				socket.close();
				mService.removeSlaveStub(ICPSlaveStub.this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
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

	private void processSlaveMessage(ICPMessage icpMsg){
		switch(icpMsg.mCmd){
		// host state request
		case 120:
			int host_state=0;
			if(mService.mBpHostStub!=null)
				host_state=mService.mBpHostStub.mState;
			Log.d(TAG, "response host state:"+host_state);
			ICPMessage reply=new ICPMessage(121,host_state);
			sendMessage(reply);
			break;
		// replies with the slave's own id
		case 132:
			ICPMessage id_reply=new ICPMessage(131,icpMsg.mId);
			sendMessage(id_reply);
			break;
		// current plugin info
		case 114:
			ICPMessage plugin_info_reply=new ICPMessage(115);
			if(mService.mBpHostStub!=null && mService.mBpHostStub.mState==4){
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
		case 110:
			int plugin_num=mService.mPluginInfos.size();
			ICPMessage plugin_list_reply=new ICPMessage(112,plugin_num);
			sendMessage(plugin_list_reply);
			for(int i=0;i<plugin_num;i++){
				PluginInfo pinfo=mService.mPluginInfos.get(i);
				plugin_list_reply.mCmd=111;
				plugin_list_reply.mStrVal=pinfo.getAppName()+":"+pinfo.getPkgName();
				sendMessage(plugin_list_reply);
			}
			break;
		// current built-in plugin info
		case 214:
			ICPMessage builtin_info_reply=new ICPMessage(215);
			if(mService.mBpHostStub!=null && mService.mBpHostStub.mState==7){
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
