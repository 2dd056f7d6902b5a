/*
 * Shows a web page like WebViewActivity, adding a JavaScript bridge for exchanging data with the
 * page and a path that returns a device selection to it. onCreate installs resultList as both
 * app.selectDevList and app.resultBeans, so a screen that fills app.selectDevList fills this same
 * list. When a RESULT_OK result arrives for request code 2002, onActivityResult turns the list
 * into a string with ListConverter. It then calls the page's handleAppCallResult function with
 * that string. onDestroy empties the list, which also empties the app fields that point to it.
 */
package net.renvonia.cmsv7.view.MyWeb;

import res.IdRes;
import res.LayoutIds;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ItemActionListener;

import java.util.ArrayList;

import convert.ListConverter;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TrackBackTouchListener;

import app.webmap.PriStatementWebViewClient;
import app.webmap.WebJsBridge;

public class WebViewActivityEx extends BaseActivity
{
	public TextView titleText;
	public WebView webView;
	public ImageView backImage;
	public GViewerApp app;

	public boolean popupKeyBack = true;
	/**
	 * Read from the webId extra, default 1.
	 */
	public int webId;//页面webId
	/**
	 * Read from the webType extra, default 0.
	 */
	public int webType;
	//多选中的新结果
	public final ArrayList<DevListBean> resultList = new ArrayList<>();

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 2002 with RESULT_OK pushes data to the page. Every result still
		// reaches the superclass afterwards.
		if(resultCode == RESULT_OK && requestCode == 2002)
		{
			String sm = "";
			if(resultList != null)
			{
				if(resultList.size() > 0)
				{
					// An empty list sends an empty string without calling the converter.
					sm = ListConverter.convert(resultList);
				}

				Log.d("GViewerApp", "WebViewAcitvityEx content"+ sm);
				// 转义后放入JS单引号字符串
				String jsContent = sm == null ? null : sm.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
				// Backslashes are escaped first, so the backslashes added for quotes and line
				// breaks are not doubled again. For example, a'b becomes a\'b inside the
				// single-quoted argument. A null from the converter turns into the text null in
				// the script. The second argument is always the literal Android.
				webView.loadUrl("javascript:handleAppCallResult('"+ jsContent +"','"+ "Android" +"')");

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.webview_ex);
		app = (GViewerApp) getApplication();
		// SelectDeviceListActivity clears app.selectDevList in its onCreate, which empties this
		// same list before new picks are made.
		app.selectDevList = resultList;
		app.resultBeans = resultList;
		webView = (WebView) findViewById(IdRes.webview_ex);
		titleText = (TextView) findViewById(IdRes.webview_ex_title);
		LinearLayout webLayout = (LinearLayout) findViewById(IdRes.webview_ex_layout_web);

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
		webView.getSettings().setBuiltInZoomControls(false);
		// A plain WebChromeClient, unlike the ChromeClient used by WebViewActivity.
		webView.setWebChromeClient(new WebChromeClient());

		Intent intent = getIntent();
		popupKeyBack = intent.getBooleanExtra("isPopupKeyBack", true);
		String title = intent.getStringExtra("title");
		webId = intent.getIntExtra("webId",1);
		webType = intent.getIntExtra("webType", 0);
		if (title != null) {
			titleText.setText(title);
		}
		String url = intent.getStringExtra("url");
		webView.loadUrl(url);


		webView.setWebViewClient(new PriStatementWebViewClient(WebViewActivityEx.this,4));

		backImage = (ImageView) findViewById(IdRes.webview_ex_back);
		backImage.setOnTouchListener(new TrackBackTouchListener(WebViewActivityEx.this, 28));
		backImage.setOnClickListener(new app.ui.ScreenClickListener(WebViewActivityEx.this, 23));
	    boolean hideTitle = intent.getBooleanExtra("hideTitle", false);
	    if (hideTitle)
		{
			RelativeLayout titleLayout = (RelativeLayout) findViewById(IdRes.webview_ex_layout_top);
			titleLayout.setVisibility(View.GONE);
		}


		// APP与H5页面数据交互的JS接口
		WebJsBridge ajara = new WebJsBridge(WebViewActivityEx.this,new ItemActionListener(WebViewActivityEx.this,28));
		// The bridge gets an ItemActionListener bound to this activity and is exposed to page
		// scripts under the name from getInterface.
		webView.addJavascriptInterface(ajara,ajara.getInterface());

	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// The list is cleared after super returns. Because the app holds the same object,
		// app.selectDevList and app.resultBeans become empty too.
		if (resultList != null) {
			resultList.clear();
		}
	}


	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Same two-step back handling as WebViewActivity, but it uses the app reference cached
			// in onCreate.
			if(app.backKeyPressed == false)
			{
				app.backKeyPressed = true;
				app.popupKeyBack = popupKeyBack;
				return super.onKeyDown(keyCode, event);
			}
			else
			{
				if (webView != null)
				{
					if (webView.canGoBack())
					{
						webView.goBack();//返回上一页面
						app.popupKeyBack = popupKeyBack;
						return true;
					}
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
