/*
 * Shows a splash ad at launch, then opens the app's main activity, which it finds by class name.
 * onCreate reads the ad ids from manifest meta-data and either requests a SplashAD that reports
 * back to this activity's listener methods, or moves on at once. The canJump flag is cleared in
 * onPause and set in onResume and next. It delays leaving until this screen is in front, so a
 * click that opens a landing page does not skip past it.
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import wj.utils.gdt.R;

public class GDTSplashActivity extends Activity implements SplashADListener {

	private static final String SKIP_TEXT = "跳过  %d秒";

	/**
	 * next needs two arms: dismissal while in front navigates at once, and dismissal while paused
	 * waits for onResume.
	 */
	public boolean canJump = false;
	private ViewGroup container;
	private TextView skipView;
	private ImageView splashHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launch intent only brings an existing task to the front, the activity finishes
		// at once instead of showing another ad.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
		else {
			setContentView(R.layout.activity_splash);
			container = findViewById(R.id.splash_container);
			skipView = findViewById(R.id.skip_view);
			splashHolder = findViewById(R.id.splash_holder);
			String adAppId = getMetaData("GDT_APP_ID");
			String adSplashId = getMetaData("GDT_SPLASH_ID");
			// An empty splash id or the literal "****" skips the ad request and continues
			// directly.
			if (!TextUtils.isEmpty(adSplashId) && !"****".equals(adSplashId)) {
				fetchSplashAD(this, container, skipView, adAppId, adSplashId, this, 0);
			}
			else {
				this.toNextAct();
			}
		}
	}

	private void toNextAct() {
		try {
			// The target is loaded by name, so if the class is absent an error is logged and this
			// screen stays open.
			Class<?> c = Class.forName("com.fenvabex.AppActivity");
			startActivity(new Intent(this, c));
			finish();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			WJLog.LOGE("ERROR: do not find AppActivity.class.");
		}
	}

	private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
		new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
	}

	@Override
	public void onADPresent() {
		WJLog.LOGD("GDT Splash Present");
		splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
	}

	@Override
	public void onADClicked() {
		WJLog.LOGD("GDT Splash Clicked");
	}

	/**
	 * 倒计时回调，返回广告还将被展示的剩余时间。
	 * 通过这个接口，开发者可以自行决定是否显示倒计时提示，或者还剩几秒的时候显示倒计时
	 *
	 * @param millisUntilFinished 剩余的毫秒数
	 */
	@Override
	public void onADTick(long millisUntilFinished) {
		WJLog.LOGD("GDT Splash ADTick " + millisUntilFinished + "ms");
		// Rounds to whole seconds: 4600 ms shows 5.
		skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onADDismissed() {
		WJLog.LOGD("GDT Splash Dismissed");
		this.next();
	}

	@Override
	public void onNoAD(int errorCode) {
		WJLog.LOGD("GDT Splash No Ads, eCode=" + errorCode);
		this.toNextAct();
	}

	/**
	 * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。<br>
	 * 当从广告落地页返回以后，可以打开开发者自己的App主页。<br>
	 */
	private void next() {
		// If onResume already set canJump, dismissal navigates; if dismissal came while paused,
		// this only sets canJump, and the next onResume calls back here to navigate.
		if (this.canJump) {
			this.toNextAct();
		}
		else {
			this.canJump = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.canJump) {
			this.next();
		}
		this.canJump = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed, so the key cannot leave the splash early.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public String getMetaData(String key) {
		ApplicationInfo info = null;
		String s = "";
		try {
			info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		// Unlike AppInfoUtils, a missing meta-data bundle or key gives null, not the text "null".
		s = (info != null && info.metaData != null && info.metaData.get(key) != null) ? String.valueOf(info.metaData.get(key)) : null;
		return s;
	}

}
