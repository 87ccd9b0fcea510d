package com.oblemex.taximailinh.utils;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class SocketUtils implements Runnable {

	private static final int THREAD_SLEEP = 500;
	private static final int THREAD_SLEEP_LONG = 5000;
	private boolean isStartThread = false;

	private static SocketUtils singleInstance;
	private SocketChannel socketChannel;
	private StringBuffer serverMsgBuffer = new StringBuffer();
	private StringBuffer clientMsgBuffer = new StringBuffer();
	private static final int BUFFER_SIZE = 102400;

	private SocketUtils() {

	}

	public static SocketUtils getSingleton() {
		if (singleInstance == null) {
			singleInstance = new SocketUtils();
		}
		return singleInstance;
	}

	public boolean sendMessage(String message) {
		boolean isSendSucc = false;
		if (message != null) {
			// Kiem tra login truoc khi gui msg
			if (socketChannel == null || !socketChannel.isConnected()) {
				if (!message.contains("$driverlogin=")) {
					ClientCommand.doLogin();
				}
			}
			clientMsgBuffer.append(message);
			isSendSucc = true;
		}
		return isSendSucc;
	}

	public static void startServerMessageThread() {
		getSingleton();
		if (singleInstance != null) {
			if (!singleInstance.isStartThread) {
				singleInstance.isStartThread = true;
				new Thread(singleInstance).start();
			}
		}
	}

	public static void stopServerMessageThread() {
		getSingleton();
		if (singleInstance != null) {
			singleInstance.isStartThread = false;
		}
	}

	@Override
	public void run() {

		if (socketChannel == null || !socketChannel.isConnected()) {
			initConnect();
		}

		boolean checkNewServerMsg = false;
		ByteBuffer byteBufferServer = ByteBuffer.allocate(BUFFER_SIZE);

		Charset charset = Charset.forName("UTF-8");
		CharsetDecoder decoder = charset.newDecoder();

		while (isStartThread) {
			try {
				if (clientMsgBuffer.length() > 0) {
					ByteBuffer byteBufferClient = ByteBuffer.wrap(clientMsgBuffer
							.toString().getBytes(Charset.defaultCharset()));
					clientMsgBuffer.delete(0, clientMsgBuffer.length());
					socketChannel.write(byteBufferClient);
				}
				if (socketChannel.read(byteBufferServer) > 0) {
					((Buffer) byteBufferServer).flip();
					CharBuffer charBuffer = decoder.decode(byteBufferServer);
					serverMsgBuffer.append(charBuffer);
					if (serverMsgBuffer.indexOf("$end", 0) > -1) {
						checkNewServerMsg = true;
					}
					((Buffer) byteBufferServer).clear();
				}

				if (!checkNewServerMsg) {
					Thread.sleep(THREAD_SLEEP);
					continue;
				} else {
					checkNewServerMsg = false;
					String serverMsg = serverMsgBuffer.toString();
					String[] arrMsg = serverMsg.split("\\$end");

					if (serverMsg.endsWith("$end")) {
						for (String command : arrMsg) {
							ServerCommand.processCommand(command);
						}
						serverMsgBuffer.delete(0, serverMsg.length());
					} else if (arrMsg.length > 1) {
						// Keep the trailing incomplete message for the next read
						for (int i = 0; i < arrMsg.length - 1; i++) {
							ServerCommand.processCommand(arrMsg[i]);
						}
						serverMsgBuffer.delete(0, serverMsg.length());
						serverMsgBuffer.append(arrMsg[arrMsg.length - 1]);
					}
				}

			} catch (Exception e) {
				try {
					((Buffer) byteBufferServer).clear();
					if (CommonUtils.isConnectInternet()) {
						initConnect();
						Thread.sleep(THREAD_SLEEP);
					} else {
						Thread.sleep(THREAD_SLEEP_LONG);
					}
				} catch (InterruptedException e1) {
				}
			}

		}
	}

	private void initConnect() {
		try {
			if (socketChannel != null) {
				socketChannel.close();
			}
			SocketAddress endPoint = new InetSocketAddress(
					Constants.SOCKET_SERVER_IP, Constants.SOCKET_SERVER_PORT);
			socketChannel = SocketChannel.open();
			socketChannel.configureBlocking(false);
			socketChannel.connect(endPoint);
			while (!socketChannel.isConnected()) {
				socketChannel.finishConnect();
			}
			if (serverMsgBuffer == null) {
				serverMsgBuffer = new StringBuffer();
			} else if (serverMsgBuffer.length() > 0) {
				serverMsgBuffer.delete(0, serverMsgBuffer.length());
			}

		} catch (Exception e) {
		}
	}

}
