/*
 * Bridges a WebView's page script to native features. Script calls callNative with a JSON string,
 * and its "action" field picks one branch: sharing, photo or video capture, cache, payment,
 * location, SQL, logs, files, hashing, language, reminders, contacts, card and face scans, or
 * video playback. The JSON is parsed on the calling thread, then the chosen branch runs on the UI
 * thread and reads its own fields from the same JSON. Results go back through callJs, which loads
 * a javascript: URL on the fragment that calls a named page function with one quoted string. JSON
 * errors inside a branch are sent to the request's fail function when one is named.
 */
package com.garvevel.darwin.webview;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garvevel.darwin.DoubleBackExit;
import com.garvevel.darwin.database.DatabaseManager;
import com.garvevel.darwin.faceverify.FaceVerify;
import com.garvevel.darwin.faceverify.FaceVerifyResponse;
import com.garvevel.darwin.language.LanguageManager;
import com.garvevel.darwin.model.CacheOptions;
import com.garvevel.darwin.model.JSRequest;
import com.garvevel.darwin.model.ShareOptions;
import com.garvevel.darwin.model.BaseResponse;
import com.garvevel.darwin.model.Contact;
import com.garvevel.darwin.network.bean.OrderParam;
import com.garvevel.darwin.pay.PayManager;
import com.garvevel.darwin.player.VideoPlayerManager;
import com.garvevel.darwin.reminder.ReminderManager;
import com.garvevel.darwin.share.ShareManager;
import com.garvevel.darwin.ui.PagingDemoActivity;
import com.garvevel.darwin.ui.app.HomeActivity;
import com.garvevel.darwin.ui.lock.LockPreferenceActivity;
import com.garvevel.darwin.ui.picker.ImagePicker;
import com.garvevel.darwin.ui.picker.VideoPicker;
import com.blanyal.remindme.Reminder;
import com.ebao.baselib.log.LogDatabase;
import com.ebao.baselib.util.FileUtils;
import com.ebao.baselib.util.Hashing;
import com.ebao.location.LocationSourceActivity;
import com.google.gson.Gson;
import com.kernal.bankcard.utils.ScanBankResponse;
import com.kernal.passport.sdk.IDCardScan;
import com.kernal.passport.sdk.utils.ScanIDResponse;
import com.telmevik.cache.Cache;
import com.telmevik.cache.CacheManager;
import com.telmevik.location.LocationInfo;
import com.telmevik.location.NoOpLocationListener;
import com.telmevik.location.WeatherLocationManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebJavaScriptInterface
{

    /**
     * Checked on every call; it is the context for every picker, dialog and screen a branch opens.
     */
    private Activity mActivity;
    private MyWebViewFragment myWebViewFragment;

    /**
     * Both references are kept for the object's lifetime. The activity hosts what the branches
     * open, and the fragment runs every callJs.
     */
    public WebJavaScriptInterface(Activity activity, MyWebViewFragment myWebViewFragment)
    {
        this.mActivity = activity;
        this.myWebViewFragment = myWebViewFragment;
    }

    /**
     * Maps the whole request JSON onto JSRequest, whose success and fail fields name the page
     * functions to call back. A new Gson is built on each call.
     */
    private JSRequest getJsRequest(String json)
    {
        return new Gson().fromJson(json, JSRequest.class);
    }

    /**
     * Runs on whichever thread the WebView uses for bridge calls, so only parsing happens here. If
     * the activity is null or finishing, the call does nothing and sends no callback.
     */
    @JavascriptInterface
    public void callNative(final String json)
    {
        if(mActivity != null && !mActivity.isFinishing())
        {
            try
            {
                final JSONObject params = new JSONObject(json);
                // A missing action or malformed JSON throws here. The outer handler only prints
                // the trace, so the page gets no fail callback in that case.
                final String action = params.getString("action");
                // Pickers, dialogs and loadUrl are driven from the UI thread through this
                // runnable. An action that matches no branch falls through and does nothing.
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {

                            // ShareOptions is read from the same JSON, and the share branch sends
                            // nothing back to the page.
                            if("share".equals(action))
                            {
                                ShareOptions options = new Gson().fromJson(json, ShareOptions.class);
                                ShareManager.getInstance().share(mActivity, options);
                            }
                            else if("takePhoto".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                // The callback is attached before the camera opens, so the picked
                                // image string reaches request.success. If success is empty, the
                                // result is dropped.
                                ImagePicker.getInstance().attach(mActivity, new ImagePicker.ResultCallback()
                                {
                                    @Override
                                    public void onPicked(String img)
                                    {
                                        if(!TextUtils.isEmpty(request.success))
                                        {
                                            callJs(request.success, img);
                                        }
                                    }
                                });
                                // requireCroppedImage is required. getBoolean throws JSONException
                                // when it is missing, and the catch below sends that message to
                                // the fail function.
                                if(params.getBoolean("requireCroppedImage"))
                                {
                                    ImagePicker.getInstance().openCameraWithCrop();
                                }
                                else
                                {
                                    ImagePicker.getInstance().openCamera();
                                }
                            }
                            else if("pickPhoto".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                ImagePicker.getInstance().attach(mActivity, new ImagePicker.ResultCallback()
                                {
                                    @Override
                                    public void onPicked(String img)
                                    {
                                        if(!TextUtils.isEmpty(request.success))
                                        {
                                            callJs(request.success, img);
                                        }
                                    }
                                });
                                // Same rule as takePhoto: a missing requireCroppedImage fails the
                                // request before the gallery opens.
                                if(params.getBoolean("requireCroppedImage"))
                                {
                                    ImagePicker.getInstance().openGalleryWithCrop();
                                }
                                else
                                {
                                    ImagePicker.getInstance().openGallery();
                                }
                            }
                            else if("takeVideo".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                // Same pattern as the photo branches, using VideoPicker: attach
                                // the callback first, then start capture.
                                VideoPicker.getInstance().attach(mActivity, new VideoPicker.ResultCallback()
                                {
                                    @Override
                                    public void onPicked(String video)
                                    {
                                        if(!TextUtils.isEmpty(request.success))
                                        {
                                            callJs(request.success, video);
                                        }
                                    }
                                });
                                VideoPicker.getInstance().captureVideo();
                            }
                            else if("pickVideo".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                VideoPicker.getInstance().attach(mActivity, new VideoPicker.ResultCallback()
                                {
                                    @Override
                                    public void onPicked(String video)
                                    {
                                        if(!TextUtils.isEmpty(request.success))
                                        {
                                            callJs(request.success, video);
                                        }
                                    }
                                });
                                VideoPicker.getInstance().pickVideo();
                            }
                            else if("saveCache".equals(action))
                            {
                                CacheOptions options = new Gson().fromJson(json, CacheOptions.class);
                                // Stores content under key with the given expiry. The success
                                // function then gets the fixed text 保存成功, not the stored value.
                                CacheManager.putWithTime(options.key, options.content, options.expiredTime);
                                if(!TextUtils.isEmpty(options.success))
                                {
                                    callJs(options.success, "保存成功");
                                }
                            }
                            else if("getCache".equals(action))
                            {
                                CacheOptions options = new Gson().fromJson(json, CacheOptions.class);
                                // A key with no entry leaves cache null, and the page then gets an
                                // empty object {}. Otherwise it gets content plus isExpired, so an
                                // expired entry is still returned and the page must check the
                                // flag.
                                Cache cache = CacheManager.getCache(options.key);
                                if(!TextUtils.isEmpty(options.success))
                                {
                                    JSONObject json = new JSONObject();
                                    if(cache != null)
                                    {
                                        try
                                        {
                                            json.put("content", cache.content);
                                            json.put("isExpired", cache.isExpired());
                                        }
                                        catch(JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    callJs(options.success, json.toString());
                                }
                            }
                            else if("removeCache".equals(action))
                            {
                                CacheOptions options = new Gson().fromJson(json, CacheOptions.class);
                                // The reply text 删除成功 is the same whether or not the key held
                                // anything.
                                CacheManager.removeByKey(options.key);
                                if(!TextUtils.isEmpty(options.success))
                                {
                                    callJs(options.success, "删除成功");
                                }
                            }
                            else if("pay".equals(action))
                            {
                                // OrderParam supplies productId, payType and the success and fail
                                // function names. onPayStart sends nothing and onPaySuccess passes
                                // an empty string. Both order and payment errors pass their result
                                // text to fail.
                                final OrderParam param = new Gson().fromJson(json, OrderParam.class);
                                PayManager.getInstance().pay(mActivity, param.productId, param.payType, new PayManager.PayCallback()
                                {
                                    @Override
                                    public void onPayStart()
                                    {

                                    }

                                    @Override
                                    public void onOrderError(String result)
                                    {
                                        if(!TextUtils.isEmpty(param.fail))
                                        {
                                            callJs(param.fail, result);
                                        }
                                    }

                                    @Override
                                    public void onPaySuccess()
                                    {
                                        if(!TextUtils.isEmpty(param.success))
                                        {
                                            callJs(param.success, "");
                                        }
                                    }

                                    @Override
                                    public void onPayError(String result)
                                    {
                                        if(!TextUtils.isEmpty(param.fail))
                                        {
                                            callJs(param.fail, result);
                                        }
                                    }
                                });
                            }
                            else if("appLockSetting".equals(action))
                            {
                                LockPreferenceActivity.start(mActivity);
                            }
                            else if("location".equals(action))
                            {
                                // Location updates start before the listener is added. The
                                // listener answers only the first update it receives and then
                                // removes itself, so each location request gives at most one
                                // callback.
                                WeatherLocationManager.getInstance().start();
                                WeatherLocationManager.getInstance().addListener(new NoOpLocationListener()
                                {
                                    @Override
                                    public void onLocationChanged(LocationInfo locationInfo)
                                    {
                                        JSRequest request = getJsRequest(json);
                                        if(!TextUtils.isEmpty(request.success))
                                        {
                                            JSONObject json = new JSONObject();
                                            try
                                            {
                                                json.put("latitude", locationInfo.latitude);
                                                json.put("longitude", locationInfo.longitude);
                                                callJs(request.success, json.toString());
                                            }
                                            catch(JSONException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Removal runs even when success is empty or building the
                                        // JSON failed, so the listener never outlives its first
                                        // update.
                                        WeatherLocationManager.getInstance().removeListener(this);
                                    }
                                });
                            }
                            else if("openMap".equals(action))
                            {
                                LocationSourceActivity.start(mActivity);
                            }
                            else if("dbCommend".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                // sql and type are both required; if either is missing, the
                                // request throws before the database is touched.
                                String sql = params.getString("sql");
                                String type = params.getString("type");
                                // values come as the optional array "args", bound to the sql's ? marks
                                JSONArray sqlArgs = params.optJSONArray("args");
                                // With no args the array is empty. For example, {"sql":"select *
                                // from t where a=?","args":["x"]} binds x to the single ? mark.
                                String[] args = new String[sqlArgs != null ? sqlArgs.length() : 0];
                                for(int i = 0; i < args.length; i++)
                                {
                                    args[i] = sqlArgs.getString(i);
                                }
                                // A type other than query or execute runs nothing and sends no
                                // callback.
                                if("query".equals(type))
                                {
                                    // Each row comes back as a JSON object string; the rows are
                                    // parsed and gathered into one array, so two rows send
                                    // [{...},{...}]. A row string that is not valid JSON throws,
                                    // and the catch below sends it to fail.
                                    ArrayList<String> datas = DatabaseManager.getInstance().query(sql, args);
                                    JSONArray jsonArray = new JSONArray();
                                    for(String data : datas)
                                    {
                                        jsonArray.put(new JSONObject(data));
                                    }
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, jsonArray.toString());
                                    }
                                }
                                else if("execute".equals(type))
                                {
                                    // The page learns only success or failure (成功 or 失败), not a
                                    // row count.
                                    boolean execute = DatabaseManager.getInstance().executeSql(sql, args);
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, execute ? "成功" : "失败");
                                    }
                                }
                            }
                            else if("log".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                // type and event are read for every log request; log is read only
                                // for add.
                                String type = params.getString("type");
                                final String event = params.getString("event");
                                if("add".equals(type))
                                {
                                    String log = params.getString("log");
                                    boolean add = LogDatabase.getInstance().log(event, log);
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, add ? "成功" : "失败");
                                    }
                                }
                                if("remove".equals(type))
                                {
                                    boolean remove = LogDatabase.getInstance().deleteByEvent(event);
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, remove ? "成功" : "失败");
                                    }
                                }
                                else if("get".equals(type))
                                {
                                    // The logs stored for event are returned as one JSON array of
                                    // parsed rows, which is [] when there are none.
                                    JSONArray jsonArray = new JSONArray();
                                    ArrayList<String> datas = LogDatabase.getInstance().queryLogs(event);
                                    System.out.println("data size:" + datas.size());
                                    if(datas != null && datas.size() > 0)
                                    {
                                        for(String data : datas)
                                        {
                                            jsonArray.put(new JSONObject(data));
                                        }
                                    }
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, jsonArray.toString());
                                    }
                                }
                            }
                            else if("file".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                String type = params.getString("type");
                                String fileName = params.getString("fileName");
                                // fileName is joined to the external storage root, so it may name
                                // a subfolder, for example logs/a.txt.
                                File sdCardFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName);
                                // A name that climbs out of the root, such as ../x, resolves
                                // outside it. The request then ends with 失败 before any file is
                                // read, written or deleted.
                                if(!isInsideDirectory(Environment.getExternalStorageDirectory(), sdCardFile))
                                {
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, "失败");
                                    }
                                    return;
                                }
                                if("write".equals(type))
                                {
                                    String data = params.getString("data");
                                    // Reports only whether the write succeeded, not how much was
                                    // written.
                                    boolean writeFile = FileUtils.writeFile(sdCardFile, data);
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, writeFile ? "成功" : "失败");
                                    }
                                }
                                if("remove".equals(type))
                                {
                                    boolean deleteRecursively = FileUtils.deleteRecursively(sdCardFile);
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, deleteRecursively ? "成功" : "失败");
                                    }
                                }
                                else if("read".equals(type))
                                {
                                    // A null result from readFile is sent as the text 文件不存在.
                                    String data = FileUtils.readFile(sdCardFile);
                                    if(!TextUtils.isEmpty(request.success))
                                    {
                                        callJs(request.success, data != null ? data : "文件不存在");
                                    }
                                }
                            }
                            else if("crypto".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                String type = params.getString("type");
                                String msg = params.getString("msg");
                                String result = null;
                                // Only md5 and sha1 are handled; any other type leaves result
                                // null, and no callback is sent.
                                if("md5".equals(type))
                                {
                                    result = Hashing.md5(msg);
                                }
                                else if("sha1".equals(type))
                                {
                                    result = Hashing.sha1(msg);
                                }
                                if(!TextUtils.isEmpty(request.success) && result != null)
                                {
                                    callJs(request.success, result);
                                }
                            }

                            else if("setlang".equals(action))
                            {
                                // After the dialog reports a language change, HomeActivity is
                                // started from this activity. Nothing is sent back to the page.
                                LanguageManager.getInstance().showLanguageDialog(mActivity, new LanguageManager.LanguageChangeListener()
                                {
                                    @Override
                                    public void onLanguageChanged()
                                    {
                                        HomeActivity.start(mActivity);
                                    }
                                });
                            }

                            else if("tableview".equals(action))
                            {
                               PagingDemoActivity.start(mActivity);
                            }
                            else if("addRemind".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                String title=params.getString("title");
                                // title and time are required and are passed to ReminderManager as
                                // given; the page gets 成功 or 失败 from its boolean result.
                                String time=params.getString("time");

                                boolean result =ReminderManager.getInstance().addReminder(title,time);
                                if(!TextUtils.isEmpty(request.success) )
                                {
                                    callJs(request.success, result ? "成功" : "失败");
                                }
                            }

                            else if("getReminds".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                List<Reminder> list =ReminderManager.getInstance().getReminders();

                                // Each reminder becomes {id, title, time}, and a null or empty
                                // list gives []. A put that throws goes to the fail function
                                // through the catch below.
                                JSONArray resultArray = new JSONArray();
                                if(list != null && list.size() > 0)
                                {
                                    for(Reminder model: list)
                                    {
                                        JSONObject jObject = new JSONObject();
                                        jObject.put("id",model.getId());
                                        jObject.put("title",model.getTitle());
                                        jObject.put("time",model.getTime());
                                        resultArray.put(jObject);
                                    }
                                }

                                if(!TextUtils.isEmpty(request.success) )
                                {
                                    callJs(request.success, resultArray.toString());
                                }
                            }

                            else if("removeRemind".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                int id = params.getInt("id");

                                // A count above zero is reported as removed (已删除); zero is
                                // reported as 提醒不存在.
                                int result =ReminderManager.getInstance().removeReminder(id);
                                if(!TextUtils.isEmpty(request.success) )
                                {
                                    callJs(request.success, result > 0 ?"已删除":"提醒不存在");
                                }
                            }

                            else if("getContacts".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                // Contacts are read only when a success function is named. The
                                // list is serialized twice: first into msg as a JSON string, then
                                // inside the whole response, so the page must parse msg again.
                                if(!TextUtils.isEmpty(request.success))
                                {
                                    BaseResponse response = new BaseResponse();
                                    List<Contact> contactList = getContactList();
                                    response.setSuccess(true);
                                    Gson gson = new Gson();
                                    response.setMsg(gson.toJson(contactList));
                                    callJs(request.success, gson.toJson(response));
                                }
                            }
                            else if("exitSystem".equals(action))
                            {
                                DoubleBackExit.exitOnDoubleBack(mActivity);
                            }
                            else if("scanBankCard".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                              // The override below turns the scan response into JSON with fastjson
                              // and passes it to request.success as is.
                              com.kernal.bankcard.c_2.a().a(mActivity, new com.kernal.bankcard.c_2.a_2(){
                                        @Override
                                        public void a(ScanBankResponse scanBankResponse) {
                                            String jsonString= com.alibaba.fastjson.JSONObject.toJSONString(scanBankResponse);

                                            callJs(request.success,jsonString);
                                        }

                                    }
                                    );

                            }
                            else if("scanIDCard".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                // The ID scan result is turned into JSON with fastjson and passed
                                // to request.success.
                                IDCardScan.getInstance().scan(2,mActivity, new IDCardScan.IDCardScanLinstener() {
                                    @Override
                                    public void success(ScanIDResponse scanIDResponse) {
                                        String jsonString= com.alibaba.fastjson.JSONObject.toJSONString(scanIDResponse);

                                        callJs(request.success,jsonString);
                                    }
                                });

                            }
                            else if("faceVerify".equals(action))
                            {
                                final JSRequest request = getJsRequest(json);
                                String userName = params.getString("name");
                                String idNumber = params.getString("idNumber");
                                String userId = params.getString("userId");
                                String version = params.getString("version");
                                String appId = params.getString("appId");
                                String nonce= params.getString("nonce");
                                String license= params.getString("license");
                                String sign= params.getString("sign");

                                // All eight fields are required strings, read before verify is
                                // called. appId is passed before version, which differs from the
                                // order they are read in. The response goes to request.success as
                                // fastjson text.
                                FaceVerify.instance().verify(userName, idNumber,  userId, appId, version, nonce, license, sign, mActivity, new FaceVerify.FaceVerifyListener() {
                                    @Override
                                    public void callBack(FaceVerifyResponse response) {
                                        callJs(request.success,com.alibaba.fastjson.JSONObject.toJSONString(response));
                                    }
                                });
                            }

                            else if("liveVideo".equals(action))
                            {
                                // url and title are required; the player opens with no callback to
                                // the page.
                                String url = params.getString("url");
                                String title = params.getString("title");
                                VideoPlayerManager.getInstance().playVideo(mActivity,url,title);
                            }

                        }
                        catch(JSONException e)
                        {
                            // Any JSONException from a branch lands here. The request is parsed
                            // again only to find fail, which then receives the exception message.
                            e.printStackTrace();
                            String fail = getJsRequest(json).fail;
                            if(!TextUtils.isEmpty(fail))
                            {
                                callJs(fail, e.getMessage());
                            }
                        }
                    }
                });
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator appended to the
     * base stops a sibling such as /sdcard2 from passing as inside /sdcard. The base itself does
     * not count as inside, since its canonical path lacks the trailing separator. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File base, File file)
    {
        try
        {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public void callJs(String methodName, String msg)
    {
        // the payload may hold card, ID or contact data, so only the callback name is logged
        Log.d("WebJavaScriptInterface", methodName);
        // msg as a quoted script string; % too, as a javascript: URL is percent-decoded first
        String call = "javascript: " + methodName + "(" + JSONObject.quote(msg).replace("%", "\\u0025") + ")";

        myWebViewFragment.loadUrl(call);
    }


    //1. 在实际开发中，获取所有数据最好放到线程中去完成  这里就简单点...
    private List<Contact> getContactList() {
        // Walks every contact on the calling thread. For each contact with a phone number, a
        // second query reads its numbers, and each number becomes its own Contact. A person with
        // two numbers therefore appears twice with the same name.
        List<Contact> contactList = new ArrayList<>();
        //内容解析者
        ContentResolver resolver = mActivity.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI
                ,null, null, null, null);
        // A null cursor counts as zero contacts and gives an empty list.
        int count = cursor != null ? cursor.getCount():0;
        if(count>0){
            while (cursor != null && cursor.moveToNext()) {
                //1. 获取联系人id
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // Contacts with no phone number are skipped entirely.
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = resolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Contact contact = new Contact();
                        contact.setFirstName(name);
                        contact.setFullName(name);
                        contact.getPhoneNos().add(phoneNo);
                        contactList.add(contact);
                    }
                    pCur.close();
                }
            }
        }
        // The outer cursor is closed here after the walk, and it is also closed when there were no
        // rows.
        if(cursor != null) {
            cursor.close();
        }
        return contactList;
    }

}
