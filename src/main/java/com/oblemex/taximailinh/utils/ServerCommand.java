package com.oblemex.taximailinh.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class ServerCommand {


	public static void processCommand(String command) {
		if (command != null) {
			Log.i("--SERVER COMMAND", command);
			String content = null;
			if (command.startsWith("$login_success=")) {
				content = command.replace("$login_success=", "").replace(
						"$end", "");;
				Intent resultNotifyIntent = new Intent("$login_success=");
				resultNotifyIntent.putExtra("$login_success=", content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
			}else if (command.startsWith("$ask_confirm_trip=")){
				content = command.replace("$ask_confirm_trip=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$ask_confirm_trip=");
				resultNotifyIntent.putExtra("$ask_confirm_trip=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$rider_cancel_return=")){
				content = command.replace("$rider_cancel_return=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$rider_cancel_return=");
				resultNotifyIntent.putExtra("$rider_cancel_return=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$confirm_timeout=")){
				content = command.replace("$confirm_timeout=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$confirm_timeout=");
				resultNotifyIntent.putExtra("$confirm_timeout=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$driver_confirm_trip_return=")){
				content = command.replace("$driver_confirm_trip_return=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$driver_confirm_trip_return=");
				resultNotifyIntent.putExtra("$driver_confirm_trip_return=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$trip_update=")){
				content = command.replace("$trip_update=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$trip_update=");
				resultNotifyIntent.putExtra("$trip_update=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$update_trip_status=")){
				content = command.replace("$update_trip_status=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$update_trip_status=");
				resultNotifyIntent.putExtra("$update_trip_status=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$diver_register_marketing_place=")){
				content = command.replace("$diver_register_marketing_place=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$diver_register_marketing_place=");
				resultNotifyIntent.putExtra("$diver_register_marketing_place=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$diver_cancel_marketing_place=")){
				content = command.replace("$diver_cancel_marketing_place=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$diver_cancel_marketing_place=");
				resultNotifyIntent.putExtra("$diver_cancel_marketing_place=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}else if (command.startsWith("$diver_get_info_marketing_place=")){
				content = command.replace("$diver_get_info_marketing_place=", "").replace(
						"$end", "");
				Intent resultNotifyIntent = new Intent(
						"$diver_get_info_marketing_place=");
				resultNotifyIntent.putExtra("$diver_get_info_marketing_place=",
						content);
				LocalBroadcastManager.getInstance(Env.getApplication())
				.sendBroadcast(resultNotifyIntent);
				
			}
		}
	}
}
