/*
 * Lets the signed-in driver edit the name, phone, email and avatar of the User held by Env.
 * onCreate tints the field icons and fills the fields from that User. chooseImage opens an image
 * picker, and onActivityResult scales the picked image into the ImageView and sets isChangeImage.
 * save copies the fields back, encodes the avatar only when it changed, stores the User and sends
 * it to the server through AccountTask. logout clears the stored user and restarts the task at the
 * login screen.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.service.AccountTask;
import com.oblemex.taximailinh.service.IAccountEventListener;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

public class AccountInfoActivity extends Activity implements
		IAccountEventListener {

	private EditText tvwUserName;
	private EditText tvwUserPhone;
	private EditText tvwUserEmail;
	private ImageView imvUser;
	/**
	 * Set only after a picked image has been shown, so save leaves the stored avatar alone unless
	 * the user replaced it.
	 */
	private boolean isChangeImage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);

		this.tvwUserName = (EditText) this.findViewById(R.id.tv_user_name);
		this.tvwUserPhone = (EditText) this.findViewById(R.id.tv_user_phone);
		this.tvwUserEmail = (EditText) this.findViewById(R.id.tv_user_email);
		this.imvUser = (ImageView) this.findViewById(R.id.imv_user);

		// One colour tints all three icons; SRC_IN keeps each icon's shape but paints it entirely
		// in iColor.
		int iColor = this.getResources().getColor(R.color.darkgreen);

		Drawable imgUser = this.getResources().getDrawable(R.drawable.user_16);
		imgUser.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
		this.tvwUserName.setCompoundDrawablesWithIntrinsicBounds(imgUser, null,
				null, null);

		imgUser = this.getResources().getDrawable(R.drawable.phone_16);
		imgUser.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
		this.tvwUserPhone.setCompoundDrawablesWithIntrinsicBounds(imgUser,
				null, null, null);

		imgUser = this.getResources().getDrawable(R.drawable.email_16);
		imgUser.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
		this.tvwUserEmail.setCompoundDrawablesWithIntrinsicBounds(imgUser,
				null, null, null);

		User user = Env.getUser();
		if (user != null) {
			this.tvwUserName.setText(user.getName());
			this.tvwUserPhone.setText(user.getPhoneNo());
			this.tvwUserEmail.setText(user.getEmail());
			// An empty avatar string falls back to the bundled placeholder; otherwise the stored
			// string is decoded into a bitmap, the reverse of the encoding done in save.
			if (CommonUtils.isEmpty(user.getAvatar())) {
				this.imvUser.setImageResource(R.drawable.no_image_256);
			} else {
				this.imvUser.setImageBitmap(CommonUtils
						.convertString2Bitmap(user.getAvatar()));
			}
		}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the result carries no Intent, nothing is done and the request code is not checked.
		if (data == null)
			return;
		if (requestCode == Constants.REQUEST_PICK_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
			try {
				final Uri imgUri = data.getData();
				Bitmap bm1 = MediaStore.Images.Media.getBitmap(
						getContentResolver(), imgUri);

				// The view's current width and height are passed to resizeImage as the bounds for
				// the picked bitmap.
				int bounding_x = imvUser.getWidth();
				int bounding_y = imvUser.getHeight();

				Bitmap bm = CommonUtils.resizeImage(this.getResources(), bm1,
						bounding_x, bounding_y);

				this.imvUser.setImageBitmap(bm);
				// The flag is set only after the new bitmap is on screen, so if loading or
				// resizing throws, the old avatar stays in place for save.
				this.isChangeImage = true;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Offers a GET_CONTENT chooser with the media store picker as an extra initial choice; either
	 * result returns to onActivityResult under REQUEST_PICK_IMAGE_CODE.
	 */
	public void chooseImage(View view) {
		final Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
		getIntent.setType("image/*");

		final Intent pickIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("image/*");

		final Intent chooserIntent = Intent.createChooser(getIntent,
				"Select Image");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				new Intent[] { pickIntent });

		startActivityForResult(chooserIntent, Constants.REQUEST_PICK_IMAGE_CODE);

	}

	public void save(View view) {
		// The edited values are set on the object Env.getUser returns, and that object is then
		// written with writeUser and sent to the server.
		User user = Env.getUser();

		user.setName(this.tvwUserName.getText().toString().trim());
		user.setPhoneNo(this.tvwUserPhone.getText().toString().trim());
		user.setEmail(this.tvwUserEmail.getText().toString().trim());

		// The cast is made only when the view's drawable is a BitmapDrawable.
		if (this.isChangeImage
				&& this.imvUser.getDrawable() instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) imvUser.getDrawable()).getBitmap();
			String strImg = CommonUtils.convertBitmap2String(bm);
			user.setAvatar(strImg);
		}

		Env.writeUser(this, user);

		// Update driver info to server
		AccountTask accountTask = new AccountTask(this, user, Constants.WS_UpdateAccountInfo);
		// The update request is started and the screen navigates up straight away, without waiting
		// for a reply in this method.
		accountTask.execute();

		NavUtils.navigateUpFromSameTask(this);
	}

	public void logout(View view) {
		Env.removeUser(this);

		Intent intent = new Intent(this, AccountLoginActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
		// from the login screen cannot return to the account screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onTripHistoryResult(String result) {

	}

	@Override
	public void onLoginResult(LoginRegisterResult loginRegisterResult) {

	}

	@Override
	public void onRegisterResult(LoginRegisterResult loginRegisterResult) {

	}

	@Override
	public void onPasswordResetResult(String response) {

	}

	@Override
	public void onVerifyResult(String response) {

	}

	/**
	 * This is the only listener callback here that does anything; it logs the result under the tag
	 * Result.
	 */
	@Override
	public void onTripHistoryDetail(String result) {
		Log.i("Result", result);
	}
}
