/*
 * Turns one raw text command from the server into an in-app broadcast so that screens can react to
 * it. processCommand finds the first known prefix the text starts with, strips that prefix and the
 * end marker to leave the payload, and broadcasts an Intent whose action and extra key are both
 * that prefix constant. Receivers must register for the same constant to get the payload. Null
 * input does nothing, and text that matches no prefix is only logged.
 */
package com.oblemex.taximailinh.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class ServerCommand {


	/**
	 * The branches are checked top to bottom and stop at the first match, so if one constant were
	 * a prefix of another, the one listed earlier would always win. Every branch repeats the same
	 * strip, wrap and send steps, changing only the constant.
	 */
	public static void processCommand(String command) {
		if (command != null) {
			// Logs every non-null command before matching, including ones no branch will handle.
			Log.i("--SERVER COMMAND", command);
			String content = null;
			if (command.startsWith(Constants.CMD_SERVER_LOGIN_SUCCESS)) {
				// String.replace removes every occurrence, not only the leading one, so the prefix
				// text or CMD_END inside the payload is dropped too; for example prefix + "42" +
				// CMD_END leaves "42".
				content = command.replace(Constants.CMD_SERVER_LOGIN_SUCCESS, "").replace(
						Constants.CMD_END, "");
				// The action and the extra key are the same constant, so a receiver reads the
				// payload with getStringExtra using the action it filtered on.
				Intent resultNotifyIntent = new Intent(Constants.CMD_SERVER_LOGIN_SUCCESS);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_LOGIN_SUCCESS, content);
				// LocalBroadcastManager delivers only to receivers registered with it inside this
				// app process; the Application from Env is used to reach the shared instance.
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
			}else if (command.startsWith(Constants.CMD_SERVER_ASK_CONFIRM)){
				content = command.replace(Constants.CMD_SERVER_ASK_CONFIRM, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_ASK_CONFIRM);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_ASK_CONFIRM,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_RIDER_CANCEL)){
				content = command.replace(Constants.CMD_SERVER_RIDER_CANCEL, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_RIDER_CANCEL);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_RIDER_CANCEL,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_CONFIRM_TIMEOUT)){
				content = command.replace(Constants.CMD_SERVER_CONFIRM_TIMEOUT, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_CONFIRM_TIMEOUT);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_CONFIRM_TIMEOUT,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_CONFIRM_TRIP_RETURN)){
				content = command.replace(Constants.CMD_SERVER_CONFIRM_TRIP_RETURN, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_CONFIRM_TRIP_RETURN);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_CONFIRM_TRIP_RETURN,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_UPDATE_TRIP)){
				content = command.replace(Constants.CMD_SERVER_UPDATE_TRIP, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_UPDATE_TRIP);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_UPDATE_TRIP,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_CLIENT_UPDATE_TRIP_STATUS)){
				// This branch matches a client-named constant but is handled exactly like the
				// server branches, so receivers listen on CMD_CLIENT_UPDATE_TRIP_STATUS.
				content = command.replace(Constants.CMD_CLIENT_UPDATE_TRIP_STATUS, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_CLIENT_UPDATE_TRIP_STATUS);
				resultNotifyIntent.putExtra(Constants.CMD_CLIENT_UPDATE_TRIP_STATUS,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_REGISTER_MARKETING_PLACE)){
				content = command.replace(Constants.CMD_SERVER_REGISTER_MARKETING_PLACE, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_REGISTER_MARKETING_PLACE);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_REGISTER_MARKETING_PLACE,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_CANCEL_MARKETING_PLACE)){
				content = command.replace(Constants.CMD_SERVER_CANCEL_MARKETING_PLACE, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_CANCEL_MARKETING_PLACE);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_CANCEL_MARKETING_PLACE,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith(Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO)){
				// The last known prefix; any other text falls through with content still null and
				// nothing is broadcast.
				content = command.replace(Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO, "").replace(
						Constants.CMD_END, "");
				Intent resultNotifyIntent = new Intent(
						Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO);
				resultNotifyIntent.putExtra(Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO,
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}
		}
	}
}
