/*
 * Connects calls from a JavaScript host page to native Android screen recording, an in-page camera
 * preview, activity launches and video compression. Recording calls go to a
 * PermissionResultFragment that is found or added by tag on the host activity.
 * GetRecordScreenPermission must run before StartRecordScreen, EndRecordScreen, goon or pause,
 * because those use the fragment field it sets. The camera preview is a CameraView fragment placed
 * in a child FrameLayout whose size and position come from screen-ratio strings. Results,
 * including compression outcomes, pass through recBack or AigxScreenRecordCallback to the
 * registered screenRecordCallBack as JSON strings carrying a "code" field.
 */
package com.ELVILIA.aigxPractice.screenRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ELVILIA.aigxPractice.R;
import com.ELVILIA.aigxPractice.cameraView.MainActivity;
import com.ELVILIA.aigxPractice.record.PermissionResultFragment;
import com.ELVILIA.aigxPractice.rtcsdk.CameraView;
import com.ELVILIA.aigxPractice.rtcsdk.DCloudApplicationManager;
import com.ELVILIA.aigxPractice.rtcsdk.JsonMapHelper;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Base64;
import java.util.HashMap;

public class screenRecord {

    private static final String TAG = "screenRecord";
    /**
     * AigxScreenRecordCallback calls this observer directly, so setEventObserver must run before
     * any result is delivered.
     */
    screenRecordCallBack observer;
    public void setEventObserver(screenRecordCallBack observer){
        this.observer = observer;
    }

    /**
     * Holds the most recent result string handed to the observer.
     */
    public String aigxDataInterface;

    //回调函数，将结果交给观察者
    public void AigxScreenRecordCallback(
            String  aigxDataInterface) {
        // The result is stored first and then forwarded, so the field and the observer see the
        // same string.
        this.aigxDataInterface = aigxDataInterface;
        Log.d(TAG, "AigxAudioFileCallbackAigxAudioFileCallbackAigxAudioFileCallbackAigxAudioFileCallback: "+aigxDataInterface);

        observer.RecordScreenCallback(aigxDataInterface);
    }



    /**
     * The camera preview fragment currently shown, or null when none is shown; switchCamera and
     * HiddenVideo do nothing while it is null.
     */
    CameraView fraCamera = null;

    /**
     * Set only by addPermissionFragment; the recording methods below call it directly.
     */
    PermissionResultFragment permissionResultFragment = null;

    /**
     * Both values are read once, when a screenRecord instance is created, so later changes in the
     * manager are not seen through these fields.
     */
    Context applicationContext = DCloudApplicationManager.getInstance().getApplicationContext();
    Activity appActivity = DCloudApplicationManager.getActivity();

    //JS自定义两个方法的名字分别是GetRecordScreenPermission获取权限 StartRecordScreen开始录屏

    //方法 获取屏幕录制权限
    public void GetRecordScreenPermission() {
        Log.d(TAG, "GetRecordScreenPermission: ");

        //初始化权限
        addPermissionFragment();
    }

    //方法 开始录屏
    public void StartRecordScreen(String cameraIdStr,String croppingStr) {
        // cameraIdStr must be a decimal integer; otherwise Integer.parseInt throws before the
        // fragment is called.
        int cameraId = Integer.parseInt(cameraIdStr);

        Log.d(TAG, "StartRecordScreen: ");

        //开始录数据
        permissionResultFragment.start(cameraId,croppingStr);
    }


    //方法 结束录屏
    public void EndRecordScreen() {
        Log.d(TAG, "EndRecordScreen: ");
        //结束录数据
        permissionResultFragment.end();
    }



    /*设置视频相机窗口*/
    public void ShowVideoWithFrame(String vw_xRatioStr, String vw_yRatioStr,
                                      String vw_widthRatioStr, String vw_heightRatioStr) {
        // View and fragment changes must run on the UI thread, so the whole layout step is posted
        // to the host activity.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取手机屏幕相关信息
                WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                // getRealMetrics includes the system bars, so the ratios are fractions of the full
                // physical screen.
                wm.getDefaultDisplay().getRealMetrics(outMetrics);
                int screenWidth = outMetrics.widthPixels;
                int screenHeight = outMetrics.heightPixels;

                //转换相对坐标为像素值
                int vw_x = (int) (screenWidth * Float.parseFloat(vw_xRatioStr));
                int vw_y = (int) (screenHeight * Float.parseFloat(vw_yRatioStr));
                int vw_width = (int) (screenWidth * Float.parseFloat(vw_widthRatioStr));
                int vw_height = (int) (screenHeight * Float.parseFloat(vw_heightRatioStr));

                //获取uni应用布局
                FrameLayout fl = appActivity.findViewById(android.R.id.content);
                Log.d(TAG, "ShowVideoWithFrame: 1" + fl);


                //检查是否有摄像头窗口,没有进行布局添加
                FrameLayout cameraWindow = appActivity.findViewById(R.id.childId);
                // A repeated call reuses the existing container with id childId, so only one
                // camera window exists and only its layout params change.
                if (cameraWindow == null) {
                    cameraWindow = new FrameLayout(appActivity);
                    cameraWindow.setId(R.id.childId);

                    fl.addView(cameraWindow,vw_width,vw_height);
                }

                //设置摄像头窗口样式等
                //更新child的用户自定义样式， android.widget.FrameLayout$LayoutParams 也可以是相对布局
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(vw_width, vw_height);
                param.leftMargin = vw_x;
                param.topMargin = vw_y;
                cameraWindow.setLayoutParams(param);

                Log.d(TAG, "run: param" + param);

                //添加相机窗口
                fraCamera = CameraView.newInstance();

                //初始化相机fragment
                fraCamera.initFragment(applicationContext,appActivity);

                Log.d(TAG, "run: 将fragment添加到指定载体上将fragment添加到指定载体上");
                appActivity.getFragmentManager().beginTransaction().replace(R.id.childId, fraCamera).commit();
            }
        });
    }


    //判断应用程序能否使用摄像头检查摄像头硬件的一个实例
    private boolean checkCameraHardware(Context context) {
        // Shows a toast in both cases and returns whether the package manager reports the
        // FEATURE_CAMERA feature.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            Toast.makeText(applicationContext, "搜索到摄像头硬件", Toast.LENGTH_SHORT).show();

            return true;
        } else {
            // no camera on this device
            Toast.makeText(applicationContext, "不具备摄像头硬件", Toast.LENGTH_SHORT).show();

            return false;
        }
    }


    /*切换摄像头*/
    public void switchCamera() {
        Log.d(TAG, "switchCameraswitchCamera: ");

        if (fraCamera != null) {
            /*切换摄像头*/
            fraCamera.switchCamera();
        }
    }

    /*隐藏窗口展示*/
    public void HiddenVideo() {

        Log.d(TAG, "HiddenVideoHiddenVideo: ");
        if (fraCamera != null) {
            /*停止录制*/
            fraCamera.stop();


            /*fragment fraCamera移除出UI资源栈中*/
            appActivity.getFragmentManager().beginTransaction().remove(fraCamera).commit();


            fraCamera = null;
        }
    }


    public void goon() {
        // Resumes through the permission fragment; like pause, it needs addPermissionFragment to
        // have run first.
        permissionResultFragment.resume();
    }

    public void pause() {
        permissionResultFragment.pause();
    }


    public void uLog(String uniLog) {
        Log.d(TAG, "uniLoguniLog: " + uniLog);
    }



    /**
     * 添加一个权限Fragment
     */
    public void addPermissionFragment() {
        Log.d(TAG, "addPermissionFragment: 111");

        // Without a host activity nothing is added, and permissionResultFragment keeps its
        // previous value, which is null on a first call.
        if (appActivity == null) {
            return;
        }
        Log.d(TAG, "addPermissionFragment: 222" );

        if (appActivity.getFragmentManager() != null) {


            Log.d(TAG, "addPermissionFragment: 333" );

            //通过activity的FragmentManager根据tag获取permissionResultFragment
            permissionResultFragment = (PermissionResultFragment) appActivity.getFragmentManager().findFragmentByTag("permissionResultFragment");


            //当找不到permissionResultFragment时，就通过activity的FragmentManager添加PermissionResultFragment

            if (permissionResultFragment == null) {

                Log.d(TAG, "addPermissionFragment: 444" );

                permissionResultFragment = PermissionResultFragment.newInstance();


                Log.d(TAG, "addPermissionFragment: 666" );

                Log.d(TAG, "addPermissionFragment: "+appActivity );

                // The fragment is added with a tag and no container view, so it has no UI of its
                // own.
                appActivity.getFragmentManager().beginTransaction().add(permissionResultFragment, "permissionResultFragment").commit();
                Log.d(TAG, "addPermissionFragment: 555" );

            }


            // Runs for both a found fragment and a new one, so the fragment always receives this
            // instance.
            permissionResultFragment.initFragment(this);

        }
    }


    //文件压缩的回调
    public void recBack(String data){
        // Receives result strings and forwards them to the observer. The compression task calls it
        // from its background thread, so the observer can be invoked off the UI thread.
        Log.d(TAG, "recBack: messageStrmessageStrmessageStrmessageStr"+data);
        AigxScreenRecordCallback(data);
    }

    public void   showBackCameraView(String base64Params) throws IOException {
        // base64Params must be Base64 text of a JSON object with "url", "key" and "version"
        // entries; these become the MainActivity extras "url", "key" and "ver".
        Log.d(TAG, "showBackCameraView111: "+base64Params);



        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  "+DCloudApplicationManager.getInstance().getApplicationContext());

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity starts only if the manager has an application context when the
                // runnable runs; otherwise the call does nothing.
                if(DCloudApplicationManager.getInstance().getApplicationContext() !=null){
                    Context applicationContext = DCloudApplicationManager.getInstance().getApplicationContext();
                    Intent intent = new Intent(applicationContext, MainActivity.class);

                    Base64.Decoder decoder = Base64.getDecoder();

                    // new String(byte[]) decodes the bytes with the platform default charset.
                    String jsonStr= new String( decoder.decode(base64Params) );



                    Log.d(TAG, "showBackCameraView: "+jsonStr);
                    HashMap map =  JsonMapHelper.parseJSONString(jsonStr);
                    Log.d(TAG, "showBackCameraView: "+map);
                    //在新任务中打开Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A missing key makes map.get return null, and toString then throws inside the
                    // UI runnable.
                    intent.putExtra("url", map.get("url").toString());
                    intent.putExtra("key", map.get("key").toString());
                    intent.putExtra("ver", map.get("version").toString());

                    applicationContext.startActivity(intent);
                    Log.d(TAG, "showshowshow: 11跳页面完成");
                }
            }
        });



    }

    public void   showWebView(String url,String key,String version) {
        // Launches the same MainActivity with the same extras as showBackCameraView, but takes the
        // values as plain arguments instead of encoded JSON.
        Log.d(TAG, "showBackCameraView222: "+url +"  "+key+"  "+version);

        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  "+DCloudApplicationManager.getInstance().getApplicationContext());

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(DCloudApplicationManager.getInstance().getApplicationContext() !=null){
                    Context applicationContext = DCloudApplicationManager.getInstance().getApplicationContext();
                    Intent intent = new Intent(applicationContext, MainActivity.class);
                    //在新任务中打开Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("key",key);
                    intent.putExtra("ver", version);

                    applicationContext.startActivity(intent);
                    Log.d(TAG, "showshowshow: 11跳页面完成");
                }
            }
        });



    }



    public void  compressVideoPath(String inputPath,String sizeStr){
        Log.d(TAG, "showBackCameraView222:" +inputPath+"  size  "+sizeStr);

        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  "+DCloudApplicationManager.getInstance().getApplicationContext());


                    try {
                        Log.d(TAG, "compressVideoPath: 开始压缩");
                        // The output directory is Movies/Silicompressor/videos under public
                        // external storage. The leading "false" argument selects the Uri branch in
                        // doInBackground.
                        File file = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_MOVIES) + "/" + "Silicompressor" + "/videos");
                        new VideoCompressAsyncTask(applicationContext).execute("false",inputPath , file.getPath());
                    } catch (Exception e) {
                        // This catch covers only building the path and starting the task; failures
                        // during compression are reported from doInBackground.
                        Log.d(TAG, "compressVideoPath: "+e);

                        recBack("{\"code\":\"1\"}");
                    }



    }
    /**
     * Arguments: [0] is a boolean string choosing the input mode, [1] is the source, and [2] is
     * the destination directory. The task returns the compressed file path, or null on failure.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

        Context mContext;

        public VideoCompressAsyncTask(Context context){
            mContext = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {
                Log.d(TAG, "doInBackground:00 "+paths[0]);
                Log.d(TAG, "doInBackground:11 "+paths[1]);
                Log.d(TAG, "doInBackground:22 "+paths[2]);
                // "true" treats paths[1] as a file path. Any other value parses it as a Uri. Only
                // the Uri branch sends a success result through recBack.
                if(Boolean.parseBoolean(paths[0])){
                    filePath = SiliCompressor.with(mContext).compressVideo(paths[1], paths[2]);

                }else {
                    Log.d(TAG, "doInBackground: retr11");
                    Uri videoContentUri = Uri.parse(paths[1]);
                    Log.d(TAG, "doInBackground:mContext1 "+mContext);
                    Log.d(TAG, "doInBackground2: "+videoContentUri);
                    Log.d(TAG, "doInBackground3: "+paths[2]);

                    Log.d(TAG, "doInBackground: 开始压缩");
                    // Fixed values 320, 240 and 300000 are passed with the Uri to SiliCompressor,
                    // and it returns the output file path.
                    filePath = SiliCompressor.with(mContext).compressVideo(videoContentUri, paths[2],320,240, 300000);

                    Log.d(TAG, "doInBackground3: "+paths[2]);
                    Log.d(TAG, "doInBackground3out: "+filePath );

                    // The JSON is built by concatenation, so the path /x/v.mp4 yields
                    // {"code":"0","path":"/x/v.mp4"}.
                    recBack("{\"code\":\"0\",\"path\":\""+filePath+"\"}");
                }

            } catch (URISyntaxException e) {
                // Both catch branches report {"code":"1"} and leave filePath null, which
                // onPostExecute then skips.
                Log.d(TAG, "doInBackground: catch11");
                recBack("{\"code\":\"1\"}");
                e.printStackTrace();
            } catch (Exception e) {
                Log.d(TAG, "doInBackground: catch22");
                recBack("{\"code\":\"1\"}");
                e.printStackTrace();
            }

            Log.d(TAG, "doInBackground: 压缩结束");
            Log.d(TAG, "doInBackground3out33: "+filePath );
            return  filePath;

        }


        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // A failed compression has no file, and the observer already has code "1".
            if (compressedFilePath == null) {
                return;
            }
            File imageFile = new File(compressedFilePath);
            // The size is converted from bytes to KB, then to MB at 1024 KB or more: 3,145,728
            // bytes gives 3072 KB, which becomes "3.0 MB".
            float length = imageFile.length() / 1024f; // Size in KB
            String value;
            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";
            Log.i("Silicompressor", "Path: " + compressedFilePath);
        }
    }


}
