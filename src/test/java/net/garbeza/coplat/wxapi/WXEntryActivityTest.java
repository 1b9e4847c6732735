/*
 * Robolectric tests that push a WeChat response through MMessageActV2 into WXEntryActivity and
 * check the text that the UnityPlayer stub logs. Each test builds a response, and deliver turns it
 * into the launch intent, starts the activity and joins the Unity log lines. The game object and
 * callback names are set through static calls, so deliver sets them again before every delivery.
 */
package net.garbeza.coplat.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest
{
	// Returns what reached Unity.
	private String deliver(BaseResp resp)
	{
		WXEntryActivity.SetGameObjectName("WeChat");
		WXEntryActivity.SetCallBackAuthName("OnAuth");
		WXEntryActivity.SetCallBackPayName("OnPay");
		Application app = RuntimeEnvironment.getApplication();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		MMessageActV2.send(app, args);
		// Takes the intent that send started, because Robolectric records it instead of launching
		// it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		// Clears older log lines so that only this delivery's output is returned.
		ShadowLog.clear();
		// The activity must already be finishing after create, even for responses that send
		// nothing.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
		// Messages are joined with no separator, so no message at all gives the empty string.
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.joining());
	}

	@Test
	public void loginSendsCodeAndStateOrNull()
	{
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "c0de";
		resp.state = "st8";
		assertEquals("WeChat.OnAuth {\"ErrCode\": 0, \"Code\": \"c0de\", \"State\": \"st8\" }", deliver(resp));
		SendAuth.Resp failed = new SendAuth.Resp();
		failed.errCode = -4;
		// A failed login leaves code and state null, so they reach Unity as the quoted text "null"
		// rather than as a JSON null.
		assertEquals("WeChat.OnAuth {\"ErrCode\": -4, \"Code\": \"null\", \"State\": \"null\" }", deliver(failed));
	}

	@Test
	public void paySendsErrCode()
	{
		PayResp resp = new PayResp();
		resp.errCode = -2;
		assertEquals("WeChat.OnPay {\"ErrCode\": -2}", deliver(resp));
	}

	@Test
	public void otherResponseOnlyCloses()
	{
		// A response that is neither for login nor for payment sends nothing, but deliver still
		// checks that the activity closes.
		assertEquals("", deliver(new SendMessageToWX.Resp()));
	}
}
