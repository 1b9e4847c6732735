/*
 * Holds the WeChat AppID in a public, mutable static field; the activity adds nothing else.
 */
package net.garbeza.coplat.wechatplugin;

import android.app.Activity;

public class MainActivity extends Activity
{
	// The game's WeChat AppID: replace it.
	public static String APPID = "wx0000000000000000";
}
