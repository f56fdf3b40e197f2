// Stand-in for the Baidu game platform SDK.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
