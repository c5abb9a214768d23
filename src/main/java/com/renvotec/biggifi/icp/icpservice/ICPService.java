/*
 * Android bound service that links local client apps, called hosts, with remote devices, called
 * slaves. Clients bind and talk through an Messenger whose handler registers them as ICPHostStub
 * objects, with at most one play host kept in mBpHostStub, and routes their commands. onCreate
 * starts three daemon threads: one answers "SCN" scan datagrams with the play host's name, one
 * receives slave input datagrams and fans them out to every host stub, and one accepts slave TCP
 * connections as ICPSlaveStub objects. Slaves are identified by IP address through mSlaveIdMap,
 * and an id is allocated on first contact over either channel and freed when the last stub for
 * that address is removed.
 */
package com.renvotec.biggifi.icp.icpservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvotec.biggifi.app.BiggiFiState;
import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.input.IDAllocator;
import com.renvotec.biggifi.plugin.beans.PluginInfo;
import com.renvotec.biggifi.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ICPService extends Service {
    private static final String TAG = "ICPService";
    public static final String ICP_SERVICE_ACTION = "com.renvotec.biggifi.icp.ICP_SERVICE";
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_SET_VALUE = 3;
    public static final int MSG_ICP_CMD = 4;

    /**
     * Only MSG_SET_VALUE reads this list, echoing the value to each entry.
     */
    ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    List<ICPHostStub> mHostStubs = new CopyOnWriteArrayList<ICPHostStub>();	// the UDP and slave threads read it while the handler changes it
    /**
     * The single play host; it is kept out of mHostStubs, so every fan-out method sends to it
     * separately.
     */
    ICPHostStub mBpHostStub = null;
    /**
     * Copy-on-write because the TCP thread adds stubs while the handler thread and others iterate
     * to send.
     */
    List<ICPSlaveStub> mSlaveStubs = new CopyOnWriteArrayList<ICPSlaveStub>();
    IDAllocator mIdAllocator = new IDAllocator();
    /**
     * IP address to slave id; the UDP and TCP threads both lock it, so one address gets the same
     * id on both channels.
     */
    HashMap<String, Integer> mSlaveIdMap = new HashMap<String, Integer>();
    ServerSocket mTcpSocket = null;
    DatagramSocket mUdpSocket = null;
    DatagramSocket mAliveSocket = null;
    /**
     * Rebuilt by the play host's CMD_PLUGIN_UPDATE and CMD_PLUGIN_SYNC_RSP commands.
     */
    List<PluginInfo> mPluginInfos = new ArrayList<PluginInfo>();

    int mValue = 0;

    /**
     * Its handler runs on the thread that creates the service, so every client request is handled
     * in order on that thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        Thread hostAliveThread, tcpServiceThread, udpServiceThread;

        hostAliveThread     = new HostAliveRunnable();
        hostAliveThread.setDaemon(true);
        hostAliveThread.start();

        tcpServiceThread   = new TCPServiceRunnable();
        tcpServiceThread.setDaemon(true);
        tcpServiceThread.start();

        udpServiceThread   = new SlaveUDPServiceRunnable();
        udpServiceThread.setDaemon(true);
        udpServiceThread.start();
    }

    /**
     * Answers network discovery: a datagram whose text is exactly "SCN" is answered with the host
     * name, but only while a play host is registered and in a host state.
     */
    private class HostAliveRunnable extends Thread {
        @Override
        public void run() {
            try {
                mAliveSocket = new DatagramSocket(ICPCmd.ICP_SERVICE_ALIVE_PORT);
                byte[] buffer = new byte[128];
                // Declared outside the loop, so once a name arrives from the play host it stays in
                // use even if a later play host has none.
                String hostName = "BiggiFi Host:default";
                DatagramPacket pack = new DatagramPacket(buffer, buffer.length);
                DatagramPacket pack2 = null;
                while (true) {
                    mAliveSocket.receive(pack);
                    String msg = new String(buffer, 0, pack.getLength());
                    if (msg.equals("SCN")) {
                        if (mBpHostStub != null) {
                            if (mBpHostStub.mBiggiFiName != null) {
                                hostName = mBpHostStub.mBiggiFiName;
                            }
                            Log.d(TAG, "Host name:" + hostName);

                            // answer the scan only while the play host is in state 1, 7 or 4
                            if ((mBpHostStub.mState == BiggiFiState.BIGGIFI_STATE_HOST)
                                || (mBpHostStub.mState == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN)
                                || (mBpHostStub.mState == BiggiFiState.BIGGIFI_STATE_HOST_PLUGIN)) {
                                byte[] nameBytes = hostName.getBytes();
                                // The reply goes back to the scanner's own address and port taken
                                // from the received packet.
                                pack2 = new DatagramPacket(nameBytes, nameBytes.length, pack.getAddress(), pack.getPort());
                                mAliveSocket.send(pack2);
                            }
                        }
                    }
                }

            } catch (SocketException e) {
                // Closing the socket in onDestroy makes the blocked receive throw, which ends this
                // thread here.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives slave input datagrams of up to 128 bytes; longer ones are cut to the buffer size by
     * DatagramSocket.
     */
    private class SlaveUDPServiceRunnable extends Thread {
        boolean loop = false;

        @Override
        public void run() {
            try {
                byte[] buffer = new byte[128];
                mUdpSocket = new DatagramSocket(ICPCmd.ICP_SERVICE_UDP_PORT);
                DatagramPacket pack;
                loop = true;
                int slaveId = 0;
                String slaveIp = "";
                while (loop) {
                    // Each packet reuses the same buffer, and the next receive starts only after
                    // sendDataToHosts returns, so the data is parsed before it can be overwritten.
                    pack = new DatagramPacket(buffer, buffer.length);
                    mUdpSocket.receive(pack);
                    slaveIp = pack.getAddress().getHostAddress();

                    // process the slave ID
                    synchronized (mSlaveIdMap) {
                        // The first datagram from a new address allocates an id, and any TCP
                        // connection from the same address later reuses it.
                        if (mSlaveIdMap.get(slaveIp) == null) {
                            mSlaveIdMap.put(slaveIp, mIdAllocator.getId());
                        }
                        slaveId = mSlaveIdMap.get(slaveIp);
                    }

                    // Passes the received length, not the buffer size, so sendData only parses
                    // what actually arrived.
                    sendDataToHosts(slaveId, pack.getData(), pack.getLength());
                }
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            loop = false;
        }
    }

    /**
     * Accepts slave connections forever and gives each its own ICPSlaveStub, sharing the
     * per-address id with the UDP thread.
     */
    private class TCPServiceRunnable extends Thread {
        @Override
        public void run() {
            try {
                mTcpSocket = new ServerSocket(ICPCmd.ICP_SERVICE_TCP_PORT);
                Socket sc;
                ICPSlaveStub slaveStub;
                int id;
                String slaveIp;

                while (true) {
                    sc = mTcpSocket.accept();

                    // process the slave ID
                    slaveIp = sc.getInetAddress().getHostAddress();
                    synchronized (mSlaveIdMap) {
                        if (mSlaveIdMap.get(slaveIp) == null) {
                            id = mIdAllocator.getId();
                            mSlaveIdMap.put(slaveIp, id);
                            Log.i(TAG, "Allocate id:" + id);
                        }
                        id = mSlaveIdMap.get(slaveIp);
                    }

                    // Several connections from one address each get a stub but share the same id.
                    slaveStub = new ICPSlaveStub(ICPService.this, sc, id, slaveIp);
                    mSlaveStubs.add(slaveStub);

                    Log.d(TAG, "one slave connected service, ip:" + slaveIp + ",mSlaveStubs size:" + mSlaveStubs.size());

                    // The play host is told the new count of slave connections after each accept.
                    if (mBpHostStub != null) {
                        ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_SLAVES_CONNECTED_NOTIFY, mSlaveStubs.size());
                        mBpHostStub.sendMessage(icpMsg);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes this exact stub by identity, then frees its id only if no remaining stub has the
     * same IP. For example, with two connections from one address, closing the first keeps the id
     * and closing the second frees it.
     */
    public void removeSlaveStub(ICPSlaveStub slaveStub) {
        ICPSlaveStub slave;
        String ip = slaveStub.mIP;
        int id = slaveStub.mId;

        int i;

        Log.d(TAG, "enter removeSlaveStub...");
        for (i = 0; i < mSlaveStubs.size(); i++) {
            slave = mSlaveStubs.get(i);
            if (slave == slaveStub) {
                mSlaveStubs.remove(i);
                Log.d(TAG, "remove a unused slave stub, i:" + i);
                break;
            }
        }
        Log.d(TAG, "After remove slave stub, Slave stub size:" + mSlaveStubs.size());
        // No this IP slave, den the ID will be reused
        for (i = 0; i < mSlaveStubs.size(); i++) {
            slave = mSlaveStubs.get(i);
            if (slave.mIP.equals(ip)) {
                break;
            }
        }
        // The loop ran to the end without a match, so no other connection uses this address and
        // both the map entry and the id can be released.
        if (i == mSlaveStubs.size()) {
            mSlaveIdMap.remove(slaveStub.mIP);
            mIdAllocator.freeId(id);
            Log.i(TAG, "free id:" + id);
        }

        // The play host is sent the reduced count of slave connections.
        if (mBpHostStub != null) {
            ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_SLAVES_CONNECTED_NOTIFY, mSlaveStubs.size());
            mBpHostStub.sendMessage(icpMsg);
        }
    }

    /**
     * Matches by identity; a stub that is not in the list, such as the play host, leaves the list
     * unchanged.
     */
    public void removeHostStub(ICPHostStub hostStub) {
        ICPHostStub host;
        int i;

        for (i = 0; i < mHostStubs.size(); i++) {
            host = mHostStubs.get(i);
            if (host == hostStub) {
                mHostStubs.remove(i);
                Log.d(TAG, "remove a unused host stub");
                break;
            }
        }
        Log.d(TAG, "After remove host stub, Host stub size:" + mHostStubs.size());
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        if (mAliveSocket != null) {
            mAliveSocket.close();
        }
        try {
            if (mTcpSocket != null) {
                mTcpSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mUdpSocket != null) {
            mUdpSocket.close();
        }
        // The copy-on-write iterator walks a snapshot, so removing during the loop does not
        // disturb it.
        for (ICPSlaveStub slaveStub : mSlaveStubs) {
            slaveStub.release();
            mSlaveStubs.remove(slaveStub);
        }
    }

    /**
     * Message protocol: arg1 carries the host type and replyTo carries the client's Messenger,
     * which is used to find the matching stub.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ICPHostStub hostStub;
            switch (msg.what) {
                case MSG_REGISTER_CLIENT: {
                    Log.d(TAG, "Register a client!");
                    ICPMessage icpMsg;
                    // arg1 picks the host type; a play-type registration replaces any earlier play
                    // host.
                    hostStub = new ICPHostStub(ICPService.this, msg.replyTo);
                    hostStub.mHostType = msg.arg1;

                    if (hostStub.mHostType == ICPHost.HOST_TYPE_BIGGIFIPLAY) {
                        Log.d(TAG, "biggifi play register");
                        // only allow one biggifi play app connect server
                        mBpHostStub = hostStub;
                        // The play host is asked for its device name at once, so scan replies can
                        // use it.
                        icpMsg = new ICPMessage(ICPCmd.CMD_BIGGIFI_NAME_REQ);
                        hostStub.sendMessage(icpMsg);
                    } else {
                        mHostStubs.add(hostStub);
                    }
                    // Send the first pack after registe
                    icpMsg = new ICPMessage(ICPCmd.CMD_CONNECTED_STATE, 0);
                    hostStub.sendMessage(icpMsg);
                    break;
                }

                case MSG_UNREGISTER_CLIENT: {
                    Log.d(TAG, "UnRegister a client!");
                    int len = mHostStubs.size();

                    // Only one biggifi play host is supported
                    if (msg.arg1 == ICPHost.HOST_TYPE_BIGGIFIPLAY) {
                        Log.d(TAG, "biggifi play unregiste");
                        // Only the reference is cleared, whichever play client sends this.
                        mBpHostStub = null;
                    } else {
                        for(int i = 0; i < len; i++) {
                            hostStub = mHostStubs.get(i);
                            // Messenger equality compares the underlying binders, so the Messenger
                            // from replyTo matches the one stored at registration.
                            if(msg.replyTo.equals(hostStub.mMessenger)) {
                                Log.d(TAG, "remove the unregister messenger");
                                mHostStubs.remove(hostStub);
                                break;
                            }
                        }
                    }
                    break;
                }

                case MSG_SET_VALUE:
                    mValue = msg.arg1;
                    // Iterates backwards so removing a failed client by index does not skip the
                    // next one.
                    for (int i = mClients.size()-1; i >= 0; i--) {
                        try {
                            mClients.get(i).send(Message.obtain(null,
                                    MSG_SET_VALUE, mValue, 0));
                        } catch (RemoteException e) {
                            mClients.remove(i);
                        }
                    }
                    break;

                case MSG_ICP_CMD: {
                    ICPMessage icpMsg = new ICPMessage(msg.getData());
                    // Play-host commands go to mBpHostStub, and other commands go to the stub
                    // whose Messenger matches replyTo; commands from an unknown sender are
                    // dropped.
                    if (msg.arg1 == ICPHost.HOST_TYPE_BIGGIFIPLAY) {
                        if (mBpHostStub != null) {
                            mBpHostStub.processHostMessage(icpMsg);
                        }
                    } else {
                        int len = mHostStubs.size();
                        for(int i = 0; i < len; i++) {
                            hostStub = mHostStubs.get(i);
                            if(msg.replyTo.equals(hostStub.mMessenger)) {
                                hostStub.processHostMessage(icpMsg);
                                break;
                            }
                        }
                    }
                    break;
                }

                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Called on the UDP thread for every slave datagram; the play host and each other host parse
     * and deliver their own copy.
     */
    void sendDataToHosts(int id, byte[] b, int size) {
        //host client
        ICPHostStub bpHostStub = mBpHostStub;	// read once: the handler thread may clear it

        if (bpHostStub != null) {
            bpHostStub.sendData(id, b, size);
        }
        // Iterates a snapshot, so a stub that removeHostStub drops during a failed send does not
        // disturb the loop.
        for (ICPHostStub hostStub : mHostStubs) {
            hostStub.sendData(id, b, size);
        }
    }

    /**
     * Sends to the play host, or logs its absence, and then sends to every other registered host.
     */
    void sendMessageToHosts(ICPMessage icpMsg) {
        //host client
        ICPHostStub bpHostStub = mBpHostStub;	// read once: the handler thread may clear it

        if (bpHostStub != null) {
            bpHostStub.sendMessage(icpMsg);
        } else {
            Log.w(TAG, "BiggiFi play host stub disconnect from service");
        }

        for (ICPHostStub hostStub : mHostStubs) {
            hostStub.sendMessage(icpMsg);
        }
    }

    /**
     * Broadcasts to every slave connection, including several from one address.
     */
    void sendMessageToSlaves(ICPMessage icpMsg) {
        ICPSlaveStub slaveStub;

        Log.d(TAG, "send cmd:" + icpMsg.mCmd + " to slaves, slave size:" + mSlaveStubs.size());
        for (int i = 0; i < mSlaveStubs.size(); i++) {
            slaveStub = mSlaveStubs.get(i);
            Log.d(TAG, "send msg:" + icpMsg.mCmd + " to slave:" + slaveStub.toString());
            slaveStub.sendMessage(icpMsg);
        }
    }

    void sendMessageToSlave(int id, ICPMessage icpMsg) {
        ICPSlaveStub slaveStub;

        Log.d(TAG, "send cmd:" + icpMsg.mCmd + " to slave, id:" + id);
        for (int i = 0; i < mSlaveStubs.size(); i++) {
            slaveStub = mSlaveStubs.get(i);
            // The loop does not stop at the first match, because every connection sharing the id
            // gets the message.
            if (slaveStub.mId == id) {
                slaveStub.sendMessage(icpMsg);
            }
        }
    }
}
