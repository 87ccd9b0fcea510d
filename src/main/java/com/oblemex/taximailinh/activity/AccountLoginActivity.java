/*
 * Signs the driver in and handles sign-up and password reset. On start it reads the saved User: if
 * one exists, it shows a ripple animation and logs in again with the saved credentials; otherwise
 * it shows the login form. onLoginResult handles the WS_Login reply. Registration and reset run in
 * AccountRegisterActivity. A successful registration starts WS_Verify, onVerifyResult opens the
 * verify screen with the received code, and a passed verification saves objUser and opens
 * MainActivity. objUser carries the user through all of these steps.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.extend.CircleProgressDialog;
import com.oblemex.taximailinh.extend.RippleBackground;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.service.AccountTask;
import com.oblemex.taximailinh.service.IAccountEventListener;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

public class AccountLoginActivity extends Activity implements
		IAccountEventListener {

	private EditText ettStaffNumber;
	private EditText ettUserPassword;
	private TextView tvRegister;
	private TextView tvPasswordReset;
	private TextView tvUUID;
	private ProgressDialog dlgWaitingConfirm;
	private String verifyCodeActual;
	private User objUser;
	private LinearLayout llLogin;
	private boolean isResetPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Env gets the Application first, before any other Env call on this screen.
		Env.setApplication(this.getApplication());
		objUser = Env.readUser(this);
		if (objUser == null) {
			setLoginView();
		} else {
			this.setContentView(R.layout.ripple_background);
			this.getActionBar().hide();
			RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
			rippleBackground.startRippleAnimation();

			// On the auto-login path, the stored copy is rewritten without its avatar before the
			// saved credentials are sent again.
			objUser.setAvatar(null);
			Env.writeUser(AccountLoginActivity.this, objUser);

			doLogin(objUser);
		}
	}

	/**
	 * Builds the manual login form. A non-null llLogin later tells onLoginResult that the form is
	 * showing rather than the ripple screen.
	 */
	private void setLoginView() {
		setContentView(R.layout.activity_account_login);
		getActionBar().show();

		this.ettStaffNumber = (EditText) this
				.findViewById(R.id.ett_staff_number);
		this.ettUserPassword = (EditText) this
				.findViewById(R.id.ett_user_password);

		int iColor = this.getResources().getColor(R.color.darkgreen);

		Drawable imgUser = this.getResources().getDrawable(R.drawable.user_16);
		imgUser.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
		this.ettStaffNumber.setCompoundDrawablesWithIntrinsicBounds(imgUser,
				null, null, null);

		imgUser = this.getResources().getDrawable(R.drawable.key_16);
		imgUser.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
		this.ettUserPassword.setCompoundDrawablesWithIntrinsicBounds(imgUser,
				null, null, null);

		this.tvRegister = (TextView) this.findViewById(R.id.tv_register);
		this.tvRegister.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.tvPasswordReset = (TextView) this
				.findViewById(R.id.tv_password_reset);
		this.tvPasswordReset.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		this.tvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountLoginActivity.this.register(tvRegister);
			}
		});

		this.tvPasswordReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountLoginActivity.this.passwordForgot(tvPasswordReset);
			}
		});

		this.tvUUID = (TextView) this.findViewById(R.id.tv_uuid);
		this.tvUUID.setText("UUID: " + Env.readUUID());

		this.llLogin = (LinearLayout) this
				.findViewById(R.id.ll_login);
	}

	/**
	 * A fresh User built from the typed staff number and password replaces objUser, so
	 * onLoginResult fills in and stores this one.
	 */
	public void login(View view) {
		objUser = new User();
		objUser.setStaffNumber(this.ettStaffNumber.getText().toString());
		objUser.setPassword(this.ettUserPassword.getText().toString());

		doLogin(objUser);

		dlgWaitingConfirm = new CircleProgressDialog(this, this.getResources()
				.getString(R.string.loading_user_login));
		dlgWaitingConfirm.show();
	}

	public void register(View view) {
		gotoRegisterActivity(Constants.REQUEST_REGISTER_CODE);
	}

	public void passwordForgot(View view) {
		gotoRegisterActivity(Constants.REQUEST_PASSWORD_RESET_CODE);
	}

	private void doLogin(User user) {
		AccountTask accountTask = new AccountTask(this, user, Constants.WS_Login);
		accountTask.execute();
	}

	/**
	 * finish removes the login screen, so Back from MainActivity does not return here.
	 */
	private void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Handles three outcomes of WS_Login: status 0 is success, any other status carries a server
	 * message, and a null result means no reply came back.
	 */
	@Override
	public void onLoginResult(LoginRegisterResult loginRegisterResult) {
		if (dlgWaitingConfirm != null) {
			dlgWaitingConfirm.dismiss();
		}

		// With no pending user there is nothing to save, so the result is ignored.
		if (objUser == null)
			return;

		if (loginRegisterResult != null
				&& loginRegisterResult.getStatus() == 0) {
			// The id, name and email from the server are merged into objUser, which still holds
			// the credentials typed or read from storage, before it is saved.
			objUser.setDriverId(loginRegisterResult.getDriverId());
			objUser.setName(loginRegisterResult.getUserName());
			objUser.setEmail(loginRegisterResult.getUserEmail());

			Env.writeUser(this, objUser);
			goToMainActivity();
			
		} else if (loginRegisterResult != null) {
			// A rejected auto-login leaves the ripple screen up, so the form is built before the
			// alert is shown over it.
			if (this.llLogin == null) {
				setLoginView();
			}

			CommonUtils.showAlertDialog(
					this,
					this.getResources().getString(R.string.warning),
					loginRegisterResult.getMessage());
		} else {
			if (this.llLogin == null) {
				// With no reply while the ripple screen is up, saved credentials trigger another
				// doLogin, so each empty reply starts a new attempt; missing credentials fall back
				// to the form.
				if (CommonUtils.isEmpty(objUser.getStaffNumber())
						|| CommonUtils.isEmpty(objUser.getPassword())
						|| CommonUtils.isEmpty(objUser.getStaffNumber())) {
					setLoginView();
				} else {
					this.doLogin(objUser);
				}
			} else {
				CommonUtils.showAlertDialog(
						this,
						this.getResources().getString(R.string.warning),
						this.getResources().getString(
								R.string.network_not_enabled));
			}
		}
	}

	@Override
	public void onRegisterResult(LoginRegisterResult loginRegisterResult) {

	}

	@Override
	public void onPasswordResetResult(String response) {

	}

	/**
	 * Opens the register screen in the mode given by requestCode. Verify mode also carries the
	 * code from WS_Verify, which that screen compares the entry against.
	 */
	private void gotoRegisterActivity(int requestCode) {
		Intent intent = new Intent(this, AccountRegisterActivity.class);
		intent.putExtra(Constants.REQUEST_CODE, requestCode);

		if (requestCode == Constants.REQUEST_VERIFY_CODE) {
			intent.putExtra(Constants.VERIFY_CODE, verifyCodeActual);
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AccountRegisterActivity always sets a result Intent when it succeeds, so a null one
		// means the screen was left without success.
		if (data == null)
			return;

		if (requestCode == Constants.REQUEST_REGISTER_CODE && resultCode == Constants.RESULT_CODE_SUCCESS) {
			// The registered credentials and driver id become objUser and are kept until
			// verification ends; the WS_Verify task then requests a code, which arrives in
			// onVerifyResult.
			objUser = new User();
			objUser.setStaffNumber(data.getStringExtra(Constants.STAFF_NUMBER));
			objUser.setPhoneNo(data.getStringExtra(Constants.USER_PHONE_NO));
			objUser.setPassword(data.getStringExtra(Constants.USER_PASSWORD));
			objUser.setDriverId(data.getIntExtra(Constants.DRIVER_ID, 0));

			CommonUtils
					.showToast(
							this,
							this.getResources().getString(
									R.string.inform_register_success));

			AccountTask accountTask = new AccountTask(this, objUser, Constants.WS_Verify);
			accountTask.execute();
		} else if (requestCode == Constants.REQUEST_PASSWORD_RESET_CODE
				&& resultCode == Constants.RESULT_CODE_SUCCESS) {
			isResetPassword = true;
			CommonUtils
					.showToast(
							this,
							this.getResources().getString(
									R.string.inform_password_reset));
		} else if (requestCode == Constants.REQUEST_VERIFY_CODE
				&& resultCode == Constants.RESULT_CODE_SUCCESS) {
			// Verification completes sign-up: the objUser built from the register result is saved,
			// and MainActivity opens without a separate login.
			Env.writeUser(this, objUser);
			goToMainActivity();
		}
	}

	@Override
	public void onVerifyResult(String response) {
		if (dlgWaitingConfirm != null) {
			dlgWaitingConfirm.dismiss();
		}
		// verifyCode is read from the JSON reply; if the value is empty or missing, the user stays
		// on this screen and no verify step opens.
		this.verifyCodeActual = CommonUtils.getValueString(
				CommonUtils.convertJson2Map(response), "verifyCode");

		if (this.verifyCodeActual != null && this.verifyCodeActual.length() > 0) {
			this.gotoRegisterActivity(Constants.REQUEST_VERIFY_CODE);
		}
	}

	@Override
	public void onTripHistoryResult(String result) {

	}

	@Override
	public void onTripHistoryDetail(String result) {
		Log.i("Result", result);
	}

}
