/*
 * Answers UDP discovery probes: it listens on the alive port and answers each datagram whose text
 * is exactly "SCN" with a fixed host name, sent back to the sender's address and port. It loops
 * until a socket error ends it.
 */
package com.renvotec.biggifi.invoke;

import com.renvotec.biggifi.icp.ICPCmd;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class BiggiFiLandAlive implements Runnable {

  @Override
  public void run() {
    DatagramSocket socket;
    try {
      socket = new DatagramSocket(ICPCmd.ICP_SERVICE_ALIVE_PORT);
      byte[] buffer = new byte[128];
      DatagramPacket pack = new DatagramPacket(buffer, buffer.length);
      while (true) {
        socket.receive(pack);
        // Only the bytes of the latest packet are decoded, because the buffer still holds bytes
        // from earlier, longer packets.
        String result = new String(buffer, 0, pack.getLength());
        if (result.equals("SCN")) {
          String hostName = "BiggiFiLand";
          DatagramPacket pack2 =
              new DatagramPacket(hostName.getBytes(), hostName.length(), pack.getAddress(),
                  pack.getPort());
          socket.send(pack2);
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

}
