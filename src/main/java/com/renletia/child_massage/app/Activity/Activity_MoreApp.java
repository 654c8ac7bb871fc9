/*
 * Shows a list of other apps read from a remote XML file. onCreate starts a worker thread that
 * downloads and parses the list with MyHandler and turns each entry into a map holding title,
 * description, image and link. The thread posts the result to m_Handler, which runs on the main
 * thread and sets the adapter. A failed load posts null, shows a network hint and leaves the list
 * empty. Tapping an entry opens its link, and every key except volume returns to
 * Activity_AddChildTask.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Shopping.ImageLoader;
import com.renletia.child_massage.app.Util.AppData;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.MoreAppSimpleAdapter;
import com.renletia.child_massage.app.Util.MyHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 更多应用：从服务器读取应用列表，点击打开应用的链接
 */
public class Activity_MoreApp extends Activity {

	/**
	 * Source of the XML list that getAppList reads.
	 */
	private static final String APP_LIST_URL = "http://service.example/moreapp/applist.xml";

	ChildApplication m_App;

	Button m_BtnLeft;
	TextView titleText;
	RelativeLayout titleBar;
	LinearLayout listLayout;
	ListView m_AppListView;

	/**
	 * Starts empty so the adapter and tap handler have a list even when loading fails; it is
	 * replaced only on success.
	 */
	List<Map<String, Object>> m_AppList = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreapp);

		m_App = (ChildApplication) getApplication();

		initView();

		setClick();

		//在子线程中读取应用列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = m_Handler.obtainMessage();
				msg.obj = getAppList();
				m_Handler.sendMessage(msg);
			}
		}).start();
	}

	private void initView() {
		m_BtnLeft = (Button) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_title);
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		m_AppListView = (ListView) findViewById(R.id.listView1);

		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		titleText.setText(getString(R.string.moreapp));

		setColorMode();
	}

	private void setClick() {
		m_BtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onKeyDown(KeyEvent.KEYCODE_UNKNOWN, null);
			}
		});

		//点击打开应用的链接
		m_AppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the link stored for that row; positions match because the adapter is built
				// from this same list.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) m_AppList.get(position).get("link")));
				startActivity(intent);
			}
		});
	}

	//读取并解析应用列表，服务器没有应答时返回 null
	private List<Map<String, Object>> getAppList() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(APP_LIST_URL).openConnection();
			// Connecting and reading each give up after 8 seconds, which lands in the catch and
			// gives a null result.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			InputStream is = conn.getInputStream();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// MyHandler 按 localName 匹配，解析器须支持命名空间
			factory.setNamespaceAware(true);
			MyHandler myHandler = new MyHandler();
			factory.newSAXParser().parse(is, myHandler);
			is.close();

			List<Map<String, Object>> appList = new ArrayList<Map<String, Object>>();
			for (AppData appData : myHandler.getAppList()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("title", appData.getName());
				item.put("info", appData.getDescription());
				// getBitmap is called here on the worker thread for every entry before the list is
				// posted.
				item.put("img", ImageLoader.getBitmap(appData.getImg()));
				// The keys title, info and img feed the adapter's columns; link is read by the tap
				// handler.
				item.put("link", appData.getLink());
				appList.add(item);
			}
			return appList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	Handler m_Handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(Activity_MoreApp.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			} else {
				m_AppList = (List<Map<String, Object>>) msg.obj;
			}
			// The adapter is set in both cases, so after a failure the list shows the empty
			// m_AppList.
			m_AppListView.setAdapter(new MoreAppSimpleAdapter(Activity_MoreApp.this, m_AppList, R.layout.my_simple_list_item,
					new String[] { "title", "info", "img" }, new int[] { R.id.title, R.id.info, R.id.img }));
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only volume keys keep the default handling; the back arrow calls this with an unknown
		// key to reach the same return path.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.onKeyDown(keyCode, event);
		} else {
			//返回添加任务界面
			Intent intent = new Intent(Activity_MoreApp.this, Activity_AddChildTask.class);
			startActivity(intent);
			finish();
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//设置颜色 日间 夜间模式
	private void setColorMode() {
		if (m_App.whetherNight) {
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			listLayout.setBackgroundColor(getResources().getColor(R.color.background_night));
		} else {
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			listLayout.setBackgroundColor(getResources().getColor(R.color.background_day));
		}
	}
}
