package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaldario.tankmenu.menu_ui.fragment.setting.SysSettingFrag;

/** Starts the program as the launcher does: the manifest's launcher activity, in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** On a fresh install the launcher activity shows the splash, which opens the settings page. */
	@Test
	public void firstStartShowsSettings() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zaldario.tankmenu");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getFragmentManager().findFragmentByTag("SysSettingFrag") instanceof SysSettingFrag);
		View sync = activity.findViewById(R.id.btn_frag_syssetting_sync);
		assertEquals(View.VISIBLE, sync.getVisibility());
		System.out.println("Started " + launcher.getName() + ": settings page shown");
	}
}
