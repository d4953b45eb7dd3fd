package com.drararo.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.drararo.pay.dialog.AmountInputView;
import com.drararo.pay.dialog.BasePayPage;
import com.drararo.pay.dialog.Dialogs;
import com.drararo.pay.dialog.LoadingDialog;
import com.drararo.pay.dialog.MainPayView;
import com.drararo.pay.dialog.PayCancelView;
import com.drararo.pay.dialog.PaymentConfirmView;
import com.drararo.pay.dialog.PhoneBillView;
import com.drararo.pay.dialog.SmsPayView;
import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.model.OrderInfo;
import com.drararo.pay.model.PayItem;
import com.drararo.pay.model.PayRecord;
import com.drararo.pay.paycheck.PayCheckTask;
import com.drararo.pay.install.UnionPayInstaller;
import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.data.SmsPayHelper;
import com.drararo.wall.KPManager;
import com.tenpay.android.service.TenpayServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends Activity implements View.OnClickListener {
  public static ChargeActivity instance;
  static long fixedMoney = 0l;
  static String payName = null;
  protected BasePayPage currentView;
  private Stack viewStack = new Stack();
  /** call back **/
  static Handler callbackHandler;
  static int callbackWhat;

  boolean initialized = false;
  long lastClickTime = 0;

  boolean canGoBack = true;
  boolean busy = false;

  private DrararoPayReceiver smsReceiver = null;

  boolean backBlocked = false;

  // 充值类型
  static int payType = 1;
  // 来源
  static int activateKind; // 0:游戏 其它:应用

  ChargeRequest callbackInfo;
  ChargeRequest requestInfo;

  Dialog dialog;

  private LoadingDialog loadingDialog;


  private AdapterView.OnItemClickListener channelClickListener = new ChannelClickListener(this);
  private AdapterView.OnItemClickListener payItemClickListener = new PayItemClickListener(this);
  private Handler messageHandler = new CallbackHandler(this);
  CheckHandler checkHandler = new CheckHandler(this);

  public static void startRecharge(Context context, String callBackInfo, Handler callbackHandler,
      int callbackWhat, int kind) {
    ChargeActivity.payType = 1;
    ChargeActivity.activateKind = kind;
    ChargeActivity.callbackHandler = callbackHandler;
    ChargeActivity.callbackWhat = callbackWhat;
    ChargeActivity.fixedMoney = 0;
    ChargeActivity.payName = "账号充值";
    extraInfo = null;
    Intent intent = new Intent();
    intent.putExtra("callBackInfo", callBackInfo);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClass(context, ChargeActivity.class);
    context.startActivity(intent);
  }

  public static void startAccountRecharge(Context context, String callBackInfo,
      Handler callbackHandler, int callbackWhat, long money, String name, int kind) {
    ChargeActivity.payType = 3;
    ChargeActivity.activateKind = kind;
    ChargeActivity.callbackHandler = callbackHandler;
    ChargeActivity.callbackWhat = callbackWhat;
    ChargeActivity.fixedMoney = money;
    ChargeActivity.payName = name;
    extraInfo = null;
    Intent intent = new Intent();
    intent.putExtra("callBackInfo", callBackInfo);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClass(context, ChargeActivity.class);
    context.startActivity(intent);
  }

  public static void startActivation(Context context, String callBackInfo, Handler callbackHandler,
      int callbackWhat, long money, String extra, int kind) {
    ApplicationInfo ai;
    try {
      ai =
          context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      ppCode = String.valueOf(ai.metaData.get("DRARARO_PP"));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Logger.log("pp = " + ppCode);
    if (ppCode != null && "0".equals(ppCode)) {} else {
      ChargeActivity.payType = 2;
      ChargeActivity.activateKind = kind;
      ChargeActivity.callbackHandler = callbackHandler;
      ChargeActivity.callbackWhat = callbackWhat;
      ChargeActivity.fixedMoney = money;
      if (activateKind == 0) {
        ChargeActivity.payName = "游戏激活";
      } else {
        ChargeActivity.payName = "应用激活";
      }
      ChargeActivity.extraInfo = extra;
      Intent intent = new Intent();
      intent.putExtra("callBackInfo", callBackInfo);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setClass(context, ChargeActivity.class);
      context.startActivity(intent);
    }
  }

  private static String unit = "分";
  static boolean paid = false;

  private void showKpList(Context context, String adid, String pid, String unitType) {
    KPManager manager = KPManager.getInstance(context);
    manager.setProperties(context, adid, pid, unitType);
    manager.showList(context);
    long point = 0;
    SharedPreferences sp = getSharedPreferences("point", Context.MODE_PRIVATE);
    point = sp.getLong("kPoint", 0);
    PayUtils.showToast(instance, "你当前赠送的金额为" + point + unit);
    if (point > 0 && point >= fixedMoney) {
      PayRecord record = new PayRecord();
      record.category = 9;
      record.description = payName;
      if (fixedMoney == 0) {
        JSONObject json = new JSONObject();
        try {
          json.put("resultCode", 0);
          json.put("desc", "激活成功！");
          String mon = null;
          try {
            mon = PayUtils.formatAmount(point);
          } catch (Exception e1) {
            e1.printStackTrace();
          }

          json.put("money", mon);
          Message message = new Message();
          message.what = callbackWhat;
          message.obj = json.toString();
          paid = true;
          callbackHandler.sendMessage(message);
          record.deposit = point + "";
        } catch (JSONException e1) {
          e1.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }

        sp.edit().clear().commit();
      } else if (fixedMoney > 0) {
        JSONObject json = new JSONObject();
        try {
          json.put("resultCode", 0);
          json.put("desc", "激活成功！");
          String mon = null;
          try {
            mon = PayUtils.formatAmount(fixedMoney);
          } catch (Exception e1) {
            e1.printStackTrace();
          }

          json.put("money", mon);
          Message message = new Message();
          message.what = callbackWhat;
          message.obj = json.toString();
          paid = true;
          callbackHandler.sendMessage(message);
          record.deposit = fixedMoney + "";
        } catch (JSONException e1) {
          e1.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();

        }
        sp.edit().putLong("kPoint", point - fixedMoney).commit();
      }
      PollResultThread t = new PollResultThread(instance, record);
      t.start();
    }
  }

  private static String ppCode = "1";

  public static void addPoints(int chongzhiJine, Context context) {
    Logger.log("point = " + chongzhiJine);
    SharedPreferences sp = context.getSharedPreferences("point", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = sp.edit();
    long point = sp.getLong("kPoint", 0) + chongzhiJine;// 当前赠送金额
    if (callbackHandler != null) {
      if (chongzhiJine <= 0) {
        JSONObject json = new JSONObject();
        try {
          json.put("resultCode", -1);
          json.put("desc", " 激活失败！");
          json.put("money", 0);
          Message message = new Message();
          message.what = callbackWhat;
          message.obj = json.toString();
          paid = true;
          callbackHandler.sendMessage(message);
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      } else {
        PayRecord record = new PayRecord();
        record.category = 9;
        record.description = payName;
        if (fixedMoney > 0) {// 定金额
          if (point >= fixedMoney) {// 赠送的总钱数不小于定制的钱数
            JSONObject json = new JSONObject();
            try {
              json.put("resultCode", 0);
              json.put("desc", "激活成功！");
              String mon = null;
              try {
                mon = PayUtils.formatAmount(fixedMoney);
              } catch (Exception e1) {
                e1.printStackTrace();
              }
              json.put("money", mon);
              Message message = new Message();
              message.what = callbackWhat;
              message.obj = json.toString();
              paid = true;
              callbackHandler.sendMessage(message);
              record.deposit = fixedMoney + "";
            } catch (JSONException e1) {
              e1.printStackTrace();
            }
            edit.putLong("kPoint", point - fixedMoney);
            edit.commit();
          } else {// 赠送的总钱数小于定制的钱数
            edit.putLong("kPoint", point);
            edit.commit();
          }
        } else if (fixedMoney == 0) {
          JSONObject json = new JSONObject();
          try {
            json.put("resultCode", 0);
            json.put("desc", "激活成功！");
            String mon = null;
            try {
              mon = PayUtils.formatAmount(point);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
            json.put("money", mon);
            Message message = new Message();
            message.what = callbackWhat;
            message.obj = json.toString();
            paid = true;
            callbackHandler.sendMessage(message);
            record.deposit = point + "";
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        }
        PollResultThread t = new PollResultThread(context, record);
        t.start();
      }
    } else {
      if (point > 0) {
        edit.putLong("kPoint", point);
        edit.commit();
      }
    }
  }

  String orderId;
  UnionPay unionPay;

  PayItem[] payItems;

  OrderInfo[] priceInfos;
  OrderInfo priceInfo;

  ChannelInfo channelInfo;
  ApiResponse payOrder;

  long lastSubmitTime;

  private boolean finishOnBack = false;

  AmountInputView amountView;

  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.show();
  }

  public void pushView(BasePayPage view) {
    if (viewStack.size() > 0) {
      View previousView = (View) viewStack.peek();
      previousView.clearFocus();
    }
    viewStack.push(view);
    currentView = view;
    setContentView(view);
    view.requestFocus();
    if (viewStack.size() > 1) {
    }
  }

  /** 返回上一页；只剩一页时通知取消并关闭 */
  private View goBack() {
    BasePayPage v = null;
    if (viewStack.size() > 1) {
      View poppedView = (View) viewStack.pop();
      poppedView.clearFocus();
      View nextView = (View) viewStack.peek();
      this.currentView = (BasePayPage) nextView;
      setContentView(nextView);
      nextView.requestFocus();
      finishOnBack = false;
      v = this.currentView;
    } else {
      Logger.log("ChargeActivity exit");
      Logger.log("mIsPay = " + paid);
      if (!paid && callbackHandler != null) {
        JSONObject json = new JSONObject();
        try {
          json.put("resultCode", -2);
          json.put("desc", "操作已取消！");
          json.put("money", 0.0);
          Message message = new Message();
          message.what = callbackWhat;
          message.obj = json.toString();
          callbackHandler.sendMessage(message);
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      }
      finish();
      return null;
    }
    return v;
  }

  private Handler confirmHandler = new ConfirmHandler(this);

  Handler uiHandler = new Handler();
  Handler resultHandler = new ResultHandler(this);
  private PayCancelView cancelView;

  final void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  private String subscriberId;

  final void chargeByPhone() {

    ChargeRequest info = new ChargeRequest();
    info.paymentMethod = 1;
    info.payChannel = 2;
    info.callbackInfo = callbackInfo.callbackInfo;
    info.amount = priceInfo.price;
    info.payName = payName;

    TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    subscriberId = tel.getSubscriberId();
    if (subscriberId == null || "".equals(subscriberId)) {
      PayUtils.showToast(instance, "对不起，手机没有插入SIM卡，无法使用话费支付，请选择其它支付方式，如需帮助请联系客服!");
    } else {
      try {
        JSONObject orderIdJson = new JSONObject();
        orderIdJson.put("a", subscriberId);
        orderIdJson.put("b", priceInfo.serviceId);
        orderIdJson.put("c", "" + priceInfo.price);
        orderIdJson.put("d", priceInfo.description);
        orderIdJson.put("e", priceInfo.serviceName);
        orderIdJson.put("f", "1");
        orderIdJson.put("g", "支付成功");
        orderIdJson.put("h", "0");
        info.paymentInfo = orderIdJson.toString();

      } catch (Exception e) {
        e.printStackTrace();
      }

      if (priceInfo != null) {
        Logger.log("charge------>" + info.toString());
        SmsPayHelper.startQuery(instance, info, priceInfo, confirmHandler, 100);
      }
    }
  }

  final void openOffers() {
    showKpList(instance, "0", "j-appchina", unit);
  }

  private void showMoreOffers() {

    KPManager manager = KPManager.getInstance(instance);
    manager.setProperties(instance, "0", "j-appchina", unit);
    manager.showMore(instance);
  }

  final void showMainView() {


    mainView = new MainPayView(this, payType, fixedMoney, activateKind, payName);
    setContentView(mainView);
    mainView.setChannelListener(this.channelClickListener);
    mainView.setClickListener(this);
    pushView(mainView);
    mainView.setPayListener(payItemClickListener);
  }

  @Override
  public void onClick(View v) {
    int payMethod = -1;
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastClickTime < 2000) {
      return;
    } else {
      switch (v.getId()) {
        case 90003:
          openOffers();
          return;
        case 70001:
          showMoreOffers();
          return;
        case 70002:
          goBack();
          return;

        case 10009:
          if (phoneView.isInputValid()) {
            payMethod = 5;
          } else {
            return;
          }
          break;

        case 20006:
          if (amountView.isInputValid()) {
            PayCheckTask task = new PayCheckTask(ChargeActivity.this, null);
            if (task.check()) {
              payMethod = 2;
            } else {
              return;
            }
          } else {
            PayUtils.showToast(instance, "支付金额不正确，请输入1-9999范围内的金额");
            return;
          }


          break;
        case 20007:
          if (amountView.isInputValid()) {
            TenpayServiceHelper tenpayService = new TenpayServiceHelper(ChargeActivity.this);
            tenpayService.setLogEnabled(false);
            if (tenpayService.isTenpayServiceInstalled(9)) {
              payMethod = 3;
            } else {
              tenpayService.installTenpayService(new ChargeBackListener(this), "/sdcard/test");
              return;
            }
          } else {
            PayUtils.showToast(instance, "支付金额不正确，请输入1-9999范围内的金额");
            return;
          }

          break;
        case 20008:
          if (amountView.isInputValid()) {
            UnionPayInstaller upi = new UnionPayInstaller(ChargeActivity.this);
            if (upi.ensureInstalled()) {
              payMethod = 4;
            } else {
              return;
            }
            break;
          } else {
            PayUtils.showToast(instance, "支付金额不正确，请输入1-9999范围内的金额");
            return;
          }
        case 40001:
        case 40002:
          if (finishOnBack) {
            if (!paid && callbackHandler != null) {
              JSONObject json = new JSONObject();
              try {
                json.put("resultCode", -2);
                json.put("desc", "操作已取消！");
                json.put("money", 0.0);
                Message message = new Message();
                message.what = callbackWhat;
                message.obj = json.toString();
                callbackHandler.sendMessage(message);
              } catch (JSONException e1) {
                e1.printStackTrace();
              }
            }
            finish();
          } else {
            goBack();
            canGoBack = false;
          }
          return;
        case 90001:
          showMainView();
          mainView.showChannels(PayConfig.availableChannels);
          mainView.selectChannel(0);
          return;
        case 70003:
          if (!paid && callbackHandler != null) {
            JSONObject json = new JSONObject();
            try {
              json.put("resultCode", -2);
              json.put("desc", "操作已取消！");
              json.put("money", 0.0);
              Message message = new Message();
              message.what = callbackWhat;
              message.obj = json.toString();
              callbackHandler.sendMessage(message);
            } catch (JSONException e1) {
              e1.printStackTrace();
            }
          }
          finish();
          return;
        case 80001:
          chargeByPhone();
          lastSubmitTime = System.currentTimeMillis();
          lastClickTime = System.currentTimeMillis();
          if (confirmView != null) {
            confirmView.showProcessing();
            backBlocked = true;
            confirmView.setClickListener(null);
          }
          return;
      }
    }
    lastClickTime = System.currentTimeMillis();

    if (payMethod != -1) {
      canGoBack = true;
      requestInfo = currentView.buildRequest();

      if (requestInfo != null) {
        requestInfo.payName = payName;
        dialog = Dialogs.showLoading(this, "", true);
        dialog.setOnCancelListener(new ChargeCancelListener(this));
        Logger.log("charge------>" + requestInfo.toString());
        new RequestThread(ChargeActivity.this, payMethod, requestInfo, messageHandler).start();
      }

    }
  }

  static String extraInfo = null;

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Logger.log("onConfigurationChanged");

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(metrics);
    int densityDpi = metrics.densityDpi;
    int dialogWidth = metrics.widthPixels;
    int dialogHeight = metrics.heightPixels;
    Logger.log("metrics.widthPixels---->" + metrics.widthPixels);
    Logger.log("metrics.heightPixels---->" + metrics.heightPixels);
    Logger.log("densityDpi---->" + densityDpi);
    int pageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    if (densityDpi > 160) {
      if (instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        pageWidth = dialogWidth / 3 * 2;
        dialogWidth = DensityUtil.dipToPx(instance, 400);
        dialogHeight = DensityUtil.dipToPx(instance, 150);
      } else if (instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        pageWidth = dialogWidth / 6 * 5;
        dialogWidth = DensityUtil.dipToPx(instance, 300);
        dialogHeight = DensityUtil.dipToPx(instance, 150);

      }
    }
    if (densityDpi > 240) {
      if (instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        pageWidth = metrics.widthPixels / 3 * 2;
        dialogWidth = DensityUtil.dipToPx(instance, 430);
        dialogHeight = DensityUtil.dipToPx(instance, 150);
      } else if (instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        pageWidth = metrics.widthPixels / 6 * 5;
        dialogWidth = DensityUtil.dipToPx(instance, 320);
        dialogHeight = DensityUtil.dipToPx(instance, 150);
      }
    }
    if (mainView != null) {
      mainView.resize(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
    if (amountView != null) {
      amountView.resize(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
    if (phoneView != null) {
      phoneView.resize(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
    if (smsPayView != null) {
      smsPayView.resize(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
    if (confirmView != null) {
      confirmView.resize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }
    if (cancelView != null) {
      cancelView.resize(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
    SmsPayHelper.setDialogSize(dialogWidth, dialogHeight);
    Dialogs.resizeDialogs(dialogWidth, dialogHeight);

  }

  PaymentConfirmView confirmView;
  SmsPayView smsPayView;
  PhoneBillView phoneView;
  MainPayView mainView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    instance = this;


    Intent intent = this.getIntent();
    callbackInfo = new ChargeRequest();
    callbackInfo.callbackInfo = intent.getStringExtra("callBackInfo");
    paid = false;
    new FetchListTask(this, callbackInfo).execute();


    IntentFilter intentFilter = new IntentFilter();
    intentFilter.setPriority(Integer.MAX_VALUE);
    intentFilter.addAction("action.send.sms");
    intentFilter.addAction("action.send.check");
    smsReceiver = new DrararoPayReceiver();
    registerReceiver(smsReceiver, intentFilter);


    showLoading();
  }


  public void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }



  @Override
  protected void onDestroy() {
    if (smsReceiver != null) {
      unregisterReceiver(smsReceiver);
    }
    if (unionPay != null) {
      unionPay.unregister();
    }
    super.onDestroy();
    instance = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!backBlocked) {
        if (finishOnBack) {
          if (!paid && callbackHandler != null) {
            JSONObject json = new JSONObject();
            try {
              json.put("resultCode", -2);
              json.put("desc", "操作已取消！");
              json.put("money", 0.0);
              Message message = new Message();
              message.what = callbackWhat;
              message.obj = json.toString();
              callbackHandler.sendMessage(message);
            } catch (JSONException e1) {
              e1.printStackTrace();
            }
          }
          finish();
          return true;
        }
        if (viewStack.size() == 1) {
          cancelView = new PayCancelView(this, activateKind);
          cancelView.setClickListener(this);
          pushView(cancelView);
          finishOnBack = true;
          return true;
        }
        goBack();
      }
      Logger.log("KEYCODE_BACK");
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  public void onPayResult(boolean isOk, int mCurrentChannel) {
    Logger.log("type = " + mCurrentChannel);
    Logger.log("success = " + isOk);
    hideLoading();
    if (mCurrentChannel == 1) {
      if (!isOk) {
        SmsPayHelper.dismissDialog();
        Dialogs
            .showMessage(
                this,
                "对不起，查询余额失败，请先确认您选择的地区以及运营商信息是否正确，以及请确认您的卡是否已欠费或已失效，如需帮助请联系客服!");
        return;

      } else {
        SmsPayHelper.showQueryHint();
      }
    }
    if (mCurrentChannel == 2) {
      paid = true;
      SmsPayHelper.dismissDialog();
      PayRecord record = new PayRecord();
      record.category = 1;
      record.status = payOrder.order;
      try {
        JSONObject sJson = new JSONObject();
        sJson.put("a", subscriberId);
        sJson.put("b", priceInfo.serviceId);
        if (!isOk) {
          record.deposit = "0";
          PayUtils.showToast(this, "对不起，话费支付失败！请确认您的网络是否正常后再尝试，如需帮助请联系客服!");
          JSONObject json = new JSONObject();
          try {
            json.put("resultCode", -1);
            json.put("desc", "支付失败！");
            json.put("money", 0.0);
            Message message = new Message();
            message.what = callbackWhat;
            message.obj = json.toString();
            callbackHandler.sendMessage(message);
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        } else {
          record.deposit = "1";
          PayUtils.showToast(instance, "支付成功！");
          if (payType == 2) {
            PayUtils.saveHelpText(this);
          }


          JSONObject json = new JSONObject();
          try {
            json.put("resultCode", 0);
            json.put("desc", "支付成功！");
            ChannelInfo[] channelInfos = PayConfig.availableChannels;
            int rate = 1;
            for (ChannelInfo channel : channelInfos) {
              if (channel == channelInfo) {
                channel.selected = 1;
                rate = channel.rate;
              }
            }


            json.put("money", priceInfo.price * rate);
            Logger.log("sms.price " + priceInfo.price);
            Logger.log("sms mChannelMessage.rate " + channelInfo.rate);
            Logger.log("sms rate " + rate);
            Message message = new Message();
            message.what = callbackWhat;
            message.obj = json.toString();
            callbackHandler.sendMessage(message);
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        }
        sJson.put("c", "" + priceInfo.price);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        sJson.put("d", date);
        sJson.put("e", orderId);
        record.description = sJson.toString();
        Logger.log("sms.price " + sJson.toString());
      } catch (JSONException e1) {
        e1.printStackTrace();
      }
      PollResultThread t = new PollResultThread(this, record);
      t.start();
      instance.finish();
    }
  }
}
