/*
 * Receives WeChat SDK responses, turns login and payment results into small JSON strings, and
 * forwards them to a Unity game object through UnitySendMessage. The target object and callback
 * method names live in static fields filled by the Set methods, so these must be called before a
 * response arrives. On each create, the activity registers the app, hands its launching intent to
 * the SDK, which calls back onResp, and then finishes itself.
 */
package net.garbeza.coplat.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import net.garbeza.coplat.wechatplugin.MainActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	public static String LogTag = "WXAPI";
	
	/**
	 * Static so the names set once from Unity reach every new instance of this activity.
	 */
	public static String gameObjectName = "";
	public static String callBackAuthName = "";
	public static String callBackPayName = "";

	public static void SetGameObjectName(String gameObjName)
	{
		gameObjectName = gameObjName;
	}

	public static void SetCallBackAuthName(String callBackName)
	{
		callBackAuthName = callBackName;
	}
	
	public static void SetCallBackPayName(String callBackName)
	{
		callBackPayName = callBackName;
	}

	public IWXAPI wxapi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.e(LogTag, "WxEntryActivity onCreate");

		if (wxapi == null)
		{
			wxapi = WXAPIFactory.createWXAPI(this, MainActivity.APPID);
		}

		wxapi.registerApp(MainActivity.APPID);
		
		// Parses the intent that started the activity and calls onReq or onResp on this handler.
		wxapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			Log.e(LogTag, "onAuthResp" + ", errCode=" + authResp.errCode);
			// Example: errCode 0, code "abc" and state "s" give {"ErrCode": 0, "Code": "abc",
			// "State": "s" }.
			String respStr = String.format("{\"ErrCode\": %d, \"Code\": \"%s\", \"State\": \"%s\" }", authResp.errCode, authResp.code, authResp.state);
			UnityPlayer.UnitySendMessage(gameObjectName, callBackAuthName, respStr);
			
			if (authResp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				Log.d(LogTag, "onAuthResp Success, state: " + authResp.state);
			}
			else
			{
				Log.e(LogTag, "onAuthResp Error, ErrCode:" + authResp.errCode);
			}

		}
		else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			Log.d(LogTag, "onPayResp" + ",errCode=" + resp.errCode);
			
			// Payment results send only the error code.
			String respStr = String.format("{\"ErrCode\": %d}", resp.errCode);
			UnityPlayer.UnitySendMessage(gameObjectName, callBackPayName, respStr);
		}

		// Runs for every response type, including unhandled ones, so the activity closes after one
		// response.
		finish();
	}
}
