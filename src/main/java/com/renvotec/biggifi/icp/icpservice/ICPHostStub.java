/*
 * Wraps one bound client's Messenger and translates in both directions between that client and the
 * network slaves. sendData turns a raw slave datagram into an ICPMessage by reading a 4-byte
 * command header and a command-specific payload, and sendMessage posts any ICPMessage to the
 * client as an MSG_ICP_CMD Message. processHostMessage handles commands coming back from the
 * client. It keeps a play-state machine in mState, records the device name and current plugin or
 * builtin info, and forwards selected commands to slaves through ICPService. The owning ICPService
 * shares mBiggiFiName and mState with its scan-reply thread, and shares the plugin list
 * mPluginInfos.
 */
package com.renvotec.biggifi.icp.icpservice;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvotec.biggifi.app.BiggiFiState;
import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.plugin.beans.PluginInfo;
import com.renvotec.biggifi.util.BiggiFiUtil;
import com.renvotec.biggifi.util.Log;

class ICPHostStub {
    private final String TAG = "ICPHostStub";
    int mHostType = ICPHost.HOST_TYPE_COMMON; // 1 is biggifi play
    /**
     * Set only by a CMD_PLUGIN_INFO_RSP reply, and reset to null by every
     * CMD_BIGGIFIPLAY_STATE_NOTIFY, whether or not the notified state is accepted.
     */
    PluginInfo mCurPluginInfo = null;
    String mCurBuiltinInfo = null;
    /**
     * Filled from CMD_BIGGIFI_NAME_RSP and read by ICPService's scan-reply thread, which uses it
     * as the name it returns to scanners.
     */
    String mBiggiFiName = null;
    /**
     * Public because ICPService's scan-reply thread reads it to decide whether to answer a scan;
     * only CMD_BIGGIFIPLAY_STATE_NOTIFY changes it here.
     */
    public int mState = 0;
    Messenger mMessenger;
    ICPService mService;

    public ICPHostStub(ICPService service, Messenger messenger) {
        mMessenger = messenger;
        mService = service;
    }

    /**
     * Synchronized so the UDP, TCP and handler threads, which can all call into one stub, post to
     * the Messenger one at a time; the ICPMessage travels as the Message's data Bundle.
     */
    public synchronized void sendMessage(ICPMessage icpMsg) {
        Message msg = Message.obtain(null, ICPService.MSG_ICP_CMD);
        msg.setData(icpMsg.getBundle());
        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            // removeHostStub searches only mHostStubs, so when this stub is the play host held in
            // mBpHostStub, that reference is left as it is.
            mService.removeHostStub(this);
        }
    }

    /**
     * Called from the UDP receive thread with the slave id taken from the sender's IP, the receive
     * buffer and the received length; malformed or short packets are logged and dropped without
     * sending anything.
     */
    public synchronized void sendData(int id, byte[] b, int size) {
        ICPMessage icpMsg;
        int cmd;

        // Every packet needs at least the 4-byte command header, and size must not run past the
        // buffer, because all offsets below are read from b up to size.
        if (b == null || size < 4 || size > b.length) {
            Log.w(TAG, "drop malformed data, size:" + size);
            return;
        }

        // Bytes 0 to 3 hold the command code; the payload offsets below start at 4, matching the
        // minimum sizes each case checks.
        cmd = BiggiFiUtil.byteToInt(BiggiFiUtil.subBytes(b, 0, 3));
        icpMsg = new ICPMessage(cmd);
        icpMsg.mId = id;

        switch (cmd) {
            case ICPCmd.CMD_GESTURE_SCROLL_UP:
            case ICPCmd.CMD_GESTURE_SCROLL_DOWN:
            case ICPCmd.CMD_GESTURE_ZOOM_IN:
            case ICPCmd.CMD_GESTURE_ZOOM_OUT:
            case ICPCmd.CMD_KEY_DOWN:
            case ICPCmd.CMD_KEY_UP:
            case ICPCmd.CMD_KEY_TYPED:
                // Header plus one 4-byte int: the int at offsets 4 to 7 becomes mVal, for example
                // a key code or a scroll value.
                if (size < 8) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.mVal = BiggiFiUtil.byteToInt(BiggiFiUtil.subBytes(b, 4, 7));
                break;
            case ICPCmd.CMD_ACCEL:
                // 16 = 4-byte header + three 4-byte floats for the x, y and z acceleration at
                // offsets 4, 8 and 12.
                if (size < 16) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.mAccel[0] = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 4, 7));
                icpMsg.mAccel[1] = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 8, 11));
                icpMsg.mAccel[2] = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 12, 15));
                break;
            case ICPCmd.CMD_TOUCH_DOWN:
            case ICPCmd.CMD_TOUCH_UP:
            case ICPCmd.CMD_TOUCH_MOVE:
                // 12 = 4-byte header + two 4-byte floats, x at offset 4 and y at offset 8.
                if (size < 12) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.xPos = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 4, 7));
                icpMsg.yPos = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 8, 11));
                break;
            case ICPCmd.CMD_CUSTOM:
                if (size < 8) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                // The custom payload is taken from offset 8 through the last received byte, and
                // offsets 4 to 7 are not read; for example, size 20 yields bytes 8 to 19.
                icpMsg.mByteVal = BiggiFiUtil.subBytes(b, 8, size - 1);
                Log.d(TAG, "the length of mByteVal:" + icpMsg.mByteVal.length);
                break;
            // Any other command is forwarded with only its code and slave id.
            default:
                break;
        }

        sendMessage(icpMsg);
    }

    /**
     * Runs on ICPService's handler thread for each MSG_ICP_CMD from this client, and does not
     * reply to the client except by the info requests sent on a state change.
     */
    void processHostMessage(ICPMessage icpMsg) {
        Log.d(TAG, "process message, cmd:" + icpMsg.mCmd);

        switch (icpMsg.mCmd) {
            case ICPCmd.CMD_CUSTOM: {
                // id -1 broadcasts to all slaves
                if (icpMsg.mId == -1) {
                    mService.sendMessageToSlaves(icpMsg);
                } else {
                    // Every slave stub with this id receives it, which can be several TCP
                    // connections from one IP address, since ids are kept per address.
                    mService.sendMessageToSlave(icpMsg.mId, icpMsg);
                }
                break;
            }

            case ICPCmd.CMD_BIGGIFI_NAME_RSP: {
                mBiggiFiName = icpMsg.mStrVal;
                break;
            }

            case ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY: {
                ICPMessage msg;
                int newState = icpMsg.mVal;

                // Any state notification invalidates the remembered plugin, so a stale one is
                // never reported after leaving the plugin state.
                mCurPluginInfo = null;
                Log.d(TAG, "mstate:" + mState + ", new state:" + newState);
                // Transition table keyed by the current state: each case lists the target states
                // it accepts, and any other target is logged and ignored, leaving mState
                // unchanged. The plugin and builtin sub-states may only return to their parent
                // state.
                switch (mState) {
                    case BiggiFiState.BIGGIFI_STATE_IDLE:
                        if (newState == BiggiFiState.BIGGIFI_STATE_SLAVE
                                || newState == BiggiFiState.BIGGIFI_STATE_LOCAL
                                || newState == BiggiFiState.BIGGIFI_STATE_HOST) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in idle state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_HOST:
                        if (newState == BiggiFiState.BIGGIFI_STATE_SLAVE
                                || newState == BiggiFiState.BIGGIFI_STATE_IDLE
                                || newState == BiggiFiState.BIGGIFI_STATE_LOCAL
                                || newState == BiggiFiState.BIGGIFI_STATE_HOST_PLUGIN
                                || newState == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN) {
                            mState = newState;
                            // Entering a plugin or builtin sub-state does not notify slaves yet;
                            // the client is asked for details, and the CMD_PLUGIN_INFO_RSP or
                            // CMD_BUILTIN_INFO_RSP answer is what gets forwarded. For example,
                            // HOST plus notify HOST_PLUGIN sets mState and sends
                            // CMD_PLUGIN_INFO_REQ.
                            if (newState == BiggiFiState.BIGGIFI_STATE_HOST_PLUGIN) {
                                msg = new ICPMessage(ICPCmd.CMD_PLUGIN_INFO_REQ);
                                sendMessage(msg);
                            } else if (newState == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN) {
                                msg = new ICPMessage(ICPCmd.CMD_BUILTIN_INFO_REQ);
                                sendMessage(msg);
                            } else {
                                // Leaving host mode for slave, idle or local, or a repeated host
                                // notify, is passed straight to every slave as the original notify
                                // message.
                                mService.sendMessageToSlaves(icpMsg);
                            }
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in host state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_SLAVE:
                        if (newState == BiggiFiState.BIGGIFI_STATE_HOST
                                || newState == BiggiFiState.BIGGIFI_STATE_LOCAL
                                || newState == BiggiFiState.BIGGIFI_STATE_SLAVE_PLUGIN
                                || newState == BiggiFiState.BIGGIFI_STATE_SLAVE_BUILTIN) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in savle state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_LOCAL:
                        if (newState == BiggiFiState.BIGGIFI_STATE_HOST
                                || newState == BiggiFiState.BIGGIFI_STATE_SLAVE
                                || newState == BiggiFiState.BIGGIFI_STATE_LOCAL_PLUGIN
                                || newState == BiggiFiState.BIGGIFI_STATE_LOCAL_BUILTIN) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in local state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_HOST_PLUGIN:
                        if (newState == BiggiFiState.BIGGIFI_STATE_HOST) {
                            mState = newState;
                            // Slaves learn that the plugin session ended through this forwarded
                            // notify.
                            mService.sendMessageToSlaves(icpMsg);
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in host plugin state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN:
                        if (newState == BiggiFiState.BIGGIFI_STATE_HOST) {
                            mState = newState;
                            mService.sendMessageToSlaves(icpMsg);
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in host built state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_SLAVE_PLUGIN:
                        // Slave and local sub-states only fall back to their parent state and
                        // forward nothing to slaves.
                        if (newState == BiggiFiState.BIGGIFI_STATE_SLAVE) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave plugin state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_LOCAL_PLUGIN:
                        if (newState == BiggiFiState.BIGGIFI_STATE_LOCAL) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave plugin state");
                        }
                        break;

                    case BiggiFiState.BIGGIFI_STATE_SLAVE_BUILTIN:
                        if (newState == BiggiFiState.BIGGIFI_STATE_SLAVE) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave built state");
                        }
                        break;

                     case BiggiFiState.BIGGIFI_STATE_LOCAL_BUILTIN:
                        if (newState == BiggiFiState.BIGGIFI_STATE_LOCAL) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave built state");
                        }
                        break;

                     default:
                         Log.w(TAG, "Unknown biggifi play state");
                         break;
                }
                break;
            }

            case ICPCmd.CMD_PLUGIN_SYNC_RSP: {
                Log.d(TAG, "receive plugin sync rsp command");
                PluginInfo info = new PluginInfo();
                // mStrVal is expected as "appName:pkgName", for example "Chess:org.sample.chess",
                // which gives app name Chess and package org.sample.chess.
                String[] array = icpMsg.mStrVal.split(":");
                if (array != null) {
                    info.setAppName(array[0]);
                    info.setPkgName(array[1]);
                    Log.d(TAG, "app name:" + info.getAppName() + ", pkg:" + info.getPkgName());
                    // Appends to the service-wide list; with CMD_PLUGIN_UPDATE clearing it first,
                    // an update followed by one sync response per plugin rebuilds the list.
                    mService.mPluginInfos.add(info);
                }
                break;
            }

            case ICPCmd.CMD_PLUGIN_UPDATE: {
                mService.mPluginInfos.clear();
                break;
            }

            case ICPCmd.CMD_PLUGIN_NUMBER: {
                break;
            }

            case ICPCmd.CMD_PLUGIN_INFO_RSP: {
                Log.d(TAG, "receive plugin info rsp command");
                PluginInfo info = new PluginInfo();
                String[] array = icpMsg.mStrVal.split(":");
                if (array != null) {
                    info.setAppName(array[0]);
                    info.setPkgName(array[1]);
                    Log.d(TAG, "app name:" + info.getAppName() + ", pkg:" + info.getPkgName());
                    // Remembered until the next state notification, then forwarded unchanged to
                    // all slaves below.
                    mCurPluginInfo = info;
                }
                mService.sendMessageToSlaves(icpMsg);
                break;
            }

            case ICPCmd.CMD_BUILTIN_INFO_RSP: {
                Log.d(TAG, "receive builtin info rsp command");
                // Kept as the raw string and forwarded unchanged to all slaves.
                mCurBuiltinInfo = icpMsg.mStrVal;
                mService.sendMessageToSlaves(icpMsg);
                break;
            }

            default: {
                Log.d(TAG, "unsupport cmd" + icpMsg.mCmd);
                break;
            }
        }
    }
}
