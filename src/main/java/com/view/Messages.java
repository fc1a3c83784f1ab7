/*
 * Shows the messages stored in table Messagesx of the app-private database Messagesx.db, in
 * reverse of the query's row order, and opens MessagesDatas for a tapped message. Each row becomes
 * a MessageBean built from its title, contents and datas columns. A swipe menu with one delete
 * item removes the message from the database by its datas value and from the in-memory list. The
 * adapter, item clicks and menu clicks are set up only when at least one message was read.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adapter.MessageAdapter;
import com.bean.MessageBean;
import com.dralero.R;
import com.dralero.swipemenulistview.SwipeMenu;
import com.dralero.swipemenulistview.SwipeMenuCreator;
import com.dralero.swipemenulistview.SwipeMenuItem;
import com.dralero.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.SPUtil;
import com.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息列表
 */
public class Messages extends BaseActivity {
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private List<MessageBean> list=new ArrayList<MessageBean>();
	private MessageBean messagebean;
	@ViewInject(R.id.listviewm)
	private SwipeMenuListView listviewm;
	private MessageAdapter messageadapter;
	private SQLiteDatabase db;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.message;
	}
	@Override
	protected void initView() {
		super.initView();
		// The right title-bar button opens OrderVerification only when a user id is stored; an
		// empty id gets a login prompt instead.
		tv_right.setBackgroundResource(R.drawable.footer_orderes);
		tv_right.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if("".equals(SPUtil.getUserId(mContext))){
					T.showShort(mContext, "请先登录");
				}else{
				startActivity(OrderVerification.class);
				}
			}
		});
		// The query that follows assumes table Messagesx exists with title, contents and datas
		// columns.
		db=openOrCreateDatabase("Messagesx.db",Context.MODE_PRIVATE, null);
		Cursor cursor  = db.query("Messagesx", null, null, null, null, null, null);
		titleName="消息列表";
		// moveToFirst fails on an empty result, so an empty table leaves list empty and no menu
		// creator is set.
		if (cursor.moveToFirst()) {   
           for (int i = 0; i < cursor.getCount(); i++) { 
				messagebean = new MessageBean();		
               cursor.moveToPosition(i); 
               String title = cursor.getString((cursor.getColumnIndex("title")));
               messagebean.setTitle(title);
               String content = cursor.getString(cursor.getColumnIndex("contents"));
               messagebean.setContexts(content);
               String time = cursor.getString(cursor.getColumnIndex("datas"));
               messagebean.setData(time);
               list.add(messagebean);
           } 
           // newest first
           Collections.reverse(list); 
           Log.d("ssssssssss", list.toString());
           SwipeMenuCreator creator = new SwipeMenuCreator() {
              @Override
             public void create(SwipeMenu menu) {
                 // create "delete" item
                 SwipeMenuItem deleteItem = new SwipeMenuItem(
                          getApplicationContext());
                 // set item background
                 deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                   0x3F, 0x25)));
                 // set item width
                 deleteItem.setWidth(dp2px(90));
                 // set a icon
                 deleteItem.setIcon(R.drawable.del_message);
                 // add to menu
                 menu.addMenuItem(deleteItem);
               }
         };
         listviewm.setMenuCreator(creator);
		}
		// With no messages the list view gets no adapter and no click or menu listeners.
		if(list.size()>0){
		messageadapter=new MessageAdapter(mContext, list);
    	listviewm.setAdapter(messageadapter);
    	listviewm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
    				long arg3) {
    			Intent intent =new Intent(Messages.this, MessagesDatas.class);
    			// Only title and content are passed on; MessagesDatas reads them under these same
    			// keys.
    			intent.putExtra("TITLES", list.get(position).getTitle());
    			intent.putExtra("CONTENTS", list.get(position).getContexts());
    			startActivity(intent);
    		};
    	});	
    	listviewm.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				MessageBean item = list.get(position);
	               switch (index) {
	               case 0:
	                  // Deletion matches on the datas value, so every stored row sharing that
	                  // value is removed from the database, while only the swiped entry is removed
	                  // from list.
	                  db.delete("Messagesx", "datas = ?", new String[]{ String.valueOf(list.get(position).getData())});
		              list.remove(position);
		              messageadapter.notifyDataSetChanged();
	                   break;
	               default:
	                   break;
	               }
			}
		});
		}
	}
	/**
	 * Converts dp to pixels using the screen density and truncates the result, e.g. 90 dp at
	 * density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
