/*
 * Gates entry into the game: it runs SDK initialisation and startup logging, then waits for two
 * conditions before launching the game activity and finishing itself. One condition is the
 * storage-permission step, which is resolved directly, through a dialog, or in the
 * permission-result callback. The other is the privacy load. Each condition posts MSG_ENTER_GAME,
 * the handler counts down mLatch, and a waiting thread posts MSG_ENTER_GAME_REAL once the count
 * reaches zero. realEnterGame may then fetch a forced parameter config, offering Retry on failure,
 * before _realEnterGame starts the game and exit() closes this screen.
 */
package com.games.gp.sdks.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.games.gp.sdks.GameInitHelper;
import com.games.gp.sdks.applog.AppLog;
import com.games.gp.sdks.facebook.FacebookHelper;
import com.games.gp.sdks.google.AppBundleHelper;
import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.net.ParamUtils;
import com.games.gp.sdks.privacy.PrivacyHelper;
import com.games.gp.sdks.service.ServicesHelper;
import com.games.gp.sdks.ui.TipsDialog;
import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.GlobalHelper;
import com.games.gp.sdks.utils.Logger;
import com.games.gp.sdks.utils.PermissionUtils;
import com.games.gp.sdks.utils.Utils;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class ShellMainActivity extends Activity {

    /**
     * Static handle to the live launch screen. It is set at the end of onCreate and cleared by
     * exit() or onDestroy, so a null value tells the handler and _realEnterGame that the launch
     * was abandoned.
     */
    public static ShellMainActivity instance = null;

    private static final int MSG_ENTER_GAME = 1;
    private static final int MSG_ENTER_GAME_REAL = 2;

    /**
     * Each MSG_ENTER_GAME takes one count, so the latch opens on the second such message,
     * whichever path sent it; countDown calls after zero do nothing.
     */
    private CountDownLatch mLatch = new CountDownLatch(2);

    /**
     * Built without a Looper argument on the main thread, so messages run on the UI thread.
     * Because onCreate also runs there, no count is taken before onCreate has returned and
     * instance has been set.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENTER_GAME:
                    mLatch.countDown();
                    break;
                case MSG_ENTER_GAME_REAL:
                    // exit() or onDestroy may have cleared instance while this message was queued.
                    if (instance == null) {
                        return;
                    }
                    realEnterGame(instance);
                    break;
            }
        }
    };

    /**
     * Gate for realEnterGame's worker thread. onCreate counts it down before any launch can start,
     * so the await there normally returns at once.
     */
    private CountDownLatch mHostGetLatch = new CountDownLatch(1);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If GlobalHelper already reports a current activity, this screen closes at once and skips
        // all initialisation and the launch sequence.
        Activity act = GlobalHelper.getmCurrentActivity();
        if (act != null) {
            finish();
            return;
        }
        GameInitHelper.doInit(this);
        FacebookHelper.startApp();
        // 初始化日志库
        AppLog.initLog(this);
        AppLog.reportSDKEvents("_startup", "");
        mHostGetLatch.countDown();
        // Waits off the UI thread for both conditions, then hands control back to the handler; an
        // interrupted wait is logged and still posts the launch message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("Unity", "await");
                try {
                    mLatch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("Unity", "await finish");
                mHandler.sendEmptyMessage(MSG_ENTER_GAME_REAL);
            }
        }).start();
        // The SDK asks for storage permission itself only when three things hold: remote config
        // checkPermission is "1", the manifest flag unityplayer.SkipPermissionsDialog is true, and
        // storage permission is still missing. Otherwise the permission condition counts as done
        // at once.
        boolean unityplayer_SkipPermissionsDialog = Utils.getMetaDataBool(this,
                "unityplayer.SkipPermissionsDialog",
                false);
        //判断下远程配置是否开启了权限检测，以及是否勾选了跳过权限检测
        if ("1".equals(DataCenter.GetStringFromConfig("checkPermission", "0")) &&
                unityplayer_SkipPermissionsDialog &&
                PermissionUtils.hasStoragePermissionNeedToRequest(this)) {

            Log.e("Unity", "check permission by sdk shell");
            //进来又是true 说明是第一次
            String showTipFlag = DataCenter.GetStringFromSp("showTipFlag", "true");
            if (!"true".equals(showTipFlag) && !PermissionUtils.CanRequestStoragePermission(this)) {//不允许直接再弹框
                Log.i("Unity", "on no permission check");
                mHandler.sendEmptyMessage(MSG_ENTER_GAME);
            } else {
                Log.e("Unity", "obb read error");
                // The dialog cannot be closed by back or by an outside touch, so the only way on
                // is the OK button, which starts the permission request.
                AlertDialog.Builder builder = new AlertDialog.Builder(GlobalHelper.getmCurrentActivity());
                builder.setTitle("Request Permission");
                builder.setMessage("The game needs to save your progress into the device. To do this we need permission to assess storage on your device.");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestExternalPermissions(GlobalHelper.getmCurrentActivity(), new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                Log.i("Unity", "onPermissionGranted: " + requestCode);
                                mHandler.sendEmptyMessage(MSG_ENTER_GAME);
                            }
                        });
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            Log.e("Unity", "check permission by unity");
            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
        }
        // Window feature and fullscreen flags are applied here; this screen never sets a content
        // view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;
        // Play Games services are initialised only when the PlayGamesSdk class loads; a
        // ClassNotFoundException is swallowed, and ServicesHelper then stays disabled.
        try {
            //能加载class说明是高版本的库
            Class.forName("com.google.android.gms.games.PlayGamesSdk");
            ServicesHelper.initServics();
        } catch (Exception e) {

        }
        // Second latch condition, counted down whatever Boolean the privacy step returns.
        PrivacyHelper.loadPrivacy(new Action<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                mHandler.sendEmptyMessage(MSG_ENTER_GAME);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("Unity", "onRequestPermissionsResult...");
        Log.i("Unity", "permissions:" + permissions.length + ",grantResults:" + grantResults.length);
        Logger.i("onRequestPermissionsResult =" + requestCode);
        // A denied permission whose rationale the system would still show means the user can be
        // asked again. If every permission is granted, or the denied ones can no longer be asked
        // for, the game proceeds directly.
        boolean needAskAgain = false;//用于判断是否还需要弹框。
        for (int i = 0; i < grantResults.length; i++) {
            int ret = grantResults[i];
            if (ret != PackageManager.PERMISSION_GRANTED) {
                //如果碰到给出推荐原因，说明还需要弹框
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    needAskAgain = true;
                }
            }
        }
        //设置第一次不再显示弹框
        DataCenter.SetStringToSp("showTipFlag", "false");
        // Enter Game posts MSG_ENTER_GAME directly, while Ask Again does so only through the grant
        // callback of a new request.
        if (needAskAgain) {
            Log.i("Unity", "有权限被拒绝");
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalHelper.getmCurrentActivity());
            builder.setTitle("Permission Denied");
            builder.setMessage("Since you denied to give us permission for storage access. Ask for permission again?");
            builder.setPositiveButton("Enter Game", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
                        }
                    });
            builder.setNegativeButton("Ask Again", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestExternalPermissions(GlobalHelper.getmCurrentActivity(), new PermissionUtils.PermissionGrant() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    Log.i("Unity", "onPermissionGranted: " + requestCode);
                                    mHandler.sendEmptyMessage(MSG_ENTER_GAME);
                                }
                            });
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i("onDestroy");
        // Backed out before the game started: drop the pending launch, as exit() does.
        if (instance == this) {
            mHandler.removeMessages(MSG_ENTER_GAME_REAL);
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Each attempt runs on a new thread. A failed config fetch shows a Retry dialog whose button
     * calls this method again with the same activity.
     */
    public void realEnterGame(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mHostGetLatch.getCount() > 0) {
                    try {
                        mHostGetLatch.await();
                    } catch (Throwable e) {

                    }
                }
                Action<Boolean> callback = new Action<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        if (value) {
                            //执行正常的流程
                            //跳转到unity的activity
                            GlobalHelper.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    _realEnterGame(activity);
                                }
                            });
                        } else {
                            GlobalHelper.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean isDestory = false;
                                    // Activity.isDestroyed exists only from API 17, so older
                                    // devices rely on isFinishing alone; no dialog is shown on a
                                    // dead activity.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        isDestory = activity.isDestroyed();//用于兼容api17以下的版本
                                    }
                                    if (isDestory || activity.isFinishing()) {
                                        return;
                                    }
                                    TipsDialog.show(activity, "Network abnormality", "Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            realEnterGame(activity);
                                        }
                                    });
                                }
                            });
                        }
                    }
                };
                getParam(callback);
            }
        }).start();
    }

    /**
     * Reports true at once when forceParamConfig is off. Otherwise an empty config response
     * reports false and any other response reports true. realEnterGame's callback moves to the UI
     * thread itself, so the calling thread does not matter.
     */
    private void getParam(Action<Boolean> callback) {
        boolean isForceParam = DataCenter.forceParamConfig();
        Logger.i("isForceParam:" + isForceParam);
        if (!isForceParam) {
            //无需强制获取，直接走流程
            callback.onResult(true);
            return;
        }
        ParamUtils.requestParamConfig(new Action<String>() {
            @Override
            public void onResult(String value) {
                if (TextUtils.isEmpty(value)) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        });
    }

    public void _realEnterGame(Activity activity) {
        Log.i("Unity", "enter : " + instance);
        // instance is null once exit() or onDestroy has run, so a launch reached through a later
        // Retry is dropped here.
        if (instance == null) {
            return;
        }
        // A JSON failure while building the guide event is ignored, so reporting it cannot block
        // entry.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", -40);
            AppLog.reportSDKEvents("guide", jsonObject.toString());
        } catch (Exception e) {
        }
        // Implicit intent restricted to this app's own package, started with
        // FLAG_ACTIVITY_NEW_TASK; exit() then finishes this screen.
        Intent intent = new Intent();
        intent.setAction("com.games.gp.gameAct");
        intent.setPackage(activity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        exit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppBundleHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppBundleHelper.onResume();
    }

    /**
     * Static, so other code can close the launch screen. Removing a queued MSG_ENTER_GAME_REAL
     * stops a pending launch from running after finish.
     */
    public static void exit() {
        if (instance != null) {
            instance.mHandler.removeMessages(MSG_ENTER_GAME_REAL);
            instance.finish();
        }
        instance = null;
    }
}
