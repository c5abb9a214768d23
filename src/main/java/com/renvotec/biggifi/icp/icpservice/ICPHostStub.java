package com.renvotec.biggifi.icp.icpservice;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.plugin.beans.PluginInfo;
import com.renvotec.biggifi.util.BiggiFiUtil;
import com.renvotec.biggifi.util.Log;

class ICPHostStub {
    private final String TAG = "ICPHostStub";
    int mHostType = 0; // 1 is biggifi play
    PluginInfo mCurPluginInfo = null;
    String mCurBuiltinInfo = null;
    String mBiggiFiName = null;
    public int mState = 0;
    Messenger mMessenger;
    ICPService mService;

    public ICPHostStub(ICPService service, Messenger messenger) {
        mMessenger = messenger;
        mService = service;
    }

    public synchronized void sendMessage(ICPMessage icpMsg) {
        Message msg = Message.obtain(null, ICPService.MSG_ICP_CMD);
        msg.setData(icpMsg.getBundle());
        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            mService.removeHostStub(this);
        }
    }

    public synchronized void sendData(int id, byte[] b, int size) {
        ICPMessage icpMsg;
        int cmd;

        if (b == null || size < 4 || size > b.length) {
            Log.w(TAG, "drop malformed data, size:" + size);
            return;
        }

        cmd = BiggiFiUtil.byteToInt(BiggiFiUtil.subBytes(b, 0, 3));
        icpMsg = new ICPMessage(cmd);
        icpMsg.mId = id;

        switch (cmd) {
            case 4:
            case 5:
            case 10:
            case 11:
            case 20:
            case 21:
            case 22:
                if (size < 8) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.mVal = BiggiFiUtil.byteToInt(BiggiFiUtil.subBytes(b, 4, 7));
                break;
            case 40:
                if (size < 16) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.mAccel[0] = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 4, 7));
                icpMsg.mAccel[1] = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 8, 11));
                icpMsg.mAccel[2] = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 12, 15));
                break;
            case 50:
            case 51:
            case 52:
                if (size < 12) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.xPos = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 4, 7));
                icpMsg.yPos = BiggiFiUtil.byteToFloat(BiggiFiUtil.subBytes(b, 8, 11));
                break;
            case 100:
                if (size < 8) {
                    Log.w(TAG, "drop short data, cmd:" + cmd + ", size:" + size);
                    return;
                }
                icpMsg.mByteVal = BiggiFiUtil.subBytes(b, 8, size - 1);
                Log.d(TAG, "the length of mByteVal:" + icpMsg.mByteVal.length);
                break;
            default:
                break;
        }

        sendMessage(icpMsg);
    }

    void processHostMessage(ICPMessage icpMsg) {
        Log.d(TAG, "process message, cmd:" + icpMsg.mCmd);

        switch (icpMsg.mCmd) {
            case 100: {
                // id -1 broadcasts to all slaves
                if (icpMsg.mId == -1) {
                    mService.sendMessageToSlaves(icpMsg);
                } else {
                    mService.sendMessageToSlave(icpMsg.mId, icpMsg);
                }
                break;
            }

            case 134: {
                mBiggiFiName = icpMsg.mStrVal;
                break;
            }

            case 122: {
                ICPMessage msg;
                int newState = icpMsg.mVal;

                mCurPluginInfo = null;
                Log.d(TAG, "mstate:" + mState + ", new state:" + newState);
                switch (mState) {
                    case 0:
                        if (newState == 2
                                || newState == 3
                                || newState == 1) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in idle state");
                        }
                        break;

                    case 1:
                        if (newState == 2
                                || newState == 0
                                || newState == 3
                                || newState == 4
                                || newState == 7) {
                            mState = newState;
                            if (newState == 4) {
                                msg = new ICPMessage(114);
                                sendMessage(msg);
                            } else if (newState == 7) {
                                msg = new ICPMessage(214);
                                sendMessage(msg);
                            } else {
                                msg = new ICPMessage(122);
                                mService.sendMessageToSlaves(icpMsg);
                            }
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in host state");
                        }
                        break;

                    case 2:
                        if (newState == 1
                                || newState == 3
                                || newState == 5
                                || newState == 8) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in savle state");
                        }
                        break;

                    case 3:
                        if (newState == 1
                                || newState == 2
                                || newState == 6
                                || newState == 9) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in local state");
                        }
                        break;

                    case 4:
                        if (newState == 1) {
                            mState = newState;
                            msg = new ICPMessage(122);
                            mService.sendMessageToSlaves(icpMsg);
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in host plugin state");
                        }
                        break;

                    case 7:
                        if (newState == 1) {
                            mState = newState;
                            msg = new ICPMessage(122);
                            mService.sendMessageToSlaves(icpMsg);
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState + " in host built state");
                        }
                        break;

                    case 5:
                        if (newState == 2) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave plugin state");
                        }
                        break;

                    case 6:
                        if (newState == 3) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave plugin state");
                        }
                        break;

                    case 8:
                        if (newState == 2) {
                            mState = newState;
                        } else {
                            Log.w(TAG, "unsupport new state:" + newState
                                    + " in slave built state");
                        }
                        break;

                     case 9:
                        if (newState == 3) {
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

            case 111: {
                Log.d(TAG, "receive plugin sync rsp command");
                PluginInfo info = new PluginInfo();
                String[] array = icpMsg.mStrVal.split(":");
                if (array != null) {
                    info.setAppName(array[0]);
                    info.setPkgName(array[1]);
                    Log.d(TAG, "app name:" + info.getAppName() + ", pkg:" + info.getPkgName());
                    mService.mPluginInfos.add(info);
                }
                break;
            }

            case 113: {
                mService.mPluginInfos.clear();
                break;
            }

            case 112: {
                break;
            }

            case 115: {
                Log.d(TAG, "receive plugin info rsp command");
                PluginInfo info = new PluginInfo();
                String[] array = icpMsg.mStrVal.split(":");
                if (array != null) {
                    info.setAppName(array[0]);
                    info.setPkgName(array[1]);
                    Log.d(TAG, "app name:" + info.getAppName() + ", pkg:" + info.getPkgName());
                    mCurPluginInfo = info;
                }
                ICPMessage msg = new ICPMessage(122);
                mService.sendMessageToSlaves(icpMsg);
                break;
            }

            case 215: {
                Log.d(TAG, "receive builtin info rsp command");
                mCurBuiltinInfo = icpMsg.mStrVal;
                ICPMessage msg = new ICPMessage(122);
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
