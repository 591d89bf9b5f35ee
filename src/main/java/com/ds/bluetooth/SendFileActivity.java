/*
 * Runs a Bluetooth chat and file-transfer screen that talks to a background component only through
 * broadcasts. Typed text and picked file paths are wrapped in a TransmitBean and broadcast as
 * ACTION_DATA_TO_SERVICE. Incoming events reach broadcastReceiver, which adds received messages to
 * the list shown by MyAdapter and drives one progress dialog for sending and one for receiving.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it keeps handling
 * events while the screen is not in front. Fullscreen mode, title bar height and title bar colour
 * come from the first map returned by Detail.getCache.
 */
package com.ds.bluetooth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.NewCloudApp.activity.BaseActivity;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendFileActivity extends BaseActivity{
    MyAdapter adapter;
    TextView chatEditText;
    private ProgressDialog spDialog;           //发送时的进度条
    private ProgressDialog rpDialog;           //接收时的进度条
    private RelativeLayout filesendBtn;        //消息发送按钮
    private RelativeLayout mSelectFileBtn;     //选择文件按钮
    private ImageView iv_title;                //标题栏返回按钮
    private EditText sendEditText;             //发送消息输入框
    ProgressBar my_progress,my_progresses;
    TextView textmessage,textprogress,textmessages,textprogresses;
    RelativeLayout layout_top;
    ListView listview;
    /**
     * builds is the receive-progress dialog and buildes the send-progress dialog; both are created
     * once in onCreate and get new content each time a progress broadcast arrives.
     */
    AlertDialog builds = null;
    AlertDialog buildes = null;
    /**
     * Key of the extra that onActivityResult reads to get the chosen file path.
     */
    public static final String SEND_FILE_NAME = "sendFileName";
    /**
     * Used as the request code for SelectFileActivity, not as a result code; onActivityResult
     * matches it against requestCode.
     */
    public static final int RESULT_CODE = 1000;
    String  sendFileName  = "";
    /**
     * Backs the chat list, with one map per message holding keys "filename" and "data"; it is
     * replaced by the cached list on every received message.
     */
    List< Map<String, String>>  receiveDate= new ArrayList<Map<String, String>>();
    /**
     * Trimmed text of the last message sent, shown in place of the peer's prompt reply.
     */
    String  sendText = "";
    /**
     * Settings maps; only entry 0 is read, for "IsClosePhoneState", "TitleBarHeight" and "tihuan".
     */
    List< Map<String, String>>  receiveDates= new ArrayList<Map<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只注册一次，在onDestroy中注销；界面不在前台时收到的消息也记录下来
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATA_TO_GAME");
        filter.addAction("ACTION_CONNECT_SUCCESS");
        filter.addAction("ACTION_CONNECT_ERROR");
        filter.addAction("ACTION_FILE_SEND_PERCENT");
        filter.addAction("ACTION_FILE_RECIVE_PERCENT");
        // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        receiveDates = Detail.getCache(null);
        // requestWindowFeature must run before setContentView, so the fullscreen choice is made
        // here; the value "0" turns fullscreen on.
        if(receiveDates.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.layout_sendfile);

        layout_top =findViewById(R.id.layout_top);
        float SCALE = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = layout_top.getLayoutParams();
        // Converts the configured height from dp to pixels, and the +0.5 rounds to nearest: 48 at
        // density 2.0 gives 96.5, stored as 96.
        layoutParams.height = (int) (Integer.parseInt(receiveDates.get(0).get("TitleBarHeight"))* SCALE + 0.5f);
        layout_top.setLayoutParams(layoutParams);
        // Color.parseColor throws IllegalArgumentException if the configured colour string is not
        // in a form it accepts.
        layout_top.setBackgroundColor(Color.parseColor(receiveDates.get(0).get("tihuan")));
        iv_title =findViewById(R.id.iv_title);
        spDialog = new ProgressDialog(this);
        rpDialog = new ProgressDialog(this);
        sendEditText = (EditText) findViewById(R.id.clientSendEditText);
        listview =(ListView) findViewById(R.id.listview);
        // The adapter starts on the empty list and is replaced when the first message arrives.
        adapter =new MyAdapter(this,receiveDate);
        listview.setAdapter(adapter);
        builds = new AlertDialog.Builder(this).create();
        buildes = new AlertDialog.Builder(this).create();
        mSelectFileBtn = (RelativeLayout) findViewById(R.id.cancelSearchBtn);

        mSelectFileBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendFileActivity.this, SelectFileActivity.class);
                startActivityForResult(intent, RESULT_CODE);
            }
        });

        filesendBtn = (RelativeLayout) findViewById(R.id.fileSendBtn);
        filesendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and sends nothing; the broadcast
                // carries the untrimmed text while sendText keeps the trimmed copy.
                if(sendEditText.getText().toString().trim().length() !=0) {
                    sendText = sendEditText.getText().toString().trim();
                    TransmitBean transmit = new TransmitBean();
                    transmit.setMsg(sendEditText.getText().toString());
                    Intent dataToService = new Intent("ACTION_DATA_TO_SERVICE");
                    dataToService.putExtra("DATA", transmit);
                    sendBroadcast(dataToService);
                    // Clearing the field after broadcasting means a second tap without typing
                    // reaches the empty-input branch.
                    sendEditText.setText("");
                }else{
                    Toast.makeText(SendFileActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any failure below, such as a null data intent after a cancelled pick or a missing extra,
        // is caught and ignored, so nothing is sent.
        if(requestCode == RESULT_CODE){
            try {
                sendFileName = data.getStringExtra(SEND_FILE_NAME);
                if(sendFileName.length() != 0){
                    TransmitBean transmit = new TransmitBean();
                    String path = sendFileName;
                    // Keeps the part after the last slash, so "/sdcard/docs/a.txt" gives "a.txt";
                    // with no slash lastIndexOf returns -1 and the whole path is kept.
                    String filename = path.substring(path.lastIndexOf("/")+1, path.length());
                    transmit.setFilename(filename);
                    transmit.setFilepath(path);
                    Intent dataToService = new Intent("ACTION_DATA_TO_SERVICE");
                    dataToService.putExtra("DATA", transmit);
                    sendBroadcast(dataToService);

                }
            } catch (Exception e) {
            }
        }
    }


    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("ACTION_CONNECT_SUCCESS".equals(action)){
                Toast.makeText(SendFileActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
            }
            if("ACTION_CONNECT_ERROR".equals(action)){
                // Both progress dialogs are dismissed so a lost connection does not leave a
                // non-cancelable dialog on screen.
                builds.dismiss();
                buildes.dismiss();
                Toast.makeText(SendFileActivity.this, "请确保另一台设备对应的项目已打开", Toast.LENGTH_SHORT).show();
            }
            if ("ACTION_DATA_TO_GAME".equals(action)) {
                TransmitBean transmit = (TransmitBean)intent.getExtras().getSerializable("DATA");
                HashMap<String,String>hashMap = new HashMap<String ,String>();
                // A non-empty file name takes priority, and otherwise the message text is stored
                // under the same "filename" key, so the list shows one string per entry.
                if(transmit.getFilename() != null && (!"".equals(transmit.getFilename()))){
                    hashMap.put("filename", transmit.getFilename());
                }else{
                    // 收到该提示消息时显示本机刚发送的文本
                    if(transmit.getMsg().equalsIgnoreCase("如有需要发送文件")){
                        hashMap.put("filename", sendText);
                    }else{
                        hashMap.put("filename", transmit.getMsg());
                    }
                }

                // Each entry is stamped with the local arrival time from getDate.
                hashMap.put("data", getDate());
                Bluethooth.setCache(hashMap);
                receiveDate = Bluethooth.getCache(null);
                // A new adapter is built and attached rather than refreshing the old one, because
                // receiveDate now points to the list returned by Bluethooth.getCache.
                adapter =new MyAdapter(SendFileActivity.this,receiveDate);
                listview.setAdapter(adapter);
            }
            if("ACTION_FILE_SEND_PERCENT".equals(action)){
                TransmitBean transmit = (TransmitBean)intent.getExtras().getSerializable("DATA");
                // The dialog layout is inflated again on every send-progress broadcast and
                // installed after show(), because AlertDialog sets up its window content on its
                // first show.
                RelativeLayout layouts =(RelativeLayout)LayoutInflater.from(SendFileActivity.this).inflate(R.layout.layout_senddialog, null);
                buildes.setCancelable(false);
                buildes.show();
                buildes.getWindow().setContentView(layouts);
                my_progresses = (ProgressBar) buildes.findViewById(R.id.my_progresses);
                textmessages = (TextView) buildes.findViewById(R.id.textmessages);
                textprogresses = (TextView) buildes.findViewById(R.id.textprogresses);
                // A speed of "0" leaves the speed text unchanged.
                if(!"0".equals(transmit.getTspeed())){
                textmessages.setText("文件发送速度:"+transmit.getTspeed()+"k/s");
                }
                my_progresses.setMax(100);
                // Uppercent is a string percentage, and a non-numeric value makes Integer.valueOf
                // throw NumberFormatException.
                my_progresses.setProgress(Integer.valueOf(transmit.getUppercent()));
                // At "100" the dialog closes and the bar resets to 0, ready for the next transfer.
                if(Integer.valueOf(transmit.getUppercent()) == 100){
                    buildes.dismiss();
                    my_progresses.setProgress(0);
                }
            }
            // Mirrors the send branch using builds and the receive layout; here show() is called
            // before the layout is inflated, and the content is still set only after show().
            if("ACTION_FILE_RECIVE_PERCENT".equals(action)){
                TransmitBean transmit = (TransmitBean)intent.getExtras().getSerializable("DATA");
                builds.setCancelable(false);
                builds.show();
                RelativeLayout layout =(RelativeLayout)LayoutInflater.from(SendFileActivity.this).inflate(R.layout.layout_bluedialog, null);
                builds.setCancelable(false);
                builds.getWindow().setContentView(layout);
                my_progress = (ProgressBar) builds.findViewById(R.id.my_progress);
                textmessage = (TextView) builds.findViewById(R.id.textmessage);
                textprogress = (TextView) builds.findViewById(R.id.textprogress);
                if(!"0".equals(transmit.getTspeed())){
                textmessage.setText("文件接收速度:"+transmit.getTspeed()+"k/s");
                }
                my_progress.setMax(100);
                my_progress.setProgress(Integer.valueOf(transmit.getUppercent()));
                if(Integer.valueOf(transmit.getUppercent()) == 100){
                    builds.dismiss();
                    my_progress.setProgress(0);
                }
            }
        }
    };
    /**
     * Formats the current time as 24-hour hours and minutes, for example 14:05.
     */
    public String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);
        return date;
    }
    /**
     * 重写回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Back finishes the activity directly; other keys also return false, so they are
            // reported as not handled.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        // Matches the single registration in onCreate; leaving it out would leak the receiver
        // after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
