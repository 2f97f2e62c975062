/*
 * Main screen of the app. On create it reads the shared preferences, asks for storage, contact and
 * call permissions, and then loads the phone's contacts on a background thread into a name-sorted
 * list. It also starts two services, writes first-run defaults, and wires the help panel, the
 * navigation rows and the caller-id switch. A single internet check taken in onCreate decides
 * whether the banner ad, the promo-app fetch, the exit dialog and the store links are used. A
 * call-state listener closes the screen when a call goes off hook and is removed again in
 * onDestroy.
 */
package com.midevex.fullscreencallerid;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.fullscreencallerid.model.Contact;
import com.midevex.fullscreencallerid.servicerecvers.MyService;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as its own click listener, so onClick dispatches on the view id for the settings, edit and
 * theme rows.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Only read in this class, never assigned. Null, or fewer than four entries, leaves the exit
	 * dialog's texts, images and click handlers at their layout defaults.
	 */
	public static ArrayList<PromoApp> promoApps = null;
	/**
	 * Static, so other classes can read the values. onCreate sets them from the window's display
	 * metrics, and showExitDialog overwrites them with the resources' display metrics each time it
	 * runs.
	 */
	public static int screenWidth,screenHeight;
	/**
	 * Bitmap decoded from the selected theme drawable. Every loaded Contact gets this as its
	 * image, so all contacts share one bitmap instance.
	 */
	Bitmap defaultPhoto;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Toolbar toolbar;
	/**
	 * Static and replaced by a new empty list in every onCreate. The background task fills it, so
	 * its contents are only complete after ContactLoadTask finishes.
	 */
	static ArrayList<Contact> allContacts;
	ArrayList<Contact> visibleContacts;
	/**
	 * Set in ContactLoadTask.onPreExecute. onStop and onPostExecute each null it after dismissing,
	 * so whichever runs second does nothing.
	 */
	ProgressDialog loadingDialog;
	SwitchCompat callerIdSwitch;
	ImageView editImage,themeImage,helpImage;
	RelativeLayout editLayout,themeLayout,helpLayout,settingsLayout;
	private int dialogWidth, dialogHeight;
	private Dialog exitDialog;
	private NetworkChecker connectionChecker;
	/**
	 * Read once in onCreate and never refreshed, so it keeps its value even if connectivity
	 * changes while the screen is open.
	 */
	private Boolean hasInternet = false;
	/**
	 * Indexed by the "themnumber" preference with a default of 0. The stored value must stay
	 * within 0..10 for these eleven entries, or decoding in onCreate throws.
	 */
	static int[] themeDrawables = {R.drawable.beauty,R.drawable.art,R.drawable.horr,R.drawable.sol,R.drawable.fant,
									R.drawable.couple,R.drawable.girart,R.drawable.paint,R.drawable.frame01,R.drawable.frame02,R.drawable.frame03};
	/**
	 * Built in onCreate before the exit dialog can be shown; showExitDialog needs it to be
	 * non-null.
	 */
	private Animation pulseAnimation;
	private CallStateListener phoneStateListener;

	//Request Permission dor 23 or above version of Android to access Storage and Read/Write Contacts and Call Phone
	private void requestAppPermissions() {


		// The listener decides what happens next: on grant it loads contacts, and on any denial it
		// closes the screen, so the screen never runs without the permissions.
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// The secure setting holds the enabled notification listener components as one
					// string. A substring match on the package name tells whether this app is
					// among them.
					String notificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
					if (notificationListeners == null || !notificationListeners.contains(getApplicationContext().getPackageName()))
					{
						// Opens the system notification-access screen while the user is still
						// here. Contacts load right after, without waiting for the user to return.
						Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
						i.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(i);
						Toast. makeText(MainActivity.this, "Enable Notification access to answer call", Toast.LENGTH_SHORT).show();
					}
				}
				new ContactLoadTask().execute("");
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				MainActivity.this.finish();
			}
		};

		// check() shows the system prompts for any permission not yet granted and then calls one
		// of the two listener methods.
		TedPermission.with(this)
				.setPermissionListener(permissionListener)
				.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
				.setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS,Manifest.permission.CALL_PHONE)
				.check();
	}

	//Load all Contacts from Phone storage to display in Edit Contact Activity
	private void loadContacts() {

		try {
			ContentResolver cr = getBaseContext().getContentResolver();
			// Every contact row is read. Those without a phone number are skipped inside the loop
			// rather than filtered out by the query.
			Cursor c =cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

			if (c.getCount() > 0) {

				while (c.moveToNext()){

					String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// Unlike the catch block below, this pass reads the photo URI. The contact's
					// image is still set to defaultPhoto.
					String imageString = c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));// photo_uri

					// HAS_PHONE_NUMBER arrives as a string and is parsed. Any value above zero
					// triggers a per-contact phone query.
					int hasPhoneNumber = Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
					if (hasPhoneNumber > 0) {

						Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
																ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
						// Keeps only the first phone row per contact. For example, a contact with
						// three numbers yields one Contact holding the first row's number, and the
						// other two rows are stepped over.
						int counter = 0;
						while (phoneCursor.moveToNext()) {

							if(counter==0) {
								String phoneNo = "";
								phoneNo += phoneCursor.getString(
										phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								Contact contact = new Contact();
								contact.setId(contactId);
								contact.setContact_name(name);
								contact.setPhonenumber(phoneNo);
								contact.setImage(defaultPhoto);

								allContacts.add(contact);
								counter++;
							}
						}

						phoneCursor.close();
						// Re-sorts the whole list after each contact with a number, so it stays
						// ordered by name, ignoring case, while it grows.
						Collections.sort(allContacts, new ContactNameComparator());
					}
				}
			}
			c.close();

		} catch (Exception ex) {
			String Tag = "AutocompleteContacts";
			Log.i(Tag, "Exception : " + ex);
			// Read again from the start, without the contacts the first pass added.
			allContacts.clear();
			ContentResolver cr = getBaseContext().getContentResolver();
			Cursor c =cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (c.getCount() > 0) {
				Log.i(Tag, "Reading   contacts........");
				while (c.moveToNext()) {
					String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					int hasPhoneNumber = Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
					if (hasPhoneNumber > 0) {
						Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
						int counter = 0;

						while (phones.moveToNext()) {

							if(counter==0) {
								String phoneNumber = "";
								phoneNumber += phones.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								Contact contact = new Contact();
								contact.setId(contactId);
								contact.setContact_name(name);
								contact.setPhonenumber(phoneNumber);
								contact.setImage(defaultPhoto);

								allContacts.add(contact);
								counter++;
							}
						}
						phones.close();
						Collections.sort(allContacts, new ContactNameComparator());
					}
				}
			}
			c.close();
		}
		// visibleContacts gets the sorted contacts in the same order, as references to the same
		// Contact objects. Clearing it first means that running the load again does not duplicate
		// entries.
		visibleContacts.clear();
		for (int i=0; i<allContacts.size(); i++) {
			visibleContacts.add(allContacts.get(i));
		}

	}

	//function to show a dialog for recommended Apps on Exit of App
	private void showExitDialog()
	{
		// A new Dialog is built on every back press, so the sizes and handlers below are
		// recomputed each time.
		exitDialog = new Dialog(MainActivity.this);

		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		exitDialog.setContentView(R.layout.exit_layout);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The dialog takes nine tenths of the width and 23/24 of the height. For example, on a
		// 1080x1920 screen dialogWidth is 1080-108=972 and dialogHeight is 1920-80=1840.
		dialogWidth = screenWidth - screenWidth / 10;
		dialogHeight = screenHeight - screenHeight / 24;
		LinearLayout linear = exitDialog.findViewById(R.id.exitlinear);
		// With dialogHeight 1840, this gives 1840/1.3 = 1415.38, truncated to 1415 pixels.
		linear.getLayoutParams().height = (int) (dialogHeight / 1.3);
		LinearLayout linear44 = exitDialog.findViewById(R.id.linear442);
		linear44.getLayoutParams().width=dialogWidth;
		// Integer division runs before the multiply. With 1840, this is 184 + (int)(153*4.5) =
		// 184+688 = 872.
		linear44.getLayoutParams().height=dialogHeight/10+(int) (dialogHeight/12*4.5);
		LinearLayout linear2 = exitDialog.findViewById(R.id.linear22);
		linear2.getLayoutParams().width=dialogWidth;
		// With 1840, this is 153*6 = 918.
		linear2.getLayoutParams().height=dialogHeight/12*6;
		RelativeLayout rel1 = exitDialog.findViewById(R.id.real12);
		rel1.getLayoutParams().width=dialogWidth;
		// With 1840, 1840/15 = 122 (integer division), and 122*1.8 = 219.6, truncated to 219. The
		// next row uses 122*1.5 = 183.
		rel1.getLayoutParams().height=(int) ((dialogHeight/15)*1.8);
		RelativeLayout rel2 = exitDialog.findViewById(R.id.real22);
		rel2.getLayoutParams().width=dialogWidth;
		rel2.getLayoutParams().height=(int)((dialogHeight/15)*1.5);
		View view2 = exitDialog.findViewById(R.id.view2);
		view2.getLayoutParams().width=dialogWidth;
		view2.getLayoutParams().height=dialogHeight/11;
		ImageView firstImg = exitDialog.findViewById(R.id.firstImage);
		// Each of the four square images takes a third of the dialog width minus 20 pixels. With
		// 972, that is 304x304.
		firstImg.getLayoutParams().width = dialogWidth / 3 - 20;
		firstImg.getLayoutParams().height = dialogWidth / 3 - 20;
		ImageView secondImg = exitDialog.findViewById(R.id.secondImage);
		secondImg.getLayoutParams().width = dialogWidth / 3 - 20;
		secondImg.getLayoutParams().height = dialogWidth / 3 - 20;
		ImageView thirdImg = exitDialog.findViewById(R.id.thirdImage);
		thirdImg.getLayoutParams().width = dialogWidth / 3 - 20;
		thirdImg.getLayoutParams().height = dialogWidth / 3 - 20;
		ImageView fourthImg = exitDialog.findViewById(R.id.fourthImage);
		fourthImg.getLayoutParams().width = dialogWidth / 3 - 20;
		fourthImg.getLayoutParams().height = dialogWidth / 3 - 20;
		Button exitBtn = exitDialog.findViewById(R.id.exitImage);
		// With 972, each button is 243 wide and 162 high.
		exitBtn.getLayoutParams().width = dialogWidth / 4;
		exitBtn.getLayoutParams().height = dialogWidth / 6;
		Button cancelBtn = exitDialog.findViewById(R.id.cancelImage);
		cancelBtn.getLayoutParams().width = dialogWidth / 4;
		cancelBtn.getLayoutParams().height = dialogWidth / 6;

		// All four images share one infinite pulse animation, so they scale in step.
		firstImg.startAnimation(pulseAnimation);
		secondImg.startAnimation(pulseAnimation);
		thirdImg.startAnimation(pulseAnimation);
		fourthImg.startAnimation(pulseAnimation);

		TextView firstAppTV = exitDialog.findViewById(R.id.firstText);
		TextView secondAppTV = exitDialog.findViewById(R.id.secondText);
		TextView thirdAppTV = exitDialog.findViewById(R.id.thirdText);
		TextView fourthAppTV = exitDialog.findViewById(R.id.fourthText);


		// Names are shown only when there are at least four entries. Any shortfall keeps all four
		// texts at their layout values.
		if(promoApps!=null && promoApps.size()>=4) {
			firstAppTV.setText(promoApps.get(0).getAppName());
			secondAppTV.setText(promoApps.get(1).getAppName());
			thirdAppTV.setText(promoApps.get(2).getAppName());
			fourthAppTV.setText(promoApps.get(3).getAppName());
		}

		if(promoApps!=null && promoApps.size()>=4) {

			// Glide shows ic_stub while loading and the launcher icon if loading fails. A null
			// image URL throws here, and onBackPressed catches that by closing the screen.
			Glide.with(getApplicationContext())
					.load(promoApps.get(0).getImgUrl().toString())
					.placeholder(R.drawable.ic_stub)
					.error(R.mipmap.ic_launcher)
					.into(firstImg);

			Glide.with(getApplicationContext())
					.load(promoApps.get(1).getImgUrl().toString())
					.placeholder(R.drawable.ic_stub)
					.error(R.mipmap.ic_launcher)
					.into(secondImg);

			Glide.with(getApplicationContext())
					.load(promoApps.get(2).getImgUrl().toString())
					.placeholder(R.drawable.ic_stub)
					.error(R.mipmap.ic_launcher)
					.into(thirdImg);

			Glide.with(getApplicationContext())
					.load(promoApps.get(3).getImgUrl().toString())
					.placeholder(R.drawable.ic_stub)
					.error(R.mipmap.ic_launcher)
					.into(fourthImg);

			firstImg.startAnimation(pulseAnimation);
			secondImg.startAnimation(pulseAnimation);
			thirdImg.startAnimation(pulseAnimation);
			fourthImg.startAnimation(pulseAnimation);
		}
		// Clicks open app pages only when online at creation and the list is full. Otherwise,
		// tapping the images does nothing.
		if (hasInternet && promoApps!=null && promoApps.size()>=4) {
			firstImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Re-checks the static list at click time, because it may have changed since
					// the dialog was built.
					if (promoApps!=null && promoApps.size()>=1) {
						// ACTION_VIEW on the parsed app URL lets the system pick a handler for it.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(promoApps.get(0).getAppUrl()));
						startActivity(browserIntent);
					}
				}
			});

			secondImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (promoApps!=null && promoApps.size()>=2) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(promoApps.get(1).getAppUrl()));
						startActivity(browserIntent);
					}
				}
			});

			thirdImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (promoApps!=null && promoApps.size()>=3) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(promoApps.get(2).getAppUrl()));
						startActivity(browserIntent);
					}
				}
			});

			fourthImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (promoApps!=null && promoApps.size()>=4) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(promoApps.get(3).getAppUrl()));
						startActivity(browserIntent);
					}
				}
			});
		}
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				exitDialog.dismiss();
			}
		});
		// Exit is the only path that closes the screen from this dialog. Cancel just dismisses it.
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});
		// Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons can.
		exitDialog.setCancelable(false);
		exitDialog.show();
	}

	private void showBannerAd()
	{
		try {
			LinearLayout banner_layout = findViewById(R.id.banner_lin_main);
			banner_layout.setVisibility(View.VISIBLE);
			RelativeLayout AD_space =findViewById(R.id.bannerspace_main);
			// The spacer height comes from SplashScreen.dpToPx(5).
			AD_space.getLayoutParams().height= SplashScreen.dpToPx(5);
			// A fresh AdView is created on every call, and this method runs from both onCreate and
			// onResume when online.
			AdView adView = new AdView(MainActivity.this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(this.getResources().getString(R.string.Banner_Ad_id));
			FrameLayout adContainer = findViewById(R.id.banner_main);
			// The new banner replaces the one from an earlier create or resume.
			adContainer.removeAllViews();
			adContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			Log.e("adview", adView.getAdUnitId());
		} catch (Exception e) {
			Log.e("Info","MainActivity Ad Display Error"+e.getMessage());
		}
	}

	/**
	 * Both buttons only dismiss; neither one retries the action that was attempted.
	 */
	public void no_Internet_Dialouge() {
		AlertDialog.Builder adb = null;
		// Uses the platform Material alert theme from Lollipop on, and the builder's default theme
		// below that.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			adb = new AlertDialog.Builder(MainActivity.this,android.R.style.Theme_Material_Dialog_Alert);
		} else {
			adb = new AlertDialog.Builder(MainActivity.this);
		}
		adb.setMessage("Sorry No Internet Connection please try again later");
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		adb.create();
		adb.show();
	}

	@Override
	public void onBackPressed() {

		// Offline, or when building the dialog throws, back closes the screen at once. Only when
		// online does it show the promo exit dialog first.
		if(hasInternet) {
			try {
				showExitDialog();
			} catch (Exception e) {
				MainActivity.this.finish();
			}
		}else{
			MainActivity.this.finish();
		}
	}
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			// Toggles the help panel; the arrow icon always shows the state it will switch to
			// next.
			case R.id.rel_clkset:
				Log.e("i cm  m in clk", "");
				if (helpLayout.getVisibility() == View.VISIBLE) {
					Animation top_down = AnimationUtils.loadAnimation(this, R.anim.up_in_down);
					helpLayout.startAnimation(top_down);
					helpLayout.setVisibility(View.GONE);
					helpImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
				} else {
					// Slides the panel in from one full own-height above its place down to its
					// final position over 500 ms.
					TranslateAnimation down_top = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					down_top.setDuration(500);

					helpLayout.startAnimation(down_top);
					helpLayout.setVisibility(View.VISIBLE);
					helpImage.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
				}
				Log.e("2 nd show", "show data");
				break;

			// Both navigation rows collapse the help panel first, so it is closed when the user
			// returns.
			case R.id.img_clk_hd_edt_rel:

				helpLayout.setVisibility(View.GONE);
				helpImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
				i = new Intent(MainActivity.this,
						Contscts_Edit_Act.class);
				startActivity(i);
				break;
			case R.id.img_clk_hd_thems_rel:
				helpLayout.setVisibility(View.GONE);
				helpImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
				i = new Intent(MainActivity.this,
						ThemsSelect.class);
				startActivity(i);
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight=displaymetrics.heightPixels;
		screenWidth=displaymetrics.widthPixels;
		prefs= getSharedPreferences(getPackageName(), MODE_PRIVATE);
		prefsEditor=prefs.edit();
		// The theme index picks which drawable becomes the default contact photo. See
		// themeDrawables for the valid range.
		defaultPhoto =BitmapFactory.decodeResource(getResources(), themeDrawables[prefs.getInt("themnumber", 0)]);
		//Initialize all Contacts arraylist to read all contacts in background thread and visible arraylist to upadte list view
		allContacts = new ArrayList<Contact>();
		visibleContacts = new ArrayList<Contact>();

		//on request permission for 23 version or above Android devices
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
			requestAppPermissions();
		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					String notificationListeners =
							Settings.Secure.getString(getContentResolver(),
									"enabled_notification_listeners");

					if (notificationListeners == null || !notificationListeners.contains(getApplicationContext().getPackageName()))
					{
						Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
						i. addFlags(Intent. FLAG_ACTIVITY_NEW_TASK); // this must be set to  start an activity from outside of application
						getApplicationContext().startActivity(i);
						Toast. makeText(MainActivity.this, "Enable Notification access to answer call", Toast.LENGTH_SHORT).show();
					}
			}
			// Install-time permissions already hold below Marshmallow, so the load starts right
			// away.
			new ContactLoadTask().execute("");
		}
		// NLService is started on every create, whatever the outcome of the permission prompt.
		startService(new Intent(this,NLService.class));

		//set default preferences on first app open
		if(!(prefs.getInt("firsttime", 0)==1))
		{
			// Written only while "firsttime" is not 1, so later launches keep the user's choices.
			// The switch below reads "on" as true on first run.
			prefsEditor.putInt("firsttime", 1);
			prefsEditor.putInt("delay", 1);
			prefsEditor.putBoolean("on", true);
			prefsEditor.putInt("outcallvalue", 1);
			prefsEditor.commit();
		}
		connectionChecker = new NetworkChecker(getApplicationContext());
		hasInternet = connectionChecker.isConnectingToInternet();

		toolbar = findViewById(R.id.toolbar_strt);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		toolbar.setTitleTextColor(Color.WHITE);
		Drawable drawable = toolbar.getOverflowIcon();
		// Tints the overflow icon white with MULTIPLY; onCreateOptionsMenu applies the tint again
		// on a mutated copy.
		drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

		// Unlike the first-run values, "incallvalue" is reset to 1 on every create.
		prefsEditor.putInt("incallvalue", 1).commit();

		//Create Zoom in Animation
		pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnimation.setDuration(300);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);

		//get Promo apps xml file from server in background thread
		if(hasInternet) {
			new AppListFetchTask().execute("");
			showBannerAd();
		}

		//initailize views
		settingsLayout = findViewById(R.id.rel_clkset);
		editLayout = findViewById(R.id.img_clk_hd_edt_rel);
		themeLayout = findViewById(R.id.img_clk_hd_thems_rel);
		callerIdSwitch = findViewById(R.id.switch_callerid);
		editImage = findViewById(R.id.img_clk_hd_edt);
		themeImage = findViewById(R.id.img_clk_hd_thems);
		helpImage = findViewById(R.id.img_clk_hd_help);
		helpLayout = findViewById(R.id.rel_hrlp_show);
		// The three icons are squares of one seventh of the screen width; for example, 1080/7
		// gives 154 pixels.
		editImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/7, screenWidth/7));
		themeImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/7, screenWidth/7));
		helpImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/7, screenWidth/7));
		helpLayout.setVisibility(View.GONE);
		helpImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
		settingsLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		themeLayout.setOnClickListener(this);


		//close this activity when it was started with the "kill" extra set to 1
		if(getIntent()!=null && getIntent().hasExtra("kill") && getIntent().getExtras().getInt("kill") ==1)
		{
			finish();
		}

		// Failures while starting MyService or registering the listener are swallowed.
		// phoneStateListener may then be set but not registered, and onDestroy still calls listen
		// on it.
		try
		{
			startService(new Intent(this, MyService.class));

			// The phone call listener finishes this activity when a call goes off hook
			phoneStateListener = new CallStateListener();

			// Get the telephony manager

			TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

			// Start listening for PhoneState changes
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		catch(Exception e)
		{

		}


		//Initialize switch state
		callerIdSwitch.setChecked(prefs.getBoolean("on",false));

		// Register a callback to be invoked when the checked state of the switch changes.
		callerIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// "delay" mirrors the switch as 1 or 0 alongside the boolean, and commit() writes
				// both at once.
				prefsEditor.putBoolean("on",isChecked);
				prefsEditor.putInt("delay", isChecked?1:0);
					prefsEditor.commit();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		Drawable mDrawable = toolbar.getOverflowIcon();
		if (mDrawable != null) {
			// mutate() gives this icon its own state, so the colour filter does not reach other
			// users of the same drawable.
			mDrawable = mDrawable.mutate();
			mDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			toolbar.setOverflowIcon(mDrawable);
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main_rate, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_rate_us) {

			if(hasInternet) {
				// Opens the market details page for this app's own package name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=" + getPackageName())));
			}else{
				no_Internet_Dialouge();
			}
			return true;
		}else if(id == R.id.action_more) {
			if(hasInternet) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://search?q=pub:Sample+Studio")));
			}else{
				no_Internet_Dialouge();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs on each menu preparation and wraps every item title in a black span covering its
		// full length.
		for(int i=0; i<menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			CharSequence itemTitle = item.getTitle();
			SpannableString spanString = new SpannableString( itemTitle );
			int end = spanString.length();
			spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, end, 0);
			item.setTitle(spanString);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// The ad is rebuilt before the base resume runs. Together with onCreate, the first start
		// builds it twice, and showBannerAd keeps only the newest view.
		if(hasInternet) {
			showBannerAd();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the loading dialog when the screen stops, so the dialog does not outlive the
		// visible activity. The task's onPostExecute then finds null and skips it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// A destroyed screen stops hearing call states.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	//get promo apps from online xml using asynckTask in background
	class AppListFetchTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... url) {

			try {
				new AppXmlParser().parseXmlData("http://promo-apps.example/newapps.xml");
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}

	//Loading loading Contact file from phone storage in background using asynckTask to save UI thead from gaving
	private class ContactLoadTask extends AsyncTask<String, Void, Object> {


		@Override
		protected Object doInBackground(String... param) {
			Log.i("MyApp", "Background thread starting");
			try {

				loadContacts();
			}
			catch (Exception e)
			{
				Log.d("exec","seeeee");
				e.printStackTrace();
			}

			// This is where you do your work in the background
			// perform long running operation operation

			return "";
		}

		protected void onPostExecute(Object result) {

			if (loadingDialog != null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(MainActivity.this);
			loadingDialog.setTitle("Loading contacts....");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

	}

	public class ContactNameComparator implements Comparator<Contact> {

		@Override
		public int compare(Contact e1, Contact e2) {
			// Case-insensitive, so "alice" and "Alice" compare equal. Both names must be non-null,
			// since getContact_name() is dereferenced directly.
			return e1.getContact_name().compareToIgnoreCase(e2.getContact_name());
		}

	}

	class CallStateListener extends PhoneStateListener {
		public void onCallStateChanged(int state,String incomingNumber){

			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				// Off hook means a call was dialled or answered; this closes the screen. Ringing
				// and idle states are ignored.
				case TelephonyManager.CALL_STATE_OFFHOOK:

					System.out.println("call Activity off hook");
					MainActivity.this.finish();

					break;

				default:
					break;


			}




		}

	}
}
