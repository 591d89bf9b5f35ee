/*
 * Adds, deletes and edits device contacts and reports each outcome as the string "1" or "0". add
 * hands the work to the system contacts editor through an insert intent. delete, update1 and
 * update write directly to the contacts provider through the context's ContentResolver. The id
 * passed in is matched against raw contact ids or the contact_id column of data rows, as each
 * method's selection shows.
 */
package com.oblarel.NewCloudApp.plugin;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 增
 * 根据联系人的id编辑联系人 
 * 删
 *
 */
public class Contact {
	private static final String TAG = "ContactsManager";
	private static ContentResolver contentResolver;

	public static String add(Context context, String insername, String zuoji, String telephone,
			String address) {

		// add always returns "1", because the insert is done by whatever activity handles the
		// intent, not by this method.
		String result = "1";
		Intent	intent = new Intent(Intent.ACTION_INSERT);
		// Each setType call replaces the type set before it, so the intent carries only the
		// raw_contact directory type.
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("name", insername);

		intent.putExtra("phone", telephone);
		intent.putExtra("tertiary_phone", zuoji);
		intent.putExtra("email", address);
		context.startActivity(intent);

		return result;

	}

	public static String delete(Context context, String id) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		// The raw contact row is removed first and its data rows, by raw_contact_id, second. Only
		// the first delete's row count decides the result and the toast.
		int i = resolver.delete(uri, "_id=?", new String[] { id+""});
		uri = Uri.parse("content://com.android.contacts/data");
		resolver.delete(uri, "raw_contact_id=?", new String[] { id+""});
		String result = "1";
		// For example, an id with no matching raw contact gives i == 0, so "0" is returned and a
		// failure toast is shown.
		if (i > 0) {
			result = "1";
			Toast.makeText(context, "已删除", Toast.LENGTH_LONG).show();
		} else {
			result = "0";
			Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	//根据联系人的id编辑联系人
	// 更新联系人包括email 以及号码，还有姓名、phone为手机号码
	public static String update1(Context context, String rawContactId, String name,
			String zuoji, String NewNumber, String dizhi) {
		ContentValues values = new ContentValues();
		// One ContentValues object is reused, so it is cleared before each update to keep fields
		// from one row kind out of the next.
		values.clear();
		values.put("display_name", name);
		int rc1 = context.getContentResolver().update(RawContacts.CONTENT_URI, values,
				RawContacts._ID + "=?", new String[] { rawContactId });
		//修改电话号码 家庭
		values.clear();
		// The home and mobile updates select rows by contact_id, phone mimetype and type. Each
		// touches only numbers already stored with that type, and no row is inserted when none
		// matches.
		values.put(Phone.TYPE, Phone.TYPE_HOME);
		values.put(Phone.NUMBER, String.valueOf(zuoji));
		int rc2 = context.getContentResolver().update(Data.CONTENT_URI, values,
				Phone.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Phone.TYPE + "=?",
				new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_HOME) });
		
		// 修改电话号码
		values.clear();
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		values.put(Phone.NUMBER, String.valueOf(NewNumber));
		int rc3 = context.getContentResolver().update(Data.CONTENT_URI, values,
				Phone.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Phone.TYPE + "=?",
				new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_MOBILE) });
		
		 values.clear();
		 values.put(Email.TYPE, Email.TYPE_HOME);
		 values.put(Email.DATA, String.valueOf(dizhi));
		 // The email update has no type in its selection, so every email row for the id gets the
		 // new address and the home type.
		 int rc4 = context.getContentResolver().update(Data.CONTENT_URI, values,
		 Email.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[] { rawContactId, Email.CONTENT_ITEM_TYPE });
		String result = "1";
		// Success means at least one of the four updates changed a row; for example, a stored
		// mobile number alone gives rc3 = 1 and "1".
		if (rc1 > 0 || rc2 > 0 || rc3 > 0 || rc4 > 0) {

		} else {
			result = "0";
		}
		return result;
	}

	public static String update(Context context, String rawContactId, String lastname,
			String name, String zuoji, String NewNumber, String dizhi) {
		String result = "1";
		 ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		 
		//名字
		 String displayname = lastname+name;
		 // Display, given and family name go in three separate operations. Each selects the
		 // structured-name row whose contact_id equals rawContactId. The display name is lastname
		 // followed by name with no separator, so "张" and "三" give "张三".
		 ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI) 
				 .withSelection(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + 
				 "=? AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + 
				 "=?", new String[] { rawContactId,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }) 
				 .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,displayname) .build());
		 //名
		 ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI) 
				 .withSelection(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + 
				 "=? AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + 
				 "=?", new String[] { rawContactId,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }) 
				 .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,name) .build());
		 //姓
		 ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI) 
				 .withSelection(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + 
				 "=? AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + 
				 "=?", new String[] { rawContactId,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }) 
				 .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,lastname) .build());
		 //座机和手机
		 ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI) 
				 .withSelection(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + 
				 "=? AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + 
				 "=? AND " + Phone.TYPE + "=?", new String[] { rawContactId,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_HOME) }) 
				 .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,zuoji) 
				 .build());
		 // Phone operations match on the stored type, so a contact with no mobile row still has
		 // none after the update.
		 ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI) 
				 .withSelection(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + 
				 "=? AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + 
				 "=? AND " + Phone.TYPE + "=?", new String[] { rawContactId,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_MOBILE) }) 
				 .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,NewNumber) 
				 .build());

		 // The email operation selects every email row for the id and sets both the address and
		 // the custom type.
		 ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI) 
				 .withSelection(ContactsContract.CommonDataKinds.Email.CONTACT_ID + 
				 "=? AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + 
				 "=?", new String[] { rawContactId,ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE }) 
				 .withValue(ContactsContract.CommonDataKinds.Email.DATA,dizhi) 
				 .withValue(ContactsContract.CommonDataKinds.Email.TYPE,Email.TYPE_CUSTOM).build());
		Log.d(TAG, "update email: " + dizhi);

		// An update that matches no rows does not throw here, so "1" is returned even when nothing
		// changed. Only an exception from applyBatch gives "0".
		try 
		{
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) 
		{
			result = "0";
		}

		return result;
	}

}
