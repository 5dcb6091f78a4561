/*
 * Stand-in for the provisioning server: a small UDP server on this machine. It decodes a request with
 * the app's own XOR (MainActivity.encryptDecrypt), looks its operator code up in
 * stubs/provisioning/operators.properties and answers Base64 of that code's XML config, or "99".
 */
package provisioning;

import com.sp.zps.mainui.MainActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Base64;
import java.util.Properties;

public class ProvisioningServer extends Thread {
	private final DatagramSocket socket;
	private final Properties operators = new Properties();

	public ProvisioningServer(int port) throws IOException {
		socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		FileInputStream in = new FileInputStream("stubs/provisioning/operators.properties");
		operators.load(in);
		in.close();
		setDaemon(true);
	}

	@Override
	public void run() {
		byte[] buffer = new byte[1024];
		while (!socket.isClosed()) {
			DatagramPacket request = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(request);
				String code = MainActivity.encryptDecrypt(new String(request.getData(), 0, request.getLength())).split("~")[0];
				String xml = operators.getProperty(code);
				byte[] answer = (xml == null ? "99" : Base64.getEncoder().encodeToString(xml.getBytes("UTF-8"))).getBytes();
				socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
			} catch (IOException e) {
				if (!socket.isClosed()) {
					System.out.println("provisioning server: " + e);
				}
			}
		}
	}

	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("provisioning server on 127.0.0.1:" + MainActivity.xmlPort);
		new ProvisioningServer(MainActivity.xmlPort).run();
	}
}
