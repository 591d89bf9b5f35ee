/*
 * Reads device contacts from the contacts provider's data table and turns them into JSON strings.
 * Each object carries mobile, homeNum, jobNum, email, displayName, firstName, lastName and
 * contactId. getContactInfo walks every data row sorted by raw_contact_id and emits one object per
 * raw contact in a JSON array. The static getContactPhone builds a single object for the contact
 * at a cursor's current row. Both fill each object with defaults first and then overwrite fields
 * from name, phone and email rows, so for a repeated field the last matching row read wins.
 */
package com.oblarel.NewCloudApp.plugin;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContactsInfo {
	private Context context;

	/**
	 * The stored context supplies the ContentResolver for getContactInfo.
	 */
	public GetContactsInfo(Context context) {
		this.context = context;
	}

	private List<Contacts> list;
	private JSONObject jsonObject;
	private JSONObject contactData;
	private JSONArray jsonArray ;
	  @SuppressWarnings("deprecation")
	public String getContactInfo() throws JSONException {//获取通讯录  
	      // oldrid holds the raw contact id of the previous row; -1 forces a new object on the
	      // first row.
	      int oldrid = -1;
	      list = new ArrayList<Contacts>();
		  contactData = new JSONObject();
			jsonArray = new JSONArray();
			jsonObject = null;
	      // Sorting by raw_contact_id keeps all rows of one raw contact adjacent, which the
	      // grouping below depends on. With no projection, every column is returned.
	      Cursor cursor = context.getContentResolver().query(
	              ContactsContract.Data.CONTENT_URI,
				  null, null, null, "raw_contact_id");
	      int numm = 0;
	      while (cursor.moveToNext()) {
	          int contactId = cursor.getInt(cursor.getColumnIndex(
	        		  "raw_contact_id"));
	          // A change of id closes the current group: the finished object is appended and a
	          // fresh one started. For rows with ids 3, 3, 5, the object for 3 is appended when
	          // the first row of 5 arrives.
	          if(oldrid!=contactId){
	        	  if(null!=jsonObject){
						jsonArray.put(jsonObject);
					}
	        	  
	          // Every key starts with a default so that absent kinds still appear in the output.
	          // firstName starts as a single space, the others as empty strings.
	          jsonObject = new JSONObject();
	          jsonObject.put("mobile",   "");
	          jsonObject.put("homeNum", "");
	          jsonObject.put("email","");
				jsonObject.put("displayName", "");//全名
				jsonObject.put("firstName", " ");
				jsonObject.put("lastName", "");
				jsonObject.put("jobNum", "");
	               numm++;
	               oldrid = contactId;
	               Log.i("contactId", contactId+"ceshi");

	        	  }
	          String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
	          Log.i("contactId", contactId+"");
				Log.i("mimetype", mimetype);

	          // contactId is written on every row and holds the group's raw contact id.
	          jsonObject.put("contactId", contactId);
	          // For structured-name rows, data1 is the display name, data2 the given name and
	          // data3 the family name. A null family name leaves the default lastName in place. A
	          // null given name removes the firstName key, since JSONObject.put with a null value
	          // removes the mapping.
	          if ("vnd.android.cursor.item/name".equals(mimetype)) {
	                 String display_name = cursor.getString(cursor.getColumnIndex("data1"));//全名；
						jsonObject.put("displayName", display_name);//全名
	                 String familyName = cursor.getString(cursor.getColumnIndex("data3"));//姓；
	                 
		                if(familyName != null){
								jsonObject.put("lastName", familyName);
			              }
		                String givenName = cursor.getString(cursor.getColumnIndex("data2"));//名；
							jsonObject.put("firstName", givenName);
	          }

	        // For phone rows, data2 is the type code and data1 the number. Mobile, home and work
	        // types fill mobile, homeNum and jobNum; other types are skipped.
	        if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {			//电话
							int phoneType = cursor.getInt(cursor.getColumnIndex("data2"));
							 if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {//手机
									String mobile = cursor.getString(cursor.getColumnIndex("data1"));
									jsonObject.put("mobile", mobile);
					            } 
					            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {//住宅
									String homeNum = cursor.getString(cursor.getColumnIndex("data1"));
									jsonObject.put("homeNum", homeNum);
					            } 
					            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {//公司
									String jobNum = cursor.getString(cursor.getColumnIndex("data1"));
									jsonObject.put("jobNum", jobNum);
					            } 
	            }
	        // For email rows, data2 is the type code. Custom, home, work and mobile addresses all
	        // go to the single email key, so with several such rows the last one read is kept.
	        if ("vnd.android.cursor.item/email_v2".equals(mimetype)) {
	                int emailType = cursor.getInt(cursor.getColumnIndex("data2"));
	                
					if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
								jsonObject.put("email", cursor.getString(cursor.getColumnIndex("data1")));
				                } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
				                	jsonObject.put("email", cursor.getString(cursor.getColumnIndex("data1")));
				                }
	                
	                if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
								cursor.getString(cursor.getColumnIndex("data1"));
				                } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
									String jobEmail = cursor.getString(cursor.getColumnIndex("data1"));
									jsonObject.put("email", jobEmail);
				                }
	                
	                if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
	                	cursor.getString(cursor.getColumnIndex("data1"));
				                } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) {
				                	jsonObject.put("email", cursor.getString(cursor.getColumnIndex("data1")));
	                	
				                }
	            }
	          // The last object is appended here because appending otherwise happens only when the
	          // id changes. An empty cursor never enters the loop, and the method returns "[]".
	          if(cursor.isLast()){
		          jsonArray.put(jsonObject);  
	          }
	      }

	      cursor.close();//游标关闭
	      Log.i("contactData", jsonArray.toString());
	      return jsonArray.toString();
	  }
	  /** 
	 * 将联系人cursor当前行转为json
	 */
	public  static String getContactPhone(
			Cursor contactCursor, Context context) {
		 // The contact is looked up only when HAS_PHONE_NUMBER is above zero; otherwise the empty
		 // string is returned.
		 int phoneColumn = contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = contactCursor.getInt(phoneColumn);
        String result = "";
		 if (phoneNum > 0) {
			 // 获得联系人的ID号
			 int idColumn = contactCursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = contactCursor.getString(idColumn);
			// Data rows are selected by contact_id, so rows of every raw contact linked to this
			// contact are merged into one object.
			Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					null, ContactsContract.CommonDataKinds.Email.CONTACT_ID+"=" + contactId,null,null);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("mobile",   "");
						jsonObject.put("homeNum", "");
						jsonObject.put("email","");
						jsonObject.put("displayName", "");//全名
						jsonObject.put("firstName", "");
						jsonObject.put("lastName", "");
						jsonObject.put("jobNum", "");
					// moveToFirst fails on an empty result, which leaves result as the empty
					// string.
					if(cursor.moveToFirst()){
						while(!cursor.isAfterLast()){
							int contact = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
							// contactId is overwritten on each row, so it ends as the
							// raw_contact_id of the last row read.
							jsonObject.put("contactId", contact);
								String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
								
							 if ("vnd.android.cursor.item/name".equals(mimetype)) {
					                 String display_name = cursor.getString(cursor.getColumnIndex("data1"));//全名；
						 				jsonObject.put("displayName", display_name);//全名
					                 String familyName = cursor.getString(cursor.getColumnIndex("data3"));//姓；
					                 
						                if(familyName != null){
												jsonObject.put("lastName", familyName);
									        }
						                String givenName = cursor.getString(cursor.getColumnIndex("data2"));//名；
											jsonObject.put("firstName", givenName);
					          }
								 if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {			//电话
											int phoneType = cursor.getInt(cursor.getColumnIndex("data2"));
											 if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {//手机
													String mobile = cursor.getString(cursor.getColumnIndex("data1"));
													jsonObject.put("mobile", mobile);
									            } 
									            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {//住宅
													String homeNum = cursor.getString(cursor.getColumnIndex("data1"));
													jsonObject.put("homeNum", homeNum);
									            } 
									            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {//公司
													String jobNum = cursor.getString(cursor.getColumnIndex("data1"));
													jsonObject.put("jobNum", jobNum);
									            } 
							            }
							       if ("vnd.android.cursor.item/email_v2".equals(mimetype)) {
							                int emailType = cursor.getInt(cursor.getColumnIndex("data2"));
							            	if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
												jsonObject.put("email", cursor.getString(cursor.getColumnIndex("data1")));
								                } 
							            	else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
								                	jsonObject.put("email", cursor.getString(cursor.getColumnIndex("data1")));
								                }
							                
							                if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
							                	cursor.getString(cursor.getColumnIndex("data1"));
										                } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
											                	String jobEmail = cursor.getString(cursor.getColumnIndex("data1"));
											                	jsonObject.put("email", jobEmail);
											      }
							                
							                if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
							                	 cursor.getString(cursor.getColumnIndex("data1"));
										          } 
							                else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) {
										                	 jsonObject.put("email", cursor.getString(cursor.getColumnIndex("data1")));

												              }
				 
							       } 
								// result is re-serialized after every row, so after the loop it
								// holds the object with all rows applied.
								result = jsonObject.toString();
							 cursor.moveToNext();
						
							 }
							 if(!cursor.isClosed()){
								 cursor.close();
							  }
					}
				} catch (JSONException e) {
					// A JSONException is printed, and the method returns whatever result held at
					// that point.
					e.printStackTrace();
				}
	        
		 }
		return result;
	        
	        }
 

}
