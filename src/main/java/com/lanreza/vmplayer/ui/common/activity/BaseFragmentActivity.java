/*
 * Base activity for screens built from support-library fragments. onCreate first sets up the
 * fragment manager and a FragmentNavigator over it, then calls the subclass's initViews and
 * initData in that order. Back and menu key releases go to abstract handlers, and their return
 * value decides whether the key counts as consumed.
 */
package com.lanreza.vmplayer.ui.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.lanreza.vmplayer.ui.common.fragment.FragmentNavigator;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected FragmentManager fragmentManager;
	protected FragmentNavigator fragmentSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取Fragment管理器
		this.fragmentManager = getSupportFragmentManager();

		// 初始化Fragment切换器
		this.fragmentSwitcher = new FragmentNavigator(fragmentManager);

		// Runs after fragmentManager and fragmentSwitcher are assigned, so subclasses can use both
		// while building views.
		initViews();
		initData();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handled = handleBackKey();
			break;
		case KeyEvent.KEYCODE_MENU:
			handled = handleMenuKey();
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	protected abstract void initViews();

	protected abstract void initData();

	/** 处理返回按键事件 */
	public abstract boolean handleBackKey();

	/** 处理菜单按键事件 */
	public abstract boolean handleMenuKey();

}
