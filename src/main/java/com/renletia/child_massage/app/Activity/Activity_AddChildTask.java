/*
 * Lists every symptom stored in the local symptom table and lets the user download the acupoint
 * resources for one symptom at a time, or for all rows in order. A tap on a row goes to
 * buyMassage, which checks the network. It then calls prepareDownloadAcupoint, which fetches the
 * acupoint JSON and every txt, jpg and mp3 file on a background thread. That thread reports to
 * DownloadAcupointHandler on the main thread, which redraws the row, records the finished symptom
 * and calls downloadNext to start any queued row. The symptom list, the progress and the current
 * row are shared through ChildApplication, and onPause writes each row's state back to the
 * database.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.Database.AcupointDatabaseHelper;
import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.AddShowSymptomDatabase;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChangeSymptomDatabase;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.FileSaveUtil;
import com.renletia.child_massage.app.Util.GetDataUtil;
import com.renletia.child_massage.app.Util.GetJSONData;
import com.renletia.child_massage.app.Util.HttpDownloadUtil;
import com.renletia.child_massage.app.Util.SymptomAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's symptomBuy value drives its behaviour: -1 means not downloaded, 0 downloading, 1
 * downloaded and 2 waiting for the current download to end.
 */
public class Activity_AddChildTask extends Activity
{
    ChildApplication m_App;
    Button m_BtnLeft, m_BtnRight;
    TextView titleText;

    ListView addNewChildTaskList;
    SymptomAdapter symptomAdapter;
    SymptomDatabaseHelper symptomDatabaseHelper;
    DownloadAcupointHandler downloadAcupointHandler;
    AcupointDatabaseHelper acupointDatabaseHelper;
    LinearLayout bottomBar_Right;

    /**
     * alreadyHaveDialog limits the mobile-data warning to once per activity instance. downloadAll
     * makes each finished or skipped row continue with the next one. whetherBeginDownload is set
     * by the download thread before it posts its result, and it gates the failure toast.
     */
    boolean alreadyDownloadOnce = false, alreadyHaveDialog = false, downloadAll = false, whetherBeginDownload = false;
    // 一次只下载一个症状，其间点下载的症状等待（symptomBuy 为 2）
    boolean downloading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_addchildtask);

	    m_App = (ChildApplication) getApplication();
        // With no symptom data the user is only asked to go online; the list below is still built
        // from whatever the local table holds.
        if (m_App.noChildSymptemData == true) {
            Toast.makeText(this, getString(R.string.openNet), Toast.LENGTH_SHORT).show();
        } else {
            GetDataUtil.checkShowSymptom(this);
        }
        // Created here on the main thread, so messages posted by the download threads are handled
        // where views may be touched.
        downloadAcupointHandler = new DownloadAcupointHandler();

        initView();

        // Any failure while reading the table, such as a non-numeric symptomBuy, is printed and
        // leaves the list without an adapter.
        try {
            initList();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        m_BtnLeft = (Button) findViewById(R.id.title_btn_left);
        m_BtnRight = (Button) findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_title);
        bottomBar_Right = (LinearLayout) findViewById(R.id.bottomBar_Right);
        addNewChildTaskList = (ListView) findViewById(R.id.addNewChildTaskList);

        m_BtnLeft.setVisibility(View.VISIBLE);
        m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        m_BtnRight.setVisibility(View.VISIBLE);
        m_BtnRight.setText(getResources().getString(R.string.downloadAll));
        titleText.setText(getResources().getString(R.string.addNewTask));

        setOnClick();
    }

    private void initList() throws Exception{
        showList();
    }

    // 删除指定文件夹下的指定文件
    public void deleteThisFile(String path, String fileNumber) {
        // The existence check and the deletion use the same path joined with a slash. Any
        // exception is printed and never reaches the caller, so the download thread still goes on
        // to report failure.
        try {
            FileSaveUtil fileSaveUtil = new FileSaveUtil();
            if (fileSaveUtil.isFileExist(path + "/" + fileNumber)) {
                fileSaveUtil.deleteFile(path + "/" + fileNumber);
                fileSaveUtil.isFileExist(path + "/" + fileNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showList() throws Exception {
        // Every call rebuilds m_App.symptomList from scratch, replacing the list that other
        // screens share through ChildApplication.
        symptomDatabaseHelper = new SymptomDatabaseHelper(this, "symptomTable.db3", 1);
        SQLiteDatabase db = symptomDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.query("symptomTable", new String[] { "symptomName",
                        "symptomInfo", "symptomId", "symptomPush", "symptomShow", "symptomAcupoints", "symptomBuy" },
                null, null, null, null, null);
        m_App.symptomList = new ArrayList<HashMap<String, Object>>();
        while (cursor.moveToNext()) {
            HashMap<String, Object> symptomItem = new HashMap<String, Object>();
            symptomItem.put("symptomName", cursor.getString(0));
            symptomItem.put("symptomInfo", cursor.getString(1));
            symptomItem.put("symptomId", cursor.getInt(2));
            // Push and show flags are stored as text, and Boolean.parseBoolean turns anything but
            // "true" (in any case) into false. symptomBuy is text too, and a non-numeric value
            // throws out of this method.
            symptomItem.put("symptomPush", Boolean.parseBoolean(cursor.getString(3)));
            symptomItem.put("symptomShow", Boolean.parseBoolean(cursor.getString(4)));
            symptomItem.put("symptomAcupoints", cursor.getString(5));
            symptomItem.put("symptomBuy", Integer.parseInt(cursor.getString(6)));
            m_App.symptomList.add(symptomItem);
        }
        cursor.close();
        symptomDatabaseHelper.close();

        readBitmap();

        symptomAdapter = new SymptomAdapter(this);
        try {
            addNewChildTaskList.setAdapter(symptomAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readBitmap() {
        // One icon is loaded per symptom, indexed like SYMPTOMName; with symptomNumber 0 the
        // previous array is left as it was.
        if(m_App.symptomNumber > 0) {
            m_App.symptomBitmap = new Bitmap[m_App.symptomNumber];
            for(int i = 0; i < m_App.symptomNumber; i++) {
                m_App.symptomBitmap[i] = getLocalBitmap(m_App.SYMPTOMName[i] + ".png");
            }
        }
    }

    private Bitmap getLocalBitmap(String url) {
        // Files are read from the childDownload folder on external storage, the folder name the
        // downloads are saved under. A missing or unreadable file yields null, and decodeStream
        // also returns null for data it cannot decode.
        String image_path    = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childDownload/" + url;
        FileInputStream fis;
        Bitmap bitmap        = null;
        try {
            fis              = new FileInputStream(image_path);
            bitmap           = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap           = null;
        }
        return bitmap;
    }

    private void setOnClick() {
        m_BtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back button behaves like a key press: any non-volume key code sends the user
                // to the main screen.
                onKeyDown(KeyEvent.KEYCODE_UNKNOWN, null);
            }
        });

        m_BtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAll();
            }
        });

        addNewChildTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only rows in state 1 and -1 react; taps on rows that are downloading (0) or
                // waiting (2) are ignored.
                if((int) m_App.symptomList.get(position).get("symptomBuy") == 1) openDoMassage(position);
                else if((int) m_App.symptomList.get(position).get("symptomBuy") == -1) buyMassage(position, view, adapterView);
            }
        });

        bottomBar_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_AddChildTask.this, Activity_MoreApp.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void buyMassage(final int position, final View view, final AdapterView<?> adapterView) {
        // In download-all mode a row not in state -1 is skipped by recursing to the next position.
        // For example, with rows 0 and 1 already at 1, the call for row 0 ends up downloading row
        // 2.
        if((int) m_App.symptomList.get(position).get("symptomBuy") != -1) {
            if(downloadAll == true && position < m_App.symptomNumber-1){
                buyMassage(position + 1, rowView(position + 1), addNewChildTaskList);
            }
        }
        else {
            // Wi-Fi (0) starts at once and mobile data (1) asks first. No network (2) or any other
            // type (3) falls through to the settings dialog without downloading.
            if(checkNet() == 0) {
                prepareDownloadAcupoint(position, view, adapterView);
            } else if(checkNet() == 1) {
                // The mobile-data dialog appears only once. The flag is set even if the user picks
                // the settings button, so the next mobile download starts without asking.
                if(alreadyHaveDialog == true) {
                    prepareDownloadAcupoint(position, view, adapterView);
                } else {
                    AlertDialog.Builder mobileNetDialog = new AlertDialog.Builder(this);
                    mobileNetDialog.setCancelable(false);
                    mobileNetDialog.setTitle(getResources().getString(R.string.mobileNetTitle));
                    mobileNetDialog.setMessage(getResources().getString(R.string.mobileNetText));
                    mobileNetDialog.setPositiveButton(getResources().getString(R.string.continueDownload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            prepareDownloadAcupoint(position, view, adapterView);
                        }
                    });
                    mobileNetDialog.setNegativeButton(getResources().getString(R.string.setNet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    mobileNetDialog.show();
                    alreadyHaveDialog = true;
                }
            } else {
                AlertDialog.Builder noNetDialog = new AlertDialog.Builder(this);
                noNetDialog.setCancelable(false);
                noNetDialog.setTitle(getResources().getString(R.string.noNetDialogTitle));
                noNetDialog.setMessage(getResources().getString(R.string.noNetDialogText));
                noNetDialog.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
                noNetDialog.show();
            }
        }
    }

    private int checkNet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int netKind = 1;//网络类型：0为WiFi，1为移动，2为无网络，3为其他
        // A null active network means no connection; only the Wi-Fi and mobile types are told
        // apart, and everything else maps to 3.
        if (networkInfo == null){
            netKind = 2;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netKind = 0;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            netKind = 1;
        } else {
            netKind = 3;
        }
        return netKind;
    }

    private void prepareDownloadAcupoint(final int position, final View view, final AdapterView<?> adapterView) {
        // Only one symptom downloads at a time. A request that arrives meanwhile is marked waiting
        // (2) and is started later by downloadNext.
        if(downloading) {
            m_App.symptomList.get(position).put("symptomBuy", 2);
            symptomAdapter.notifyDataSetChanged();
            return;
        }
        downloading = true;
        alreadyDownloadOnce = true;
        // The row shows state 0 and progress 0 at once. Its position, view and parent are stored
        // in ChildApplication so the handler can redraw this same row while the thread runs.
        m_App.symptomList.get(position).put("symptomBuy", 0);
        m_App.progress = 0;
        m_App.adapter_Position = position;
        m_App.adapter_View = view;
        m_App.adapter_Parent = adapterView;
        symptomAdapter.getView(position, view, adapterView);
        final HttpDownloadUtil httpDownloadUtil = new HttpDownloadUtil();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The JSON fetch fills m_App.acupointURL and acupointId, which the loops below
                // read; if it fails, no file is downloaded and the row goes back to -1.
                boolean wrong_GetResource = !getAcupointJson(position);
                whetherBeginDownload = true;
                int totalResource = 0;
                for(int i = 0; i < m_App.acupointURL.length; i++) {
                    if(wrong_GetResource == true) {
                        break;
                    }
                    // Each acupoint has three files, saved as its id plus m_App.suffix[j]. The
                    // first failed file resets progress, removes its partial copy and ends the
                    // inner loop, and the outer loop stops at its next check.
                    for (int j = 0; j < 3; j++) {
                        int whetherSucceed = httpDownloadUtil.download(m_App.acupointURL[i][j],
                                "childDownload", m_App.acupointId[i] + m_App.suffix[j]);
                        if(whetherSucceed < 0) {
                            wrong_GetResource = true;
                            m_App.progress = 0;
                            deleteThisFile("childDownload", m_App.acupointId[i] + m_App.suffix[j]);
                            break;
                        }
                        totalResource++;
                        // Progress is a whole percent of all files. With 4 acupoints there are 12
                        // files, so after the third file progress is 3 * 100 / 12 = 25. Each step
                        // posts message 31 so the handler redraws the row.
                        m_App.progress = totalResource * 100 / (m_App.acupointURL.length * 3);
                        Message msg = downloadAcupointHandler.obtainMessage();
                        msg.obj = 31;
                        downloadAcupointHandler.sendMessage(msg);
                    }
                }
                // A failure also ends download-all mode, so later rows are not attempted. The
                // message carries -1 on failure or the row position on success.
                if(wrong_GetResource == true) {
                    downloadAll = false;
                    m_App.symptomList.get(position).put("symptomBuy", -1);
                } else {
                    m_App.symptomList.get(position).put("symptomBuy", 1);
                }
                Message msg = downloadAcupointHandler.obtainMessage();
                if(wrong_GetResource == true) {
                    msg.obj = -1;
                } else {
                    msg.obj = position;
                }
                downloadAcupointHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    private boolean getAcupointJson(int position) {
        try {
            // The list position is sent as the symptom number, and the connection waits at most 8
            // seconds to connect.
            URL childTaskDataUrl = new URL("http://service.example/Jk37Manager/jk37PageTwo?symptom=" + position);
            HttpURLConnection conn = (HttpURLConnection) childTaskDataUrl.openConnection();
            conn.setConnectTimeout(8000);
            conn.setRequestMethod("GET");
            // Only an HTTP 200 whose body parses fully returns true; any other status or exception
            // returns false.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                byte[] data = GetJSONData.readStream(is);
                String acupointJsonString = new String(data);
                dealAcupointJson(acupointJsonString);
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Closes the acupoint database if it has been opened, for example when parsing fails
            // after the helper was created.
            if (acupointDatabaseHelper != null) acupointDatabaseHelper.close();
        }
        return false;
    }

    private void dealAcupointJson(String acupointJsonString) throws Exception{
        JSONObject json = new JSONObject(acupointJsonString);
        // The data version is saved to ChildApplication and shared preferences before the list is
        // read, so it stays saved even if parsing fails afterwards.
        m_App.acupointDataVersion = "" + json.getInt("acupointDataVersion");
        App_Sharedpreferences.saveSharedpreferences(Activity_AddChildTask.this, "acupointDataVersion", m_App.acupointDataVersion);
        JSONArray jsonArray = json.getJSONArray("acupoint");
        int acupointNumber = json.getInt("acupointNumber");
        // acupointNumber may be smaller than the array but not negative or larger, so
        // getJSONObject(i) below never runs past the end. For example, acupointNumber 3 with 5
        // items uses only the first three.
        if (acupointNumber < 0 || acupointNumber > jsonArray.length()) {
            throw new JSONException("acupointNumber does not match acupoint list");
        }
        m_App.acupointURL = new String[acupointNumber][3];
        m_App.acupointId = new int[acupointNumber];
        acupointDatabaseHelper = new AcupointDatabaseHelper(Activity_AddChildTask.this, "acupointTable.db3", 1);
        for (int i = 0; i < acupointNumber; i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            ContentValues value = new ContentValues();
            value.put("acupointId", item.getInt("acupointId"));
            value.put("acupointLength", item.getInt("musicLength"));
            String acupointName = item.getString("acupointName");
            value.put("acupointName", acupointName);
            // Each acupoint is inserted as a new row in acupointTable. Its three URLs fill one row
            // of m_App.acupointURL in the order txt, jpg, mp3, and the download loop pairs that
            // index with m_App.suffix.
            SQLiteDatabase db2 = acupointDatabaseHelper.getReadableDatabase();
            db2.insert("acupointTable", null, value);
            m_App.acupointURL[i][0] = item.getString("acupointTXT");
            m_App.acupointURL[i][1] = item.getString("acupointJPG");
            m_App.acupointURL[i][2] = item.getString("acupointMP3");
            m_App.acupointId[i] = item.getInt("acupointId");
        }
        acupointDatabaseHelper.close();
    }

    private void openDoMassage(int position) {
        Intent intent = new Intent(Activity_AddChildTask.this, Activity_DoMassage.class);
        // The list position, not the symptomId column, is passed as the extra named symptomId.
        intent.putExtra("symptomId", position);
        startActivity(intent);
        finish();
    }

    private void downloadAll() {
        try {
            // Starting from row 0, buyMassage skips rows that are not -1 and the handler moves on
            // after each success; any exception turns the mode off again.
            downloadAll = true;
            buyMassage(0, rowView(0), addNewChildTaskList);
        }catch (Exception e) {
            downloadAll = false;
            e.printStackTrace();
        }
    }

    // 第 position 个症状在屏幕上的行，不在屏幕上时为 null
    private View rowView(int position) {
        // getChildAt counts only the rows currently laid out, so the absolute position is shifted
        // by the first visible position. For example, with row 5 first on screen, row 7 is child
        // 2.
        return addNewChildTaskList.getChildAt(position - addNewChildTaskList.getFirstVisiblePosition());
    }

    // 一个下载结束后，开始第一个等待中的症状
    private void downloadNext() {
        // The flag is cleared first so buyMassage can start the waiting row. Its state is set back
        // to -1 because buyMassage only downloads rows in that state, and at most one waiting row
        // starts per call.
        downloading = false;
        for(int i = 0; i < m_App.symptomList.size(); i++) {
            if((int) m_App.symptomList.get(i).get("symptomBuy") == 2) {
                m_App.symptomList.get(i).put("symptomBuy", -1);
                buyMassage(i, rowView(i), addNewChildTaskList);
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Writes each row's push, show and download state back by index, so symptomList must hold
        // at least symptomNumber entries. A row still at 0 or 2 is saved with that value.
        for(int i = 0; i < m_App.symptomNumber; i++) {
            ChangeSymptomDatabase.changeSymptomDatabase(this, i,
                    "" + m_App.symptomList.get(i).get("symptomPush"),
                    "" + m_App.symptomList.get(i).get("symptomShow"),
                    (int) m_App.symptomList.get(i).get("symptomBuy"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys keep their default behaviour. Every other key, including the KEYCODE_UNKNOWN
        // sent by the back button, opens the main screen and finishes this one.
        if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN||keyCode==KeyEvent.KEYCODE_VOLUME_UP) {
            return super. onKeyDown(keyCode, event);
        } else {
            Intent intent = new Intent(Activity_AddChildTask.this, Activity_Main.class);
            startActivity(intent);
            finish();
            return super. onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread and tells messages apart by obj: 31 is a progress step, -1 is a
     * failed download, and any other value is the position of a finished row.
     */
    class DownloadAcupointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int obj = (int) msg.obj;
            if(obj == 31) {
                symptomAdapter.getView(m_App.adapter_Position, m_App.adapter_View, m_App.adapter_Parent);
            } else if(obj == -1) {
                // The failure toast shows only once a download thread has passed its JSON fetch;
                // the queue moves on either way.
                if(whetherBeginDownload == true) {
                    symptomAdapter.getView(m_App.adapter_Position, m_App.adapter_View, m_App.adapter_Parent);
                    Toast.makeText(Activity_AddChildTask.this, getResources().getString(R.string.wrongNet), Toast.LENGTH_SHORT).show();
                }
                downloadNext();
            } else {
                symptomAdapter.getView(m_App.adapter_Position, m_App.adapter_View, m_App.adapter_Parent);
                // After a success, the symptom's acupoints are recorded by AddShowSymptomDatabase
                // on a separate thread. One second later, message 4659 frees the download slot
                // and, in download-all mode, moves on to the next row.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        downloadNext();
                        // downloadNext runs first. If it started a waiting row, the next
                        // download-all row finds downloading set and is itself queued as 2.
                        if (msg.what == 4659 && downloadAll == true) {
                            if (obj < m_App.symptomNumber - 1) {
                                buyMassage(obj + 1, rowView(obj + 1), addNewChildTaskList);
                            }
                        }
                    }
                };
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AddShowSymptomDatabase.addShowSymptomDatabase(Activity_AddChildTask.this, obj, m_App.acupointId.length, (String) m_App.symptomList.get(obj).get("symptomAcupoints"));
                        handler.sendEmptyMessageDelayed(4659, 1000);
                    }
                });
                thread.start();
            }
            // The list refreshes after every message, so state changes made by the download thread
            // show up.
            symptomAdapter.notifyDataSetChanged();
        }
    }
}
