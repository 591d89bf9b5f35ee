/*
 * Exercises the contact functions of the "app" bridge against the contacts provider, seeded with
 * two contacts before each test. put inserts a raw contact, then name, home phone, mobile phone
 * and email data rows linked to it. assertContact checks the bridge's JSON for id, names and
 * numbers. Tests refer to the contacts by ids 1 and 2, which depend on setUp inserting them in
 * that order into an empty provider.
 */
package com.oblarel.NewCloudApp.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.AppBridge;
import com.oblarel.NewCloudApp.host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts functions, called as a page calls them through "app" on the first tab's page. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	AppBridge app;
	ContentResolver resolver;

	@Before
	public void setUp() {
		AppHost.prepare();
		AppHost.launch();
		app = (AppBridge) shadowOf((android.webkit.WebView) AboutActivity.webView.getView()).getJavascriptInterface("app");
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Insert order gives these contacts raw ids 1 and 2, which every test uses.
		put("张", "三", "010-1", "138-1", "a@b.cn");
		put("李", "四", "010-2", "138-2", "c@d.cn");
	}

	private void put(String family, String given, String home, String mobile, String email) {
		ContentValues values = new ContentValues();
		values.put("display_name", family + given);
		long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
		// Each row holds the mimetype suffix, then data1, data2 and data3. For the name row these
		// are full, given and family name; for phones, type 1 is home and 2 is mobile; email type
		// 2 is work.
		String[][] rows = { { "name", family + given, given, family }, { "phone_v2", home, "1", null },
				{ "phone_v2", mobile, "2", null }, { "email_v2", email, "2", null } };
		for (String[] row : rows) {
			values = new ContentValues();
			values.put("raw_contact_id", id);
			values.put("mimetype", "vnd.android.cursor.item/" + row[0]);
			values.put("data1", row[1]);
			values.put("data2", row[2]);
			values.put("data3", row[3]);
			resolver.insert(Data.CONTENT_URI, values);
		}
	}

	private void assertContact(String json, int id, String name, String home, String mobile) throws Exception {
		JSONObject contact = new JSONObject(json);
		assertEquals(id, contact.getInt("contactId"));
		// Joins last name, first name, "/" and the display name, for example family "张" plus given
		// "三" gives "张三/张三".
		assertEquals(name, contact.getString("lastName") + contact.getString("firstName") + "/" + contact.getString("displayName"));
		assertEquals(home + "/" + mobile, contact.getString("homeNum") + "/" + contact.getString("mobile"));
	}

	@Test
	public void listsAllAndOneById() throws Exception {
		JSONArray list = new JSONArray(app.getContactInfo());
		assertEquals(2, list.length());
		assertContact(list.getString(0), 1, "张三/张三", "010-1", "138-1");
		assertEquals("a@b.cn", list.getJSONObject(0).getString("email"));
		assertContact(app.getContactPhone("2"), 2, "李四/李四", "010-2", "138-2");
	}

	@Test
	public void updateWritesNamesEachNumberAndEmail() throws Exception {
		assertEquals("1", app.updateContact("1", "王", "五", "020-9", "139-9", "w@x.cn"));
		assertContact(app.getContactPhone("1"), 1, "王五/王五", "020-9", "139-9");
		assertEquals("w@x.cn", new JSONObject(app.getContactPhone("1")).getString("email"));
		// Reads the data table directly, so the email is proven written to the provider and not
		// only reflected in the bridge's JSON.
		Cursor email = resolver.query(Data.CONTENT_URI, null, "contact_id=1 AND mimetype='vnd.android.cursor.item/email_v2'", null, null);
		email.moveToFirst();
		assertEquals("w@x.cn", email.getString(email.getColumnIndex("data1")));
		email.close();
		assertContact(app.getContactPhone("2"), 2, "李四/李四", "010-2", "138-2");

		// update1 takes a single name string and returns "1". The name is expected unchanged while
		// the numbers and email change.
		assertEquals("1", Contact.update1(RuntimeEnvironment.getApplication(), "2", "李四", "010-7", "138-7", "l@m.cn"));
		assertContact(app.getContactPhone("2"), 2, "李四/李四", "010-7", "138-7");
		assertEquals("l@m.cn", new JSONArray(app.getContactInfo()).getJSONObject(1).getString("email"));
	}

	@Test
	public void deleteRemovesThatContactOrSaysItFailed() throws Exception {
		assertEquals("1", app.deleteContact("1"));
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		JSONArray list = new JSONArray(app.getContactInfo());
		assertEquals(1, list.length());
		assertEquals(2, list.getJSONObject(0).getInt("contactId"));
		// Deleting the same id again returns "0" and shows the failure toast.
		assertEquals("0", app.deleteContact("1"));
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addAsksTheSystemInsertScreen() {
		// Adding writes nothing; it starts the system insert screen with the fields as extras, and
		// the home number is carried as tertiary_phone.
		assertEquals("1", app.addContact("赵六", "010-3", "138-3", "e@f.cn"));
		Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("vnd.android.cursor.dir/raw_contact", insert.getType());
		assertEquals("赵六 010-3 138-3 e@f.cn", insert.getStringExtra("name") + " " + insert.getStringExtra("tertiary_phone")
				+ " " + insert.getStringExtra("phone") + " " + insert.getStringExtra("email"));
	}
}
