/*
 * Tests the update check started from the about screen, and the download manager screen, against
 * the local web service stub. Each test starts a stub with a chosen latest version and update
 * type, clicks through the custom upgrade dialog, and follows the download to the install intent.
 * The manager test clears the shared DownloadManager's seeds first, so only its own failed
 * download is listed.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.FileSeed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import solrano.base.config.BaseGlobal;
import stubserver.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndDownloadsTest {
	private WebServiceStub mStub;

	@After
	public void stop() {
		mStub.stop();
	}

	/**
	 * Builds a fresh about screen, taps check-update, and drains the main looper so the stub's
	 * answer and any dialog or toast are in place.
	 */
	private MoreAct checkUpdate() {
		MoreAct act = Robolectric.buildActivity(MoreAct.class).setup().get();
		act.findViewById(R.id.checkupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	/**
	 * Returns the latest dialog after checking that it has the upgrade title. A check with no
	 * newer version fails here.
	 */
	private static Dialog upgradeDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("升级提示", ((TextView) dialog.findViewById(com.solrano.base.R.id.custom_dialog_title)).getText());
		return dialog;
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void newerVersionIsDownloadedOpenedAndLaterOfferedForInstall() throws Exception {
		// Latest version 2 is newer than the installed 1.0, so the upgrade dialog names version 2.
		mStub = WebTestSupport.start(2, 2);
		final MoreAct act = checkUpdate();
		assertTrue(((TextView) upgradeDialog().findViewById(com.solrano.base.R.id.custom_dialog_msg))
				.getText().toString().contains("版本 2"));
		click(upgradeDialog(), com.solrano.base.R.id.custom_dialog_ok);
		assertEquals(MFLDownloadManaAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		final File apk = new File(BaseGlobal.getDownloadFileSavePath(), "多功能手电2.apk");
		// The download runs in the background. The test polls until the install intent is started,
		// for up to 5 s.
		WebTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(act).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The downloaded file holds the same four bytes WebTestSupport.start wrote to the served
		// apk.
		assertArrayEquals(new byte[] { 'P', 'K', 3, 4 }, Files.readAllBytes(apk.toPath()));

		// With the apk already saved, OK on a second check goes straight to installing that same
		// file.
		MoreAct again = checkUpdate();
		click(upgradeDialog(), com.solrano.base.R.id.custom_dialog_ok);
		assertEquals(apk.getPath(), shadowOf(again).getNextStartedActivity().getData().getPath());
	}

	/** A forced update's cancel closes the app; with nothing newer the user is told so */
	@Test
	public void forcedUpdateCancelExitsAndOnlyAnAnsweredCheckSaysLatest() throws Exception {
		// Update type 3: cancelling this upgrade dialog finishes the screen instead of just
		// closing the dialog.
		mStub = WebTestSupport.start(3, 3);
		MoreAct act = checkUpdate();
		click(upgradeDialog(), com.solrano.base.R.id.custom_dialog_cancel);
		assertTrue(act.isFinishing());
		mStub.stop();

		// Latest version 1 equals the installed one, so a toast reports the latest version and no
		// screen starts.
		mStub = WebTestSupport.start(1, 2);
		act = checkUpdate();
		assertEquals("己是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		// a failed check is not reported as the latest version
		mStub.stop();
		ShadowToast.reset();
		// With the stub stopped, the check gets no answer and shows no toast at all.
		checkUpdate();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void managerListsDownloadsAndOffersActionsOnLongPress() throws Exception {
		mStub = WebTestSupport.start(2, 2);
		final DownloadManager dm = DownloadManager.getInstance();
		// Copies the seeds to an array first, so deleting does not change the collection being
		// iterated.
		for (FileSeed seed : dm.mRecodeInfo.getSeeds().toArray(new FileSeed[0]))
			dm.delete(seed);
		MFLDownloadManaAct act = Robolectric.buildActivity(MFLDownloadManaAct.class).setup().get();
		// The request goes through the proxy to the stub. The test waits until this download ends
		// in the failed state.
		final FileSeed done = new FileSeed("http://client.example/cpic/" + "missing.apk", "missing.apk");
		dm.downLoad(act, done, false);
		WebTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done.isState(FileSeed.STATE_FAILED);
			}
		});
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandablelistview);
		// The failed download sits in group 0, and group 1 has no entries.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("下载管理", ((TextView) act.findViewById(com.solrano.base.R.id.titlebar_c_info)).getText());

		// The long-click listener takes a flat list position, so the packed child position (group
		// 0, child 0) is converted first.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, flat, 0));
		// A failed entry offers one action, and choosing it removes the entry from group 0.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));

		// The title bar's button finishes the manager screen.
		act.findViewById(com.solrano.base.R.id.titlebar_c_b).performClick();
		assertTrue(act.isFinishing());
	}
}
