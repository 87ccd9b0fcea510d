/*
 * Keeps one non-blocking TCP connection to the dispatch server and moves text both ways on a
 * single background thread. sendMessage only appends to clientMsgBuffer; the run loop writes that
 * buffer out, reads replies into serverMsgBuffer, cuts them at Constants.CMD_END and passes each
 * complete command to ServerCommand.processCommand. startServerMessageThread and
 * stopServerMessageThread set and clear isStartThread, and any read or write failure leads to a
 * reconnect that logs in again. Callers and the reader thread share the buffers and the channel,
 * and StringBuffer locks each single call on them.
 */
package com.oblemex.taximailinh.utils;

import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public class SocketUtils implements Runnable {

	/**
	 * The loop sleeps THREAD_SLEEP ms between polls that bring no complete command and after a
	 * failure while online, and THREAD_SLEEP_LONG ms after a failure with no internet.
	 */
	private static final int THREAD_SLEEP = 500;
	private static final int THREAD_SLEEP_LONG = 5000;
	private volatile boolean isStartThread = false;
	// The one reader thread; an older one that has not yet seen a stop ends when it sees another
	private volatile Thread worker;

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

	/**
	 * Returns true for any non-null message, even before a connection exists, and false for null,
	 * which queues nothing. When not connected, a message without the login command first calls
	 * ClientCommand.doLogin; a login message skips that call.
	 */
	public boolean sendMessage(String message) {
		boolean isSendSucc = false;
		if (message != null) {
			// Kiem tra login truoc khi gui msg
			if (socketChannel == null || !socketChannel.isConnected()) {
				if (!message.contains(Constants.CMD_CLIENT_LOGIN)) {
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
			// Starting again while the flag is set does nothing, so one start creates one reader
			// thread.
			if (!singleInstance.isStartThread) {
				singleInstance.isStartThread = true;
				singleInstance.worker = new Thread(singleInstance);
				singleInstance.worker.start();
			}
		}
	}

	public static void stopServerMessageThread() {
		getSingleton();
		if (singleInstance != null) {
			// This only clears the flag: the thread sees it at its next loop check, up to
			// THREAD_SLEEP_LONG ms later, and the channel stays open.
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
		CharBuffer charBufferServer = CharBuffer.allocate(BUFFER_SIZE);

		Charset charset = Charset.forName("UTF-8");
		CharsetDecoder decoder = charset.newDecoder();

		while (isStartThread && worker == Thread.currentThread()) {
			try {
				if (clientMsgBuffer.length() > 0) {
					// Only the text taken is deleted: a message appended meanwhile waits its turn
					String clientMsg = clientMsgBuffer.toString();
					ByteBuffer byteBufferClient = ByteBuffer.wrap(clientMsg
							.getBytes(Charset.defaultCharset()));
					clientMsgBuffer.delete(0, clientMsg.length());
					socketChannel.write(byteBufferClient);
				}
				// The channel is non-blocking, so read returns 0 at once when nothing has arrived,
				// and the loop then sleeps.
				int readCount = socketChannel.read(byteBufferServer);
				if (readCount < 0) {
					// The server closed the connection: connect again below, as on any failure
					throw new EOFException();
				} else if (readCount > 0) {
					((Buffer) byteBufferServer).flip();
					// The bytes of a character split between two reads stay for the next read
					CoderResult coderResult = decoder.decode(byteBufferServer, charBufferServer, false);
					if (coderResult.isError()) {
						coderResult.throwException();
					}
					((Buffer) charBufferServer).flip();
					serverMsgBuffer.append(charBufferServer);
					if (serverMsgBuffer.indexOf(Constants.CMD_END, 0) > -1) {
						checkNewServerMsg = true;
					}
					((Buffer) charBufferServer).clear();
					// compact moves any undecoded bytes to the front of the buffer and readies it
					// for the next read.
					byteBufferServer.compact();
				}

				if (!checkNewServerMsg) {
					Thread.sleep(THREAD_SLEEP);
					continue;
				} else {
					checkNewServerMsg = false;
					String serverMsg = serverMsgBuffer.toString();
					// With markers written as <END>: "A<END>B<END>" ends with CMD_END, so A and B
					// are both processed and the buffer is emptied; "A<END>B" does not end with
					// it, so only A is processed and B stays in the buffer.
					String[] arrMsg = serverMsg.split(Constants.CMD_END_REGEX);

					if (serverMsg.endsWith(Constants.CMD_END)) {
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
					((Buffer) charBufferServer).clear();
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

	/**
	 * Closes any old channel, opens a new one and spins on finishConnect until it is connected.
	 * Any exception is swallowed, so socketChannel may be left unconnected; the run loop then
	 * fails on it and comes back here.
	 */
	private void initConnect() {
		try {
			// A connection made again logs the driver in again, or the server sends it nothing
			boolean isReconnect = socketChannel != null;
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
			if (isReconnect) {
				ClientCommand.doLogin();
			}

		} catch (Exception e) {
		}
	}

}
