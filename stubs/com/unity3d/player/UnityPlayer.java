// Stand-in for Unity's UnityPlayer: logs what reaches the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObjectName, String methodName, String message)
	{
		// Only logs here, unlike Unity, which messages the game object.
		Log.i("Unity", gameObjectName + "." + methodName + " " + message);
	}
}
