/*
 * Shows a web page whose url and optional title come from the launching intent. The WebView runs
 * with JavaScript, DOM storage, database and file access turned on and caching turned off.
 * onCreate loads the url, then attaches the page client, the back button listeners and a
 * JavaScript interface object. Back key handling uses the app-wide backKeyPressed flag. The first
 * press goes to the superclass; later presses step back through the page history when there is
 * one.
 */
package net.renvonia.cmsv7.view.MyWeb;

import res.IdRes;
import res.LayoutIds;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.webmap.ChromeClient;
import app.webmap.PriStatementWebViewClient;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.jiGuang.MyPushAlarmJavascriptInterface;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TrackBackTouchListener;

public class WebViewActivity extends BaseActivity {

	public TextView titleText;
	public WebView webView;
	public ImageView backImage;
	public GViewerApp app;

	/**
	 * Read from the isPopupKeyBack extra, default true, and copied into the app on back presses.
	 */
	public boolean popupKeyBack = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.webview);
		app = (GViewerApp) getApplication();
		webView = (WebView) findViewById(IdRes.webview);
		titleText = (TextView) findViewById(IdRes.webview_title);
		LinearLayout webLayout = (LinearLayout) findViewById(IdRes.webview_layout_web);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setAllowFileAccess(true);  // 支持文件流操作
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// This overrides the earlier setBuiltInZoomControls(true), so the built-in zoom mechanisms
		// end up off.
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebChromeClient(new ChromeClient(WebViewActivity.this,1));

		Intent intent = getIntent();
		popupKeyBack = intent.getBooleanExtra("isPopupKeyBack", true);
		String title = intent.getStringExtra("title");
		if (title != null) {
			titleText.setText(title);
		}
		String url = intent.getStringExtra("url");
		webView.loadUrl(url);


		webView.setWebViewClient(new PriStatementWebViewClient(WebViewActivity.this,3));

		backImage = (ImageView) findViewById(IdRes.webview_back);
		backImage.setOnTouchListener(new TrackBackTouchListener(WebViewActivity.this, 27));
		backImage.setOnClickListener(new app.ui.ScreenClickListener(WebViewActivity.this, 22));
		boolean hideTitle = intent.getBooleanExtra("hideTitle", false);
		if (hideTitle) {
			RelativeLayout titleLayout = (RelativeLayout) findViewById(IdRes.webview_layout_top);
			titleLayout.setVisibility(View.GONE);
		}

		//设置适配
		if (GViewerApp.fixWebHeight) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// On screens under 1280 pixels tall, the WebView is forced to 1280 pixels; an
			// 800-pixel screen gets a WebView taller than itself. The cast requires the WebView's
			// parent to be a LinearLayout.
			if (metrics.heightPixels < 1280) {
				LinearLayout.LayoutParams WebView_params = (LinearLayout.LayoutParams) webView.getLayoutParams();
				WebView_params.height = 1280;
				webView.setLayoutParams(WebView_params);
			}
		}

		MyPushAlarmJavascriptInterface javascriptInterface = new MyPushAlarmJavascriptInterface(WebViewActivity.this);
		// The bridge object is exposed to page scripts under the name it returns from
		// getInterface.
		webView.addJavascriptInterface(javascriptInterface,javascriptInterface.getInterface());

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}


	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// The first back press while the app-wide flag is clear sets the flag, hands
			// popupKeyBack to the app and leaves the key to the superclass. Once the flag is set,
			// back steps through the page history and consumes the key if there is history;
			// otherwise the superclass handles it.
			if(((GViewerApp) getApplication()).backKeyPressed==false)
			{
				((GViewerApp) getApplication()).backKeyPressed = true;
				((GViewerApp) getApplication()).popupKeyBack = popupKeyBack;
				return super.onKeyDown(keyCode, event);
			}
			else
			{
				if (webView != null)
				{
					if (webView.canGoBack())
					{
						webView.goBack();//返回上一页面
						((GViewerApp) getApplication()).popupKeyBack = popupKeyBack;
						return true;
					}
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
