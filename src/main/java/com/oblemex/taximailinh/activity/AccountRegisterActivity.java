/*
 * Serves three modes in one activity, chosen by the REQUEST_CODE extra: registration, password
 * reset and verification code entry. onCreate inflates the layout for that mode and looks up only
 * its views, so each button handler works only in its own mode. register and resetPassword check
 * the input, start AccountTask and show a progress dialog, which the matching callback dismisses.
 * verify compares the entry locally. Every success returns RESULT_CODE_SUCCESS to
 * AccountLoginActivity, and only the register result carries the account data.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.extend.CircleProgressDialog;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.service.AccountTask;
import com.oblemex.taximailinh.service.IAccountEventListener;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;

import java.util.Map;

public class AccountRegisterActivity extends Activity
		implements IAccountEventListener {

	private int requestCode;
	private String verifyCodeActual;
	private ProgressDialog dlgWaitingConfirm;

	private TextView ettStaffNumber;
	private TextView ettUserPhone;
	private TextView ettUserPassword;
	private TextView ettUserPasswordConfirm;
	private TextView ettVerifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check which layout to assign.
		Intent intent = getIntent();
		// Only the views of the chosen layout are looked up; views from the other modes stay null.
		requestCode = intent.getIntExtra(Constants.REQUEST_CODE, 0);
		// The caller puts this extra only for verify mode; in other modes it is null.
		verifyCodeActual = intent.getStringExtra(Constants.VERIFY_CODE);
		if (requestCode == Constants.REQUEST_REGISTER_CODE) {
			this.setContentView(R.layout.activity_account_register);

			this.ettStaffNumber = (TextView) this
					.findViewById(R.id.ett_staff_number);
			this.ettUserPhone = (TextView) this
					.findViewById(R.id.ett_user_phone);
			this.ettUserPassword = (TextView) this
					.findViewById(R.id.ett_user_password);
			this.ettUserPasswordConfirm = (TextView) this
					.findViewById(R.id.ett_user_password_confirm);
		} else if (requestCode == Constants.REQUEST_PASSWORD_RESET_CODE) {
			this.setContentView(R.layout.activity_account_password_reset);

			this.ettUserPhone = (TextView) this
					.findViewById(R.id.ett_user_phone);
		} else if (requestCode == Constants.REQUEST_VERIFY_CODE) {
			this.setContentView(R.layout.activity_account_verify);
			CommonUtils.showToast(this, this.getResources()
					.getString(R.string.inform_enter_verify_code));
			this.ettVerifyCode = (TextView) this
					.findViewById(R.id.ett_verify_code);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Inputs are trimmed before checking, so "abc " and "abc" count as matching passwords. An
	 * empty staff number or password is reported before a mismatch.
	 */
	public void register(View view) {
		String staffNumber = this.ettStaffNumber.getText().toString().trim();
		String userPass = this.ettUserPassword.getText().toString().trim();
		String userPassConfirm = this.ettUserPasswordConfirm.getText()
				.toString().trim();
		if (CommonUtils.isEmpty(staffNumber)
				|| CommonUtils.isEmpty(userPass)) {
			CommonUtils.showAlertDialog(this, this.getResources()
					.getString(R.string.warning), this.getResources()
					.getString(R.string.invalid_user_info));
		} else if (!userPass.equals(userPassConfirm)) {
			CommonUtils.showAlertDialog(this, this.getResources()
					.getString(R.string.warning), this.getResources()
					.getString(R.string.invalid_password_not_match));
		} else {
			// Only the staff number and password are sent; the phone and other returned values are
			// read again from the views in onRegisterResult.
			User user = new User();
			user.setStaffNumber(staffNumber);
			user.setPassword(userPass);

			AccountTask accountTask = new AccountTask(this, user,
					Constants.WS_Register);
			accountTask.execute();
			
			dlgWaitingConfirm = new CircleProgressDialog(this, this.getResources()
					.getString(R.string.loading_user_register));
			dlgWaitingConfirm.show();
		}
	}

	public void resetPassword(View view) {
		String userPhone = this.ettUserPhone.getText().toString().trim();
		if (CommonUtils.isEmpty(userPhone)) {
			CommonUtils.showAlertDialog(this, this.getResources()
					.getString(R.string.warning), this.getResources()
					.getString(R.string.invalid_phoneno));
		} else {
			User user = new User();
			user.setPhoneNo(userPhone);

			AccountTask accountTask = new AccountTask(this, user,
					Constants.WS_PasswordReset);
			accountTask.execute();
			
			dlgWaitingConfirm = new CircleProgressDialog(this, this.getResources()
					.getString(R.string.loading_user_reset_password));
			dlgWaitingConfirm.show();
		}
	}

	public void verify(View view) {
		String verifyCode = this.ettVerifyCode.getText().toString();
		// The entry is compared without trimming, so "1234 " does not match "1234", and a null
		// expected code always fails.
		if (verifyCodeActual != null && verifyCodeActual.equals(verifyCode)) {
			Intent intent = new Intent();
			// The result Intent is empty but still needed, because AccountLoginActivity ignores
			// results that carry a null Intent.
			this.setResult(Constants.RESULT_CODE_SUCCESS, intent);
			this.finish();
		} else {
			CommonUtils.showAlertDialog(this, this.getResources()
					.getString(R.string.warning), this.getResources()
					.getString(R.string.invalid_verify_code));
		}
	}

	@Override
	public void onLoginResult(LoginRegisterResult loginRegisterResult) {

	}

	@Override
	public void onRegisterResult(LoginRegisterResult loginRegisterResult) {
		if (dlgWaitingConfirm != null) {
			dlgWaitingConfirm.dismiss();
		}

		// Status 0 is success, as in login. The caller receives the view contents together with
		// the driver id from the reply and uses them to start verification.
		if (loginRegisterResult != null
				&& loginRegisterResult.getStatus() == 0) {
			Intent intent = new Intent();
			intent.putExtra(Constants.STAFF_NUMBER,
					this.ettStaffNumber.getText().toString());
			intent.putExtra(Constants.USER_PHONE_NO,
					this.ettUserPhone.getText().toString());
			intent.putExtra(Constants.USER_PASSWORD,
					this.ettUserPassword.getText().toString());
			intent.putExtra(Constants.DRIVER_ID, loginRegisterResult.getDriverId());

			this.setResult(Constants.RESULT_CODE_SUCCESS, intent);
			this.finish();
		} else if (loginRegisterResult != null) {
			CommonUtils.showAlertDialog(this, this.getResources()
					.getString(R.string.warning), loginRegisterResult
					.getMessage());
		} else {
			CommonUtils.showAlertDialog(this, this.getResources()
					.getString(R.string.warning), this.getResources()
					.getString(R.string.network_not_enabled));
		}
	}

	@Override
	public void onPasswordResetResult(String response) {
		if (dlgWaitingConfirm != null) {
			dlgWaitingConfirm.dismiss();
		}
		// Status 0 is a reset done, as for login and register; else the reply's message, or the
		// network warning when there is no reply
		Map<String, Object> mapResult = CommonUtils.convertJson2Map(response);
		if (CommonUtils.getValueInt(mapResult, "status") == 0) {
			Intent intent = new Intent();
			this.setResult(Constants.RESULT_CODE_SUCCESS, intent);
			this.finish();
		} else {
			String message = CommonUtils.getValueString(mapResult, "message");
			CommonUtils.showAlertDialog(this, this.getResources().getString(R.string.warning),
					CommonUtils.isEmpty(message) ? this.getResources().getString(R.string.network_not_enabled) : message);
		}
	}

	@Override
	public void onVerifyResult(String response) {
	}

	@Override
	public void onTripHistoryResult(String result) {

	}

	@Override
	public void onTripHistoryDetail(String result) {
		// Logs the result under the tag Result; the other callbacks not used by this screen are
		// left empty.
		Log.i("Result", result);
	}
}
