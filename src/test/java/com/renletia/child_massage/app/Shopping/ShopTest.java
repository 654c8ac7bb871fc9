/*
 * Walks through the shop as a user does. openShop goes from the settings screen's shop button to
 * ProductInformation, goods waits for the first category's list, and tapFirst asks for a product
 * page. Robolectric only records started activities, so tests build each next screen from the
 * recorded intent themselves. Tests cover category tabs, paging and pull-to-refresh, row view
 * reuse, XML parsing of goods, the empty shop when the server is down, likes, favourites and the
 * client log record. Results arrive on the app's threads, so every wait goes through
 * TestSupport.waitFor.
 */
package com.renletia.child_massage.app.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renletia.child_massage.app.Activity.Activity_Setting;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/** The settings screen's shop button, as a user opens the shop. */
	private ProductInformation openShop() throws Exception {
		final Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		setting.findViewById(R.id.bottomBar_Shopping).performClick();
		// The started intent is read only once the settings activity is finishing, which the test
		// treats as the hand-off to the shop.
		TestSupport.waitFor(() -> setting.isFinishing());
		Intent next = Shadows.shadowOf(setting).getNextStartedActivity();
		assertEquals(ProductInformation.class.getName(), next.getComponent().getClassName());
		// Passing the recorded intent on gives the shop whatever extras the settings screen put
		// into it.
		return Robolectric.buildActivity(ProductInformation.class, next).setup().get();
	}

	/** The first category's page once its first page of goods has arrived. */
	private PullToRefreshListView goods(ProductInformation shop) throws Exception {
		ViewPager pager = (ViewPager) shop.findViewById(R.id.mViewPager);
		// Assumes the list is the first child of the pager's first page view; a different layout
		// makes this cast fail.
		final PullToRefreshListView list = (PullToRefreshListView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		// 1 + 4 means one refresh header row plus four goods on the first page, so goods start at
		// position 1.
		TestSupport.waitFor(() -> list.getCount() == 1 + 4);
		return list;
	}

	/** Taps the first goods row; returns the product page it asked for. */
	private Intent tapFirst(ProductInformation shop, ListView list) {
		// Row 1 is the first product because row 0 is the header. The page is started for a result
		// so that the shop can take back a changed like count.
		list.performItemClick(list.getChildAt(1), 1, 0);
		return Shadows.shadowOf(shop).getNextStartedActivityForResult().intent;
	}

	private static String get(String url) throws Exception {
		// The \A delimiter makes next return the whole response body as one token.
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private static void touch(View view, int action, float y) {
		// Builds a single-pointer event at x 100 and the given y, with the down time and event
		// time both set to now.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void shopShowsTheCategoriesAndPagesThroughTheGoods() throws Exception {
		ProductInformation shop = openShop();
		RadioGroup tabs = (RadioGroup) shop.findViewById(R.id.rg_nav_content);
		assertEquals(3, tabs.getChildCount());
		assertEquals("玩具", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("用品", ((RadioButton) tabs.getChildAt(2)).getText().toString());

		final PullToRefreshListView list = goods(shop);
		assertEquals("木质积木100粒", ((Product) list.getItemAtPosition(1)).getTitle());
		list.setSelection(list.getCount() - 1);
		// Selecting the last row makes the list fetch the next page; the count goes from 1 + 4 to
		// 1 + 6, so that page brings two goods.
		TestSupport.waitFor(() -> list.getCount() == 1 + 6);
		assertEquals("毛绒小熊", ((Product) list.getItemAtPosition(6)).getTitle());

		// pulling the header down refreshes; the first goods are the same, so the second page stays
		list.setSelection(0);
		// Idling first lets the scroll to the top settle, so the header is in view when the drag
		// starts.
		ShadowLooper.idleMainLooper();
		// Dragging from y 10 to y 300 pulls the header far enough that the release starts a
		// refresh.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		assertEquals("正在刷新…", text(list, R.id.pull_to_refresh_text));
		TestSupport.waitFor(() -> text(list, R.id.pull_to_refresh_text).equals("点击刷新"));
		assertEquals(1 + 6, list.getCount());
		// so does tapping the header; when the server's first goods differ from the list's, the list
		// goes back to the first page, and its end loads the second page again
		((Product) list.getItemAtPosition(1)).setId("100");
		// Clicking row 0, the header, starts the same refresh as pulling it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("正在刷新…", text(list, R.id.pull_to_refresh_text));
		TestSupport.waitFor(() -> text(list, R.id.pull_to_refresh_text).equals("点击刷新"));
		// Back to one header plus four goods; the second page was dropped, so scrolling to the end
		// must load it again.
		assertEquals(1 + 4, list.getCount());
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> list.getCount() == 1 + 6);
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnLikeIcon() throws Exception {
		PullToRefreshListView list = goods(openShop());
		// Row 2's product gets like 1 and hate 0. Its view is then handed back as convertView for
		// row 1, whose image_product_good must end up with no drawable.
		Product few = (Product) list.getItemAtPosition(2);
		few.setLike(1);
		few.setHate(0);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("1", text(row, R.id.text_product_like));
		row = list.getAdapter().getView(1, row, list);
		assertNull(((ImageView) row.findViewById(R.id.image_product_good)).getDrawable());
	}

	@Test
	public void goodsWithAnEmptyLikeCountAreStillListed() {
		// The first goods has an empty like and the second a non-numeric hate; both parse to 0,
		// and both goods stay in the list.
		String xml = "<goodslist><timestamp>1</timestamp><goods><id>1</id><like></like><hate>2</hate></goods>"
				+ "<goods><id>2</id><like>5</like><hate>x</hate></goods></goodslist>";
		List<Product> products = new ProductPaseAdapter().onClassPase(new ByteArrayInputStream(xml.getBytes()));
		assertEquals(2, products.size());
		assertEquals(0, products.get(0).getLike());
		assertEquals(2, products.get(0).getHate());
		assertEquals(5, products.get(1).getLike());
		assertEquals(0, products.get(1).getHate());
	}

	@Test
	public void serverDownOpensAnEmptyShop() throws Exception {
		// Kept so the finally block can put it back even when openShop's waits time out.
		String oldPort = TestSupport.serverDown();
		ProductInformation shop;
		try {
			shop = openShop();
		} finally {
			System.setProperty("http.proxyPort", oldPort);
		}
		// When the category request fails, text_has_data is shown and no tabs are added.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.text_has_data).getVisibility());
		assertEquals(0, ((RadioGroup) shop.findViewById(R.id.rg_nav_content)).getChildCount());
	}

	@Test
	public void likeCountsOnThePageTheListAndTheServerOnce() throws Exception {
		ProductInformation shop = openShop();
		PullToRefreshListView list = goods(shop);
		Product product = (Product) list.getItemAtPosition(1);
		int like = product.getLike();
		// The test's own DataManager reads the server directly, so the server's count can be
		// compared before and after the vote, apart from the app's list.
		DataManager server = new DataManager(new ProductPaseAdapter());
		int onServer = server.obtainProductFromNet("0", 0, 1).get(0).getLike();
		Intent intent = tapFirst(shop, list);
		final ProductPage page = Robolectric.buildActivity(ProductPage.class, intent).setup().get();

		// Tapping the appraisal text opens the like/hate panel. Tapping like raises the shown
		// count at once, and the success toast comes later, once the server has answered.
		page.findViewById(R.id.text_praise_appraisal).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.view_like_hate).getVisibility());
		page.findViewById(R.id.text_like).performClick();
		assertEquals(like + 1 + "", text(page.getWindow().getDecorView(), R.id.text_like));
		TestSupport.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server count is exactly one higher, so the vote was sent once.
		assertEquals(onServer + 1, server.obtainProductFromNet("0", 0, 1).get(0).getLike());

		// a second vote is refused
		page.findViewById(R.id.text_praise_appraisal).performClick();
		assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
		// On the refused second tap the panel stays hidden.
		assertEquals(View.GONE, page.findViewById(R.id.view_like_hate).getVisibility());

		page.findViewById(R.id.btn_close_product_page).performClick();
		assertTrue(page.isFinishing());
		// The page's result code and intent are handed to the shop by hand; after that, the list's
		// own product object shows the new count.
		Shadows.shadowOf(shop).receiveResult(intent, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
		assertEquals(like + 1, product.getLike());
	}

	@Test
	public void favouriteShowsInFavoritesAndDeletingThereRemovesIt() throws Exception {
		ProductInformation shop = openShop();
		ProductPage page = Robolectric.buildActivity(ProductPage.class, tapFirst(shop, goods(shop))).setup().get();
		CheckBox box = (CheckBox) page.findViewById(R.id.check_favorites);
		// Checking and then unchecking leaves no favourite for id 101; the third click adds it
		// back.
		box.performClick();
		box.performClick();
		assertFalse(new DBFavoritesService(page).hasID("101"));
		box.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// The title bar's right button opens Favorites, whose intent is taken from the shop's
		// shadow.
		shop.findViewById(R.id.title_btn_right).performClick();
		Favorites favorites = Robolectric.buildActivity(Favorites.class, Shadows.shadowOf(shop).getNextStartedActivity()).setup().get();
		ListView list = (ListView) favorites.findViewById(R.id.list_favorite);
		assertEquals(1, list.getCount());
		assertEquals("木质积木100粒", text(list.getChildAt(0), R.id.text_product_title));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping a favourite opens the product page with the stored id under
		// ProductPage.PRODUCT_ID.
		assertEquals("101", Shadows.shadowOf(favorites).getNextStartedActivity().getStringExtra(ProductPage.PRODUCT_ID));

		// a long press asks first: keep, then delete
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's handling and any list update run before the
		// count is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除收藏", Shadows.shadowOf(dialog).getTitle().toString());
		// The negative button is the delete choice, which removes the row from both the list and
		// the favourites table.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getCount());
		assertFalse(new DBFavoritesService(favorites).hasID("101"));
	}

	@Test
	public void tabChangeSendsAClientLogRecord() throws Exception {
		ProductInformation shop = openShop();
		// The server's record count is taken first, so the new record is found at index before,
		// whatever was logged earlier.
		final int before = records().length();
		((RadioGroup) shop.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		// The pager follows the tapped tab, here index 1.
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.mViewPager)).getCurrentItem());
		TestSupport.waitFor(() -> records().length() > before);
		JSONObject record = records().getJSONObject(before);
		assertEquals("actsave", record.getString("dt"));
		// di matches the index of the tapped tab.
		assertEquals("1", record.getString("di"));
		assertEquals("ChildMassage", record.getString("an"));
		assertEquals("3.0.0", record.getString("av"));
		assertEquals("local", record.getString("channel"));
	}

	private static JSONArray records() throws Exception {
		// The log server answers with a JSON object whose records array holds every record
		// received so far.
		return new JSONObject(get("http://clientlog.example/clog.svr")).getJSONArray("records");
	}
}
