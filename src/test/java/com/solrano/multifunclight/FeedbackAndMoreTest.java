/*
 * Exercises the about screen and the feedback screen under Robolectric, checking which screens
 * their clicks start and how a proposal is validated, posted and kept as a draft. The feedback
 * test starts a local web service stub through WebTestSupport, and the stub records each posted
 * proposal in its mAdvices list. The @After method stops whichever stub is still running, so its
 * proxy settings and port do not carry over into the next test.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.ads.config.AdGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndMoreTest {
	private WebServiceStub mStub;

	@After
	public void stop() {
		if (mStub != null)
			mStub.stop();
	}

	@Test
	public void moreShowsVersionAndOpensItsScreens() {
		MoreAct act = Robolectric.buildActivity(MoreAct.class).setup().get();
		assertEquals("多功能手电\n版本:1.0", ((TextView) act.findViewById(R.id.text_info)).getText().toString());
		// With ad display off, the more button is hidden. Only the feedback button is checked in
		// this first pass.
		assertEquals(View.GONE, act.findViewById(R.id.more).getVisibility());
		act.findViewById(R.id.feedback).performClick();
		assertEquals(ProposeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// The screen is built again after the flag is set, and the new instance shows the more
		// button.
		AdGlobal.setDisplay(act, true);
		act = Robolectric.buildActivity(MoreAct.class).setup().get();
		assertEquals(View.VISIBLE, act.findViewById(R.id.more).getVisibility());
		act.findViewById(R.id.more).performClick();
		assertEquals(MyAdsAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a fresh proposal screen, types the text and taps the send control. It then drains the
	 * main looper so the post's result and any toast have run before the caller checks
	 * isFinishing.
	 */
	private ProposeAct send(String text) {
		ProposeAct act = Robolectric.buildActivity(ProposeAct.class).setup().get();
		((EditText) act.findViewById(R.id.proposal_edittext)).setText(text);
		act.findViewById(R.id.proposal_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	@Test
	public void feedbackIsCheckedSentAndItsDraftKeptOnlyOnFailure() throws Exception {
		// latestVcode 1 and updateType 2 only matter to the update check. This test uses the stub
		// for its proposal endpoint.
		mStub = WebTestSupport.start(1, 2);
		assertFalse(send("").isFinishing());
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		// 101 characters is one over the 100 named in the length message, so the send is refused
		// and the screen stays open.
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 101; i++)
			longText.append('字');
		assertFalse(send(longText.toString()).isFinishing());
		assertEquals("字数必须小于100字", ShadowToast.getTextOfLatestToast());

		// The ampersand and the equals sign are form-encoding separators. The assertion on the
		// first recorded field checks that the text reaches the stub whole.
		assertTrue(send("灯太暗 & 太亮=").isFinishing());
		assertEquals(1, mStub.mAdvices.size());
		assertEquals("灯太暗 & 太亮=", mStub.mAdvices.get(0)[0]);
		assertEquals("1001", mStub.mAdvices.get(0)[1]);
		// A new screen opened after a successful send starts empty, so the draft was cleared.
		ProposeAct next = Robolectric.buildActivity(ProposeAct.class).setup().get();
		assertEquals("", ((EditText) next.findViewById(R.id.proposal_edittext)).getText().toString());

		// With no server behind the proxy, the post fails. The screen still finishes, but shows
		// the failure toast and leaves the unsent text for the next screen to prefill.
		mStub.stop();
		mStub = null;
		// Clears earlier toasts so the assertion below sees only this send's toast.
		ShadowToast.reset();
		assertTrue(send("没有网络").isFinishing());
		assertEquals("提交失败!", ShadowToast.getTextOfLatestToast());
		next = Robolectric.buildActivity(ProposeAct.class).setup().get();
		assertEquals("没有网络", ((EditText) next.findViewById(R.id.proposal_edittext)).getText().toString());
	}
}
